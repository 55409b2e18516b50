/*
 * Keeps the player's mission list in step with game events. Add starts a mission with one zero
 * progress entry per condition of its table row. AddProgress and the AutoHand methods raise that
 * progress when gold, monsters or items come in, and the AutoHand methods also consume what they
 * hand over. Finish checks every condition, applies the condition costs and rewards, drops the
 * mission and then prunes quest goods that no remaining mission names. Mission definitions are
 * reloaded from the DAO by id on each use, while progress, pack and settings live in
 * MyApp.playerData, which every method reads and writes.
 */
package com.example.bodymnq.player;

import com.example.bodymnq.BigDecimalUnit;
import com.example.bodymnq.MyApp;
import com.example.bodymnq.Unit;
import com.example.bodymnq.attrs.AttrsUnit;
import com.example.bodymnq.database.Goods;
import com.example.bodymnq.database.Mission;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Mission progress and rewards for the player's mission list. Missions are finished from several
 * entry points, and finishing removes a mission from that list, so loops over it collect first,
 * restart or walk a copy.
 */
public class MissionUnit {
    /**
     * Returns at once if the id is already listed, so a mission never appears twice. Otherwise the
     * progress array gets one 0 per condition of the mission row; for example, three conditions
     * give [0,0,0], and the start time is now.
     */
    public static void Add(Long id)
    {
        for (MissionData missionData : MyApp.playerData.getMission())
        {
            if (missionData.getId().equals(id))
                return;
        }
        MissionData missionData = new MissionData();
        JsonArray c = new JsonArray();
        Mission mission = MyApp.daoSession.getMissionDao().load(id);
        for (int i = 0; i < mission.getCondition().size(); i++)
            c.add(0);
        missionData.setData(id, c, new Date());
        MyApp.playerData.getMission().add(missionData);
    }

    /**
     * Adds num to matching conditions of every active mission, then finishes the missions that
     * were maxed. Monster conditions expect param[0] to be a JSON object with "id" and "sh"
     * fields, and item conditions expect param[0] to hold the item id as a number.
     */
    public static void AddProgress(String num, Long cId, JsonElement... param)
    {
        //param-不同ID执行的逻辑
        List<MissionData> toFinish = new ArrayList<>();
        list:for (int i=0; i<MyApp.playerData.getMission().size(); i++)
        {
            MissionData missionData = MyApp.playerData.getMission().get(i);
            // The definition is reloaded for each entry. An empty map list lets the mission
            // progress on any map; otherwise the player's last map id must appear in that list.
            Mission mission = MyApp.daoSession.getMissionDao().load(missionData.getId());
            //地图检测
            if (mission.getMap().size() > 0)
            {
                boolean ok = false;
                for (int j = 0; j < mission.getMap().size(); j++)
                    if (mission.getMap().get(j).getAsLong() == MyApp.playerData.getLastMap())
                    {
                        ok = true;
                        break;
                    }
                if (!ok)
                    continue list;
            }
            //加进度
            JsonArray condition = mission.getCondition();
            for (int j=0; j<condition.size(); j++)
            {
                JsonArray c = condition.get(j).getAsJsonArray();
                // A condition matches only when its type index equals cId. Both names below are
                // looked up in Attrs by that same index.
                if (cId.equals(c.get(0).getAsLong()))
                {
                    String c0 = AttrsUnit.Attrs[c.get(0).getAsInt()];
                    String c1 = AttrsUnit.Attrs[Integer.parseInt(cId+"")];
                    // A failed filter uses continue, which moves on to the next condition j
                    // without adding progress. A type with no case here gains progress
                    // unconditionally.
                    switch (c1)
                    {
                        case "金币": {
                            if (!c0.equals("获得金币")) continue;
                            break;
                        }
                        case "怪物":{
                            if (!c0.equals("怪物")) continue;
                            // Element 1 is the target monster id, where 0 accepts any monster.
                            // Element 2 is either "-1" for no limit or a JSON [min,max] string
                            // checked inclusively against "sh"; for example, "[10,20]" accepts sh
                            // 15 and rejects 21.
                            int tid = c.get(1).getAsInt();
                            String shRange = c.get(2).getAsString();
                            JsonObject vo = param[0].getAsJsonObject();
                            if (tid != 0 && vo.get("id").getAsLong() != Long.parseLong(tid+""))
                                continue;
                            if (!shRange.equals("-1"))
                            {
                                JsonArray range = MyApp.gson.fromJson(shRange, JsonArray.class);
                                if (range.get(0).getAsInt() > vo.get("sh").getAsInt() || range.get(1).getAsInt() < vo.get("sh").getAsInt())
                                    continue;
                            }
                            break;
                        }
                        case "道具":{
                            if (!c0.equals("任务") && !c0.equals("获得道具")) continue;
                            if (c.get(1).getAsLong() != param[0].getAsLong())
                                continue;
                            break;
                        }
                    }
                    missionData.addProgress(num, j);
                    // Progress is checked after each addition. The contains test keeps a mission
                    // with two maxed conditions from being queued twice.
                    if (missionData.isMax(j) && MyApp.playerData.getAutoSetting().getAutoFinishMission() && !toFinish.contains(missionData))
                        toFinish.add(missionData);
                }
            }
        }
        // Finishing waits until the indexed scan is over. Finish re-checks every condition, so a
        // queued mission with other conditions still unmet stays in the list.
        for (MissionData data:toFinish)
            Finish(data);
    }

    public static void AddProgress(String num, String cId, JsonElement... param)
    {
        // Turns the attribute name into its index through AttrsUnit, then delegates to the Long
        // overload.
        AddProgress(num, AttrsUnit.GetAttrsIndexLong(cId), param);
    }

    public static boolean Finish(MissionData missionData)
    {
        // Progress entry i is compared with condition i, so progress must stay aligned with
        // conditions as Add creates them. Any unmet condition returns false before anything
        // changes.
        Mission mission = MyApp.daoSession.getMissionDao().load(missionData.getId());
        for (int i=0; i<mission.getCondition().size(); i++)
        {
            if (!AttrsUnit.CompareCondition(mission.getCondition().get(i).getAsJsonArray(), "1", missionData.getProgress().get(i)))
                return false;
        }
        AttrsUnit.ConditionUse(mission.getCondition(), Unit.ComFlag.Sub);
        JsonArray reap = mission.getReap();
        for (int i=0; i<reap.size(); i++)
            GoodsUnit.UseGet(reap.get(i).getAsJsonArray(), -1);
        // The mission is removed before the pack sweep, so HasMissionGoods no longer sees its
        // conditions and its own quest goods can be dropped.
        MyApp.playerData.getMission().remove(missionData);
        //清理任务物品
        List<PackItem> needRemove = new ArrayList<>();
        // Equipment is skipped. A "任务"-type goods item is queued only when no remaining mission
        // names its id, and removal waits until after this indexed loop. When CheckPack returns
        // false, the index steps back and the same position is read again.
        for (int i=0; i<MyApp.playerData.getPack().size(); i++)
        {
            PackItem item = MyApp.playerData.getPack().get(i);
            //检测是否应删除
            if (GoodsUnit.CheckPack(item)){
                if (AttrsUnit.GoodsType[item.getType()].equals("装备")) continue;
                Goods goods = MyApp.daoSession.getGoodsDao().load(item.getId());
                //检测是否该删除道具
                if (AttrsUnit.GoodsType[goods.getType()].equals("任务"))
                {
                    if (!HasMissionGoods(goods.getId()))
                        needRemove.add(item);
                }
            } else
                i--;
        }
        for (PackItem p:needRemove)
            MyApp.playerData.getPack().remove(p);
        PlayerUnit.SetPlayerStatistics("Mission");
        return true;
    }

    public static boolean HasMissionGoods(Long gId)
    {
        // Treats index 1 of every condition as a goods id, whatever the condition type, and
        // returns true on the first match.
        for (MissionData missionData: MyApp.playerData.getMission())
        {
            JsonArray condition = MyApp.daoSession.getMissionDao().load(missionData.getId()).getCondition();
            for (int j = 0; j < condition.size(); j++)
            {
                JsonArray c = condition.get(j).getAsJsonArray();
                if (c.get(1).getAsLong() == gId)
                    return true;
            }
        }
        return false;
    }

    //处理不消耗自动上交道具
    public static PackItem AutoHandGoods(PackItem item)
    {
        // Returns the same item object, with its count lowered by whatever was handed in. Nothing
        // happens while auto-finish is off.
        if (!MyApp.playerData.getAutoSetting().getAutoFinishMission())
            return item;
        if (AttrsUnit.GoodsType[item.getType()].equals("装备")){
            if (!MyApp.playerData.getAutoSetting().getAutoHandMissionEquipment()) return item;
            // Only the first "提交装备" condition found across the missions decides. A different id
            // returns the item untouched. A matching item whose strength lies inside the inclusive
            // range at index 2 adds one to progress, finishes the mission if that maxes it, and
            // loses one from its count.
            for (MissionData missionData: MyApp.playerData.getMission())
            {
                JsonArray condition = MyApp.daoSession.getMissionDao().load(missionData.getId()).getCondition();
                for (int j = 0; j < condition.size(); j++)
                {
                    JsonArray c = condition.get(j).getAsJsonArray();
                    if (AttrsUnit.Attrs[c.get(0).getAsInt()].equals("提交装备")) {
                        if (c.get(1).getAsLong() != item.getId())
                            return item;
                        JsonArray strengthRange = c.get(2).getAsJsonArray();
                        if (item.getEquipmentData().getStrength() >= strengthRange.get(0).getAsInt()
                                && item.getEquipmentData().getStrength() <= strengthRange.get(1).getAsInt())
                        {
                            missionData.addProgress("1", j);
                            if (missionData.isMax(j))
                                MissionUnit.Finish(missionData);
                            item.sub("1");
                        }
                        return item;
                    }
                }
            }
        }else {
            if (!MyApp.playerData.getAutoSetting().getAutoHandMissionGoods()) return item;
            // hasItem is the copy already held in the pack. Stock in the pack is handed in before
            // the incoming item.
            PackItem hasItem = GoodsUnit.GetHasGoods(item.getId(), item.getType());
            // 遍历副本：完成的任务会从列表移除
            for (MissionData missionData : new ArrayList<>(MyApp.playerData.getMission())) {
                JsonArray condition = MyApp.daoSession.getMissionDao().load(missionData.getId()).getCondition();
                for (int j = 0; j < condition.size(); j++) {
                    JsonArray c = condition.get(j).getAsJsonArray();
                    if (AttrsUnit.Attrs[c.get(0).getAsInt()].equals("提交道具") && c.get(1).getAsLong() == item.getId()) {
                        // Worked case: need 5, pack holds 2, incoming 4. The pack copy gives 2 and
                        // is removed at zero, and need falls to 3. The incoming item gives 3 and
                        // keeps 1, need becomes "0", and the mission is finished.
                        String needNum = missionData.getSurplusProgress(j);
                        //先提交已持有的道具
                        if (hasItem != null)
                        {
                            if (BigDecimalUnit.compare(needNum, hasItem.getNum()) >= 0) {
                                needNum = BigDecimalUnit.sub(needNum, hasItem.getNum());
                                missionData.addProgress(hasItem.getNum(), j);
                                hasItem.sub(hasItem.getNum());
                            } else {
                                missionData.addProgress(needNum, j);
                                hasItem.sub(needNum);
                                needNum = "0";
                            }
                            //已持有的道具全部提交后从背包移除
                            if (hasItem.getNum().equals("0"))
                            {
                                MyApp.playerData.getPack().remove(hasItem);
                                hasItem = null;
                            }
                        }
                        //未持有此道具，或者持有的道具全部提交后还不够
                        if (!needNum.equals("0"))
                        {
                            if (BigDecimalUnit.compare(needNum, item.getNum()) >= 0)
                            {
                                needNum = BigDecimalUnit.sub(needNum, item.getNum());
                                missionData.addProgress(item.getNum(), j);
                                item.sub(item.getNum());
                            }
                            else {
                                missionData.addProgress(needNum, j);
                                item.sub(needNum);
                                needNum = "0";
                            }
                        }
                        //提交完成
                        if (needNum.equals("0"))
                            MissionUnit.Finish(missionData);
                        //物品已经提交完成
                        if (item.getNum().equals("0"))
                            return item;
                    }
                }
            }
        }
        return item;
    }

    public static String AutoHandCoin(String coin, String type)
    {
        // Only the "金币" type maps to a condition name, "提交金币", and only while gold hand-in is
        // enabled. Any other type leaves attr empty. The player's current stock is spent first,
        // then the incoming coin, and the coin left over is returned.
        AutoSetting autoSetting = MyApp.playerData.getAutoSetting();
        String hasPlayerData = AttrsUnit.GetPlayerDataValue(type);
        String attr = "";
        switch (type)
        {
            case "金币":{
                if (autoSetting.getAutoHandMissionGold()) {
                    attr = "提交金币";
                }
                else return coin;
                break;
            }
        }
        // 遍历副本：完成的任务会从列表移除
        for (MissionData missionData: new ArrayList<>(MyApp.playerData.getMission())) {
            JsonArray condition = MyApp.daoSession.getMissionDao().load(missionData.getId()).getCondition();
            for (int j = 0; j < condition.size(); j++) {
                JsonArray c = condition.get(j).getAsJsonArray();
                if (AttrsUnit.Attrs[c.get(0).getAsInt()].equals(attr)) {
                    // Worked case: need 100, stock 30, coin 200. The stock pays 30 and is marked
                    // spent. The remaining 70 comes from coin, leaving 130. The mission is
                    // finished and the walk continues with 130.
                    String needCoin = missionData.getSurplusProgress(j);
                    //先提交玩家属性
                    if (!hasPlayerData.equals(""))
                    {
                        if (BigDecimalUnit.compare(needCoin, hasPlayerData) >= 0) {
                            needCoin = BigDecimalUnit.sub10(needCoin, hasPlayerData);
                            missionData.addProgress(hasPlayerData, j);
                            AttrsUnit.SetPlayerDataValue(type, hasPlayerData, Unit.ComFlag.Sub);
                            // The empty string marks the stock as used up, so later conditions
                            // draw only on the incoming coin.
                            hasPlayerData = "";
                        } else {
                            AttrsUnit.SetPlayerDataValue(type, needCoin, Unit.ComFlag.Sub);
                            hasPlayerData = BigDecimalUnit.sub10(hasPlayerData, needCoin);
                            missionData.addProgress(needCoin, j);
                            needCoin = "0";
                        }
                    }
                    if (BigDecimalUnit.compare(needCoin, "0") > 0)
                    {
                        if (BigDecimalUnit.compare(needCoin, coin) >= 0) {
                            needCoin = BigDecimalUnit.sub10(needCoin, coin);
                            missionData.addProgress(coin, j);
                            coin = "0";
                        } else {
                            coin = BigDecimalUnit.sub10(coin, needCoin);
                            missionData.addProgress(needCoin, j);
                            needCoin = "0";
                        }
                    }

                    // A numeric compare decides here, so any remainder at or below zero triggers
                    // Finish.
                    if (BigDecimalUnit.compare(needCoin, "0") <= 0) {
                        MissionUnit.Finish(missionData);
                    }
                    // coin becomes the literal "0" only in the branch that spends it whole, and
                    // this exact string test ends the walk then.
                    if (coin.equals("0"))
                        return "0";
                }
            }
        }
        return coin;
    }

    //总共还需要的物品
    public static int GetAllMissionGoods(Long gId)
    {
        // Sums index 2 of every "道具" condition naming gId across all active missions, ignoring
        // progress already made. For example, two missions needing 3 and 4 give 7.
        int num = 0;
        for (MissionData missionData: MyApp.playerData.getMission()) {
            JsonArray condition = MyApp.daoSession.getMissionDao().load(missionData.getId()).getCondition();
            for (int j = 0; j < condition.size(); j++) {
                JsonArray c = condition.get(j).getAsJsonArray();
                if (AttrsUnit.Attrs[c.get(0).getAsInt()].equals("道具") && c.get(1).getAsLong() == gId)
                    num += c.get(2).getAsInt();
            }
        }
        return num;
    }

    //检测背包完成任务还需要的道具数量
    public static int GetSurplusMissionGoods(Long gId)
    {
        // Subtracts the count of the first "任务"-type pack entry with this id. The result goes
        // negative when the pack holds more than the missions list; for example, 7 needed and 10
        // held gives -3. When CheckPack returns false, the same index is read again.
        int allNum = GetAllMissionGoods(gId);
        for (int i=0; i< MyApp.playerData.getPack().size(); i++)
        {
            PackItem item = MyApp.playerData.getPack().get(i);
            //检测是否应删除
            if (GoodsUnit.CheckPack(item)){
                if (AttrsUnit.GoodsType[item.getType()].equals("任务") && item.getId().equals(gId))
                    return allNum - Integer.parseInt(item.getNum());
            } else
                i--;
        }
        return allNum;
    }

    public static void AutoFinishMission()
    {
        AutoSetting autoSetting =MyApp.playerData.getAutoSetting();
        if (!autoSetting.getAutoFinishMission())
            return;
        // Finish is tried on each mission by index. A successful Finish shrinks the list. The next
        // pass notices the change and restarts the scan from index 0 by recursion, so missions
        // that shifted down are not skipped. The recursion stops when a pass reaches the end
        // without any change.
        int size = MyApp.playerData.getMission().size();
        for (int i=0;i<size; i++)
        {
            //任务列表已变化时重新开始
            if (size != MyApp.playerData.getMission().size())
            {
                AutoFinishMission();
                break;
            }
            Finish(MyApp.playerData.getMission().get(i));
        }
    }
}
