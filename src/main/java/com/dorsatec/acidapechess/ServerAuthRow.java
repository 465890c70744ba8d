/*
 * Builds a vertical row: a message about a chess server, and under it a clickable icon label
 * aligned to the end. The label is one of two format strings filled with the server's name, chosen
 * by requiresAuthentication. A click asks the chess account helper to show its add-account dialog
 * for that server. The AppScoped methods all forward to a host created from the context, so the
 * row itself can be passed wherever an AppScoped is expected, as the click handler does.
 */
package com.dorsatec.acidapechess;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnoria.apeapp.core.BaseComponent;
import com.dorsatec.acidapechess.core.AppAccessorsKt;
import com.dorsatec.acidapechess.ui2.ContextUtils;

import app.ui.widget.App;
import app.ui.widget.AppScoped;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ServerAuthRow extends LinearLayout implements AppScoped {
    private final AccountDetails chessServer;
    private final AppScoped delegate;
    private final String message;
    private final boolean requiresAuthentication;

    public final AccountDetails getChessServer() {
        return this.chessServer;
    }

    public final String getMessage() {
        return this.message;
    }

    public final boolean getRequiresAuthentication() {
        return this.requiresAuthentication;
    }

    public ServerAuthRow(Context context, AccountDetails chessServer, String message, boolean requiresAuthentication) {
        super(context);
        this.delegate = ContextUtils.createContextHost(context);
        this.chessServer = chessServer;
        this.message = message;
        this.requiresAuthentication = requiresAuthentication;
        ViewHelper.applyPaddingAndBackground(this);
        AppUtils.setVertical(this);
        addView(TextViewExtKt.setText(new TextView(context), message));
        // The icon label sits in its own wrapper layout, so the end gravity given to the wrapper's
        // layout params at the bottom can align it to the row's end.
        LinearLayout empty = new LinearLayout(context);
        String _string;
        if (requiresAuthentication) {
            _string = AppAccessorsKt.formatString(R.string.various_symbol_plus_string, chessServer.getName());
        } else {
            _string = AppAccessorsKt.formatString(R.string.various_symbol_x_string, chessServer.getName());
        }
        empty.addView(ViewHelper.withClickListener(ViewBuildersKt.withPaddingStart(new IconTextView(context, 2131165263, _string, null, 8, null)), new Function1() {
            public final void onAuthClick(IconTextView iconTextView) {
                // The second argument is the negation of the flag: true when the server does not
                // require authentication.
                AppAccessorsKt.getChessAccount(ServerAuthRow.this).showAddAccountDialog(ServerAuthRow.this.getChessServer(), !ServerAuthRow.this.getRequiresAuthentication());
            }

            @Override
            public Object invoke(Object obj) {
                // invoke is the Kotlin function entry point; it casts the clicked view and returns
                // Unit because Function1 must return a value.
                onAuthClick((IconTextView) obj);
                return Unit.INSTANCE;
            }

        }));
        addView(empty, LayoutParamsKt.addGravityEnd(LayoutParamsKt.newLinearParams()));
    }

    @Override
    public App getApp() {
        return this.delegate.getApp();
    }

    @Override
    public BaseComponent getAppContext() {
        return this.delegate.getAppContext();
    }

    @Override
    public int scaleToDp(int toDp) {
        return this.delegate.scaleToDp(toDp);
    }

    @Override
    public int scaleToPixels(int toPixels) {
        return this.delegate.scaleToPixels(toPixels);
    }
}
