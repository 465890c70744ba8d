/*
 * Shows a two-thumb range selector with a one-line text label above it, built as a vertical
 * LinearLayout that holds a TextView and an edmodo RangeBar. Five observable colour states push
 * their values into the bar or re-render the label. The thumb listener refreshes the label and
 * reports the clamped indices to the owning ColorRangeSlider widget. getMin and getMax read the
 * thumb positions while enabled. While disabled the thumbs sit at both ends and savedMin and
 * savedMax hold the selection, so setEnabled, setSelectionRange and setTickCount keep these two
 * fields in step.
 */
package com.pelnoria.apeapp.android.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnoria.apeapp.android.R;
import com.pelnoria.apeapp.core.ObservableValue;
import com.pelnoria.apeapp.core.ValueStates;

import app.ui.widget.App;
import app.ui.widget.ColorRangeSlider;
import app.ui.widget.DimensionUtils;
import app.ui.widget.SliderControls;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.ranges.RangesKt;
import kotlin.reflect.KProperty;

public final class IconView extends BaseWidget implements  SliderControls {

    /**
     * Each colour state is a field initializer, so it exists before the constructor body builds
     * SliderLayout, whose constructor reads all four bar colours through these states; the lambda
     * gets this slider and the new value and passes the value to the range bar.
     */
    private final ObservableValue barColorDelegate = ValueStates.intState(this, ColorRangeSlider.ColorDefaults.Defaults.getBarColor(), (IconView slider, Integer value) -> {
        slider.getSliderLayout().getRangeBar().setBarColor(value);
        return Unit.INSTANCE;
    });

    private final ObservableValue connectingLineColorDelegate = ValueStates.intState(this, ColorRangeSlider.ColorDefaults.Defaults.getConnectingLineColor(), (IconView slider, Integer value) -> {
        slider.getSliderLayout().getRangeBar().setConnectingLineColor(value);
        return Unit.INSTANCE;
    });

    private final ObservableValue thumbColorNormalDelegate = ValueStates.intState(this, ColorRangeSlider.ColorDefaults.Defaults.getThumbColorNormal(), (IconView slider, Integer value) -> {
        slider.getSliderLayout().getRangeBar().setThumbColorNormal(value);
        return Unit.INSTANCE;
    });

    private final ObservableValue thumbColorPressedDelegate= ValueStates.intState(this, ColorRangeSlider.ColorDefaults.Defaults.getThumbColorPressed(), (IconView slider, Integer value) -> {
        slider.getSliderLayout().getRangeBar().setThumbColorPressed(value);
        return Unit.INSTANCE;
    });

    /**
     * Label colour is baked into the spanned label text, so a change re-runs updateLabel instead
     * of setting a view property.
     */
    private final ObservableValue labelColorDelegate = ValueStates.intState(this, ColorRangeSlider.ColorDefaults.Defaults.getLabelColor(), (IconView slider, Integer value) -> {
        slider.updateLabel();
        return Unit.INSTANCE;
    });


    /**
     * Selection kept while disabled and handed back to the bar on enabling; both are tick indices
     * from 0 to tickCount - 1.
     */
    private int savedMin;
    private int savedMax;
    private int tickCount;
    private Function2<? super Integer, ? super Integer, String> valueFormatter;
    /**
     * The index order must match the accessors below: 0 bar, 1 connecting line, 2 thumb normal, 3
     * thumb pressed, 4 label; each accessor passes its own entry to its state.
     */
    static final KProperty<?>[] PROPERTIES = new KProperty[]{
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(IconView.class, "barColor", "getBarColor()I", 0)),
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(IconView.class, "connectingLineColor", "getConnectingLineColor()I", 0)),
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(IconView.class, "thumbColorNormal", "getThumbColorNormal()I", 0)),
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(IconView.class, "thumbColorPressed", "getThumbColorPressed()I", 0)),
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(IconView.class, "labelColor", "getLabelColor()I", 0))
    };

    public IconView( App app) {
        super(app, false);
        // Both values come from the same default, so the saved range starts as the full span; with
        // 5 ticks it would be 0..4.
        this.savedMax = ColorRangeSlider.ColorDefaults.Defaults.getLineWidth() - 1;
        this.tickCount = ColorRangeSlider.ColorDefaults.Defaults.getLineWidth();
        // The view has to be set before updateLabel, which reaches the label through getView.
        setView(new SliderLayout(AppContextKt.getContext(this)));
        updateLabel();
    }

    /**
     * Vertical stack with the label centred horizontally over the range bar, which fills the width
     * at a height taken from a dimension resource.
     */
    final class SliderLayout extends LinearLayout {

        private final TextView label;
        private final  com.edmodo.rangebar.RangeBar rangeBar;

    public SliderLayout( Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);

        TextView labelView = new TextView(context);
        labelView.setSingleLine();
        this.label = labelView;
        LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        labelParams.gravity = Gravity.CENTER_HORIZONTAL;
        addView(label, labelParams);

        com.edmodo.rangebar.RangeBar bar = new com.edmodo.rangebar.RangeBar(context);
        bar.setBarColor(IconView.this.getBarColor());
        bar.setConnectingLineColor(IconView.this.getConnectingLineColor());
        bar.setThumbColorNormal(IconView.this.getThumbColorNormal());
        bar.setThumbColorPressed(IconView.this.getThumbColorPressed());
        bar.setThumbRadius(6f);
        bar.setBarWeight(DimensionUtils.toPixelsF(2f, IconView.this.getApp()));
        bar.setConnectingLineWeight(2f);
        bar.setTickHeight(8f);
        // A thumb move refreshes the label first, then reports both indices, clamped into
        // 0..tickCount - 1, to the owning widget.
        bar.setOnRangeBarChangeListener((rangeBar,  leftIndex,  rightIndex) -> {
            updateLabel();
            ((ColorRangeSlider) getWidget()).onRangeChanged(clampIndex(leftIndex), clampIndex(rightIndex));
        });
        this.rangeBar = bar;

        android.content.res.Resources res = context.getResources();
        addView(bar, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                res.getDimensionPixelSize(R.dimen.dimenResId)));
        }

        public TextView getLabel() {
            return label;
        }

        public  com.edmodo.rangebar.RangeBar getRangeBar() {
            return rangeBar;
        }

        /**
         * Each view callback hands its LinearLayout default, as a lambda, to the outer widget's
         * matching handle method instead of calling it directly.
         */
        @Override
        public void onDraw(final Canvas canvas) {
            handleDraw(canvas, () -> {
                super.onDraw(canvas);
                return Unit.INSTANCE;
            });
        }

        @Override
        public boolean onKeyPreIme(final int keyCode,  final KeyEvent event) {
            return handleKeyPreIme(event, () -> super.onKeyPreIme(keyCode, event));
        }

        @Override
        public void onLayout(final boolean changed, final int left, final int top, final int right,  final int bottom) {
            handleLayout(changed, left, top, right, bottom, () -> {
                super.onLayout(changed, left, top, right, bottom);
                return Unit.INSTANCE;
            });
        }

        @Override
        public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
            handleMeasure(widthMeasureSpec, heightMeasureSpec, () -> {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                return Unit.INSTANCE;
            }, (width, height) -> {
                setMeasuredDimension(width, height);
                return Unit.INSTANCE;
            });
        }

        @Override
        public boolean onTouchEvent(final MotionEvent event) {
            return handleTouchEvent(event, () -> super.onTouchEvent(event));
        }
    }

    /**
     * Kotlin coerceIn pins the index into 0..tickCount - 1, so with 5 ticks 7 becomes 4 and -1
     * becomes 0; it throws IllegalArgumentException when tickCount is below 1, because the upper
     * bound then falls below 0.
     */
    private int clampIndex(final int index) {
            return RangesKt.coerceIn(index, 0, getTickCount() - 1);
    }

    /**
     * Valid only after the constructor's setView call.
     */
    private SliderLayout getSliderLayout() {
        return (SliderLayout) getView();
    }

    private int clampedLeft() {
        return clampIndex(getSliderLayout().getRangeBar().getLeftIndex());
    }

    private int clampedRight() {
        return clampIndex(getSliderLayout().getRangeBar().getRightIndex());
    }

    /**
     * With no formatter, or a formatter that returns null, the label text is set to null and the
     * label goes blank; otherwise the formatted text is shown at 0.7 of normal size, bold, in the
     * label colour.
     */
    private void updateLabel() {
        TextView label = getSliderLayout().getLabel();
        Function2<Integer, Integer, String> formatter = getValueFormatter();
        CharSequence text = null;
        if (formatter != null) {
            String formatted = formatter.invoke(clampedLeft(), clampedRight());
            if (formatted != null) {
                text = new SpannableBuilder(formatted).relativeSize(0.7f).bold().foregroundColor(getLabelColor());
            }
        }
        label.setText(text);
    }

    public Function2<Integer, Integer, String> getValueFormatter() {
        // Unchecked cast: a function that accepts any supertype of Integer also accepts Integer,
        // so calling it with Integer arguments holds.
        return (Function2<Integer, Integer, String>) valueFormatter;
    }

    @Override
    public void setValueFormatter(Function2<? super Integer, ? super Integer, String> formatter) {
        this.valueFormatter = formatter;
        // Re-render at once so the new formatter shows without waiting for a thumb move.
        updateLabel();
    }

    // ----- SliderControls -----

    @Override
    public int getBarColor() {
        return barColorDelegate.getValue(this, PROPERTIES[0]);
    }

    /**
     * While disabled the thumbs sit at 0 and tickCount - 1, so the saved value is returned instead
     * of the thumb position.
     */
    @Override
    public int getMin() {
        return isEnabled() ? clampedLeft() : savedMin;
    }
    
    @Override
    public int getLabelColor() {
        return labelColorDelegate.getValue(this, PROPERTIES[4]);
    }

    @Override
    public void setThumbColorNormal(int i) {
        thumbColorNormalDelegate.setValue(this, PROPERTIES[2], i);
    }

    @Override
    public void setLabelColor(int i) {
        labelColorDelegate.setValue(this, PROPERTIES[4], i);
    }
    
    @Override
    public void setThumbColorPressed(int i) {
        thumbColorPressedDelegate.setValue(this, PROPERTIES[3],  i);
    }

    @Override
    public void setBarColor(int i) {
        barColorDelegate.setValue(this, PROPERTIES[0], i);
    }

    @Override
    public int getConnectingLineColor() {
        return connectingLineColorDelegate.getValue(this,  PROPERTIES[1]);
    }

    @Override
    public int getThumbColorNormal() {
        return thumbColorNormalDelegate.getValue(this, PROPERTIES[2]);
    }

    @Override
    public int getThumbColorPressed() {
        return thumbColorPressedDelegate.getValue(this,  PROPERTIES[3]);
    }

    /**
     * Same rule as getMin, using the right thumb and savedMax.
     */
    @Override
    public int getMax() {
        return isEnabled() ? clampedRight() : savedMax;
    }
    
    /**
     * An unchanged count returns early and leaves the saved selection alone; any change resets it
     * to the full span (10 ticks gives 0..9), whether or not the slider is enabled.
     */
    @Override
    public void setTickCount(int i) {
        if (i == this.tickCount) return;
        this.tickCount = i;
        getSliderLayout().getRangeBar().setTickCount(i);
        savedMin = 0;
        savedMax = i - 1;
    }

    @Override
    public void setConnectingLineColor(int i) {
        connectingLineColorDelegate.setValue(this, PROPERTIES[1],  i);
    }

    @Override
    public boolean isEnabled() {
        return super.isEnabled();
    }

    /**
     * The early return on an unchanged state matters: a second disable would otherwise save the
     * parked 0..tickCount - 1 thumbs over the real selection.
     */
    @Override
    public void setEnabled(boolean enabled) {
        if (enabled == super.isEnabled()) return;
        // The base state is updated first, because the branch below reads isEnabled to choose
        // between restoring and saving.
        super.setEnabled(enabled);
        getSliderLayout().getRangeBar().setEnabled(enabled);
        // When disabled, the bar and the label are dimmed to 30% opacity.
        getSliderLayout().getRangeBar().setAlpha(enabled ? 1f : 0.3f);
        getSliderLayout().getLabel().setEnabled(enabled);
        getSliderLayout().getLabel().setAlpha(enabled ? 1f : 0.3f);
        // While disabled the bar shows the full range; the selection is kept and restored on enabling.
        if (isEnabled()) {
            getSliderLayout().getRangeBar().setThumbIndices(savedMin, savedMax);
        } else {
            // The selection is saved before the thumbs are parked; otherwise the full span would
            // be stored.
            savedMin = clampedLeft();
            savedMax = clampedRight();
            getSliderLayout().getRangeBar().setThumbIndices(0, getTickCount() - 1);
        }
    }

    @Override
    public int getTickCount() {
        return this.tickCount;
    }

    /**
     * When enabled this moves the thumbs directly; when disabled it only stores the indices, which
     * setEnabled(true) applies later. Values pass through as given, without clamping.
     */
    @Override
    public void setSelectionRange( int min,  int max) {
        if (isEnabled()) {
            getSliderLayout().getRangeBar().setThumbIndices(min, max);
        } else {
            savedMin = min;
            savedMax = max;
        }
    }
}
