/*
 * Holds one row of the EQUIPMENT table. EquipmentDao stores the two JsonArray fields, base and
 * condition, as text through converters. It stores the two Long fields as nullable integers and
 * type as a required integer column.
 */
package com.example.bodymnq.database;

import com.google.gson.JsonArray;

public class Equipment {

    /**
     * Null before insert; EquipmentDao sets it to the new row id.
     */
    private Long id;
    private String md5;
    private String name;
    private String suitName;// 套装名
    /**
     * Kept as a Gson JsonArray in memory; EquipmentDao converts it to text for the BASE column.
     */
    private JsonArray base;// 基础属性
    /**
     * Boxed, so it may be null; EquipmentDao then stores NULL in SUIT_ID.
     */
    private Long suitId;// 套装id
    private JsonArray condition;// 条件
    private String explain;// 说明
    /**
     * A primitive, so it is never null and is 0 after the no-argument constructor until set; the
     * TYPE column is NOT NULL to match.
     */
    private int type;// 装备类型

    public Equipment(Long id, String md5, String name, String suitName, JsonArray base, Long suitId, JsonArray condition, String explain, int type) {
        this.id = id;
        this.md5 = md5;
        this.name = name;
        this.suitName = suitName;
        this.base = base;
        this.suitId = suitId;
        this.condition = condition;
        this.explain = explain;
        this.type = type;
    }

    public Equipment() {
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

    public String getSuitName() {
        return this.suitName;
    }

    public void setSuitName(String suitName) {
        this.suitName = suitName;
    }

    public JsonArray getBase() {
        return this.base;
    }

    public void setBase(JsonArray base) {
        this.base = base;
    }

    public Long getSuitId() {
        return this.suitId;
    }

    public void setSuitId(Long suitId) {
        this.suitId = suitId;
    }

    public JsonArray getCondition() {
        return this.condition;
    }

    public void setCondition(JsonArray condition) {
        this.condition = condition;
    }

    public String getExplain() {
        return this.explain;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

}
