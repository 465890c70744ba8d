/*
 * Maps the autoflag setting to an icon: true gives the autoflag-on icon from ActionIcons and false
 * gives the off icon. One shared INSTANCE is the mapping function applied to the settings
 * manager's autoflag setting.
 */
package com.dorsatec.acidapechess.fullscreen;

import com.dorsatec.acidapechess.icons.ActionIcons;

import app.ui.widget.Destination;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class AutoflagIconProvider extends Lambda implements Function1 {
    public static final AutoflagIconProvider INSTANCE = new AutoflagIconProvider();

    AutoflagIconProvider() {
        super(1);
    }

    public final Destination iconFor(boolean enabled) {
        if (enabled) {
            return ActionIcons.INSTANCE.getAutoflagOnIcon();
        }

        return ActionIcons.INSTANCE.getAutoflagOffIcon();
    }

    @Override
    public Object invoke(Object enabled) {
        // The argument is cast to Boolean and unboxed, so a null value would throw.
        return iconFor((Boolean) enabled);
    }
}
