/*
 * Maps AttrsConvert objects to the three-column ATTRS_CONVERT table for greenDAO. createTable and
 * dropTable manage the table, bindValues writes id, md5 and data into a reused prepared statement,
 * and the readEntity methods rebuild an object from a cursor row. The JsonArray field passes
 * through a PropertyConvert.ToJsonArray instance both ways: it becomes a string before binding and
 * is rebuilt from the stored string when read.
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
 * DAO for table "ATTRS_CONVERT".
 */
public class AttrsConvertDao extends AbstractDao<AttrsConvert, Long> {

    public static final String TABLENAME = "ATTRS_CONVERT";

    /**
     * Properties of entity AttrsConvert.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Md5 = new Property(1, String.class, "md5", false, "MD5");
        /**
         * Typed String because the column holds the converter's text, so query conditions on it
         * compare stored strings.
         */
        public final static Property Data = new Property(2, String.class, "data", false, "DATA");
    }

    /**
     * A single converter serves every row this DAO binds or reads.
     */
    private final PropertyConvert.ToJsonArray dataConverter = new PropertyConvert.ToJsonArray();

    public AttrsConvertDao(DaoConfig config) {
        super(config);
    }

    public AttrsConvertDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // With _id as INTEGER PRIMARY KEY, SQLite treats it as the rowid, so inserting an entity
        // with a null id lets SQLite assign one.
        db.execSQL("CREATE TABLE " + constraint + "\"ATTRS_CONVERT\" (" +
            "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
            "\"MD5\" TEXT," + // 1: md5
            "\"DATA\" TEXT);"); // 2: data
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ATTRS_CONVERT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AttrsConvert entity) {
        // clearBindings comes first because the statement is reused and each null field is left
        // unbound, so every index must start from NULL rather than keep the previous entity's
        // value. Bind index is ordinal + 1, so data goes to 3.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String md5 = entity.getMd5();
        if (md5 != null) {
            stmt.bindString(2, md5);
        }
 
        JsonArray data = entity.getData();
        if (data != null) {
            stmt.bindString(3, dataConverter.convertToDatabaseValue(data));
        }
    }

    /**
     * Same logic for a raw Android SQLiteStatement; edit both overloads together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, AttrsConvert entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String md5 = entity.getMd5();
        if (md5 != null) {
            stmt.bindString(2, md5);
        }
 
        JsonArray data = entity.getData();
        if (data != null) {
            stmt.bindString(3, dataConverter.convertToDatabaseValue(data));
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public AttrsConvert readEntity(Cursor cursor, int offset) {
        // offset is the first column of this entity in the cursor, so a joined query can place it
        // later; with offset 0, data is at column 2. A NULL data column gives null and skips the
        // converter.
        AttrsConvert entity = new AttrsConvert(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // md5
            cursor.isNull(offset + 2) ? null : dataConverter.convertToEntityProperty(cursor.getString(offset + 2)) // data
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AttrsConvert entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMd5(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setData(cursor.isNull(offset + 2) ? null : dataConverter.convertToEntityProperty(cursor.getString(offset + 2)));
     }

    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(AttrsConvert entity, long rowId) {
        // The SQLite row id is the _id value here, so storing it gives the object its new key.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(AttrsConvert entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(AttrsConvert entity) {
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
