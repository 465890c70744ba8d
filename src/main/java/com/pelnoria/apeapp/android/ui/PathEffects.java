/*
 * Unwraps the native object held by a ShaderBase as an Android PathEffect; any other native type
 * causes a ClassCastException.
 */
package com.pelnoria.apeapp.android.ui;

import android.graphics.PathEffect;

import app.ui.widget.ShaderBase;

public final class PathEffects {
    public static final PathEffect toPathEffect(ShaderBase shaderBase) {
        return (PathEffect) shaderBase.getNativeEffect();
    }
}
