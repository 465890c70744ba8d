/*
 * Maps the spec factory interface onto Android drawable wrapper classes: each create method
 * returns a new wrapper built from its arguments, and isEnabled reports whether the ripple wrapper
 * says it is supported. ActivityHostBridge makes one instance and returns it from getSpecFactory,
 * so every spec built through the bridge is one of these Android drawables.
 */
package com.pelnoria.apeapp.android.ui;

import com.pelnoria.apeapp.android.ui.image.drawable.GradientDrawableWrapper;
import com.pelnoria.apeapp.android.ui.image.drawable.LayeredDrawable;
import com.pelnoria.apeapp.android.ui.image.drawable.ResourceDrawable;
import com.pelnoria.apeapp.android.ui.image.drawable.RippleDrawableWrapper;
import com.pelnoria.apeapp.android.ui.image.drawable.RoundedPaintDrawable;
import com.pelnoria.apeapp.android.ui.image.drawable.SolidColorDrawable;

import app.ui.widget.DecodedImage;
import ui.ripple.spec.RippleSpec;
import ui.ripple.spec.api.SpecFactory;

import java.util.List;

public final class ViewFactory implements SpecFactory {
    ViewFactory() {}

    @Override
    public LayeredDrawable createLayers(List<? extends RippleSpec> list) {
        return new LayeredDrawable(list);
    }

    @Override
    public boolean isEnabled() {
        return RippleDrawableWrapper.Companion.isSupported();
    }

    @Override
    public GradientDrawableWrapper createRipple() {
        return new GradientDrawableWrapper();
    }

    @Override
    public RoundedPaintDrawable createGradient(int i, float f) {
        return new RoundedPaintDrawable(i, f);
    }

    @Override
    public ResourceDrawable createTheme(DecodedImage decodedImage) {
        return new ResourceDrawable(decodedImage);
    }

    @Override
    public SolidColorDrawable createColorSpec(int i) {
        return new SolidColorDrawable(i);
    }

    @Override
    public RippleDrawableWrapper createSpec(int i) {
        return new RippleDrawableWrapper(i);
    }
}
