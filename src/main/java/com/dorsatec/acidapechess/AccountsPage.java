package com.dorsatec.acidapechess;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dorsatec.acidapechess.core.AppAccessorsKt;

/**
 * The main menu's account tabs: one per server (Connect: a server's tab connects its account, a
 * server without one offers its log-in) or one per account of every server, ICC included (All
 * accounts). A logged-in account's tab shows its name.
 */
public final class AccountsPage extends AccountTabsView {

    public AccountsPage(Context context, boolean perServer) {
        super(context, perServer);
    }

    @Override
    protected View createChildView(ChessAccount chessAccount) {
        return TextViewExtKt.setText(new TextView(getContext()), chessAccount.getDisplayName());
    }

    @Override
    protected void detachChildView(View view) {
    }

    @Override
    protected String getChildTitle(View view) {
        return AppAccessorsKt.getStringById(getPerServer() ? 2131624042 : 2131624074);
    }

    @Override
    protected String getCompactChildTitle(View view) {
        return getChildTitle(view);
    }

    @Override
    public int getIcon() {
        return 2131165323;
    }

    @Override
    protected String getAnalyticsScreenClass() {
        return "Accounts";
    }
}
