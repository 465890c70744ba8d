/*
 * Creates each kind of spec node the ripple specs wrap, with one method per kind. isEnabled
 * reports whether ripple drawables can be made, which gates createSpec in RippleDrawableSpec.
 */
package ui.ripple.spec.api;

import app.ui.widget.DecodedImage;
import ui.ripple.spec.RippleSpec;

import java.util.List;

public interface SpecFactory {
    ColorSpec createColorSpec(int color);

    GradientNode createGradient(int startColor, float endColor);

    LayerNode createLayers(List<? extends RippleSpec> layers);

    RippleNode createRipple();

    SolidNode createSpec(int color);

    ThemeSpec createTheme(DecodedImage image);

    boolean isEnabled();
}
