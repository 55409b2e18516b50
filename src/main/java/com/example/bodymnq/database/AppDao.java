/*
 * Stores App objects in a SQLite table of one integer key and twenty text columns, through
 * greenDAO's AbstractDao. The base class calls bindValues to fill insert and update statements. It
 * calls readKey and readEntity to turn cursor rows back into objects, and updateKeyAfterInsert to
 * store the row id an insert produced. One column order ties all of this together: the Properties
 * ordinals, the column list in createTable, the bind index (ordinal plus one) and the cursor
 * offset (offset plus ordinal) must agree. Adding, removing or moving a column means changing
 * every one of them at once.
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
 * DAO for table "APP".
 */
public class AppDao extends AbstractDao<App, Long> {

    /**
     * Has to match the quoted table name that createTable and dropTable use.
     */
    public static final String TABLENAME = "APP";

    /**
     * Properties of entity App.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The Property arguments are ordinal, Java type, field name, primary-key flag and column
         * name. Id is the only key and is stored in the column "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Ordinals 1 to 20 must stay equal to the column positions in createTable and the cursor
         * offsets in readEntity; all of these properties are nullable Strings.
         */
        public final static Property Monster_v = new Property(1, String.class, "monster_v", false, "MONSTER_V");
        public final static Property Map_v = new Property(2, String.class, "map_v", false, "MAP_V");
        public final static Property Equipment_v = new Property(3, String.class, "equipment_v", false, "EQUIPMENT_V");
        public final static Property Goods_v = new Property(4, String.class, "goods_v", false, "GOODS_V");
        public final static Property Suit_v = new Property(5, String.class, "suit_v", false, "SUIT_V");
        public final static Property Effect_v = new Property(6, String.class, "effect_v", false, "EFFECT_V");
        public final static Property Skill_v = new Property(7, String.class, "skill_v", false, "SKILL_V");
        public final static Property Mission_v = new Property(8, String.class, "mission_v", false, "MISSION_V");
        public final static Property App_v = new Property(9, String.class, "app_v", false, "APP_V");
        public final static Property Attr_convert_v = new Property(10, String.class, "attr_convert_v", false, "ATTR_CONVERT_V");
        public final static Property Plane_at_v = new Property(11, String.class, "plane_at_v", false, "PLANE_AT_V");
        public final static Property Appa_v = new Property(12, String.class, "appa_v", false, "APPA_V");
        public final static Property Environment_v = new Property(13, String.class, "environment_v", false, "ENVIRONMENT_V");
        public final static Property Vm_v = new Property(14, String.class, "vm_v", false, "VM_V");
        public final static Property Body_v = new Property(15, String.class, "body_v", false, "BODY_V");
        public final static Property Text_v = new Property(16, String.class, "text_v", false, "TEXT_V");
        public final static Property Sign_v = new Property(17, String.class, "sign_v", false, "SIGN_V");
        public final static Property Color_v = new Property(18, String.class, "color_v", false, "COLOR_V");
        public final static Property Slot_v = new Property(19, String.class, "slot_v", false, "SLOT_V");
        public final static Property Syn_v = new Property(20, String.class, "syn_v", false, "SYN_V");
    }

    /**
     * Builds the DAO from a config alone; the constructor below also hands the base class a
     * DaoSession.
     */
    public AppDao(DaoConfig config) {
        super(config);
    }

    public AppDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on a
        // database that already has the table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // "_id" INTEGER PRIMARY KEY makes the key the SQLite rowid, so a row inserted with no id
        // gets a fresh row id. No column is declared NOT NULL, so every text column can hold NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"APP\" (" +
            "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
            "\"MONSTER_V\" TEXT," + // 1: monster_v
            "\"MAP_V\" TEXT," + // 2: map_v
            "\"EQUIPMENT_V\" TEXT," + // 3: equipment_v
            "\"GOODS_V\" TEXT," + // 4: goods_v
            "\"SUIT_V\" TEXT," + // 5: suit_v
            "\"EFFECT_V\" TEXT," + // 6: effect_v
            "\"SKILL_V\" TEXT," + // 7: skill_v
            "\"MISSION_V\" TEXT," + // 8: mission_v
            "\"APP_V\" TEXT," + // 9: app_v
            "\"ATTR_CONVERT_V\" TEXT," + // 10: attr_convert_v
            "\"PLANE_AT_V\" TEXT," + // 11: plane_at_v
            "\"APPA_V\" TEXT," + // 12: appa_v
            "\"ENVIRONMENT_V\" TEXT," + // 13: environment_v
            "\"VM_V\" TEXT," + // 14: vm_v
            "\"BODY_V\" TEXT," + // 15: body_v
            "\"TEXT_V\" TEXT," + // 16: text_v
            "\"SIGN_V\" TEXT," + // 17: sign_v
            "\"COLOR_V\" TEXT," + // 18: color_v
            "\"SLOT_V\" TEXT," + // 19: slot_v
            "\"SYN_V\" TEXT);"); // 20: syn_v
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists, a missing table is not an error; dropping the table also removes every
        // row stored in it.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"APP\"";
        db.execSQL(sql);
    }

    /**
     * greenDAO uses this overload with its own statement wrapper and the one below with a plain
     * SQLiteStatement. Both bodies must bind the same fields to the same indexes.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, App entity) {
        // A reused statement keeps the last entity's bindings until they are cleared. Clearing
        // first means each null field below, which is skipped, goes in as SQL NULL instead of the
        // previous entity's value.
        stmt.clearBindings();
 
        // A null id is left unbound, so on insert SQLite picks the row id and updateKeyAfterInsert
        // copies it back into the entity.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // Statement parameters count from 1, so each column binds at its ordinal plus one:
        // monster_v (ordinal 1) at 2, app_v (9) at 10 and syn_v (20) at 21.
        String monster_v = entity.getMonster_v();
        if (monster_v != null) {
            stmt.bindString(2, monster_v);
        }
 
        String map_v = entity.getMap_v();
        if (map_v != null) {
            stmt.bindString(3, map_v);
        }
 
        String equipment_v = entity.getEquipment_v();
        if (equipment_v != null) {
            stmt.bindString(4, equipment_v);
        }
 
        String goods_v = entity.getGoods_v();
        if (goods_v != null) {
            stmt.bindString(5, goods_v);
        }
 
        String suit_v = entity.getSuit_v();
        if (suit_v != null) {
            stmt.bindString(6, suit_v);
        }
 
        String effect_v = entity.getEffect_v();
        if (effect_v != null) {
            stmt.bindString(7, effect_v);
        }
 
        String skill_v = entity.getSkill_v();
        if (skill_v != null) {
            stmt.bindString(8, skill_v);
        }
 
        String mission_v = entity.getMission_v();
        if (mission_v != null) {
            stmt.bindString(9, mission_v);
        }
 
        String app_v = entity.getApp_v();
        if (app_v != null) {
            stmt.bindString(10, app_v);
        }
 
        String attr_convert_v = entity.getAttr_convert_v();
        if (attr_convert_v != null) {
            stmt.bindString(11, attr_convert_v);
        }
 
        String plane_at_v = entity.getPlane_at_v();
        if (plane_at_v != null) {
            stmt.bindString(12, plane_at_v);
        }
 
        String appa_v = entity.getAppa_v();
        if (appa_v != null) {
            stmt.bindString(13, appa_v);
        }
 
        String environment_v = entity.getEnvironment_v();
        if (environment_v != null) {
            stmt.bindString(14, environment_v);
        }
 
        String vm_v = entity.getVm_v();
        if (vm_v != null) {
            stmt.bindString(15, vm_v);
        }
 
        String body_v = entity.getBody_v();
        if (body_v != null) {
            stmt.bindString(16, body_v);
        }
 
        String text_v = entity.getText_v();
        if (text_v != null) {
            stmt.bindString(17, text_v);
        }
 
        String sign_v = entity.getSign_v();
        if (sign_v != null) {
            stmt.bindString(18, sign_v);
        }
 
        String color_v = entity.getColor_v();
        if (color_v != null) {
            stmt.bindString(19, color_v);
        }
 
        String slot_v = entity.getSlot_v();
        if (slot_v != null) {
            stmt.bindString(20, slot_v);
        }
 
        String syn_v = entity.getSyn_v();
        if (syn_v != null) {
            // Index 21 is the last of the twenty-one columns; a new column would bind at 22 here
            // and in the overload below.
            stmt.bindString(21, syn_v);
        }
    }

    /**
     * Same mapping as the overload above, for SQLiteStatement; a column changed there has to be
     * changed here too.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, App entity) {
        // Cleared for the same reason as above: skipped nulls must not keep the previous entity's
        // values.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String monster_v = entity.getMonster_v();
        if (monster_v != null) {
            stmt.bindString(2, monster_v);
        }
 
        String map_v = entity.getMap_v();
        if (map_v != null) {
            stmt.bindString(3, map_v);
        }
 
        String equipment_v = entity.getEquipment_v();
        if (equipment_v != null) {
            stmt.bindString(4, equipment_v);
        }
 
        String goods_v = entity.getGoods_v();
        if (goods_v != null) {
            stmt.bindString(5, goods_v);
        }
 
        String suit_v = entity.getSuit_v();
        if (suit_v != null) {
            stmt.bindString(6, suit_v);
        }
 
        String effect_v = entity.getEffect_v();
        if (effect_v != null) {
            stmt.bindString(7, effect_v);
        }
 
        String skill_v = entity.getSkill_v();
        if (skill_v != null) {
            stmt.bindString(8, skill_v);
        }
 
        String mission_v = entity.getMission_v();
        if (mission_v != null) {
            stmt.bindString(9, mission_v);
        }
 
        String app_v = entity.getApp_v();
        if (app_v != null) {
            stmt.bindString(10, app_v);
        }
 
        String attr_convert_v = entity.getAttr_convert_v();
        if (attr_convert_v != null) {
            stmt.bindString(11, attr_convert_v);
        }
 
        String plane_at_v = entity.getPlane_at_v();
        if (plane_at_v != null) {
            stmt.bindString(12, plane_at_v);
        }
 
        String appa_v = entity.getAppa_v();
        if (appa_v != null) {
            stmt.bindString(13, appa_v);
        }
 
        String environment_v = entity.getEnvironment_v();
        if (environment_v != null) {
            stmt.bindString(14, environment_v);
        }
 
        String vm_v = entity.getVm_v();
        if (vm_v != null) {
            stmt.bindString(15, vm_v);
        }
 
        String body_v = entity.getBody_v();
        if (body_v != null) {
            stmt.bindString(16, body_v);
        }
 
        String text_v = entity.getText_v();
        if (text_v != null) {
            stmt.bindString(17, text_v);
        }
 
        String sign_v = entity.getSign_v();
        if (sign_v != null) {
            stmt.bindString(18, sign_v);
        }
 
        String color_v = entity.getColor_v();
        if (color_v != null) {
            stmt.bindString(19, color_v);
        }
 
        String slot_v = entity.getSlot_v();
        if (slot_v != null) {
            stmt.bindString(20, slot_v);
        }
 
        String syn_v = entity.getSyn_v();
        if (syn_v != null) {
            stmt.bindString(21, syn_v);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's block, read at offset + 0; SQL NULL comes
        // back as a null Long.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public App readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row, so the same code reads a plain
        // query (offset 0) or a row where other columns come first; column k is read at offset +
        // k. Checking isNull before each read keeps SQL NULL as a Java null. The arguments follow
        // the order of the App constructor.
        App entity = new App(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // monster_v
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // map_v
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // equipment_v
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // goods_v
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // suit_v
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // effect_v
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // skill_v
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // mission_v
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // app_v
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // attr_convert_v
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // plane_at_v
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // appa_v
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // environment_v
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // vm_v
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // body_v
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // text_v
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // sign_v
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // color_v
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // slot_v
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20) // syn_v
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, App entity, int offset) {
        // Fills an existing object in place with the same offsets as above, so an object already
        // in use takes the row's current values. Each NULL column sets its field to null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMonster_v(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMap_v(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setEquipment_v(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setGoods_v(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSuit_v(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setEffect_v(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSkill_v(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setMission_v(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setApp_v(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setAttr_convert_v(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setPlane_at_v(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setAppa_v(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setEnvironment_v(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setVm_v(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setBody_v(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setText_v(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setSign_v(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setColor_v(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setSlot_v(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setSyn_v(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
     }

    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(App entity, long rowId) {
        // Writing the row id into the entity lets a later update or delete of the same object find
        // its row; the same value is returned as the key.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(App entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(App entity) {
        // Unlike getKey, this needs a non-null entity; a null id marks an object that has not been
        // inserted.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // App has a setter for every column, which the in-place readEntity and
        // updateKeyAfterInsert use; returning true tells the base class that its entities may be
        // changed this way.
        return true;
    }

}
