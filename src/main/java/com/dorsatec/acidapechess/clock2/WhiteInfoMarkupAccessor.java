package com.dorsatec.acidapechess.clock2;

import app.shared.ui.widget.Markup;

import f.m0.c.l;
import f.m0.d.s;
import f.q0.g_2;

/**
 * Binds the panel's white info markup to the infoMarkup property of the white lever object.
 */
final class WhiteInfoMarkupAccessor extends s<g_2<Markup>> implements l<DualClockPanel, g_2<Markup>> {
    public static final WhiteInfoMarkupAccessor INSTANCE = new WhiteInfoMarkupAccessor();

    WhiteInfoMarkupAccessor() {
        super(1);
    }

    @Override
    public final g_2<Markup> invoke(DualClockPanel panel) {
        return new WhiteInfoMarkupProperty(panel.getWhiteLever());
    }
}
