/*
 * Maps BodyData objects to the five-column BODY_DATA table for greenDAO. The static methods create
 * and drop the table, bindValues copies fields into a reused insert or update statement, and
 * readKey and the readEntity methods rebuild objects from cursor rows. The two JsonArray fields,
 * attrs and condition, each pass through their own PropertyConvert.ToJsonArray instance: they
 * become strings before binding and are turned back into arrays when read. The Properties
 * ordinals, the CREATE TABLE column order, the bind indexes and the cursor offsets all have to
 * line up.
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
 * DAO for table "BODY_DATA".
 */
public class BodyDataDao extends AbstractDao<BodyData, Long> {

    public static final String TABLENAME = "BODY_DATA";

    /**
     * Properties of entity BodyData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Md5 = new Property(1, String.class, "md5", false, "MD5");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        /**
         * Attrs and Condition are typed String because their columns hold converted text, not
         * arrays.
         */
        public final static Property Attrs = new Property(3, String.class, "attrs", false, "ATTRS");
        /**
         * Ordinal 4 maps to bind index 5 and cursor column offset + 4.
         */
        public final static Property Condition = new Property(4, String.class, "condition", false, "CONDITION");
    }

    /**
     * Two instances of the same converter class, one per JSON column, each used only for its own
     * field.
     */
    private final PropertyConvert.ToJsonArray attrsConverter = new PropertyConvert.ToJsonArray();
    private final PropertyConvert.ToJsonArray conditionConverter = new PropertyConvert.ToJsonArray();

    public BodyDataDao(DaoConfig config) {
        super(config);
    }

    public BodyDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id as INTEGER PRIMARY KEY is SQLite's rowid alias, so a null id on insert lets SQLite
        // assign the key.
        db.execSQL("CREATE TABLE " + constraint + "\"BODY_DATA\" (" +
            "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
            "\"MD5\" TEXT," + // 1: md5
            "\"NAME\" TEXT," + // 2: name
            "\"ATTRS\" TEXT," + // 3: attrs
            "\"CONDITION\" TEXT);"); // 4: condition
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BODY_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BodyData entity) {
        // clearBindings runs first because the statement is reused; null fields are skipped, and
        // without the clear they would keep the previous entity's values.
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
 
        JsonArray attrs = entity.getAttrs();
        if (attrs != null) {
            // The array is bound as the converter's string; a null array leaves index 4 unbound,
            // so NULL is stored.
            stmt.bindString(4, attrsConverter.convertToDatabaseValue(attrs));
        }
 
        JsonArray condition = entity.getCondition();
        if (condition != null) {
            stmt.bindString(5, conditionConverter.convertToDatabaseValue(condition));
        }
    }

    /**
     * Duplicate of the DatabaseStatement overload for a raw SQLiteStatement; any column change
     * must be made in both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, BodyData entity) {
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
 
        JsonArray attrs = entity.getAttrs();
        if (attrs != null) {
            stmt.bindString(4, attrsConverter.convertToDatabaseValue(attrs));
        }
 
        JsonArray condition = entity.getCondition();
        if (condition != null) {
            stmt.bindString(5, conditionConverter.convertToDatabaseValue(condition));
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the entity's first column, at offset + 0; a NULL key gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public BodyData readEntity(Cursor cursor, int offset) {
        // Reads at offset + ordinal, so with offset 0 attrs is column 3 and condition is column 4.
        // NULL columns become null without calling the converter, and the values reach the
        // constructor in its parameter order.
        BodyData entity = new BodyData(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // md5
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : attrsConverter.convertToEntityProperty(cursor.getString(offset + 3)), // attrs
            cursor.isNull(offset + 4) ? null : conditionConverter.convertToEntityProperty(cursor.getString(offset + 4)) // condition
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, BodyData entity, int offset) {
        // Refreshes an existing instance in place and sets every field, so NULL columns clear old
        // values.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMd5(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAttrs(cursor.isNull(offset + 3) ? null : attrsConverter.convertToEntityProperty(cursor.getString(offset + 3)));
        entity.setCondition(cursor.isNull(offset + 4) ? null : conditionConverter.convertToEntityProperty(cursor.getString(offset + 4)));
     }

    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(BodyData entity, long rowId) {
        // SQLite's row id equals _id here, so it is written back as the entity's key.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(BodyData entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(BodyData entity) {
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
