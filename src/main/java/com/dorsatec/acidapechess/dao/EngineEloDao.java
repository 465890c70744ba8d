/*
 * Maps EngineElo rows to objects for greenDAO. createTable defines the table, the bindValues
 * overloads copy an entity into statement parameters, and the readEntity overloads build or
 * refresh an entity from a cursor. The key is the name itself, so after an insert nothing new is
 * written back to the entity.
 */
package com.dorsatec.acidapechess.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.Property;

/** 
 * DAO for table "EngineElo".
*/
public class EngineEloDao extends org.greenrobot.greendao.AbstractDao<EngineElo, String> {

    public static final String TABLENAME = "EngineElo";

    /**
     * Properties of entity EngineElo.
     */
    public static class Properties {
        /**
         * Ordinals 0 and 1 serve as cursor offsets and, plus one, as the statement parameter
         * indexes used below.
         */
        public final static Property Name = new Property(0, String.class, "name", true, "name");
        public final static Property Elo = new Property(1, Integer.class, "elo", false, "elo");
    };


    public EngineEloDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"EngineElo\" (" + //
                "\"name\" TEXT PRIMARY KEY NOT NULL ," + // 0: name
                "\"elo\" INTEGER);"); // 1: elo
    }

    /** Reads the primary key from the cursor. */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** Reads a new entity from the cursor. */
    @Override
    public EngineElo readEntity(Cursor cursor, int offset) {
        EngineElo entity = new EngineElo( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // name
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1) // elo
        );
        return entity;
    }
    
    @Override
    protected final void bindValues(org.greenrobot.greendao.database.DatabaseStatement stmt, EngineElo entity) {
        // Bindings are cleared first so that a null field left unbound here becomes NULL instead
        // of keeping the previous entity's value. A null name therefore reaches the NOT NULL
        // primary key and the insert fails.
        stmt.clearBindings();
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(1, name);
        }
 
        Integer elo = entity.getElo();
        if (elo != null) {
            // The Integer is unboxed and widened to long for the binding.
            stmt.bindLong(2, elo);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, EngineElo entity) {
        // Same binding as the DatabaseStatement overload; the two must stay identical.
        stmt.clearBindings();
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(1, name);
        }
 
        Integer elo = entity.getElo();
        if (elo != null) {
            stmt.bindLong(2, elo);
        }
    }

    @Override
    public void readEntity(Cursor cursor, EngineElo entity, int offset) {
        entity.setName(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setElo(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
     }
    
    @Override
    protected final String updateKeyAfterInsert(EngineElo entity, long rowId) {
        // The name is the primary key, so the SQLite rowId is ignored and the key stays whatever
        // the entity already held.
        return entity.getName();
    }
    
    @Override
    public String getKey(EngineElo entity) {
        if(entity != null) {
            return entity.getName();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(EngineElo entity) {
        // The entity must be non-null here, whereas getKey accepts null.
        return entity.getName() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
