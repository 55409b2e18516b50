/*
 * Holds one skill: a key, a name, an md5, an int color and a list of SkillData. SkillDao maps it
 * to a table, and MyDaoMaster's upgrade drops that table and recreates it empty, so skills are
 * reloaded content rather than saved player data.
 */
package com.example.bodymnq.database;

import com.example.bodymnq.data.SkillData;

import java.util.List;

public class Skill {

    private Long id;
    private String name;
    private String md5;
    /**
     * This is a primitive, so an object made with the no-argument constructor has color 0 until it
     * is set.
     */
    private int color;
    private List<SkillData> data;

    public Skill(Long id, String name, String md5, int color, List<SkillData> data) {
        this.id = id;
        this.name = name;
        this.md5 = md5;
        this.color = color;
        this.data = data;
    }

    public Skill() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMd5() {
        return this.md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public int getColor() {
        return this.color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public List<SkillData> getData() {
        return this.data;
    }

    public void setData(List<SkillData> data) {
        this.data = data;
    }

}
