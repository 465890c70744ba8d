package com.dorsatec.acidapechess.core;

import static org.junit.Assert.assertEquals;

import app.chess.board.Position;
import app.protocol.model.PlayerHandle;
import com.dorsatec.acidapechess.GamePage;
import com.dorsatec.acidapechess.SettingsPageTest;
import com.dorsatec.acidapechess.StandaloneAacActivity;
import com.dorsatec.acidapechess.player.core.HumanAacPlayer;
import com.dorsatec.acidapechess.playdialog.core.GameSettings;
import com.dorsatec.acidapechess.playdialog.core.GameStartMode;
import com.dorsatec.acidapechess.playdialog.core.GameTimes;
import com.dorsatec.acidapechess.playdialog.core.GameVariant;
import com.dorsatec.acidapechess.playdialog.core.PlayDialogGameCreator;
import com.dorsatec.acidapechess.playdialog.core.PlayerSettings;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Collections;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A won game (here a human duel, which counts any decisive result), once twenty games are played, asks Play for a review. */
@RunWith(RobolectricTestRunner.class)
public class ReviewPromptTest {
    private static GamePage humanDuel(StandaloneAacActivity activity) {
        HumanAacPlayer anna = new HumanAacPlayer(activity.getApp(), UUID.randomUUID(), "Anna", null, null, null, null);
        HumanAacPlayer bert = new HumanAacPlayer(activity.getApp(), UUID.randomUUID(), "Bert", null, null, null, null);
        AppAccessorsKt.getHumanPlayerManager(activity.getApp()).addPlayer(anna);
        AppAccessorsKt.getHumanPlayerManager(activity.getApp()).addPlayer(bert);
        GameSettings settings = new GameSettings(GameStartMode.DEFAULT, GameVariant.STANDARD,
                Collections.singletonList(new PlayerHandle(Position.Companion.startPosition())),
                new PlayerSettings(anna, 100, null), new PlayerSettings(bert, 100, null),
                new GameTimes(new GameTime(3, 0, 2, null), GameTime.defaultTime), false);
        new PlayDialogGameCreator(activity.getApp(), settings, false).createGame();
        SettingsPageTest.idle();
        return (GamePage) activity.getActivePage();
    }

    @Test
    public void wonGameAfterTwentyAsksForAReview() {
        StandaloneAacActivity activity = SettingsPageTest.start();
        InAppReviewManager reviews = activity.getCore().getReviewManager();
        for (int i = 0; i < 19; i++) {
            reviews.onGameFinished(false);
        }
        humanDuel(activity).resign();
        SettingsPageTest.idle();
        // The Play review library asks the Play Store, which this host lacks: the request fails
        // and the failure goes to analytics.
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(activity);
        assertEquals(1, Collections.frequency(analytics.loggedEvents(), "in_app_review_request_failed"));

        humanDuel(activity).resign();
        SettingsPageTest.idle();
        assertEquals("not again within 31 days", 1, Collections.frequency(analytics.loggedEvents(), "in_app_review_request_failed"));
    }
}
