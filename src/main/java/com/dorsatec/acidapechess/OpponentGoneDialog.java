/*
 * A content page offered when the opponent is gone, letting the player abort, force a draw or
 * force a win. The constructor uses canAbort to pick the title resource and to decide whether the
 * abort choice is shown; the draw and win choices are always added. Each choice reads its callback
 * through the getter when picked, so callbacks can be assigned with the setters after
 * construction, and a choice whose callback is still null does nothing.
 */
package com.dorsatec.acidapechess;

import android.content.Context;

import com.pelnoria.apeapp.core.TextUtils2;
import com.dorsatec.acidapechess.core.AppAccessorsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class OpponentGoneDialog extends ContentPanel {
    private final boolean canAbort;
    private Function0<Unit> whenAbort;
    private Function0<Unit> whenForceDraw;
    private Function0<Unit> whenForceWin;

    public OpponentGoneDialog(Context context, boolean canAbort) {
        // canAbort selects which of two resource IDs is passed to the panel.
        super(context, canAbort ? 2131624191 : 2131624193);
        this.canAbort = canAbort;
        // Without abort rights the panel has two choices, draw then win; with them abort comes
        // first, making three.
        if (canAbort) {
            addChoice(2131165288, 2131623964, new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    Function0<Unit> abortAction = getWhenAbort();
                    if (abortAction != null) {
                        abortAction.invoke();
                    }
                    return Unit.INSTANCE;
                }
            });
        }
        addChoice(2131165327, 2131624096, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                Function0<Unit> drawAction = getWhenForceDraw();
                if (drawAction != null) {
                    drawAction.invoke();
                }
                return Unit.INSTANCE;
            }
        });

        addChoice(2131165433, 2131624376, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                Function0<Unit> winAction = getWhenForceWin();
                if (winAction != null) {
                    winAction.invoke();
                }
                return Unit.INSTANCE;
            }
        });

    }

    public final boolean getCanAbort() {
        return this.canAbort;
    }

    @Override
    public String getCompactTitle() {
        // The compact title is the same as the full title.
        return getTitle();
    }

    /**
     * The generic name and subpage description are fixed English strings wrapped by
     * TextUtils2.unchanged, not looked up by ID.
     */
    @Override
    public String getGenericName() {
        return TextUtils2.unchanged("Opponent gone");
    }

    @Override
    public int getIcon() {
        return 2131165466;
    }

    @Override
    public String getPageId() {
        return "opponentGone";
    }

    @Override
    public String getSubpageButtonContentDescription() {
        return TextUtils2.unchanged("Opponent gone subpage");
    }

    @Override
    public String getTitle() {
        return AppAccessorsKt.getStringById(2131624190);
    }

    public final Function0<Unit> getWhenAbort() {
        return this.whenAbort;
    }

    public final Function0<Unit> getWhenForceDraw() {
        return this.whenForceDraw;
    }

    public final Function0<Unit> getWhenForceWin() {
        return this.whenForceWin;
    }

    public final void setWhenAbort(Function0<Unit> whenAbort) {
        this.whenAbort = whenAbort;
    }

    public final void setWhenForceDraw(Function0<Unit> whenForceDraw) {
        this.whenForceDraw = whenForceDraw;
    }

    public final void setWhenForceWin(Function0<Unit> whenForceWin) {
        this.whenForceWin = whenForceWin;
    }

}
