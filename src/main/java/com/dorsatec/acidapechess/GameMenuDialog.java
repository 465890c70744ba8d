/*
 * A menu dialog listing three in-game actions, offer draw, resign and abort, under a short text
 * heading. Each button runs its callback and then dismisses the dialog through dismissWithAction,
 * so the callback always runs before the dialog closes. The buttons stack top to bottom in the
 * order they are added, inside one vertical container that becomes the dialog's content.
 */
package com.dorsatec.acidapechess;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorsatec.acidapechess.core.AppAccessorsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class GameMenuDialog extends BaseDialog {
    private final Function0<Unit> onOfferDraw;
    private final Function0<Unit> onResign;
    private final Function0<Unit> onAbort;
    private final LinearLayout buttonContainer;

    public GameMenuDialog(Context context, Function0<Unit> onOfferDraw, Function0<Unit> onResign, Function0<Unit> onAbort) {
        // Kotlin default-argument constructor: mask 96 leaves the last two values at their defaults
        super(context, 2131165288, 2131624005, 0, 0, 0, 0, 96, null);
        this.onOfferDraw = onOfferDraw;
        this.onResign = onResign;
        this.onAbort = onAbort;
        // The container must exist before any addButton call, since addButton adds each button
        // into it.
        buttonContainer = AppUtils.setVertical(new LinearLayout(context));
        TextView v = TextViewExtKt.setTextResource(new TextView(context), 2131624192);
        // The heading fills the width and sits a large padding above the first button.
        buttonContainer.addView(v, LayoutParamsKt.withBottomMargin(
                (ViewGroup.MarginLayoutParams) LayoutParamsKt.matchParentWidth(LayoutParamsKt.newLinearParams()),
                ResourceDimensions.getXLargePadding(context)));

        addButton(2131165433, 2131624007, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                onOfferDraw.invoke();
                dismissWithAction();
                return Unit.INSTANCE;
            }
        });

        addButton(2131165327, 2131624006, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                onResign.invoke();
                dismissWithAction();
                return Unit.INSTANCE;
            }
        });

        addButton(2131165440, 2131624014, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                onAbort.invoke();
                dismissWithAction();
                return Unit.INSTANCE;
            }
        });

        // Both boolean flags take their defaults (true).
        setContents(AppAccessorsKt.getStringById(2131624089), buttonContainer, true, true);
    }

    /**
     * Static accessors return the callbacks as given to the constructor.
     */
    public static final Function0 getOnOfferDraw(GameMenuDialog gameMenuDialog) {
        return gameMenuDialog.onOfferDraw;
    }

    public static final Function0 getOnAbort(GameMenuDialog gameMenuDialog) {
        return gameMenuDialog.onAbort;
    }

    /**
     * Each button is an IconTextView with the given drawable and text, padded, left-aligned and
     * made full width; ActionClickListener drops the clicked view and just runs the action.
     */
    private final void addButton(int drawableId, int stringId, Function0<Unit> action) {
        View button = ViewHelper.withClickListener(
                ViewBuildersKt.alignLeft(ViewHelper.applyPadding(new IconTextView(getContext(), drawableId, stringId, null, 8, null))),
                new ActionClickListener(action));
        buttonContainer.addView(button, LayoutParamsKt.matchParentWidth(LayoutParamsKt.newLinearParams()));
    }

    public static final Function0 getOnResign(GameMenuDialog gameMenuDialog) {
        return gameMenuDialog.onResign;
    }
}
