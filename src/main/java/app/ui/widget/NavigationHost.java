/*
 * Stack of screens: the first child is a root screen filling the host, pushScreen adds another
 * screen showing a destination, and popToRoot removes children until only that root is left.
 */
package app.ui.widget;

public class NavigationHost extends ContainerWrapper {
    private final Screen navigator;

    public NavigationHost(App app) {
        super(app);
        Widget2 root = ComponentFactory.createScreen(this);
        root.setFillWidth(true);
        root.setFillHeight(true);
        this.navigator = (Screen) add(root);
    }

    public final void pushScreen(Destination destination) {
        Screen wrapped = ComponentFactory.createScreen(this);
        wrapped.setImage(destination);
        add(wrapped);
    }

    public final void popToRoot() {
        // Always removes index 1, so the first-added root stays.
        while (getChildren().size() > 1) {
            removeChild(getChildren().get(1));
        }
    }

    public final void pushScreenDelegate(Destination destination) {
        this.navigator.setImage(destination);
    }
}
