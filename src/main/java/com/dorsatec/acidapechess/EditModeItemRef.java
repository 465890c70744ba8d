/*
 * Singleton function that wraps a page's edit mode toolbar item in an EditModeItemEnabledProperty.
 * MoveListPage passes INSTANCE to ReferenceDelegates.create to back its canEdit property.
 */
package com.dorsatec.acidapechess;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.reflect.KMutableProperty0;

final class EditModeItemRef extends Lambda<KMutableProperty0<Boolean>> implements Function1<MoveListPage, KMutableProperty0<Boolean>> {
    public static final EditModeItemRef INSTANCE;

    @SuppressWarnings("unchecked")
    @Override
    public final KMutableProperty0<Boolean> invoke(MoveListPage page) {
        return (KMutableProperty0) new EditModeItemEnabledProperty(MoveListPage.getEditModeItem(page));
    }

    EditModeItemRef() {
        super(1);
    }

    static {
        INSTANCE = new EditModeItemRef();
    }
}
