/*
 * Converts PuzzleCollection objects to and from their table rows for greenDAO. Inserts leave a
 * null id unbound so SQLite generates it, and updateKeyAfterInsert copies the new rowId back into
 * the entity. name and isStock are always bound because their columns are NOT NULL.
 */
package com.dorsatec.acidapechess.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.Property;

/** 
 * DAO for table "PuzzleCollection".
*/
public class PuzzleCollectionDao extends org.greenrobot.greendao.AbstractDao<PuzzleCollection, Long> {

    public static final String TABLENAME = "PuzzleCollection";

    /**
     * Properties of entity PuzzleCollection.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "name");
        /**
         * Declared as a primitive boolean; the column holds an INTEGER, converted in bindValues
         * and readEntity.
         */
        public final static Property IsStock = new Property(2, boolean.class, "isStock", false, "isStock");
    };


    public PuzzleCollectionDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT keeps SQLite from handing out an id again after its row is deleted.
        db.execSQL("CREATE TABLE " + constraint + "\"PuzzleCollection\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"name\" TEXT NOT NULL ," + // 1: name
                "\"isStock\" INTEGER NOT NULL );"); // 2: isStock
    }

    /** Reads the primary key from the cursor. */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** Reads a new entity from the cursor. */
    @Override
    public PuzzleCollection readEntity(Cursor cursor, int offset) {
        // name is read without a null check, relying on the NOT NULL column. For isStock any
        // nonzero value reads as true, so 1 gives true and 0 gives false.
        PuzzleCollection entity = new PuzzleCollection( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // name
            cursor.getShort(offset + 2) != 0 // isStock
        );
        return entity;
    }
    
    @Override
    protected final void bindValues(org.greenrobot.greendao.database.DatabaseStatement stmt, PuzzleCollection entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 NULL after clearBindings, which lets SQLite assign the
            // next id.
            stmt.bindLong(1, id);
        }
        // Bound unconditionally, so name must be set before an insert or update.
        stmt.bindString(2, entity.getName());
        stmt.bindLong(3, entity.isStock() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PuzzleCollection entity) {
        // Mirrors the DatabaseStatement overload; change both together.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getName());
        stmt.bindLong(3, entity.isStock() ? 1L: 0L);
    }

    @Override
    public void readEntity(Cursor cursor, PuzzleCollection entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.getString(offset + 1));
        entity.setStock(cursor.getShort(offset + 2) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(PuzzleCollection entity, long rowId) {
        // Example: inserting an entity with a null id that SQLite stores as row 7 sets id to 7 and
        // returns 7 as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(PuzzleCollection entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PuzzleCollection entity) {
        // Requires a non-null entity; false means no id is set yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
