/*
 * Keeps the player's running totals, reached through MyApp.playerData.getPlayerStatistics().
 * PlayerUnit reads and bumps them by name through reflection, building "get" plus a name and "Add"
 * plus a name from the entries of name. Most totals are decimal strings changed only through
 * BigDecimalUnit. Kill speed, game time and ad views are Java primitives. Equipment and monster
 * kill totals are JsonArrays of per-slot counts, sized in the constructor, so any index given to
 * AddEquipmentGet or AddMonsterKill must fall inside that size.
 */
package com.example.bodymnq.player;

import com.example.bodymnq.BigDecimalUnit;
import com.example.bodymnq.MyApp;
import com.example.bodymnq.attrs.AttrsUnit;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

public class PlayerStatistics {
    /**
     * Every entry matches a getter and an Add method below, and nameStr holds its display label at
     * the same index, so the two arrays must keep the same length and order.
     */
    public static String[] name = {"Gold", "GoldUse", "Exp", "Mission", "EquipmentGet"
            , "GoodsGet", "Death", "MonsterKill", "BossKill", "CriticalHit"
            , "KillSpeed", "GameTime", "AdTime", "EvaTime"};
    public static String[] nameStr = {"获得金币数", "消耗金币数", "经验获得数"
            , "任务完成数", "获得装备数", "获得道具数"
            , "死亡次数", "怪物击杀总量", "Boss击杀数"
            , "暴击次数", "怪物击杀速度", "游戏时长"
            , "广告观看次数", "闪避次数"};
    //金币总获得数
    private String gold = "0";
    //金币总消耗数
    private String goldUse = "0";
    //经验总获得数
    private String exp = "0";
    //任务完成总数
    private String mission = "0";
    //装备获得总数
    private JsonArray equipmentGet;
    //道具获得总数
    private String goodsGet = "0";
    //死亡次数
    private String death = "0";
    //普通怪物击杀总量
    private JsonArray monsterKill;
    //Boss击杀总数量
    private String bossKill = "0";
    //暴击次数
    private String criticalHit = "0";
    //杀怪速度
    private long killSpeed = -1;
    //游戏时长
    private long gameTime = 0;
    //广告观看次数
    private int adTime = 0;
    //闪避次数
    private String evaTime = "0";

    /**
     * Slot counts follow the AttrsUnit tables: one string "0" per EquipmentStrengthStr entry, and
     * one fewer slot than MonsterStrengthStr has, so a monster table of 5 entries gives 4 kill
     * slots.
     */
    public PlayerStatistics() {
        equipmentGet = new JsonArray();
        //装备获取初始化
        for (int i = 0; i < AttrsUnit.EquipmentStrengthStr.length; i++) {
            equipmentGet.add("0");
        }
        //怪物击杀数量初始化
        monsterKill = new JsonArray();
        for (int i = 0; i < AttrsUnit.MonsterStrengthStr.length - 1; i++) {
            monsterKill.add("0");
        }
    }


    public JsonArray getEquipmentGet() {
        return equipmentGet;
    }

    public JsonArray getMonsterKill() {
        return monsterKill;
    }

    public String getBossKill() {
        return bossKill;
    }

    public String getCriticalHit() {
        return criticalHit;
    }

    public String getDeath() {
        return death;
    }

    public String getExp() {
        return exp;
    }

    public String getGold() {
        return gold;
    }

    public String getGoldUse() {
        return goldUse;
    }

    public String getGoodsGet() {
        return goodsGet;
    }

    public String getMission() {
        return mission;
    }

    public long getKillSpeed() {
        return killSpeed;
    }

    public long getGameTime() {
        return gameTime;
    }

    public int getAdTime() {
        return adTime;
    }

    public String getEvaTime() {
        return evaTime;
    }

    public void setMission(String mission) {
        this.mission = mission;
    }

    public void setEvaTime(String evaTime) {
        this.evaTime = evaTime;
    }

    public void setAdTime(int adTime) {
        this.adTime = adTime;
    }

    public void setBossKill(String bossKill) {
        this.bossKill = bossKill;
    }

    public void setCriticalHit(String criticalHit) {
        this.criticalHit = criticalHit;
    }

    public void setDeath(String death) {
        this.death = death;
    }

    public void setExp(String exp) {
        this.exp = exp;
    }

    public void setEquipmentGet(JsonArray equipmentGet) {
        this.equipmentGet = equipmentGet;
    }

    public void setGameTime(long gameTime) {
        this.gameTime = gameTime;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public void setGoldUse(String goldUse) {
        this.goldUse = goldUse;
    }

    public void setGoodsGet(String goodsGet) {
        this.goodsGet = goodsGet;
    }

    public void setKillSpeed(long killSpeed) {
        this.killSpeed = killSpeed;
    }

    public void setMonsterKill(JsonArray monsterKill) {
        this.monsterKill = monsterKill;
    }

    /**
     * Totals are combined through BigDecimalUnit rather than Java arithmetic, so the amount
     * arrives as decimal text; PlayerUnit.SetPlayerStatistics turns a numeric argument into that
     * String through a Gson round trip before calling.
     */
    public void AddGold(String data) {
        gold = BigDecimalUnit.add10(data, gold);
    }

    public void AddGoldUse(String data) {
        goldUse = BigDecimalUnit.add10(data, goldUse);
    }

    public void AddExp(String data) {
        exp = BigDecimalUnit.add10(data, exp);
    }

    /**
     * Reads the slot as text, adds one and stores the result parsed back by Gson, so a slot that
     * starts as the string "0" becomes the JSON number 1; getAsString reads both forms, and an
     * index outside the array throws from JsonArray.get.
     */
    public void AddEquipmentGet(int index) {
        String data = equipmentGet.get(index).getAsString();
        data = BigDecimalUnit.add10(data, "1");
        equipmentGet.set(index, MyApp.gson.fromJson(data, JsonElement.class));
    }

    public void AddGoodsGet(String data) {
        goodsGet = BigDecimalUnit.add10(data, goodsGet);
    }

    public void AddDeath() {
        death = BigDecimalUnit.add(death, "1");
    }

    /**
     * Same read, add one, store cycle as AddEquipmentGet, applied to one monster kill slot.
     */
    public void AddMonsterKill(int index) {
        String data = monsterKill.get(index).getAsString();
        data = BigDecimalUnit.add("1", data);
        monsterKill.set(index, MyApp.gson.fromJson(data, JsonElement.class));
    }

    public void AddCriticalHit() {
        criticalHit = BigDecimalUnit.add(criticalHit, "1");
    }

    public void AddMission() {
        mission = BigDecimalUnit.add(mission, "1");
    }

    public void AddBossKill() {
        bossKill = BigDecimalUnit.add("1", bossKill);
    }

    /**
     * Game time accumulates, so 3000 then 2000 leave 5000, whereas AddKillSpeed below replaces the
     * stored value with the one given.
     */
    public void AddGameTime(long gameTime) {
        this.gameTime += gameTime;
    }

    public void AddKillSpeed(long killSpeed) {
        this.killSpeed = killSpeed;
    }

    public void AddAdTime() {
        adTime++;
    }

    public void AddEvaTime() {
        evaTime = BigDecimalUnit.add("1", evaTime);
    }
}
