/*
 * Builds ripple specs for a destination from the app and the image that the app's loader returns
 * for that destination, passing null as the loader's second argument.
 */
package com.pelnoria.apeapp.android.ui;

import app.ui.widget.App;
import app.ui.widget.Destination;
import ui.ripple.spec.RippleSpec;
import ui.ripple.spec.ThemedRippleSpec;

public final class RendererFactory implements app.ui.widget.RendererFactory {
    private final App app;

    public RendererFactory(App app) {
        this.app = app;
    }

    @Override
    public RippleSpec createRenderer(Destination destination) {
        return new ThemedRippleSpec(this.app, this.app.getImageLoader().loadAt(destination, null));
    }
}
