/*
 * Holds one row of the EFFECT table as a mutable object. EffectDao fills it through the
 * five-argument constructor or the setters, and reads it back through the getters when binding
 * insert and update statements.
 */
package com.example.bodymnq.database;



public class Effect {

    /**
     * Boxed so it can be null before insert. EffectDao.hasKey treats null as no key, and
     * updateKeyAfterInsert fills it with the new row id.
     */
    private Long id;
    private String md5;
    private String name;
    private String alias;// 别名
    private String explain;// 说明

    public Effect(Long id, String md5, String name, String alias, String explain) {
        this.id = id;
        this.md5 = md5;
        this.name = name;
        this.alias = alias;
        this.explain = explain;
    }

    public Effect() {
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

    public String getAlias() {
        return this.alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getExplain() {
        return this.explain;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

}
