/*
 * Maps Synthesis objects to the SYNTHESIS table through greenDAO's AbstractDao. The condition
 * JsonArray passes through conditionConverter into the String in CONDITION and back on read. type
 * is a primitive int in a NOT NULL INTEGER column, so it is bound and read without any null check.
 * bindValues fills insert and update statements, the readEntity methods rebuild entities from
 * cursor rows, and MyDaoMaster's upgrade drops this table and recreates it empty.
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
 * DAO for table "SYNTHESIS".
 */
public class SynthesisDao extends AbstractDao<Synthesis, Long> {

    public static final String TABLENAME = "SYNTHESIS";

    /**
     * Properties of entity Synthesis.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Condition = new Property(1, String.class, "condition", false, "CONDITION");
        /**
         * Type is int.class rather than Integer, matching the primitive field and the NOT NULL
         * column.
         */
        public final static Property Type = new Property(2, int.class, "type", false, "TYPE");
    }

    private final PropertyConvert.ToJsonArray conditionConverter = new PropertyConvert.ToJsonArray();

    public SynthesisDao(DaoConfig config) {
        super(config);
    }

    public SynthesisDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"SYNTHESIS\" (" +
            "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
            "\"CONDITION\" TEXT," + // 1: condition
            "\"TYPE\" INTEGER NOT NULL );"); // 2: type
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SYNTHESIS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Synthesis entity) {
        // A null id or condition is skipped below, so clearing first makes it go in as SQL NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves _id unbound, so SQLite picks the rowid on insert.
            stmt.bindLong(1, id);
        }
 
        JsonArray condition = entity.getCondition();
        if (condition != null) {
            stmt.bindString(2, conditionConverter.convertToDatabaseValue(condition));
        }
        // Bound unconditionally because an int cannot be null; a new Synthesis() writes type 0.
        stmt.bindLong(3, entity.getType());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Synthesis entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        JsonArray condition = entity.getCondition();
        if (condition != null) {
            stmt.bindString(2, conditionConverter.convertToDatabaseValue(condition));
        }
        stmt.bindLong(3, entity.getType());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset and returns null if it is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public Synthesis readEntity(Cursor cursor, int offset) {
        // type is read directly with getInt because the NOT NULL column always holds a value.
        Synthesis entity = new Synthesis(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : conditionConverter.convertToEntityProperty(cursor.getString(offset + 1)), // condition
            cursor.getInt(offset + 2) // type
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Synthesis entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCondition(cursor.isNull(offset + 1) ? null : conditionConverter.convertToEntityProperty(cursor.getString(offset + 1)));
        // Like the constructor call above, this reads type with no null check.
        entity.setType(cursor.getInt(offset + 2));
     }

    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Synthesis entity, long rowId) {
        // Puts the inserted rowid into the entity so its id matches the stored row.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(Synthesis entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(Synthesis entity) {
        // True once id is set, either by the caller or after an insert.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
