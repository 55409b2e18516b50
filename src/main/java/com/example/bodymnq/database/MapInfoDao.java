/*
 * Maps MapInfo objects to the MAP_INFO SQLite table through greenDAO's AbstractDao, keyed by the
 * Long id. createTable and dropTable manage the schema, the two bindValues overloads copy an
 * entity into a statement, and the two readEntity overloads copy a cursor row back. The four
 * JsonArray fields each pass through their own PropertyConvert.ToJsonArray, becoming a String for
 * a TEXT column on write and a JsonArray again on read. Column position ties everything together:
 * Properties ordinals, CREATE TABLE order, bind index minus one and cursor offset must all stay in
 * step.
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
 * DAO for table "MAP_INFO".
 */
public class MapInfoDao extends AbstractDao<MapInfo, Long> {

    /**
     * createTable and dropTable spell the same table name out literally, so renaming the table
     * means changing all three.
     */
    public static final String TABLENAME = "MAP_INFO";

    /**
     * Properties of entity MapInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first Property argument is the column position and the fourth marks the primary key.
         * Monster, Condition, Npc and Mission are declared as String because the table holds them
         * as TEXT, not as JsonArray.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Md5 = new Property(1, String.class, "md5", false, "MD5");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Monster = new Property(3, String.class, "monster", false, "MONSTER");
        public final static Property Condition = new Property(4, String.class, "condition", false, "CONDITION");
        public final static Property Npc = new Property(5, String.class, "npc", false, "NPC");
        public final static Property Mission = new Property(6, String.class, "mission", false, "MISSION");
        public final static Property Gather = new Property(7, String.class, "gather", false, "GATHER");
    }

    /**
     * There is one converter per JsonArray column, used only to turn that column's value between
     * JsonArray and String in bindValues and readEntity.
     */
    private final PropertyConvert.ToJsonArray monsterConverter = new PropertyConvert.ToJsonArray();
    private final PropertyConvert.ToJsonArray conditionConverter = new PropertyConvert.ToJsonArray();
    private final PropertyConvert.ToJsonArray npcConverter = new PropertyConvert.ToJsonArray();
    private final PropertyConvert.ToJsonArray missionConverter = new PropertyConvert.ToJsonArray();

    public MapInfoDao(DaoConfig config) {
        super(config);
    }

    public MapInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS "MAP_INFO" (...),
        // which does nothing if the table is already there; with false, an existing table makes
        // SQLite report an error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Because _id is INTEGER PRIMARY KEY, it is SQLite's row id, so an insert with no id bound
        // gets a new id assigned. Every other column is nullable TEXT.
        db.execSQL("CREATE TABLE " + constraint + "\"MAP_INFO\" (" +
            "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
            "\"MD5\" TEXT," + // 1: md5
            "\"NAME\" TEXT," + // 2: name
            "\"MONSTER\" TEXT," + // 3: monster
            "\"CONDITION\" TEXT," + // 4: condition
            "\"NPC\" TEXT," + // 5: npc
            "\"MISSION\" TEXT," + // 6: mission
            "\"GATHER\" TEXT);"); // 7: gather
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MAP_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MapInfo entity) {
        // Null fields are skipped rather than bound, so without clearing, a reused statement would
        // keep the previous entity's value for them; once cleared, they go in as NULL.
        stmt.clearBindings();
 
        // Bind indexes are 1-based, one above the matching cursor offset: id binds at 1 and is
        // read at offset + 0, and gather binds at 8 and is read at offset + 7.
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
 
        // A null array leaves MONSTER as NULL; a non-null one is bound as the String the converter
        // returns.
        JsonArray monster = entity.getMonster();
        if (monster != null) {
            stmt.bindString(4, monsterConverter.convertToDatabaseValue(monster));
        }
 
        JsonArray condition = entity.getCondition();
        if (condition != null) {
            stmt.bindString(5, conditionConverter.convertToDatabaseValue(condition));
        }
 
        JsonArray npc = entity.getNpc();
        if (npc != null) {
            stmt.bindString(6, npcConverter.convertToDatabaseValue(npc));
        }
 
        JsonArray mission = entity.getMission();
        if (mission != null) {
            stmt.bindString(7, missionConverter.convertToDatabaseValue(mission));
        }
 
        String gather = entity.getGather();
        if (gather != null) {
            stmt.bindString(8, gather);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MapInfo entity) {
        // These are the same bindings as the DatabaseStatement overload, for an Android
        // SQLiteStatement, so a change to one must be made to the other.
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
 
        JsonArray monster = entity.getMonster();
        if (monster != null) {
            stmt.bindString(4, monsterConverter.convertToDatabaseValue(monster));
        }
 
        JsonArray condition = entity.getCondition();
        if (condition != null) {
            stmt.bindString(5, conditionConverter.convertToDatabaseValue(condition));
        }
 
        JsonArray npc = entity.getNpc();
        if (npc != null) {
            stmt.bindString(6, npcConverter.convertToDatabaseValue(npc));
        }
 
        JsonArray mission = entity.getMission();
        if (mission != null) {
            stmt.bindString(7, missionConverter.convertToDatabaseValue(mission));
        }
 
        String gather = entity.getGather();
        if (gather != null) {
            stmt.bindString(8, gather);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this table's first column sits in the cursor row, so the key is read at
        // offset + 0, and a NULL id yields null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public MapInfo readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull first, so a NULL column becomes a null field instead
        // of being passed to getLong, getString or a converter.
        MapInfo entity = new MapInfo(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // md5
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : monsterConverter.convertToEntityProperty(cursor.getString(offset + 3)), // monster
            cursor.isNull(offset + 4) ? null : conditionConverter.convertToEntityProperty(cursor.getString(offset + 4)), // condition
            cursor.isNull(offset + 5) ? null : npcConverter.convertToEntityProperty(cursor.getString(offset + 5)), // npc
            cursor.isNull(offset + 6) ? null : missionConverter.convertToEntityProperty(cursor.getString(offset + 6)), // mission
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // gather
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MapInfo entity, int offset) {
        // Overwrites every field of an existing entity, using the same offsets and NULL handling
        // as the overload that constructs one, so no value from the object's earlier state
        // survives.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMd5(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMonster(cursor.isNull(offset + 3) ? null : monsterConverter.convertToEntityProperty(cursor.getString(offset + 3)));
        entity.setCondition(cursor.isNull(offset + 4) ? null : conditionConverter.convertToEntityProperty(cursor.getString(offset + 4)));
        entity.setNpc(cursor.isNull(offset + 5) ? null : npcConverter.convertToEntityProperty(cursor.getString(offset + 5)));
        entity.setMission(cursor.isNull(offset + 6) ? null : missionConverter.convertToEntityProperty(cursor.getString(offset + 6)));
        entity.setGather(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }

    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(MapInfo entity, long rowId) {
        // rowId is the id SQLite gave the new row; writing it back means the caller's object
        // carries its key as soon as the insert returns.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(MapInfo entity) {
        // A null entity returns null here, whereas hasKey calls getId directly and so needs a
        // non-null entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(MapInfo entity) {
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
