package app.ui.widget;

/**
 * Creates an empty Path2 on the scope's app.
 */
public final class TextPathFactory {
    private TextPathFactory() {
    }

    public static final Path2 createPath(AppScoped scope) {
        return new Path2(scope.getApp());
    }
}
