/*
 * Wraps an Android RippleDrawable whose ripple uses the given color int. The Companion builds the
 * drawable only on API 21 or later and throws IllegalStateException on older levels, so callers
 * can test isSupported before constructing.
 */
package com.pelnoria.apeapp.android.ui.image.drawable;

import android.annotation.TargetApi;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;

import ui.ripple.spec.api.SolidNode;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class RippleDrawableWrapper extends DrawableWrapper implements SolidNode {
    public static final Companion Companion = new Companion(null);

    public static final class Companion {

        /**
         * Static bridge that takes the companion explicitly and builds the ripple drawable for the
         * constructor.
         */
        public static final Drawable rippleFor(Companion companion, int color) {
            return companion.createRipple(color);
        }

        @TargetApi(21)
        private final Drawable createRipple(int color) {
            // The annotation only quiets lint; this runtime check is what keeps RippleDrawable
            // from being created below API 21.
            if (!isSupported()) {
                throw new IllegalStateException("Check failed.".toString());
            }
            // A ColorStateList with one empty state set matches every view state, so the ripple
            // always uses this color. Content is null, and the ColorDrawable is the mask, which
            // keeps the ripple inside the drawable's bounds.
            return new RippleDrawable(new ColorStateList(new int[][]{new int[0]}, new int[]{color}), null, new ColorDrawable(-1));
        }

        private Companion() {
        }

        public final boolean isSupported() {
            return Build.VERSION.SDK_INT >= 21;
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public RippleDrawableWrapper(int value) {
        super(Companion.rippleFor(Companion, value));
    }
}
