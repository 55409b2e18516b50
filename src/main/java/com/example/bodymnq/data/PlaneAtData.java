/*
 * Plain holder for a name and three JSON arrays (condition, lvAttrs, upAttrs) with no logic;
 * unlike the other data classes its fields start null, so each getter returns null until the
 * matching setter runs.
 */
package com.example.bodymnq.data;

import com.google.gson.JsonArray;

public class PlaneAtData {
    private String name;
    private JsonArray condition, lvAttrs, upAttrs;

    public JsonArray getCondition() {
        return condition;
    }

    public JsonArray getLvAttrs() {
        return lvAttrs;
    }

    public JsonArray getUpAttrs() {
        return upAttrs;
    }

    public String getName() {
        return name;
    }

    public void setCondition(JsonArray condition) {
        this.condition = condition;
    }

    public void setLvAttrs(JsonArray lvAttrs) {
        this.lvAttrs = lvAttrs;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUpAttrs(JsonArray upAttrs) {
        this.upAttrs = upAttrs;
    }
}
