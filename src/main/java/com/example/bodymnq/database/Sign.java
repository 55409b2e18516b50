/*
 * Holds one sign-in entry: an id noted as the date minus one, a has flag marking the day as
 * signed, and a JsonArray of rewards. MyDaoMaster's upgrade keeps this table and its has values.
 */
package com.example.bodymnq.database;

import com.google.gson.JsonArray;

public class Sign {

    private Long id;// 日期-1
    private boolean has;// 已签到
    private JsonArray data;// 奖励

    public Sign(Long id, boolean has, JsonArray data) {
        this.id = id;
        this.has = has;
        this.data = data;
    }

    public Sign() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public boolean getHas() {
        return this.has;
    }

    public void setHas(boolean has) {
        this.has = has;
    }

    public JsonArray getData() {
        return this.data;
    }

    public void setData(JsonArray data) {
        this.data = data;
    }

}
