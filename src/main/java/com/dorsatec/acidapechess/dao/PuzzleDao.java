/*
 * Maps Puzzle objects to rows of the Puzzle table for greenDAO and back. createTable defines the
 * columns plus indexes on puzzleIndex and parentId. The bindValues overloads turn an entity into
 * statement parameters, readEntity builds or refreshes one from a cursor, and attachEntity gives
 * each entity the session. Column positions are shared throughout: Properties ordinal n is cursor
 * index offset+n and statement parameter n+1, so adding or reordering a column means changing
 * every one of these methods together.
 */
package com.dorsatec.acidapechess.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.Property;

/** 
 * DAO for table "Puzzle".
*/
public class PuzzleDao extends org.greenrobot.greendao.AbstractDao<Puzzle, Long> {

    public static final String TABLENAME = "Puzzle";

    /**
     * Properties of entity Puzzle.
     */
    public static class Properties {
        /**
         * Ordinal 0 maps to column _id; the other ordinals follow the column order in createTable.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property PuzzleIndex = new Property(1, Integer.class, "puzzleIndex", false, "puzzleIndex");
        public final static Property WhiteName = new Property(2, String.class, "whiteName", false, "whiteName");
        public final static Property BlackName = new Property(3, String.class, "blackName", false, "blackName");
        public final static Property EventName = new Property(4, String.class, "eventName", false, "eventName");
        public final static Property StartPosition = new Property(5, String.class, "startPosition", false, "startPosition");
        public final static Property Moves = new Property(6, String.class, "moves", false, "moves");
        public final static Property Result = new Property(7, Integer.class, "result", false, "result");
        public final static Property ParentId = new Property(8, Long.class, "parentId", false, "parentId");
        public final static Property StartTime = new Property(9, Long.class, "startTime", false, "startTime");
        public final static Property EndTime = new Property(10, Long.class, "endTime", false, "endTime");
    };


    /**
     * Kept with its concrete DaoSession type so attachEntity can pass it straight to
     * Puzzle.attachDaoSession, which takes a DaoSession.
     */
    private DaoSession daoSession;


    public PuzzleDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only _id carries a constraint. Every other column may be NULL, which is why each read
        // and bind below checks for null.
        db.execSQL("CREATE TABLE " + constraint + "\"Puzzle\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"puzzleIndex\" INTEGER," + // 1: puzzleIndex
                "\"whiteName\" TEXT," + // 2: whiteName
                "\"blackName\" TEXT," + // 3: blackName
                "\"eventName\" TEXT," + // 4: eventName
                "\"startPosition\" TEXT," + // 5: startPosition
                "\"moves\" TEXT," + // 6: moves
                "\"result\" INTEGER," + // 7: result
                "\"parentId\" INTEGER," + // 8: parentId
                "\"startTime\" INTEGER," + // 9: startTime
                "\"endTime\" INTEGER);"); // 10: endTime
        // The same IF NOT EXISTS prefix applies to the indexes, so a call with ifNotExists true
        // can be repeated without failing on existing indexes either.
        db.execSQL("CREATE INDEX " + constraint + "IDX_Puzzle_puzzleIndex ON \"Puzzle\"" +
                " (\"puzzleIndex\");");
        // Index on parentId, for queries that select puzzles by this column.
        db.execSQL("CREATE INDEX " + constraint + "IDX_Puzzle_parentId ON \"Puzzle\"" +
                " (\"parentId\");");
    }

    /** Attaches the session to an entity handled by this DAO. */
    @Override
    protected final void attachEntity(Puzzle entity) {
        // The base hook runs first, then the entity receives this session so that its puzzleDao
        // field is filled.
        super.attachEntity(entity);
        entity.attachDaoSession(daoSession);
    }

    /** Reads the primary key from the cursor. */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null for a NULL _id; otherwise returns the Long key used for identity-scope
        // lookups.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** Reads a new entity from the cursor. */
    @Override
    public Puzzle readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor; with offset 0 and a full row,
        // index 7 is result and index 10 is endTime. Each column is checked with isNull so that a
        // NULL becomes a null field, rather than the 0 that getInt or getLong would give.
        Puzzle entity = new Puzzle( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // puzzleIndex
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // whiteName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // blackName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // eventName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // startPosition
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // moves
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // result
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // parentId
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // startTime
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10) // endTime
        );
        return entity;
    }
 

    @Override
    protected final void bindValues(org.greenrobot.greendao.database.DatabaseStatement stmt, Puzzle entity) {
        // Bindings are cleared first so that a field skipped below because it is null binds as
        // NULL, instead of carrying the previous entity's value into this statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 NULL, so SQLite's AUTOINCREMENT chooses the id on
            // insert.
            stmt.bindLong(1, id);
        }
 
        Integer puzzleIndex = entity.getPuzzleIndex();
        if (puzzleIndex != null) {
            // Integer values are unboxed and widened to long. The parameter index is the property
            // ordinal plus one, here ordinal 1 to parameter 2.
            stmt.bindLong(2, puzzleIndex);
        }
 
        String whiteName = entity.getWhiteName();
        if (whiteName != null) {
            stmt.bindString(3, whiteName);
        }
 
        String blackName = entity.getBlackName();
        if (blackName != null) {
            stmt.bindString(4, blackName);
        }
 
        String eventName = entity.getEventName();
        if (eventName != null) {
            stmt.bindString(5, eventName);
        }
 
        String startPosition = entity.getStartPosition();
        if (startPosition != null) {
            stmt.bindString(6, startPosition);
        }
 
        String moves = entity.getMoves();
        if (moves != null) {
            stmt.bindString(7, moves);
        }
 
        Integer result = entity.getResult();
        if (result != null) {
            stmt.bindLong(8, result);
        }
 
        Long parentId = entity.getParentId();
        if (parentId != null) {
            stmt.bindLong(9, parentId);
        }
 
        Long startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindLong(10, startTime);
        }
 
        Long endTime = entity.getEndTime();
        if (endTime != null) {
            // endTime, ordinal 10, fills the last parameter, 11.
            stmt.bindLong(11, endTime);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Puzzle entity) {
        // Duplicates the DatabaseStatement overload for a raw SQLiteStatement. The two must stay
        // identical, or the same entity would be stored differently depending on the statement
        // type.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer puzzleIndex = entity.getPuzzleIndex();
        if (puzzleIndex != null) {
            stmt.bindLong(2, puzzleIndex);
        }
 
        String whiteName = entity.getWhiteName();
        if (whiteName != null) {
            stmt.bindString(3, whiteName);
        }
 
        String blackName = entity.getBlackName();
        if (blackName != null) {
            stmt.bindString(4, blackName);
        }
 
        String eventName = entity.getEventName();
        if (eventName != null) {
            stmt.bindString(5, eventName);
        }
 
        String startPosition = entity.getStartPosition();
        if (startPosition != null) {
            stmt.bindString(6, startPosition);
        }
 
        String moves = entity.getMoves();
        if (moves != null) {
            stmt.bindString(7, moves);
        }
 
        Integer result = entity.getResult();
        if (result != null) {
            stmt.bindLong(8, result);
        }
 
        Long parentId = entity.getParentId();
        if (parentId != null) {
            stmt.bindLong(9, parentId);
        }
 
        Long startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindLong(10, startTime);
        }
 
        Long endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindLong(11, endTime);
        }
    }

    @Override
    public void readEntity(Cursor cursor, Puzzle entity, int offset) {
        // Refreshes an existing instance in place, using the same offsets and null handling as the
        // readEntity that constructs one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPuzzleIndex(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setWhiteName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBlackName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setEventName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setStartPosition(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setMoves(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setResult(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setParentId(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setStartTime(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setEndTime(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Puzzle entity, long rowId) {
        // Example: inserting a puzzle with a null id that SQLite stores as row 42 sets its id to
        // 42 and returns 42 as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Puzzle entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Puzzle entity) {
        // Requires a non-null entity; false means the puzzle has no id yet, so it cannot be
        // addressed by key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
