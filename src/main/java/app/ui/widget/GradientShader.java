/*
 * Hands ShaderBase a dash effect created by app's input from values.
 */
package app.ui.widget;

public final class GradientShader extends ShaderBase {
    public GradientShader(App app, float[] values, float f) {
        super(app, app.getInput().createDashEffect(values, f));
    }
}
