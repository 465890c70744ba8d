/*
 * LinearContainer subclass that adds nothing, built from an app.
 */
package app.ui.widget;

public class SimpleView extends LinearContainer {
    public SimpleView(App app) {
        super(app);
    }
}
