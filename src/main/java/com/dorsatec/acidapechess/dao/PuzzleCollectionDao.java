package com.dorsatec.acidapechess.dao;

import android.database.Cursor;

import h.a.a.f_2;

/** 
 * DAO for table "PuzzleCollection".
*/
public class PuzzleCollectionDao extends h.a.a.a<PuzzleCollection, Long> {

    public static final String TABLENAME = "PuzzleCollection";

    /**
     * Properties of entity PuzzleCollection.
     */
    public static class Properties {
        /**
         * Field id maps to column _id, the autoincrement key. Ordinals 0 to 2 are the cursor
         * offsets used in m.
         */
        public final static f_2 Id = new f_2(0, Long.class, "id", true, "_id");
        public final static f_2 Name = new f_2(1, String.class, "name", false, "name");
        /**
         * isStock is a primitive boolean, stored as INTEGER NOT NULL because SQLite has no boolean
         * column type.
         */
        public final static f_2 IsStock = new f_2(2, boolean.class, "isStock", false, "isStock");
    };


    public PuzzleCollectionDao(h.a.a.i.a config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(h.a.a.g.a db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.a("CREATE TABLE " + constraint + "\"PuzzleCollection\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"name\" TEXT NOT NULL ," + // 1: name
                "\"isStock\" INTEGER NOT NULL );"); // 2: isStock
    }

    /** Reads the primary key from the cursor. */
    @Override
    public Long n(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** Reads a new entity from the cursor. */
    @Override
    public PuzzleCollection m(Cursor cursor, int offset) {
        PuzzleCollection entity = new PuzzleCollection( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // name
            cursor.getShort(offset + 2) != 0 // isStock
        );
        return entity;
    }
    
}
