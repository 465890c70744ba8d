/*
 * Writes a puzzle collection, a puzzle and engine ratings through a DaoSession, closes the
 * database, then reopens the same file and reads each value back. The checks include nulls and
 * fields that were set by a later update rather than by the insert.
 */
package com.dorsatec.acidapechess.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DaoRoundTripTest {

    /**
     * Both sessions are opened through this helper with the same database name, so the second open
     * reads the file the first one wrote.
     */
    private static DaoMaster.OpenHelper open(Context context) {
        return new DaoMaster.OpenHelper(context, "dao-test.db", null) {
        };
    }

    @Test
    public void entitiesSurviveReopeningTheDatabase() {
        Context context = RuntimeEnvironment.getApplication();
        DaoMaster.OpenHelper helper = open(context);
        DaoSession session = new DaoMaster(helper.getWritableDb()).newSession();

        PuzzleCollection collection = new PuzzleCollection(null, "Mates", true);
        // insert returns the new row id and also writes it into the entity, which the next
        // assertion relies on; the null id passed to the constructor lets the database assign it.
        long collectionId = session.getPuzzleCollectionDao().insert(collection);
        assertEquals(Long.valueOf(collectionId), collection.getId());

        Puzzle puzzle = new Puzzle(null, 0, "White", null, "Event", "6k1/5ppp/8/8/8/8/5PPP/R5K1 w - - 0 1",
                "1. Ra8#", 1, collectionId, null, null);
        PuzzleDao puzzleDao = session.getPuzzleDao();
        puzzleDao.insert(puzzle);
        // The start and end times are set after the insert and written by update, so the reload
        // shows that update stores the changed columns.
        puzzle.setStartTime(1000L);
        puzzle.setEndTime(4500L);
        puzzleDao.update(puzzle);

        session.getEngineEloDao().insertOrReplace(new EngineElo("fairymax", 1800));
        // The same key with a null rating replaces the first row: one row remains, and its rating
        // reads back as null.
        session.getEngineEloDao().insertOrReplace(new EngineElo("fairymax", null));
        // Closing the helper ends the first connection, so the values checked below must come from
        // the file.
        helper.close();

        DaoSession reopened = new DaoMaster(open(context).getWritableDb()).newSession();
        PuzzleCollection loadedCollection = reopened.getPuzzleCollectionDao().load(collectionId);
        assertEquals("Mates", loadedCollection.getName());
        assertTrue(loadedCollection.isStock());

        Puzzle loaded = reopened.getPuzzleDao().load(puzzle.getId());
        assertNotNull(loaded);
        assertEquals(Integer.valueOf(0), loaded.getPuzzleIndex());
        // The fourth constructor argument was null and must stay null after the reload.
        assertNull(loaded.getBlackName());
        assertEquals("1. Ra8#", loaded.getMoves());
        assertEquals(Long.valueOf(collectionId), loaded.getParentId());
        assertEquals(Long.valueOf(1000L), loaded.getStartTime());
        assertEquals(Long.valueOf(4500L), loaded.getEndTime());

        assertEquals(1, reopened.getEngineEloDao().count());
        assertNull(reopened.getEngineEloDao().load("fairymax").getElo());
    }
}
