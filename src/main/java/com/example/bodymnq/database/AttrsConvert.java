/*
 * Holds one ATTRS_CONVERT row: a Long key, an md5 string and a Gson JsonArray, which
 * AttrsConvertDao stores as text.
 */
package com.example.bodymnq.database;

import com.google.gson.JsonArray;

public class AttrsConvert {

    /**
     * Stays null for a new object; AttrsConvertDao sets it to the row id after insert.
     */
    private Long id;
    private String md5;
    private JsonArray data;

    public AttrsConvert(Long id, String md5, JsonArray data) {
        this.id = id;
        this.md5 = md5;
        this.data = data;
    }

    public AttrsConvert() {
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

    public JsonArray getData() {
        return this.data;
    }

    public void setData(JsonArray data) {
        this.data = data;
    }

}
