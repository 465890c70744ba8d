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
        this.addCancelButton(ConfirmDialog.Defaults.INSTANCE.getCancelIcon(), TextUtils2.unchanged("DECLINE"));
        this.addConfirmButton(ConfirmDialog.Defaults.INSTANCE.getConfirmIcon(), TextUtils2.unchanged("ACCEPT"));
        StyledTextView label = ComponentFactory.createTextRenderer(this);
        label.setSingleLine(false);
        label.setText(challenge.fullDescription());
        this.add(label);
    }

    /**
     * Any cancel, not only the DECLINE button, declines the challenge by id.
     */
    @Override
    public void handleCancel() {
        super.handleCancel();
        challenge.getAccount().declineChallenge(challenge.getKey());
    }

    @Override
    public void dismissAndConfirm() {
        // The dialog is dismissed first. When the variant check against "Chess960" holds and
        // requireChess960 reports false, the challenge is declined instead of accepted.
        super.dismissAndConfirm();
        if (challenge.getVariant() != null && StringsKt.contains(challenge.getVariant(), "Chess960", false)
                && !AppAccessorsKt.getCoreState(this).requireChess960()) {
            challenge.getAccount().declineChallenge(challenge.getKey());
        } else {
            challenge.getAccount().acceptChallenge(challenge.getKey());
        }
    }
}
