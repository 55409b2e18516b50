/*
 * Holds one suit: a key, an md5, a name and a JsonArray of suit attributes. SuitDao stores the
 * array through a converter, and MyDaoMaster's upgrade drops the SUIT table and recreates it
 * empty, so suits are reloaded content.
 */
package com.example.bodymnq.database;

import com.google.gson.JsonArray;

public class Suit {

    private Long id;
    private String md5;
    private String name;
    private JsonArray data;// 套装属性

    public Suit(Long id, String md5, String name, JsonArray data) {
        this.id = id;
        this.md5 = md5;
        this.name = name;
        this.data = data;
    }

    public Suit() {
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

}
