package com.example.bodymnq.database;

import com.google.gson.JsonArray;

import org.greenrobot.greendao.annotation.Convert;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class Slot {
    @Id
    private Long id;
    @Convert(converter = PropertyConvert.ToJsonArray.class, columnType = String.class)
    private JsonArray base;// 基础属性
    @Convert(converter = PropertyConvert.ToJsonArray.class, columnType = String.class)
    private JsonArray add;// 加成属性
    @Convert(converter = PropertyConvert.ToJsonArray.class, columnType = String.class)
    private JsonArray condition;// 条件
    @Convert(converter = PropertyConvert.ToJsonArray.class, columnType = String.class)
    private JsonArray pro;// 属性
    private String md5;

    @Generated(hash = 1151741045)
    public Slot(Long id, JsonArray base, JsonArray add, JsonArray condition,
                JsonArray pro, String md5) {
        this.id = id;
        this.base = base;
        this.add = add;
        this.condition = condition;
        this.pro = pro;
        this.md5 = md5;
    }

    @Generated(hash = 538654166)
    public Slot() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public JsonArray getBase() {
        return this.base;
    }

    public void setBase(JsonArray base) {
        this.base = base;
    }

    public JsonArray getAdd() {
        return this.add;
    }

    public void setAdd(JsonArray add) {
        this.add = add;
    }

    public JsonArray getCondition() {
        return this.condition;
    }

    public void setCondition(JsonArray condition) {
        this.condition = condition;
    }

    public JsonArray getPro() {
        return this.pro;
    }

    public void setPro(JsonArray pro) {
        this.pro = pro;
    }

    public String getMd5() {
        return this.md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

}
