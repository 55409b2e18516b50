/*
 * Holds one row of the GOODS table. GoodsDao keeps data and condition as Gson JsonArray values in
 * memory and converts each to text for its own column. type is a primitive stored in a NOT NULL
 * integer column.
 */
package com.example.bodymnq.database;

import com.google.gson.JsonArray;

public class Goods {

    /**
     * Null until inserted; GoodsDao then fills it with the new row id.
     */
    private Long id;
    private String md5;
    private String name;
    /**
     * Stored by GoodsDao as text in the DATA column.
     */
    private JsonArray data;// 效果
    private JsonArray condition;// 条件
    private String explain;// 说明
    /**
     * Never null; it is 0 after the no-argument constructor until set.
     */
    private int type;// 物品类型

    public Goods(Long id, String md5, String name, JsonArray data, JsonArray condition, String explain, int type) {
        this.id = id;
        this.md5 = md5;
        this.name = name;
        this.data = data;
        this.condition = condition;
        this.explain = explain;
        this.type = type;
    }

    public Goods() {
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

    public JsonArray getData() {
        return this.data;
    }

    public void setData(JsonArray data) {
        this.data = data;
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
