/*
 * Target whose text and input validator WrappedField sets.
 */
package app.ui.widget;

import kotlin.jvm.functions.Function1;

public interface TextHolder extends TargetBase {

    void setText2(String text);

    void setValidator(Function1<? super String, Boolean> validator);
}
