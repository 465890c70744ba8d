package com.dorsatec.acidapechess.playsetup;

import com.pelnoria.apeapp.core.TextUtils2;
import com.pelnoria.apeapp.core.events.EmittersKt;
import com.pelnoria.apeapp.core.events.Observable;
import com.pelnoria.apeapp.core.observable2.BindingKt;
import com.dorsatec.acidapechess.core.GameTime;
import com.dorsatec.acidapechess.engine.core.EnginePersonality;
import com.dorsatec.acidapechess.icons.ActionIcons;
import com.dorsatec.acidapechess.player.core.BasePlayer;

import app.ui.widget.App;
import app.ui.widget.LinearContainer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Holds the black and white setup panels, black added first. Changes on either side are merged
 * into four shared signals, one per kind of setting.
 */
public final class PlaySetupDialog extends LinearContainer {
    private final PlaySetup whiteSetup;
    private final PlaySetup blackSetup;
    /**
     * Each signal fires for a change on either side and carries no data. Listeners must read both
     * setups to learn the new values.
     */
    private final Observable<Unit> playerSignal;
    private final Observable<Unit> strengthSignal;
    private final Observable<Unit> personalitySignal;
    private final Observable<Unit> timeSignal;

    public PlaySetupDialog(App app) {
        super(app);
        this.playerSignal = new Observable<>();
        this.strengthSignal = new Observable<>();
        this.personalitySignal = new Observable<>();
        this.timeSignal = new Observable<>();
        ActionIcons icons = ActionIcons.INSTANCE;
        PlaySetup blackPanel = new PlaySetup(app, icons.getBlackIcon(), TextUtils2.unchanged("Select Black Player"));
        blackPanel.setExpanded(true);
        blackPanel.setPlayerContentDescription(TextUtils2.unchanged("Black player"));
        blackPanel.setStrengthContentDescription(TextUtils2.unchanged("Black strength"));
        blackPanel.setPersonalityContentDescription(TextUtils2.unchanged("Black personality"));
        blackPanel.setComparablePersonalityContentDescription(TextUtils2.unchanged("Black comparable personality"));
        blackPanel.setTimeContentDescription(TextUtils2.unchanged("Black time"));
        blackPanel.setDecrementMinutesContentDescription(TextUtils2.unchanged("Decrement black minutes"));
        blackPanel.setIncrementMinutesContentDescription(TextUtils2.unchanged("Increment black minutes"));
        blackPanel.setDecrementSecondsContentDescription(TextUtils2.unchanged("Decrement black seconds"));
        blackPanel.setIncrementSecondsContentDescription(TextUtils2.unchanged("Increment black seconds"));
        blackPanel.setDecrementIncrementContentDescription(TextUtils2.unchanged("Decrement black increment"));
        blackPanel.setIncrementIncrementContentDescription(TextUtils2.unchanged("Increment black increment"));
        blackPanel.setTimeControlSettingsContentDescription(TextUtils2.unchanged("Black time control settings"));
        // Subscribed once per panel. Binding the same panel again would forward each change twice.
        bindSetupSignals(blackPanel);
        this.blackSetup = add(blackPanel);
        PlaySetup whitePanel = new PlaySetup(app, icons.getWhiteIcon(), TextUtils2.unchanged("Select White Player"));
        whitePanel.setExpanded(true);
        whitePanel.setPlayerContentDescription(TextUtils2.unchanged("White player"));
        whitePanel.setStrengthContentDescription(TextUtils2.unchanged("White strength"));
        whitePanel.setPersonalityContentDescription(TextUtils2.unchanged("White personality"));
        whitePanel.setComparablePersonalityContentDescription(TextUtils2.unchanged("White comparable personality"));
        whitePanel.setTimeContentDescription(TextUtils2.unchanged("White time"));
        whitePanel.setDecrementMinutesContentDescription(TextUtils2.unchanged("Decrement white minutes"));
        whitePanel.setIncrementMinutesContentDescription(TextUtils2.unchanged("Increment white minutes"));
        whitePanel.setDecrementSecondsContentDescription(TextUtils2.unchanged("Decrement white seconds"));
        whitePanel.setIncrementSecondsContentDescription(TextUtils2.unchanged("Increment white seconds"));
        whitePanel.setDecrementIncrementContentDescription(TextUtils2.unchanged("Decrement white increment"));
        whitePanel.setIncrementIncrementContentDescription(TextUtils2.unchanged("Increment white increment"));
        whitePanel.setTimeControlSettingsContentDescription(TextUtils2.unchanged("White time control settings"));
        bindSetupSignals(whitePanel);
        this.whiteSetup = add(whitePanel);
    }

    // Forwards every change of a side's setup to the shared signals.
    private final void bindSetupSignals(PlaySetup setup) {
        final class PlayerSignalForwarder extends Lambda<Unit> implements Function1<Unit, Unit> {
            @Override
            public Unit invoke(Unit unit) {
                forward(unit);
                return Unit.INSTANCE;
            }

            public final void forward(Unit it) {
                EmittersKt.emitUnit(PlaySetupDialog.this.getPlayerSignal());
            }

            PlayerSignalForwarder() {
                super(1);
            }
        }
        // Every forwarder ignores the value and only relays that something changed.
        BindingKt.subscribe(setup.getPlayerProperty(), new PlayerSignalForwarder());
        final class StrengthSignalForwarder extends Lambda<Unit> implements Function1<Unit, Unit> {
            @Override
            public Unit invoke(Unit unit) {
                forward(unit);
                return Unit.INSTANCE;
            }

            public final void forward(Unit it) {
                EmittersKt.emitUnit(PlaySetupDialog.this.getStrengthSignal());
            }

            StrengthSignalForwarder() {
                super(1);
            }
        }
        BindingKt.subscribe(setup.getStrengthProperty(), new StrengthSignalForwarder());
        final class PersonalitySignalForwarder extends Lambda<Unit> implements Function1<Unit, Unit> {
            @Override
            public Unit invoke(Unit unit) {
                forward(unit);
                return Unit.INSTANCE;
            }

            public final void forward(Unit it) {
                EmittersKt.emitUnit(PlaySetupDialog.this.getPersonalitySignal());
            }

            PersonalitySignalForwarder() {
                super(1);
            }
        }
        BindingKt.subscribe(setup.getPersonalityProperty(), new PersonalitySignalForwarder());
        final class TimeSignalForwarder extends Lambda<Unit> implements Function1<Unit, Unit> {
            @Override
            public Unit invoke(Unit unit) {
                forward(unit);
                return Unit.INSTANCE;
            }

            public final void forward(Unit it) {
                EmittersKt.emitUnit(PlaySetupDialog.this.getTimeSignal());
            }

            TimeSignalForwarder() {
                super(1);
            }
        }
        // Game time changes feed timeSignal. The minute, second and increment controls all end up
        // here through this property.
        BindingKt.subscribe(setup.getGameTimeProperty(), new TimeSignalForwarder());
    }

    /**
     * Swaps strength, player, personality and time between the sides. White's values are saved
     * first because white is overwritten before black is set. If these setters update the
     * subscribed properties, each signal can fire once per side, and listeners may see the sides
     * half swapped in between.
     */
    public final void swapSides() {
        int strength = this.whiteSetup.getStrength();
        BasePlayer player = this.whiteSetup.getPlayer();
        EnginePersonality personality = this.whiteSetup.getPersonality();
        GameTime time = this.whiteSetup.getGameTime();
        this.whiteSetup.setStrength(this.blackSetup.getStrength());
        this.whiteSetup.setPlayer(this.blackSetup.getPlayer());
        this.whiteSetup.setPersonality(this.blackSetup.getPersonality());
        this.whiteSetup.setGameTime(this.blackSetup.getGameTime());
        // Writes the saved white values onto black, completing the swap.
        this.blackSetup.setStrength(strength);
        this.blackSetup.setPlayer(player);
        this.blackSetup.setPersonality(personality);
        this.blackSetup.setGameTime(time);
    }

    public final PlaySetup getWhiteSetup() {
        return this.whiteSetup;
    }

    public final PlaySetup getBlackSetup() {
        return this.blackSetup;
    }

    public final Observable<Unit> getPlayerSignal() {
        return this.playerSignal;
    }

    public final Observable<Unit> getStrengthSignal() {
        return this.strengthSignal;
    }

    public final Observable<Unit> getPersonalitySignal() {
        return this.personalitySignal;
    }

    public final Observable<Unit> getTimeSignal() {
        return this.timeSignal;
    }
}
