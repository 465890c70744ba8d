/*
 * Builds Android path effects for the widget layer's interpolator interface: dashes from an
 * interval array and a phase, rounded corners from a radius, and a composition of two existing
 * effects. composeEffects casts its arguments, so both must be PathEffect objects.
 */
package com.pelnoria.apeapp.android.ui;

import android.graphics.ComposePathEffect;
import android.graphics.CornerPathEffect;
import android.graphics.DashPathEffect;
import android.graphics.PathEffect;

import app.ui.widget.ValueInterpolator;

// Анонимный класс из com/pelnoria/apeapp/android/ui/ActivityHostBridge.java
public final class PathEffectFactory implements ValueInterpolator {
    PathEffectFactory() {}

    @Override
    public Object createDashEffect(float[] fArr, float f) {
        return new DashPathEffect(fArr, f);
    }

    @Override
    public Object createCornerEffect(float f) {
        return new CornerPathEffect(f);
    }

    @Override
    public Object composeEffects(Object obj, Object obj2) {
        return new ComposePathEffect((PathEffect) obj, (PathEffect) obj2);
    }
}
