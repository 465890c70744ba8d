package com.dorsatec.acidapechess.subpage.selection;

import com.dorsatec.acidapechess.gamepage.subpageslayout.core.SubpagesLayout;

import f.q0.g_2;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Builds the delegate behind selectedLayout for a given page and points it at that page's list
 * controller.
 */
final class SelectionDelegateFactory extends Lambda<g_2<SubpagesLayout>> implements Function1<LayoutSelectionPage, g_2<SubpagesLayout>> {
    public static final SelectionDelegateFactory INSTANCE = new SelectionDelegateFactory();

    SelectionDelegateFactory() {
        super(1);
    }

    @Override
    public final g_2<SubpagesLayout> invoke(LayoutSelectionPage page) {
        return new SelectionProperty(LayoutSelectionPage.getController(page));
    }
}
