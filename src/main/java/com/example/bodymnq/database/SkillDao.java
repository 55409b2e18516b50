/*
 * Maps Skill entities to rows of the SKILL table. A row holds a key, nullable name and md5 text, a
 * NOT NULL integer color, and a list of SkillData stored as a JSON array through
 * PropertyConvert.ToSkillDataList. bindValues writes a row and readEntity reads one, both by fixed
 * column position. Changing a column means changing Properties, createTable, both bindValues
 * overloads and both readEntity methods together.
 */
package com.example.bodymnq.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.example.bodymnq.data.SkillData;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SKILL".
 */
public class SkillDao extends AbstractDao<Skill, Long> {

    public static final String TABLENAME = "SKILL";

    /**
     * One stateless converter handles DATA in both directions for every row.
     */
    private final PropertyConvert.ToSkillDataList dataConverter = new PropertyConvert.ToSkillDataList();

    /**
     * Properties of entity Skill.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Md5 = new Property(2, String.class, "md5", false, "MD5");
        /**
         * Color is a primitive int, so it always has a value and matches the NOT NULL column.
         */
        public final static Property Color = new Property(3, int.class, "color", false, "COLOR");
        /**
         * DATA is held as String in the column and as List<SkillData> in the entity.
         */
        public final static Property Data = new Property(4, String.class, "data", false, "DATA");
    }


    public SkillDao(DaoConfig config) {
        super(config);
    }

    public SkillDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column order here sets the ordinals in Properties and the cursor offsets in readEntity:
        // 0 _id, 1 NAME, 2 MD5, 3 COLOR, 4 DATA.
        db.execSQL("CREATE TABLE " + constraint + "\"SKILL\" (" +
            "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
            "\"NAME\" TEXT," + // 1: name
            "\"MD5\" TEXT," + // 2: md5
            "\"COLOR\" INTEGER NOT NULL ," + // 3: color
            "\"DATA\" TEXT);"); // 4: data
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SKILL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Skill entity) {
        // After this reset, any column left unbound below stays NULL. That covers a null id, name,
        // md5 or data.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String md5 = entity.getMd5();
        if (md5 != null) {
            stmt.bindString(3, md5);
        }
        // COLOR is bound on every write because an int cannot be null.
        stmt.bindLong(4, entity.getColor());
 
        List<SkillData> data = entity.getData();
        if (data != null) {
            // The converter is reached only with a non-null list. An empty list is stored as "[]"
            // and reads back as an empty list.
            stmt.bindString(5, dataConverter.convertToDatabaseValue(data));
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Skill entity) {
        // Same binding for a plain Android statement. Both bindValues overloads must stay in step.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String md5 = entity.getMd5();
        if (md5 != null) {
            stmt.bindString(3, md5);
        }
        stmt.bindLong(4, entity.getColor());
 
        List<SkillData> data = entity.getData();
        if (data != null) {
            stmt.bindString(5, dataConverter.convertToDatabaseValue(data));
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets a Skill be read from a wider row that starts at that column.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public Skill readEntity(Cursor cursor, int offset) {
        // NULL text columns become null fields, and COLOR is read with getInt. DATA is converted
        // only when the column is not NULL.
        Skill entity = new Skill(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // md5
            cursor.getInt(offset + 3), // color
            cursor.isNull(offset + 4) ? null : dataConverter.convertToEntityProperty(cursor.getString(offset + 4)) // data
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Skill entity, int offset) {
        // Overwrites all five fields of an existing entity, so a NULL column also clears the
        // matching field.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMd5(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setColor(cursor.getInt(offset + 3));
        entity.setData(cursor.isNull(offset + 4) ? null : dataConverter.convertToEntityProperty(cursor.getString(offset + 4)));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Skill entity, long rowId) {
        // An _id declared INTEGER PRIMARY KEY is SQLite's rowid, so the insert's row id becomes
        // the entity's key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Skill entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(Skill entity) {
        // A Skill with a null id has no row yet.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets existing Skill rows be updated in place.
        return true;
    }
    
}
