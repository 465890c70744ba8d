/*
 * Maps the top status icon's image to a visibility: null becomes INVISIBLE_BUT_TAKES_SPACE, so the
 * cell keeps its room, and any image makes it VISIBLE.
 */
package com.dorsatec.acidapechess.clock2;

import app.ui.widget.Destination;
import app.ui.widget.Widget2;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class VisibleWhenSet extends Lambda<Widget2.Visibility> implements Function1<Destination, Widget2.Visibility> {
    public static final VisibleWhenSet INSTANCE = new VisibleWhenSet();

    VisibleWhenSet() {
        super(1);
    }

    @Override
    public final Widget2.Visibility invoke(Destination image) {
        // Only null hides the icon; a non-null image is always shown.
        return image == null ? Widget2.Visibility.INVISIBLE_BUT_TAKES_SPACE : Widget2.Visibility.VISIBLE;
    }
}
