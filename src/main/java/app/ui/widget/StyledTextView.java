/*
 * Text widget that wraps one TextInputView and adds four edge images (left, top, right, bottom),
 * each with an optional width, height and a tint color used when loading it. The sixteen image
 * properties are observable states whose change handlers all call refresh, which runs applyState:
 * it loads every set image through the app's image loader and passes all twelve image, width and
 * height values to the view in one setDecorations call. Text styling is forwarded to the view
 * through bound property references, and text and markup are exposed as observables. Each
 * delegated accessor passes its fixed entry of delegatedProperties.
 */
package app.ui.widget;

import com.pelnoria.apeapp.core.ObservableProperty;
import com.pelnoria.apeapp.core.ValueStates;
import com.pelnoria.apeapp.core.events.EmittersKt;
import com.pelnoria.apeapp.core.logging.Log2;
import com.pelnoria.apeapp.core.observable2.MutableObservable;
import com.pelnoria.apeapp.core.observable2.ObservableFactoryKt;
import app.ui.style.ComponentFactoryKt;
import app.ui.style.DelegateFactory;
import app.ui.style.IntStateDelegate;
import app.ui.style.ObservableDelegate;
import app.ui.style.ValueDelegate;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public abstract class StyledTextView extends Widget2 {

    /**
     * Descriptors indexed by the accessors: 0 to 3 left, top, right, bottom images; 4 to 11 width
     * then height per edge in the same order; 12 to 15 tint colors; 16 fontSize, 17
     * relativeFontSize, 18 autoSize, 19 color, 20 bold, 21 italic, 22 monospace, 23 textGravity,
     * 24 ellipsize, 25 multiline, 26 maxLines. Inserting or reordering entries shifts the index
     * every accessor relies on.
     */
    static final KProperty<?>[] delegatedProperties = new KProperty[]{
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(StyledTextView.class, "leftImage", "getLeftImage()Lcom/pelnoria/apeapp/ui/Destination;", 0)),
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(StyledTextView.class, "topImage", "getTopImage()Lcom/pelnoria/apeapp/ui/Destination;", 0)),
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(StyledTextView.class, "rightImage", "getRightImage()Lcom/pelnoria/apeapp/ui/Destination;", 0)),
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(StyledTextView.class, "bottomImage", "getBottomImage()Lcom/pelnoria/apeapp/ui/Destination;", 0)),
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(StyledTextView.class, "leftImageWidth", "getLeftImageWidth()Ljava/lang/Integer;", 0)),
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(StyledTextView.class, "leftImageHeight", "getLeftImageHeight()Ljava/lang/Integer;", 0)),
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(StyledTextView.class, "topImageWidth", "getTopImageWidth()Ljava/lang/Integer;", 0)),
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(StyledTextView.class, "topImageHeight", "getTopImageHeight()Ljava/lang/Integer;", 0)),
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(StyledTextView.class, "rightImageWidth", "getRightImageWidth()Ljava/lang/Integer;", 0)),
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(StyledTextView.class, "rightImageHeight", "getRightImageHeight()Ljava/lang/Integer;", 0)),
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(StyledTextView.class, "bottomImageWidth", "getBottomImageWidth()Ljava/lang/Integer;", 0)),
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(StyledTextView.class, "bottomImageHeight", "getBottomImageHeight()Ljava/lang/Integer;", 0)),
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(StyledTextView.class, "leftMonochromeImageColor", "getLeftMonochromeImageColor()I", 0)),
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(StyledTextView.class, "topMonochromeImageColor", "getTopMonochromeImageColor()I", 0)),
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(StyledTextView.class, "rightMonochromeImageColor", "getRightMonochromeImageColor()I", 0)),
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(StyledTextView.class, "bottomMonochromeImageColor", "getBottomMonochromeImageColor()I", 0)),
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(StyledTextView.class, "fontSize", "getFontSize()I", 0)),
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(StyledTextView.class, "relativeFontSize", "getRelativeFontSize()F", 0)),
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(StyledTextView.class, "autoSize", "getAutoSize()Z", 0)),
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(StyledTextView.class, "color", "getColor()I", 0)),
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(StyledTextView.class, "bold", "getBold()Z", 0)),
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(StyledTextView.class, "italic", "getItalic()Z", 0)),
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(StyledTextView.class, "monospace", "getMonospace()Z", 0)),
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(StyledTextView.class, "textGravity", "getTextGravity()I", 0)),
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(StyledTextView.class, "ellipsize", "getEllipsize()Lcom/pelnoria/apeapp/ui/EllipsizeMode;", 0)),
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(StyledTextView.class, "multiline", "getMultiline()Z", 0)),
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(StyledTextView.class, "maxLines", "getMaxLines()I", 0))};

    /**
     * Callback run from onTextChanged with this widget, before textState emits; null means none.
     * onAttached does not call it.
     */
    private Function1<? super StyledTextView, Unit> onAttachListener;

    /**
     * The wrapped view; markupDelegate, delegateAlias and delegateCopy hold the same object, so
     * reading or writing through any of them reaches one view.
     */
    private final TextInputView delegate;

    /**
     * Observable over text built on StyledTextRef(this); onTextChanged emits its change signal.
     */
    private final MutableObservable<String> textState;

    private final TextInputView markupDelegate;

    /**
     * Image source per edge, all starting null; applyState skips loading a null image and passes a
     * null decoration for that edge.
     */
    private final ObservableProperty leftImage;
    private final ObservableProperty topImage;
    private final ObservableProperty rightImage;
    private final ObservableProperty bottomImage;

    /**
     * Requested left image width; null by default and passed to setDecorations unchanged, null
     * included. The other seven width and height fields work the same way for their edge.
     */
    private final ValueDelegate leftImageWidth;

    private final ValueDelegate leftImageHeight;

    private final ValueDelegate topImageWidth;

    private final ValueDelegate topImageHeight;

    private final ValueDelegate rightImageWidth;

    private final ValueDelegate rightImageHeight;

    private final ValueDelegate bottomImageWidth;

    private final ValueDelegate bottomImageHeight;

    /**
     * Tint passed to the image loader when the left image is loaded; seeded from Defaults, and a
     * change reloads the image through refresh. The other three tints match for their edges.
     */
    private final IntStateDelegate leftMonochromeImageColor;

    private final IntStateDelegate topMonochromeImageColor;

    private final IntStateDelegate rightMonochromeImageColor;

    private final IntStateDelegate bottomMonochromeImageColor;

    /**
     * Observable over markup built on MarkupRef(this); setMarkup writes the view's counter
     * directly rather than going through this state.
     */
    private final MutableObservable<CountProvider> markupState;

    /**
     * Backed by FontSizeRef bound to the view, so the value lives in the TextInputView; each
     * ObservableDelegate field below is likewise backed by a Ref bound to the view.
     */
    private final ObservableDelegate fontSize;

    private final ObservableDelegate relativeFontSize;

    private final ObservableDelegate autoSize;

    private final ObservableDelegate color;

    private final ObservableDelegate bold;

    private final ObservableDelegate italic;

    private final ObservableDelegate monospace;

    private final ObservableDelegate textGravity;

    private final ObservableDelegate ellipsize;

    private final ObservableDelegate multiline;

    private final ObservableDelegate maxLines;

    private final TextInputView delegateAlias;

    private final TextInputView delegateCopy;

    /**
     * Initialisation order matters: delegate is stored before the Refs bound to it and to this are
     * built; image states start null with one refresh handler each, tints start from Defaults, and
     * styling properties bind their Refs to delegate.
     */
    public StyledTextView(TextInputView delegate) {
        super(delegate);
        this.delegate = delegate;
        this.textState = ObservableFactoryKt.createFlowProperty(new StyledTextRef(this));
        this.markupDelegate = delegate;
        this.leftImage = ValueStates.pairState(this, null, LeftImageChanged.INSTANCE);
        this.topImage = ValueStates.pairState(this, null, TopImageChanged.INSTANCE);
        this.rightImage = ValueStates.pairState(this, null, RightImageChanged.INSTANCE);
        this.bottomImage = ValueStates.pairState(this, null, BottomImageChanged.INSTANCE);
        this.leftImageWidth = ComponentFactoryKt.createValueProperty(this, null, LeftImageWidthChanged.INSTANCE);
        this.leftImageHeight = ComponentFactoryKt.createValueProperty(this, null, LeftImageHeightChanged.INSTANCE);
        this.topImageWidth = ComponentFactoryKt.createValueProperty(this, null, TopImageWidthChanged.INSTANCE);
        this.topImageHeight = ComponentFactoryKt.createValueProperty(this, null, TopImageHeightChanged.INSTANCE);
        this.rightImageWidth = ComponentFactoryKt.createValueProperty(this, null, RightImageWidthChanged.INSTANCE);
        this.rightImageHeight = ComponentFactoryKt.createValueProperty(this, null, RightImageHeightChanged.INSTANCE);
        this.bottomImageWidth = ComponentFactoryKt.createValueProperty(this, null, BottomImageWidthChanged.INSTANCE);
        this.bottomImageHeight = ComponentFactoryKt.createValueProperty(this, null, BottomImageHeightChanged.INSTANCE);
        this.leftMonochromeImageColor = ComponentFactoryKt.createIntProperty(this, StyledTextView.Defaults.INSTANCE.getDefaultLeftMonochromeColor(), LeftMonochromeImageColorChanged.INSTANCE);
        this.topMonochromeImageColor = ComponentFactoryKt.createIntProperty(this, StyledTextView.Defaults.INSTANCE.getDefaultTopMonochromeColor(), TopMonochromeImageColorChanged.INSTANCE);
        this.rightMonochromeImageColor = ComponentFactoryKt.createIntProperty(this, StyledTextView.Defaults.INSTANCE.getDefaultRightMonochromeColor(), RightMonochromeImageColorChanged.INSTANCE);
        this.bottomMonochromeImageColor = ComponentFactoryKt.createIntProperty(this, StyledTextView.Defaults.INSTANCE.getDefaultBottomMonochromeColor(), BottomMonochromeImageColorChanged.INSTANCE);
        this.markupState = ObservableFactoryKt.createFlowProperty(new MarkupRef(this));
        // All eleven styling properties are built the same way and differ only in their Ref, so
        // adding one needs a new Ref class, a new delegatedProperties entry and accessors that use
        // its index.
        this.fontSize = DelegateFactory.observableWithDefaults(this, new FontSizeRef(delegate), null, 2, null);
        this.relativeFontSize  = DelegateFactory.observableWithDefaults( this, new RelativeFontSizeRef(delegate), null, 2, null);
        this.autoSize = DelegateFactory.observableWithDefaults(this, new AutoSizeRef(delegate), null, 2, null);
        this.color = DelegateFactory.observableWithDefaults(this, new ColorRef(delegate), null, 2, null);
        this.bold = DelegateFactory.observableWithDefaults(this, new BoldRef(delegate), null, 2, null);
        this.italic = DelegateFactory.observableWithDefaults(this, new ItalicRef(delegate), null, 2, null);
        this.monospace = DelegateFactory.observableWithDefaults(this, new MonospaceRef(delegate), null, 2, null);
        this.textGravity = DelegateFactory.observableWithDefaults(this, new TextGravityRef(delegate), null, 2, null);
        this.ellipsize = DelegateFactory.observableWithDefaults(this, new EllipsizeRef(delegate), null, 2, null);
        this.multiline = DelegateFactory.observableWithDefaults(this, new ViewMultilineRef(delegate), null, 2, null);
        this.maxLines = DelegateFactory.observableWithDefaults(this, new ViewMaxLinesRef(delegate), null, 2, null);
        this.delegateAlias = delegate;
        this.delegateCopy = delegate;
    }

    /**
     * Writes the inverse flag straight to the view, so setSingleLine(true) calls
     * setMultiline(false); unlike setMultiline it bypasses the multiline property object.
     */
    public final void setSingleLine(boolean singleLine) {
        this.delegateAlias.setMultiline(!singleLine);
    }

    public final void setOnAttachListener(Function1<? super StyledTextView, Unit> l) {
        // Replaces any earlier listener; passing null removes it.
        this.onAttachListener = l;
    }

    /**
     * Use 1.0 for the default font size.
     */
    public final void setRelativeFontSize(float f) {
        // Entry 17 of delegatedProperties is relativeFontSize.
        this.relativeFontSize.setValue(this, delegatedProperties[17], f);
    }

    public final void setMarkup(CountProvider markup) {
        // Goes straight to the view's counter, which getMarkup reads back; markupState emits
        // nothing here.
        this.markupDelegate.setCounter(markup);
    }

    public final void setAutoSize(boolean autoSize) {
        this.autoSize.setValue(this, delegatedProperties[18], autoSize);
    }

    public final void setBold(boolean bold) {
        this.bold.setValue(this, delegatedProperties[20], bold);
    }

    public final void setItalic(boolean italic) {
        this.italic.setValue(this, delegatedProperties[21], italic);
    }

    public final void setMonospace(boolean z) {
        this.monospace.setValue(this, delegatedProperties[22], z);
    }

    public final void setTextGravity(int i2) {
        this.textGravity.setValue(this, delegatedProperties[23], i2);
    }

    public final void setEllipsize(EllipsizeMode value) {
        this.ellipsize.setValue(this, delegatedProperties[24], value);
    }

    public void onTextChanged() {
        // The listener runs before observers of textState are signalled.
        Function1<? super StyledTextView, Unit> l = this.onAttachListener;
        if (l != null) {
            l.invoke(this);
        }
        EmittersKt.emitUnit(this.textState.getOnChanged());
    }

    public final void setLeftImage(Destination value) {
        // Assigning through the pair state triggers LeftImageChanged, which re-applies all
        // decorations, not only the left one.
        this.leftImage.setValue(this, delegatedProperties[0], value);
    }

    public final void setLeftMonochromeImageColor(int i2) {
        this.leftMonochromeImageColor.setValue(this, delegatedProperties[12], i2);
    }

    public final int getLeftMonochromeImageColor() {
        return this.leftMonochromeImageColor.getValue(this, delegatedProperties[12]);
    }

    public final Destination getLeftImage() {
        // Null when no left image is set.
        return (Destination) this.leftImage.getValue(this, delegatedProperties[0]);
    }

    public final void setRightImage(Destination value) {
        this.rightImage.setValue(this, delegatedProperties[2], value);
    }

    public final void setRightMonochromeImageColor(int i2) {
        this.rightMonochromeImageColor.setValue(this, delegatedProperties[14], i2);
    }

    public final int getRightMonochromeImageColor() {
        return this.rightMonochromeImageColor.getValue(this, delegatedProperties[14]);
    }

    public final Destination getRightImage() {
        return (Destination) this.rightImage.getValue(this, delegatedProperties[2]);
    }

    public final void setTopMonochromeImageColor(int i2) {
        this.topMonochromeImageColor.setValue(this, delegatedProperties[13], i2);
    }

    public final int getTopMonochromeImageColor() {
        return this.topMonochromeImageColor.getValue(this, delegatedProperties[13]);
    }

    public final Destination getTopImage() {
        return (Destination) this.topImage.getValue(this, delegatedProperties[1]);
    }

    public final void setBottomMonochromeImageColor(int i2) {
        this.bottomMonochromeImageColor.setValue(this, delegatedProperties[15], i2);
    }

    public final int getBottomMonochromeImageColor() {
        return this.bottomMonochromeImageColor.getValue(this, delegatedProperties[15]);
    }

    public final Destination getBottomImage() {
        return (Destination) this.bottomImage.getValue(this, delegatedProperties[3]);
    }

    public final void setFontSize(int size) {
        // Entry 16 of delegatedProperties is fontSize.
        this.fontSize.setValue(this, delegatedProperties[16], size);
    }

    public final Integer getLeftImageWidth() {
        // Null when no width is set; applyState then passes null for that slot.
        return (Integer) this.leftImageWidth.getValue(this, delegatedProperties[4]);
    }

    public final Integer getLeftImageHeight() {
        return (Integer) this.leftImageHeight.getValue(this, delegatedProperties[5]);
    }

    public final Integer getTopImageWidth() {
        return (Integer) this.topImageWidth.getValue(this, delegatedProperties[6]);
    }

    public final Integer getTopImageHeight() {
        return (Integer) this.topImageHeight.getValue(this, delegatedProperties[7]);
    }

    public final Integer getRightImageWidth() {
        return (Integer) this.rightImageWidth.getValue(this, delegatedProperties[8]);
    }

    public final Integer getRightImageHeight() {
        return (Integer) this.rightImageHeight.getValue(this, delegatedProperties[9]);
    }

    public final Integer getBottomImageWidth() {
        return (Integer) this.bottomImageWidth.getValue(this, delegatedProperties[10]);
    }

    public final Integer getBottomImageHeight() {
        return (Integer) this.bottomImageHeight.getValue(this, delegatedProperties[11]);
    }

    @Override
    public void onAttached() {
        // Trace text is built only when invoke runs and shows this widget's toString.
        final class ThisMessage extends Lambda<String> implements Function0<String> {
            @Override
            public final String invoke() {
                return "this=" + StyledTextView.this;
            }

            ThisMessage() {
                super(0);
            }
        }

        Log2.INSTANCE.trace(new ThisMessage());

        // super.onAttached finishes the base attach work before applyState loads images and sets
        // decorations on the view.
        super.onAttached();

        applyState();

    }

    private final void applyState() {
        // Same TextInputView the constructor passed to the base class.
        TextInputView textInput = (TextInputView) getDelegate();

        // Each edge follows this pattern: no image means no loader call and a null decoration,
        // while width and height are read regardless and passed even when the image is null.
        Destination leftImage = this.getLeftImage();
        DecodedImage leftImageDecoded = null;
        if (leftImage != null) {
            leftImageDecoded = this.loadImage(leftImage, this.getLeftMonochromeImageColor());
        }

        Integer leftImageWidth = this.getLeftImageWidth();
        Integer leftImageHeight = this.getLeftImageHeight();

        Destination topImage = this.getTopImage();
        DecodedImage topImageDecoded = null;
        if (topImage != null) {
            topImageDecoded = this.loadImage(topImage, this.getTopMonochromeImageColor());
        }

        Integer topImageWidth = this.getTopImageWidth();
        Integer topImageHeight = this.getTopImageHeight();

        Destination rightImage = this.getRightImage();
        DecodedImage rightImageDecoded = null;
        if (rightImage != null) {
            rightImageDecoded = this.loadImage(rightImage, this.getRightMonochromeImageColor());
        }

        Integer rightImageWidth = this.getRightImageWidth();
        Integer rightImageHeight = this.getRightImageHeight();

        Destination bottomImage = this.getBottomImage();
        DecodedImage bottomImageDecoded = null;
        if (bottomImage != null) {
            bottomImageDecoded = this.loadImage(bottomImage, this.getBottomMonochromeImageColor());
        }

        Integer bottomImageWidth = this.getBottomImageWidth();
        Integer bottomImageHeight = this.getBottomImageHeight();

        // One call sets all four edges in left, top, right, bottom order, each as image, width,
        // height. Example: only a left image with width 24 and no height gives (img, 24, null,
        // null, null, null, null, null, null, null, null, null).
        textInput.setDecorations(leftImageDecoded, leftImageWidth, leftImageHeight, topImageDecoded, topImageWidth, topImageHeight, rightImageDecoded, rightImageWidth, rightImageHeight, bottomImageDecoded, bottomImageWidth, bottomImageHeight);
    }

    /**
     * Returns null instead of throwing when the loader throws any Exception, so one bad image
     * leaves the other edges intact; the failure is logged at debug level with CannotLoadMessage.
     */
    private final DecodedImage loadImage(Destination image, int monochromeColor) {
        DecodedImage decodedImage;
        try {
            decodedImage = getApp().getImageLoader().loadAt(image, monochromeColor);
        } catch (Exception e) {
            Log2.INSTANCE.debug(new CannotLoadMessage(image, e));
            decodedImage = null;
        }
        return decodedImage;
    }

    public final void setOnSubmit(Function0<Unit> a2) {
        // delegateCopy is the same view as delegate.
        this.delegateCopy.setOnSubmit(a2);
    }

    public final void setText(String text) {
        // Writes directly to the view and emits nothing itself; textState observers are signalled
        // through onTextChanged.
        this.delegate.setText(text);
    }

    public final String getText() {
        return this.delegate.getText();
    }

    public final MutableObservable<String> getTextState() {
        return this.textState;
    }

    public final CountProvider getMarkup() {
        return this.markupDelegate.getCounter();
    }

    public final MutableObservable<CountProvider> getMarkupState() {
        return this.markupState;
    }

    public final void setColor(int i2) {
        this.color.setValue(this, delegatedProperties[19], i2);
    }

    public final void setMinEms(int i2) {
        ((TextInputView) getDelegate()).setMinEms(i2);
    }

    public final void setMaxEms(int i2) {
        ((TextInputView) getDelegate()).setMaxEms(i2);
    }

    public final void setMultiline(boolean z) {
        this.multiline.setValue(this, delegatedProperties[25], z);
    }

    public final void setEllipsizeMiddle() {
        // setEllipsizeMarquee and setEllipsizeEnd below follow the same pattern with their own
        // modes.
        setEllipsize(EllipsizeMode.MIDDLE);
    }

    public final void setEllipsizeMarquee() {
        setEllipsize(EllipsizeMode.MARQUEE);
    }

    public final void setEllipsizeEnd() {
        setEllipsize(EllipsizeMode.END);
    }

    public final int getMaxLines() {
        // The delegate yields a boxed value; going through Number accepts any numeric box before
        // narrowing to int.
        return ((Number) this.maxLines.getValue(this, delegatedProperties[26])).intValue();
    }

    public final boolean getMultiline() {
        // Unboxing throws NullPointerException if the delegate returns null.
        return (Boolean) this.multiline.getValue(this, delegatedProperties[25]);
    }

    public final void setMaxLines(int i2) {
        this.maxLines.setValue(this, delegatedProperties[26], i2);
    }

    /**
     * Called by the image property change handlers to re-apply the image decorations.
     */
    public static final void refresh(StyledTextView styledTextView) {
        // Every call reloads each set image, so changing several image properties in a row runs
        // one full reload per change.
        styledTextView.applyState();
    }

    /**
     * Singleton of default values read through INSTANCE; the constructor uses the four monochrome
     * defaults to seed the tint properties.
     */
    public static final class Defaults {
        private Defaults() {}

        public final float getDefaultRelativeFontSize() {
            return StyledTextView.Defaults.defaultRelativeFontSize;
        }

        public final boolean isDefaultAutoSize() {
            return StyledTextView.Defaults.defaultAutoSize;
        }

        public final int getDefaultColor() {
            return StyledTextView.Defaults.defaultColor;
        }

        public final boolean isDefaultBold() {
            return StyledTextView.Defaults.defaultBold;
        }

        public final boolean isDefaultItalic() {
            return StyledTextView.Defaults.defaultItalic;
        }

        public final boolean isDefaultMonospace() {
            return StyledTextView.Defaults.defaultMonospace;
        }

        public final int getDefaultTextGravity() {
            return StyledTextView.Defaults.defaultTextGravity;
        }

        public final EllipsizeMode getDefaultEllipsize() {
            return StyledTextView.Defaults.defaultEllipsize;
        }

        public final boolean isDefaultMultiline() {
            return StyledTextView.Defaults.defaultMultiline;
        }

        public final int getDefaultMaxLines() {
            return StyledTextView.Defaults.defaultMaxLines;
        }

        public final int getDefaultLeftMonochromeColor() {
            return StyledTextView.Defaults.defaultLeftMonochromeColor;
        }

        public final int getDefaultTopMonochromeColor() {
            return StyledTextView.Defaults.defaultTopMonochromeColor;
        }

        public final int getDefaultRightMonochromeColor() {
            return StyledTextView.Defaults.defaultRightMonochromeColor;
        }

        public final int getDefaultBottomMonochromeColor() {
            return StyledTextView.Defaults.defaultBottomMonochromeColor;
        }

        public final int getDefaultFontSize() {
            return StyledTextView.Defaults.defaultFontSize;
        }

        public final boolean isDefaultExtraFlag() {
            return StyledTextView.Defaults.defaultExtraFlag;
        }

        private static final int defaultFontSize = 14;

        private static final float defaultRelativeFontSize = 1.0f;

        private static final int defaultColor = -16777216;

        private static final boolean defaultBold = false;

        private static final boolean defaultItalic = false;

        private static final boolean defaultMonospace = false;

        /**
         * Bitwise OR of two LayoutFlags values, so the default gravity carries both flags at once.
         */
        private static final int defaultTextGravity = LayoutFlags.INSTANCE.getTop() | LayoutFlags.INSTANCE.getStart();

        private static final boolean defaultMultiline = false;

        /**
         * Largest int value, the highest line cap an int can hold.
         */
        private static final int defaultMaxLines = Integer.MAX_VALUE;

        private static final int defaultLeftMonochromeColor = -16777216;

        private static final int defaultTopMonochromeColor = -16777216;

        private static final int defaultRightMonochromeColor = -16777216;

        private static final int defaultBottomMonochromeColor = -16777216;

        private static final EllipsizeMode defaultEllipsize = EllipsizeMode.NONE;

        private static final boolean defaultAutoSize = false;
        private static final boolean defaultExtraFlag = false;

        public static final StyledTextView.Defaults INSTANCE = new StyledTextView.Defaults();
    }
}
