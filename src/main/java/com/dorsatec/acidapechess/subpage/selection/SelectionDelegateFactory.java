/*
 * Singleton function used by the selectedLayout delegate: given a LayoutSelectionPage, it returns
 * a SelectionProperty bound to that page's list controller.
 */
package com.dorsatec.acidapechess.subpage.selection;

import com.dorsatec.acidapechess.gamepage.subpageslayout.core.SubpagesLayout;

import kotlin.reflect.KMutableProperty0;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class SelectionDelegateFactory extends Lambda<KMutableProperty0<SubpagesLayout>> implements Function1<LayoutSelectionPage, KMutableProperty0<SubpagesLayout>> {
    public static final SelectionDelegateFactory INSTANCE = new SelectionDelegateFactory();

    SelectionDelegateFactory() {
        super(1);
    }

    @Override
    public final KMutableProperty0<SubpagesLayout> invoke(LayoutSelectionPage page) {
        // A new property object is built on each call, but it reads the live selection of the
        // controller, so every instance returns the same value.
        return new SelectionProperty(LayoutSelectionPage.getController(page));
    }
}
