/*
 * Holds one text entry: a key, an md5, a name and a content string noted as the Chinese text.
 * TextDao stores every field as plain TEXT with no converter, and MyDaoMaster's upgrade drops that
 * table and recreates it empty.
 */
package com.example.bodymnq.database;



public class Text {

    private Long id;
    private String md5;
    private String name;
    private String content;// 内容(cn)

    public Text(Long id, String md5, String name, String content) {
        this.id = id;
        this.md5 = md5;
        this.name = name;
        this.content = content;
    }

    public Text() {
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

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

}
