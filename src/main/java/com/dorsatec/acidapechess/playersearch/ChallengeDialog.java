/*
 * Builds a challenge from one chess account to a named opponent, checks it, and sends it.
 * Companion.challenge is the entry point: it checks the account and the open game pages before it
 * creates and shows the dialog. The constructor lays out colour, time control, rated, Chess960 and
 * blindfold widgets and binds each widget to a key in a settings group named "challengeDialog". It
 * also enables OK only while the chosen time passes TimeCheck. dismissAndConfirm re-checks feature
 * and time-control requirements, closes the dialog, and sends the widget values through the
 * account as a GameSettings2.
 */
package com.dorsatec.acidapechess.playersearch;

import android.view.ViewTreeObserver;

import com.pelnoria.apeapp.android.ui.ComponentViewKt;
import com.pelnoria.apeapp.core.TextUtils2;
import com.pelnoria.apeapp.core.observable2.BindingKt;
import com.pelnoria.apeapp.core.observable2.ObservableMappingKt;
import com.pelnoria.apeapp.core.storage.SettingsGroup;
import com.dorsatec.acidapechess.ChessAccount;
import com.dorsatec.acidapechess.GamePage;
import com.dorsatec.acidapechess.appcommon.AppAccessorsKt;
import com.dorsatec.acidapechess.core.ChessPageHost;
import com.dorsatec.acidapechess.core.GameTime;
import com.dorsatec.acidapechess.icons.ActionIcons;
import com.dorsatec.acidapechess.picker.ColorChoice;
import com.dorsatec.acidapechess.picker.ViewFactoriesKt;
import com.dorsatec.acidapechess.timecontrol.core.TimeControlActions;
import com.dorsatec.acidapechess.timecontrol.TimeControlFactory;
import com.dorsatec.acidapechess.timecontrol.TimeControlView;

import app.chess.board.TimeControl;
import app.chess.board.TimeControl2;
import app.ui.widget.ButtonGroup;
import app.ui.widget.ComponentFactory;
import app.ui.widget.ConfirmDialog;
import app.ui.widget.DialogsKt;
import app.ui.widget.LinearContainer;
import com.pelnoria.apeapp.android.ui.ScrollPane;
import app.ui.widget.ToggleView;

import kotlinx.serialization.KSerializer;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import java.util.ArrayList;

import kotlinx.serialization.SerializersKt;

/**
 * Represents a challenge dialog that can be used to send a challenge to a given user.
 */
public final class ChallengeDialog extends ConfirmDialog {
    /**
     * One shared instance; the static challenge method below forwards to it.
     */
    public static final Companion Companion = new Companion(null);

    /** Static entry for Kotlin callers. */
    public static void challenge(ChessAccount chessAccount, String name) {
        // Forwarding keeps one set of checks for both entry points before any dialog is shown.
        Companion.challenge(chessAccount, name);
    }

    /**
     * The {@link ChessAccount} that will send the challenge.
     */
    private final ChessAccount account;

    /**
     * The name of the user that will receive the challenge.
     */
    private final String opponentName;

    /**
     * The storage with the latest settings used on challenges.
     */
    private final SettingsGroup challengeStorage;

    /**
     * The {@link ColorChoice} selector widget.
     */
    private final ColorChoice colorOption;

    /**
     * The {@link TimeControlView} selector widget.
     */
    private final TimeControlView timeControl;

    /**
     * The {@link ButtonGroup} selector widget for rated games.
     */
    private final ButtonGroup<Boolean> ratedOption;

    /**
     * The chess960 option toggle.
     */
    private final ToggleView chess960Option;

    /**
     * The blindfold chess option toggle.
     */
    private final ToggleView blindfoldOption;

    /**
     * Private; the shown code creates instances only through the marker constructor, which
     * Companion.challenge calls after its checks.
     */
    private ChallengeDialog(ChessAccount account, String opponentName) {
        super(account.getApp());
        this.account = account;
        this.opponentName = opponentName;
        // Every dialog builds its group under the same name, "challengeDialog", on the app's
        // style; the bindings further down attach keys of this group to the widgets.
        this.challengeStorage = new SettingsGroup(getApp().getStyle(), "challengeDialog", null, 4, null);
        this.setButtonType(ButtonType.CANCEL_OK);
        // For example, challenging an opponent named rival from an account whose user name is
        // player gives the title "Challenge rival (player)".
        this.setMessage(
                String.format(TextUtils2.unchanged("Challenge %s (%s)"), opponentName,
                              account.getUserName()));
        this.setFocusContents(false);
        LinearContainer root = ComponentFactory.createLinearContainer(this);
        root.setGravityHorizontalCenter();
        ColorChoice colorChoice = ViewFactoriesKt.colorChoice(root);
        colorChoice.setGravityHorizontalCenter();
        this.colorOption = root.add(colorChoice);
        TimeControlView timeControlFactory = TimeControlFactory.createTimeControlSettings(root);
        // The time widget starts expanded with its clock option off and is seeded with the default
        // GameTime before the storage bindings are made.
        timeControlFactory.setExpanded(true);
        timeControlFactory.setClockEnabled(false);
        timeControlFactory.updateTime(GameTime.Companion.getDefault());
        timeControlFactory.setDecrementMinutesContentDescription(
                TextUtils2.unchanged("Decrement challenge minutes"));
        timeControlFactory.setIncrementMinutesContentDescription(
                TextUtils2.unchanged("Increment challenge minutes"));
        timeControlFactory.setDecrementIncrementContentDescription(
                TextUtils2.unchanged("Decrement challenge increment"));
        timeControlFactory.setIncrementIncrementContentDescription(
                TextUtils2.unchanged("Increment challenge increment"));
        timeControlFactory.setSettingsContentDescription(
                TextUtils2.unchanged("Challenge time control settings"));
        this.timeControl = root.add(timeControlFactory);
        ButtonGroup<Boolean> ratedButtons = new ButtonGroup<>(root.getApp());
        ratedButtons.setGravityHorizontalCenter();
        ActionIcons icons = ActionIcons.INSTANCE;
        ratedButtons.addButton(icons.getUnrated(), TextUtils2.unchanged("UNRATED"), Boolean.FALSE);
        ratedButtons.addButton(icons.getRated(), TextUtils2.unchanged("RATED"), Boolean.TRUE);
        // For an unregistered account the rated choice cannot be changed. dismissAndConfirm also
        // forces rated off for such accounts, whatever this group holds.
        if (!account.isRegisteredUser()) {
            ratedButtons.setEnabled(false);
        }
        this.ratedOption = root.add(ratedButtons);
        // The Chess960 and blindfold toggles share one horizontal, full-width row, and each toggle
        // is set to fill width within it.
        LinearContainer chess360Row = ComponentFactory.createLinearContainer(root);
        chess360Row.useHorizontalStyle();
        chess360Row.setFillWidth(true);
        ToggleView toggle = ComponentFactory.createToggleView(chess360Row);
        toggle.setFillWidth(true);
        toggle.setImage(icons.getChess960());
        toggle.setText(TextUtils2.unchanged("CHESS960"));
        this.chess960Option = chess360Row.add(toggle);
        ToggleView blindfoldToggle = ComponentFactory.createToggleView(chess360Row);
        blindfoldToggle.setFillWidth(true);
        blindfoldToggle.setImage(icons.blindfold());
        blindfoldToggle.setText(TextUtils2.unchanged("BLINDFOLD"));
        this.blindfoldOption = chess360Row.add(blindfoldToggle);
        root.add(chess360Row);
        add(root);

        // Each widget's observable is bound to its key with a serializer for the value's type:
        // color as int, time as GameTime, and chess960, blindfold and rated as boolean.
        this.challengeStorage.bind("color", this.colorOption.getObservable(),
                (KSerializer) SerializersKt.serializer(Reflection.typeOf(int.class)), null);
        this.challengeStorage.bind("time", this.timeControl.getObservable(),
                (KSerializer) SerializersKt.serializer(Reflection.typeOf(GameTime.class)), null);
        this.challengeStorage.bind("chess960", this.chess960Option.getObservable(),
                (KSerializer) SerializersKt.serializer(Reflection.typeOf(boolean.class)), null);
        this.challengeStorage.bind("blindfold", this.blindfoldOption.getObservable(),
                (KSerializer) SerializersKt.serializer(Reflection.typeOf(boolean.class)), null);
        this.challengeStorage.bind("rated", this.ratedOption.getObservable(),
                (KSerializer) SerializersKt.serializer(Reflection.typeOf(boolean.class)), null);

        // A time control is accepted when it is not zero and uses whole minutes, unless the server allows seconds
        final class TimeCheck extends Lambda<Boolean> implements Function1<GameTime, Boolean> {
            /**
             * Only the first period of the resolved time control is checked, and first() throws if
             * that control has no periods. Examples: a 180 s base with a 2 s increment passes,
             * because 180 % 60 is 0. A 90 s base passes only if the account's settings support
             * seconds, because 90 % 60 is 30. A 0 s base with a 0 s increment fails. A 0 s base
             * with a 5 s increment passes, because 0 % 60 is 0.
             */
            @Override
            public final Boolean invoke(GameTime value) {
                TimeControl tc = kotlin.collections.ArraysKt.first(value.resolveTimeControl(ChallengeDialog.this.getApp()).getPeriods());
                return (tc.getBaseSeconds() != 0 || tc.getIncrementSeconds() != 0)
                        && (tc.getBaseSeconds() % 60 == 0
                        || ChallengeDialog.this.getAccount().getSettings().supportsSecondsTimeControl());
            }

            TimeCheck() {
                super(1);
            }
        }

        // The binding is one way. Each change of the time state re-runs TimeCheck and pushes the
        // Boolean into the confirm-enabled state; nothing flows back into the time widget.
        BindingKt.bindOneWay(this.getConfirmEnabledState(),
                ObservableMappingKt.mapValue(this.timeControl.getTimeState(), new TimeCheck()));

        // Refreshes the time control once after its view has been laid out
        if (ComponentViewKt.<com.pelnoria.apeapp.android.ui.BaseWidget>getComponent(this.timeControl).getView() != null) {
            ComponentViewKt.getView(this.timeControl).getViewTreeObserver()
                    .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // The listener removes itself right after relayout(). Without the
                            // removal it would run again on every later layout pass of the view
                            // tree.
                            ChallengeDialog.getTimeControl(ChallengeDialog.this).relayout();
                            ComponentViewKt.getView(ChallengeDialog.getTimeControl(ChallengeDialog.this))
                                    .getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    });
        }
    }

    /**
     * The marker argument is ignored; this public constructor only forwards to the private one.
     */
    public ChallengeDialog(ChessAccount account, String opponentName, DefaultConstructorMarker marker) {
        this(account, opponentName);
    }

    /**
     * Static accessor that lets the anonymous layout listener reach the private time widget.
     */
    public static final TimeControlView getTimeControl(ChallengeDialog dialog) {
        return dialog.timeControl;
    }

    public final ChessAccount getAccount() {
        return account;
    }

    @Override
    public void dismissAndConfirm() {
        // Each of the first three checks returns before super.dismissAndConfirm(). A failed
        // requirement therefore leaves the dialog open with all its current choices.
        if (this.chess960Option.isChecked() && !AppAccessorsKt.getCoreState(this).requireChess960()) {
            return;
        }
        if (this.blindfoldOption.isChecked() && !AppAccessorsKt.getCoreState(this).requireBlindfold()) {
            return;
        }
        // The control is resolved once and reused when the settings are filled, so the sent times
        // come from the same control that passed the online check.
        TimeControl2 tc = this.timeControl.getTime().resolveTimeControl(this.getApp());
        if (!TimeControlActions.requireOnlineCompatible(tc, this.getApp())) {
            return;
        }
        // The dialog is closed before the login check. If the connection was lost, the user gets a
        // message and nothing is sent; the dialog does not reopen.
        super.dismissAndConfirm();
        if (!this.account.isLoggedIn()) {
            DialogsKt.showMessage(this, TextUtils2.unchanged("Cannot Challenge User"),
                    TextUtils2.unchanged("The connection to the chess server was lost."), null);
            return;
        }

        // Only the first period is sent: its base and increment seconds become timeSeconds and
        // incrementSeconds. For example, a first period of 300 s base with a 3 s increment sends
        // 300 and 3.
        TimeControl resolved = kotlin.collections.ArraysKt.first(tc.getPeriods());
        ChessAccount.GameSettings2 settings = new ChessAccount.GameSettings2();
        settings.setOpponentName(this.opponentName);
        settings.setColor(this.colorOption.getSelectedColor());
        settings.setTimeSeconds(resolved.getBaseSeconds());
        settings.setIncrementSeconds(resolved.getIncrementSeconds());
        // Rated is true only for a registered user who selected the button added with
        // Boolean.TRUE; for any other account it is false.
        settings.setRated(this.account.isRegisteredUser() && this.ratedOption.getSelection());
        settings.setChess960(this.chess960Option.isChecked());
        settings.setBlindfold(this.blindfoldOption.isChecked());
        // The record is sent once per confirm and carries the opponent name given when the dialog
        // was made.
        this.account.sendRecord(settings);
    }

    public static final class Companion {
        private Companion() {}

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Shows a challenge dialog for the given user, unless the account cannot send the challenge.
         *
         * @param chessAccount The account that will send the challenge
         * @param name The name of the user to challenge
         */
        public final void challenge(ChessAccount chessAccount, String name) {
            // The chess app is resolved first because every message below and the open-page scan
            // use it.
            ChessPageHost chessApp = com.dorsatec.acidapechess.core.AppAccessorsKt.requireChessApp(chessAccount);
            // This is a precondition, not a user-facing check: an account whose settings cannot
            // challenge makes this throw IllegalArgumentException instead of showing a message.
            if (!chessAccount.getSettings().canChallenge()) {
                throw new IllegalArgumentException("Failed requirement.".toString());
            }
            // An anonymous account may challenge only when its settings allow anonymous
            // challenges. The %s in the message is filled with the account's user name.
            if (!chessAccount.isRegisteredUser() && !chessAccount.getSettings().allowsAnonymousChallenges()) {
                DialogsKt.showMessage(chessApp,
                        TextUtils2.unchanged("Cannot Challenge User"),
                        String.format(
                                TextUtils2.unchanged(
                                        "On %s, you cannot challenge an user when using an anonymous account."),
                                chessAccount.getUserName()), null);
                return;
            }
            // Every open page of the app is scanned, and only GamePage instances are kept.
            Iterable<?> openPages = chessApp.getOpenPages();
            ArrayList<GamePage> out = new ArrayList<>();
            for (Object element : openPages) {
                if (element instanceof GamePage) {
                    out.add((GamePage) element);
                }
            }
            boolean gameInProgress = false;
            for (GamePage page : out) {
                // A page blocks the challenge when it belongs to this account and its game is
                // started but not finished; equality is null-safe. A game not yet started, or
                // already finished, does not block.
                if (Intrinsics.areEqual(page.getChessAccount(), chessAccount) && page.getGame().isStarted()
                        && !page.getGame().isFinished()) {
                    gameInProgress = true;
                    break;
                }
            }

            if (gameInProgress) {
                DialogsKt.showMessage(chessApp,
                        TextUtils2.unchanged("Cannot Challenge User"),
                        TextUtils2.unchanged("You are already playing a game on this chess account."),
                        null);
                return;
            }

            // Reached only after every check above passed; null fills the marker argument.
            new ChallengeDialog(chessAccount, name, null).show();
        }
    }
}
