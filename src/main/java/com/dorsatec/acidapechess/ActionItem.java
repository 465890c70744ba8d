/*
 * Immutable holder pairing an icon value, a title and an action to run; the two-argument
 * constructor sets the icon to 0 for items that have none.
 */
package com.dorsatec.acidapechess;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ActionItem {
    private final Function0<Unit> action;
    private final int icon;
    private final String title;

    public final Function0<Unit> getAction() {
        return this.action;
    }

    public final int getIcon() {
        return this.icon;
    }

    public final String getTitle() {
        return this.title;
    }

    public ActionItem(int i2, String str, Function0<Unit> aVar) {
        this.icon = i2;
        this.title = str;
        this.action = aVar;
    }

    public ActionItem(String str, Function0<Unit> action) {
        this(0, str, action);
    }
}
