/*
 * Maps PlayerData objects to and from the single SQLite table PLAYER_DATA, which has one column
 * per field across 66 columns. Writes go through bindValues, which fills an insert or update
 * statement field by field. Reads go through readEntity, which rebuilds an object from a cursor
 * row. Both walk the same column order that Properties and createTable declare, so these four
 * places must change together. Each field holding a structured game object, a list or a Gson tree
 * has its own converter instance, which turns it into TEXT on the way in and parses it back on the
 * way out. After an insert, the row id is copied back into the entity as its key.
 */
package com.example.bodymnq.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.example.bodymnq.ad.ADInfo;
import com.example.bodymnq.body.PlayerAppa;
import com.example.bodymnq.body.PlayerBody;
import com.example.bodymnq.body.PlayerEnvironment;
import com.example.bodymnq.body.PlayerVendingMachine;
import com.example.bodymnq.book.EquipmentBook;
import com.example.bodymnq.book.MonsterBook;
import com.example.bodymnq.data.SkillSaveData;
import com.example.bodymnq.planeat.PlayerPlaneAt;
import com.example.bodymnq.player.AutoSetting;
import com.example.bodymnq.player.MissionData;
import com.example.bodymnq.player.PackItem;
import com.example.bodymnq.player.PlayerEquipment;
import com.example.bodymnq.player.PlayerStatistics;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "PLAYER_DATA".
*/
public class PlayerDataDao extends AbstractDao<PlayerData, Long> {

    /**
     * Table name in constant form. The quoted literals inside createTable and dropTable repeat the
     * name instead of reading this constant, so a rename has to touch all three.
     */
    public static final String TABLENAME = "PLAYER_DATA";

    /**
     * Properties of entity PlayerData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property holds, in order, its ordinal, Java type, field name, whether it is the
         * primary key, and the column name. The ordinal is the column's position. readEntity reads
         * the field at cursor offset + ordinal, and bindValues binds it at ordinal + 1 because
         * statement parameters count from 1. The key column is named _id, the column name Android
         * cursor adapters expect.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Nullable text column. A null name is stored as SQL NULL and read back as null, while an
         * empty name is stored as an empty string.
         */
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        /**
         * Declared as String although the entity field is a JsonArray. For converter-backed fields
         * the Property type describes the stored TEXT column, so a query condition on this
         * property compares against the serialized text.
         */
        public final static Property Pla = new Property(2, String.class, "pla", false, "PLA");
        public final static Property Power = new Property(3, String.class, "power", false, "POWER");
        public final static Property Spirit = new Property(4, String.class, "spirit", false, "SPIRIT");
        /**
         * Numeric-looking stats such as gold, level and exp are kept as strings in TEXT columns. A
         * QueryBuilder ordering or comparison on them therefore works on text, so "10" sorts
         * before "9".
         */
        public final static Property Gold = new Property(5, String.class, "gold", false, "GOLD");
        public final static Property Level = new Property(6, String.class, "level", false, "LEVEL");
        public final static Property Exp = new Property(7, String.class, "exp", false, "EXP");
        public final static Property Health = new Property(8, String.class, "health", false, "HEALTH");
        public final static Property Magic = new Property(9, String.class, "magic", false, "MAGIC");
        /**
         * The stat columns from here through combat are plain strings, bound and read without any
         * conversion, at parameters 11 to 21 and cursor offsets 10 to 20.
         */
        public final static Property P_atk = new Property(10, String.class, "p_atk", false, "P_ATK");
        public final static Property M_atk = new Property(11, String.class, "m_atk", false, "M_ATK");
        public final static Property Eva = new Property(12, String.class, "eva", false, "EVA");
        public final static Property Crit = new Property(13, String.class, "crit", false, "CRIT");
        public final static Property Crit_hurt = new Property(14, String.class, "crit_hurt", false, "CRIT_HURT");
        public final static Property Tech = new Property(15, String.class, "tech", false, "TECH");
        public final static Property P_def = new Property(16, String.class, "p_def", false, "P_DEF");
        public final static Property M_def = new Property(17, String.class, "m_def", false, "M_DEF");
        public final static Property Speed = new Property(18, String.class, "speed", false, "SPEED");
        public final static Property Luck = new Property(19, String.class, "luck", false, "LUCK");
        public final static Property Combat = new Property(20, String.class, "combat", false, "COMBAT");
        /**
         * The at_ columns, ordinals 21 to 33, are also plain strings with no conversion. Their
         * suffixes are used as they stand.
         */
        public final static Property At_g = new Property(21, String.class, "at_g", false, "AT_G");
        public final static Property At_t = new Property(22, String.class, "at_t", false, "AT_T");
        public final static Property At_w = new Property(23, String.class, "at_w", false, "AT_W");
        public final static Property At_f = new Property(24, String.class, "at_f", false, "AT_F");
        public final static Property At_s = new Property(25, String.class, "at_s", false, "AT_S");
        public final static Property At_d = new Property(26, String.class, "at_d", false, "AT_D");
        public final static Property At_h = new Property(27, String.class, "at_h", false, "AT_H");
        public final static Property At_b = new Property(28, String.class, "at_b", false, "AT_B");
        public final static Property At_c = new Property(29, String.class, "at_c", false, "AT_C");
        public final static Property At_ti = new Property(30, String.class, "at_ti", false, "AT_TI");
        public final static Property At_sp = new Property(31, String.class, "at_sp", false, "AT_SP");
        public final static Property At_wi = new Property(32, String.class, "at_wi", false, "AT_WI");
        public final static Property At_th = new Property(33, String.class, "at_th", false, "AT_TH");
        /**
         * First converter-backed field, at ordinal 34. From here on, plain string fields and
         * serialized object fields alternate, so the type of a column cannot be told from its
         * position.
         */
        public final static Property Equip = new Property(34, String.class, "equip", false, "EQUIP");
        public final static Property Mission = new Property(35, String.class, "mission", false, "MISSION");
        public final static Property Pack = new Property(36, String.class, "pack", false, "PACK");
        /**
         * Stored as TEXT through a JsonObject converter. A query on this property matches the
         * whole serialized text, not individual keys inside the object.
         */
        public final static Property RecoverSetting = new Property(37, String.class, "recoverSetting", false, "RECOVER_SETTING");
        public final static Property OnHookSetting = new Property(38, String.class, "onHookSetting", false, "ON_HOOK_SETTING");
        /**
         * The time and date fields (onLineTime, leaveTime and lastLoginDate) are kept as strings
         * in whatever form the entity holds. This DAO neither parses nor checks them.
         */
        public final static Property OnLineTime = new Property(39, String.class, "onLineTime", false, "ON_LINE_TIME");
        /**
         * One of only two nullable non-text columns, together with the key. Long.class maps to
         * INTEGER, which is bound with bindLong and read with getLong, and the column is left NULL
         * when the entity's value is null.
         */
        public final static Property LastMap = new Property(40, Long.class, "lastMap", false, "LAST_MAP");
        public final static Property LeaveTime = new Property(41, String.class, "leaveTime", false, "LEAVE_TIME");
        /**
         * The _add columns, ordinals 42 to 48, are plain strings like the base stats they sit
         * beside.
         */
        public final static Property P_atk_add = new Property(42, String.class, "p_atk_add", false, "P_ATK_ADD");
        public final static Property M_atk_add = new Property(43, String.class, "m_atk_add", false, "M_ATK_ADD");
        public final static Property Health_add = new Property(44, String.class, "health_add", false, "HEALTH_ADD");
        public final static Property Magic_add = new Property(45, String.class, "magic_add", false, "MAGIC_ADD");
        public final static Property P_def_add = new Property(46, String.class, "p_def_add", false, "P_DEF_ADD");
        public final static Property M_def_add = new Property(47, String.class, "m_def_add", false, "M_DEF_ADD");
        public final static Property Speed_add = new Property(48, String.class, "speed_add", false, "SPEED_ADD");
        /**
         * Skill data is a list serialized to one TEXT value, placed between the _add strings and
         * hit. Index numbers therefore do not follow the grouping by type.
         */
        public final static Property Skill = new Property(49, String.class, "skill", false, "SKILL");
        public final static Property Hit = new Property(50, String.class, "hit", false, "HIT");
        public final static Property R_health = new Property(51, String.class, "r_health", false, "R_HEALTH");
        public final static Property R_magic = new Property(52, String.class, "r_magic", false, "R_MAGIC");
        public final static Property PlayerStatistics = new Property(53, String.class, "playerStatistics", false, "PLAYER_STATISTICS");
        public final static Property AutoSetting = new Property(54, String.class, "autoSetting", false, "AUTO_SETTING");
        /**
         * Primitive int, so the column is INTEGER NOT NULL. bindValues always binds it, and
         * readEntity reads it without a null check.
         */
        public final static Property PackMax = new Property(55, int.class, "packMax", false, "PACK_MAX");
        public final static Property Appa = new Property(56, String.class, "appa", false, "APPA");
        public final static Property Environment = new Property(57, String.class, "environment", false, "ENVIRONMENT");
        /**
         * Vm is used as it stands. Its column holds the vending machine object in the converter's
         * string form.
         */
        public final static Property Vm = new Property(58, String.class, "vm", false, "VM");
        public final static Property PlayerBody = new Property(59, String.class, "playerBody", false, "PLAYER_BODY");
        public final static Property PlaneAt = new Property(60, String.class, "planeAt", false, "PLANE_AT");
        public final static Property MonsterBook = new Property(61, String.class, "monsterBook", false, "MONSTER_BOOK");
        public final static Property AdInfo = new Property(62, String.class, "adInfo", false, "AD_INFO");
        public final static Property EquipmentBook = new Property(63, String.class, "equipmentBook", false, "EQUIPMENT_BOOK");
        /**
         * Primitive long, and like packMax it is always bound and maps to an INTEGER NOT NULL
         * column.
         */
        public final static Property Sign = new Property(64, long.class, "sign", false, "SIGN");
        /**
         * Last entry, at ordinal 65. A field added after it would take ordinal 66, bind parameter
         * 67 and cursor offset + 66, and would need a column appended in createTable.
         */
        public final static Property LastLoginDate = new Property(65, String.class, "lastLoginDate", false, "LAST_LOGIN_DATE");
    }

    /**
     * Converter instances are created once with the DAO and reused for every row it reads or
     * writes. Each one is only called with non-null input, because bindValues tests the entity
     * value and readEntity tests cursor.isNull before calling it.
     */
    private final PropertyConvert.ToJsonArray plaConverter = new PropertyConvert.ToJsonArray();
    private final PropertyConvert.ToPlayerEquipment equipConverter = new PropertyConvert.ToPlayerEquipment();
    private final PropertyConvert.ToMissionList missionConverter = new PropertyConvert.ToMissionList();
    private final PropertyConvert.ToPackItemList packConverter = new PropertyConvert.ToPackItemList();
    /**
     * recoverSetting and onHookSetting have the same converter type but separate instances, one
     * per field, keeping the one-converter-per-column pattern.
     */
    private final PropertyConvert.ToJsonObject recoverSettingConverter = new PropertyConvert.ToJsonObject();
    private final PropertyConvert.ToJsonObject onHookSettingConverter = new PropertyConvert.ToJsonObject();
    /**
     * Converts the whole skill list to one string for a single column and back again. The list is
     * therefore saved and loaded all at once, never element by element.
     */
    private final PropertyConvert.ToSkillSaveDataList skillConverter = new PropertyConvert.ToSkillSaveDataList();
    private final PropertyConvert.ToPlayerStatistics playerStatisticsConverter = new PropertyConvert.ToPlayerStatistics();
    private final PropertyConvert.ToAutoSetting autoSettingConverter = new PropertyConvert.ToAutoSetting();
    private final PropertyConvert.ToPlayerAppa appaConverter = new PropertyConvert.ToPlayerAppa();
    private final PropertyConvert.ToPlayerEnvironment environmentConverter = new PropertyConvert.ToPlayerEnvironment();
    private final PropertyConvert.ToPlayerVendingMachine vmConverter = new PropertyConvert.ToPlayerVendingMachine();
    private final PropertyConvert.ToPlayerBody playerBodyConverter = new PropertyConvert.ToPlayerBody();
    private final PropertyConvert.ToPlayerPlaneAt planeAtConverter = new PropertyConvert.ToPlayerPlaneAt();
    private final PropertyConvert.ToMonsterBook monsterBookConverter = new PropertyConvert.ToMonsterBook();
    private final PropertyConvert.ToADInfo adInfoConverter = new PropertyConvert.ToADInfo();
    private final PropertyConvert.ToEquipmentBook equipmentBookConverter = new PropertyConvert.ToEquipmentBook();

    /**
     * Builds the DAO from its config alone, with no DaoSession passed to AbstractDao.
     */
    public PlayerDataDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Used when the DAO belongs to a DaoSession. Both arguments go straight to AbstractDao.
     */
    public PlayerDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS, which leaves an
        // existing table untouched. A column added to this statement therefore never reaches a
        // table that already exists on a device.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order matches the Properties ordinals, which the trailing comments number from 0
        // to 65. Only PACK_MAX and SIGN are NOT NULL, matching their primitive fields. _id is
        // INTEGER PRIMARY KEY, so in SQLite it is the rowid and gets a value assigned when a row
        // is inserted with it NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"PLAYER_DATA\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"PLA\" TEXT," + // 2: pla
                "\"POWER\" TEXT," + // 3: power
                "\"SPIRIT\" TEXT," + // 4: spirit
                "\"GOLD\" TEXT," + // 5: gold
                "\"LEVEL\" TEXT," + // 6: level
                "\"EXP\" TEXT," + // 7: exp
                "\"HEALTH\" TEXT," + // 8: health
                "\"MAGIC\" TEXT," + // 9: magic
                "\"P_ATK\" TEXT," + // 10: p_atk
                "\"M_ATK\" TEXT," + // 11: m_atk
                "\"EVA\" TEXT," + // 12: eva
                "\"CRIT\" TEXT," + // 13: crit
                "\"CRIT_HURT\" TEXT," + // 14: crit_hurt
                "\"TECH\" TEXT," + // 15: tech
                "\"P_DEF\" TEXT," + // 16: p_def
                "\"M_DEF\" TEXT," + // 17: m_def
                "\"SPEED\" TEXT," + // 18: speed
                "\"LUCK\" TEXT," + // 19: luck
                "\"COMBAT\" TEXT," + // 20: combat
                "\"AT_G\" TEXT," + // 21: at_g
                "\"AT_T\" TEXT," + // 22: at_t
                "\"AT_W\" TEXT," + // 23: at_w
                "\"AT_F\" TEXT," + // 24: at_f
                "\"AT_S\" TEXT," + // 25: at_s
                "\"AT_D\" TEXT," + // 26: at_d
                "\"AT_H\" TEXT," + // 27: at_h
                "\"AT_B\" TEXT," + // 28: at_b
                "\"AT_C\" TEXT," + // 29: at_c
                "\"AT_TI\" TEXT," + // 30: at_ti
                "\"AT_SP\" TEXT," + // 31: at_sp
                "\"AT_WI\" TEXT," + // 32: at_wi
                "\"AT_TH\" TEXT," + // 33: at_th
                "\"EQUIP\" TEXT," + // 34: equip
                "\"MISSION\" TEXT," + // 35: mission
                "\"PACK\" TEXT," + // 36: pack
                "\"RECOVER_SETTING\" TEXT," + // 37: recoverSetting
                "\"ON_HOOK_SETTING\" TEXT," + // 38: onHookSetting
                "\"ON_LINE_TIME\" TEXT," + // 39: onLineTime
                "\"LAST_MAP\" INTEGER," + // 40: lastMap
                "\"LEAVE_TIME\" TEXT," + // 41: leaveTime
                "\"P_ATK_ADD\" TEXT," + // 42: p_atk_add
                "\"M_ATK_ADD\" TEXT," + // 43: m_atk_add
                "\"HEALTH_ADD\" TEXT," + // 44: health_add
                "\"MAGIC_ADD\" TEXT," + // 45: magic_add
                "\"P_DEF_ADD\" TEXT," + // 46: p_def_add
                "\"M_DEF_ADD\" TEXT," + // 47: m_def_add
                "\"SPEED_ADD\" TEXT," + // 48: speed_add
                "\"SKILL\" TEXT," + // 49: skill
                "\"HIT\" TEXT," + // 50: hit
                "\"R_HEALTH\" TEXT," + // 51: r_health
                "\"R_MAGIC\" TEXT," + // 52: r_magic
                "\"PLAYER_STATISTICS\" TEXT," + // 53: playerStatistics
                "\"AUTO_SETTING\" TEXT," + // 54: autoSetting
                "\"PACK_MAX\" INTEGER NOT NULL ," + // 55: packMax
                "\"APPA\" TEXT," + // 56: appa
                "\"ENVIRONMENT\" TEXT," + // 57: environment
                "\"VM\" TEXT," + // 58: vm
                "\"PLAYER_BODY\" TEXT," + // 59: playerBody
                "\"PLANE_AT\" TEXT," + // 60: planeAt
                "\"MONSTER_BOOK\" TEXT," + // 61: monsterBook
                "\"AD_INFO\" TEXT," + // 62: adInfo
                "\"EQUIPMENT_BOOK\" TEXT," + // 63: equipmentBook
                "\"SIGN\" INTEGER NOT NULL ," + // 64: sign
                "\"LAST_LOGIN_DATE\" TEXT);"); // 65: lastLoginDate
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent makes execSQL fail. With true, that
        // case does nothing. All rows are lost either way once the table is dropped.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PLAYER_DATA\"";
        db.execSQL(sql);
    }

    /**
     * Fills a prepared insert or update statement from the entity, one parameter at a time.
     * Parameter n holds the field with ordinal n - 1, so lastMap at ordinal 40 goes to parameter
     * 41. A nullable field that is null is skipped, so its parameter stays NULL. This overload
     * takes greenDAO's DatabaseStatement wrapper, and the SQLiteStatement overload below must bind
     * the same indices in the same way.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, PlayerData entity) {
        // Clearing first resets every parameter to NULL. Without it, a statement reused for
        // another entity would keep an earlier entity's value wherever this entity's field is
        // null.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves the key parameter NULL, so SQLite assigns a new rowid on insert, which
        // updateKeyAfterInsert then stores back into the entity. A non-null id inserts or updates
        // that exact row.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        JsonArray pla = entity.getPla();
        if (pla != null) {
            // The JsonArray is bound as the converter's string output, so the column holds text,
            // not the Gson tree itself.
            stmt.bindString(3, plaConverter.convertToDatabaseValue(pla));
        }
 
        String power = entity.getPower();
        if (power != null) {
            // Plain string fields are bound unchanged, and an empty string stays an empty string
            // rather than becoming NULL.
            stmt.bindString(4, power);
        }
 
        String spirit = entity.getSpirit();
        if (spirit != null) {
            stmt.bindString(5, spirit);
        }
 
        String gold = entity.getGold();
        if (gold != null) {
            stmt.bindString(6, gold);
        }
 
        String level = entity.getLevel();
        if (level != null) {
            stmt.bindString(7, level);
        }
 
        String exp = entity.getExp();
        if (exp != null) {
            stmt.bindString(8, exp);
        }
 
        String health = entity.getHealth();
        if (health != null) {
            stmt.bindString(9, health);
        }
 
        String magic = entity.getMagic();
        if (magic != null) {
            stmt.bindString(10, magic);
        }
 
        String p_atk = entity.getP_atk();
        if (p_atk != null) {
            stmt.bindString(11, p_atk);
        }
 
        String m_atk = entity.getM_atk();
        if (m_atk != null) {
            stmt.bindString(12, m_atk);
        }
 
        String eva = entity.getEva();
        if (eva != null) {
            stmt.bindString(13, eva);
        }
 
        String crit = entity.getCrit();
        if (crit != null) {
            stmt.bindString(14, crit);
        }
 
        String crit_hurt = entity.getCrit_hurt();
        if (crit_hurt != null) {
            stmt.bindString(15, crit_hurt);
        }
 
        String tech = entity.getTech();
        if (tech != null) {
            stmt.bindString(16, tech);
        }
 
        String p_def = entity.getP_def();
        if (p_def != null) {
            stmt.bindString(17, p_def);
        }
 
        String m_def = entity.getM_def();
        if (m_def != null) {
            stmt.bindString(18, m_def);
        }
 
        String speed = entity.getSpeed();
        if (speed != null) {
            stmt.bindString(19, speed);
        }
 
        String luck = entity.getLuck();
        if (luck != null) {
            stmt.bindString(20, luck);
        }
 
        String combat = entity.getCombat();
        if (combat != null) {
            stmt.bindString(21, combat);
        }
 
        String at_g = entity.getAt_g();
        if (at_g != null) {
            stmt.bindString(22, at_g);
        }
 
        String at_t = entity.getAt_t();
        if (at_t != null) {
            stmt.bindString(23, at_t);
        }
 
        String at_w = entity.getAt_w();
        if (at_w != null) {
            stmt.bindString(24, at_w);
        }
 
        String at_f = entity.getAt_f();
        if (at_f != null) {
            stmt.bindString(25, at_f);
        }
 
        String at_s = entity.getAt_s();
        if (at_s != null) {
            stmt.bindString(26, at_s);
        }
 
        String at_d = entity.getAt_d();
        if (at_d != null) {
            stmt.bindString(27, at_d);
        }
 
        String at_h = entity.getAt_h();
        if (at_h != null) {
            stmt.bindString(28, at_h);
        }
 
        String at_b = entity.getAt_b();
        if (at_b != null) {
            stmt.bindString(29, at_b);
        }
 
        String at_c = entity.getAt_c();
        if (at_c != null) {
            stmt.bindString(30, at_c);
        }
 
        String at_ti = entity.getAt_ti();
        if (at_ti != null) {
            stmt.bindString(31, at_ti);
        }
 
        String at_sp = entity.getAt_sp();
        if (at_sp != null) {
            stmt.bindString(32, at_sp);
        }
 
        String at_wi = entity.getAt_wi();
        if (at_wi != null) {
            stmt.bindString(33, at_wi);
        }
 
        String at_th = entity.getAt_th();
        if (at_th != null) {
            stmt.bindString(34, at_th);
        }
 
        PlayerEquipment equip = entity.getEquip();
        if (equip != null) {
            // From here, object and list fields are serialized by their own converter before
            // binding. An empty list is still non-null and goes through the converter, while a
            // null list leaves the column NULL, so the two read back differently.
            stmt.bindString(35, equipConverter.convertToDatabaseValue(equip));
        }
 
        List<MissionData> mission = entity.getMission();
        if (mission != null) {
            stmt.bindString(36, missionConverter.convertToDatabaseValue(mission));
        }
 
        List<PackItem> pack = entity.getPack();
        if (pack != null) {
            stmt.bindString(37, packConverter.convertToDatabaseValue(pack));
        }
 
        JsonObject recoverSetting = entity.getRecoverSetting();
        if (recoverSetting != null) {
            // Each settings object goes through its own converter instance, so the two JsonObject
            // fields never share converter state.
            stmt.bindString(38, recoverSettingConverter.convertToDatabaseValue(recoverSetting));
        }
 
        JsonObject onHookSetting = entity.getOnHookSetting();
        if (onHookSetting != null) {
            stmt.bindString(39, onHookSettingConverter.convertToDatabaseValue(onHookSetting));
        }
 
        String onLineTime = entity.getOnLineTime();
        if (onLineTime != null) {
            // Bound as text at parameter 40, directly before the only nullable INTEGER field in
            // this method.
            stmt.bindString(40, onLineTime);
        }
 
        Long lastMap = entity.getLastMap();
        if (lastMap != null) {
            // lastMap is a boxed Long bound as INTEGER. A null leaves parameter 41 NULL, which
            // readEntity turns back into null rather than 0.
            stmt.bindLong(41, lastMap);
        }
 
        String leaveTime = entity.getLeaveTime();
        if (leaveTime != null) {
            stmt.bindString(42, leaveTime);
        }
 
        String p_atk_add = entity.getP_atk_add();
        if (p_atk_add != null) {
            stmt.bindString(43, p_atk_add);
        }
 
        String m_atk_add = entity.getM_atk_add();
        if (m_atk_add != null) {
            stmt.bindString(44, m_atk_add);
        }
 
        String health_add = entity.getHealth_add();
        if (health_add != null) {
            stmt.bindString(45, health_add);
        }
 
        String magic_add = entity.getMagic_add();
        if (magic_add != null) {
            stmt.bindString(46, magic_add);
        }
 
        String p_def_add = entity.getP_def_add();
        if (p_def_add != null) {
            stmt.bindString(47, p_def_add);
        }
 
        String m_def_add = entity.getM_def_add();
        if (m_def_add != null) {
            stmt.bindString(48, m_def_add);
        }
 
        String speed_add = entity.getSpeed_add();
        if (speed_add != null) {
            stmt.bindString(49, speed_add);
        }
 
        List<SkillSaveData> skill = entity.getSkill();
        if (skill != null) {
            // Parameter 50 holds the serialized skill list. Changing its converter changes the
            // format of this column for rows already saved.
            stmt.bindString(50, skillConverter.convertToDatabaseValue(skill));
        }
 
        String hit = entity.getHit();
        if (hit != null) {
            stmt.bindString(51, hit);
        }
 
        String r_health = entity.getR_health();
        if (r_health != null) {
            stmt.bindString(52, r_health);
        }
 
        String r_magic = entity.getR_magic();
        if (r_magic != null) {
            stmt.bindString(53, r_magic);
        }
 
        PlayerStatistics playerStatistics = entity.getPlayerStatistics();
        if (playerStatistics != null) {
            // Statistics are saved as a single text value at parameter 54, so any change to them
            // is only persisted when the whole entity is written again.
            stmt.bindString(54, playerStatisticsConverter.convertToDatabaseValue(playerStatistics));
        }
 
        AutoSetting autoSetting = entity.getAutoSetting();
        if (autoSetting != null) {
            stmt.bindString(55, autoSettingConverter.convertToDatabaseValue(autoSetting));
        }
        // packMax is a primitive int with no null branch, always bound to parameter 56 to satisfy
        // its NOT NULL column. A zero is stored as 0.
        stmt.bindLong(56, entity.getPackMax());
 
        PlayerAppa appa = entity.getAppa();
        if (appa != null) {
            // Parameters 57 to 64 are all converter-backed objects. Each one is left NULL when its
            // object is null.
            stmt.bindString(57, appaConverter.convertToDatabaseValue(appa));
        }
 
        PlayerEnvironment environment = entity.getEnvironment();
        if (environment != null) {
            stmt.bindString(58, environmentConverter.convertToDatabaseValue(environment));
        }
 
        PlayerVendingMachine vm = entity.getVm();
        if (vm != null) {
            stmt.bindString(59, vmConverter.convertToDatabaseValue(vm));
        }
 
        PlayerBody playerBody = entity.getPlayerBody();
        if (playerBody != null) {
            stmt.bindString(60, playerBodyConverter.convertToDatabaseValue(playerBody));
        }
 
        PlayerPlaneAt planeAt = entity.getPlaneAt();
        if (planeAt != null) {
            stmt.bindString(61, planeAtConverter.convertToDatabaseValue(planeAt));
        }
 
        MonsterBook monsterBook = entity.getMonsterBook();
        if (monsterBook != null) {
            stmt.bindString(62, monsterBookConverter.convertToDatabaseValue(monsterBook));
        }
 
        ADInfo adInfo = entity.getAdInfo();
        if (adInfo != null) {
            stmt.bindString(63, adInfoConverter.convertToDatabaseValue(adInfo));
        }
 
        EquipmentBook equipmentBook = entity.getEquipmentBook();
        if (equipmentBook != null) {
            stmt.bindString(64, equipmentBookConverter.convertToDatabaseValue(equipmentBook));
        }
        // sign is a primitive long and, like packMax, is always bound to parameter 65 to satisfy
        // its NOT NULL column.
        stmt.bindLong(65, entity.getSign());
 
        String lastLoginDate = entity.getLastLoginDate();
        if (lastLoginDate != null) {
            // Parameter 66 is the last one and matches the 66th column, LAST_LOGIN_DATE.
            stmt.bindString(66, lastLoginDate);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, but for a raw Android SQLiteStatement. The
     * two bodies must stay identical, or an entity saved through one path would land in different
     * columns than through the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PlayerData entity) {
        // Same reset to NULL as in the other overload, so a null field cannot inherit a value left
        // on this statement by an earlier bind.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Same key rule as above: a null id lets SQLite pick the rowid.
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        JsonArray pla = entity.getPla();
        if (pla != null) {
            stmt.bindString(3, plaConverter.convertToDatabaseValue(pla));
        }
 
        String power = entity.getPower();
        if (power != null) {
            stmt.bindString(4, power);
        }
 
        String spirit = entity.getSpirit();
        if (spirit != null) {
            stmt.bindString(5, spirit);
        }
 
        String gold = entity.getGold();
        if (gold != null) {
            stmt.bindString(6, gold);
        }
 
        String level = entity.getLevel();
        if (level != null) {
            stmt.bindString(7, level);
        }
 
        String exp = entity.getExp();
        if (exp != null) {
            stmt.bindString(8, exp);
        }
 
        String health = entity.getHealth();
        if (health != null) {
            stmt.bindString(9, health);
        }
 
        String magic = entity.getMagic();
        if (magic != null) {
            stmt.bindString(10, magic);
        }
 
        String p_atk = entity.getP_atk();
        if (p_atk != null) {
            stmt.bindString(11, p_atk);
        }
 
        String m_atk = entity.getM_atk();
        if (m_atk != null) {
            stmt.bindString(12, m_atk);
        }
 
        String eva = entity.getEva();
        if (eva != null) {
            stmt.bindString(13, eva);
        }
 
        String crit = entity.getCrit();
        if (crit != null) {
            stmt.bindString(14, crit);
        }
 
        String crit_hurt = entity.getCrit_hurt();
        if (crit_hurt != null) {
            stmt.bindString(15, crit_hurt);
        }
 
        String tech = entity.getTech();
        if (tech != null) {
            stmt.bindString(16, tech);
        }
 
        String p_def = entity.getP_def();
        if (p_def != null) {
            stmt.bindString(17, p_def);
        }
 
        String m_def = entity.getM_def();
        if (m_def != null) {
            stmt.bindString(18, m_def);
        }
 
        String speed = entity.getSpeed();
        if (speed != null) {
            stmt.bindString(19, speed);
        }
 
        String luck = entity.getLuck();
        if (luck != null) {
            stmt.bindString(20, luck);
        }
 
        String combat = entity.getCombat();
        if (combat != null) {
            stmt.bindString(21, combat);
        }
 
        String at_g = entity.getAt_g();
        if (at_g != null) {
            stmt.bindString(22, at_g);
        }
 
        String at_t = entity.getAt_t();
        if (at_t != null) {
            stmt.bindString(23, at_t);
        }
 
        String at_w = entity.getAt_w();
        if (at_w != null) {
            stmt.bindString(24, at_w);
        }
 
        String at_f = entity.getAt_f();
        if (at_f != null) {
            stmt.bindString(25, at_f);
        }
 
        String at_s = entity.getAt_s();
        if (at_s != null) {
            stmt.bindString(26, at_s);
        }
 
        String at_d = entity.getAt_d();
        if (at_d != null) {
            stmt.bindString(27, at_d);
        }
 
        String at_h = entity.getAt_h();
        if (at_h != null) {
            stmt.bindString(28, at_h);
        }
 
        String at_b = entity.getAt_b();
        if (at_b != null) {
            stmt.bindString(29, at_b);
        }
 
        String at_c = entity.getAt_c();
        if (at_c != null) {
            stmt.bindString(30, at_c);
        }
 
        String at_ti = entity.getAt_ti();
        if (at_ti != null) {
            stmt.bindString(31, at_ti);
        }
 
        String at_sp = entity.getAt_sp();
        if (at_sp != null) {
            stmt.bindString(32, at_sp);
        }
 
        String at_wi = entity.getAt_wi();
        if (at_wi != null) {
            stmt.bindString(33, at_wi);
        }
 
        String at_th = entity.getAt_th();
        if (at_th != null) {
            stmt.bindString(34, at_th);
        }
 
        PlayerEquipment equip = entity.getEquip();
        if (equip != null) {
            stmt.bindString(35, equipConverter.convertToDatabaseValue(equip));
        }
 
        List<MissionData> mission = entity.getMission();
        if (mission != null) {
            stmt.bindString(36, missionConverter.convertToDatabaseValue(mission));
        }
 
        List<PackItem> pack = entity.getPack();
        if (pack != null) {
            stmt.bindString(37, packConverter.convertToDatabaseValue(pack));
        }
 
        JsonObject recoverSetting = entity.getRecoverSetting();
        if (recoverSetting != null) {
            stmt.bindString(38, recoverSettingConverter.convertToDatabaseValue(recoverSetting));
        }
 
        JsonObject onHookSetting = entity.getOnHookSetting();
        if (onHookSetting != null) {
            stmt.bindString(39, onHookSettingConverter.convertToDatabaseValue(onHookSetting));
        }
 
        String onLineTime = entity.getOnLineTime();
        if (onLineTime != null) {
            stmt.bindString(40, onLineTime);
        }
 
        Long lastMap = entity.getLastMap();
        if (lastMap != null) {
            stmt.bindLong(41, lastMap);
        }
 
        String leaveTime = entity.getLeaveTime();
        if (leaveTime != null) {
            stmt.bindString(42, leaveTime);
        }
 
        String p_atk_add = entity.getP_atk_add();
        if (p_atk_add != null) {
            stmt.bindString(43, p_atk_add);
        }
 
        String m_atk_add = entity.getM_atk_add();
        if (m_atk_add != null) {
            stmt.bindString(44, m_atk_add);
        }
 
        String health_add = entity.getHealth_add();
        if (health_add != null) {
            stmt.bindString(45, health_add);
        }
 
        String magic_add = entity.getMagic_add();
        if (magic_add != null) {
            stmt.bindString(46, magic_add);
        }
 
        String p_def_add = entity.getP_def_add();
        if (p_def_add != null) {
            stmt.bindString(47, p_def_add);
        }
 
        String m_def_add = entity.getM_def_add();
        if (m_def_add != null) {
            stmt.bindString(48, m_def_add);
        }
 
        String speed_add = entity.getSpeed_add();
        if (speed_add != null) {
            stmt.bindString(49, speed_add);
        }
 
        List<SkillSaveData> skill = entity.getSkill();
        if (skill != null) {
            stmt.bindString(50, skillConverter.convertToDatabaseValue(skill));
        }
 
        String hit = entity.getHit();
        if (hit != null) {
            stmt.bindString(51, hit);
        }
 
        String r_health = entity.getR_health();
        if (r_health != null) {
            stmt.bindString(52, r_health);
        }
 
        String r_magic = entity.getR_magic();
        if (r_magic != null) {
            stmt.bindString(53, r_magic);
        }
 
        PlayerStatistics playerStatistics = entity.getPlayerStatistics();
        if (playerStatistics != null) {
            stmt.bindString(54, playerStatisticsConverter.convertToDatabaseValue(playerStatistics));
        }
 
        AutoSetting autoSetting = entity.getAutoSetting();
        if (autoSetting != null) {
            stmt.bindString(55, autoSettingConverter.convertToDatabaseValue(autoSetting));
        }
        // Always bound, with no null branch, because packMax is primitive and its column is NOT
        // NULL.
        stmt.bindLong(56, entity.getPackMax());
 
        PlayerAppa appa = entity.getAppa();
        if (appa != null) {
            stmt.bindString(57, appaConverter.convertToDatabaseValue(appa));
        }
 
        PlayerEnvironment environment = entity.getEnvironment();
        if (environment != null) {
            stmt.bindString(58, environmentConverter.convertToDatabaseValue(environment));
        }
 
        PlayerVendingMachine vm = entity.getVm();
        if (vm != null) {
            stmt.bindString(59, vmConverter.convertToDatabaseValue(vm));
        }
 
        PlayerBody playerBody = entity.getPlayerBody();
        if (playerBody != null) {
            stmt.bindString(60, playerBodyConverter.convertToDatabaseValue(playerBody));
        }
 
        PlayerPlaneAt planeAt = entity.getPlaneAt();
        if (planeAt != null) {
            stmt.bindString(61, planeAtConverter.convertToDatabaseValue(planeAt));
        }
 
        MonsterBook monsterBook = entity.getMonsterBook();
        if (monsterBook != null) {
            stmt.bindString(62, monsterBookConverter.convertToDatabaseValue(monsterBook));
        }
 
        ADInfo adInfo = entity.getAdInfo();
        if (adInfo != null) {
            stmt.bindString(63, adInfoConverter.convertToDatabaseValue(adInfo));
        }
 
        EquipmentBook equipmentBook = entity.getEquipmentBook();
        if (equipmentBook != null) {
            stmt.bindString(64, equipmentBookConverter.convertToDatabaseValue(equipmentBook));
        }
        // Always bound for the same reason as packMax.
        stmt.bindLong(65, entity.getSign());
 
        String lastLoginDate = entity.getLastLoginDate();
        if (lastLoginDate != null) {
            stmt.bindString(66, lastLoginDate);
        }
    }

    /**
     * Reads only the primary key, from the first of this entity's columns at the given offset. A
     * NULL there gives null rather than 0.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new PlayerData from the cursor row, reading column offset + ordinal for each field.
     * The offset lets this entity's columns start partway into a wider row. With offset 0, lastMap
     * is column 40, and with offset 5 it is column 45. NULL columns become null fields, and
     * converter columns are parsed only when they are not NULL.
     */
    @Override
    public PlayerData readEntity(Cursor cursor, int offset) {
        // Arguments are positional, so their order must match the constructor's parameters and the
        // ordinals above. packMax at offset + 55 and sign at offset + 64 are read without an
        // isNull test, relying on their NOT NULL columns.
        PlayerData entity = new PlayerData( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : plaConverter.convertToEntityProperty(cursor.getString(offset + 2)), // pla
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // power
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // spirit
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // gold
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // level
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // exp
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // health
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // magic
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // p_atk
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // m_atk
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // eva
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // crit
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // crit_hurt
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // tech
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // p_def
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // m_def
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // speed
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // luck
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // combat
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // at_g
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // at_t
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // at_w
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // at_f
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // at_s
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // at_d
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // at_h
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // at_b
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // at_c
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // at_ti
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // at_sp
            cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // at_wi
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // at_th
            cursor.isNull(offset + 34) ? null : equipConverter.convertToEntityProperty(cursor.getString(offset + 34)), // equip
            cursor.isNull(offset + 35) ? null : missionConverter.convertToEntityProperty(cursor.getString(offset + 35)), // mission
            cursor.isNull(offset + 36) ? null : packConverter.convertToEntityProperty(cursor.getString(offset + 36)), // pack
            cursor.isNull(offset + 37) ? null : recoverSettingConverter.convertToEntityProperty(cursor.getString(offset + 37)), // recoverSetting
            cursor.isNull(offset + 38) ? null : onHookSettingConverter.convertToEntityProperty(cursor.getString(offset + 38)), // onHookSetting
            cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39), // onLineTime
            cursor.isNull(offset + 40) ? null : cursor.getLong(offset + 40), // lastMap
            cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41), // leaveTime
            cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42), // p_atk_add
            cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43), // m_atk_add
            cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44), // health_add
            cursor.isNull(offset + 45) ? null : cursor.getString(offset + 45), // magic_add
            cursor.isNull(offset + 46) ? null : cursor.getString(offset + 46), // p_def_add
            cursor.isNull(offset + 47) ? null : cursor.getString(offset + 47), // m_def_add
            cursor.isNull(offset + 48) ? null : cursor.getString(offset + 48), // speed_add
            cursor.isNull(offset + 49) ? null : skillConverter.convertToEntityProperty(cursor.getString(offset + 49)), // skill
            cursor.isNull(offset + 50) ? null : cursor.getString(offset + 50), // hit
            cursor.isNull(offset + 51) ? null : cursor.getString(offset + 51), // r_health
            cursor.isNull(offset + 52) ? null : cursor.getString(offset + 52), // r_magic
            cursor.isNull(offset + 53) ? null : playerStatisticsConverter.convertToEntityProperty(cursor.getString(offset + 53)), // playerStatistics
            cursor.isNull(offset + 54) ? null : autoSettingConverter.convertToEntityProperty(cursor.getString(offset + 54)), // autoSetting
            cursor.getInt(offset + 55), // packMax
            cursor.isNull(offset + 56) ? null : appaConverter.convertToEntityProperty(cursor.getString(offset + 56)), // appa
            cursor.isNull(offset + 57) ? null : environmentConverter.convertToEntityProperty(cursor.getString(offset + 57)), // environment
            cursor.isNull(offset + 58) ? null : vmConverter.convertToEntityProperty(cursor.getString(offset + 58)), // vm
            cursor.isNull(offset + 59) ? null : playerBodyConverter.convertToEntityProperty(cursor.getString(offset + 59)), // playerBody
            cursor.isNull(offset + 60) ? null : planeAtConverter.convertToEntityProperty(cursor.getString(offset + 60)), // planeAt
            cursor.isNull(offset + 61) ? null : monsterBookConverter.convertToEntityProperty(cursor.getString(offset + 61)), // monsterBook
            cursor.isNull(offset + 62) ? null : adInfoConverter.convertToEntityProperty(cursor.getString(offset + 62)), // adInfo
            cursor.isNull(offset + 63) ? null : equipmentBookConverter.convertToEntityProperty(cursor.getString(offset + 63)), // equipmentBook
            cursor.getLong(offset + 64), // sign
            cursor.isNull(offset + 65) ? null : cursor.getString(offset + 65) // lastLoginDate
        );
        // The result is always a fresh object. The three-argument readEntity is the way to refill
        // an existing one.
        return entity;
    }
     
    /**
     * Overwrites every field of an existing entity from the row, with the same column mapping and
     * null handling as the constructor path. A field whose column is NULL is set to null, so no
     * earlier value survives.
     */
    @Override
    public void readEntity(Cursor cursor, PlayerData entity, int offset) {
        // The id is overwritten as well, so the entity takes the key of whatever row the cursor is
        // on.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // A NULL column sets the field to null without calling the converter, and otherwise the
        // stored text is parsed into a new JsonArray.
        entity.setPla(cursor.isNull(offset + 2) ? null : plaConverter.convertToEntityProperty(cursor.getString(offset + 2)));
        entity.setPower(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSpirit(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setGold(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLevel(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setExp(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setHealth(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setMagic(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setP_atk(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setM_atk(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setEva(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setCrit(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setCrit_hurt(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setTech(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setP_def(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setM_def(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setSpeed(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setLuck(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setCombat(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setAt_g(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setAt_t(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setAt_w(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setAt_f(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setAt_s(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setAt_d(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setAt_h(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setAt_b(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setAt_c(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setAt_ti(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setAt_sp(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setAt_wi(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setAt_th(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        // Each object field gets whatever its converter builds from the stored text, replacing the
        // entity's previous object instead of merging into it.
        entity.setEquip(cursor.isNull(offset + 34) ? null : equipConverter.convertToEntityProperty(cursor.getString(offset + 34)));
        entity.setMission(cursor.isNull(offset + 35) ? null : missionConverter.convertToEntityProperty(cursor.getString(offset + 35)));
        entity.setPack(cursor.isNull(offset + 36) ? null : packConverter.convertToEntityProperty(cursor.getString(offset + 36)));
        entity.setRecoverSetting(cursor.isNull(offset + 37) ? null : recoverSettingConverter.convertToEntityProperty(cursor.getString(offset + 37)));
        entity.setOnHookSetting(cursor.isNull(offset + 38) ? null : onHookSettingConverter.convertToEntityProperty(cursor.getString(offset + 38)));
        entity.setOnLineTime(cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39));
        // lastMap keeps null for a NULL column, unlike the primitive fields below.
        entity.setLastMap(cursor.isNull(offset + 40) ? null : cursor.getLong(offset + 40));
        entity.setLeaveTime(cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41));
        entity.setP_atk_add(cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42));
        entity.setM_atk_add(cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43));
        entity.setHealth_add(cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44));
        entity.setMagic_add(cursor.isNull(offset + 45) ? null : cursor.getString(offset + 45));
        entity.setP_def_add(cursor.isNull(offset + 46) ? null : cursor.getString(offset + 46));
        entity.setM_def_add(cursor.isNull(offset + 47) ? null : cursor.getString(offset + 47));
        entity.setSpeed_add(cursor.isNull(offset + 48) ? null : cursor.getString(offset + 48));
        entity.setSkill(cursor.isNull(offset + 49) ? null : skillConverter.convertToEntityProperty(cursor.getString(offset + 49)));
        entity.setHit(cursor.isNull(offset + 50) ? null : cursor.getString(offset + 50));
        entity.setR_health(cursor.isNull(offset + 51) ? null : cursor.getString(offset + 51));
        entity.setR_magic(cursor.isNull(offset + 52) ? null : cursor.getString(offset + 52));
        entity.setPlayerStatistics(cursor.isNull(offset + 53) ? null : playerStatisticsConverter.convertToEntityProperty(cursor.getString(offset + 53)));
        entity.setAutoSetting(cursor.isNull(offset + 54) ? null : autoSettingConverter.convertToEntityProperty(cursor.getString(offset + 54)));
        // Read with getInt and no null check, so the value comes straight from the NOT NULL
        // column.
        entity.setPackMax(cursor.getInt(offset + 55));
        // These eight converter-backed fields follow the same pattern: null for a NULL column,
        // otherwise the object parsed from its text.
        entity.setAppa(cursor.isNull(offset + 56) ? null : appaConverter.convertToEntityProperty(cursor.getString(offset + 56)));
        entity.setEnvironment(cursor.isNull(offset + 57) ? null : environmentConverter.convertToEntityProperty(cursor.getString(offset + 57)));
        entity.setVm(cursor.isNull(offset + 58) ? null : vmConverter.convertToEntityProperty(cursor.getString(offset + 58)));
        entity.setPlayerBody(cursor.isNull(offset + 59) ? null : playerBodyConverter.convertToEntityProperty(cursor.getString(offset + 59)));
        entity.setPlaneAt(cursor.isNull(offset + 60) ? null : planeAtConverter.convertToEntityProperty(cursor.getString(offset + 60)));
        entity.setMonsterBook(cursor.isNull(offset + 61) ? null : monsterBookConverter.convertToEntityProperty(cursor.getString(offset + 61)));
        entity.setAdInfo(cursor.isNull(offset + 62) ? null : adInfoConverter.convertToEntityProperty(cursor.getString(offset + 62)));
        entity.setEquipmentBook(cursor.isNull(offset + 63) ? null : equipmentBookConverter.convertToEntityProperty(cursor.getString(offset + 63)));
        // Read with getLong and no null check, like packMax.
        entity.setSign(cursor.getLong(offset + 64));
        entity.setLastLoginDate(cursor.isNull(offset + 65) ? null : cursor.getString(offset + 65));
     }
    
    /**
     * Called after an insert with the rowid SQLite returned. Because _id is INTEGER PRIMARY KEY,
     * the rowid is the key, so it is written into the entity and also returned. Inserting an
     * entity with a null id into an empty table yields rowId 1, after which getId returns 1.
     */
    @Override
    protected final Long updateKeyAfterInsert(PlayerData entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Returns the entity's id. The result is null for a null entity, and also for an entity whose
     * id was never set.
     */
    @Override
    public Long getKey(PlayerData entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * True once an id is set, whether by the caller or by updateKeyAfterInsert. The entity must
     * not be null here, because getId is called on it directly.
     */
    @Override
    public boolean hasKey(PlayerData entity) {
        return entity.getId() != null;
    }

    /**
     * Reports that loaded entities can be changed in place through their setters, as the
     * three-argument readEntity and updateKeyAfterInsert do.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
