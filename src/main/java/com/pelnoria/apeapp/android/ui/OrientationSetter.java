package com.pelnoria.apeapp.android.ui;

import app.ui.widget.Orientation;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

// Анонимный класс из com/pelnoria/apeapp/android/ui/ActivityHostBridge.java
final class OrientationSetter extends Lambda implements Function2 {
    public static final OrientationSetter INSTANCE = new OrientationSetter();

    /**
     * Converts the value with OrientationCodes.toOrientationCode and applies it to the
     * hosting activity. Changing the requested orientation can restart the activity through a
     * configuration change.
     */
    public final void applyOrientation(ActivityHostBridge activityHostBridge, Orientation orientation) {
        ActivityDisplayUtils.getActivity(activityHostBridge.getContext())
                .setRequestedOrientation(OrientationCodes.toOrientationCode(orientation));
    }

    @Override
    public Object invoke(Object p0, Object p1) {
        applyOrientation((ActivityHostBridge) p0, (Orientation) p1);
        return Unit.INSTANCE;
    }

    OrientationSetter() {
        super(2);
    }
}
