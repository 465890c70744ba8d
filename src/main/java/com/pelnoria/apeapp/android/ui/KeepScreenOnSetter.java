/*
 * Setter paired with the bridge's keep-screen-on delegate: invoke unpacks the bridge and the
 * Boolean, then adds the window flag on the hosting activity for true and clears it for false. It
 * uses the passed value directly and dereferences the activity window, so the activity must
 * already have a window.
 */
package com.pelnoria.apeapp.android.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

// Анонимный класс из com/pelnoria/apeapp/android/ui/ActivityHostBridge.java
final class KeepScreenOnSetter extends Lambda implements Function2 {
    public static final KeepScreenOnSetter INSTANCE = new KeepScreenOnSetter();

    public final void applyKeepScreenOn(ActivityHostBridge activityHostBridge, boolean z) {
        if (z) {
            ActivityDisplayUtils.getActivity(activityHostBridge.getContext()).getWindow().addFlags(128);
        } else {
            ActivityDisplayUtils.getActivity(activityHostBridge.getContext()).getWindow().clearFlags(128);
        }
    }

    @Override
    public Object invoke(Object p0, Object p1) {
        applyKeepScreenOn((ActivityHostBridge) p0, ((Boolean) p1).booleanValue());
        return Unit.INSTANCE;
    }

    KeepScreenOnSetter() {
        super(2);
    }
}
