/*
 * Holds one synthesis recipe: a key, a JsonArray of materials called condition, and an int type.
 * SynthesisDao stores it, and MyDaoMaster's upgrade recreates that table empty.
 */
package com.example.bodymnq.database;

import com.google.gson.JsonArray;

public class Synthesis {

    private Long id;
    private JsonArray condition;// 材料
    /**
     * This is a primitive, so it defaults to 0 and is never null, which fits its NOT NULL column.
     */
    private int type;// 合成类型

    public Synthesis(Long id, JsonArray condition, int type) {
        this.id = id;
        this.condition = condition;
        this.type = type;
    }

    public Synthesis() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public JsonArray getCondition() {
        return this.condition;
    }

    public void setCondition(JsonArray condition) {
        this.condition = condition;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

}
