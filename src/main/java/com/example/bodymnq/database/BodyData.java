/*
 * Holds one BODY_DATA row: a Long key, an md5 string, a name and two Gson JsonArray values.
 * BodyDataDao fills it and reads it back, storing each array as a text column.
 */
package com.example.bodymnq.database;

import com.google.gson.JsonArray;

public class BodyData {

    /**
     * Null until inserted; BodyDataDao then copies the SQLite row id here.
     */
    private Long id;
    private String md5;
    private String name;
    private JsonArray attrs;// 属性
    private JsonArray condition;// 条件

    /**
     * Argument order follows the column order used by BodyDataDao.readEntity: id, md5, name,
     * attrs, condition.
     */
    public BodyData(Long id, String md5, String name, JsonArray attrs, JsonArray condition) {
        this.id = id;
        this.md5 = md5;
        this.name = name;
        this.attrs = attrs;
        this.condition = condition;
    }

    public BodyData() {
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

    public JsonArray getCondition() {
        return this.condition;
    }

    public void setCondition(JsonArray condition) {
        this.condition = condition;
    }

}
