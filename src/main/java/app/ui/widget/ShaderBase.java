package app.ui.widget;

import com.pelnoria.apeapp.core.BaseComponent;

/**
 * A path effect (dashes, rounded corners) applied when a shape or text is drawn; it wraps the
 * platform's effect object, made by the app's path effect factory.
 */
public class ShaderBase implements AppScoped {
    private final App app;
    private final Object nativeEffect;

    public ShaderBase(App app, Object nativeEffect) {
        this.app = app;
        this.nativeEffect = nativeEffect;
    }

    @Override
    public BaseComponent getAppContext() {
        return this.app;
    }

    @Override
    public App getApp() {
        return this.app;
    }

    public final Object getNativeEffect() {
        return this.nativeEffect;
    }
}
