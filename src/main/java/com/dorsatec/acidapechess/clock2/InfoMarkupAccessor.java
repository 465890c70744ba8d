package com.dorsatec.acidapechess.clock2;

import app.shared.ui.widget.Markup;

import f.m0.c.l;
import f.m0.d.s;
import f.q0.g_2;

/**
 * Binds the panel's black info markup to the infoMarkup property of the black lever object.
 */
final class InfoMarkupAccessor extends s<g_2<Markup>> implements l<DualClockPanel, g_2<Markup>> {
    public static final InfoMarkupAccessor INSTANCE = new InfoMarkupAccessor();

    InfoMarkupAccessor() {
        super(1);
    }

    @Override
    public final g_2<Markup> invoke(DualClockPanel panel) {
        return new InfoMarkupProperty(panel.getBlackLever());
    }
}
