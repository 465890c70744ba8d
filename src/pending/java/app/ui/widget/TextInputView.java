package app.ui.widget;

/**
 * Text input target with line, size, cursor, selection and keyboard settings.
 */
public interface TextInputView extends TargetBase {
    void setSingleLine(boolean value);
    void setAllCaps(boolean value);
    void setText(String value);
    String getText();
    void setKeyboard(EllipsizeMode inputType);
    void setTextScale(float scale);
    float getTextSize();
    void setOnSubmit(kotlin.jvm.functions.Function0<kotlin.Unit> action);
    EllipsizeMode getKeyboard();
    /**
     * Takes an image and an optional width and height for each side, in left, top, right, bottom
     * order.
     */
    void setDecorations(DecodedImage left, Integer leftWidth, Integer leftHeight, DecodedImage top, Integer topWidth, Integer topHeight,
                        DecodedImage right, Integer rightWidth, Integer rightHeight, DecodedImage bottom, Integer bottomWidth, Integer bottomHeight);
    void setShowKeyboard(boolean value);
    boolean isWrapped();
    void setMinLines(int value);
    int getMinLines();
    void setMaxEms(int value);
    boolean isSelectable();
    void setAutoFocus(boolean value);
    boolean getMultiline();
    int getSelectionStart();
    void setCursorPosition(int value);
    int getCursorPosition();
    boolean isFocused();
    void setEditable(boolean value);
    boolean isPasswordField();
    void setMinEms(int value);
    void setMaxLines(int value);
    void setLayoutFlags(int flags);
    void setMultiline(boolean value);
    int getMaxLines();
    /**
     * Provider whose count is used as this input's counter.
     */
    void setCounter(CountProvider count);
    CountProvider getCounter();
}
