package app.ui.widget;

/**
 * The platform clipboard, plain text only.
 */
public interface ClipboardProvider {
    /**
     * The clipboard's text, or null when it holds none.
     */
    String getText();

    /**
     * Puts text on the clipboard; label describes it to the user.
     */
    void setText(String label, String text);
}
