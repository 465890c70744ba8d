package com.dorsatec.acidapechess.clock2;

import com.pelnoria.apeapp.core.ObservableBooleanDelegate;
import com.pelnoria.apeapp.core.ValueStates;
import app.ui.widget.App;
import app.ui.widget.ComponentFactory;
import app.ui.widget.ContainerWrapper;
import app.ui.widget.LayoutFlags;
import app.ui.widget.CountProvider;
import app.ui.widget.TextRenderer;
import com.dorsatec.acidapechess.appcommon.UiHelpers;
import com.dorsatec.acidapechess.clock.ClockText;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

/**
 * Shows one side's time as a single bold, centered line. The text and font size are rebuilt when
 * timeData changes or displayLowTimeInRed is set.
 */
public final class FullscreenClockSideDisplayWidget extends ContainerWrapper {
    private final boolean isCompact;
    private final ObservableBooleanDelegate displayLowTimeInRedState;
    private TimeData timeData;
    static final KProperty<Object>[] delegatedProperties = new KProperty[]{Reflection.mutableProperty1(new MutablePropertyReference1Impl(FullscreenClockSideDisplayWidget.class, "displayLowTimeInRed", "getDisplayLowTimeInRed()Z", 0))};
    private final TextRenderer timeText;

    /**
     * Compared by value (time and padMinutes), so setTimeData can skip equal updates.
     */
    public static final class TimeData {
        private final int padMinutes;
        private final int time;

        public TimeData(int time, int i){
            this.time = time;
            this.padMinutes = i;
        }

        public final int getPadMinutes() {
            return this.padMinutes;
        }

        public final int getTime() {
            return this.time;
        }

        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof TimeData)) {
                return false;
            }
            TimeData timeData = (TimeData) other;
            return this.time == timeData.time && this.padMinutes == timeData.padMinutes;
        }

        public int hashCode() {
            return (this.time * 31) + this.padMinutes;
        }

        public String toString() {
            return "TimeData(time=" + this.time + ", padMinutes=" + this.padMinutes + ')';
        }
    }

    public FullscreenClockSideDisplayWidget(App app, boolean isCompact){
        super(app);
        this.isCompact = isCompact;
        this.timeData = new TimeData(0, 0);
        // displayLowTimeInRed starts as true; RefreshCallback re-renders the text when it is set.
        this.displayLowTimeInRedState = ValueStates.booleanState(this, true, RefreshCallback.INSTANCE);
        TextRenderer textRenderer = ComponentFactory.createTextRenderer(this);
        textRenderer.setExpanded(true);
        textRenderer.setGravityCenter();
        textRenderer.setSingleLine(true);
        textRenderer.setBold(true);
        this.timeText = add(textRenderer);
        // Renders once so the widget shows a time of 0 before any setTimeData.
        updateText();
    }

    public final boolean getDisplayLowTimeInRed() {
        return this.displayLowTimeInRedState.getValue(this, delegatedProperties[0]);
    }

    public final TimeData getTimeData() {
        return this.timeData;
    }

    public final void setDisplayLowTimeInRed(boolean z) {
        this.displayLowTimeInRedState.setValue(this, delegatedProperties[0], z);
    }

    public final void setTimeData(TimeData timeData) {
        // An equal TimeData is ignored, avoiding recomputing markup and font size.
        if (Intrinsics.areEqual(timeData, this.timeData)) {
            return;
        }
        this.timeData = timeData;
        updateText();
    }

    public static final void refresh(FullscreenClockSideDisplayWidget widget) {
        widget.updateText();
    }

    // Fits the text into half of the larger screen dimension, minus margins
    private final int computeFontSize(int charCount) {
        int maxDimension = Math.max(getApp().getConfig().getScreenWidth(), getApp().getConfig().getScreenHeight());
        int x = (UiHelpers.gestureHelperOf(this).getMargin() * 2) + (UiHelpers.gestureHelperOf(this).getSpacing() / 2);
        // For example, if scaleSize gives 960 and x is 36, 8 characters give (924 / 8) * 1.4 =
        // 161.7, truncated to 161.
        return (int) (((toDensityFloat(((float) maxDimension) / 2.0f) - x) / charCount) * 1.4f);
    }

    private final void updateText() {
        CountProvider formatClockText = ClockText.INSTANCE.format(
                getApp(),
                this.timeData.getTime(),
                this.timeData.getPadMinutes(),
                this.isCompact,
                getDisplayLowTimeInRed());
        this.timeText.setMarkup(formatClockText);
        // The size depends on the formatted character count, so it is recomputed after every
        // markup change.
        this.timeText.setFontSize(computeFontSize(formatClockText.getCount()));
    }

    static final class RefreshCallback extends Lambda<Unit> implements Function2<FullscreenClockSideDisplayWidget, Boolean, Unit> {
        public static final RefreshCallback INSTANCE = new RefreshCallback();

        RefreshCallback() {
            super(2);
        }

        public final void apply(FullscreenClockSideDisplayWidget widget, boolean z) {
            FullscreenClockSideDisplayWidget.refresh(widget);
        }

        @Override
        public Unit invoke(FullscreenClockSideDisplayWidget fullscreenClockSideDisplayWidget, Boolean bool) {
            apply(fullscreenClockSideDisplayWidget, bool.booleanValue());
            return Unit.INSTANCE;
        }
    }
}
