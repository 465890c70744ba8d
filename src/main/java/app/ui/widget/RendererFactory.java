/*
 * Creates a RippleSpec for a given destination.
 */
package app.ui.widget;

import ui.ripple.spec.RippleSpec;

public interface RendererFactory {
    RippleSpec createRenderer(Destination destination);
}
