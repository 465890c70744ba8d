package app.ui.widget;

/**
 * An empty widget that takes the free space along its container's axis.
 */
public class Spacer extends Widget2 {
    public Spacer(App app) {
        super(app);
        setFillWidth(true);
        setFillHeight(true);
    }
}
