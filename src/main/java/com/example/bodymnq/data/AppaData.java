/*
 * Holds condition, attrs and create JSON arrays plus a max value, and reads durations out of them:
 * getLevelTime scans condition and getCreateTime scans create for the "持续时间" attribute. The array
 * setters pass the old and new arrays through Unit.SetData rather than assigning directly.
 */
package com.example.bodymnq.data;

import com.example.bodymnq.Unit;
import com.example.bodymnq.attrs.AttrsUnit;
import com.google.gson.JsonArray;

public class AppaData {
    private JsonArray condition=new JsonArray();
    private JsonArray attrs=new JsonArray();
    private JsonArray create=new JsonArray();
    private long max=0;

    public void setCondition(JsonArray condition) {
        this.condition=Unit.SetData(this.condition,condition);
    }

    public void setAttrs(JsonArray attrs) {
        this.attrs=Unit.SetData(this.attrs,attrs);
    }

    public void setCreate(JsonArray create) {
        this.create=Unit.SetData(this.create,create);
    }

    public JsonArray getCondition() {
        return condition;
    }

    public JsonArray getAttrs() {
        return attrs;
    }

    public JsonArray getCreate() {
        return create;
    }

    public void setMax(long max) {
        this.max = max;
    }

    public long getMax() {
        return max;
    }

    /**
     * Each entry is read as [index into AttrsUnit.Attrs, value in seconds], and the first match
     * wins, so [k, 30] gives 30000 ms; 0 means no entry matched or the array was empty.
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

    /**
     * Same lookup as getLevelTime, applied to create instead of condition.
     */
    public long getCreateTime(){
        for (int i=0;i<create.size();i++){
            if(AttrsUnit.Attrs[create.get(i).getAsJsonArray().get(0).getAsInt()].equals("持续时间")){
                return create.get(i).getAsJsonArray().get(1).getAsLong()*1000;
                //单位时间为秒
            }
        }
        return 0;
    }
}
