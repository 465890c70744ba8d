package app.ui.widget;

/**
 * The size a parent offers a widget when measuring: a width and a height, each with its mode.
 */
public abstract class SizeSpec {
    public abstract int getWidth();

    public abstract Mode getWidthMode();

    public abstract int getHeight();

    public abstract Mode getHeightMode();

    public enum Mode {
        UNSPECIFIED,
        EXACTLY,
        AT_MOST;

        public static final Companion Companion = new Companion();

        public static final class Companion {
            private Companion() {
            }
        }
    }
}
