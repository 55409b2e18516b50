/*
 * Maps Sign entities to rows of the SIGN table. A row holds an integer key, a flag stored as 1 or
 * 0, and a JSON array stored as text through PropertyConvert.ToJsonArray. Writes go through
 * bindValues and reads through readEntity, so the column order in createTable, Properties, the
 * bind indices and the cursor offsets must all agree.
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
 * DAO for table "SIGN".
 */
public class SignDao extends AbstractDao<Sign, Long> {

    public static final String TABLENAME = "SIGN";

    /**
     * One converter serves both writing and reading of DATA. It holds no state, so every row can
     * share it.
     */
    private final PropertyConvert.ToJsonArray dataConverter = new PropertyConvert.ToJsonArray();

    /**
     * Properties of entity Sign.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The arguments are ordinal, Java type, field name, primary-key flag and column name. The
         * ordinal must equal the column's position in createTable and its cursor offset in
         * readEntity.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Has = new Property(1, boolean.class, "has", false, "HAS");
        /**
         * The property type is the String column type. The entity itself holds a JsonArray, which
         * the converter turns into and out of that text.
         */
        public final static Property Data = new Property(2, String.class, "data", false, "DATA");
    }


    public SignDao(DaoConfig config) {
        super(config);
    }

    public SignDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"SIGN\" (" +
            "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
            "\"HAS\" INTEGER NOT NULL ," + // 1: has
            "\"DATA\" TEXT);"); // 2: data
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SIGN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Sign entity) {
        // clearBindings resets every parameter to NULL. A null id or data therefore leaves its
        // column NULL, not a value left over from the previous row, and a NULL _id lets SQLite
        // choose the key.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Bind indices are one-based, so column n binds at n + 1. The flag becomes 1 or 0 to fit
        // the NOT NULL integer column.
        stmt.bindLong(2, entity.getHas() ? 1L: 0L);

        JsonArray data = entity.getData();
        if (data != null) {
            stmt.bindString(3, dataConverter.convertToDatabaseValue(data));
        }
    }

    /**
     * Same binding for a plain Android statement. Both bindValues overloads must change together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Sign entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getHas() ? 1L: 0L);

        JsonArray data = entity.getData();
        if (data != null) {
            stmt.bindString(3, dataConverter.convertToDatabaseValue(data));
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets a Sign be read from a wider row that starts at that column.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public Sign readEntity(Cursor cursor, int offset) {
        // The flag comes back as getShort(...) != 0, so a stored 1 reads as true. A NULL DATA
        // gives a null array, and the converter never receives null text.
        Sign entity = new Sign(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getShort(offset + 1) != 0, // has
            cursor.isNull(offset + 2) ? null : dataConverter.convertToEntityProperty(cursor.getString(offset + 2)) // data
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Sign entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setHas(cursor.getShort(offset + 1) != 0);
        entity.setData(cursor.isNull(offset + 2) ? null : dataConverter.convertToEntityProperty(cursor.getString(offset + 2)));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Sign entity, long rowId) {
        // An _id declared INTEGER PRIMARY KEY is SQLite's rowid, so the row id from the insert is
        // the entity's key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Sign entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(Sign entity) {
        // A Sign with a null id has no row yet.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
