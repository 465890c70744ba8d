/*
 * Wraps a corner effect, made by the app's input for the given size, as a shader.
 */
package app.ui.widget;

public final class DpSize extends ShaderBase {
    public DpSize(App app, float size) {
        super(app, app.getInput().createCornerEffect(size));
    }
}
