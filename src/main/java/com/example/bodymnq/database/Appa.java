/*
 * Plain holder for one row of the APPA table: a Long key, an md5 string, a name and a list of
 * AppaData. AppaDao fills it through the all-args constructor and the setters, and reads it back
 * through the getters.
 */
package com.example.bodymnq.database;

import com.example.bodymnq.data.AppaData;

import java.util.List;

public class Appa {

    /**
     * Null until the row is inserted; AppaDao then writes the SQLite row id here.
     */
    private Long id;
    private String md5;
    private String name;
    private List<AppaData> data;// 每级数据

    public Appa(Long id, String md5, String name, List<AppaData> data) {
        this.id = id;
        this.md5 = md5;
        this.name = name;
        this.data = data;
    }

    public Appa() {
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

    public List<AppaData> getData() {
        return this.data;
    }

    public void setData(List<AppaData> data) {
        this.data = data;
    }

}
