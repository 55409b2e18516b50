/*
 * Ties together every DAO of schema version 1. The static helpers create or drop all tables, the
 * constructor registers each DAO class so greenDAO can build its configuration, and newSession
 * hands those configurations to a DaoSession. OpenHelper creates the tables when Android first
 * creates the database file. A new entity DAO must be added to createAllTables, dropAllTables and
 * the constructor, or it will lack either a table or a configuration.
 */
package com.example.bodymnq.database;

import android.content.Context;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to the open helper as the database version; raising it makes Android take the upgrade
     * path on existing databases.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // With ifNotExists true, tables already present are skipped, so this can run on an
        // existing database; with false, an existing table makes its CREATE TABLE fail.
        AppDao.createTable(db, ifNotExists);
        AppaDao.createTable(db, ifNotExists);
        AttrsColorDao.createTable(db, ifNotExists);
        AttrsConvertDao.createTable(db, ifNotExists);
        BodyDataDao.createTable(db, ifNotExists);
        EffectDao.createTable(db, ifNotExists);
        EnvironmentDao.createTable(db, ifNotExists);
        EquipmentDao.createTable(db, ifNotExists);
        GoodsDao.createTable(db, ifNotExists);
        MapInfoDao.createTable(db, ifNotExists);
        MissionDao.createTable(db, ifNotExists);
        MonsterDao.createTable(db, ifNotExists);
        PlaneAtDao.createTable(db, ifNotExists);
        PlayerDataDao.createTable(db, ifNotExists);
        SignDao.createTable(db, ifNotExists);
        SkillDao.createTable(db, ifNotExists);
        SlotDao.createTable(db, ifNotExists);
        SuitDao.createTable(db, ifNotExists);
        SynthesisDao.createTable(db, ifNotExists);
        TextDao.createTable(db, ifNotExists);
        VendingMachineDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // With ifExists false, dropping an absent table throws, so pass true when the database
        // state is unknown.
        AppDao.dropTable(db, ifExists);
        AppaDao.dropTable(db, ifExists);
        AttrsColorDao.dropTable(db, ifExists);
        AttrsConvertDao.dropTable(db, ifExists);
        BodyDataDao.dropTable(db, ifExists);
        EffectDao.dropTable(db, ifExists);
        EnvironmentDao.dropTable(db, ifExists);
        EquipmentDao.dropTable(db, ifExists);
        GoodsDao.dropTable(db, ifExists);
        MapInfoDao.dropTable(db, ifExists);
        MissionDao.dropTable(db, ifExists);
        MonsterDao.dropTable(db, ifExists);
        PlaneAtDao.dropTable(db, ifExists);
        PlayerDataDao.dropTable(db, ifExists);
        SignDao.dropTable(db, ifExists);
        SkillDao.dropTable(db, ifExists);
        SlotDao.dropTable(db, ifExists);
        SuitDao.dropTable(db, ifExists);
        SynthesisDao.dropTable(db, ifExists);
        TextDao.dropTable(db, ifExists);
        VendingMachineDao.dropTable(db, ifExists);
    }

    public DaoMaster(Database db) {
        // The version goes to the base class before registration. Each registerDaoClass builds a
        // DaoConfig for that DAO and stores it in daoConfigMap, which every session created later
        // reads.
        super(db, SCHEMA_VERSION);
        registerDaoClass(AppDao.class);
        registerDaoClass(AppaDao.class);
        registerDaoClass(AttrsColorDao.class);
        registerDaoClass(AttrsConvertDao.class);
        registerDaoClass(BodyDataDao.class);
        registerDaoClass(EffectDao.class);
        registerDaoClass(EnvironmentDao.class);
        registerDaoClass(EquipmentDao.class);
        registerDaoClass(GoodsDao.class);
        registerDaoClass(MapInfoDao.class);
        registerDaoClass(MissionDao.class);
        registerDaoClass(MonsterDao.class);
        registerDaoClass(PlaneAtDao.class);
        registerDaoClass(PlayerDataDao.class);
        registerDaoClass(SignDao.class);
        registerDaoClass(SkillDao.class);
        registerDaoClass(SlotDao.class);
        registerDaoClass(SuitDao.class);
        registerDaoClass(SynthesisDao.class);
        registerDaoClass(TextDao.class);
        registerDaoClass(VendingMachineDao.class);
    }

    public DaoSession newSession() {
        // Session identity scope: within one session, loading the same key returns the same cached
        // object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        // Lets the caller pick the scope, for example None to skip caching.
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)}.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        /**
         * The class is abstract, so a concrete subclass must supply onUpgrade. name is the
         * database file, and SCHEMA_VERSION is the version Android compares against.
         */
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Runs only when the database file is new, so false is passed and each plain CREATE
            // TABLE is expected to succeed.
            createAllTables(db, false);
        }
    }

}
