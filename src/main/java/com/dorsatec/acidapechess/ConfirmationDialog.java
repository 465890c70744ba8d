/*
 * Dialog with OK and close buttons that reports a launch result back to the game page once the
 * user confirms.
 */
package com.dorsatec.acidapechess;

import android.content.Context;

import com.dorsatec.acidapechess.core.IntentLauncher;

public final class ConfirmationDialog extends MessageDialog {
    final GamePage this$0;
    final IntentLauncher.LaunchResult $result;

    ConfirmationDialog(GamePage gamePage, IntentLauncher.LaunchResult launchResult, Context context, String str, String str2) {
        super(context, str, str2, R.drawable.ic_chess_crown, R.string.action_ok, R.drawable.ic_close, R.string.action_close);
        this.this$0 = gamePage;
        this.$result = launchResult;
    }

    @Override
    protected void dismissWithAction() {
        super.dismissWithAction();
        this.this$0.onUserMove(this.$result.getGameResult());
    }
}
