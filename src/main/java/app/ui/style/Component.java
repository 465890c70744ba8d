/*
 * Base for style components that form a tree: each node holds an App and a list of child
 * components, and attachApp and bindChildren walk that list depth first, so a call on the root
 * reaches every descendant. Most sizes derive from getUnit, so a subclass that overrides it
 * rescales the eighth, quarter, double, triple and boxed values together. Fixed sizes such as
 * getMinSize, getHeight and getIconSize need their own overrides.
 */
package app.ui.style;

import app.ui.widget.App;
import app.ui.widget.AppScoped;
import app.ui.widget.Widget2;

import java.util.ArrayList;

public abstract class Component implements AppScoped {

    private final App appContext;
    private final ArrayList<Component> children;

    public Component(App appContext) {
        this.appContext = appContext;
        children = new ArrayList<>();
    }

    /**
     * Duplicates are kept, so a child added twice is visited twice by attachApp and bindChildren.
     */
    public final void addChild(Component child) {
        children.add(child);
    }

    public Integer getDefaultUnit() {
        return getUnitBoxed();
    }

    @Override
    public int scaleToPixels(int value) {
        return AppScoped.DefaultDelegates.toPixelsInt(this, value);
    }

    @Override
    public int scaleToDp(int value) {
        return AppScoped.DefaultDelegates.toDpInt(this, value);
    }

    @Override
    public App getApp() {
        return AppScoped.DefaultDelegates.appOf(this);
    }

    @Override
    public App getAppContext() {
        return appContext;
    }

    /**
     * Only forwards to the children; the base node stores nothing from the App, so a subclass that
     * needs it must override this and still reach its children.
     */
    public void attachApp(App app) {
        for (Component child : children) {
            child.attachApp(app);
        }
    }

    public void bindChildren(Widget2 widget) {
        for (Component child : children) {
            child.bindChildren(widget);
        }
    }

    public int getEighthUnit() {
        // Integer division: with the default unit of 8 this gives 1, and a unit of 12 also gives
        // 1, not 1.5.
        return getUnit() / 8;
    }

    public int getDoubleUnit() {
        return getUnit() * 2;
    }

    public int getMinSize() {
        return 32;
    }

    public Integer getOverrideSize() {
        return null;
    }

    public int getUnit() {
        return 8;
    }

    public int getSmallSize() {
        return 16;
    }

    public int getHeight() {
        return 48;
    }

    public float getBorderWidth() {
        return 5;
    }

    public int getQuarterUnit() {
        return getUnit() / 4;
    }

    public float getStrokeWidth() {
        return 10;
    }

    public float getScaleFactor() {
        // Evaluates to 0.8 as a float.
        return 4f/5;
    }

    public Integer getTripleUnitBoxed() {
        return getUnit() * 3;
    }

    public Integer getDoubleUnitBoxed() {
        return getUnit() * 2;
    }

    public Integer getUnitBoxed() {
        return getUnit();
    }

    public int getIconSize() {
        return 24;
    }
}
