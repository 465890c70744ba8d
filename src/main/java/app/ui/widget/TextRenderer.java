/*
 * Styled text view whose base view comes from the app's widget factory.
 */
package app.ui.widget;

public class TextRenderer extends StyledTextView {
    private TextRenderer(TextInputView baseView) {
        super(baseView);
    }

    public TextRenderer(App app) {
        this(app.getWidgetFactory().createView());
    }
}
