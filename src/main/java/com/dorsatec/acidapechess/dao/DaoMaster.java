/*
 * Entry point to the greenDAO schema at version 9. It registers the three DAO classes so their
 * configurations land in daoConfigMap, creates their tables, and hands out DaoSessions built from
 * that map. OpenHelper runs table creation when a new database file is first opened, while
 * upgrades are left to its subclasses.
 */
package com.dorsatec.acidapechess.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

/**
 * Master of DAO (schema version 9): knows all DAOs.
*/
public class DaoMaster extends org.greenrobot.greendao.AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 9;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true every statement gets IF NOT EXISTS, so a rerun leaves existing
        // tables alone; with false, creation fails if a table already exists.
        PuzzleCollectionDao.createTable(db, ifNotExists);
        PuzzleDao.createTable(db, ifNotExists);
        EngineEloDao.createTable(db, ifNotExists);
    }
    
    public static abstract class OpenHelper extends org.greenrobot.greendao.database.DatabaseOpenHelper {

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(org.greenrobot.greendao.database.Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new org.greenrobot.greendao.database.StandardDatabase(db));
    }

    public DaoMaster(org.greenrobot.greendao.database.Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(PuzzleCollectionDao.class);
        registerDaoClass(PuzzleDao.class);
        registerDaoClass(EngineEloDao.class);
    }
    
    public DaoSession newSession() {
        // Session scope caches loaded entities per session, so loading the same row twice in one
        // session returns the same object.
        return new DaoSession(db, org.greenrobot.greendao.identityscope.IdentityScopeType.Session, daoConfigMap);
    }
    
    public DaoSession newSession(org.greenrobot.greendao.identityscope.IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
