/*
 * Wraps a TargetBase peer with observable widget properties, touch handling, visibility with
 * blinking, and style application. Most layout properties are ObservableDelegate objects built on
 * small accessor classes bound to the peer, so their values are read from and written to it, and
 * each delegate is addressed by its entry in delegatedProperties. Touch input enters through
 * handleTouch: press state is tracked for every widget, while autorepeat widgets also drive two
 * debouncers that repeat the peer's click while held. Style flags live in an ObservedSet that
 * triggers relayout and a new style pass once the first pass has run, and applyStyles refuses to
 * run recursively. The measure, draw and layout callbacks exist only during their matching
 * WithCallback call.
 */
package app.ui.widget;

import ui.ripple.spec.ColorRippleSpec;
import ui.ripple.spec.MaskedRippleSpec;
import ui.ripple.spec.RippleDrawableSpec;
import ui.ripple.spec.RippleSpec;
import app.ui.style.BooleanStateDelegate;
import app.ui.style.Component;
import app.ui.style.ComponentFactoryKt;
import app.ui.style.DelegateFactory;
import app.ui.style.IntStateDelegate;
import app.ui.style.ObservableDelegate;
import app.ui.style.Style;
import com.pelnoria.apeapp.core.ModelView;
import com.pelnoria.apeapp.core.events.EmittersKt;
import com.pelnoria.apeapp.core.events.SimpleObservable;
import com.pelnoria.apeapp.core.host.Debouncer;
import com.pelnoria.apeapp.core.host.DebouncerKt;
import com.pelnoria.apeapp.core.logging.Log2;
import com.pelnoria.apeapp.core.observable2.MutableObservable;
import com.pelnoria.apeapp.core.observable2.ObservableFactoryKt;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Widget2 implements AppScoped {

    /**
     * Property metadata handed to each delegate's getValue and setValue, one entry per delegated
     * property. The index a getter or setter uses must match the position here: 0 visibility, 1
     * blinkInterval, 4 width, 6 marginPixels, 11 padding, 16 gravity, 21 autorepeat, 24
     * animationDuration, 26 background, with the others in the listed order between them. A new
     * property is appended here and addressed by its new index.
     */
    static final KProperty<Object>[] delegatedProperties = new KProperty[]{
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(Widget2.class, "visibility", "getVisibility()Lcom/pelnoria/apeapp/ui/Widget$Visibility;", 0)),
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(Widget2.class, "blinkInterval", "getBlinkInterval()I", 0)),
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(Widget2.class, "expandWidth", "getExpandWidth()Z", 0)),
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(Widget2.class, "expandHeight", "getExpandHeight()Z", 0)),
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(Widget2.class, "width", "getWidth()Ljava/lang/Integer;", 0)),
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(Widget2.class, "height", "getHeight()Ljava/lang/Integer;", 0)),
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(Widget2.class, "marginPixels", "getMarginPixels()Ljava/lang/Integer;", 0)),
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(Widget2.class, "marginLeftPixels", "getMarginLeftPixels()I", 0)),
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(Widget2.class, "marginTopPixels", "getMarginTopPixels()I", 0)),
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(Widget2.class, "marginRightPixels", "getMarginRightPixels()I", 0)),
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(Widget2.class, "marginBottomPixels", "getMarginBottomPixels()I", 0)),
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(Widget2.class, "padding", "getPadding()Ljava/lang/Integer;", 0)),
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(Widget2.class, "paddingLeft", "getPaddingLeft()I", 0)),
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(Widget2.class, "paddingTop", "getPaddingTop()I", 0)),
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(Widget2.class, "paddingRight", "getPaddingRight()I", 0)),
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(Widget2.class, "paddingBottom", "getPaddingBottom()I", 0)),
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(Widget2.class, "gravity", "getGravity()I", 0)),
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(Widget2.class, "honorBoxSpacing", "getHonorBoxSpacing()Z", 0)),
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(Widget2.class, "scaleFactor", "getScaleFactor()F", 0)),
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(Widget2.class, "span", "getSpan()I", 0)),
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(Widget2.class, "alpha", "getAlpha()F", 0)),
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(Widget2.class, "autorepeat", "getAutorepeat()Z", 0)),
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(Widget2.class, "autorepeatDelay", "getAutorepeatDelay()I", 0)),
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(Widget2.class, "autorepeatRate", "getAutorepeatRate()I", 0)),
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(Widget2.class, "animationDuration", "getAnimationDuration()I", 0)),
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(Widget2.class, "touchFeedback", "getTouchFeedback()Z", 0)),
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(Widget2.class, "background", "getBackground()Lcom/pelnoria/apeapp/ui/graphics/drawable/Drawable;", 0))};

    /**
     * Last drawable resource passed to setBackgroundResource, kept so reloadResources can rebuild
     * the background from it; null until then, and set to null through setBackgroundResourceRaw
     * when BackgroundResetAction runs.
     */
    private Destination backgroundResource;

    /**
     * Listener run on release of an autorepeat widget and when an autorepeat step finds the widget
     * disabled; for a widget without autorepeat, setOnTapListener also installs it as the click
     * listener.
     */
    private Function1<? super Widget2, Unit> onTapListener;

    /**
     * Becomes true on the first applyStyles and never goes back to false; until then ObservedSet
     * changes cause no relayout, and ensureStyleApplied runs the first pass.
     */
    private boolean styleApplied;

    /**
     * True only while applyStyles binds its styles; a second applyStyles call in that window
     * throws instead of recursing.
     */
    private boolean applyingStyle;

    /**
     * Set by close; finalize reads it to warn about AutoCloseable widgets that were never closed.
     */
    private boolean closed;

    /**
     * Each of these three callbacks is non-null only inside measureWithCallback, drawWithCallback
     * or layoutWithCallback; performMeasure, performDraw and performLayout throw when theirs is
     * null.
     */
    private Function0<Unit> measureCallback;

    private Function0<Unit> drawCallback;

    private Function0<Unit> layoutCallback;

    /**
     * Optional key handler; filterKeyEvent returns its answer, or false when none is set.
     */
    private Function1<? super KeyEvent2, Boolean> keyFilter;

    /**
     * Non-null only while visibility is BLINKING: created on entering that state, then cancelled
     * and dropped on any other visibility or on close.
     */
    private Blinker blinker;

    private final TargetBase delegate;

    /**
     * Backing value for the visibility delegate, read and written through
     * CurrentVisibilityAccessor rather than stored in the peer.
     */
    private Visibility currentVisibility;

    /**
     * Its accessor targets this widget rather than the peer, so setting visibility runs
     * applyVisibilityChange.
     */
    private final ObservableDelegate visibilityProperty;

    /**
     * Fired on every actual visibility change.
     */
    private final MutableObservable<Visibility> visibilityChanged;

    /**
     * Fired only when a change crosses VISIBLE: VISIBLE to BLINKING fires it, INVISIBLE to
     * INVISIBLE_BUT_TAKES_SPACE does not.
     */
    private final MutableObservable<Boolean> visibleChanged;

    /**
     * Blink interval in milliseconds, as the Blinker passes it to its timer; its change callback
     * is BlinkIntervalListener.
     */
    private final IntStateDelegate blinkIntervalProperty;

    private final MutableObservable<Integer> blinkIntervalChanged;

    /**
     * Built from EnabledAccessor, which reads the peer through isEnabled.
     */
    private final MutableObservable<Boolean> enabledChanged;

    /**
     * These delegates read and write through accessors bound to the peer, so the peer holds the
     * values and getters return whatever it reports.
     */
    private final ObservableDelegate expandWidthProperty;

    private final ObservableDelegate expandHeightProperty;

    private final ObservableDelegate widthProperty;

    private final ObservableDelegate heightProperty;

    private final ObservableDelegate marginProperty;

    private final ObservableDelegate marginLeftProperty;

    private final ObservableDelegate marginTopProperty;

    private final ObservableDelegate marginRightProperty;

    private final ObservableDelegate marginBottomProperty;

    private final ObservableDelegate paddingProperty;

    private final ObservableDelegate paddingLeftProperty;

    private final ObservableDelegate paddingTopProperty;

    private final ObservableDelegate paddingRightProperty;

    private final ObservableDelegate paddingBottomProperty;

    private final ObservableDelegate gravityProperty;

    private final ObservableDelegate honorBoxSpacingProperty;

    private final ObservableDelegate scaleFactorProperty;

    private final ObservableDelegate spanProperty;

    private final ObservableDelegate alphaProperty;

    /**
     * Autorepeat, its delay and rate, and touch feedback are built from Defaults values rather
     * than from peer accessors; the touch code here reads the flag, the delay and the rate.
     */
    private final BooleanStateDelegate autorepeatProperty;

    private final IntStateDelegate autorepeatDelayProperty;

    private final IntStateDelegate autorepeatRateProperty;

    private final ObservableDelegate animationDurationProperty;

    private final BooleanStateDelegate touchFeedbackProperty;

    /**
     * Its change action is BackgroundResetAction, which forgets backgroundResource.
     */
    private final ObservableDelegate backgroundProperty;

    /**
     * Style flags such as Dock or Caption; once the first style pass has run, each change triggers
     * relayout.
     */
    private final Set<Style> stateFlags;

    /**
     * Waits the autorepeat delay after a press before the first repeat.
     */
    private final Debouncer downTimer;

    /**
     * Holds the next repeat; if it is pending at release, repeating had already started.
     */
    private final Debouncer upTimer;

    /**
     * Per-widget cache of drawable specs by id, created on first use with no locking.
     */
    private final Lazy drawableCache$delegate;

    /**
     * Emits each time close runs.
     */
    private final SimpleObservable<Unit> onClosed;

    public Widget2(TargetBase delegate) {
        this.delegate = delegate;
        Defaults defaults = Defaults.instance;
        // Set before the visibility delegate is built, so a read through CurrentVisibilityAccessor
        // finds the default, VISIBLE, rather than null.
        currentVisibility = defaults.getDefaultVisibility();
        visibilityProperty = DelegateFactory.observable(this, new CurrentVisibilityAccessor(this), null);
        visibilityChanged = ObservableFactoryKt.createFlowProperty(new VisibilityAccessor(this));
        visibleChanged = ObservableFactoryKt.createFlowProperty(new VisibleAccessor(this));
        // The blink interval has its own int delegate with BlinkIntervalListener as change
        // callback, plus a separate flow property built from an accessor for observers.
        blinkIntervalProperty = ComponentFactoryKt.createIntProperty(this, defaults.getDefaultBlinkInterval(), BlinkIntervalListener.INSTANCE);
        blinkIntervalChanged = ObservableFactoryKt.createFlowProperty(new BlinkIntervalAccessor(this));
        enabledChanged = ObservableFactoryKt.createFlowProperty(new EnabledAccessor(this));
        expandWidthProperty = DelegateFactory.observable(this, new ExpandWidthAccessor(delegate), null);
        expandHeightProperty = DelegateFactory.observable(this, new ExpandHeightAccessor(delegate), null);
        widthProperty = DelegateFactory.observable(this, new WidthAccessor(delegate), null);
        heightProperty = DelegateFactory.observable(this, new HeightAccessor(delegate), null);
        marginProperty = DelegateFactory.observable(this, new MarginAccessor(delegate), null);
        marginLeftProperty = DelegateFactory.observable(this, new MarginLeftAccessor(delegate), null);
        marginTopProperty = DelegateFactory.observable(this, new MarginTopAccessor(delegate), null);
        marginRightProperty = DelegateFactory.observable(this, new MarginRightAccessor(delegate), null);
        marginBottomProperty = DelegateFactory.observable(this, new MarginBottomAccessor(delegate), null);
        paddingProperty = DelegateFactory.observable(this, new PaddingAccessor(delegate), null);
        paddingLeftProperty = DelegateFactory.observable(this, new PaddingLeftAccessor(delegate), null);
        paddingTopProperty = DelegateFactory.observable(this, new PaddingTopAccessor(delegate), null);
        paddingRightProperty = DelegateFactory.observable(this, new PaddingRightAccessor(delegate), null);
        paddingBottomProperty = DelegateFactory.observable(this, new PaddingBottomAccessor(delegate), null);
        gravityProperty = DelegateFactory.observable(this, new GravityAccessor(delegate), null);
        honorBoxSpacingProperty = DelegateFactory.observable(this, new HonorBoxSpacingAccessor(delegate), null);
        scaleFactorProperty = DelegateFactory.observable(this, new ScaleFactorAccessor(delegate), null);
        spanProperty = DelegateFactory.observable(this, new SpanAccessor(delegate), null);
        alphaProperty = DelegateFactory.observable(this, new AlphaAccessor(delegate), null);
        autorepeatProperty = ComponentFactoryKt.createBooleanProperty(this, defaults.isDefaultAutorepeat(), null);
        autorepeatDelayProperty = ComponentFactoryKt.createIntProperty(this, defaults.getDefaultAutorepeatDelay(), null);
        autorepeatRateProperty = ComponentFactoryKt.createIntProperty(this, defaults.getDefaultAutorepeatRate(), null);
        animationDurationProperty = DelegateFactory.observable(this, new AnimationDurationAccessor(delegate), null);
        touchFeedbackProperty = ComponentFactoryKt.createBooleanProperty(this, defaults.isDefaultTouchFeedback(), null);
        // The only delegate here with a change action; the others pass null.
        backgroundProperty = DelegateFactory.observable(this, new BackgroundAccessor(delegate), BackgroundResetAction.INSTANCE);
        // Safe from early relayouts because styleApplied is still false while the constructor adds
        // nothing to it.
        stateFlags = new ObservedSet();
        downTimer = DebouncerKt.createDebouncer(this);
        upTimer = DebouncerKt.createDebouncer(this);
        drawableCache$delegate = LazyKt.lazy(LazyThreadSafetyMode.NONE, DrawableCacheInit.INSTANCE);
        // The peer learns of this widget and the app registers it only after every property
        // delegate exists.
        delegate.setWidget(this);
        getApp().registerWidget(this);
        onClosed = new SimpleObservable<>();
    }

    public Widget2(App app) {
        // Builds a new peer from the app's widget factory and hands it to the main constructor.
        this(app.getWidgetFactory().createWidgetTarget());
    }

    /**
     * Static entry used by AutorepeatStarter and AutorepeatTask to reach the private repeat step.
     */
    public static final void performAutorepeat(Widget2 widget) {
        widget.runAutorepeat();
    }

    /**
     * Sets the remembered resource without touching the background; BackgroundResetAction calls it
     * with null.
     */
    public static final void setBackgroundResourceRaw(Widget2 widget, Destination value) {
        widget.backgroundResource = value;
    }

    // Orientation styles are mutually exclusive
    private final void replaceStateFlags(Style replacement) {
        // Each remove or add that changes the set triggers relayout on its own once styles were
        // applied: switching from Horizontal to Vertical relayouts twice, once for the removal and
        // once for the add, while removing the absent Vertical does nothing.
        getStyles().remove(Style.Companion.getHorizontal());
        getStyles().remove(Style.Companion.getVertical());
        getStyles().add(replacement);
    }

    // Styles of this widget and its ancestors, root first
    private final List<Component> collectAncestorStyles() {
        ArrayList<Component> styles = new ArrayList<>();
        Widget2 current = this;
        // Starts with this widget's own style, then walks parents up to the root, skipping null
        // styles. For a styled child in an unstyled panel under a styled root the list is child,
        // root, reversed to root, child.
        do {
            Component own = current.getStyle();
            if (own != null) {
                styles.add(own);
            }
            current = current.getParent();
        } while (current != null);
        return kotlin.collections.CollectionsKt.reversed(styles);
    }

    /**
     * Static entry for CurrentVisibilityAccessor.set.
     */
    public static final void applyVisibilityFromAccessor(Widget2 widget, Visibility value) {
        widget.applyVisibilityChange(value);
    }

    private final void applyVisibilityChange(Visibility value) {
        Visibility oldVisibility = this.currentVisibility;
        // Setting the current visibility again returns here, so no events fire and the parent is
        // not notified.
        if (value == oldVisibility) {
            return;
        }
        boolean oldVisible = (oldVisibility == Visibility.VISIBLE);
        boolean newVisible = (value == Visibility.VISIBLE);
        this.currentVisibility = value;
        // BLINKING hands the peer to a Blinker, which shows it and then toggles it; the peer is
        // never set to BLINKING itself. Any other value stops the Blinker and goes straight to the
        // peer.
        if (value == Visibility.BLINKING) {
            if (this.blinker == null) {
                this.blinker = new Blinker(this);
            }
        } else {
            Blinker blinker = this.blinker;
            if (blinker != null) {
                blinker.cancel();
            }
            this.blinker = null;
            this.delegate.setVisibility(value);
        }
        // Events fire after the new state is stored, so listeners reading getVisibility see the
        // new value.
        EmittersKt.emitUnit(this.visibilityChanged.getOnChanged());
        if (oldVisible != newVisible) {
            EmittersKt.emitUnit(this.visibleChanged.getOnChanged());
        }
        Container container = getParent();
        if (container != null) {
            // onChildAdded fires the parent's changeEvent, whose subscribers (page toolbars)
            // re-check which children are visible.
            container.onChildAdded(this);
        }
    }

    /**
     * Forces the lazy value; DrawableCacheInit supplies the empty map on first access.
     */
    private final HashMap<Integer, RippleDrawableSpec> getDrawableCache() {
        return (HashMap) this.drawableCache$delegate.getValue();
    }

    /**
     * Runs for every widget: a disabled widget is forced unpressed, and MOVE keeps the press only
     * while the touch stays within the widget, so dragging off and back toggles the highlight.
     */
    private final void handlePressEvent(TouchEvent event) {
        if (!isEnabled()) {
            setPressed(false);
            return;
        }
        switch (event.getAction()) {
            case DOWN:
                setPressed(true);
                break;
            case MOVE:
                setPressed(event.isWithin(this, this));
                break;
            case UP:
                setPressed(false);
                break;
            case CANCEL:
                setPressed(false);
                break;
            default:
                break;
        }
    }

    /**
     * Stops both a pending first repeat and a pending next repeat.
     */
    private final void cancelTimers() {
        this.downTimer.cancel();
        this.upTimer.cancel();
    }

    /**
     * Reached only for autorepeat widgets; a disabled widget just stops repeating and nothing is
     * committed.
     */
    private final void handleTouchEvent(TouchEvent event) {
        if (!isEnabled()) {
            cancelTimers();
            return;
        }
        switch (event.getAction()) {
            case DOWN:
                // A new press cancels leftovers first; the delay starts only when the app's debug
                // info enables autorepeat, otherwise no repeat starts and the release acts as a
                // single tap.
                cancelTimers();
                if (getApp().getDebugInfo().getAutorepeat()) {
                    this.downTimer.debounce(getAutorepeatDelay(), new AutorepeatStarter(this));
                }
                break;
            case UP: {
                // Read before cancelTimers clears the pending state. With delay 250 and rate 50, a
                // release at 100 ms finds nothing pending and, if inside the widget, commits once;
                // a release at 400 ms finds a repeat pending after commits near 250, 300 and 350
                // ms, so it only runs the tap listener.
                boolean wasAutorepeating = this.upTimer.isPending();
                cancelTimers();
                if (wasAutorepeating) {
                    Function1<? super Widget2, Unit> function1 = this.onTapListener;
                    if (function1 != null) {
                        function1.invoke(this);
                    }
                    break;
                }
                // Before repeating started, a release outside the widget's bounds neither commits
                // nor runs the tap listener.
                if (event.isWithin(this, this)) {
                    commit();
                    Function1<? super Widget2, Unit> function1 = this.onTapListener;
                    if (function1 != null) {
                        function1.invoke(this);
                    }
                }
                break;
            }
            case CANCEL:
                cancelTimers();
                break;
            default:
                break;
        }
    }

    /**
     * Static read used by the inner ObservedSet.
     */
    public static final boolean isStyleApplied(Widget2 widget) {
        return widget.styleApplied;
    }

    /**
     * One repeat step: commit, then schedule the next step at the autorepeat rate, so the chain
     * runs until cancelTimers. If the widget became disabled, it runs the tap listener once and
     * stops without rescheduling.
     */
    private final void runAutorepeat() {
        if (!isEnabled()) {
            Function1<? super Widget2, Unit> function1 = this.onTapListener;
            if (function1 != null) {
                function1.invoke(this);
            }
            return;
        }
        commit();
        this.upTimer.debounce(getAutorepeatRate(), new AutorepeatTask(this));
    }

    /**
     * Static read for CurrentVisibilityAccessor.get, bypassing the delegate.
     */
    public static final Visibility getCurrentVisibility(Widget2 widget) {
        return widget.currentVisibility;
    }

    public boolean isInteractive() {
        return this.delegate.isInteractive();
    }

    /**
     * False lets touches pass through to the widget below.
     */
    public final void setInteractive(boolean interactive) {
        this.delegate.setInteractive(interactive);
    }

    public final void setMarginLeftDp(int marginLeftDp) {
        // Converts dp to pixels with scaleToDp before storing; the other Dp margin setters below
        // work the same way.
        setMarginLeftPixels(scaleToDp(marginLeftDp));
    }

    public final void setSpan(int span) {
        spanProperty.setValue(this, delegatedProperties[19], span);
    }

    public final int getBlinkInterval() {
        return blinkIntervalProperty.getValue(this, delegatedProperties[1]);
    }

    public final void setMarginRightDp(int marginRightDp) {
        setMarginRightPixels(scaleToDp(marginRightDp));
    }

    public final Function1<Widget2, Unit> getOnLayoutListener() {
        return this.delegate.getOnLayoutListener();
    }

    public final MutableObservable<Integer> getBlinkIntervalChanged() {
        return this.blinkIntervalChanged;
    }

    public final void setMarginTopDp(int marginTopDp) {
        setMarginTopPixels(scaleToDp(marginTopDp));
    }

    public final void addDockStyle() {
        // Adding a flag that was absent triggers relayout once styles were applied; adding it
        // again changes nothing. The other add...Style methods below behave the same way.
        getStyles().add(Style.Companion.getDock());
    }

    public final boolean isAutorepeat() {
        return autorepeatProperty.getValue(this, delegatedProperties[21]);
    }

    public final MutableObservable<Boolean> getEnabledChanged() {
        return this.enabledChanged;
    }

    /** The enabled state as a property (getEnabledChanged under the name its binders use). */
    public final MutableObservable<Boolean> getEnabledProperty() {
        return this.enabledChanged;
    }

    /** The enabled state under the name TimeControlView binds its parts with. */
    public final MutableObservable<Boolean> getModelObservable() {
        return this.enabledChanged;
    }

    /**
     * Runs on each click (a tap, or each repeat of an autorepeating press).
     */
    public final void setOnClick(Function1<? super Widget2, Unit> listener) {
        this.delegate.setOnClick(listener);
    }

    /** Runs when the user changes what the widget shows (a settings cell: its tap); setOnClick under that name. */
    public final void setOnChange(Function1<? super Widget2, Unit> listener) {
        setOnClick(listener);
    }

    public final Function1<Widget2, Unit> getOnClick() {
        return this.delegate.getOnClick();
    }

    public final void setOnLongClick(Function1<? super Widget2, Boolean> listener) {
        this.delegate.setOnLongClick(listener);
    }

    /** On an autorepeat widget it runs on release (see handleTouchEvent); a plain widget's tap is its click. */
    public final void setOnTapListener(Function1<? super Widget2, Unit> listener) {
        this.onTapListener = listener;
        // The autorepeat flag is read only at this call; a widget switched to autorepeat later
        // keeps the listener as its click listener as well.
        if (!isAutorepeat()) {
            setOnClick(listener);
        }
    }

    public final TargetBase getDelegate() {
        return this.delegate;
    }

    public final void setKeyFilter(Function1<? super KeyEvent2, Boolean> keyFilter) {
        this.keyFilter = keyFilter;
    }

    public final void setAnimationDuration(int animationDuration) {
        animationDurationProperty.setValue(this, delegatedProperties[24], animationDuration);
    }

    public final SimpleObservable<Unit> getOnClosed() {
        return this.onClosed;
    }

    public final void setSize(int width, int height) {
        // Width then height, each through its own delegate.
        setWidth(width);
        setHeight(height);
    }

    public final void addStyle(Component style) {
        this.delegate.setStyle(style);
    }

    public float scaleToSpFloat(float spValue) {
        return AppScoped.DefaultDelegates.toPixelsFloat(this, spValue);
    }

    public final void setSizeBoxed(Integer sizeBoxed) {
        // The same value goes to both sides; null clears both fixed sizes.
        setWidth(sizeBoxed);
        setHeight(sizeBoxed);
    }

    /**
     * True sizes the widget to its content: no fixed width or height (the peers lay it out
     * WRAP_CONTENT), written directly, so no style gives it one.
     */
    public final void setWrapContent(boolean wrapContent) {
        // false leaves any current size as it is.
        if (wrapContent) {
            setSizeBoxed(null);
        }
    }

    public final boolean isFillWidth() {
        return ((Boolean) expandWidthProperty.getValue(this, delegatedProperties[2])).booleanValue();
    }

    public int scaleToSp(int sp) {
        return AppScoped.DefaultDelegates.toPixelsInt(this, sp);
    }

    public final void setTouchFeedback(boolean touchFeedback) {
        touchFeedbackProperty.setValue(this, delegatedProperties[25], touchFeedback);
    }

    public final boolean isFillHeight() {
        return ((Boolean) expandHeightProperty.getValue(this, delegatedProperties[3])).booleanValue();
    }

    public final void setMarginRightPixels(int marginRightPixels) {
        marginRightProperty.setValue(this, delegatedProperties[9], marginRightPixels);
    }

    /**
     * Keyed by drawable id: the first request for an id builds a RippleDrawableSpec and stores it,
     * and later requests for that id on this widget return that same object; this class never
     * removes entries.
     */
    public final RippleDrawableSpec getCachedDrawable(int drawableId) {
        Map cache = getDrawableCache();
        Integer key = drawableId;
        Object cached = cache.get(key);
        if (cached == null) {
            cached = new RippleDrawableSpec(getApp(), drawableId);
            cache.put(key, cached);
        }
        return (RippleDrawableSpec) cached;
    }

    public final void setVisible(boolean visible) {
        // false maps to INVISIBLE, not INVISIBLE_BUT_TAKES_SPACE, and true to VISIBLE, so
        // setVisible(true) also ends blinking.
        setVisibility(visible ? Visibility.VISIBLE : Visibility.INVISIBLE);
    }

    public final void setMarginTopPixels(int marginTopPixels) {
        marginTopProperty.setValue(this, delegatedProperties[8], marginTopPixels);
    }

    public final Set<Style> getStyles() {
        // Returns the live ObservedSet, so callers' adds and removes trigger relayout.
        return this.stateFlags;
    }

    public final void setMeasuredSize(MeasuredSize size) {
        this.delegate.requestSize(size);
    }

    public final boolean isShown() {
        // True for every state except INVISIBLE, so a blinking or space-keeping widget counts as
        // shown although isVisible is false for it.
        return (getVisibility() == Visibility.VISIBLE
                || getVisibility() == Visibility.BLINKING
                || getVisibility() == Visibility.INVISIBLE_BUT_TAKES_SPACE);
    }

    public final void addCaptionStyle() {
        getStyles().add(Style.Companion.getCaption());
    }

    public final void setGravityCenter() {
        // Combines the two centre flags with bitwise OR; the compound bottom setters below do the
        // same with bottom and start, centre or end.
        LayoutFlags flags = LayoutFlags.INSTANCE;
        int horizontalCenter = flags.getCenterHorizontal();
        setGravity(flags.getCenterVertical() | horizontalCenter);
    }

    public final boolean isTouchFeedback() {
        return touchFeedbackProperty.getValue(this, delegatedProperties[25]);
    }

    public final void addIndentedStyle() {
        getStyles().add(Style.Companion.getIndented());
    }

    public final Integer getMargin() {
        return (Integer) marginProperty.getValue(this, delegatedProperties[6]);
    }

    public final Visibility getVisibility() {
        // Reads through the delegate, whose accessor returns currentVisibility.
        return (Visibility) visibilityProperty.getValue(this, delegatedProperties[0]);
    }

    public final void addMoreImportantStyle() {
        getStyles().add(Style.Companion.getMoreImportant());
    }

    public final int getMarginBottom() {
        return ((Number) marginBottomProperty.getValue(this, delegatedProperties[10])).intValue();
    }

    public final MutableObservable<Visibility> getVisibilityChanged() {
        return this.visibilityChanged;
    }

    public final void addSlightlyLessImportantStyle() {
        getStyles().add(Style.Companion.getSlightlyLessImportant());
    }

    public final Point getScreenLocation() {
        return this.delegate.getScreenLocation();
    }

    public final boolean isVisible() {
        // Only VISIBLE counts, so a blinking widget reports false here.
        return (getVisibility() == Visibility.VISIBLE);
    }

    public final void addUnderlineStyle() {
        getStyles().add(Style.Companion.getUnderline());
    }

    public final void setFillWidth(boolean expandWidth) {
        expandWidthProperty.setValue(this, delegatedProperties[2], expandWidth);
    }

    public final void setGravityHorizontalCenter() {
        setGravity(LayoutFlags.INSTANCE.getCenterHorizontal());
    }

    public final MutableObservable<Boolean> getVisibleChanged() {
        return this.visibleChanged;
    }

    public final void requestParentLayout() {
        // Does nothing for a widget without a parent.
        Container container = getParent();
        if (container != null) {
            container.requestLayout();
        }
    }

    public final void setGravityVerticalCenter() {
        setGravity(LayoutFlags.INSTANCE.getCenterVertical());
    }

    public final void addActionIconStyle() {
        getStyles().add(Style.Companion.getActionIcon());
    }

    public final void useVerticalStyle() {
        replaceStateFlags(Style.Companion.getVertical());
    }

    /**
     * Binds every style to this widget: app-wide styles first, then the styles of this widget and
     * its ancestors from root to self, so the nearest style binds last.
     */
    public void applyStyles() {
        if (this.applyingStyle) {
            throw new UnsupportedOperationException("Widget.applyStyle() has been called recursively; this probably means that a Style.apply(Widget) implementation is invalidly causing a style modification");
        }
        // Set before binding, so flag changes made after this point relayout. If a binding changes
        // a flag itself, relayout calls applyStyles while applyingStyle is still true and the
        // guard above throws.
        this.styleApplied = true;
        this.applyingStyle = true;
        try {
            Iterator iterator = kotlin.collections.CollectionsKt.plus(getApp().getStyles(), collectAncestorStyles()).iterator();
            while (iterator.hasNext()) {
                ((Component) iterator.next()).bindChildren(this);
            }
        } finally {
            // Reset in finally so a throwing binding does not leave every later call failing the
            // guard.
            this.applyingStyle = false;
        }
    }

    public final void useHorizontalStyle() {
        replaceStateFlags(Style.Companion.getHorizontal());
    }

    public int toDensityInt(int px) {
        return AppScoped.DefaultDelegates.toPxRounded(this, px);
    }

    public final int getSpan() {
        return ((Number) spanProperty.getValue(this, delegatedProperties[19])).intValue();
    }

    public final int getAutorepeatDelay() {
        return autorepeatDelayProperty.getValue(this, delegatedProperties[22]);
    }

    public final void addIndentedLessStyle() {
        getStyles().add(Style.Companion.getIndented());
    }

    public final void setGravityEnd() {
        setGravity(LayoutFlags.INSTANCE.getEnd());
    }

    public boolean filterKeyEvent(KeyEvent2 event) {
        Function1<? super KeyEvent2, Boolean> function1 = this.keyFilter;
        // With no filter set the event is reported as not handled.
        return (function1 != null) ? function1.invoke(event).booleanValue() : false;
    }

    public final void addLessImportantStyle() {
        getStyles().add(Style.Companion.getLessImportant());
    }

    public final void addMoreImportantTitleStyle() {
        getStyles().add(Style.Companion.getTitle());
    }

    public final void addNoDockChildBackgroundStyle() {
        getStyles().add(Style.Companion.getNoDockChildBackground());
    }

    public final void addPanelStyle() {
        getStyles().add(Style.Companion.getPanel());
    }

    public Integer getHeight() {
        return (Integer) heightProperty.getValue(this, delegatedProperties[5]);
    }

    public final void setPaddingBottom(int paddingBottom) {
        paddingBottomProperty.setValue(this, delegatedProperties[15], paddingBottom);
    }

    public final void addPanelStyles() {
        // Two flag additions, each of which may relayout on its own.
        addPanelStyle();
        addNoDockChildBackgroundStyle();
    }

    public final void setPaddingRight(int paddingRight) {
        paddingRightProperty.setValue(this, delegatedProperties[14], paddingRight);
    }

    public final void addHeadingStyle() {
        getStyles().add(Style.Companion.getHeading());
    }

    public void reloadResources() {
        // The peer refreshes first; then a remembered resource is logged and rebuilt through the
        // renderer factory, which also stores it again.
        this.delegate.refreshBackground();
        Destination backgroundResource = this.backgroundResource;
        if (backgroundResource != null) {
            Log2.INSTANCE.info(new BackgroundReloadLog(backgroundResource));
            setBackgroundResource(backgroundResource);
        }
    }

    public Integer getWidth() {
        return (Integer) widthProperty.getValue(this, delegatedProperties[4]);
    }

    protected final void bind(Function1<? super Unit, Unit> callback) {
        // Only for subclasses that implement ModelView; any other widget throws. The callback is
        // subscribed to the model's change notifier and is not unsubscribed by this class.
        ModelView modelView = (this instanceof ModelView) ? (ModelView) this : null;
        if (modelView == null) {
            throw new UnsupportedOperationException("this bind() overload can only be used in a Widget implementing ModelView");
        }
        modelView.getObservable().getOnChanged().subscribe(callback);
    }

    public final void requestLayout() {
        this.delegate.requestLayout();
    }

    public void performDraw(DrawingSurface surface) {
        // Valid only inside drawWithCallback, which sets the callback, calls this and clears it; a
        // direct call throws. performLayout and performMeasure follow the same rule.
        Function0<Unit> function0 = this.drawCallback;
        if (function0 == null) {
            throw new UnsupportedOperationException("onDraw() cannot be called directly");
        }
        function0.invoke();
    }

    public void close() {
        // Marks the widget closed, stops any blinking and emits onClosed; each further call emits
        // onClosed again.
        this.closed = true;
        Blinker blinker = this.blinker;
        if (blinker != null) {
            blinker.cancel();
        }
        this.blinker = null;
        EmittersKt.emitUnit(this.onClosed);
    }

    public final void measure(SizeSpec sizeAllocation) {
        this.delegate.measure(sizeAllocation);
    }

    public final void drawWithCallback(DrawingSurface surface, Function0<Unit> drawCallback) {
        this.drawCallback = drawCallback;
        performDraw(surface);
        this.drawCallback = null;
    }

    public final void setPaddingLeft(int paddingLeft) {
        paddingLeftProperty.setValue(this, delegatedProperties[12], paddingLeft);
    }

    public final void setVisibility(Visibility visibility) {
        visibilityProperty.setValue(this, delegatedProperties[0], visibility);
    }

    public void performLayout(int left, int top, int right, int bottom, boolean changed) {
        Function0<Unit> function0 = this.layoutCallback;
        if (function0 == null) {
            throw new UnsupportedOperationException("onLayout() cannot be called directly");
        }
        function0.invoke();
    }

    /**
     * The bounds and changed flag are passed on to performLayout, which here ignores them and only
     * runs the callback; overrides may use them.
     */
    public final void layoutWithCallback(int left, int top, int right, int bottom, boolean changed, Function0<Unit> layoutCallback) {
        this.layoutCallback = layoutCallback;
        performLayout(left, top, right, bottom, changed);
        this.layoutCallback = null;
    }

    @Override
    protected final void finalize() {
        // Only widgets implementing AutoCloseable that were never closed get the warning, after
        // which close runs, stopping the Blinker and emitting onClosed.
        if (this instanceof AutoCloseable && !this.closed) {
            final class UnclosedWarning extends Lambda<String> implements Function0<String> {
                @Override
                public final String invoke() {
                    return "widget " + Widget2.this
                            + " implements AutoCloseable but Widget.close() was not called before finalization";
                }

                UnclosedWarning() {
                    super(0);
                }
            }
            Log2.INSTANCE.warn(new UnclosedWarning());
            close();
        }
    }

    public final void setGravityBottom() {
        setGravity(LayoutFlags.INSTANCE.getBottom());
    }

    public void performMeasure(SizeSpec sizeAllocation) {
        Function0<Unit> function0 = this.measureCallback;
        if (function0 == null) {
            throw new UnsupportedOperationException("onMeasure() cannot be called directly");
        }
        function0.invoke();
    }

    @Override
    public App getApp() {
        return AppScoped.DefaultDelegates.appOf(this);
    }

    public final String getContentDescription() {
        return this.delegate.getContentDescription();
    }

    /**
     * The text accessibility services read for this widget.
     */
    public void setContentDescription(String text) {
        this.delegate.setContentDescription(text);
    }

    public int getGravity() {
        return ((Number) gravityProperty.getValue(this, delegatedProperties[16])).intValue();
    }

    public final Container getParent() {
        return this.delegate.getParent();
    }

    public final void setMarginBottomPixels(int marginBottomPixels) {
        marginBottomProperty.setValue(this, delegatedProperties[10], marginBottomPixels);
    }

    /**
     * Same pattern as drawWithCallback: the callback exists only for the duration of
     * performMeasure.
     */
    public final void measureWithCallback(SizeSpec sizeAllocation, Function0<Unit> callback) {
        measureCallback = callback;
        performMeasure(sizeAllocation);
        measureCallback = null;
    }

    public final void setWidth(Integer width) {
        widthProperty.setValue(this, delegatedProperties[4], width);
    }

    public final void setPaddingTop(int paddingTop) {
        paddingTopProperty.setValue(this, delegatedProperties[13], paddingTop);
    }

    /**
     * Runs after the widget joined a container; subclasses refresh what they show here. The styles
     * run again (a container's children with it), now that the widget's ancestors can be seen: the
     * first pass ran when the container read the widget's view, before it joined.
     */
    public void onAttached() {
        restyle();
    }

    public void detach() {
        // A widget without a parent is left as it is.
        Container parent = getParent();
        if (parent != null) {
            parent.removeChild(this);
        }
    }

    public final void invalidate() {
        this.delegate.invalidate();
    }

    public final int getAnimationDuration() {
        return ((Number) animationDurationProperty.getValue(this, delegatedProperties[24])).intValue();
    }

    /**
     * Runs the first style pass at most once; restyle and relayout run it again regardless of
     * styleApplied.
     */
    public void ensureStyleApplied() {
        if (this.styleApplied) {
            return;
        }
        applyStyles();
    }

    public void restyle() {
        // The peer is refreshed before the styles are bound again.
        this.delegate.refresh();
        applyStyles();
    }

    public void setHonorBoxSpacing(boolean honorBoxSpacing) {
        honorBoxSpacingProperty.setValue(this, delegatedProperties[17], honorBoxSpacing);
    }

    @Override
    public final App getAppContext() {
        return this.delegate.getApp();
    }

    /**
     * Called by ObservedSet after a flag change: the peer and then the parent learn of the new
     * state before the styles are bound again.
     */
    public void relayout() {
        this.delegate.onStateChanged();
        Container container = getParent();
        if (container != null) {
            container.onChildStateChanged(this);
        }
        applyStyles();
    }

    @Override
    public int scaleToDp(int dp) {
        return AppScoped.DefaultDelegates.scaleToDp(this, dp);
    }

    public boolean isEnabled() {
        return this.delegate.isEnabled();
    }

    // Touch handling only takes over when autorepeat is on
    public boolean handleTouch(TouchEvent event) {
        handlePressEvent(event);
        if (isAutorepeat()) {
            handleTouchEvent(event);
            return true;
        }
        return false;
    }

    public final void layout(int left, int top, int right, int bottom) {
        this.delegate.layout(left, top, right, bottom);
    }

    public boolean isHonorBoxSpacing() {
        return ((Boolean) honorBoxSpacingProperty.getValue(this, delegatedProperties[17])).booleanValue();
    }

    public final void addSlightlyLessImportantToolStyle() {
        getStyles().add(Style.Companion.getSlightlyLessImportant());
    }

    public final void setBackground(RippleSpec background) {
        backgroundProperty.setValue(this, delegatedProperties[26], background);
    }

    public final void setGravityBottomCenter() {
        LayoutFlags flags = LayoutFlags.INSTANCE;
        int bottom = flags.getBottom();
        setGravity(flags.getCenterHorizontal() | bottom);
    }

    public final void setHeight(Integer height) {
        heightProperty.setValue(this, delegatedProperties[5], height);
    }

    public void setScaleFactor(float scaleFactor) {
        scaleFactorProperty.setValue(this, delegatedProperties[18], scaleFactor);
    }

    public final void setPadding(Integer padding) {
        paddingProperty.setValue(this, delegatedProperties[11], padding);
    }

    public final int getAutorepeatRate() {
        return autorepeatRateProperty.getValue(this, delegatedProperties[23]);
    }

    public final void setGravityStart() {
        setGravity(LayoutFlags.INSTANCE.getStart());
    }

    public final int getMarginLeft() {
        return ((Number) marginLeftProperty.getValue(this, delegatedProperties[7])).intValue();
    }

    public final int getMarginRight() {
        return ((Number) marginRightProperty.getValue(this, delegatedProperties[9])).intValue();
    }

    public final void setAutorepeat(boolean autorepeat) {
        autorepeatProperty.setValue(this, delegatedProperties[21], autorepeat);
    }

    public final void setAutorepeatDelay(int autorepeatDelay) {
        autorepeatDelayProperty.setValue(this, delegatedProperties[22], autorepeatDelay);
    }

    public final void setFillHeight(boolean expandHeight) {
        expandHeightProperty.setValue(this, delegatedProperties[3], expandHeight);
    }

    public final void setGravityBottomEnd() {
        LayoutFlags flags = LayoutFlags.INSTANCE;
        int bottom = flags.getBottom();
        setGravity(flags.getEnd() | bottom);
    }

    public final void setAutorepeatRate(int autorepeatRate) {
        autorepeatRateProperty.setValue(this, delegatedProperties[23], autorepeatRate);
    }

    /**
     * The click is performed by the peer; autorepeat calls this once per repeat.
     */
    public final void commit() {
        this.delegate.performClick();
    }

    /** A widget's colour is its background; text widgets override it with their text colour. */
    public void setColor(int color) {
        setBackgroundColor(color);
    }

    public final void setBackgroundColor(Integer backgroundColor) {
        // null clears the background; any colour is wrapped in a ColorRippleSpec built for this
        // app.
        ColorRippleSpec colorRippleSpec = (backgroundColor != null)
                ? new ColorRippleSpec(getApp(), backgroundColor.intValue())
                : null;
        setBackground(colorRippleSpec);
    }

    public final void setAlpha(float alpha) {
        alphaProperty.setValue(this, delegatedProperties[20], alpha);
    }

    public void setEnabled(boolean enabled) {
        this.delegate.setEnabled(enabled);
    }

    public void setGravity(int gravity) {
        gravityProperty.setValue(this, delegatedProperties[16], gravity);
    }

    public void setPressed(boolean pressed) {
        this.delegate.setPressed(pressed);
    }

    public void setSelected(boolean selected) {
        this.delegate.setSelected(selected);
    }

    public boolean isSelected() {
        return this.delegate.isSelected();
    }

    public boolean isPressed() {
        return this.delegate.isPressed();
    }

    public final void setMarginLeftPixels(int marginLeftPixels) {
        marginLeftProperty.setValue(this, delegatedProperties[7], marginLeftPixels);
    }

    public final void setName(String name) {
        this.delegate.setName(name);
    }

    public final void setBackgroundDrawable(Gradient backgroundDrawable) {
        // null clears the background; a gradient is wrapped in a MaskedRippleSpec built for this
        // app.
        RippleSpec maskedRippleSpec = (backgroundDrawable != null)
                ? new MaskedRippleSpec(getApp(), backgroundDrawable)
                : null;
        setBackground(maskedRippleSpec);
    }

    public final int getLayoutWidth() {
        return this.delegate.getViewWidth();
    }

    public final int getMarginTop() {
        return ((Number) marginTopProperty.getValue(this, delegatedProperties[8])).intValue();
    }

    public final void setBackgroundResource(Destination drawableResource) {
        // The resource is stored after setBackground: if the background delegate runs
        // BackgroundResetAction inside that call, storing it first would lose it to the reset.
        setBackground(getApp().getRendererFactory().createRenderer(drawableResource));
        this.backgroundResource = drawableResource;
    }

    public final void setGravityBottomStart() {
        LayoutFlags flags = LayoutFlags.INSTANCE;
        int bottom = flags.getBottom();
        setGravity(flags.getStart() | bottom);
    }

    public final void setOnLayoutListener(Function1<? super Widget2, Unit> listener) {
        this.delegate.setOnLayoutListener(listener);
    }

    public final void setBlinkInterval(int blinkInterval) {
        blinkIntervalProperty.setValue(this, delegatedProperties[1], blinkInterval);
    }

    public final void setMarginPixels(Integer marginPixels) {
        marginProperty.setValue(this, delegatedProperties[6], marginPixels);
    }

    public final int getLayoutHeight() {
        return this.delegate.getViewHeight();
    }

    public final Component getStyle() {
        return this.delegate.getStyle();
    }

    public final void setStyle(Component style) {
        this.delegate.setStyle(style);
    }

    public final boolean isApplyingStyle() {
        return this.applyingStyle;
    }

    public final void setExpanded(boolean expanded) {
        // Sets both fill flags; setGrow and setExpand below set only the width.
        setFillWidth(expanded);
        setFillHeight(expanded);
    }

    /** True lets the widget take the width its row leaves (a dialog row's field), not the height. */
    public final void setGrow(boolean grow) {
        setFillWidth(grow);
    }

    /** As setGrow: a row's column takes the width left between its neighbours. */
    public final void setExpand(boolean expand) {
        setFillWidth(expand);
    }

    public boolean isAttached() {
        return this.delegate.isAttached();
    }

    /** The accessible description, as setContentDescription. */
    public void setDescription(String description) {
        setContentDescription(description);
    }

    public final void addCardStyle() {
        getStyles().add(Style.Companion.getCard());
    }

    public float toDensityFloat(float sizeInDp) {
        return AppScoped.DefaultDelegates.toDpFloat(this, sizeInDp);
    }

    public final void setMarginPixelsDp(Integer marginPixelsDp) {
        // null passes through unscaled and clears the all-sides margin.
        setMarginPixels((marginPixelsDp != null) ? Integer.valueOf(scaleToDp(marginPixelsDp.intValue())) : null);
    }

    public final void setMarginBottomDp(int marginBottomDp) {
        setMarginBottomPixels(scaleToDp(marginBottomDp));
    }

    /**
     * Alternates the peer between VISIBLE and INVISIBLE_BUT_TAKES_SPACE, one step per blink
     * interval, so the widget keeps its space and neighbours do not move. It holds the widget
     * weakly so that pending ticks do not keep it alive.
     */
    private static final class Blinker {
        /**
         * true means the next tick hides the peer.
         */
        private boolean blinkOn = true;
        private final WeakReference<Widget2> widgetRef;
        private final Debouncer timer;

        public Blinker(Widget2 widget) {
            this.widgetRef = new WeakReference<>(widget);
            // Its own debouncer on the app scheduler, separate from the widget's touch timers.
            this.timer = new Debouncer(widget.getApp().getScheduler());
            // Starts shown; with the default interval of 500 the peer hides at 500 ms, shows at
            // 1000 ms, and so on.
            widget.getDelegate().setVisibility(Visibility.VISIBLE);
            scheduleBlink(widget.getBlinkInterval());
        }

        public static final void tick(Blinker blinker) {
            blinker.blink();
        }

        /**
         * Each tick is a one-shot that schedules the next, so cancelling the timer ends the chain.
         */
        private final void scheduleBlink(int intervalMs) {
            final class TickCallback extends Lambda implements Function0 {
                @Override
                public Object invoke() {
                    tickBlinker();
                    return Unit.INSTANCE;
                }

                public final void tickBlinker() {
                    Blinker.tick(Blinker.this);
                }

                TickCallback() {
                    super(0);
                }
            }
            timer.debounce(intervalMs, new TickCallback());
        }

        private final void blink() {
            Widget2 widget = this.widgetRef.get();
            // A collected widget ends the chain: this returns without scheduling another tick.
            if (widget == null) {
                Log2.INSTANCE.info(new BlinkerCollectedLog(widget));
                return;
            }
            // With the animation scale at zero the peer stays visible, but the phase still flips
            // and ticks continue, so toggling resumes if the scale changes.
            boolean reduceMotion = (widget.getApp().getDebugInfo().getAnimationDurationScale() == 0.0F);
            if (!reduceMotion) {
                widget.getDelegate().setVisibility(blinkOn ? Visibility.INVISIBLE_BUT_TAKES_SPACE : Visibility.VISIBLE);
            }
            this.blinkOn = !this.blinkOn;
            // The interval is read again on each tick, so a new blink interval applies from the
            // next step.
            scheduleBlink(widget.getBlinkInterval());
        }

        public final void cancel() {
            timer.cancel();
        }
    }

    /**
     * BLINKING and INVISIBLE_BUT_TAKES_SPACE count as shown by isShown, but only VISIBLE counts
     * for isVisible.
     */
    public enum Visibility {
        VISIBLE,
        BLINKING,
        INVISIBLE,
        INVISIBLE_BUT_TAKES_SPACE
    }

    /**
     * Singleton of default property values; the widget constructor takes its visibility, blink
     * interval, autorepeat settings and touch feedback from here.
     */
    public static final class Defaults {
        private static final boolean defaultTouchFeedback = false;

        private static final RippleSpec defaultBackground = null;

        private static final boolean defaultSelected = false;

        private static final boolean defaultExpandWidth = false;

        private static final boolean defaultExpandHeight = false;

        private static final Integer defaultWidth = null;

        private static final Integer defaultHeight = null;

        private static final Integer defaultMargin = null;

        private static final int defaultMarginLeft = 0;

        private static final int defaultMarginTop = 0;

        private static final int defaultMarginRight = 0;

        private static final int defaultMarginBottom = 0;

        private static final Integer defaultPadding = null;

        private static final int defaultPaddingLeft = 0;

        private static final int defaultPaddingTop = 0;

        private static final int defaultPaddingRight = 0;

        private static final int defaultPaddingBottom = 0;

        private static final boolean defaultAutorepeat = false;

        /**
         * Created before the non-constant statics below are set, but its getters read those
         * statics at call time, so callers see the set values once class initialisation has
         * finished.
         */
        public static final Defaults instance = new Defaults();

        private static final Visibility defaultVisibility = Visibility.VISIBLE;

        private static final boolean defaultEnabled = true;

        /**
         * Taken from LayoutFlags when this class initialises.
         */
        private static final int defaultGravity = LayoutFlags.INSTANCE.getFill();

        private static final boolean defaultHonorBoxSpacing = true;

        private static final float defaultScaleFactor = 1.0F;

        private static final int defaultSpan = 1;

        private static final float defaultAlpha = 1.0F;

        /**
         * Milliseconds before the first repeat, and below, between repeats; both go to the touch
         * debouncers.
         */
        private static final int defaultAutorepeatDelay = 250;

        private static final int defaultAutorepeatRate = 50;

        private static final int defaultAnimationDuration = 200;

        /**
         * Milliseconds per blink phase.
         */
        private static final int defaultBlinkInterval = 500;

        private Defaults() {}

        public final boolean isDefaultTouchFeedback() {
            return defaultTouchFeedback;
        }

        public final Visibility getDefaultVisibility() {
            return defaultVisibility;
        }

        public final Integer getDefaultWidth() {
            return defaultWidth;
        }

        public final float getDefaultAlpha() {
            return defaultAlpha;
        }

        public final int getDefaultAnimationDuration() {
            return defaultAnimationDuration;
        }

        public final boolean isDefaultAutorepeat() {
            return defaultAutorepeat;
        }

        public final int getDefaultAutorepeatDelay() {
            return defaultAutorepeatDelay;
        }

        public final int getDefaultAutorepeatRate() {
            return defaultAutorepeatRate;
        }

        public final RippleSpec getDefaultBackground() {
            return defaultBackground;
        }

        public final int getDefaultBlinkInterval() {
            return defaultBlinkInterval;
        }

        public final boolean isDefaultEnabled() {
            return defaultEnabled;
        }

        public final boolean isDefaultExpandHeight() {
            return defaultExpandHeight;
        }

        public final boolean isDefaultExpandWidth() {
            return defaultExpandWidth;
        }

        public final int getDefaultGravity() {
            return defaultGravity;
        }

        public final Integer getDefaultHeight() {
            return defaultHeight;
        }

        public final boolean isDefaultHonorBoxSpacing() {
            return defaultHonorBoxSpacing;
        }

        public final int getDefaultMarginBottom() {
            return defaultMarginBottom;
        }

        public final int getDefaultMarginLeft() {
            return defaultMarginLeft;
        }

        public final Integer getDefaultMargin() {
            return defaultMargin;
        }

        public final int getDefaultMarginRight() {
            return defaultMarginRight;
        }

        public final int getDefaultMarginTop() {
            return defaultMarginTop;
        }

        public final Integer getDefaultPadding() {
            return defaultPadding;
        }

        public final int getDefaultPaddingBottom() {
            return defaultPaddingBottom;
        }

        public final int getDefaultPaddingLeft() {
            return defaultPaddingLeft;
        }

        public final int getDefaultPaddingRight() {
            return defaultPaddingRight;
        }

        public final int getDefaultPaddingTop() {
            return defaultPaddingTop;
        }

        public final float getDefaultScaleFactor() {
            return defaultScaleFactor;
        }

        public final boolean isDefaultSelected() {
            return defaultSelected;
        }

        /**
         * Children keep the order they were added in.
         */
        public final int getDefaultOrder() {
            return 0;
        }

        public final int getDefaultSpan() {
            return defaultSpan;
        }
    }

    // Re-applies styles whenever the set of state flags changes
    private final class ObservedSet extends HashSet<Style> {
        public ObservedSet() {}

        private final void notifyChanged() {
            // Silent until the first style pass, so flags added while a widget is set up cost no
            // relayout.
            if (Widget2.isStyleApplied(Widget2.this)) {
                Widget2.this.relayout();
            }
        }

        @Override
        public void clear() {
            // Clearing an already empty set does not notify.
            boolean wasEmpty = isEmpty();
            super.clear();
            if (!wasEmpty) {
                notifyChanged();
            }
        }

        @Override
        public final boolean contains(Object element) {
            // Non-Style arguments are reported absent rather than rejected.
            if (!(element instanceof Style)) {
                return false;
            }
            return containsElement((Style) element);
        }

        @Override
        public boolean add(Style element) {
            // Only a real insertion notifies; adding a flag already present returns false without
            // a relayout.
            boolean added = super.add(element);
            if (added) {
                notifyChanged();
            }
            return added;
        }

        public boolean containsElement(Style flag) {
            return super.contains(flag);
        }

        public int currentSize() {
            return super.size();
        }

        public boolean removeElement(Style flag) {
            // Notifies only when the flag was present.
            boolean removed = super.remove(flag);
            if (removed) {
                notifyChanged();
            }
            return removed;
        }

        @Override
        public final boolean remove(Object element) {
            // Non-Style arguments are ignored and reported as not removed.
            if (!(element instanceof Style)) {
                return false;
            }
            return removeElement((Style) element);
        }

        @Override
        public final int size() {
            return currentSize();
        }
    }
}
