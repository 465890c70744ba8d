/*
 * Builds a solid node through the app's stylesheet, but only when isSupported reports the
 * stylesheet enabled; otherwise construction throws UnsupportedOperationException. The static
 * Companion factory answers isSupported, which the style classes check before choosing a ripple
 * background. It also performs the checked creation for the constructor.
 */
package ui.ripple.spec;

import app.ui.widget.App;
import ui.ripple.spec.api.SolidNode;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class RippleDrawableSpec extends RippleSpec {
    public static final Factory		Companion = new Factory(null);

    public static final class Factory {
        private Factory() {
        }

        public static final SolidNode create(Factory factory, App app, int color) {
            return factory.createChecked(app, color);
        }

        private final SolidNode createChecked(App app, int color) {
            if (isSupported(app)) {
                return app.getStyleSheet().createSpec(color);
            }
            throw new UnsupportedOperationException(
                    "RippleDrawable is unsupported on this platform (only create a RippleDrawable if RippleDrawable.isSupported is true)");
        }

        public final boolean isSupported(App app) {
            return app.getStyleSheet().isEnabled();
        }

        /**
         * Public entry that ignores its marker and only delegates to the private constructor.
         */
        public Factory(DefaultConstructorMarker marker) {
            this();
        }
    }

    public RippleDrawableSpec(App app, int color) {
        super(Factory.create(Companion, app, color));
    }
}
