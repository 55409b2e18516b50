/*
 * Holds an explain text defaulting to "-" and condition, attrs and price JSON arrays that start
 * empty and are replaced directly by setters, and derives a duration from condition.
 */
package com.example.bodymnq.data;

import com.example.bodymnq.attrs.AttrsUnit;
import com.google.gson.JsonArray;

public class VendingMachineData {
    private String explain="-";
    private JsonArray condition=new JsonArray();
    private JsonArray attrs=new JsonArray();
    private JsonArray price=new JsonArray();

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

    public void setExplain(String explain) {
        this.explain=explain;
    }

    public void setPrice(JsonArray price) {
        this.price=price;
    }

    public String getExplain() {
        return explain;
    }

    public JsonArray getPrice() {
        return price;
    }

    /**
     * Finds the first condition entry whose index names "持续时间" in AttrsUnit.Attrs and returns its
     * seconds value times 1000; each index must lie within Attrs, and 0 is returned when nothing
     * matches.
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
