/*
 * Maps the claim-draw armed flag to the draw button's icon: true gives the armed icon and false
 * the plain draw icon. One shared INSTANCE is used as the mapping function.
 */
package com.dorsatec.acidapechess.fullscreen;

import com.dorsatec.acidapechess.icons.ActionIcons;

import app.ui.widget.Destination;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class ClaimDrawIconProvider extends Lambda implements Function1 {
    public static final ClaimDrawIconProvider INSTANCE = new ClaimDrawIconProvider();

    ClaimDrawIconProvider() {
        super(1);
    }

    public final Destination iconFor(boolean armed) {
        if (armed) {
            return ActionIcons.INSTANCE.getDrawArmedIcon();
        }

        return ActionIcons.INSTANCE.getDrawIcon();
    }

    @Override
    public Object invoke(Object armed) {
        // The argument is cast to Boolean and unboxed, so a null value would throw.
        return iconFor((Boolean) armed);
    }
}
