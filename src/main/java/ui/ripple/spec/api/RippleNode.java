/*
 * Mutable node returned by SpecFactory.createRipple. MaskedRippleSpec drives its radius, alpha,
 * shader and size.
 */
package ui.ripple.spec.api;

import app.ui.widget.Gradient;

public interface RippleNode extends Spec {
    void setAlpha(float alpha);

    void setRadius(int radius);

    void setShader(Gradient shader);

    void setSize(int width, int height);
}
