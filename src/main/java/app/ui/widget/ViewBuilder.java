/*
 * Builder contract with configure, animation and readiness hooks, a value setter, and build
 * producing a CountProvider.
 */
package app.ui.widget;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface ViewBuilder {
    CountProvider build();

    void configure(Function1<? super ViewBuilder, Unit> function1);

    void animateTo(int i, Function1<? super ViewBuilder, Unit> function1);

    void animateScale(float f, Function1<? super ViewBuilder, Unit> function1);

    void onReady(Function1<? super ViewBuilder, Unit> function1);

    void setValue(Object obj);
}
