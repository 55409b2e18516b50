/*
 * Maps Monster objects to the MONSTER SQLite table through greenDAO's AbstractDao, keyed by the
 * Long id. createTable and dropTable handle the schema, the two bindValues overloads write an
 * entity into a statement, and the two readEntity overloads rebuild or refill one from a cursor
 * row. The six JsonArray fields each pass through their own PropertyConvert.ToJsonArray to and
 * from a String in a TEXT column. max and isBoss are primitives: they are always bound and are
 * never NULL-checked on read. Every method depends on the shared column order, 0 id through 10
 * planeAt.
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
 * DAO for table "MONSTER".
 */
public class MonsterDao extends AbstractDao<Monster, Long> {

    /**
     * The table name is repeated literally in createTable and dropTable, so renaming it means
     * editing all three.
     */
    public static final String TABLENAME = "MONSTER";

    /**
     * Properties of entity Monster.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 10 give both the CREATE TABLE position and the cursor offset of each
         * column. The JsonArray fields are declared String, max as int and isBoss as boolean,
         * matching their stored form.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Md5 = new Property(1, String.class, "md5", false, "MD5");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Attrs = new Property(3, String.class, "attrs", false, "ATTRS");
        public final static Property Drop = new Property(4, String.class, "drop", false, "DROP");
        public final static Property Skill = new Property(5, String.class, "skill", false, "SKILL");
        public final static Property Lv = new Property(6, String.class, "lv", false, "LV");
        public final static Property Max = new Property(7, int.class, "max", false, "MAX");
        public final static Property Mission = new Property(8, String.class, "mission", false, "MISSION");
        public final static Property IsBoss = new Property(9, boolean.class, "isBoss", false, "IS_BOSS");
        public final static Property PlaneAt = new Property(10, String.class, "planeAt", false, "PLANE_AT");
    }

    /**
     * Six converters, one for each JsonArray column, each used in both the bind and the read
     * direction.
     */
    private final PropertyConvert.ToJsonArray attrsConverter = new PropertyConvert.ToJsonArray();
    private final PropertyConvert.ToJsonArray dropConverter = new PropertyConvert.ToJsonArray();
    private final PropertyConvert.ToJsonArray skillConverter = new PropertyConvert.ToJsonArray();
    private final PropertyConvert.ToJsonArray lvConverter = new PropertyConvert.ToJsonArray();
    private final PropertyConvert.ToJsonArray missionConverter = new PropertyConvert.ToJsonArray();
    private final PropertyConvert.ToJsonArray planeAtConverter = new PropertyConvert.ToJsonArray();

    public MonsterDao(DaoConfig config) {
        super(config);
    }

    public MonsterDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL reads CREATE TABLE IF NOT EXISTS "MONSTER" (...), so an
        // existing table is left alone; with false, SQLite reports an error for it.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Quoting every name lets a keyword such as DROP serve as a column name. _id as INTEGER
        // PRIMARY KEY is SQLite's row id, and MAX and IS_BOSS are the only NOT NULL columns.
        db.execSQL("CREATE TABLE " + constraint + "\"MONSTER\" (" +
            "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
            "\"MD5\" TEXT," + // 1: md5
            "\"NAME\" TEXT," + // 2: name
            "\"ATTRS\" TEXT," + // 3: attrs
            "\"DROP\" TEXT," + // 4: drop
            "\"SKILL\" TEXT," + // 5: skill
            "\"LV\" TEXT," + // 6: lv
            "\"MAX\" INTEGER NOT NULL ," + // 7: max
            "\"MISSION\" TEXT," + // 8: mission
            "\"IS_BOSS\" INTEGER NOT NULL ," + // 9: isBoss
            "\"PLANE_AT\" TEXT);"); // 10: planeAt
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes SQLite report an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MONSTER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Monster entity) {
        // Null object fields are skipped, so clearing first stops a reused statement from keeping
        // the previous monster's values in those slots.
        stmt.clearBindings();
 
        // Bind indexes run 1 to 11, one above the cursor offsets: id binds at 1 and is read at
        // offset + 0, and planeAt binds at 11 and is read at offset + 10.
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
 
        JsonArray drop = entity.getDrop();
        if (drop != null) {
            stmt.bindString(5, dropConverter.convertToDatabaseValue(drop));
        }
 
        JsonArray skill = entity.getSkill();
        if (skill != null) {
            stmt.bindString(6, skillConverter.convertToDatabaseValue(skill));
        }
 
        JsonArray lv = entity.getLv();
        if (lv != null) {
            stmt.bindString(7, lvConverter.convertToDatabaseValue(lv));
        }
        // max has no null check because it is a primitive int, and the column is NOT NULL.
        stmt.bindLong(8, entity.getMax());
 
        JsonArray mission = entity.getMission();
        if (mission != null) {
            stmt.bindString(9, missionConverter.convertToDatabaseValue(mission));
        }
        // The boolean is stored as an integer, for example true is bound as 1L and false as 0L.
        stmt.bindLong(10, entity.getIsBoss() ? 1L: 0L);
 
        JsonArray planeAt = entity.getPlaneAt();
        if (planeAt != null) {
            stmt.bindString(11, planeAtConverter.convertToDatabaseValue(planeAt));
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Monster entity) {
        // This is the same binding sequence as the DatabaseStatement overload, for an Android
        // SQLiteStatement, so changes must go into both.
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
 
        JsonArray drop = entity.getDrop();
        if (drop != null) {
            stmt.bindString(5, dropConverter.convertToDatabaseValue(drop));
        }
 
        JsonArray skill = entity.getSkill();
        if (skill != null) {
            stmt.bindString(6, skillConverter.convertToDatabaseValue(skill));
        }
 
        JsonArray lv = entity.getLv();
        if (lv != null) {
            stmt.bindString(7, lvConverter.convertToDatabaseValue(lv));
        }
        stmt.bindLong(8, entity.getMax());
 
        JsonArray mission = entity.getMission();
        if (mission != null) {
            stmt.bindString(9, missionConverter.convertToDatabaseValue(mission));
        }
        stmt.bindLong(10, entity.getIsBoss() ? 1L: 0L);
 
        JsonArray planeAt = entity.getPlaneAt();
        if (planeAt != null) {
            stmt.bindString(11, planeAtConverter.convertToDatabaseValue(planeAt));
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of this table's first column in the row, so the key is at offset +
        // 0; a NULL _id gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public Monster readEntity(Cursor cursor, int offset) {
        // Object columns are checked with isNull so that NULL becomes a null field rather than
        // reaching a converter. max and isBoss are read directly because their columns are NOT
        // NULL.
        Monster entity = new Monster(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // md5
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : attrsConverter.convertToEntityProperty(cursor.getString(offset + 3)), // attrs
            cursor.isNull(offset + 4) ? null : dropConverter.convertToEntityProperty(cursor.getString(offset + 4)), // drop
            cursor.isNull(offset + 5) ? null : skillConverter.convertToEntityProperty(cursor.getString(offset + 5)), // skill
            cursor.isNull(offset + 6) ? null : lvConverter.convertToEntityProperty(cursor.getString(offset + 6)), // lv
            cursor.getInt(offset + 7), // max
            cursor.isNull(offset + 8) ? null : missionConverter.convertToEntityProperty(cursor.getString(offset + 8)), // mission
            cursor.getShort(offset + 9) != 0, // isBoss
            cursor.isNull(offset + 10) ? null : planeAtConverter.convertToEntityProperty(cursor.getString(offset + 10)) // planeAt
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Monster entity, int offset) {
        // Overwrites all eleven fields from the row, with the same offsets and NULL rules as the
        // constructing overload.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMd5(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAttrs(cursor.isNull(offset + 3) ? null : attrsConverter.convertToEntityProperty(cursor.getString(offset + 3)));
        entity.setDrop(cursor.isNull(offset + 4) ? null : dropConverter.convertToEntityProperty(cursor.getString(offset + 4)));
        entity.setSkill(cursor.isNull(offset + 5) ? null : skillConverter.convertToEntityProperty(cursor.getString(offset + 5)));
        entity.setLv(cursor.isNull(offset + 6) ? null : lvConverter.convertToEntityProperty(cursor.getString(offset + 6)));
        // max is read directly with getInt, as its column is NOT NULL.
        entity.setMax(cursor.getInt(offset + 7));
        entity.setMission(cursor.isNull(offset + 8) ? null : missionConverter.convertToEntityProperty(cursor.getString(offset + 8)));
        // The same non-zero test as in the constructing overload turns the stored integer back
        // into a boolean.
        entity.setIsBoss(cursor.getShort(offset + 9) != 0);
        entity.setPlaneAt(cursor.isNull(offset + 10) ? null : planeAtConverter.convertToEntityProperty(cursor.getString(offset + 10)));
     }

    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Monster entity, long rowId) {
        // Copies the row id SQLite assigned into the entity and returns it as the new key.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(Monster entity) {
        // A null entity returns null, while hasKey calls getId directly and so requires a non-null
        // entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(Monster entity) {
        // Returns false while the id is null, for example on a Monster built with the no-argument
        // constructor.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
