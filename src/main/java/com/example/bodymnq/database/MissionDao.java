/*
 * Maps Mission objects to the MISSION SQLite table through greenDAO's AbstractDao, keyed by the
 * Long id. The static methods create or drop the table, bindValues writes an entity's fields into
 * a statement, and readEntity rebuilds or refills an entity from a cursor row. The map, condition
 * and reap arrays each pass through a dedicated PropertyConvert.ToJsonArray, stored as a String in
 * a TEXT column. All of these methods rely on the same column order, 0 id through 6 explain.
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
 * DAO for table "MISSION".
 */
public class MissionDao extends AbstractDao<Mission, Long> {

    /**
     * The name is also written literally in createTable and dropTable, so all three must agree.
     */
    public static final String TABLENAME = "MISSION";

    /**
     * Properties of entity Mission.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 6 are both the column positions in CREATE TABLE and the offsets readEntity
         * adds to its offset argument. Map, Condition and Reap are String here because that is
         * their stored form.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Md5 = new Property(1, String.class, "md5", false, "MD5");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Map = new Property(3, String.class, "map", false, "MAP");
        public final static Property Condition = new Property(4, String.class, "condition", false, "CONDITION");
        public final static Property Reap = new Property(5, String.class, "reap", false, "REAP");
        public final static Property Explain = new Property(6, String.class, "explain", false, "EXPLAIN");
    }

    /**
     * These three converters are each used only for their own column, in both the bind and the
     * read direction.
     */
    private final PropertyConvert.ToJsonArray mapConverter = new PropertyConvert.ToJsonArray();
    private final PropertyConvert.ToJsonArray conditionConverter = new PropertyConvert.ToJsonArray();
    private final PropertyConvert.ToJsonArray reapConverter = new PropertyConvert.ToJsonArray();

    public MissionDao(DaoConfig config) {
        super(config);
    }

    public MissionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists true turns the statement into CREATE TABLE IF NOT EXISTS "MISSION" (...), so
        // calling it on an existing table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // As INTEGER PRIMARY KEY, _id is SQLite's row id, so leaving it unbound on insert lets
        // SQLite pick the value.
        db.execSQL("CREATE TABLE " + constraint + "\"MISSION\" (" +
            "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
            "\"MD5\" TEXT," + // 1: md5
            "\"NAME\" TEXT," + // 2: name
            "\"MAP\" TEXT," + // 3: map
            "\"CONDITION\" TEXT," + // 4: condition
            "\"REAP\" TEXT," + // 5: reap
            "\"EXPLAIN\" TEXT);"); // 6: explain
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MISSION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Mission entity) {
        // Skipped null fields would otherwise keep whatever a reused statement held from the
        // previous entity; after clearing they are NULL.
        stmt.clearBindings();
 
        // Bind positions run 1 to 7, one above the cursor offsets: id is bound at 1 and read at
        // offset + 0, and explain at 7 and offset + 6.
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
 
        // A null map array leaves MAP as NULL; otherwise the converter's String goes into the
        // column.
        JsonArray map = entity.getMap();
        if (map != null) {
            stmt.bindString(4, mapConverter.convertToDatabaseValue(map));
        }
 
        JsonArray condition = entity.getCondition();
        if (condition != null) {
            stmt.bindString(5, conditionConverter.convertToDatabaseValue(condition));
        }
 
        JsonArray reap = entity.getReap();
        if (reap != null) {
            stmt.bindString(6, reapConverter.convertToDatabaseValue(reap));
        }
 
        String explain = entity.getExplain();
        if (explain != null) {
            stmt.bindString(7, explain);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Mission entity) {
        // This mirrors the DatabaseStatement overload for an Android SQLiteStatement; keep both in
        // step when adding or moving a column.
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
 
        JsonArray map = entity.getMap();
        if (map != null) {
            stmt.bindString(4, mapConverter.convertToDatabaseValue(map));
        }
 
        JsonArray condition = entity.getCondition();
        if (condition != null) {
            stmt.bindString(5, conditionConverter.convertToDatabaseValue(condition));
        }
 
        JsonArray reap = entity.getReap();
        if (reap != null) {
            stmt.bindString(6, reapConverter.convertToDatabaseValue(reap));
        }
 
        String explain = entity.getExplain();
        if (explain != null) {
            stmt.bindString(7, explain);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null for a NULL _id; the key sits at offset + 0 because offset marks this
        // table's first column in the row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public Mission readEntity(Cursor cursor, int offset) {
        // The isNull test on every column means NULL yields a null field and never reaches
        // getString or a converter.
        Mission entity = new Mission(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // md5
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : mapConverter.convertToEntityProperty(cursor.getString(offset + 3)), // map
            cursor.isNull(offset + 4) ? null : conditionConverter.convertToEntityProperty(cursor.getString(offset + 4)), // condition
            cursor.isNull(offset + 5) ? null : reapConverter.convertToEntityProperty(cursor.getString(offset + 5)), // reap
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // explain
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Mission entity, int offset) {
        // Sets all seven fields, so an entity refilled here holds only the row's values, with NULL
        // columns as null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMd5(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMap(cursor.isNull(offset + 3) ? null : mapConverter.convertToEntityProperty(cursor.getString(offset + 3)));
        entity.setCondition(cursor.isNull(offset + 4) ? null : conditionConverter.convertToEntityProperty(cursor.getString(offset + 4)));
        entity.setReap(cursor.isNull(offset + 5) ? null : reapConverter.convertToEntityProperty(cursor.getString(offset + 5)));
        entity.setExplain(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }

    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Mission entity, long rowId) {
        // Writes the row id SQLite assigned back into the entity and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(Mission entity) {
        // A null entity yields null, while hasKey needs a non-null entity because it calls getId
        // directly.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(Mission entity) {
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
