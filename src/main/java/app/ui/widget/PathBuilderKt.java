/*
 * Makes a PathBuilder on a fresh transform from the scoped object's app.
 */
package app.ui.widget;

public final class PathBuilderKt {
    public static final PathBuilder createPathBuilder(AppScoped $this$createPathBuilder) {
        return new PathBuilder($this$createPathBuilder.getApp());
    }
}
