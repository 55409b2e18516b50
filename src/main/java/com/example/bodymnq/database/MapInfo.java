/*
 * Holds one MAP_INFO row as a mutable bean with a Long id, md5 and name strings, four JsonArray
 * lists (monster, condition, npc, mission) and a gather string. MapInfoDao builds instances
 * through the full constructor when reading a cursor row, refills them through the setters, and
 * reads them through the getters when binding a statement.
 */
package com.example.bodymnq.database;

import com.google.gson.JsonArray;

public class MapInfo {

    /**
     * May be null. MapInfoDao.updateKeyAfterInsert writes the new row id here after an insert, and
     * MapInfoDao.hasKey returns false while it is null.
     */
    private Long id;
    private String md5;
    private String name;
    private JsonArray monster;// 怪物
    private JsonArray condition;// 条件
    private JsonArray npc;
    private JsonArray mission;// 任务
    private String gather;// 采集

    /**
     * The parameter order matches cursor columns 0 to 7 as MapInfoDao.readEntity passes them, so
     * reordering the parameters here means changing that call as well.
     */
    public MapInfo(Long id, String md5, String name, JsonArray monster, JsonArray condition, JsonArray npc, JsonArray mission, String gather) {
        this.id = id;
        this.md5 = md5;
        this.name = name;
        this.monster = monster;
        this.condition = condition;
        this.npc = npc;
        this.mission = mission;
        this.gather = gather;
    }

    /**
     * Leaves every field null until the setters fill it in.
     */
    public MapInfo() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMd5() {
        return this.md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public JsonArray getMonster() {
        return this.monster;
    }

    public void setMonster(JsonArray monster) {
        this.monster = monster;
    }

    public JsonArray getCondition() {
        return this.condition;
    }

    public void setCondition(JsonArray condition) {
        this.condition = condition;
    }

    public JsonArray getNpc() {
        return this.npc;
    }

    public void setNpc(JsonArray npc) {
        this.npc = npc;
    }

    public JsonArray getMission() {
        return this.mission;
    }

    public void setMission(JsonArray mission) {
        this.mission = mission;
    }

    public String getGather() {
        return this.gather;
    }

    public void setGather(String gather) {
        this.gather = gather;
    }

}
