/*
 * Describes one skill level: the condition array that SkillSaveData.LevelUp checks before moving
 * to this level, a continued array, a cooling value and the explain text that
 * SkillSaveData.getExplain shows for the current level.
 */
package com.example.bodymnq.data;

import com.google.gson.JsonArray;

public class SkillData {
    private JsonArray condition, continued;
    private float cooling;
    private String explain;

    public JsonArray getCondition() {
        return condition;
    }

    public float getCooling() {
        return cooling;
    }

    public JsonArray getContinued() {
        return continued;
    }

    public String getExplain() {
        return explain;
    }

    public void setCondition(JsonArray condition) {
        this.condition = condition;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public void setContinued(JsonArray continued) {
        this.continued = continued;
    }

    public void setCooling(float cooling) {
        this.cooling = cooling;
    }
}
