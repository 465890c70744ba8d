package com.dorsatec.acidapechess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.chess.board.FenParser;
import app.chess.board.Move;
import app.chess.board.Position;

import com.dorsatec.acidapechess.egtb.EgtbResult;
import com.dorsatec.acidapechess.egtb.Wdl;
import com.pelnoria.apeapp.core.eventbus.Subscribe;
import com.sun.net.httpserver.HttpServer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.egtb.EgtbServer;
import stubs.engines.DebianEngines;

/**
 * Analysis from the app's start: the game page's "start analysis" builds the controller, the
 * engines are real XBoard engines (fairymax), the tablebase is the loopback stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalysisControllerTest {
    private HttpServer egtb;

    @Before
    public void startTablebase() throws Exception {
        DebianEngines.install();
        EgtbServer.queries.clear();
        egtb = EgtbServer.start(0);
        System.setProperty("aac.egtbUrl", "http://127.0.0.1:" + egtb.getAddress().getPort() + EgtbServer.PATH);
    }

    @After
    public void stopTablebase() {
        // closing the analysis ends its engines
        if (page != null && page.getAnalysisController() != null) {
            page.getAnalysisController().close();
        }
        page = null;
        try {
            egtb.stop(0);
        } catch (IllegalStateException alreadyStopped) {
            // the failure test stops it itself
        }
        System.clearProperty("aac.egtbUrl");
        DebianEngines.uninstall();
    }

    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        idleUntil(done, 20000);
    }

    private static void idleUntil(BooleanSupplier done, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static GamePage page;

    /**
     * The app starts, its built-in engines (the Debian engine standing in) load with the default
     * one for analysis, more engines are added for analysis, and the main menu's "Analyze" starts
     * the analysis of the game page's position.
     */
    private static AnalysisController startAnalysis(int engines) throws InterruptedException {
        StandaloneAacActivity activity = Robolectric.buildActivity(StandaloneAacActivity.class).setup().get();
        EngineManager engineManager = activity.getEngineManager();
        idleUntil(() -> engineManager.getEngineList().size() == 3 && !engineManager.getAnalysisEngines().isEmpty());
        for (int i = 1; i < engines; i++) {
            engineManager.addAnalysisEngine(engineManager.getEngineList().get(i));
        }
        activity.showMainMenu();
        shadowOf(Looper.getMainLooper()).idle();
        clickable(activity.getMainLayout(), "Analyze", View.FIND_VIEWS_WITH_TEXT).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        page = (GamePage) activity.getActivePage();
        AnalysisController controller = page.getAnalysisController();
        assertNotNull(controller);
        idleUntil(() -> {
            for (AnalysisSubpage subpage : controller.getSubpages2()) {
                if (!subpage.getInitCompleted()) {
                    return false;
                }
            }
            return true;
        });
        return controller;
    }

    private static List<Position> at(String fen) {
        return Collections.singletonList(FenParser.INSTANCE.parse(fen, true));
    }

    private static String allText(View view) {
        if (view instanceof TextView) {
            return String.valueOf(((TextView) view).getText());
        }
        StringBuilder b = new StringBuilder();
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                b.append(allText(group.getChildAt(i))).append('\n');
            }
        }
        return b.toString();
    }

    /** The engine's line for the start position arrives with its score, depth and a PV in SAN; stop ends the search. */
    @Test
    public void engineLinesAppearAndStop() throws InterruptedException {
        AnalysisController controller = startAnalysis(1);
        AnalysisSubpage subpage = controller.getSubpages2().iterator().next();
        assertSame(subpage, controller.getActivePage());
        idleUntil(() -> subpage.getPvArray()[0] != null);
        EngineBackend.PvInfo line = subpage.getPvArray()[0];
        assertNotNull(line);
        assertFalse(line.getPv().isEmpty());
        Move first = line.getPv().get(0);
        assertTrue(allText(subpage).contains(first.toSan(Position.Companion.startPosition())));
        // The line's labels name its numbers: the score in pawns, then the search depth.
        assertTrue(allText(subpage), allText(subpage).matches("(?s).*Score [+-]?\\d+\\.\\d\\d  Depth " + line.getDepth() + " .*"));
        assertTrue(subpage.isSearching());
        subpage.stopSearch("");
        assertFalse(subpage.isSearching());
    }

    /**
     * Several lines, as a multi-PV engine reports them through the engine's bus (the XBoard engine
     * gives one), are each shown under their circled index.
     */
    @Test
    public void multiPvLinesAreNumbered() throws InterruptedException {
        AnalysisController controller = startAnalysis(1);
        AnalysisSubpage subpage = controller.getSubpages2().iterator().next();
        Position start = Position.Companion.startPosition();
        List<Move> moves = app.chess.board.MoveGenerator.INSTANCE.legalMoves(start);
        for (int index = 1; index <= 2; index++) {
            EngineBackend.PvInfo info = new EngineBackend.PvInfo();
            info.setMultiPvIndex(index);
            info.setDepth(10 * index);
            info.setPosition(start);
            info.setPv(Collections.singletonList(moves.get(index)));
            subpage.getEngine().getEventBus().post(new EngineBackend.PvEvent(info));
        }
        idleUntil(() -> allText(subpage).contains("\u2461"));
        String text = allText(subpage);
        assertTrue(text.contains("\u2460"));
        assertTrue(text.contains("\u2461 "));
        assertTrue(text.contains(moves.get(2).toSan(start)));
    }

    /**
     * A second engine added from the subpage's "Add analysis engine" button (Add Analyzer) analyses
     * beside the first: a summary page, the page shown, with one row each showing its score; the
     * other engine analyses on once one is removed.
     */
    @Test
    public void summaryPageHasOneRowPerEngine() throws InterruptedException {
        AnalysisController controller = startAnalysis(1);
        AnalysisSubpage first = controller.getSubpages2().iterator().next();
        clickable(first, "Add analysis engine", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.widget.ListView list = LichessConnectionTest.listIn(dialog.getWindow().getDecorView());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, list.getAdapter().getItemId(0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, controller.getSubpages2().size());
        assertEquals(2, controller.getView().getEngineViews().size());
        assertSame(controller.getView(), page.getSubpagePane().getActivePage());
        // both engines analyse: each row shows its engine's score once its lines arrive
        idleUntil(() -> {
            for (AnalysisSummaryPage.EngineRowView row : controller.getView().getEngineViews()) {
                if (row.getScoreInfo() == null || row.getScoreInfo().getPawns() == null) {
                    return false;
                }
            }
            return true;
        });
        for (AnalysisSummaryPage.EngineRowView row : controller.getView().getEngineViews()) {
            assertNotNull(row.getScoreInfo().getPawns());
        }
        // a row's engine name shows that engine's subpage; a row's close leaves the other alone
        List<AnalysisSummaryPage.EngineRowView> rows = new ArrayList<>(controller.getView().getEngineViews());
        AnalysisSummaryPage.EngineRowView second = rows.get(1);
        clickable(second, second.getEngine().getDisplayNameOrDefault(), View.FIND_VIEWS_WITH_TEXT).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(controller.findSubpage(second.getEngine()), page.getSubpagePane().getActivePage());
        AnalysisSummaryPage.EngineRowView firstRow = rows.get(0);
        firstRow.getChildAt(firstRow.getChildCount() - 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(controller.findSubpage(second.getEngine()), page.getSubpagePane().getActivePage());
        assertFalse(page.getSubpagePane().getSubpages().contains(controller.getView()));
        AnalysisSubpage other = controller.findSubpage(second.getEngine());
        idleUntil(other::isSearching);
        assertTrue(other.isSearching());
    }

    /** At phone size the summary's rows read: an engine's best move drawn on the summary's ground. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void summaryRowsRead() throws InterruptedException {
        AnalysisController controller = startAnalysis(2);
        AnalysisSummaryPage.EngineRowView row = controller.getView().getEngineViews().iterator().next();
        idleUntil(() -> row.getScoreInfo() != null && row.getScoreInfo().getPawns() != null);
        View decor = row.getRootView();
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        decor.draw(new android.graphics.Canvas(bitmap));
        TextView bestMove = (TextView) row.getChildAt(row.getChildCount() - 2);
        assertTrue(bestMove.getText() + " on the summary", ScreenResourcesTest.textContrast(bitmap, bestMove) >= 3);
        // the row's close button is seen on the same ground (its placeholder's ground at its corner, its word in the middle)
        View close = row.getChildAt(row.getChildCount() - 1);
        int[] at = new int[2];
        close.getLocationInWindow(at);
        double icon = ScreenResourcesTest.luminance(bitmap.getPixel(at[0] + 1, at[1] + 1)) + 0.05;
        double ground = ScreenResourcesTest.luminance(bitmap.getPixel(at[0] - 1, at[1] + close.getHeight() / 2)) + 0.05;
        assertTrue("close button on the summary", Math.max(icon, ground) / Math.min(icon, ground) >= 3);
    }

    /** A mated side gets the full score on the gauge: the game result outranks engine evals. */
    @Test
    public void evalGaugeShowsTheResultOfAMatedPosition() throws InterruptedException {
        AnalysisController controller = startAnalysis(1);
        controller.setPositions(at("rnb1kbnr/pppp1ppp/8/4p3/6Pq/5P2/PPPPP2P/RNBQKBNR w KQkq - 1 3"));
        idleUntil(() -> page.getEngineEvalGaugeValue() != null && page.getEngineEvalGaugeValue() < 0);
        assertEquals(-999.0, controller.getAverageEval(), 0.0);
        assertEquals(-999.0, page.getEngineEvalGaugeValue(), 0.0);
    }

    /** The evaluation gauge beside the board shows the engine's score, and the window draws with it. */
    @Test
    public void evalGaugeDrawsWhileTheEngineAnalyses() throws InterruptedException {
        startAnalysis(1);
        idleUntil(() -> page.getEngineEvalGaugeValue() != null);
        View decor = com.dorsatec.acidapechess.core.AppAccessorsKt.getAacActivity(page).getWindow().getDecorView();
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        decor.draw(new android.graphics.Canvas(bitmap));
        assertNotNull(page.getEngineEvalGaugeValue());
    }

    public static final class EgtbListener {
        final List<EgtbResult> results = new ArrayList<>();

        @Subscribe
        public void onEvent(AnalysisController.EgtbLoaded event) {
            if (event.getResult() != null) {
                results.add(event.getResult());
            }
        }
    }

    /** A position with three pieces is looked up in the tablebase stand-in and its answer is shown. */
    @Test
    public void tablebaseLookupForFewPieces() throws InterruptedException {
        AnalysisController controller = startAnalysis(1);
        EgtbListener listener = new EgtbListener();
        controller.getEventBus().register2(listener);
        controller.setPositions(at("8/8/8/8/8/8/k7/4K2Q w - - 0 1"));
        idleUntil(() -> !listener.results.isEmpty());
        assertEquals(1, EgtbServer.queries.size());
        assertEquals(1, listener.results.size());
        assertEquals(Wdl.WDL_DRAW, listener.results.get(0).getWdl());
        assertTrue(listener.results.get(0).getBestMove().isLegal(listener.results.get(0).getPosition()));
    }

    /** An unreachable tablebase ends the lookup: the subpages stop showing the query, no result is kept. */
    @Test
    public void failedTablebaseLookupEndsTheQuery() throws InterruptedException {
        egtb.stop(0);
        AnalysisController controller = startAnalysis(1);
        AnalysisSubpage subpage = controller.getSubpages2().iterator().next();
        EgtbListener listener = new EgtbListener();
        controller.getEventBus().register2(listener);
        controller.setPositions(at("8/8/8/8/8/8/k7/4K2Q w - - 0 1"));
        assertTrue(subpage.isQueryingEgtb());
        idleUntil(() -> !subpage.isQueryingEgtb());
        assertFalse(subpage.isQueryingEgtb());
        assertTrue(listener.results.isEmpty());
        assertEquals(null, subpage.getEgtbResult());
    }

    /** The start position has 32 pieces: nothing is sent to the tablebase. */
    @Test
    public void tooManyPiecesAreNotSent() throws InterruptedException {
        AnalysisController controller = startAnalysis(1);
        controller.setPositions(Collections.singletonList(Position.Companion.startPosition()));
        idleUntil(() -> false, 2000);
        assertTrue(EgtbServer.queries.isEmpty());
    }

    /** Once the analysed game has ended, the Game section's help shows the manual, a premium-edition entry. */
    @Test
    public void gameHelpOnTheEndedGameShowsTheManualsFeatures() throws Exception {
        startAnalysis(1);
        Game game = page.getGame();
        for (String uci : new String[] {"f2f3", "e7e5", "g2g4", "d8h4"}) {
            game.makeMove(Move.factory.parse(uci, game.getCurrentNode()), false);
        }
        AacActivity activity = com.dorsatec.acidapechess.core.AppAccessorsKt.getAacActivity(page);
        activity.showMainMenu();
        shadowOf(Looper.getMainLooper()).idle();
        // the main menu's Game section, then its help entry
        for (String entry : new String[] {activity.getString(2131624125), activity.getString(2131624170)}) {
            ArrayList<View> found = new ArrayList<>();
            activity.getMainLayout().findViewsWithText(found, entry, View.FIND_VIEWS_WITH_TEXT);
            found.removeIf(v -> {
                for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
                    if (p instanceof MainMenuView) {
                        return !entry.contentEquals(((TextView) v).getText());
                    }
                }
                return true;
            });
            View view = found.get(0);
            while (!view.hasOnClickListeners()) {
                view = (View) view.getParent();
            }
            view.performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(allText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("The manual is in"));
    }

    /** The view with this content description, or the clickable view holding this text, in root. */
    private static View clickable(View root, String label, int flags) {
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, label, flags);
        View view = found.get(0);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        return view;
    }

    /**
     * The subpage's auto-analysis button asks for the time per move; after it the engine's move is
     * played into the game tree with its evaluation as the move's comment, which the gauge reads.
     */
    @Test
    public void autoAnalysisWritesTheEnginesCommentsIntoTheTree() throws InterruptedException {
        AnalysisController controller = startAnalysis(1);
        AnalysisSubpage subpage = controller.getSubpages2().iterator().next();
        idleUntil(() -> subpage.getPvArray()[0] != null);
        int startPly = page.getCurrentPosition().getPly();
        clickable(subpage, "Toggle auto analysis", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        clickable(dialog.getWindow().getDecorView(), "OK", View.FIND_VIEWS_WITH_TEXT).performClick();
        assertTrue(subpage.isAutoAnalyzing());
        com.pelnoria.apeapp.core.TreeNode<app.chess.board.Annotation2> root = page.getGame().getVariationRoot();
        idleUntil(() -> ((Position) app.chess.board.GameTreeKt.findLastMoveNode(root).getValue()).getPly() > startPly);
        com.pelnoria.apeapp.core.TreeNode<app.chess.board.Annotation2> move = app.chess.board.GameTreeKt.findLastMoveNode(root);
        assertEquals(startPly + 1, ((Position) move.getValue()).getPly());
        com.dorsatec.acidapechess.annotation.AutoAnnotation annotation = com.dorsatec.acidapechess.annotation.AutoAnnotationKt.find(move);
        assertNotNull(annotation);
        assertTrue(annotation.getScore() != null || annotation.getMate() != null);
        // The next engine move, after the time per move, follows that comment, with its own comment after it.
        idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            return ((Position) app.chess.board.GameTreeKt.findLastMoveNode(root).getValue()).getPly() > startPly + 1;
        });
        assertSame(app.chess.board.GameTreeKt.findLastMoveNode(root), move.getNextSibling().getNextSibling());
        assertNotNull(com.dorsatec.acidapechess.annotation.AutoAnnotationKt.find(move.getNextSibling().getNextSibling()));
        clickable(subpage, "Toggle auto analysis", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION).performClick();
        assertFalse(subpage.isAutoAnalyzing());
    }
}
