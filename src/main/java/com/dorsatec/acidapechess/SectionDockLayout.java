/*
 * Dock container for the main menu that decides spacing per child: zero for the menu's content
 * frame, and null for every other child.
 */
package com.dorsatec.acidapechess;

import android.content.Context;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class SectionDockLayout extends AacLinearLayout {
    final MainMenuView menu;

    SectionDockLayout(Context context, MainMenuView menu, int spacing) {
        super(context, spacing);
        this.menu = menu;
    }

    // The content frame is placed without spacing
    @Override
    protected Integer getChildSpacing(View child) {
        return Intrinsics.areEqual(child, MainMenuView.getContentFrame(this.menu)) ? Integer.valueOf(0) : null;
    }
}
