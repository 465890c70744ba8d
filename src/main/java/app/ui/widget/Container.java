/*
 * Base for widgets that hold child widgets. Adding, inserting and removing go through the delegate
 * cast to a ViewHost, while the child list is read from the ViewHost given to the constructor.
 * childrenFlow is a derived observable over that list. onChildAttached and onChildDetached fire
 * its change signal, and onChildAdded passes the child to changeEvent subscribers.
 * reloadResources, restyle and close are forwarded to every child.
 */
package app.ui.widget;

import com.pelnoria.apeapp.core.events.EmittersKt;
import com.pelnoria.apeapp.core.events.SimpleObservable;
import com.pelnoria.apeapp.core.events.Subscribable;
import com.pelnoria.apeapp.core.observable2.ObservableFactoryKt;
import com.pelnoria.apeapp.core.observable2.ReadOnlyObservable;
import java.util.List;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.PropertyReference0Impl;

public abstract class Container extends Widget2 implements ComponentHost {
    private final ViewHost parent;
    private final ReadOnlyObservable<List<Widget2>> childrenFlow;
    private final Subscribable<Widget2> changeEvent;

    public final void removeChild(Widget2 child) {
        getContainer().removeChild(child);
    }

    public List<Widget2> getChildren() {
        return parent.getChildren();
    }

    public void onChildAdded(Widget2 child) {
        changeEvent.invoke(child);
    }

    public final ReadOnlyObservable<List<Widget2>> getChildrenFlow() {
        return childrenFlow;
    }

    public final Subscribable<Widget2> getChangeEvent() {
        return changeEvent;
    }

    // Notifies observers of the children list that it has changed.
    public void onChildAttached(Widget2 child) {
        EmittersKt.emitUnit(childrenFlow.getOnChanged());
    }

    public void onChildDetached(Widget2 child) {
        EmittersKt.emitUnit(childrenFlow.getOnChanged());
    }

    public final void removeAllChildren() {
        Widget2 child;
        // Each pass re-reads the first child instead of iterating the list that removeChild
        // changes; an empty list ends the loop at once.
        while ((child = CollectionsKt.firstOrNull(getChildren())) != null) {
            removeChild(child);
        }
    }

    @Override
    public void reloadResources() {
        // The container reloads its own resources before its children do.
        super.reloadResources();
        for (Widget2 child : getChildren()) {
            child.reloadResources();
        }
    }

    @Override
    public void close() {
        // The children are closed before the container itself.
        for (Widget2 child : getChildren()) {
            child.close();
        }
        super.close();
    }

    @Override
    public void restyle() {
        // As in reloadResources, the container restyles itself first and then each child.
        super.restyle();
        for (Widget2 child : getChildren()) {
            child.restyle();
        }
    }

    public Container(App app) {
        // The parent is the view host from the app's widget factory.
        this(app.getWidgetFactory().getViewHost());
    }

    public Container(ViewHost parent) {
        super(parent);
        this.parent = parent;
        // The property reference calls getChildren() on this container whenever the flow asks for
        // its value.
        this.childrenFlow = ObservableFactoryKt.createDerivedFlow(new PropertyReference0Impl(this, Container.class, "children", "getChildren()Ljava/util/List;", 0) {
            @Override
            public Object get() {
                return ((Container) this.receiver).getChildren();
            }
        });
        this.changeEvent = new SimpleObservable<>();
    }

    // The view host that actually holds the children.
    private final ViewHost getContainer() {
        return (ViewHost) getDelegate();
    }

    @Override
    public <T extends Widget2> T insert(int index, T child) {
        return getContainer().insertChild(index, child);
    }

    /**
     * Empty hook; subclasses may override it.
     */
    public void onChildInserted(Widget2 child) {
    }

    /**
     * Called when a child's enabled, selected or pressed state changed; does nothing in this class.
     */
    public void onChildStateChanged(Widget2 child) {
    }

    @Override
    public <T extends Widget2> T add(T child) {
        return getContainer().addChild(child);
    }
}
