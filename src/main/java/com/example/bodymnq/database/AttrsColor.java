/*
 * Holds one ATTRS_COLOR row: an optional Long key, a name, a color string and an int color.
 * AttrsColorDao reads and writes it through the constructor and the setters.
 */
package com.example.bodymnq.database;



public class AttrsColor {

    private Long id;
    private String name;// 属性名
    private String colorStr;// 颜色字符串
    /**
     * Primitive, so it defaults to 0 and can never be null; the DAO binds it on every write.
     */
    private int color;// 解析后的颜色

    public AttrsColor(Long id, String name, String colorStr, int color) {
        this.id = id;
        this.name = name;
        this.colorStr = colorStr;
        this.color = color;
    }

    public AttrsColor() {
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

    public String getColorStr() {
        return this.colorStr;
    }

    public void setColorStr(String colorStr) {
        this.colorStr = colorStr;
    }

    public int getColor() {
        return this.color;
    }

    public void setColor(int color) {
        this.color = color;
    }

}
