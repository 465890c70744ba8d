/*
 * Platform text-entry contract behind TextField, adding focus, input type, capitalization, hint,
 * select-all and validator control to TextInputView.
 */
package app.ui.widget;

import kotlin.jvm.functions.Function3;

public interface TextInput extends TextInputView {
    void clearFocus();

    InputType getInputType();

    boolean isSelectAllOnFocus();

    void setCapitalization(Capitalization capitalization);

    void setInputType(InputType inputType);

    void setHint(String hint);

    void setSelectAllOnFocus(boolean z);

    void setValidator(Function3<? super TextField, ? super Capitalization, ? super KeyEvent2, Boolean> validator);
}
