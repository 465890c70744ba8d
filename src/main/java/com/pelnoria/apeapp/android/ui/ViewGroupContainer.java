/*
 * Hosts child widgets by placing their Android views inside one ViewGroup and keeping the
 * container widget informed. Adding a child inserts its view, runs the onChildrenChanged hook,
 * notifies the Container with onChildAdded and then onChildAttached, and finally calls the child's
 * onAttached. Removal runs the hook and then onChildDetached. The child list is not stored;
 * getChildren rebuilds it from the ViewGroup's views on each call, so the ViewGroup is the only
 * record of membership.
 */
package com.pelnoria.apeapp.android.ui;

import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import app.ui.widget.App;
import app.ui.widget.Container;
import app.ui.widget.ViewHost;
import app.ui.widget.Widget2;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.ArrayList;
import java.util.List;

public class ViewGroupContainer extends BaseWidget implements ViewHost {

    /**
     * Default ViewGroup, built when the constructor asks for one. Each framework callback is sent
     * to the widget's handlers together with the framework default as a callback.
     */
    private final class ContainerView extends ViewGroup {
        public ContainerView() {
            super(AppContextKt.getContext(ViewGroupContainer.this));
        }

        @Override
        public boolean onTouchEvent(MotionEvent motionEvent) {
            return ViewGroupContainer.this.handleTouchEvent(motionEvent, () -> super.onTouchEvent(motionEvent));
        }

        @Override
        public boolean onKeyPreIme(int i, KeyEvent keyEvent) {
            return ViewGroupContainer.this.handleKeyPreIme(keyEvent, () -> super.onKeyPreIme(i, keyEvent));
        }

        @Override
        public void onMeasure(int i, int i2) {
            ViewGroupContainer.this.handleMeasure(i, i2, () -> {
                super.onMeasure(i, i2);
                return Unit.INSTANCE;
            }, (width, height) -> {
                setMeasuredDimension(((Number) width).intValue(), ((Number) height).intValue());
                return Unit.INSTANCE;
            });
        }

        @Override
        public void onLayout(boolean z, int i, int i2, int i3, int i4) {
            // ViewGroup.onLayout is abstract, so there is no default to offer. The no-op callback
            // takes its place, and the handler alone places the children.
            ViewGroupContainer.this.handleLayout(z, i, i2, i3, i4, NoOpAction.INSTANCE);
        }

        @Override
        public void onDraw(Canvas canvas) {
            ViewGroupContainer.this.handleDraw(canvas, () -> {
                super.onDraw(canvas);
                return Unit.INSTANCE;
            });
        }
    }

    /**
     * z chooses whether to build the ContainerView. Subclasses pass false and install their own
     * ViewGroup through setView, which every child method requires.
     */
    public ViewGroupContainer(App app, boolean z) {
        super(app, false, 2, null);
        if (z) {
            setView(new ContainerView());
        }
    }

    /**
     * Default-argument bridge: when bit 2 of i is set, z is replaced by false, so i = 2 always
     * yields no ContainerView.
     */
    public ViewGroupContainer(App app, boolean z, int i, DefaultConstructorMarker defaultConstructorMarker) {
        this(app, (i & 2) != 0 ? false : z);
    }

    /**
     * Subclass hook that runs after each child add or remove and after a state change; it is empty
     * here.
     */
    public void onChildrenChanged() {
    }

    private final ViewGroup getContentGroup() {
        return (ViewGroup) getView();
    }

    @Override
    public void onStateChanged() {
        super.onStateChanged();
        onChildrenChanged();
    }

    /**
     * Maps each child view back to its widget with requireLayoutItem. The result is a new list, so
     * changing it does not change the container. The initial capacity is the child count when it
     * is known, and 10 otherwise.
     */
    @Override
    public List<Widget2> getChildren() {
        Iterable<View> children = ViewChildren.getChildViews(getContentGroup());
        ArrayList<Widget2> arrayList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(children, 10));
        for (View view : children) {
            arrayList.add(ViewWidgets.requireLayoutItem(view));
        }
        return arrayList;
    }

    /**
     * Inserts the child's view at index i of the ViewGroup and then follows the same notification
     * order as addChild.
     */
    @Override
    public <T extends Widget2> T insertChild(int i, T t) {
        getContentGroup().addView(ComponentViewKt.getView(t), i);
        onChildrenChanged();
        Container container = (Container) getWidget();
        container.onChildAdded(t);
        container.onChildAttached(t);
        t.onAttached();
        return t;
    }

    @Override
    public <T extends Widget2> T addChild(T t) {
        getContentGroup().addView(ComponentViewKt.getView(t));
        onChildrenChanged();
        Container container = (Container) getWidget();
        container.onChildAdded(t);
        container.onChildAttached(t);
        t.onAttached();
        return t;
    }

    /**
     * The widget is looked up before its view is removed, because afterwards index i refers to
     * another view or to none.
     */
    public void removeChildAt(int i) {
        Widget2 requireLayoutItem = ViewWidgets.requireLayoutItem(getContentGroup().getChildAt(i));
        getContentGroup().removeViewAt(i);
        onChildrenChanged();
        ((Container) getWidget()).onChildDetached(requireLayoutItem);
    }

    @Override
    public void removeChild(Widget2 widget2) {
        getContentGroup().removeView(ComponentViewKt.getView(widget2));
        onChildrenChanged();
        ((Container) getWidget()).onChildDetached(widget2);
    }
}
