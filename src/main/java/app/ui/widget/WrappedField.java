/*
 * Widget over a TextHolder taken from the app's widget factory. setText and setValidator forward
 * straight to that holder, and both stored fields refer to the same object.
 */
package app.ui.widget;

import kotlin.jvm.functions.Function1;

public class WrappedField extends Widget2 {

    private final TextHolder holder;
    private final TextHolder delegate;

    private WrappedField(TextHolder holder) {
        super(holder);
        this.holder = holder;
        this.delegate = holder;
    }

    private TextHolder getHolder() {
        return this.holder;
    }

    public WrappedField(App app) {
        this(app.getWidgetFactory().getTextHolder());
    }

    public final void setValidator(Function1<? super String, Boolean> validator) {
        this.holder.setValidator(validator);
    }

    public final void setText(String text) {
        this.getHolder().setText2(text);
    }
}
