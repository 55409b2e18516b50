package com.example.bodymnq.database;

import android.content.Context;

import org.greenrobot.greendao.database.Database;

/**
 * Opens the game database. An upgrade keeps the player's save (PLAYER_DATA and SIGN with its HAS)
 * and rebuilds the content tables empty. Their versions in APP are cleared, so CheckVersion finds
 * them changed and downloads them again. SIGN_V is kept, because a sign download
 * (DataHelper.InsertSign) writes every row back with has false.
 */
public class MyDaoMaster extends DaoMaster.OpenHelper {

    public MyDaoMaster(Context context, String name) {
        super(context, name);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        // 内容表删除后重建(空表),玩家存档 PLAYER_DATA、SIGN 保留
        AppaDao.dropTable(db, true);
        AttrsColorDao.dropTable(db, true);
        AttrsConvertDao.dropTable(db, true);
        BodyDataDao.dropTable(db, true);
        EffectDao.dropTable(db, true);
        EnvironmentDao.dropTable(db, true);
        EquipmentDao.dropTable(db, true);
        GoodsDao.dropTable(db, true);
        MapInfoDao.dropTable(db, true);
        MissionDao.dropTable(db, true);
        MonsterDao.dropTable(db, true);
        PlaneAtDao.dropTable(db, true);
        SkillDao.dropTable(db, true);
        SlotDao.dropTable(db, true);
        SuitDao.dropTable(db, true);
        SynthesisDao.dropTable(db, true);
        TextDao.dropTable(db, true);
        VendingMachineDao.dropTable(db, true);
        DaoMaster.createAllTables(db, true);
        // 清掉内容表的版本号,下次启动时 CheckVersion 重新下载
        db.execSQL("UPDATE \"APP\" SET " +
                "\"MONSTER_V\"=NULL, \"MAP_V\"=NULL, \"EQUIPMENT_V\"=NULL, " +
                "\"GOODS_V\"=NULL, \"SUIT_V\"=NULL, \"EFFECT_V\"=NULL, " +
                "\"SKILL_V\"=NULL, \"MISSION_V\"=NULL, \"ATTR_CONVERT_V\"=NULL, " +
                "\"PLANE_AT_V\"=NULL, \"APPA_V\"=NULL, \"ENVIRONMENT_V\"=NULL, " +
                "\"VM_V\"=NULL, \"BODY_V\"=NULL, \"TEXT_V\"=NULL, " +
                "\"COLOR_V\"=NULL, \"SLOT_V\"=NULL, \"SYN_V\"=NULL");
    }
}
