package com.dorsatec.acidapechess.dialogs;

import com.dorsatec.acidapechess.Country;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.reflect.KMutableProperty0;

/**
 * Stateless shared instance. Each call wraps the dialog's country list in a new
 * SelectedFederationProperty.
 */
final class SelectedFederationAccessor extends Lambda<KMutableProperty0<Country>> implements Function1<ChessFederationDialog, KMutableProperty0<Country>> {
    public static final SelectedFederationAccessor INSTANCE = new SelectedFederationAccessor();

    @Override
    public final KMutableProperty0<Country> invoke(ChessFederationDialog dialog) {
        return new SelectedFederationProperty(ChessFederationDialog.getSearchField(dialog));
    }

    SelectedFederationAccessor() {
        super(1);
    }
}
