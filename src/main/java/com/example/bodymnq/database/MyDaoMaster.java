package com.example.bodymnq.database;

import android.content.Context;

import org.greenrobot.greendao.database.Database;

/**
 * Opens the game database. An upgrade keeps the player's save (PLAYER_DATA and SIGN with its HAS)
 * and rebuilds the content tables empty. APP is emptied too, so CheckVersion downloads every table
 * again at the next start (a same-month sign download keeps the signed days).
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
        // APP清空,下次启动时 CheckVersion 全部重新下载
        db.execSQL("DELETE FROM \"APP\"");
    }
}
