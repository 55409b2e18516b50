/*
 * Looks up a map's entry requirements and gather value by map id through MyApp.daoSession. The two
 * requirement getters scan the map's condition rows, each [attribute index, value]. They return
 * the first matching level value or the formatted plane text, or an empty string when the map has
 * no such row.
 */
package com.example.bodymnq.player;

import com.example.bodymnq.MyApp;
import com.example.bodymnq.attrs.AttrsUnit;
import com.google.gson.JsonArray;

public class MapUnit
{
    //获取地图等级要求
    public static String GetMapLevelStr(Long mapId)
    {
        JsonArray condition = MyApp.daoSession.getMapInfoDao().load(mapId).getCondition();
        for (int i = 0; i < condition.size(); i++)
        {
            JsonArray x = condition.get(i).getAsJsonArray();
            // Element 0 of each row picks the attribute name from AttrsUnit.Attrs, so an index
            // outside that array throws.
            String attrs = AttrsUnit.Attrs[x.get(0).getAsInt()];
            if (attrs.equals("等级")) return x.get(1).getAsString();
        }
        return "";
    }
    //获取地图境界要求
    public static String GetMapPlaneAtStr(Long mapId)
    {
        JsonArray condition = MyApp.daoSession.getMapInfoDao().load(mapId).getCondition();
        for (int i = 0; i < condition.size(); i++)
        {
            JsonArray x = condition.get(i).getAsJsonArray();
            String attrs = AttrsUnit.Attrs[x.get(0).getAsInt()];
            if (attrs.equals("境界")) return AttrsUnit.GetPlaneAtStr(x.get(1).getAsJsonArray());
        }
        return "";
    }
    public static String GetMapGather(Long mapId)
    {
        return MyApp.daoSession.getMapInfoDao().load(mapId).getGather();
    }
}
