/*
 * Wraps a fresh GradientDrawable behind setters for radius, alpha, size, color, gradient shader
 * and stroke. Each setter changes that one shared drawable in place, so calls build on each other.
 * setColor and setShader both write the fill, so calling one after the other changes what is
 * drawn. The radius, color and gradient setters also record their argument in a field. The
 * Companion maps the app's Gradient orientations onto GradientDrawable's own orientation
 * constants.
 */
package com.pelnoria.apeapp.android.ui.image.drawable;

import android.graphics.drawable.GradientDrawable;

import app.ui.widget.Gradient;
import ui.ripple.spec.api.RippleNode;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.NoWhenBranchMatchedException;

public final class GradientDrawableWrapper extends DrawableWrapper implements RippleNode {
    public static final Companion Companion = new Companion(null);
    /**
     * Last values given to setColor, setShader and setRadius; each stays null until its setter has
     * run once.
     */
    private Integer color;
    private Gradient gradient;
    private Float cornerRadius;

    public static final class Companion {
        private Companion() {
        }

        /**
         * Static bridge that takes the companion explicitly and defers to the private mapping
         * below.
         */
        public static final GradientDrawable.Orientation orientationOf(Companion companion, Gradient.Orientation orientation) {
            return companion.toOrientation(orientation);
        }

        /**
         * One case per orientation, matched by direction, for example TOP_RIGHT_BOTTOM_LEFT
         * becomes TR_BL and LEFT_RIGHT stays LEFT_RIGHT.
         */
        private final GradientDrawable.Orientation toOrientation(Gradient.Orientation orientation) {
            switch (orientation) {
                case TOP_BOTTOM:
                    return GradientDrawable.Orientation.TOP_BOTTOM;
                case TOP_RIGHT_BOTTOM_LEFT:
                    return GradientDrawable.Orientation.TR_BL;
                case RIGHT_LEFT:
                    return GradientDrawable.Orientation.RIGHT_LEFT;
                case BOTTOM_RIGHT_TOP_LEFT:
                    return GradientDrawable.Orientation.BR_TL;
                case BOTTOM_TOP:
                    return GradientDrawable.Orientation.BOTTOM_TOP;
                case BOTTOM_LEFT_TOP_RIGHT:
                    return GradientDrawable.Orientation.BL_TR;
                case LEFT_RIGHT:
                    return GradientDrawable.Orientation.LEFT_RIGHT;
                case TOP_LEFT_BOTTOM_RIGHT:
                    return GradientDrawable.Orientation.TL_BR;
                // Only a constant missing from the cases above gets here; a null orientation
                // throws NullPointerException at the switch before any case is tested.
                default:
                    throw new NoWhenBranchMatchedException();
            }
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public GradientDrawableWrapper() {
        super(new GradientDrawable());
    }

    /**
     * The cast holds because the no-argument constructor always passes a GradientDrawable to the
     * final field in the base class.
     */
    private final GradientDrawable getGradientDrawable() {
        return (GradientDrawable) getDrawable();
    }

    @Override
    public void setRadius(int radius) {
        // The int radius is widened to float both for the stored field and for the drawable's
        // corner radius.
        this.cornerRadius = Float.valueOf(radius);
        getGradientDrawable().setCornerRadius(radius);
    }

    /**
     * 0 is transparent, 1 opaque.
     */
    @Override
    public void setAlpha(float alpha) {
        // Maps a 0..1 fraction onto the drawable's 0..255 alpha, for example 0.5 gives
        // round(127.5) = 128; values outside 0..1 are not clamped here.
        getGradientDrawable().setAlpha(Math.round(alpha * 255));
    }

    @Override
    public void setSize(int width, int height) {
        getGradientDrawable().setSize(width, height);
    }

    public void setColor(int color) {
        this.color = Integer.valueOf(color);
        getGradientDrawable().setColor(color);
    }

    @Override
    public void setShader(Gradient gradient) {
        this.gradient = gradient;
        // Gradient colors come straight from the Gradient, and the next line converts its
        // orientation through the Companion mapping.
        getGradientDrawable().setColors(gradient.getColors());
        getGradientDrawable().setOrientation(Companion.orientationOf(Companion, gradient.getOrientation()));
    }

    /**
     * Unlike color, the stroke width and color are passed to the drawable without being recorded
     * in a field.
     */
    public void setStroke(int width, int color) {
        getGradientDrawable().setStroke(width, color);
    }
}
