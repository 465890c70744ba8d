/*
 * Combines a list of specs into one layer node through the app's stylesheet. It keeps the same
 * list reference, cast to List<RippleSpec>.
 */
package ui.ripple.spec;

import app.ui.widget.App;

import java.util.List;

public final class LayeredRippleSpec extends RippleSpec {
    private final List<RippleSpec>	layers;

    @SuppressWarnings("unchecked")
    public LayeredRippleSpec(App app, List<? extends RippleSpec> layers) {
        super(app.getStyleSheet().createLayers(layers));
        this.layers = (List<RippleSpec>) layers;
    }
}
