/*
 * An account view that only displays one ServerAuthRow for a given server, labelled with a string
 * resource formatted with the server's display name. It exposes no account and no child view, its
 * retry and close do nothing, and isServerMissing defers to AccountView.ServerCheck with this
 * view.
 */
package com.dorsatec.acidapechess;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.dorsatec.acidapechess.core.AppAccessorsKt;

public final class ServerView extends FrameLayout implements AccountView {
    private final AccountDetails server;
    private final boolean requiresAuthentication;

    @Override
    public AccountDetails getServer() {
        return this.server;
    }

    @Override
    public boolean isServerMissing() {
        return AccountView.ServerCheck.isServerMissing(this);
    }

    @Override
    public ChessAccount getAccount() {
        // Always null: this view stands for a server, not a logged-in account.
        return null;
    }

    @Override
    public View getChildView() {
        return null;
    }

    @Override
    public void retry() {
    }

    @Override
    public void close() {
    }

    public final AccountDetails getChessServer() {
        return this.server;
    }

    public final boolean getRequiresAuthentication() {
        return this.requiresAuthentication;
    }

    public ServerView(Context context, AccountDetails server, boolean requiresAuthentication) {
        super(context);
        this.server = server;
        this.requiresAuthentication = requiresAuthentication;
        // The server must be non-null, since its display name is read while building the row,
        // which is added once and never replaced.
        this.addView(new ServerAuthRow(context, server, AppAccessorsKt.formatString(2131624315, server.getDisplayName()), requiresAuthentication));
    }
}
