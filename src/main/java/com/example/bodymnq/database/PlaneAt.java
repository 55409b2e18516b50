/*
 * Holds one row of the PLANE_AT table: a key, an md5 string and a list of PlaneAtData, one element
 * per stage according to the field note. PlaneAtDao maps it to columns, and MyDaoMaster's upgrade
 * recreates that table empty.
 */
package com.example.bodymnq.database;

import com.example.bodymnq.data.PlaneAtData;

import java.util.List;

public class PlaneAt {

    private Long id;
    private String md5;
    private List<PlaneAtData> data;// 每阶数据

    public PlaneAt(Long id, String md5, List<PlaneAtData> data) {
        this.id = id;
        this.md5 = md5;
        this.data = data;
    }

    public PlaneAt() {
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

    public List<PlaneAtData> getData() {
        return this.data;
    }

    public void setData(List<PlaneAtData> data) {
        this.data = data;
    }

}
