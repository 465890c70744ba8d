/*
 * Setter paired with the bridge's fullscreen delegate: invoke unpacks the bridge and the Boolean
 * and applies the system UI flags again. The passed value is ignored because
 * applySystemUiVisibility reads getFullscreen, so this has to run after the delegate has stored
 * the new value.
 */
package com.pelnoria.apeapp.android.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

// Анонимный класс из com/pelnoria/apeapp/android/ui/ActivityHostBridge.java
final class ImmersiveModeSetter extends Lambda implements Function2 {
    public static final ImmersiveModeSetter INSTANCE = new ImmersiveModeSetter();

    public final void applyImmersive(ActivityHostBridge activityHostBridge, boolean z) {
        activityHostBridge.applySystemUiVisibility();
    }

    @Override
    public Object invoke(Object p0, Object p1) {
        applyImmersive((ActivityHostBridge) p0, ((Boolean) p1).booleanValue());
        return Unit.INSTANCE;
    }

    ImmersiveModeSetter() {
        super(2);
    }
}
