/*
 * Wraps a colour spec that the app's stylesheet builds for one colour int, and keeps that int for
 * getColor.
 */
package ui.ripple.spec;

import app.ui.widget.App;

public final class ColorRippleSpec extends RippleSpec {
    private final int				color;

    public ColorRippleSpec(App app, int color) {
        super(app.getStyleSheet().createColorSpec(color));
        this.color = color;
    }

    public final int getColor() {
        return color;
    }
}
