/*
 * Loads or creates the single saved player row and builds from it the AttackData that combat uses,
 * then applies player events: death and revival, levelling, plane position changes, offline
 * earnings and ad rewards. Shared state lives in MyApp: playerData is the saved record,
 * playerAttack the live combat copy, and targets the list of combatants. The plane position pla is
 * a two-element array of a PlaneAt key and an index into that PlaneAt's data list. PlaneAtUp and
 * PlaneAtDrop remove the old level attributes before moving it and add the new ones after.
 * Statistics are read and bumped by name through reflection on PlayerStatistics.
 */
package com.example.bodymnq.player;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;

import com.example.bodymnq.BigDecimalUnit;
import com.example.bodymnq.MyApp;
import com.example.bodymnq.Unit;
import com.example.bodymnq.attack.AttackData;
import com.example.bodymnq.attack.AttackUnit;
import com.example.bodymnq.attack.MonsterUnit;
import com.example.bodymnq.attrs.AttrsUnit;
import com.example.bodymnq.data.PlaneAtData;
import com.example.bodymnq.data.SkillSaveData;
import com.example.bodymnq.database.PlaneAt;
import com.example.bodymnq.database.PlayerData;
import com.example.bodymnq.effect.EffectInfo;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PlayerUnit {
    /**
     * The save always uses key 0. With no row, a new player is built and onFinish is posted to
     * MyApp.handler at once. With a row, the combat copy is rebuilt and onLeaveBalance called on
     * the calling thread, then offline earnings run on a new thread that posts onFinish only after
     * they end.
     */
    public static void GetPlayerData(PlayerListener.InitFinishListener finish, String uid, Context accountActivity) {
        MyApp.playerData = MyApp.daoSession.getPlayerDataDao().load(Long.parseLong("0"));
        if (MyApp.playerData == null) {
            initPlayerData(uid);
            MyApp.handler.post(finish::onFinish);
        } else {
            initPlayerAttackData();
            finish.onLeaveBalance();
            new Thread(() -> {
                LeaveBalance(accountActivity);
                MyApp.handler.post(finish::onFinish);
            }).start();
        }
    }

    // 创建玩家数据 第一次游戏
    public static void initPlayerData(String uid) {
        PlayerData playerData = new PlayerData();
        playerData.setId(Long.parseLong("0"));
        playerData.setName(uid);
        // 设置初始机甲
        JsonArray pla = MyApp.gson.fromJson("[0,0]", JsonArray.class);
        playerData.setPla(pla);
        // 设置地图进度
        playerData.setLastMap(Long.parseLong("1"));
        // 设置技能
        SkillSaveData skill = new SkillSaveData(Long.parseLong("1"));
        List<SkillSaveData> skillSaveData = new ArrayList<>();
        skillSaveData.add(skill);
        playerData.setSkill(skillSaveData);
        // 设置技能等级
        playerData.setTech(BigDecimalUnit.mul10("0.5", AttackUnit.GetTechLimit(pla, 1)));
        // 设置血量
        playerData.setHealth("50");
        // 设置攻击力
        playerData.setP_atk("5");
        // 设置防御力
        playerData.setP_def("3");
        // 设置等级
        playerData.setLevel("1");
        // Order matters here: MyApp.playerData must be set before initPlayerAttackData reads it,
        // and that call must run before SetPlaneAtUpAttrs, which is handed the MyApp.playerAttack
        // it creates.
        MyApp.playerData = playerData;
        initPlayerAttackData();
        AttrsUnit.SetPlaneAtUpAttrs(pla, true, false, MyApp.playerAttack);
        // 添加新手礼包
        GoodsUnit.Add(GoodsUnit.GetGoodsId("新手礼包"), "1");
    }

    // 初始化玩家攻击信息
    public static void initPlayerAttackData() {
        // Copies every saved stat into a fresh AttackData, then layers on the current plane level
        // attributes, worn equipment and the equipment book.
        AttackData attackData = new AttackData();
        PlayerData playerData = MyApp.playerData;
        // The key is the current time in milliseconds, so each rebuild gets a new key.
        attackData.key = System.currentTimeMillis();
        attackData.name = playerData.getName();
        attackData.pla = playerData.getPla();
        attackData.level = playerData.getLevel();
        attackData.health.setData(playerData.getHealth());
        attackData.magic.setData(playerData.getMagic());
        attackData.p_atk.setData(playerData.getP_atk());
        attackData.m_atk.setData(playerData.getM_atk());
        attackData.eva.setData(playerData.getEva());
        attackData.crit.setData(playerData.getCrit());
        attackData.crit_hurt.setDataAdd(playerData.getCrit_hurt());
        attackData.tech.setData(playerData.getTech());
        attackData.p_def.setData(playerData.getP_def());
        attackData.m_def.setData(playerData.getM_def());
        attackData.speed.setData(playerData.getSpeed());
        attackData.luck.setData(playerData.getLuck());
        attackData.at_g.setData(playerData.getAt_g());
        attackData.at_t.setData(playerData.getAt_t());
        attackData.at_w.setData(playerData.getAt_w());
        attackData.at_f.setData(playerData.getAt_f());
        attackData.at_s.setData(playerData.getAt_s());
        attackData.at_d.setData(playerData.getAt_d());
        attackData.at_h.setData(playerData.getAt_h());
        attackData.at_b.setData(playerData.getAt_b());
        attackData.at_c.setData(playerData.getAt_c());
        attackData.at_ti.setData(playerData.getAt_ti());
        attackData.at_sp.setData(playerData.getAt_sp());
        attackData.at_wi.setData(playerData.getAt_wi());
        attackData.at_th.setData(playerData.getAt_th());
        attackData.p_atk_add.setDataAdd(playerData.getP_atk_add());
        attackData.m_atk_add.setDataAdd(playerData.getM_atk_add());
        attackData.health_add.setDataAdd(playerData.getHealth_add());
        attackData.magic_add.setDataAdd(playerData.getMagic_add());
        attackData.p_def_add.setDataAdd(playerData.getP_def_add());
        attackData.m_def_add.setDataAdd(playerData.getM_def_add());
        attackData.speed_add.setDataAdd(playerData.getSpeed_add());
        attackData.power.setData(playerData.getPower());
        attackData.spirit.setData(playerData.getSpirit());
        // The level string passes through Unit.RemoveLastZero before Integer.parseInt, which
        // throws on any text that is not a plain integer.
        attackData.tech_limit = AttackUnit.GetTechLimit(attackData.pla, Integer.parseInt(Unit.RemoveLastZero(attackData.level, 0)));
        attackData.role = AttackUnit.Role.PLAYER;
        attackData.p = new Point(3, 6);
        // Skill ids and levels are added in the same order, so position n in both lists describes
        // the same saved skill.
        for (SkillSaveData skillSaveData : playerData.getSkill()) {
            attackData.skill.addId(skillSaveData.getId());
            attackData.skill.addLv(skillSaveData.getLv());
        }
        attackData.hit.setData(playerData.getHit());
        attackData.r_health.setData(playerData.getR_health());
        attackData.r_magic.setData(playerData.getR_magic());
        JsonArray pla = playerData.getPla();
        // pla[0] selects the PlaneAt row and pla[1] the entry within its data list; a missing row
        // gives null here and the next line throws.
        PlaneAt planeAt = MyApp.daoSession.getPlaneAtDao().load(pla.get(0).getAsLong());
        PlaneAtData planeAtData = planeAt.getData().get(pla.get(1).getAsInt());
        AttrsUnit.SetPlaneAtLvAttrs(planeAtData.getLvAttrs(), attackData, false, Unit.ComFlag.Add);
        MyApp.playerAttack = attackData;
        // Each call appends another entry to MyApp.targets; earlier entries are not removed here.
        MyApp.targets.add(MyApp.playerAttack);
        // One list is shared by every EquipmentAttrsCom call in the loop below; empty equipment
        // slots are null and skipped.
        ArrayList<Long> setId = new ArrayList<>();
        // 穿戴装备
        for (PackItem equipment : MyApp.playerData.getEquip().getEquipments()) {
            if (equipment != null) {
                EquipmentUnit.EquipmentAttrsCom(equipment, Unit.ComFlag.Add, setId);
            }
        }
        MyApp.playerData.getEquipmentBook().updateAttr(Unit.ComFlag.Add, false);
        MyApp.playerData.getEquipmentBook().updateAttr(Unit.ComFlag.Add, true);
        if (Unit.IsDebug) {
            test();
        }
    }

    // 玩家统计自增
    public static void SetPlayerStatistics(Object... objects) {
        try {
            // Takes the first public method named "Add" plus objects[0], so
            // SetPlayerStatistics("Death") calls AddDeath(); a name with no such method is ignored
            // without error.
            Method[] methods = PlayerStatistics.class.getMethods();
            Method method = null;
            for (Method m : methods) {
                if (m.getName().equals("Add" + objects[0])) {
                    method = m;
                    break;
                }
            }
            // 无对应统计项时不处理
            if (method == null) {
                return;
            }
            // Each parameter is filled from the following argument by a Gson round trip to the
            // declared type, so SetPlayerStatistics("Gold", 25) passes the String "25" to AddGold;
            // there must be one argument after the name per parameter, and extra ones are ignored.
            Class<?>[] parameterTypes = method.getParameterTypes();
            Object[] param = new Object[0];
            if (parameterTypes.length > 0) {
                param = new Object[parameterTypes.length];
                for (int i = 0; i < parameterTypes.length; i++) {
                    param[i] = MyApp.gson.fromJson(MyApp.gson.toJson(objects[i+1]), parameterTypes[i]);
                }
            }
            // Access and invocation failures are printed and swallowed, so they never reach the
            // caller.
            method.invoke(MyApp.playerData.getPlayerStatistics(), param);
        } catch (IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    // 获取玩家统计信息
    public static JsonElement GetPlayerStatistics(String Name) {
        try {
            // Returns the result of "get" plus Name as a JSON tree, so "Gold" gives a string
            // primitive and "KillSpeed" a number; an unknown name prints the exception and yields
            // null.
            Method method = PlayerStatistics.class.getMethod("get" + Name);
            return MyApp.gson.toJsonTree(method.invoke(MyApp.playerData.getPlayerStatistics()));
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
        }
        return null;
    }

    // 玩家死亡
    public static void Death() {
        // Monsters are put on hold while the player is dead; Revive restarts them with findTask.
        for (AttackData target : MyApp.targets) {
            if (target.role == AttackUnit.Role.MONSTER) {
                target.lab.Wait();
            }
        }
        // Effects with remaining duration are collected first and removed after the loop.
        List<EffectInfo> del = new ArrayList<>();
        // Only effects with a positive remaining duration are dropped; the others stay on the
        // player.
        for (EffectInfo effect : MyApp.playerAttack.effect) {
            if (effect.getContinued() > 0) {
                del.add(effect);
            }
        }
        for (EffectInfo info : del) {
            MyApp.playerAttack.effect.remove(info);
        }
        // Resolved by reflection to AddDeath.
        SetPlayerStatistics("Death");
        MyApp.playerAttack.lab.startRevive();
    }

    // 复活
    public static void Revive() {
        // Health and magic come back as their source value combined with the current health_add or
        // magic_add through BigDecimalUnit.mul10.
        MyApp.playerAttack.health.revive(BigDecimalUnit.mul10(MyApp.playerAttack.health.getSource(), MyApp.playerAttack.health_add.getNow()));
        MyApp.playerAttack.magic.revive(BigDecimalUnit.mul10(MyApp.playerAttack.magic.getSource(), MyApp.playerAttack.magic_add.getNow()));
        // The player's view is redrawn before monsters resume looking for work.
        MyApp.playerAttack.lab.postInvalidate();
        for (AttackData target : MyApp.targets) {
            if (target.role == AttackUnit.Role.MONSTER) {
                target.lab.findTask();
            }
        }
    }

    //获取任务信息
    public static MissionData GetMissionData(Long id) {
        // Linear scan that returns the first mission with an equal id, or null when none matches
        // or id is null.
        for (MissionData mission : MyApp.playerData.getMission()) {
            if (mission.getId().equals(id)) {
                return mission;
            }
        }
        return null;
    }

    //计算经验升级情况 >= 0 可升级
    public static void LevelUp(boolean first) {
        //根据经验判断是否可以升级
        if (first) {
            // With first set, the exp needed for the current level is checked and spent before
            // levelling; with first false, the level rises by one with no exp check, no cost and
            // no repeat.
            int canLevelUp = BigDecimalUnit.compare(AttrsUnit.GetPlayerDataValue("经验"), AttrsUnit.GetLvExp(Integer.parseInt(MyApp.playerData.getLevel())));
            if (canLevelUp < 0) {
                return;
            }
            AttrsUnit.SetPlayerDataValue("经验", AttrsUnit.GetLvExp(Integer.parseInt(MyApp.playerData.getLevel())), Unit.ComFlag.Sub);
        }
        // 设置等级
        AttrsUnit.SetPlayerDataValue("等级", "1", Unit.ComFlag.Add);
        // 根据当前等级重置经验
        MyApp.exp.setMax(AttrsUnit.GetLvExp(Integer.parseInt(MyApp.playerData.getLevel())));
        MyApp.exp.setValue(MyApp.playerData.getExp());
        // 根据当前等级重置战机等级
        JsonArray pla = MyApp.playerData.getPla();
        PlaneAt planeAt = MyApp.daoSession.getPlaneAtDao().load(pla.get(0).getAsLong());
        PlaneAtData planeAtData = planeAt.getData().get(pla.get(1).getAsInt());
        // Plane level attributes are applied again with the true flag once the new level is
        // stored.
        AttrsUnit.SetPlaneAtLvAttrs(planeAtData.getLvAttrs(), MyApp.playerAttack, true, Unit.ComFlag.Add);
        // 判断是否超过
        int comExp = BigDecimalUnit.compare(MyApp.playerData.getExp(), MyApp.exp.getMax());
        if (comExp >= 0 && first) {
            LevelUp(true);
        }
    }

    //战机升级
    public static void PlaneAtUp() {
        // 先清空上一个升级属性
        JsonArray pla = MyApp.playerData.getPla();
        // The current level attributes are removed before pla moves, so the Add at the end does
        // not stack on top of them.
        PlaneAt planeAt = MyApp.daoSession.getPlaneAtDao().load(pla.get(0).getAsLong());
        PlaneAtData planeAtData = planeAt.getData().get(pla.get(1).getAsInt());
        // At the last index of the current PlaneAt's data, the position moves to the next key at
        // index 0; otherwise the index rises by one. With 5 entries, [2,4] becomes [3,0] and [2,2]
        // becomes [2,3].
        AttrsUnit.SetPlaneAtLvAttrs(planeAtData.getLvAttrs(), MyApp.playerAttack, false, Unit.ComFlag.Sub);
        // 获取到达的下一级
        if (pla.get(1).getAsInt() >=
                MyApp.daoSession.getPlaneAtDao().load(pla.get(0).getAsLong()).getData().size() - 1) {
            // 达到下一等
            pla.set(0, MyApp.gson.toJsonTree(pla.get(0).getAsInt() + 1));
            // Index 0 is stored as the JSON string "0"; getAsInt still reads it as 0.
            pla.set(1, MyApp.gson.toJsonTree("0"));
        } else {
            // 当前等级提升
            pla.set(1, MyApp.gson.toJsonTree(pla.get(1).getAsInt() + 1));
        }
        // 保存当前信息
        MyApp.playerData.setPla(pla);
        // 计算机甲升级加成
        AttrsUnit.SetPlaneAtUpAttrs(pla, true, true, MyApp.playerAttack);
        // 重置等级属性
        AttrsUnit.SetPlaneAtLvAttrs(MyApp.daoSession.getPlaneAtDao().load(pla.get(0).getAsLong()).getData()
                .get(pla.get(1).getAsInt()).getLvAttrs(), MyApp.playerAttack, false, Unit.ComFlag.Add);
    }

    //战机突破失败
    public static void PlaneAtDrop() {
        // The starting position [0,0] is left alone, so a drop never steps back past it.
        JsonArray pla = MyApp.playerData.getPla();
        // 初始无需处理
        if (pla.get(0).getAsInt() == 0 && pla.get(1).getAsInt() == 0) {
            return;
        }
        // 当前已达成属性进行回扣
        PlaneAtData planeAtData = MyApp.daoSession.getPlaneAtDao().load(pla.get(0).getAsLong()).getData()
                .get(pla.get(1).getAsInt());
        // Each upAttrs entry is a pair of attribute index and amount; the amount is taken off both
        // the saved data and the live playerAttack, and the index also picks the AttrsUnit.Attrs
        // name.
        JsonArray upAttrs = planeAtData.getUpAttrs();
        for (int i = 0; i < upAttrs.size(); i++) {
            JsonArray jsonArray = upAttrs.get(i).getAsJsonArray();
            AttrsUnit.SetPlayerDataValue(jsonArray.get(0).getAsInt(), jsonArray.get(1).getAsString(), Unit.ComFlag.Sub);
            AttrsUnit.SetCanComData(AttrsUnit.Attrs[jsonArray.get(0).getAsInt()], jsonArray.get(0).getAsLong(), MyApp.playerAttack, jsonArray.get(1).getAsString(), Unit.ComFlag.Sub);
        }
        // 处理回扣属性与当前战机等级属性
        AttrsUnit.SetPlaneAtLvAttrs(MyApp.daoSession.getPlaneAtDao().load(pla.get(0).getAsLong()).getData()
                .get(pla.get(1).getAsInt()).getLvAttrs(), MyApp.playerAttack, false, Unit.ComFlag.Sub);
        // 当前机甲下一级
        // 是否达到最低
        if (pla.get(1).getAsInt() == 0) {
            // 最低重置
            pla.set(0, MyApp.gson.toJsonTree(pla.get(0).getAsInt() - 1));
            // 获取上一级满级
            pla.set(1, MyApp.gson.toJsonTree(MyApp.daoSession.getPlaneAtDao().load(pla.get(0).getAsLong()).getData().size() - 1));
        } else {
            // 等级减一
            pla.set(1, MyApp.gson.toJsonTree(pla.get(1).getAsInt() - 1));
        }
        // 处理机甲状态
        MyApp.playerData.setPla(pla);
        // Stepping back from index 0 lands on the last entry of the previous key: if key 1 has 5
        // entries, [2,0] becomes [1,4], while [2,3] becomes [2,2]. The new position's level
        // attributes are then added.
        AttrsUnit.SetPlaneAtLvAttrs(MyApp.daoSession.getPlaneAtDao().load(pla.get(0).getAsLong()).getData()
                .get(pla.get(1).getAsInt()).getLvAttrs(), MyApp.playerAttack, false, Unit.ComFlag.Add);
    }

    // 离线收益
    public static void LeaveBalance(Context accountActivity) {
        // 入口为怪物
        MonsterUnit.LeaveBalance(accountActivity);
        // Called from GetPlayerData on a background thread: the monster part runs first, then each
        // remaining system, and the daily ad count check last.
        MyApp.playerData.getPlayerBody().LeaveBalance();
        MyApp.playerData.getAppa().LeaveBalance();
        MyApp.playerData.getEnvironment().LeaveBalance();
        MyApp.playerData.getVm().LeaveBalance();
        MyApp.playerData.getPlaneAt().LeaveBalance();
        initCount();
    }

    // 获得广告金币收益
    public static void GetADGoldReward(Activity activity) {
        // The amount comes from MonsterUnit.GetGold, given the player level, the plane position
        // and 1000.0; it is added to the saved gold and shown in a toast.
        String gold = MonsterUnit.GetGold(Integer.parseInt(MyApp.playerData.getLevel()),
                MyApp.playerData.getPla(), 1000.0);
        AttrsUnit.SetPlayerDataValue("金币", gold, Unit.ComFlag.Add);
        Unit.Toast(activity, Unit.SetInfoNoBr("获得：" + AttrsUnit.GetNumberShow(gold) + "金币", "金币"));
    }

    // 初始化广告观看次数
    public static void initCount() {
        @SuppressLint("SimpleDateFormat") SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // A pack count of exactly 100 is reset to 0 on every call, before the date check and
        // regardless of its result.
        if (MyApp.playerData.getAdInfo().getPackHasNum() == 100) {
            MyApp.playerData.getAdInfo().setPackHasNum(0);
        }
        // 登陆时间不为空
        if (!MyApp.playerData.getLastLoginDate().equals("")) {
            // 保存日期不一样
            try {
                // Both sides are parsed from yyyy-MM-dd text, so only the calendar day is
                // compared; a login on the same day returns without resetting the ad counts.
                if (!simpleDateFormat.parse(MyApp.playerData.getLastLoginDate())
                        .equals(simpleDateFormat.parse(simpleDateFormat.format(new Date())))) {
                    MyApp.playerData.setLastLoginDate(simpleDateFormat.format(new Date()));
                } else {
                    return;
                }
            } catch (ParseException e) {
                // An unreadable saved date is replaced with today, but the ad counts are not reset
                // on this call.
                e.printStackTrace();
                MyApp.playerData.setLastLoginDate(simpleDateFormat.format(new Date()));
                return;
            }
        } else {
            // An empty saved date counts as a new day.
            MyApp.playerData.setLastLoginDate(simpleDateFormat.format(new Date()));
        }
        // Reached only when the saved day differs from today or was empty.
        MyApp.playerData.getAdInfo().initCount();
    }

    private static void test() {
    }
}
