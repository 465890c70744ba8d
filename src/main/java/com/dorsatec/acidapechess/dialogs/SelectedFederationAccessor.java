package com.dorsatec.acidapechess.dialogs;

import com.dorsatec.acidapechess.ChessFederation;

import f.m0.c.l;
import f.m0.d.s;
import f.q0.g_2;

/**
 * Stateless shared instance. Each call wraps the dialog's country list in a new
 * SelectedFederationProperty.
 */
final class SelectedFederationAccessor extends s<g_2<ChessFederation>> implements l<ChessFederationDialog, g_2<ChessFederation>> {
    public static final SelectedFederationAccessor INSTANCE = new SelectedFederationAccessor();

    @Override
    public final g_2<ChessFederation> invoke(ChessFederationDialog dialog) {
        return new SelectedFederationProperty(ChessFederationDialog.getSearchField(dialog));
    }

    SelectedFederationAccessor() {
        super(1);
    }
}
