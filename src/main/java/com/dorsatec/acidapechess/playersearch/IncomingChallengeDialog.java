package com.dorsatec.acidapechess.playersearch;

import com.pelnoria.apeapp.core.TextUtils2;
import com.dorsatec.acidapechess.ChessAccount;
import com.dorsatec.acidapechess.appcommon.AppAccessorsKt;

import app.ui.widget.App;
import app.ui.widget.ComponentFactory;
import app.ui.widget.ConfirmDialog;
import app.ui.widget.StyledTextView;

import kotlin.text.StringsKt;

/**
 * Shows an incoming challenge's description. DECLINE declines it and ACCEPT accepts it on the
 * challenge's account.
 */
public final class IncomingChallengeDialog extends ConfirmDialog {
    private final ChessAccount.ChallengeInfo challenge;

    public IncomingChallengeDialog(App app, ChessAccount.ChallengeInfo challenge) {
        super(app);
        this.challenge = challenge;
        this.setMessage(TextUtils2.unchanged("Incoming Challenge"));
        ConfirmDialog.setCancelButton(this, null, TextUtils2.unchanged("DECLINE"), 1, null);
        ConfirmDialog.setConfirmButton(this, null, TextUtils2.unchanged("ACCEPT"), 1, null);
        StyledTextView label = ComponentFactory.createLabel(this);
        label.setWrapText(true);
        label.setText(challenge.getDescription());
        setContents(label);
    }

    /**
     * Any cancel, not only the DECLINE button, declines the challenge by id.
     */
    @Override
    public void onCancel() {
        super.onCancel();
        challenge.getAccount().declineChallenge(challenge.getId());
    }

    @Override
    public void dismissAndConfirm() {
        // The dialog is dismissed first. When the variant check against "Chess960" holds and
        // requireChess960 reports false, the challenge is declined instead of accepted.
        super.dismissAndConfirm();
        if (StringsKt.J(challenge.getVariant(), "Chess960", false, 2, null)
                && !AppAccessorsKt.getCoreState(this).requireChess960()) {
            challenge.getAccount().declineChallenge(challenge.getId());
        } else {
            challenge.getAccount().acceptChallenge(challenge.getId());
        }
    }
}
