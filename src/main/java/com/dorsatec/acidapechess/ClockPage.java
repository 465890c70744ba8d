/*
 * A subpage whose whole view is a ChessClockView created once in the constructor. The subpage's
 * titles, icon and page id are supplied through the base-class overrides, and the clock is
 * released when the page is detached.
 */
package com.dorsatec.acidapechess;

import android.content.Context;

import com.pelnoria.apeapp.core.TextUtils2;
import com.dorsatec.acidapechess.core.AppAccessorsKt;

public final class ClockPage extends SubpageBase {
    private final ChessClockView clock;

    public ClockPage(Context context) {
        super(context);

        this.clock = new ChessClockView(context);

        setView(this.clock);
    }

    public final ChessClockView getClock() {
        return this.clock;
    }

    @Override
    public String getCompactTitle() {
        return getTitle();
    }

    @Override
    public String getGenericName() {
        return TextUtils2.unchanged("Digital clock");
    }

    @Override
    public String getSubpageButtonContentDescription() {
        return TextUtils2.unchanged("Digital clock subpage");
    }

    @Override
    public String getTitle() {
        return AppAccessorsKt.getStringById(2131624043);
    }

    @Override
    public void detachFromParent() {
        this.clock.release();

        super.detachFromParent();
    }

    @Override
    public int getIcon() {
        return 2131165462;
    }

    @Override
    public String getPageId() {
        return "digitalClock";
    }
}
