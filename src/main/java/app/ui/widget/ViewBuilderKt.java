/*
 * Runs a block against the app's builder, then builds from it, so whatever the block configured is
 * what build works from.
 */
package app.ui.widget;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ViewBuilderKt {
    public static final CountProvider buildView(App $this$buildView, Function1<? super ViewBuilder, Unit> builder) {
        ViewBuilder viewBuilder = $this$buildView.getMessages();
        builder.invoke(viewBuilder);
        return viewBuilder.build();
    }

    /**
     * Same, for anything app-scoped, through its app.
     */
    public static final CountProvider buildViewFor(AppScoped scoped, Function1<? super ViewBuilder, Unit> builder) {
        return buildView(scoped.getApp(), builder);
    }
}
