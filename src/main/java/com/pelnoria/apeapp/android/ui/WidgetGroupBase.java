/*
 * Lays out child widgets in one LinearLayout, vertical or horizontal, and turns each child's
 * margins, size, gravity and fill flags plus the container spacing into LinearLayout.LayoutParams.
 * Spacing and orientation live in observable states whose change callbacks call onChildrenChanged.
 * That method walks all children and replaces each child's layout params; an orientation change
 * also flips the LinearLayout itself. The private GroupLayout is the view created when the
 * constructor is asked to add one, and it routes drawing, layout, measuring, touch and pre-IME key
 * events to the widget's handle methods.
 */
package com.pelnoria.apeapp.android.ui;

import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.pelnoria.apeapp.core.ObservableBooleanDelegate;
import com.pelnoria.apeapp.core.ObservableValue;
import com.pelnoria.apeapp.core.ValueStates;

import app.ui.widget.App;
import app.ui.widget.Container;
import app.ui.widget.LayoutFlags;
import app.ui.widget.LinearContainer;
import app.ui.widget.SpacedContainer;
import app.ui.widget.TableContainer;
import app.ui.widget.ThicknessEditor;
import app.ui.widget.Widget2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public class WidgetGroupBase extends ViewGroupContainer implements SpacedContainer  {
    /**
     * A spacing change rebuilds every child's params, because spacing is stored in their margins.
     */
    private final ObservableValue spacing$delegate = ValueStates.intState(this, LinearContainer.LinearDefaults.INSTANCE.getDefaultSpacing(), (WidgetGroupBase group, Integer value) -> {
        group.onChildrenChanged();
        return Unit.INSTANCE;
    });

    /**
     * Created in the constructor because its initial value is the verticalOrientation parameter,
     * which a field initializer cannot reach.
     */
    private final ObservableBooleanDelegate verticalImpl$delegate;

    /**
     * Entry 0 goes with spacing and entry 1 with verticalImpl in the accessors below.
     */
    static final KProperty<?>[] PROPERTIES = new KProperty[]{Reflection.mutableProperty1(new MutablePropertyReference1Impl(WidgetGroupBase.class, "spacing", "getSpacing()I", 0)), Reflection.mutableProperty1(new MutablePropertyReference1Impl(WidgetGroupBase.class, "verticalImpl", "getVerticalImpl()Z", 0))};

    public WidgetGroupBase(App app) {
        this(app, true, LinearContainer.LinearDefaults.INSTANCE.getDefaultVerticalImpl());
    }

    /**
     * With addContainerView false no view is created here; getLinearLayout casts getView, so a
     * subclass must install a LinearLayout itself before any orientation, spacing or equal-size
     * call reaches it.
     */
    protected WidgetGroupBase(App app, boolean addContainerView, boolean verticalOrientation) {
        super(app, false);
        this.verticalImpl$delegate = ValueStates.booleanState(this, verticalOrientation, (WidgetGroupBase group, Boolean value) -> {
            // Orientation decides which side the spacing is added to, so the children are rebuilt
            // after the flip.
            group.getLinearLayout().setOrientation(value ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
            group.onChildrenChanged();
            return Unit.INSTANCE;
        });

        if (addContainerView) {
            this.setView(new GroupLayout());
            // Orientation is set from the same flag so the new view matches the state's initial
            // value.
            getLinearLayout().setOrientation(verticalOrientation ?
                    LinearLayout.VERTICAL :
                    LinearLayout.HORIZONTAL
            );
        }
    }

    private LinearLayout getLinearLayout() {
        return (LinearLayout) getView();
    }

    @Override
    public boolean getVerticalImpl() {
        return this.verticalImpl$delegate.getValue(this, PROPERTIES[1]);
    }

    @Override
    public void setVerticalImpl(boolean value) {
        this.verticalImpl$delegate.setValue(this, PROPERTIES[1], value);
    }

    @Override
    public void onChildrenChanged() {
        // Spacing is only put in front of a visible child once a visible spacing contributor came before it.
        boolean visiblePredecessor = false;

        // Example: children A, B and C, with B hidden and A honouring box spacing. A gets 0, B
        // gets 0 because it is hidden, and C gets the spacing. If A did not honour box spacing, C
        // would get 0 too. Only leading spacing is passed; the trailing side is always 0.
        for (Widget2 widget2 : getChildren()) {
            Container parent = getWidget().getParent();
            int spacingValue = getSpacing();
            // Inside a TableContainer, a non-null column spacing replaces this container's own
            // spacing.
            if (parent instanceof TableContainer) {
                Integer spacingOverride = ((TableContainer) parent).getColumnSpacing();
                spacingValue = spacingOverride != null ? spacingOverride : getSpacing();
            }
            int spacing = (widget2.isVisible() && visiblePredecessor) ?
                    ComponentViewKt.getDimension(widget2, spacingValue) :
                    0;
            // The params are replaced as a whole on every pass.
            ComponentViewKt.getView(widget2).setLayoutParams(
                    childLayoutParams(widget2, spacing, 0)
            );
            if (widget2.isHonorBoxSpacing() && widget2.isVisible()) visiblePredecessor = true;
        }
    }

    /**
     * Hook for subclasses to supply their own LinearLayout.LayoutParams subtype; for every child
     * except ThicknessEditor ones, childLayoutParams then sets gravity, margins and weight on
     * whatever this returns.
     */
    public LinearLayout.LayoutParams newLayoutParams(Widget2 owner, int width, int height) {
        return new LinearLayout.LayoutParams(width, height);
    }

    protected final ViewGroup.LayoutParams childLayoutParams(Widget2 widget2, int previousSpacing, int nextSpacing) {
        // A non-null uniform margin overrides the side-specific margin on all four sides. Leading
        // spacing goes on the left in a row and on the top in a column; trailing spacing goes on
        // the right or bottom. Example: vertical, margin null, marginTop 4, previousSpacing 8
        // gives top = offset of 4 plus 8, and left gets no spacing.
        Integer marginOverride = widget2.getMargin();
        int left = ComponentViewKt.getOffset(widget2, (marginOverride != null ? marginOverride : widget2.getMarginLeft()))
                + (getVerticalImpl() ? 0 : previousSpacing);
        Integer marginOverride1 = widget2.getMargin();

        int top = ComponentViewKt.getOffset(widget2, (marginOverride1 != null ? marginOverride1 : widget2.getMarginTop()))
                + (getVerticalImpl() ? previousSpacing : 0);

        Integer marginOverride2 = widget2.getMargin();
        int right = ComponentViewKt.getOffset(widget2, (marginOverride2 != null ? marginOverride2 : widget2.getMarginRight()))
                + (getVerticalImpl() ? 0 : nextSpacing);

        Integer marginOverride3 = widget2.getMargin();
        int bottom = ComponentViewKt.getOffset(widget2, (marginOverride3 != null ? marginOverride3 : widget2.getMarginBottom()))
                + (getVerticalImpl() ? nextSpacing : 0);

        // A ThicknessEditor takes its thickness along the main axis and fills across it, with no
        // gravity or weight applied.
        if(widget2 instanceof ThicknessEditor) {
            int thickness = ComponentViewKt.getDimension(widget2, ((ThicknessEditor) widget2).getThickness());
                LinearLayout.LayoutParams layoutParams;
                if (getVerticalImpl()) {
                    layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, thickness);
                } else {
                    layoutParams = new LinearLayout.LayoutParams(thickness, ViewGroup.LayoutParams.MATCH_PARENT);
                }
                layoutParams.leftMargin = left;
                layoutParams.topMargin = top;
                layoutParams.rightMargin = right;
                layoutParams.bottomMargin = bottom;
            return layoutParams;
        } else {

            // A null width or height means wrap content; a set value is converted through
            // ComponentViewKt.getDimension.
            Number widthValue = widget2.getWidth();
            int width = widthValue != null ?
                    ComponentViewKt.getDimension(widget2, widthValue.intValue()) :
                    ViewGroup.LayoutParams.WRAP_CONTENT;
            Number heightValue = widget2.getHeight();
            int height = heightValue != null ?
                    ComponentViewKt.getDimension(widget2, heightValue.intValue()) :
                    ViewGroup.LayoutParams.WRAP_CONTENT;

            LinearLayout.LayoutParams params = newLayoutParams(widget2, width, height);
            params.gravity = ViewWidgets.toGravityFlags(LayoutFlags.INSTANCE, widget2.getGravity());

            params.leftMargin = left;
            params.topMargin = top;
            params.rightMargin = right;
            params.bottomMargin = bottom;

            // Filling along the main axis uses the child's own size with weight 1, so LinearLayout
            // shares the leftover space (size 0 would deal out all of a container sized by its
            // children evenly, squeezing the larger ones). Filling across the axis uses
            // MATCH_PARENT.
            if (widget2.isFillWidth() && widget2.isFillHeight()) {
                // Any fill flag overwrites, on its side, the explicit width or height computed
                // above; with both fills set, the main axis gets weight 1 and the cross axis
                // MATCH_PARENT.
                if (getVerticalImpl()) {
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    params.weight = 1;

                } else {
                    params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    params.weight = 1;
                    params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                }
            } else if (widget2.isFillWidth()) {
                if (getVerticalImpl()) {
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                } else {
                    params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    params.weight = 1;
                }
            } else if (widget2.isFillHeight()) {
                if (getVerticalImpl()) {
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    params.weight = 1;
                } else {
                    params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                }
            }
            return params;
        }
    }

    @Override
    public int getSpacing() {
        return this.spacing$delegate.getValue(this, PROPERTIES[0]);
    }

    /**
     * Uses LinearLayout's measure-with-largest-child mode, in which weighted children all take the
     * size of the largest child; the flag is held only by the layout, and getEquiSize reads it
     * back from there.
     */
    @Override
    public void setEquiSize(boolean equal) {
        getLinearLayout().setMeasureWithLargestChildEnabled(equal);
    }
    @Override
    public void setSpacing(int spacing) {
        this.spacing$delegate.setValue(this, PROPERTIES[0], spacing);
    }

    @Override
    public boolean getEquiSize() {
        return getLinearLayout().isMeasureWithLargestChildEnabled();
    }

    /**
     * Built with the context that AppContextKt returns for this widget; each overridden callback
     * passes the LinearLayout default, through GroupLayout.super, to the widget's handle method
     * instead of calling it directly.
     */
    private final class GroupLayout extends LinearLayout {
        public GroupLayout() {
            super(AppContextKt.getContext(WidgetGroupBase.this) );
        }

        @Override
        public void onDraw(final Canvas canvas) {
            handleDraw(canvas, new Function0<Unit>(){
                @Override
                public Unit invoke() {
            GroupLayout.super.onDraw(canvas);
                    return Unit.INSTANCE;}});
        }

        @Override
        public boolean onKeyPreIme(final int keyCode, final KeyEvent event) {
            return handleKeyPreIme(event, () ->
            GroupLayout.super.onKeyPreIme(keyCode, event));
        }

        @Override
        public void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
            handleLayout(changed, l, t, r, b, () -> {
            GroupLayout.super.onLayout(changed, l, t, r, b); return Unit.INSTANCE; });
        }

        @Override
        public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
            handleMeasure(widthMeasureSpec, heightMeasureSpec, () -> {
            GroupLayout.super.onMeasure(widthMeasureSpec, heightMeasureSpec); return Unit.INSTANCE;}, (width, height) -> { setMeasuredDimension(width, height); return Unit.INSTANCE;});
        }

        @Override
        public boolean onTouchEvent(final MotionEvent event) {
            return handleTouchEvent(event, () -> GroupLayout.super.onTouchEvent(event));
        }
    }
}
