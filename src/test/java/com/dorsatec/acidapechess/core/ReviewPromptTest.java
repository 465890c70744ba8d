package com.dorsatec.acidapechess.core;

import static org.junit.Assert.assertEquals;

import app.chess.board.Move;
import com.dorsatec.acidapechess.Game;
import com.dorsatec.acidapechess.GamePage;
import com.dorsatec.acidapechess.SettingsPageTest;
import com.dorsatec.acidapechess.StandaloneAacActivity;
import com.dorsatec.acidapechess.board.animation.BoardWidgetMovesTest;
import com.dorsatec.acidapechess.playdialog.dialogs.PlayDialogTest;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.engines.DebianEngines;

/**
 * Games against the engine started from the Play dialog are counted, lost or won; a won one, once
 * twenty are played, asks Play for a review.
 */
@RunWith(RobolectricTestRunner.class)
public class ReviewPromptTest {
    @After
    public void done() {
        DebianEngines.uninstall();
    }

    /** Main menu Position / Play, OK: the engine game on the board shown (White to mate in one). */
    private static GamePage play(StandaloneAacActivity activity) throws InterruptedException {
        Object before = activity.getActivePage();
        PlayDialogTest.openPlayDialog(activity).confirm();
        PlayDialogTest.idleUntil(() -> activity.getActivePage() != before && ((GamePage) activity.getActivePage()).getGame().isStarted());
        return (GamePage) activity.getActivePage();
    }

    @Test
    public void wonGameAfterTwentyAsksForAReview() throws Exception {
        DebianEngines.install();
        StandaloneAacActivity activity = SettingsPageTest.start();
        PlayDialogTest.idleUntil(() -> activity.getEngineManager().getDefaultEngine() != null);
        Game main = ((GamePage) activity.getActivePage()).getGame();
        for (String move : new String[] {"e2e4", "e7e5", "f1c4", "b8c6", "d1h5", "g8f6"}) {
            main.makeMove(Move.factory.parse(move, main.getCurrentNode()), false);
        }
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(activity);
        for (int i = 0; i < 19; i++) {
            play(activity).resign();
            SettingsPageTest.idle();
        }
        assertEquals(0, Collections.frequency(analytics.loggedEvents(), "in_app_review_request_failed"));

        GamePage won = play(activity);
        BoardWidgetMovesTest.tap(won.getBoards().getPrimaryBoard(), "h5");
        BoardWidgetMovesTest.tap(won.getBoards().getPrimaryBoard(), "f7");
        PlayDialogTest.idleUntil(() -> won.getGame().isFinished());
        // The Play review library asks the Play Store, which this host lacks: the request fails
        // and the failure goes to analytics.
        assertEquals(1, Collections.frequency(analytics.loggedEvents(), "in_app_review_request_failed"));
    }
}
