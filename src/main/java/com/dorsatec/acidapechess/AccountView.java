/*
 * Contract for views bound to a chess account and its server, with retry, close and a
 * missing-server check.
 */
package com.dorsatec.acidapechess;

import android.view.View;

public interface AccountView {
    ChessAccount getAccount();

    AccountDetails getServer();

    View getChildView();

    void retry();

    void close();

    boolean isServerMissing();

    final class ServerCheck {
        /**
         * A server counts as missing only when getServer returns null.
         */
        public static boolean isServerMissing(AccountView view) {
            return view.getServer() == null;
        }
    }
}
