/*
 * Holds one MONSTER row as a mutable bean: a Long id, md5 and name strings, six JsonArray lists
 * (attrs, drop, skill, lv, mission, planeAt), an int max and a boolean isBoss. MonsterDao builds
 * instances from cursor rows through the full constructor, refills them through the setters and
 * reads them through the getters when binding statements.
 */
package com.example.bodymnq.database;

import com.google.gson.JsonArray;

public class Monster {

    /**
     * May be null. MonsterDao.updateKeyAfterInsert writes the new row id here after an insert, and
     * hasKey is false while it is null.
     */
    private Long id;
    private String md5;
    private String name;
    private JsonArray attrs;// 属性
    private JsonArray drop;// 掉落
    private JsonArray skill;// 技能
    private JsonArray lv;// 等级范围
    /**
     * A primitive, so it is never null; it is 0 after the no-argument constructor and is always
     * bound to the NOT NULL MAX column.
     */
    private int max;
    private JsonArray mission;// 任务
    /**
     * Stored as 1 or 0 in the NOT NULL IS_BOSS column, and false after the no-argument
     * constructor.
     */
    private boolean isBoss;
    private JsonArray planeAt;// 境界

    /**
     * Parameter order follows cursor columns 0 to 10 as MonsterDao.readEntity passes them, with
     * max at position 7 and isBoss at 9.
     */
    public Monster(Long id, String md5, String name, JsonArray attrs, JsonArray drop, JsonArray skill, JsonArray lv, int max, JsonArray mission, boolean isBoss, JsonArray planeAt) {
        this.id = id;
        this.md5 = md5;
        this.name = name;
        this.attrs = attrs;
        this.drop = drop;
        this.skill = skill;
        this.lv = lv;
        this.max = max;
        this.mission = mission;
        this.isBoss = isBoss;
        this.planeAt = planeAt;
    }

    /**
     * Object fields start null, max starts at 0 and isBoss at false.
     */
    public Monster() {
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

    public JsonArray getAttrs() {
        return this.attrs;
    }

    public void setAttrs(JsonArray attrs) {
        this.attrs = attrs;
    }

    public JsonArray getDrop() {
        return this.drop;
    }

    public void setDrop(JsonArray drop) {
        this.drop = drop;
    }

    public JsonArray getSkill() {
        return this.skill;
    }

    public void setSkill(JsonArray skill) {
        this.skill = skill;
    }

    public JsonArray getLv() {
        return this.lv;
    }

    public void setLv(JsonArray lv) {
        this.lv = lv;
    }

    public int getMax() {
        return this.max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public JsonArray getMission() {
        return this.mission;
    }

    public void setMission(JsonArray mission) {
        this.mission = mission;
    }

    public boolean getIsBoss() {
        return this.isBoss;
    }

    public void setIsBoss(boolean isBoss) {
        this.isBoss = isBoss;
    }

    public JsonArray getPlaneAt() {
        return this.planeAt;
    }

    public void setPlaneAt(JsonArray planeAt) {
        this.planeAt = planeAt;
    }

}
