/*
 * Maps YingsiPost entities to and from the YINGSI_POST SQLite table for greenDAO. createTable
 * builds the three-column table, and the bindValues overloads copy an entity into a statement.
 * readKey and both readEntity methods rebuild entities from cursor rows. All of these share one
 * column order, so id, json and uid must stay at positions 0, 1 and 2 in the table, the Property
 * ordinals and the cursor offsets. After an insert, updateKeyAfterInsert writes the new row id
 * back into the entity.
 */
package com.bramelix.yingsi.core.dao.entities;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import unnamed.PostDaoSession;
import org.greenrobot.greendao.Property;
import unnamed.YingsiPost;

/**
 * DAO for table "YINGSI_POST".
 */
public class YingsiPostDao extends AbstractDao<YingsiPost, Long> {

    public static final String TABLENAME = "YINGSI_POST";

    /**
     * Properties of entity YingsiPost.
     */
    public static class Properties {
        /**
         * Each Property ordinal equals the column's position in CREATE TABLE and its cursor
         * offset. The last argument is the SQL column name, and only id is marked as the primary
         * key.
         */
        public final static Property idProperty = new Property(0, Long.class, "id", true, "_id");
        public final static Property jsonProperty = new Property(1, String.class, "json", false, "JSON");
        public final static Property uidProperty = new Property(2, int.class, "uid", false, "UID");
    }


    public YingsiPostDao(DaoConfig config, PostDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true, the SQL becomes CREATE TABLE IF NOT EXISTS, so repeating the
        // call does not fail on an existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"YINGSI_POST\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"JSON\" TEXT," + // 1: json
                "\"UID\" INTEGER NOT NULL );"); // 2: uid
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, YingsiPost entity) {
        // The statement is reused across entities, and a null id or json is simply left unbound.
        // Clearing first makes those slots go in as NULL instead of keeping the previous entity's
        // values.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Bind indexes are 1-based, one above the Property ordinal. Leaving id unbound lets
            // AUTOINCREMENT assign a new key.
            stmt.bindLong(1, id);
        }
 
        String json = entity.getJson();
        if (json != null) {
            stmt.bindString(2, json);
        }
        stmt.bindLong(3, entity.getUid());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, YingsiPost entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String json = entity.getJson();
        if (json != null) {
            stmt.bindString(2, json);
        }
        stmt.bindLong(3, entity.getUid());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public YingsiPost readEntity(Cursor cursor, int offset) {
        // Columns are read relative to offset. With offset 3, for example, id comes from column 3,
        // json from 4 and uid from 5. uid uses getInt with no null check because its column is NOT
        // NULL.
        YingsiPost entity = new YingsiPost( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // json
            cursor.getInt(offset + 2) // uid
        );
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, YingsiPost entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setJson(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUid(cursor.getInt(offset + 2));
    }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(YingsiPost entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(YingsiPost entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(YingsiPost entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
