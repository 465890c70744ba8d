/*
 * Wraps a theme spec that the app's stylesheet builds from a decoded image, and keeps that image.
 */
package ui.ripple.spec;

import app.ui.widget.App;
import app.ui.widget.DecodedImage;

public final class ThemedRippleSpec extends RippleSpec {
    private final DecodedImage		target;

    public ThemedRippleSpec(App app, DecodedImage target) {
        super(app.getStyleSheet().createTheme(target));
        this.target = target;
    }
}
