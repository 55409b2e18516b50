/*
 * Maps Suit objects to the SUIT table through greenDAO's AbstractDao. id, md5 and name are stored
 * as they are, while the data JsonArray passes through dataConverter into the String in the DATA
 * column and back into an array on read. bindValues fills insert and update statements from a
 * Suit, and the readEntity methods build or refill one from a cursor row. MyDaoMaster's upgrade
 * drops this table and recreates it empty.
 */
package com.example.bodymnq.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.google.gson.JsonArray;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SUIT".
 */
public class SuitDao extends AbstractDao<Suit, Long> {

    public static final String TABLENAME = "SUIT";

    /**
     * Properties of entity Suit.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 3 match the column order in createTable and the cursor offsets in
         * readEntity. Data is typed String because the table holds the converted text.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Md5 = new Property(1, String.class, "md5", false, "MD5");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Data = new Property(3, String.class, "data", false, "DATA");
    }

    private final PropertyConvert.ToJsonArray dataConverter = new PropertyConvert.ToJsonArray();

    public SuitDao(DaoConfig config) {
        super(config);
    }

    public SuitDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // An empty constraint gives a plain CREATE TABLE, which fails if SUIT already exists;
        // passing true avoids that.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"SUIT\" (" +
            "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
            "\"MD5\" TEXT," + // 1: md5
            "\"NAME\" TEXT," + // 2: name
            "\"DATA\" TEXT);"); // 3: data
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SUIT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Suit entity) {
        // A null md5, name or data is skipped below, so clearing first stores it as SQL NULL
        // rather than an earlier bound value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves _id unbound, so SQLite assigns the next rowid on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String md5 = entity.getMd5();
        if (md5 != null) {
            stmt.bindString(2, md5);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        JsonArray data = entity.getData();
        if (data != null) {
            // Only non-null data is converted. Null data leaves the column NULL and reads back as
            // null.
            stmt.bindString(4, dataConverter.convertToDatabaseValue(data));
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Suit entity) {
        // Mirrors the DatabaseStatement binding above, index for index.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String md5 = entity.getMd5();
        if (md5 != null) {
            stmt.bindString(2, md5);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        JsonArray data = entity.getData();
        if (data != null) {
            stmt.bindString(4, dataConverter.convertToDatabaseValue(data));
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key from the column at offset and returns null when that column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public Suit readEntity(Cursor cursor, int offset) {
        // Each NULL column becomes a null field, and the converter runs only on a non-NULL DATA
        // string.
        Suit entity = new Suit(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // md5
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : dataConverter.convertToEntityProperty(cursor.getString(offset + 3)) // data
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Suit entity, int offset) {
        // Overwrites all four fields of an existing Suit from the row.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMd5(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setData(cursor.isNull(offset + 3) ? null : dataConverter.convertToEntityProperty(cursor.getString(offset + 3)));
     }

    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Suit entity, long rowId) {
        // For example, inserting a Suit with a null id that SQLite stores as rowid 12 leaves
        // getId() returning 12 and returns 12 as the key.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(Suit entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(Suit entity) {
        // True once id is set, either by the caller or by updateKeyAfterInsert.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
