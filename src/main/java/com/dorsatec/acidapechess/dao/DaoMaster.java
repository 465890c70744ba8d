package com.dorsatec.acidapechess.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

/**
 * Master of DAO (schema version 9): knows all DAOs.
*/
public class DaoMaster extends h.a.a.b_2 {
    /**
     * The open helper and the superclass both receive this value.
     */
    public static final int SCHEMA_VERSION = 9;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(h.a.a.g.a db, boolean ifNotExists) {
        // No table declares foreign keys, so the order of creation does not matter.
        PuzzleCollectionDao.createTable(db, ifNotExists);
        PuzzleDao.createTable(db, ifNotExists);
        EngineEloDao.createTable(db, ifNotExists);
    }
    
    public static abstract class OpenHelper extends h.a.a.g.b_2 {

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void z(h.a.a.g.a db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // false means an existing table makes CREATE TABLE fail instead of being skipped.
            createAllTables(db, false);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new h.a.a.g.c_2(db));
    }

    public DaoMaster(h.a.a.g.a db) {
        super(db, SCHEMA_VERSION);
        // Each DAO class registered here must also be looked up in DaoSession, which fetches its
        // config by class.
        a(PuzzleCollectionDao.class);
        a(PuzzleDao.class);
        a(EngineEloDao.class);
    }
    
    public DaoSession newSession() {
        return new DaoSession(a_4, h.a.a.h.d_2.Session, c);
    }
    
}
