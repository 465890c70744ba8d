/*
 * Asks the app's stylesheet for a gradient node from an int start colour and a float end value,
 * and holds both next to the node.
 */
package ui.ripple.spec;

import app.ui.widget.App;

public final class GradientRippleSpec extends RippleSpec {
    private final float				endColor;
    private final int				startColor;

    public GradientRippleSpec(App app, int startColor, float endColor) {
        super(app.getStyleSheet().createGradient(startColor, endColor));
        this.startColor = startColor;
        this.endColor = endColor;
    }
}
