/*
 * Keeps an attrs and a condition JSON array, both starting empty and replaced directly by their
 * setters, and derives a duration in milliseconds from condition.
 */
package com.example.bodymnq.data;

import com.example.bodymnq.attrs.AttrsUnit;
import com.google.gson.JsonArray;

public class EnvironmentData {

    private JsonArray attrs=new JsonArray(),condition=new JsonArray();

    public JsonArray getAttrs() {
        return attrs;
    }

    public JsonArray getCondition() {
        return condition;
    }

    public void setAttrs(JsonArray attrs) {
        this.attrs=attrs;
    }

    public void setCondition(JsonArray condition) {
        this.condition=condition;
    }

    /**
     * Returns the value of the first entry whose index maps to "持续时间", times 1000 since it is
     * stored in seconds; returns 0 if nothing matches.
     */
    public long getLevelTime(){
        for (int i=0;i<condition.size();i++){
            if(AttrsUnit.Attrs[condition.get(i).getAsJsonArray().get(0).getAsInt()].equals("持续时间")){
                return condition.get(i).getAsJsonArray().get(1).getAsLong()*1000;
                //单位时间为秒
            }
        }
        return 0;
    }
}
