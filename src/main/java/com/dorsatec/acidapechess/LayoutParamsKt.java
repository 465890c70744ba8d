/*
 * Provides chainable helpers that set fields of an Android LayoutParams object in place and return
 * that same object, so calls can nest, as in withTopMargin(matchParentWidth(newLinearParams()),
 * m). Fresh params from the two factory methods are wrap-content in both directions. The width and
 * height helpers use the framework's -1 match-parent value. Frame gravity helpers overwrite the
 * gravity field while the linear ones merge into it, and each $default variant uses bit 1 of its
 * mask to select a weight of 1.0.
 */
package com.dorsatec.acidapechess;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public final class LayoutParamsKt {
    /**
     * LinearLayout params start with gravity -1, meaning none set, so the first call replaces it
     * and later calls OR bits in; e.g. gravity 16 plus 5 gives 21.
     */
    public static final <T extends LinearLayout.LayoutParams> T addGravity(T params, int gravityToAdd) {
        int oldGravity = params.gravity;
        params.gravity = oldGravity == -1 ? gravityToAdd : gravityToAdd | oldGravity;
        return params;
    }

    public static final <T extends LinearLayout.LayoutParams> T addGravityEnd(T params) {
        return addGravity(params, 5);
    }

    public static final <T extends LinearLayout.LayoutParams> T addGravityStart(T params) {
        return addGravity(params, 3);
    }

    public static final <T extends LinearLayout.LayoutParams> T addCenterHorizontal(T params) {
        return addGravity(params, 1);
    }

    public static final <T extends LinearLayout.LayoutParams> T addCenterVertical(T params) {
        return addGravity(params, 16);
    }

    /**
     * Height 0 with a weight lets a vertical LinearLayout size the view by its share of the weight
     * rather than by its own height.
     */
    public static final <T extends LinearLayout.LayoutParams> T withVerticalWeight(T params, float weight) {
        return (T) withWeight(withHeight(params, 0), weight);
    }

    /**
     * Bit 1 of mask swaps the passed weight for 1.0; marker is not read.
     */
    public static LinearLayout.LayoutParams withVerticalWeight$default(LinearLayout.LayoutParams layoutParams, float weight, int mask, Object marker) {
        if ((mask & 1) != 0) {
            weight = 1.0f;
        }
        return withVerticalWeight(layoutParams, weight);
    }

    /**
     * Width 0 plus a weight, the horizontal counterpart of withVerticalWeight.
     */
    public static final <T extends LinearLayout.LayoutParams> T withHorizontalWeight(T params, float weight) {
        return (T) withWeight(withWidth(params, 0), weight);
    }

    public static LinearLayout.LayoutParams withHorizontalWeight$default(LinearLayout.LayoutParams layoutParams, float weight, int mask, Object marker) {
        if ((mask & 1) != 0) {
            weight = 1.0f;
        }
        return withHorizontalWeight(layoutParams, weight);
    }

    public static final <T extends ViewGroup.LayoutParams> T matchParent(T params) {
        return matchParentHeight(matchParentWidth(params));
    }

    public static final <T extends ViewGroup.LayoutParams> T matchParentHeight(T params) {
        return withHeight(params, -1);
    }

    public static final <T extends ViewGroup.LayoutParams> T matchParentWidth(T params) {
        return withWidth(params, -1);
    }

    /**
     * 17 is 16|1, the union of the values used by the vertical and horizontal centering helpers.
     */
    public static final <T extends FrameLayout.LayoutParams> T gravityCenter(T params) {
        return withGravity(params, 17);
    }

    public static final <T extends FrameLayout.LayoutParams> T gravityCenterHorizontal(T params) {
        return withGravity(params, 1);
    }

    public static final <T extends FrameLayout.LayoutParams> T gravityCenterVertical(T params) {
        return withGravity(params, 16);
    }

    /**
     * -2 in both directions is the framework's wrap-content size.
     */
    public static final FrameLayout.LayoutParams newFrameParams() {
        return new FrameLayout.LayoutParams(-2, -2);
    }

    public static final LinearLayout.LayoutParams newLinearParams() {
        return new LinearLayout.LayoutParams(-2, -2);
    }

    public static final <T extends ViewGroup.LayoutParams> T withHeight(T params, int height) {
        params.height = height;
        return params;
    }

    /**
     * Gives the view a square size by using the same value for width and height.
     */
    public static final <T extends ViewGroup.LayoutParams> T withSize(T params, int size) {
        return withHeight(withWidth(params, size), size);
    }

    public static final <T extends ViewGroup.LayoutParams> T withWidth(T params, int width) {
        params.width = width;
        return params;
    }

    /**
     * Replaces the whole gravity field, unlike addGravity, which merges.
     */
    public static final <T extends FrameLayout.LayoutParams> T withGravity(T params, int gravity) {
        params.gravity = gravity;
        return params;
    }

    public static final <T extends FrameLayout.LayoutParams> T gravityBottom(T params) {
        return withGravity(params, 80);
    }

    public static final <T extends FrameLayout.LayoutParams> T gravityBottomEnd(T params) {
        // 85 is 80|5, combining the values set by gravityBottom and gravityEnd.
        return withGravity(params, 85);
    }

    public static final <T extends FrameLayout.LayoutParams> T gravityEnd(T params) {
        return withGravity(params, 5);
    }

    public static final <T extends FrameLayout.LayoutParams> T gravityTop(T params) {
        return withGravity(params, 48);
    }

    public static final <T extends FrameLayout.LayoutParams> T gravityTopEnd(T params) {
        // 53 is 48|5, combining the values set by gravityTop and gravityEnd.
        return withGravity(params, 53);
    }

    public static final <T extends LinearLayout.LayoutParams> T withWeight(T params, float weight) {
        params.weight = weight;
        return params;
    }

    public static final <T extends ViewGroup.MarginLayoutParams> T withBottomMargin(T params, int margin) {
        params.bottomMargin = margin;
        return params;
    }

    public static final <T extends ViewGroup.MarginLayoutParams> T withLeftMargin(T params, int margin) {
        params.leftMargin = margin;
        return params;
    }

    public static final <T extends ViewGroup.MarginLayoutParams> T withMargins(T params, int margin) {
        // Sets all four margins to the same value, in the order left, top, right, bottom.
        return withBottomMargin(withRightMargin(withTopMargin(withLeftMargin(params, margin), margin), margin), margin);
    }

    public static final <T extends ViewGroup.MarginLayoutParams> T withRightMargin(T params, int margin) {
        params.rightMargin = margin;
        return params;
    }

    public static final <T extends ViewGroup.MarginLayoutParams> T withTopMargin(T params, int margin) {
        params.topMargin = margin;
        return params;
    }
}
