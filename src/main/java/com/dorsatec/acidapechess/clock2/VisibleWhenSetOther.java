/*
 * Maps the bottom status icon's image to a visibility with the same rule as the top: null becomes
 * INVISIBLE_BUT_TAKES_SPACE, any image becomes VISIBLE.
 */
package com.dorsatec.acidapechess.clock2;

import app.ui.widget.Destination;
import app.ui.widget.Widget2;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class VisibleWhenSetOther extends Lambda<Widget2.Visibility> implements Function1<Destination, Widget2.Visibility> {
    public static final VisibleWhenSetOther INSTANCE = new VisibleWhenSetOther();

    VisibleWhenSetOther() {
        super(1);
    }

    @Override
    public final Widget2.Visibility invoke(Destination image) {
        // Only null hides the icon, and its space is kept.
        return image == null ? Widget2.Visibility.INVISIBLE_BUT_TAKES_SPACE : Widget2.Visibility.VISIBLE;
    }
}
