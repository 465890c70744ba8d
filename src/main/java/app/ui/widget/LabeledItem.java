/*
 * Shows an optional image followed by optional text inside an inner linear container set to wrap
 * content. Each child is created when its value becomes non-null and detached when it becomes
 * null. getImage and getText read straight from those children. setImage and setText compare with
 * them first and, after changing them, fire the matching observable's change event. Attach
 * callbacks run when a child is created, and also when the callback is set if the child already
 * exists. An ellipsize mode, END by default, is held in a delegate and applied to the text child
 * when that child is created and whenever the mode changes.
 */
package app.ui.widget;

import app.ui.style.ComponentFactoryKt;
import app.ui.style.Style;
import app.ui.style.ValueDelegate;
import com.pelnoria.apeapp.core.events.EmittersKt;
import com.pelnoria.apeapp.core.observable2.MutableObservable;
import com.pelnoria.apeapp.core.observable2.ObservableFactoryKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public class LabeledItem extends ContainerWrapper {
    /**
     * Metadata passed to the ellipsize delegate; index 0 is the ellipsize property.
     */
    static final KProperty<Object>[] PROPERTIES =
            new KProperty[] {Reflection.mutableProperty1(new MutablePropertyReference1Impl(LabeledItem.class, "ellipsize", "getEllipsize()Lcom/pelnoria/apeapp/ui/EllipsizeMode;", 0))};

    private final MutableObservable<String> textProperty;

    /**
     * Delegate holding the ellipsize mode, read through getEllipsize2.
     */
    private final ValueDelegate inner2;

    private final MutableObservable<Destination> imageProperty;

    private final LinearContainer inner;

    /**
     * Run on the image child when it is created or when this callback is set.
     */
    private Function1<? super Screen, Unit> onOuterAttached;

    /**
     * Run on the text child when it is created or when this callback is set.
     */
    private Function1<? super TextRenderer, Unit> onInnerAttached;

    public LabeledItem(final App app) {
        super(app);
        this.textProperty = ObservableFactoryKt.createFlowProperty(new ItemTextProperty(this));
        // The ellipsize value starts from the companion default, and each change runs
        // EllipsizeChangeHandler, which reapplies it to the text child.
        this.inner2 = ComponentFactoryKt.createValueProperty(this, Companion.INSTANCE.getDefaultEllipsize(), EllipsizeChangeHandler.INSTANCE);
        this.imageProperty = ObservableFactoryKt.createFlowProperty(new ImageProperty(this));
        this.inner = add(ComponentFactory.createLinearContainer(this));
        setWrapContent(true);
    }

    // The image, when present, is the first child of the inner container.
    private final Screen firstChildSlot() {
        final Object child = CollectionsKt.firstOrNull(this.inner.getChildren());
        return (child instanceof Screen) ? (Screen)child : null;
    }

    // The text, when present, is the last child of the inner container.
    private final TextRenderer lastChildSlot() {
        final Object child = CollectionsKt.lastOrNull(this.inner.getChildren());
        return (child instanceof TextRenderer) ? (TextRenderer)child : null;
    }

    /**
     * Removes the four button size styles and then adds the given one, so of those four only the
     * given style remains.
     */
    private final void setState(final Style style) {
        this.getStyles().remove(Style.Companion.getButtonSmall());
        this.getStyles().remove(Style.Companion.getButtonMedium());
        this.getStyles().remove(Style.Companion.getButtonLarge());
        this.getStyles().remove(Style.Companion.getButtonExtraLarge());
        this.getStyles().add(style);
    }

    /**
     * Does nothing while there is no text child. setText calls it right after creating one, so the
     * new child picks up the current mode.
     */
    private final void applyEllipsize() {
        final StyledTextView view = lastChildSlot();
        if (view != null) {
            view.setEllipsize(this.getEllipsize2());
        }
    }

    public final Destination getImage() {
        final Screen screen = firstChildSlot();
        return (screen != null) ? screen.getImage() : null;
    }

    public final MutableObservable<Destination> getImageProperty() {
        return this.imageProperty;
    }

    public final String getText() {
        final StyledTextView view = lastChildSlot();
        return (view != null) ? view.getText() : null;
    }

    public final MutableObservable<String> getTextProperty() {
        return this.textProperty;
    }

    /**
     * useStartEllipsis, useEndEllipsis and useNoEllipsis only swap the large, medium and small
     * size styles through setState; they leave the ellipsize value unchanged.
     */
    public final void useStartEllipsis() {
        this.setState(Style.Companion.getButtonLarge());
    }

    public final EllipsizeMode getEllipsize2() {
        return (EllipsizeMode)this.inner2.getValue(this, LabeledItem.PROPERTIES[0]);
    }

    public final void useEndEllipsis() {
        this.setState(Style.Companion.getButtonMedium());
    }

    /**
     * Also runs the callback at once on an existing image child, so it covers both the current
     * child and later ones. Passing null just clears it.
     */
    public final void setOnOuterAttached(final Function1<? super Screen, Unit> onOuterAttached) {
        this.onOuterAttached = onOuterAttached;
        final Screen screen = firstChildSlot();
        if (screen != null && onOuterAttached != null) {
            onOuterAttached.invoke(screen);
        }
    }

    public final void setOnInnerAttached(final Function1<? super TextRenderer, Unit> onInnerAttached) {
        this.onInnerAttached = onInnerAttached;
        final TextRenderer lastChildSlot = lastChildSlot();
        if (lastChildSlot != null && onInnerAttached != null) {
            onInnerAttached.invoke(lastChildSlot);
        }
    }

    /**
     * An equal image returns early with no event. Null clears the image and detaches the child. A
     * non-null image creates and inserts the child when it is missing, runs onOuterAttached on it,
     * and then sets the image. Both of these paths end by firing imageProperty's change event.
     */
    public final void setImage(final Destination image) {
        if (Intrinsics.areEqual(image, this.getImage())) {
            return;
        }
        if (image == null) {
            final Screen screen = firstChildSlot();
            if (screen != null) {
                screen.setImage(null);
            }
            final Widget2 widget2 = firstChildSlot();
            if (widget2 != null) {
                widget2.detach();
            }
        }
        else {
            if (firstChildSlot() == null) {
                final Screen screen2 = ComponentFactory.createScreen(this);
                // The image always goes in front of the text.
                this.inner.insert(0, screen2);
                if (this.onOuterAttached != null) {
                    final Function1<? super Screen, Unit> onOuterAttached = this.onOuterAttached;
                    if (onOuterAttached != null) {
                        onOuterAttached.invoke(this.firstChildSlot());
                    }
                }
            }
            this.firstChildSlot().setImage(image);
        }
        EmittersKt.emitUnit(this.imageProperty.getOnChanged());
    }

    public final void useNoEllipsis() {
        this.setState(Style.Companion.getButtonSmall());
    }

    /**
     * Mirrors setImage. Equal text returns silently and null detaches the text child. Non-null
     * text creates a bold text child at the end when one is missing, then sets the text and fires
     * textProperty's change event.
     */
    public final void setText(final String text) {
        if (Intrinsics.areEqual(text, this.getText())) {
            return;
        }
        if (text == null) {
            final Widget2 widget2 = lastChildSlot();
            if (widget2 != null) {
                widget2.detach();
            }
        }
        else {
            if (lastChildSlot() == null) {
                final StyledTextView styledTextView = ComponentFactory.createTextRenderer(this.inner);
                styledTextView.setBold(true);
                this.inner.add(styledTextView);
                // Applied before the attach callback, so the callback sees the current mode.
                this.applyEllipsize();
                if (this.onInnerAttached != null) {
                    final Function1<? super TextRenderer, Unit> onInnerAttached = this.onInnerAttached;
                    if (onInnerAttached != null) {
                        onInnerAttached.invoke(this.lastChildSlot());
                    }
                }
            }
            this.lastChildSlot().setText(text);
        }
        EmittersKt.emitUnit(this.textProperty.getOnChanged());
    }

    /**
     * Static entry that EllipsizeChangeHandler uses to reach the private method.
     */
    public static final void applyEllipsize(final LabeledItem labeledItem) {
        labeledItem.applyEllipsize();
    }

    /**
     * Holds the default ellipsize mode, END, that each new LabeledItem starts from.
     */
    public static final class Companion {
        public static final Companion INSTANCE = new Companion();
        private static EllipsizeMode defaultEllipsize = EllipsizeMode.END;

        private Companion() {
        }

        public final EllipsizeMode getDefaultEllipsize() {
            return defaultEllipsize;
        }
    }
}
