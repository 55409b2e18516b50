/*
 * Holds one MISSION row as a mutable bean with a Long id, md5 and name strings, three JsonArray
 * lists (map, condition, reap) and an explain string. MissionDao creates instances from cursor
 * rows and reads them back through the getters when binding statements.
 */
package com.example.bodymnq.database;

import com.google.gson.JsonArray;

public class Mission {

    /**
     * May be null. MissionDao.updateKeyAfterInsert sets it to the new row id after an insert.
     */
    private Long id;
    private String md5;
    private String name;
    private JsonArray map;// 地图
    private JsonArray condition;// 条件
    private JsonArray reap;// 奖励
    private String explain;// 说明

    /**
     * The argument order follows cursor columns 0 to 6 as MissionDao.readEntity supplies them, so
     * the two must change together.
     */
    public Mission(Long id, String md5, String name, JsonArray map, JsonArray condition, JsonArray reap, String explain) {
        this.id = id;
        this.md5 = md5;
        this.name = name;
        this.map = map;
        this.condition = condition;
        this.reap = reap;
        this.explain = explain;
    }

    public Mission() {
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

    public JsonArray getMap() {
        return this.map;
    }

    public void setMap(JsonArray map) {
        this.map = map;
    }

    public JsonArray getCondition() {
        return this.condition;
    }

    public void setCondition(JsonArray condition) {
        this.condition = condition;
    }

    public JsonArray getReap() {
        return this.reap;
    }

    public void setReap(JsonArray reap) {
        this.reap = reap;
    }

    public String getExplain() {
        return this.explain;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

}
