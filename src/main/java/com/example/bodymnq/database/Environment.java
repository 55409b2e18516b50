/*
 * Holds one row of the ENVIRONMENT table. EnvironmentDao reads and writes it through the
 * constructor, getters and setters, and stores the data list in a single TEXT column through a
 * converter.
 */
package com.example.bodymnq.database;

import com.example.bodymnq.data.EnvironmentData;

import java.util.List;

public class Environment {

    /**
     * Null until the row is inserted; EnvironmentDao then fills it with the new row id.
     */
    private Long id;
    private String md5;
    private String name;
    private List<EnvironmentData> data;// 每级数据

    public Environment(Long id, String md5, String name, List<EnvironmentData> data) {
        this.id = id;
        this.md5 = md5;
        this.name = name;
        this.data = data;
    }

    public Environment() {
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

    public List<EnvironmentData> getData() {
        return this.data;
    }

    public void setData(List<EnvironmentData> data) {
        this.data = data;
    }

}
