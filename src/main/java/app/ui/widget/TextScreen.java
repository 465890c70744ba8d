package app.ui.widget;

public class TextScreen extends ConfirmDialog {
    private final TextRenderer textRenderer;

    public TextScreen(App app) {
        super(app);
        setButtonType(ButtonType.OK);
        StyledTextView createStyledText = ComponentFactory.createTextRenderer(this);
        createStyledText.setMultiline(true);
        // The cast throws ClassCastException unless add returns a TextRenderer for this
        // styled text.
        this.textRenderer = (TextRenderer) add(createStyledText);
    }

    public final void setText(String text) {
        this.textRenderer.setText(text);
    }
}
