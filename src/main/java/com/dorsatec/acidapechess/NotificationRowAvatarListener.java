/*
 * Click handler for a notification's text: it parses a handle from the entry's text and opens the
 * user info view for that handle under the given account.
 */
package com.dorsatec.acidapechess;

import android.widget.TextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class NotificationRowAvatarListener extends Lambda implements Function1 {
    final ChessAccount account;
    final ChessAccount.GameEntry entry;

    public final void onClick(TextView it) {
        UserInfoView.Companion.openUserInfo(account, ChessAccount.Companion.parseHandle(entry.getText()));
    }

    @Override
    public Object invoke(Object value) {
        onClick((TextView)value);
        return Unit.INSTANCE;
    }

    /**
     * Both values are captured when the row is bound and stay fixed for the listener's life.
     */
    NotificationRowAvatarListener(ChessAccount account, ChessAccount.GameEntry entry) {
        super(1);
        this.account = account;
        this.entry = entry;
    }
}
