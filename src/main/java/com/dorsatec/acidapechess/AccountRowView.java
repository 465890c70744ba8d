/*
 * Shows one vertical row built from a text: a label formatted from that text and an end-aligned
 * button that sends the same text through the chess account's sendString.
 */
package com.dorsatec.acidapechess;

import android.content.Context;
import android.widget.TextView;

import com.dorsatec.acidapechess.core.AppAccessorsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class AccountRowView extends AacLinearLayout {
    private final ChessAccount chessAccount;
    private final String text;

    public final ChessAccount getChessAccount() {
        return this.chessAccount;
    }

    public AccountRowView(Context ctx, ChessAccount chessAccount, String text) {
        super(ctx, (android.util.AttributeSet) null);
        this.chessAccount = chessAccount;
        this.text = text;
        AppUtils.setVertical(this);
        ViewHelper.applyPaddingAndBackground(this);
        this.addView(TextViewExtKt.setText(new TextView(ctx), AppAccessorsKt.formatString(2131624368, text)));
        this.addView((IconTextView) ViewHelper.withClickListener(new IconTextView(ctx, 0, 2131624016, null, 8, null), new Function1<IconTextView, Unit>() {
            public final void onClick(IconTextView button) {
                // The click handler reads the text through textOf at click time, and since the
                // field is final it always sends the string given to the constructor.
                AccountRowView.this.getChessAccount().sendString(AccountRowView.textOf(AccountRowView.this));
            }

            @Override
            public Unit invoke(IconTextView button) {
                this.onClick(button);
                return Unit.INSTANCE;
            }
        }), LayoutParamsKt.addGravityEnd(LayoutParamsKt.newLinearParams()));
    }

    /**
     * Static accessor that lets the anonymous click listener reach the private text field.
     */
    public static final String textOf(AccountRowView view) {
        return view.text;
    }
}
