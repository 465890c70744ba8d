/*
 * Ties a UI app to its platform host. The SliderHost passed in supplies screen metrics, unit
 * conversions, factories, clipboard, image loading and the coroutine context, and many public
 * methods simply forward to it. The app keeps a weak record of registered widgets and treats those
 * without a parent as roots. It restyles those roots, invalidates them on resume and closes them
 * on dispose. Style components are attached in list order by applyStyle, which refuses to run
 * recursively. Lifecycle changes are posted on the app's EventBus. Main loop callbacks go through
 * a scheduler whose pending entries dispose can log when leak logging is on.
 */
package app.ui.widget;

import ui.ripple.spec.MaskedRippleSpec;
import ui.ripple.spec.RippleSpec;
import ui.ripple.spec.api.SpecFactory;
import app.ui.widget.options.AppStartOption;
import app.ui.widget.options.UiSettings;
import app.ui.style.Component;
import app.ui.style.DefaultStyle;
import app.ui.style.DisabledStyle;
import app.ui.style.SelectedStyle;
import com.pelnoria.apeapp.core.BaseComponent;
import com.pelnoria.apeapp.core.AppUri;
import com.pelnoria.apeapp.core.ObservableBooleanDelegate;
import com.pelnoria.apeapp.core.StringUtils;
import com.pelnoria.apeapp.core.TextUtils2;
import com.pelnoria.apeapp.core.ValueStates;
import com.pelnoria.apeapp.core.events.SimpleObservable;
import com.pelnoria.apeapp.core.events.EmittersKt;
import com.pelnoria.apeapp.core.eventbus.EventBus;
import com.pelnoria.apeapp.core.host.ForwardingScheduler;
import com.pelnoria.apeapp.core.host.ScheduledEntry;
import com.pelnoria.apeapp.core.host.Scheduler;
import com.pelnoria.apeapp.core.host.TrackingScheduler;
import com.pelnoria.apeapp.core.host.TrackingSchedulerImpl;
import com.pelnoria.apeapp.core.logging.Log2;
import com.pelnoria.apeapp.core.observable2.Disposable2;
import com.pelnoria.apeapp.core.storage.LayeredSettings;
import com.pelnoria.apeapp.core.storage.PreferenceStore;
import com.pelnoria.apeapp.core.storage.Settings2;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Root of an app's user interface, bound to a platform host.
 */
public abstract class App extends BaseComponent implements kotlinx.coroutines.CoroutineScope,
        Disposable2 {
    /**
     * Settings store chosen on first access from the debug info's load and save flags; see the
     * lambda in the constructor.
     */
    private final kotlin.Lazy style;
    /**
     * UiSettings built lazily from the host's start options returned by getColors.
     */
    private final kotlin.Lazy debugInfo;
    /**
     * Captured from AppKt.currentApp() at construction; only its file layout is read here.
     */
    private final ViewHostBase platform;
    private final SelectedStyle styleStore;
    private final SliderHost config;
    private final SimpleObservable<kotlin.Unit> onClosed;
    private final EventBus mainLoop;
    private final DefaultStyle callbacks;
    private final DisabledStyle styleCallbacks;
    /**
     * Style components attached in list order by applyStyle; it starts as a one-element list
     * holding callbacks.
     */
    private List<? extends Component> styles;
    /**
     * Backing list handed out directly by getActiveDialogs, so callers see this exact list.
     */
    private final List<ConfirmDialog> widgets;
    /**
     * Used as a weak set: values are always null and only the keys matter. Widgets that become
     * unreachable elsewhere can drop out, so root lists and statistics count only widgets still
     * alive.
     */
    private final WeakHashMap<Widget2, Object> widgetSet;
    /**
     * Reentrancy guard for applyStyle, cleared in its finally block.
     */
    private boolean applyingStyle = false;
    /**
     * Backs logLeakedMainLoopCallbacks; a change runs the callback that rebuilds loopCallbacks.
     */
    private final ObservableBooleanDelegate debugFlag;
    private boolean statsEnabled;
    private TrackingScheduler loopCallbacks;
    /**
     * System.nanoTime of the last statistics log, used to throttle logWidgetStatistics.
     */
    private long lastStatsTime;
    private Widget2 rootWidget;

    /**
     * Property metadata passed to debugFlag's getValue and setValue; index 0 describes
     * logLeakedMainLoopCallbacks.
     */
    static final kotlin.reflect.KProperty<Object>[] $$delegatedProperties = new kotlin.reflect.KProperty[]{kotlin.jvm.internal.Reflection.mutableProperty1(new kotlin.jvm.internal.MutablePropertyReference1Impl(App.class,
            "logLeakedMainLoopCallbacks", "getLogLeakedMainLoopCallbacks()Z", 0))};

    /**
     * Field order matters here. debugFlag must exist before createLoopCallbacksImpl reads it, and
     * the host and the global registry receive this app only after every field is set.
     */
    public App(SliderHost config) {
        this.config = config;
        onClosed = new SimpleObservable<>();
        mainLoop = new EventBus(this, this);
        debugInfo = kotlin.LazyKt.lazy(new kotlin.jvm.functions.Function0<UiSettings>() {
            @Override
            public final UiSettings invoke() {
                return new UiSettings(App.this.getColors());
            }
        });
        platform = AppKt.currentApp();
        style = kotlin.LazyKt.lazy(new kotlin.jvm.functions.Function0<Settings2>() {
            @Override
            public final Settings2 invoke() {
                // There are four cases. With load and save both set, the host's component set is
                // used as is. With only load, it is wrapped in LayeredSettings(set, true, false),
                // and with only save in LayeredSettings(set, false, true). With neither, a fresh
                // PreferenceStore is used.
                return App.this.getDebugInfo().getLoadSettings() && App.this.getDebugInfo().getSaveSettings() ? AppKt.currentApp().getComponentSet() :
                        App.this.getDebugInfo().getLoadSettings() ? new LayeredSettings(AppKt.currentApp().getComponentSet(), true, false) :
                        App.this.getDebugInfo().getSaveSettings() ? new LayeredSettings(AppKt.currentApp().getComponentSet(), false, true) : new PreferenceStore();
            }
        });
        styleStore = new SelectedStyle(this);
        callbacks = new DefaultStyle(this);
        styleCallbacks = new DisabledStyle(this);
        styles = kotlin.collections.CollectionsKt.listOf(callbacks);
        widgets = new ArrayList<>();
        widgetSet = new WeakHashMap<>();
        // Changing the flag swaps the scheduler implementation
        debugFlag = ValueStates.booleanState(this, false, new kotlin.jvm.functions.Function2() {
            public final void loopCallbacks(App app, boolean value) {
                // The new value argument is ignored; createLoopCallbacksImpl reads the flag back
                // through getLogLeakedMainLoopCallbacks.
                App.setLoopCallbacks(app, App.createLoopCallbacks(app));
            }

            @Override
            public Object invoke(Object o, Object o2) {
                loopCallbacks((App) o, ((Boolean) o2).booleanValue());
                return kotlin.Unit.INSTANCE;
            }
        });
        // The flag starts as false, so the initial scheduler is a ForwardingScheduler.
        loopCallbacks = createLoopCallbacksImpl();
        config.setApp(this);
        AppKt.currentApp().register(this);
    }

    /**
     * Static bridge that lets the flag callback rebuild the private scheduler.
     */
    public static final TrackingScheduler createLoopCallbacks(App app) {
        return app.createLoopCallbacksImpl();
    }

    public final RendererFactory getRendererFactory() {
        return this.config.getRendererFactory();
    }

    /**
     * Builds one trace line with the total number of registered widgets, the number without a
     * parent, and counts per simple class name.
     */
    private final void logWidgetStatistics() {
        if (!statsEnabled) {
            return;
        }
        // Statistics are logged at most once every 5 seconds
        if ((System.nanoTime() - lastStatsTime) / 1000000 < 5000L) {
            return;
        }
        // Copies the weak keys into a list so both passes below see the same widgets.
        List widgets = kotlin.collections.CollectionsKt.toList(this.widgetSet.keySet());
        int widgetCount = widgets.size();
        final String widgetsText = widgetCount + " " + StringUtils.select("widget", "widgets", widgetCount);
        int topCount = 0;
        for (Object widget : widgets) {
            // Counts parentless widgets; the overflow check only fires if the count wraps past
            // Integer.MAX_VALUE.
            if (((Widget2) widget).getParent() == null && ++topCount < 0) { // count overflow check
                kotlin.collections.CollectionsKt.throwCountOverflow();
            }
        }
        final String rootText = topCount + " " + StringUtils.select("root widget", "root widgets", topCount);
        // Groups widgets by simple class name; the sort below decides the final order.
        Map grouped = new LinkedHashMap();
        for (Object widget : widgets) {
            String simpleName = widget.getClass().getSimpleName();
            Object group = grouped.get(simpleName);
            if (group == null) {
                group = new ArrayList();
                grouped.put(simpleName, group);
            }
            ((List) group).add(widget);
        }
        List groupEntries = kotlin.collections.MapsKt.toList(grouped);

        // Larger groups first
        final Comparator countComparator = new Comparator() {
            @Override
            public int compare(Object o, Object o1) {
                // The arguments are swapped (o1's size before o's), so larger groups sort first.
                return kotlin.comparisons.ComparisonsKt.compareValues(((List) ((kotlin.Pair) o1).getSecond()).size(), ((List) ((kotlin.Pair) o).getSecond()).size());
            }
        };
        // Groups of equal size are ordered by type name
        Comparator typeComparator = new Comparator() {
            @Override
            public int compare(Object o, Object o1) {
                int cmp = countComparator.compare(o, o1);

                if (cmp == 0) {
                    return kotlin.comparisons.ComparisonsKt.compareValues((String) ((kotlin.Pair) o).getFirst(), (String) ((kotlin.Pair) o1).getFirst());
                } else {
                    return cmp;
                }
            }
        };

        // Example: Label x3, Button x3 and Panel x1 sort to Button, Label, Panel, giving the
        // suffix ", by type: Button (3), Label (3), Panel (1)".
        Iterable entries = kotlin.collections.CollectionsKt.sortedWith(groupEntries, typeComparator);
        List widgetCountList = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(entries, 10));
        for (Object entry : entries) {
            kotlin.Pair pair = (kotlin.Pair) entry;
            widgetCountList.add((String) pair.getFirst() + " (" + ((List) pair.getSecond()).size() + ")");
        }
        // With no widgets the by-type suffix is empty.
        final String typeText = widgetCountList.isEmpty() ? "" : ", by type: " + kotlin.collections.CollectionsKt.joinToString(widgetCountList, ", ", "", "", -1, "...", null);
        Log2.INSTANCE.trace(new kotlin.jvm.functions.Function0() {
            @Override
            public final String invoke() {
                return "widget statistics: " + widgetsText + ", " + rootText + typeText + "";
            }
        });
        // The timestamp is taken only after a log is written, so the early returns above leave the
        // 5 second window unchanged.
        lastStatsTime = System.nanoTime();
    }

    /**
     * Enables or disables logging widget statistics (number of created widgets, number of widgets per
     * type, etc.) as trace log messages.
     *
     * <p>Note that, even if enabled, statistics are logged at most once per 5 seconds.
     */
    public final void setStatsEnabled(boolean enabled) {
        statsEnabled = enabled;
    }

    /**
     * Both variants wrap the host config. reportLeaks reads snapshot() from whichever is in use,
     * and the tracking variant is chosen only when leak logging is on.
     */
    private final TrackingScheduler createLoopCallbacksImpl() {
        return this.getLogLeakedMainLoopCallbacks() ? new TrackingSchedulerImpl(this.config) : new ForwardingScheduler(this.config);
    }

    /**
     * Logs nothing when the snapshot is empty. Otherwise it writes a header, one block per pending
     * entry and a closing === line, all at debug level.
     */
    private final void reportLeaks() {
        // Runs during dispose(), after close listeners and the root widgets have had a chance to
        // cancel their callbacks.
        List<ScheduledEntry> leaks = loopCallbacks.snapshot();
        boolean empty = leaks.isEmpty();
        if (!empty) {
            final Log2 l = Log2.INSTANCE;

            l.debug(new kotlin.jvm.functions.Function0() {
                @Override
                public final String invoke() {
                    return "=== main loop callback leak detected";
                }
            });
            l.debug(new kotlin.jvm.functions.Function0() {
                @Override
                public final String invoke() {
                    return "App " + App.this + " is being destroyed but main loop callbacks are still pending (this indicates a bug in user code):";
                }
            });
            l.debug(new kotlin.jvm.functions.Function0() {
                @Override
                public final String invoke() {
                    return "---";
                }
            });

            Collection details = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(leaks, 10));

            int index = 0;
            // Entry i becomes "callback i registered at:" followed by its thread name indented
            // four spaces; indices start at 0.
            for (ScheduledEntry leak : leaks) {
                final int i = index;
                int i2 = i + 1;
                if (i < 0) {
                    kotlin.collections.CollectionsKt.throwIndexOverflow();
                }

                details.add("callback " + i + " registered at:\n" +
                        kotlin.text.StringsKt.prependIndent(leak.getThreadName(), "    "));

                index = i2;
            }

            // Blocks are joined with --- separators and then split back into lines, so each line
            // is logged as its own debug message.
            for (final String text : kotlin.text.StringsKt.lines(kotlin.collections.CollectionsKt.joinToString(details, "\n---\n", "", "", -1, "...", null))) {
                Log2.INSTANCE.debug(new kotlin.jvm.functions.Function0() {
                    @Override
                    public final String invoke() {
                        return text;
                    }
                });
            }

            Log2.INSTANCE.debug(new kotlin.jvm.functions.Function0() {
                @Override
                public final String invoke() {
                    return "===";
                }
            });
        }
    }

    /**
     * Host start options, which are also the input for the lazily built UiSettings.
     */
    public final Map<AppStartOption, Object> getColors() {
        return this.config.getOptions();
    }

    /**
     * The styles applied to this app.
     *
     * <p>When code modifies this property, {@link #refreshStyles} is automatically called in order to
     * re-apply all styles.
     */
    public final List<Component> getStyles() {
        return (List<Component>) this.styles;
    }

    /**
     * The list is stored as given, not copied, and refreshStyles re-applies it at once.
     */
    public final void setStyles(List<? extends Component> value) {
        this.styles = value;
        this.refreshStyles();
    }

    public final int getScreenWidth() {
        return this.config.getScreenWidth();
    }

    public final int getScreenHeight() {
        return this.config.getScreenHeight();
    }

    /**
     * Integer dp to px conversion by the host; scaleInt is the reverse.
     */
    public final int scalePixels(int value) {
        return this.config.intDpToPx(value);
    }

    public final int scaleInt(int value) {
        return this.config.intPxToDp(value);
    }

    public final float scaleDp(float value) {
        return this.config.scaleDp(value);
    }

    public final float scaleSp(float value) {
        return this.config.pxToDp(value);
    }

    public final float getHeight() {
        return this.config.getScreenHeightInches();
    }

    public final int toPixels(float value) {
        return this.config.dpToPxInt(value);
    }

    /**
     * getWidth and getHeight are the host's screen size in inches, which getDiagonal combines.
     */
    public final float getWidth() {
        return this.config.getScreenWidthInches();
    }

    /**
     * Pythagoras on the inch sizes: a 3 by 4 inch screen gives 5.0.
     */
    public final double getDiagonal() {
        double width = getWidth();
        double exponent = 2;
        return Math.sqrt(Math.pow(width, exponent) + Math.pow(getHeight(), exponent));
    }

    public final PathSink createTransform() {
        return this.config.createTransform();
    }

    public final SliderHost getConfig() {
        return this.config;
    }

    public final AppFiles getPlatform() {
        return this.platform.getFileLayout();
    }

    public final ValueInterpolator getInput() {
        return this.config.getInterpolator();
    }

    public void onStart() {
    }

    /**
     * Clears the image loader cache and invalidates every root widget; ResumedEvent is posted
     * last.
     */
    public void onResume() {
        Log2.INSTANCE.trace(new kotlin.jvm.functions.Function0() {
            @Override
            public final String invoke() {
                return "this=" + App.this + "";
            }
        });
        this.getImageLoader().clearCache();

        for (Widget2 rootWidget : this.getRootWidgets()) {
            rootWidget.invalidate();
        }

        this.mainLoop.post(new ResumedEvent());
    }

    public void onPause() {
        this.mainLoop.post(new PausedEvent());
    }

    public void onStop() {
    }

    public void onLowMemory() {
    }

    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void close() {
        // Always throws; shutting down goes through exit and dispose instead.
        throw new UnsupportedOperationException("App.close() should not be called directly (use App.exit() instead)");
    }

    public void refreshStyles() {
        applyStyle();
    }

    /**
     * Attaches each style component to the app in list order, then calls restyle on every root
     * widget. A nested call made from within that work throws instead of starting over.
     */
    public void applyStyle() {
        if (applyingStyle) {
            throw new UnsupportedOperationException("App.applyStyle() has been called recursively; this probably means that a Style.apply(App) implementation is invalidly causing a style modification");
        }
        applyingStyle = true;
        try {
            Iterator iterator = this.styles.iterator();
            while (iterator.hasNext()) {
                Component style = (Component) iterator.next();
                style.attachApp(this);
            }
            for (Widget2 top : this.getRootWidgets()) {
                final Widget2 type = top;
                Log2.INSTANCE.trace(new kotlin.jvm.functions.Function0() {
                    @Override
                    public final String invoke() {
                        return "calling restyle() for root widget " + type + "";
                    }
                });
                type.restyle();
            }
        } finally {
            // Runs even when a style or restyle throws, so later calls are not blocked by a stale
            // guard.
            applyingStyle = false;
        }
    }

    /**
     * The registered widgets that have no parent.
     */
    public final List<Widget2> getRootWidgets() {
        // Builds a new list on each call; the order follows WeakHashMap iteration, not
        // registration order.
        ArrayList<Widget2> list = new ArrayList<>();
        for (Widget2 widget : widgetSet.keySet()) {
            if (widget.getParent() == null) {
                list.add(widget);
            }
        }
        return list;
    }

    @Override
    public SimpleObservable<kotlin.Unit> getOnClosed() {
        return this.onClosed;
    }

    @Override
    public Scheduler getScheduler() {
        return this.loopCallbacks;
    }

    @Override
    public kotlin.coroutines.CoroutineContext getCoroutineContext() {
        return this.config.getCoroutineContext();
    }

    public final PickerDialog getInputMode() {
        return this.config.getPickerDialog();
    }

    public final Settings2 getStyle() {
        // The first call resolves the lazy settings choice, which in turn builds the debug info.
        kotlin.Lazy s = this.style;
        return (Settings2) s.getValue();
    }

    public UiSettings getDebugInfo() {
        return (UiSettings) this.debugInfo.getValue();
    }

    public final void flush() {
        this.config.finish();
    }

    public final String resolve(String key) {
        return this.config.getAssetUrl(key);
    }

    public final SpecFactory getStyleSheet() {
        return this.config.getSpecFactory();
    }

    public final void setRipple(RippleSpec ripple) {
        this.config.setRippleSpec(ripple);
    }

    public final void setBackgroundGradient(Gradient color) {
        // Null clears the ripple spec; any gradient is wrapped in a MaskedRippleSpec bound to this
        // app.
        setRipple(color != null ? new MaskedRippleSpec(this, color) : null);
    }

    public final ViewBuilder getMessages() {
        return this.config.getViewBuilder();
    }

    public final WidgetFactory getWidgetFactory() {
        return this.config.getWidgetFactory();
    }

    public final ClipboardProvider getClipboard() {
        return this.config.getClipboard();
    }

    public final boolean isActive() {
        return this.config.isActive();
    }

    public final float getDensity() {
        return this.config.getDensity();
    }

    public final SelectedStyle getStyleStore() {
        return this.styleStore;
    }

    public final DefaultStyle getCallbacks() {
        return this.callbacks;
    }

    /** The light look (dark text on light grounds): the light theme's style and the store's dialog. */
    public final DisabledStyle getWidgetStyle() {
        return this.styleCallbacks;
    }

    /**
     * Opens the app store listing for the app with a given id, showing an error message if that
     * fails.
     *
     * @param appId   The id of the app.
     * @param appName The app name, as displayed in user-facing error messages (if necessary).
     */
    public final void openAppStore(String appId, String appName) {
        // canOpenAppStore calls the host's openAppStore, so this check performs the open; the
        // message dialog appears only when it returns false.
        if (!this.canOpenAppStore(appId)) {
            DialogsKt.showMessage(this, TextUtils2.unchanged("Cannot Open App Store"),
                    TextUtils2.unchanged("The app store listing for " + appName + " (id: " + appId
                    + ") could not be opened."), null);
        }
    }

    public final boolean canOpenAppStore(String appId) {
        return this.config.openAppStore(appId);
    }

    public final void openLocation(String url) {
        // The message dialog appears only when the host's canOpen returns false for the URL.
        if (!this.canOpenUrl(url)) {
            DialogsKt.showMessage(this, TextUtils2.unchanged("Cannot Open Location"),
                    TextUtils2.unchanged("URL \"" + url + "\" could not be opened."), null);
        }
    }

    public final boolean canOpenUrl(String url) {
        return this.config.canOpen(url);
    }

    public final void configure(List<String> strings, kotlin.jvm.functions.Function1<? super AppUri, kotlin.Unit> callback) {
        this.config.chooseFile(strings, callback);
    }

    public final ImageLoader getImageLoader() {
        return this.config.getImageLoader();
    }

    /**
     * Forwards the flag to the host's setFullscreen.
     */
    public final void setDebug(boolean z) {
        this.config.setFullscreen(z);
    }

    /**
     * Forwards the flag to the host's setKeepScreenOn.
     */
    public final void setVsync(boolean z) {
        this.config.setKeepScreenOn(z);
    }

    public final void setCursor(Orientation orientation) {
        this.config.setOrientation(orientation);
    }

    public final boolean getLogLeakedMainLoopCallbacks() {
        return this.debugFlag.getValue(this, $$delegatedProperties[0]);
    }

    /**
     * If set, main loop callbacks that are still pending when the app is disposed are detected and
     * logged.
     */
    public final void setLogLeakedMainLoopCallbacks(boolean debug) {
        // Setting the value goes through debugFlag, whose change callback replaces loopCallbacks
        // with a scheduler matching the new setting.
        this.debugFlag.setValue(this, $$delegatedProperties[0], debug);
    }

    public static final void setLoopCallbacks(App app, TrackingScheduler loopCallbacks) {
        app.loopCallbacks = loopCallbacks;
    }

    public final void registerWidget(Widget2 widget) {
        // The value is null because the map only serves as a weak set. Each registration may also
        // write a throttled statistics log.
        this.widgetSet.put(widget, null);
        this.logWidgetStatistics();
    }

    /**
     * The dialogs showing now, in the order they were shown; a dialog adds itself when shown and
     * removes itself when destroyed.
     */
    public final List<ConfirmDialog> getActiveDialogs() {
        return this.widgets;
    }

    /**
     * Teardown order: DisposedEvent goes on the bus, then onClosed listeners run, then every root
     * widget is closed, then leaks are reported, and last the app leaves the global registry.
     */
    public void dispose() {
        this.mainLoop.post(new DisposedEvent());
        EmittersKt.emitUnit(this.getOnClosed());

        for (Widget2 root : this.getRootWidgets()) {
            root.close();
        }

        this.reportLeaks();
        AppKt.currentApp().unregister(this);
    }

    public <T extends AutoCloseable> T closeOnClosed(T closeable) {
        // Delegates to the Disposable2 closeOnClosed helper with this app as owner and returns its
        // result.
        return Disposable2.DisposableKt.closeOnClosed(this, closeable);
    }

    /**
     * Static defaults: no ripple, debug and stats off, orientation UNSET, all read through the
     * INSTANCE singleton.
     */
    public static final class Defaults {
        private static final RippleSpec ripple = null;
        private static final boolean debugDefault;
        private static final boolean statsDefault;
        public static final Defaults INSTANCE;
        private static final Orientation orientation;

        private Defaults() {
        }

        public final RippleSpec getRipple() {
            return ripple;
        }

        public final boolean getDebugDefault() {
            return debugDefault;
        }

        public final boolean getStatsDefault() {
            return statsDefault;
        }

        public final Orientation getOrientation() {
            return orientation;
        }

        static {
            debugDefault = false;
            statsDefault = false;
            INSTANCE = new Defaults();
            orientation = Orientation.UNSET;
        }
    }

    /** The app's main bus: PausedEvent, ResumedEvent and DisposedEvent are posted on it. */
    public final EventBus getEventBus() {
        return mainLoop;
    }

    /**
     * Empty marker events, posted on the main bus by onPause, dispose and onResume respectively.
     */
    public static final class PausedEvent {
    }

    public static final class DisposedEvent {
    }

    public static final class ResumedEvent {
    }
}
