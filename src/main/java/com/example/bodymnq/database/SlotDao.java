/*
 * Maps Slot objects to the SLOT table through greenDAO's AbstractDao. Four of the six columns,
 * BASE, ADD, CONDITION and PRO, hold JsonArray values; each passes through its own converter into
 * a String on write and back into an array on read. id is a Long key and md5 is a plain string.
 * bindValues fills insert and update statements, the readEntity methods rebuild a Slot from a
 * cursor row, and MyDaoMaster's upgrade drops this table and recreates it empty.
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
 * DAO for table "SLOT".
 */
public class SlotDao extends AbstractDao<Slot, Long> {

    public static final String TABLENAME = "SLOT";

    /**
     * Properties of entity Slot.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 5 fix the column order shared by createTable, the bind indices (ordinal
         * plus one) and the cursor offsets in readEntity. The array columns are typed String
         * because the table stores the converted text.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Base = new Property(1, String.class, "base", false, "BASE");
        public final static Property Add = new Property(2, String.class, "add", false, "ADD");
        public final static Property Condition = new Property(3, String.class, "condition", false, "CONDITION");
        public final static Property Pro = new Property(4, String.class, "pro", false, "PRO");
        public final static Property Md5 = new Property(5, String.class, "md5", false, "MD5");
    }

    /**
     * Four separate converter instances of the same type, one per array column, each used for both
     * writing and reading.
     */
    private final PropertyConvert.ToJsonArray baseConverter = new PropertyConvert.ToJsonArray();
    private final PropertyConvert.ToJsonArray addConverter = new PropertyConvert.ToJsonArray();
    private final PropertyConvert.ToJsonArray conditionConverter = new PropertyConvert.ToJsonArray();
    private final PropertyConvert.ToJsonArray proConverter = new PropertyConvert.ToJsonArray();

    public SlotDao(DaoConfig config) {
        super(config);
    }

    public SlotDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Every column name is quoted, which lets ADD, an SQL keyword, serve as a column name.
        db.execSQL("CREATE TABLE " + constraint + "\"SLOT\" (" +
            "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
            "\"BASE\" TEXT," + // 1: base
            "\"ADD\" TEXT," + // 2: add
            "\"CONDITION\" TEXT," + // 3: condition
            "\"PRO\" TEXT," + // 4: pro
            "\"MD5\" TEXT);"); // 5: md5
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SLOT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Slot entity) {
        // A null field is skipped below, so clearing bindings first makes it land as SQL NULL
        // instead of a value left from an earlier binding.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // Without an id, _id stays unbound and SQLite picks a fresh rowid on insert;
        // updateKeyAfterInsert later writes that rowid back.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        JsonArray base = entity.getBase();
        // Only a non-null array is converted. A null base is stored as NULL and reads back as
        // null, not as an empty array.
        if (base != null) {
            stmt.bindString(2, baseConverter.convertToDatabaseValue(base));
        }
 
        JsonArray add = entity.getAdd();
        if (add != null) {
            stmt.bindString(3, addConverter.convertToDatabaseValue(add));
        }
 
        JsonArray condition = entity.getCondition();
        if (condition != null) {
            stmt.bindString(4, conditionConverter.convertToDatabaseValue(condition));
        }
 
        JsonArray pro = entity.getPro();
        if (pro != null) {
            stmt.bindString(5, proConverter.convertToDatabaseValue(pro));
        }
 
        String md5 = entity.getMd5();
        if (md5 != null) {
            // md5 is the last column, so it binds at index 6 even though it is declared after id
            // in the Properties.
            stmt.bindString(6, md5);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Slot entity) {
        // Makes the same bindings as the DatabaseStatement version above, so either statement type
        // writes the same row.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        JsonArray base = entity.getBase();
        if (base != null) {
            stmt.bindString(2, baseConverter.convertToDatabaseValue(base));
        }
 
        JsonArray add = entity.getAdd();
        if (add != null) {
            stmt.bindString(3, addConverter.convertToDatabaseValue(add));
        }
 
        JsonArray condition = entity.getCondition();
        if (condition != null) {
            stmt.bindString(4, conditionConverter.convertToDatabaseValue(condition));
        }
 
        JsonArray pro = entity.getPro();
        if (pro != null) {
            stmt.bindString(5, proConverter.convertToDatabaseValue(pro));
        }
 
        String md5 = entity.getMd5();
        if (md5 != null) {
            stmt.bindString(6, md5);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset marks the first column of this entity in the cursor, for example 0 for a plain
        // query on SLOT.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public Slot readEntity(Cursor cursor, int offset) {
        // The constructor arguments follow the column order: id, base, add, condition, pro, md5. A
        // NULL column gives a null field and skips the converter.
        Slot entity = new Slot(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : baseConverter.convertToEntityProperty(cursor.getString(offset + 1)), // base
            cursor.isNull(offset + 2) ? null : addConverter.convertToEntityProperty(cursor.getString(offset + 2)), // add
            cursor.isNull(offset + 3) ? null : conditionConverter.convertToEntityProperty(cursor.getString(offset + 3)), // condition
            cursor.isNull(offset + 4) ? null : proConverter.convertToEntityProperty(cursor.getString(offset + 4)), // pro
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // md5
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Slot entity, int offset) {
        // Refills a given Slot from the row, overwriting every field and using null where the
        // column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBase(cursor.isNull(offset + 1) ? null : baseConverter.convertToEntityProperty(cursor.getString(offset + 1)));
        entity.setAdd(cursor.isNull(offset + 2) ? null : addConverter.convertToEntityProperty(cursor.getString(offset + 2)));
        entity.setCondition(cursor.isNull(offset + 3) ? null : conditionConverter.convertToEntityProperty(cursor.getString(offset + 3)));
        entity.setPro(cursor.isNull(offset + 4) ? null : proConverter.convertToEntityProperty(cursor.getString(offset + 4)));
        entity.setMd5(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }

    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Slot entity, long rowId) {
        // Writes the rowid from the insert back into the entity, so later updates and deletes find
        // the row by key.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(Slot entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(Slot entity) {
        // True once id is set, either by the caller or after an insert.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class update and refresh Slot rows by their key.
        return true;
    }

}
