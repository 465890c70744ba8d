/*
 * A dialog with a vertical column of two full-width, left-aligned buttons. The first button leads
 * to dismissWithAction(), which runs the base behavior and then the dismiss callback. The second
 * calls the base dismiss, then passes the game controller to showSavePgnComingSoon, together with
 * an action that runs the same dismiss callback. In the second path the callback is handed on
 * rather than called directly.
 */
package com.dorsatec.acidapechess;

import android.content.Context;
import android.widget.LinearLayout;

import com.dorsatec.acidapechess.core.AppAccessorsKt;
import com.dorsatec.acidapechess.pgn.ComingSoonMessagesKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class StopDialog extends BaseDialog {
    /**
     * Supplied by the caller and invoked by both button paths: directly by the first, and through
     * DismissCallbackAction by the second.
     */
    private final Function0<Unit> dismissCallback;
    private final Game controller;
    private final LinearLayout buttonColumn;

    public StopDialog(Context context, Function0<Unit> dismissCallback, Game controller) {
        super(context, 2131165288, 2131624005, 0, 0, 0, 0, 96, null);

        this.dismissCallback = dismissCallback;
        this.controller = controller;

        buttonColumn = AppUtils.setVertical(new LinearLayout(context));
        buttonColumn.setOrientation(LinearLayout.VERTICAL);

        addButton(2131165324, 2131624091, new HandleBackAction());
        addButton(2131165445, 2131624295, new DismissAndRunAction());
        BaseDialog.setContentsDefaults(this, AppAccessorsKt.getStringById(2131624296), buttonColumn, false, false, 12, null);
    }

    private final void addButton(int iconRes, int textRes, Function0<Unit> callback) {
        IconTextView btn = new IconTextView(getContext(), iconRes, textRes, null, 8, null);
        // Each button is padded, aligned left, wired through ButtonClickAdapter, and stretched to
        // the column's width.
        btn = ViewHelper.applyPadding(btn);
        btn = ViewBuildersKt.alignLeft(btn);
        btn = ViewHelper.withClickListener(btn, new ButtonClickAdapter(callback));
        buttonColumn.addView(btn, LayoutParamsKt.matchParentWidth(LayoutParamsKt.newLinearParams()));
    }

    private final void onBack() {
        dismissWithAction();
    }

    private final void dismissWithCallback() {
        // Calls the base dismiss rather than this class's dismissWithAction(), so dismissCallback
        // is not run on this line.
        super.dismiss();
        ComingSoonMessagesKt.showSavePgnComingSoon(controller, new DismissCallbackAction());
    }

    @Override
    protected void dismissWithAction() {
        // The base behavior runs first, then the caller's callback.
        super.dismissWithAction();
        dismissCallback.invoke();
    }

    private class HandleBackAction extends Lambda<Unit> implements Function0<Unit> {
        public HandleBackAction() {
            super(0);
        }

        @Override
        public Unit invoke() {
            StopDialog.this.onBack();
            return Unit.INSTANCE;
        }
    }

    private class DismissAndRunAction extends Lambda<Unit> implements Function0<Unit> {
        public DismissAndRunAction() {
            super(0);
        }

        @Override
        public Unit invoke() {
            StopDialog.this.dismissWithCallback();
            return Unit.INSTANCE;
        }
    }

    /**
     * Lets showSavePgnComingSoon run the dismiss callback at a point of its own choosing.
     */
    private class DismissCallbackAction extends Lambda<Unit> implements Function0<Unit> {
        public DismissCallbackAction() {
            super(0);
        }

        @Override
        public Unit invoke() {
            StopDialog.this.dismissCallback.invoke();
            return Unit.INSTANCE;
        }
    }
}
