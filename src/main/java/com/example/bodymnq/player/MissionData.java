/*
 * Holds one accepted mission's per-condition progress as a JsonArray of decimal strings, with the
 * mission id and acquire date set together by setData. Limits, name and explanation are not stored
 * here. Each call reloads the mission template by id, and the limit for a condition index is
 * element 3 of that condition row.
 */
package com.example.bodymnq.player;

import com.example.bodymnq.BigDecimalUnit;
import com.example.bodymnq.MyApp;
import com.example.bodymnq.Unit;
import com.google.gson.JsonArray;

import java.util.Date;

public class MissionData
{
    private Long id;
    private JsonArray progress;
    private Date getTime;

    public void setData(Long id,JsonArray progress,Date date)
    {
        this.id = id;
        this.progress = progress;
        this.getTime = date;
    }

    public Long getId(){return this.id;}
    public JsonArray getProgress(){return progress;}
    public Date getGetTime(){return getTime;}

    public void addProgress(String add,int index)
    {
        String a = BigDecimalUnit.add10(add,progress.get(index).getAsString());
        // Progress is capped at the limit, e.g. 8 plus 5 against a limit of 10 stores 10, and
        // isMax then holds.
        if (BigDecimalUnit.compare(a, getSourceProgress(index)) > 0) a = getSourceProgress(index);
        progress.set(index,Unit.ToJsonElement(a));
    }
    //是否到达最大值
    public boolean isMax(int index)
    {
        return BigDecimalUnit.compare(progress.get(index).getAsString(),getSourceProgress(index)) >= 0;
    }
    //获取剩余    最小返回0
    public String getSurplusProgress(int index)
    {
        // The remainder is limit minus progress, floored at 0 in case stored progress exceeds a
        // lowered limit.
        String a = BigDecimalUnit.sub(getSourceProgress(index),progress.get(index).getAsString());
        if (BigDecimalUnit.compare(a, "0") < 0)return  "0";
        return a;
    }
    //获取最大值
    public String getSourceProgress(int index)
    {
        return MyApp.daoSession.getMissionDao().load(id).getCondition().get(index).getAsJsonArray().get(3).getAsString();
    }
    public String name()
    {
        // Turns each stored backslash-n pair of characters into a real line break.
        return MyApp.daoSession.getMissionDao().load(id).getName().replace("\\n","\n");
    }
    public String explain()
    {
        return MyApp.daoSession.getMissionDao().load(id).getExplain().replace("\\n","\n");
    }
}
