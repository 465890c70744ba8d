/*
 * Wraps a ripple node built by the app's stylesheet and exposes that node's radius, alpha, shader
 * and size setters. The public constructors create the node through createRipple, and the
 * two-argument form passes its gradient to setShader right after. All three stored handles are
 * read from getHandle and cast, so they refer to the same node, and each setter reaches that one
 * node.
 */
package ui.ripple.spec;

import app.ui.widget.App;
import app.ui.widget.Gradient;
import ui.ripple.spec.api.RippleNode;

public final class MaskedRippleSpec extends RippleSpec {
    private final RippleNode		maskHandle;
    private final RippleNode		overlayHandle;
    private final RippleNode		rippleHandle;

    private MaskedRippleSpec(RippleNode handle) {
        super(handle);
        // The cast to RippleNode relies on the handle coming from createRipple, which the public
        // constructors guarantee.
        this.rippleHandle = getRippleHandle();
        this.maskHandle = getRippleHandle();
        this.overlayHandle = getRippleHandle();
    }

    private final RippleNode getRippleHandle() {
        return (RippleNode) getHandle();
    }

    public final void setRadius(int radius) {
        this.maskHandle.setRadius(radius);
    }

    public final void setAlpha(float alpha) {
        this.overlayHandle.setAlpha(alpha);
    }

    public final void setShader(Gradient shader) {
        this.rippleHandle.setShader(shader);
    }

    public final void setSize(int width, int height) {
        getRippleHandle().setSize(width, height);
    }

    public MaskedRippleSpec(App app) {
        this(app.getStyleSheet().createRipple());
    }

    public MaskedRippleSpec(App app, Gradient shader) {
        this(app);
        setShader(shader);
    }
}
