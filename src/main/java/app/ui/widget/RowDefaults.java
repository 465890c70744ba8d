/*
 * Linear container built on the app's row widget. Its companion reports false as the default
 * visibility.
 */
package app.ui.widget;

public class RowDefaults extends LinearContainer {
    public static final class Companion {
        private static final boolean defaultVisible = false;
        public static final Companion INSTANCE = new Companion();

        private Companion() {
        }

        public final boolean getDefaultVisible() {
            return defaultVisible;
        }
    }

    /**
     * Private, so instances come only from the App constructor below, which supplies the owner.
     */
    private RowDefaults(Widget owner) {
        super(owner);
    }

    public RowDefaults(App app) {
        this(app.getWidgetFactory().getRowWidget());
    }
}
