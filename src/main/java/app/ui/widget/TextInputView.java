package app.ui.widget;

/**
 * The platform peer of a text widget: the text (or a counter), its font and colour, line handling
 * and the images drawn at its four sides.
 */
public interface TextInputView extends TargetBase {
    String getText();

    void setText(String value);

    CountProvider getCounter();

    void setCounter(CountProvider count);

    int getFontSize();

    void setFontSize(int fontSize);

    float getRelativeFontSize();

    void setRelativeFontSize(float relativeFontSize);

    boolean getAutoSize();

    void setAutoSize(boolean autoSize);

    int getColor();

    void setColor(int color);

    boolean getBold();

    void setBold(boolean bold);

    boolean getItalic();

    void setItalic(boolean italic);

    boolean getMonospace();

    void setMonospace(boolean monospace);

    EllipsizeMode getEllipsize();

    void setEllipsize(EllipsizeMode ellipsize);

    boolean isPassword();

    void setPassword(boolean password);

    int getTextGravity();

    void setTextGravity(int gravity);

    boolean getMultiline();

    void setMultiline(boolean multiline);

    int getMaxLines();

    void setMaxLines(int maxLines);

    void setMinEms(int ems);

    void setMaxEms(int ems);

    /**
     * Runs when the image at the end of the text is tapped.
     */
    void setOnSubmit(kotlin.jvm.functions.Function0<kotlin.Unit> action);

    void setDecorations(DecodedImage left, Integer leftWidth, Integer leftHeight, DecodedImage top, Integer topWidth, Integer topHeight,
                        DecodedImage right, Integer rightWidth, Integer rightHeight, DecodedImage bottom, Integer bottomWidth, Integer bottomHeight);
}
