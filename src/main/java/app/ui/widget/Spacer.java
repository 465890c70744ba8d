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

    /**
     * Empty, it asks for no room of its own: it measures 0 on each side its container does not fix
     * (a view's default would take all it is offered).
     */
    @Override
    public void performMeasure(SizeSpec sizeAllocation) {
        setMeasuredSize(new MeasuredSize(
                sizeAllocation.getWidthMode() == SizeSpec.Mode.EXACTLY ? sizeAllocation.getWidth() : 0,
                sizeAllocation.getHeightMode() == SizeSpec.Mode.EXACTLY ? sizeAllocation.getHeight() : 0));
    }
}
