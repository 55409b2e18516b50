/*
 * Maps Equipment objects to the EQUIPMENT table through greenDAO's AbstractDao, keyed by the Long
 * id in _id. The base and condition JsonArray fields each go through their own converter to a TEXT
 * column, and every other field maps directly. bindValues writes parameters 1 to 9, and the
 * readEntity methods read cursor offsets 0 to 8 in the same order. That order must also match
 * Properties and the CREATE TABLE text.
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
 * DAO for table "EQUIPMENT".
 */
public class EquipmentDao extends AbstractDao<Equipment, Long> {

    public static final String TABLENAME = "EQUIPMENT";

    /**
     * Properties of entity Equipment.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Md5 = new Property(1, String.class, "md5", false, "MD5");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property SuitName = new Property(3, String.class, "suitName", false, "SUIT_NAME");
        /**
         * Typed String because BASE holds the converter's text form of the JsonArray.
         */
        public final static Property Base = new Property(4, String.class, "base", false, "BASE");
        public final static Property SuitId = new Property(5, Long.class, "suitId", false, "SUIT_ID");
        public final static Property Condition = new Property(6, String.class, "condition", false, "CONDITION");
        public final static Property Explain = new Property(7, String.class, "explain", false, "EXPLAIN");
        /**
         * The only primitive column: int here, INTEGER NOT NULL in the table, and read without a
         * null check.
         */
        public final static Property Type = new Property(8, int.class, "type", false, "TYPE");
    }

    /**
     * Two separate converter instances, one per JsonArray field; each is used both to write and to
     * read its own column.
     */
    private final PropertyConvert.ToJsonArray baseConverter = new PropertyConvert.ToJsonArray();
    private final PropertyConvert.ToJsonArray conditionConverter = new PropertyConvert.ToJsonArray();

    public EquipmentDao(DaoConfig config) {
        super(config);
    }

    public EquipmentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Only TYPE carries NOT NULL, which bindValues satisfies by always binding it; every other
        // column accepts NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"EQUIPMENT\" (" +
            "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
            "\"MD5\" TEXT," + // 1: md5
            "\"NAME\" TEXT," + // 2: name
            "\"SUIT_NAME\" TEXT," + // 3: suitName
            "\"BASE\" TEXT," + // 4: base
            "\"SUIT_ID\" INTEGER," + // 5: suitId
            "\"CONDITION\" TEXT," + // 6: condition
            "\"EXPLAIN\" TEXT," + // 7: explain
            "\"TYPE\" INTEGER NOT NULL );"); // 8: type
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EQUIPMENT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Equipment entity) {
        // After clearBindings every parameter is NULL, so each null field skipped below is stored
        // as NULL.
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
 
        String suitName = entity.getSuitName();
        if (suitName != null) {
            stmt.bindString(4, suitName);
        }
 
        JsonArray base = entity.getBase();
        // A null base is stored as NULL without calling the converter; a non-null one, even an
        // empty array, is converted to text.
        if (base != null) {
            stmt.bindString(5, baseConverter.convertToDatabaseValue(base));
        }
 
        // suitId is bound as an integer; a null suitId leaves SUIT_ID NULL.
        Long suitId = entity.getSuitId();
        if (suitId != null) {
            stmt.bindLong(6, suitId);
        }
 
        JsonArray condition = entity.getCondition();
        if (condition != null) {
            stmt.bindString(7, conditionConverter.convertToDatabaseValue(condition));
        }
 
        String explain = entity.getExplain();
        if (explain != null) {
            stmt.bindString(8, explain);
        }
        // Bound unconditionally because type is a primitive int and the column is NOT NULL; for
        // example, a type of 0 is stored as 0, not NULL.
        stmt.bindLong(9, entity.getType());
    }

    /**
     * Same binding as the DatabaseStatement overload, for a plain SQLiteStatement; the indexes
     * must stay identical in both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Equipment entity) {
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
 
        String suitName = entity.getSuitName();
        if (suitName != null) {
            stmt.bindString(4, suitName);
        }
 
        JsonArray base = entity.getBase();
        if (base != null) {
            stmt.bindString(5, baseConverter.convertToDatabaseValue(base));
        }
 
        Long suitId = entity.getSuitId();
        if (suitId != null) {
            stmt.bindLong(6, suitId);
        }
 
        JsonArray condition = entity.getCondition();
        if (condition != null) {
            stmt.bindString(7, conditionConverter.convertToDatabaseValue(condition));
        }
 
        String explain = entity.getExplain();
        if (explain != null) {
            stmt.bindString(8, explain);
        }
        stmt.bindLong(9, entity.getType());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads just the key, at offset + 0, the first of this entity's columns.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public Equipment readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's order. Nullable columns are checked with isNull so
        // NULL becomes null. The JsonArray columns are parsed back only when non-NULL, and TYPE is
        // read directly with getInt since it cannot be NULL.
        Equipment entity = new Equipment(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // md5
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // suitName
            cursor.isNull(offset + 4) ? null : baseConverter.convertToEntityProperty(cursor.getString(offset + 4)), // base
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // suitId
            cursor.isNull(offset + 6) ? null : conditionConverter.convertToEntityProperty(cursor.getString(offset + 6)), // condition
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // explain
            cursor.getInt(offset + 8) // type
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Equipment entity, int offset) {
        // Refills an existing Equipment in place, overwriting all nine fields with the same
        // per-column handling as the constructing overload.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMd5(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSuitName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setBase(cursor.isNull(offset + 4) ? null : baseConverter.convertToEntityProperty(cursor.getString(offset + 4)));
        entity.setSuitId(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setCondition(cursor.isNull(offset + 6) ? null : conditionConverter.convertToEntityProperty(cursor.getString(offset + 6)));
        entity.setExplain(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setType(cursor.getInt(offset + 8));
     }

    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Equipment entity, long rowId) {
        // Copies the row id of the insert into the entity and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(Equipment entity) {
        // A null entity yields a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(Equipment entity) {
        // Dereferences entity, so it must not be null; returns true only once an id is set.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class update stored rows as well as insert new ones.
        return true;
    }

}
