/*
 * Maps AttrsColor objects to the ATTRS_COLOR table for greenDAO. The static methods create and
 * drop the table, bindValues copies fields into a prepared insert or update statement, and readKey
 * and the readEntity methods pull them back from a cursor. Unlike the other columns, color is a
 * primitive int stored in a NOT NULL INTEGER column, so it is always written and read without a
 * null check.
 */
package com.example.bodymnq.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "ATTRS_COLOR".
 */
public class AttrsColorDao extends AbstractDao<AttrsColor, Long> {

    public static final String TABLENAME = "ATTRS_COLOR";

    /**
     * Properties of entity AttrsColor.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property ColorStr = new Property(2, String.class, "colorStr", false, "COLOR_STR");
        /**
         * Ordinal 3 ties this property to bind index 4 and cursor column offset + 3; all three
         * must change together.
         */
        public final static Property Color = new Property(3, int.class, "color", false, "COLOR");
    }

    public AttrsColorDao(DaoConfig config) {
        super(config);
    }

    public AttrsColorDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The NOT NULL on COLOR matches the int field, while id, name and colorStr may be NULL.
        // Because _id is INTEGER PRIMARY KEY it aliases the rowid, so an unbound id on insert gets
        // a fresh value.
        db.execSQL("CREATE TABLE " + constraint + "\"ATTRS_COLOR\" (" +
            "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
            "\"NAME\" TEXT," + // 1: name
            "\"COLOR_STR\" TEXT," + // 2: colorStr
            "\"COLOR\" INTEGER NOT NULL );"); // 3: color
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ATTRS_COLOR\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AttrsColor entity) {
        // clearBindings runs first because greenDAO reuses statements; a null name or colorStr is
        // skipped, and without the clear it would keep the last entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String colorStr = entity.getColorStr();
        if (colorStr != null) {
            stmt.bindString(3, colorStr);
        }
        // No null check is needed because getColor returns an int; a color that was never set is
        // written as 0.
        stmt.bindLong(4, entity.getColor());
    }

    /**
     * Mirror of the DatabaseStatement overload for a raw SQLiteStatement; keep both in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, AttrsColor entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String colorStr = entity.getColorStr();
        if (colorStr != null) {
            stmt.bindString(3, colorStr);
        }
        stmt.bindLong(4, entity.getColor());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public AttrsColor readEntity(Cursor cursor, int offset) {
        // Columns are read at offset + ordinal, so with offset 0 color comes from column 3; the
        // key and the two strings map NULL to null.
        AttrsColor entity = new AttrsColor(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // colorStr
            cursor.getInt(offset + 3) // color
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AttrsColor entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setColorStr(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setColor(cursor.getInt(offset + 3));
     }

    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(AttrsColor entity, long rowId) {
        // The row id SQLite returns is the _id value; storing it back makes hasKey report true for
        // this entity.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(AttrsColor entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(AttrsColor entity) {
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
