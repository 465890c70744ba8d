/*
 * Robolectric tests of the puzzle repository that a freshly built activity exposes. Each test
 * builds the activity and drains the main looper so startup work is done. It then reads or changes
 * puzzles and collections through the repository. After each write the looper is drained again, so
 * the write's main-thread completion runs before the assertions.
 */
package com.dorsatec.acidapechess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The puzzle database as the app's start opens it (AacActivity.getDataRegistry()).
 */
@RunWith(RobolectricTestRunner.class)
public class PuzzleRepositoryTest {

    @Before
    public void runTasksInline() {
        // AsyncTask background work runs synchronously on the calling thread, so async repository
        // writes have finished when the call returns; only their main-thread results wait for a
        // looper idle.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** The repository of a freshly started activity: a second call stands for a restart of the app. */
    private static PuzzleRepository repository() {
        StandaloneAacActivity activity = Robolectric.buildActivity(StandaloneAacActivity.class).setup().get();
        // Without draining, work posted during startup could still be pending when the repository
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getDataRegistry();
    }

    private static void solve(PuzzleRepository repository, PuzzleData puzzle) {
        // An end time 3500 ms after the start time is what this helper saves for each attempt it
        // records as solved.
        puzzle.setStartTime(1000L);
        puzzle.setEndTime(4500L);
        repository.updatePuzzleAsync(puzzle);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void everyStockPuzzleLoads() {
        PuzzleRepository repository = repository();
        for (PlayerCache collection : repository.getCollections()) {
            for (int index = 0; index < collection.getCount(); index++) {
                PuzzleData puzzle = repository.getPuzzleByIndex(collection, index);
                assertNotNull(collection.getName() + " #" + index, puzzle);
                // The test requires an even number of moves, so a 4-entry list passes and a
                // 3-entry list fails.
                assertTrue(puzzle.getMoves().size() % 2 == 0);
            }
        }
    }

    @Test
    public void solvingUnlocksTheNextPuzzleAndResetLocksItAgain() {
        PuzzleRepository repository = repository();
        PlayerCache collection = repository.getCollectionById(2L);
        // Puzzles 5, 6 and 7 of collection 2 are solved in order, and the first unsolved id moves
        // forward each time.
        assertEquals(5L, repository.findUnsolvedPuzzleId(2L));
        solve(repository, repository.getPuzzleById(collection, 5L));
        assertEquals(6L, repository.findUnsolvedPuzzleId(2L));
        solve(repository, repository.getPuzzleById(collection, 6L));
        solve(repository, repository.getPuzzleById(collection, 7L));
        // nothing left unsolved: -1 unlocks the whole collection
        assertEquals(-1L, repository.findUnsolvedPuzzleId(2L));

        repository.resetCollectionAsync(2L);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5L, repository.findUnsolvedPuzzleId(2L));
        assertEquals(0, repository.getCollectionById(2L).getLevel());
    }

    /** An unsolved puzzle whose moves don't parse is skipped, and the player is told. */
    @Test
    public void unreadablePuzzleIsSkippedWithAMessage() {
        PuzzleRepository repository = repository();
        // The raw insert with parentId 1 places the row in collection 1; its moves name square z9,
        // which is not on the board, so they cannot be parsed.
        repository.getWritableDatabase2().execSQL(
                "INSERT INTO Puzzle (_id, puzzleIndex, whiteName, blackName, eventName, startPosition, moves, result, parentId) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)",
                new Object[]{100, -1, "White", "Black", "Broken", "6k1/5ppp/8/8/8/8/5PPP/R5K1 w - - 0 1", "1. Qz9#", 1, 1});
        PuzzleData next = repository.getNextUnsolvedPuzzle(repository.getCollectionById(1L));
        // Getting id 1 shows the broken row was passed over, and the latest dialog is the message
        // shown to the player.
        assertEquals(1L, next.getId());
        assertNotNull(org.robolectric.shadows.ShadowDialog.getLatestDialog());
    }
}
