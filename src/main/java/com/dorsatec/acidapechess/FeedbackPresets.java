/*
 * Builds the app's fixed set of seven feedback cues, each pairing a sound setting id with a
 * vibration pattern in milliseconds. They are exposed through getters and through one list in
 * construction order. The AppScoped helpers delegate to their default implementations around the
 * given context.
 */
package com.dorsatec.acidapechess;

import app.ui.widget.App;
import app.ui.widget.AppScoped;

import com.pelnoria.apeapp.core.BaseComponent;

import kotlin.collections.CollectionsKt;

import java.util.List;

public final class FeedbackPresets implements AppScoped {
    private final BaseComponent appContext;
    private final FeedbackEffect gameStartFeedback;
    private final FeedbackEffect gameEndFeedback;
    private final FeedbackEffect moveFeedback;
    private final FeedbackEffect illegalMoveFeedback;
    private final FeedbackEffect positionOkFeedback;
    private final FeedbackEffect clockBeepFeedback;
    private final FeedbackEffect clockBeepOneSecondFeedback;
    private final List<FeedbackEffect> feedbacks;

    public final FeedbackEffect getGameStart() {
        return this.gameStartFeedback;
    }

    public final FeedbackEffect getGameEnd() {
        return this.gameEndFeedback;
    }

    public final FeedbackEffect getMove() {
        return this.moveFeedback;
    }

    public final FeedbackEffect getIllegalMove() {
        return this.illegalMoveFeedback;
    }

    public final FeedbackEffect getClockBeep() {
        return this.clockBeepFeedback;
    }

    public final FeedbackEffect getClockBeepOneSecond() {
        return this.clockBeepOneSecondFeedback;
    }

    public final List<FeedbackEffect> getFeedbacks() {
        return this.feedbacks;
    }

    @Override
    public int scaleToPixels(int dp) {
        return AppScoped.DefaultImpls.scaleToPixels(this, dp);
    }

    @Override
    public App getApp() {
        return AppScoped.DefaultImpls.getApp(this);
    }

    @Override
    public BaseComponent getAppContext() {
        return this.appContext;
    }

    @Override
    public int scaleToDp(int pixels) {
        return AppScoped.DefaultImpls.scaleToDp(this, pixels);
    }

    public FeedbackPresets(BaseComponent appContext) {
        this.appContext = appContext;
        // A single-element pattern gives one vibration of that length, here 250 ms.
        this.gameStartFeedback = new FeedbackEffect(this.getApp(), "gameStart", 2131558404, new int[]{250});
        // Multi-element patterns start with a 0 ms wait. gameEnd buzzes twice for 125 ms with a 25
        // ms gap, while illegalMove and positionOk use shorter pulses of 25 ms and 50 ms.
        this.gameEndFeedback = new FeedbackEffect(this.getApp(), "gameEnd", 2131558403, new int[]{0, 125, 25, 125});
        this.moveFeedback = new FeedbackEffect(this.getApp(), "move", 2131558406, new int[]{100});
        this.illegalMoveFeedback = new FeedbackEffect(this.getApp(), "illegalMove", 2131558405, new int[]{0, 25, 25, 25});
        this.positionOkFeedback = new FeedbackEffect(this.getApp(), "positionOk", 2131558407, new int[]{0, 50, 25, 50});
        // Empty patterns make both clock beeps sound-only.
        this.clockBeepFeedback = new FeedbackEffect(this.getApp(), "clockBeep", 2131558400, new int[0]);
        this.clockBeepOneSecondFeedback = new FeedbackEffect(this.getApp(), "clockBeepOneSecond", 2131558401, new int[0]);
        // positionOk has no getter, so this list is the only shown way to reach it.
        this.feedbacks = CollectionsKt.listOf(new FeedbackEffect[]{this.gameStartFeedback, this.gameEndFeedback, this.moveFeedback, this.illegalMoveFeedback, this.positionOkFeedback, this.clockBeepFeedback, this.clockBeepOneSecondFeedback});
    }
}
