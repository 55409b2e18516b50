/*
 * Builds the displayed attribute sheet of one equipment item and adds or removes its bonuses on
 * the player's combat stats. CreateEquipmentAttrs reads the item template and the quality,
 * enhancement, slot and suit tables through MyApp.daoSession and returns a JsonObject keyed by the
 * labels shown. Base stats go through quality scaling, then Intensify, then Slot. Additional stats
 * go through ComAttrs, ComPlaneAtAddAttrs and a minimum clamp before those same two steps. ZdlCom
 * folds each block into a combat-power string. WearOrTake updates the worn slots, then
 * EquipmentAttrsCom rebuilds the sheet and feeds every value to AttrsUnit.SetAttackAttrsValue; all
 * numbers travel as decimal strings through BigDecimalUnit.
 */
package com.example.bodymnq.player;

import com.example.bodymnq.BigDecimalUnit;
import com.example.bodymnq.MyApp;
import com.example.bodymnq.Unit;
import com.example.bodymnq.attrs.AttrsUnit;
import com.example.bodymnq.data.PlaneAtData;
import com.example.bodymnq.database.Equipment;
import com.example.bodymnq.database.PlaneAt;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class EquipmentUnit
{
    //创建装备属性
    public static JsonObject CreateEquipmentAttrs(Long id,EquipmentData data)
    {
        JsonObject result = new JsonObject();

        Equipment equipment = MyApp.daoSession.getEquipmentDao().load(id);
        // The row index of this table is the quality level. Element 0 of a row is the [min, max]
        // range of the quality factor, and the last row is the top quality.
        JsonArray strengthRows = MyApp.daoSession.getAttrsConvertDao().load(AttrsUnit.GetAttrsIndexLong("装备品质")).getData();
        //名字
        String name = equipment.getName();
        int SuitStrength = strengthRows.size() - 1;
        // Only the top quality shows the suit name, and only then is the suit block built further
        // down.
        if(data.getStrength() == SuitStrength) name = equipment.getSuitName();
        result.addProperty("名称",name);
        //强化
        result.addProperty("强化",data.getIntensify());
        //品质附加
        JsonArray add = strengthRows.get(data.getStrength()).getAsJsonArray().get(0).getAsJsonArray(); //附加
        // A stored factor below the quality's minimum is redrawn uniformly in [min, max) and
        // written back into data. So this call changes the passed EquipmentData, and later calls
        // keep the same factor.
        if(Double.parseDouble(data.getAdd()) < add.get(0).getAsDouble())
        {
            double span = add.get(1).getAsDouble() - add.get(0).getAsDouble();
            Double redrawn = add.get(0).getAsDouble() + (new Random().nextDouble() * span);
            data.setAdd(redrawn+"");
        }
        // addAdd is a tenth of the factor, e.g. factor 1.2 gives 0.12; it scales the additional
        // stats at the clamp step below.
        String addAdd = BigDecimalUnit.mul10("0.1", data.getAdd());
        //限定
        for(int i = 0;i < equipment.getCondition().size();i++)
        {
            JsonArray a = equipment.getCondition().get(i).getAsJsonArray();
            // Only level and plane requirements are shown; other condition kinds are ignored here.
            String str = AttrsUnit.Attrs[equipment.getCondition().get(i).getAsJsonArray().get(0).getAsInt()];
            switch (str)
            {
                case "等级":
                    result.addProperty("等级","Lv"+a.get(1).getAsString());
                    break;
                case "境界":
                    result.addProperty("境界",AttrsUnit.GetPlaneAtStr(a.get(1).getAsJsonArray()));
                    break;
                default:break;
            }
        }
        //颜色
        result.addProperty("颜色",AttrsUnit.EquipmentStrengthColor[data.getStrength()]);

        result.addProperty("品质",AttrsUnit.EquipmentStrengthStr[data.getStrength()]);
        //部位
        result.addProperty("部位",AttrsUnit.EquipmentType[equipment.getType()]);
        //基础属性
        JsonObject baseJson = new JsonObject();
        for(int i = 0;i < equipment.getBase().size();i++)
        {
            JsonArray c = equipment.getBase().get(i).getAsJsonArray();
            String a = AttrsUnit.Attrs[c.get(0).getAsInt()];
            // Scalable base stats are multiplied by the quality factor, e.g. 100 with factor 1.2
            // becomes 120; the others keep the template value.
            baseJson.addProperty(a,AttrsUnit.IsCanMulAttrs(a) ? BigDecimalUnit.mul(data.getAdd(),c.get(1).getAsString()) : c.get(1).getAsString());
        }
        Intensify(baseJson, data.getIntensify());
        Slot(baseJson,true,equipment.getType());
        result.add("基础属性", baseJson);
        // Combat power from base stats is taken after the enhancement and slot bonuses have been
        // applied.
        String ZDL = ZdlCom(baseJson, "0", false);

        JsonObject addJson = new JsonObject();
        for(int i = 0;i < data.getAddAttrs().size();i++)
        {
            String a = AttrsUnit.Attrs[data.getAddAttrs().get(i).getAsJsonArray().get(0).getAsInt()];
            String b = data.getAddAttrs().get(i).getAsJsonArray().get(1).getAsString();
            // Each rolled value is first reshaped by ComAttrs from the item's plane levels.
            String c = ComAttrs(data.getPla(),a,b);
            addJson.addProperty(a,c);
        }
        if(addJson.keySet().iterator().hasNext())
        {
            // Plane bonuses are only added to attributes already present in addJson, so this runs
            // only when the item has additional stats.
            ComPlaneAtAddAttrs(data.getLevel(),data.getPla(),addJson);
            //最小为1
            for(String key : addJson.keySet())
            {
                String value = addJson.get(key).getAsString();
                String minValue = "1";
                // Each value is set to 1 unless compare reports it above 1, both before and after
                // scaling by addAdd, so a small factor cannot push a stat under 1; e.g. 5 times
                // 0.12 is 0.6, which becomes 1.
                if(BigDecimalUnit.compare(value, minValue) < 1) value = minValue;
                if(AttrsUnit.IsCanMulAttrs(key))value = BigDecimalUnit.mul10(value,addAdd);
                if(BigDecimalUnit.compare(value, minValue) < 1) value = minValue;
                addJson.addProperty(key,value);
            }
            // Additional stats join combat power before Intensify and Slot run on them, unlike the
            // base block.
            ZDL = ZdlCom(addJson, ZDL, false);
            Intensify(addJson, data.getIntensify());
            Slot(addJson,false,equipment.getType());
            result.add("附加属性", addJson);
        }

        //套装属性
        if(data.getStrength() == SuitStrength)
        {
            JsonObject suitJson = new JsonObject();
            // num is the count of worn pieces of this suit, so the sheet depends on what is
            // currently worn.
            int num = MyApp.playerData.getEquip().GetSuitNum(equipment.getSuitId());
            JsonArray suit = MyApp.daoSession.getSuitDao().load(equipment.getSuitId()).getData();
            for(int i = 0;i < suit.size();i++)
            {
                // Each suit row is [attribute index, value, pieces required]. The built array is
                // [value, display text, pieces required, pieces worn]. For 特效 the value is an
                // effect id, and its alias becomes the display text.
                JsonArray suitEntry = suit.get(i).getAsJsonArray();
                JsonArray b = new JsonArray();
                String a = AttrsUnit.Attrs[suitEntry.get(0).getAsInt()];
                if(a.equals("特效"))
                {
                    b.add(suitEntry.get(1));
                    b.add(MyApp.daoSession.getEffectDao().load(Long.valueOf(suitEntry.get(1).getAsLong())).getAlias());
                }
                else
                {
                    b.add(suitEntry.get(1));
                    b.add(suitEntry.get(1).getAsString());
                }
                b.add(suitEntry.get(2));
                b.add(num);
                suitJson.add(a,b);
            }
            // Suit entries count toward combat power through element 0, whatever the number of
            // pieces worn.
            ZDL = ZdlCom(suitJson, ZDL, true);
            result.add("套装属性",suitJson);
        }
        result.addProperty("战斗力",AttrsUnit.GetAttrsStr("战斗力",ZDL));

        return result;
    }
    //境界加成属性
    private static String ComAttrs(JsonArray PA,String attrs, String data)
    {
        // PA is [major plane level, minor plane level].
        JsonElement LancLv = PA.get(0);
        JsonElement PlaneAtLv = PA.get(1);
        // add multiplies the running total at each major level, and add10 multiplies the step by
        // at each major level. by is the step added once per minor level, and bla is a final
        // scale; -1 turns a stage off. When by is -1 the rolled value is only scaled by bla, e.g.
        // 气血 100 gives 80, while 魔防 keeps the default 0.1. The default case returns the rolled
        // value unchanged.
        String add = "1.5";
        String add10 = "2";
        String res = data;
        String bla = "0.1";
        String by = "3";

        switch (attrs)
        {
            //气血
            case "气血":
                bla = "0.8";
                by = "-1";
                add = "-1";
                add10 = "-1";
                break;
            //物攻
            case "物攻":
                bla = "0.5";
                by = "-1";
                add = "-1";
                add10 = "-1";
                break;
            //物防
            case "物防":
                bla = "0.25";
                by = "-1";
                add = "-1";
                add10 = "-1";
                break;
            //魔攻
            case "魔攻":
                bla = "0.2";
                by = "-1";
                add = "-1";
                add10 = "-1";
                break;
            //魔防
            case "魔防":
                by = "-1";
                add = "-1";
                add10 = "-1";
                break;
            //命中
            case "命中":
                by = "1";
                add = "2";
                bla = "-1";
                break;
            //闪避
            case "闪避":
                by = "1";
                add = "2";
                bla = "-1";
                break;
            //气血恢复
            case "气血恢复":
                add = "4";
                add10 = "3";
                by = "5";
                bla = "-1";
                break;
            //魔力
            case "魔力":
                bla = "0.4";
                by = "-1";
                add = "-1";
                add10 = "-1";
                break;
            //魔力恢复
            case "魔力恢复":
                add = "3.5";
                add10 = "2.6";
                bla = "-1";
                break;
            //物攻附加
            case "物攻加成":
                add = "2.2";
                by = "0.2";
                bla = "-1";
                break;
            //物防附加
            case "物防加成":
                add = "2.2";
                by = "0.2";
                bla = "-1";
                break;
            //魔攻附加
            case "魔攻加成":
                add = "2.2";
                by = "0.2";
                bla = "-1";
                break;
            //魔防附加
            case "魔防加成":
                add = "2.2";
                by = "0.2";
                bla = "-1";
                break;
            //技巧
            case "技巧":
                by = "0.5";
                add10 = "1.5";
                bla = "-1";
                break;
            //暴伤
            case "暴伤":
                add10 = "1.6";
                by = "0.1";
                bla = "-1";
                break;
            default:
                by = "-1";
                bla = "-1";
                add = "-1";
                add10 = "-1";
                break;
        }

        // When the step is active, the rolled value is dropped and the result depends only on the
        // plane levels. Example for 命中 (by 1, add 2, add10 2) at PA [0, 2]: res is 0×2 = 0, by
        // becomes 1×2 = 2, and three steps of 2 give 6.
        if(!by.equals("-1"))
        {
            res = "0";
            for(int i = 0; i <= LancLv.getAsInt();i++)
            {
                res = BigDecimalUnit.mul10(res,add);
                by = BigDecimalUnit.mul10(by, add10);
                // Past major levels add all their minor levels, counted as the size of that
                // level's plane data. The current major level stops at its own minor level, and
                // the inner loop runs lv + 1 times.
                int lv = i == LancLv.getAsInt() ? PlaneAtLv.getAsInt() : MyApp.daoSession.getPlaneAtDao().load(Long.parseLong(i+"")).getData().size();
                for(int j = 0;j <= lv;j++)res = BigDecimalUnit.add10(res, by);
            }
        }
        if(!bla.equals("-1"))res = BigDecimalUnit.mul10(res,bla);

        return res;
    }

    //境界附加属性
    private static void ComPlaneAtAddAttrs(String level,JsonArray PA, JsonObject addJson)
    {
        // The minor-level row is picked by PA[1] from the current major level's plane data.
        PlaneAt plane = MyApp.daoSession.getPlaneAtDao().load(PA.get(0).getAsLong());
        PlaneAtData data = plane.getData().get(PA.get(1).getAsInt());
        //力量精神
        Long powerIndex = AttrsUnit.GetAttrsIndexLong("力量");
        Long spiritIndex = AttrsUnit.GetAttrsIndexLong("精神力");

        //大等级属性
        AttrsUnit.GetPlaneAtUpAttrs(PA,(jsonElement) -> {
            // 力量 and 精神力 entries pass even when absent from addJson, because they are converted
            // into other attributes that may be present.
            if(jsonElement.get(0).getAsLong() == powerIndex || jsonElement.get(0).getAsLong() == spiritIndex || addJson.has(AttrsUnit.Attrs[jsonElement.get(0).getAsInt()]))
            {
                String strAttrs = AttrsUnit.Attrs[jsonElement.get(0).getAsInt()];
                String addStr = jsonElement.get(1).getAsString();
                // Entries that need conversion are spread through their conversion table, each row
                // [target index, ratio], adding ratio × entry value to targets already in addJson.
                // Other entries are added directly if present.
                if (AttrsUnit.IsNeedCalAttrs(strAttrs))
                {
                    JsonArray ZData = MyApp.daoSession.getAttrsConvertDao().load(jsonElement.get(0).getAsLong()).getData();
                    for (int i = 0; i < ZData.size(); i++)
                    {
                        JsonArray a = ZData.get(i).getAsJsonArray();
                        String b = AttrsUnit.Attrs[a.get(0).getAsInt()];
                        if(addJson.has(b))addJson.addProperty(b, BigDecimalUnit.add10(BigDecimalUnit.mul10(a.get(1).getAsString(),addStr),addJson.get(b).getAsString()));
                    }
                }
                else
                {
                    if(addJson.has(strAttrs))addJson.addProperty(strAttrs, BigDecimalUnit.add10(addJson.get(strAttrs).getAsString(),addStr));
                }
            }
        });

        //小等级属性
        for(int i = 0;i < data.getLvAttrs().size();i++)
        {
            Long attrIndex = data.getLvAttrs().get(i).getAsJsonArray().get(0).getAsLong();
            String attrName = AttrsUnit.Attrs[data.getLvAttrs().get(i).getAsJsonArray().get(0).getAsInt()];
            if(attrIndex.equals(powerIndex) || attrIndex.equals(spiritIndex) || addJson.has(attrName))
            {
                String addStr = data.getLvAttrs().get(i).getAsJsonArray().get(1).getAsString();
                if(AttrsUnit.IsNeedCalAttrs(attrName))
                {
                    JsonArray ZData = MyApp.daoSession.getAttrsConvertDao().load(attrIndex).getData();
                    for(int g = 0;g < ZData.size();g++)
                    {
                        JsonArray convertRow = ZData.get(g).getAsJsonArray();
                        String targetName = AttrsUnit.Attrs[convertRow.get(0).getAsInt()];
                        String addAdd = convertRow.get(1).getAsString();
                        // For minor-level entries, the conversion multiplies the ratio by the
                        // level argument instead of the entry value, e.g. ratio 2 and level 30 add
                        // 60.
                        if(addJson.has(targetName))addJson.addProperty(targetName,BigDecimalUnit.add10(BigDecimalUnit.mul10(addAdd,level),addJson.get(targetName).getAsString()));
                    }
                }
                else
                {
                    if(addJson.has(attrName))addJson.addProperty(attrName,BigDecimalUnit.add10(addJson.get(attrName).getAsString(),addStr));
                }
            }
        }
    }

    //穿戴或脱下装备
    public static void WearOrTake(PackItem item)
    {
        Equipment equipment = MyApp.daoSession.getEquipmentDao().load(item.getId());

        // isIn decides the direction: a worn item is taken off (Sub) and an unworn one is put on
        // (Add). Conditions are checked only when putting an item on.
        boolean isIn = MyApp.playerData.getEquip().CheckIsWear(item.getKey());
        if(!AttrsUnit.CompareCondition(equipment.getCondition()) && !isIn)return;

        Unit.ComFlag flag = !isIn ? Unit.ComFlag.Add : Unit.ComFlag.Sub;

        if(!isIn)
        {
            // The slot for the item's type is freed first if it is occupied, then the item is
            // placed there.
            int type = MyApp.playerData.getEquip().getIndex(equipment.getType());
            if(MyApp.playerData.getEquip().hasIn(type))
            {
                MyApp.playerData.getEquip().takeEquip(type);
            }
            MyApp.playerData.getEquip().wearEquip(item,type);
        }

        // Stats are applied with list null, so suit bonuses follow the exact-threshold rule in
        // EquipmentAttrsCom.
        EquipmentAttrsCom(item,flag,null);

        MyApp.topMenu.update();
    }

    //计算装备属性加成
    public static void EquipmentAttrsCom(PackItem item, Unit.ComFlag flag, List<Long> list)
    {
        // With a list, this is a batch pass over worn items. An item whose conditions now fail is
        // moved back into the pack and its slot cleared, and no stats are applied for it. If the
        // pack is full, nothing happens for that item.
        if(!AttrsUnit.CompareCondition(MyApp.daoSession.getEquipmentDao().load(item.getId()).getCondition()) && list != null)
        {
            if(MyApp.playerData.getPack().size() == MyApp.playerData.getPackMax()) return;

            int index = MyApp.playerData.getEquip().GetEquipIndex(item);
            MyApp.playerData.getPack().add(item);
            MyApp.playerData.getEquip().setEquip(index,null);
            return;
        }

        JsonObject json = CreateEquipmentAttrs(item.getId(),item.getEquipmentData());
        List<JsonObject> attrBlocks = new ArrayList<JsonObject>();
        attrBlocks.add(json.getAsJsonObject("基础属性"));
        if(json.has("附加属性"))attrBlocks.add(json.getAsJsonObject("附加属性"));
        // list collects the suit ids already handled in the batch, so each suit's bonus is applied
        // once, however many pieces are worn.
        boolean applySuit = true;
        if(list != null)
        {
            applySuit = !list.contains(item.getSuitId());
            if(applySuit)list.add(item.getSuitId());
        }
        if(json.has("套装属性") && applySuit)
        {
            JsonObject suitJson = json.getAsJsonObject("套装属性");
            JsonObject activeSuit = new JsonObject();

            for(String key : suitJson.keySet())
            {
                //获取当前套装结果信息
                JsonArray array = suitJson.get(key).getAsJsonArray();
                //判断是否激活
                int res = Integer.compare(array.get(3).getAsInt() ,array.get(2).getAsInt());
                // Element 3 is pieces worn and element 2 is pieces required. Alone (list null), an
                // entry counts only when worn equals required. In a batch, every threshold met or
                // exceeded counts. E.g. with 4 worn and thresholds 2 and 4, a single call applies
                // only the 4 entry, but a batch applies both.
                if(list == null && res == 0 || list != null && res >= 0)
                {
                    // Effects pass their id; other stats pass their value text.
                    if(key.equals("特效"))activeSuit.add(key,array.get(0));
                    else activeSuit.add(key, array.get(1));
                }
            }
            attrBlocks.add(activeSuit);
        }
        //计算属性信息
        for(JsonObject a : attrBlocks)
        {
            for(String key : a.keySet())
            {
                // Each label is mapped back to its attribute index and added to or subtracted from
                // MyApp.playerAttack according to flag.
                AttrsUnit.SetAttackAttrsValue(AttrsUnit.GetAttrsIndexInt(key), MyApp.playerAttack, AttrsUnit.AttackAttrsValueType.All,a.get(key).getAsString(), flag);
            }
        }
    }

    //计算战力
    private static String ZdlCom(JsonObject jsonObject,String zdl,boolean isSuit)
    {
        // The 战力 conversion table lists [attribute index, weight]. Each attribute present adds
        // weight × value to the running total, e.g. weight 2 and 物攻 50 add 100.
        int aId = AttrsUnit.GetAttrsIndexInt("战力");
        JsonArray data = MyApp.daoSession.getAttrsConvertDao().load(Long.parseLong(aId+"")).getData();
        for(int i = 0;i < data.size();i++)
        {
            String attrs = AttrsUnit.Attrs[data.get(i).getAsJsonArray().get(0).getAsInt()];
            String add = data.get(i).getAsJsonArray().get(1).getAsString();
            if (jsonObject.has(attrs))
            {
                // Suit entries are arrays, so their value is element 0.
                String b = isSuit ? jsonObject.get(attrs).getAsJsonArray().get(0).getAsString() : jsonObject.get(attrs).getAsString();
                zdl = BigDecimalUnit.add10(zdl, BigDecimalUnit.mul10(add,b));
            }
        }
        return zdl;
    }

    //孔数加成
    private static void Slot(JsonObject jsonObject,boolean isBase,int type)
    {
        JsonArray slot = isBase ? MyApp.daoSession.getSlotDao().load(Long.parseLong(type+"")).getBase() : MyApp.daoSession.getSlotDao().load(Long.parseLong(type+"")).getAdd();
        // num is the slot count minus one. With no slots it is -1 and the stats are left as they
        // are; otherwise it picks the bonus row for that count from the base or the additional
        // list.
        int num = MyApp.playerData.getEquip().GetSlot(type)- 1;
        if(num == -1)
        {
            return;
        }
        JsonArray sa = slot.get(num).getAsJsonArray();

        for(String str : jsonObject.keySet())
        {
            for(int i = 0;i < sa.size();i++)
            {
                JsonArray array = sa.get(i).getAsJsonArray();
                String a = AttrsUnit.Attrs[array.get(0).getAsInt()];
                if(a.equals(str))
                {
                    // Only the first matching bonus per stat applies, multiplying it by 1 + ratio,
                    // e.g. ratio 0.2 turns 100 into 120.
                    String add = BigDecimalUnit.add10(array.get(1).getAsString(),"1");
                    String b = jsonObject.get(str).getAsString();
                    jsonObject.addProperty(str,BigDecimalUnit.mul10(add,b));
                    break;
                }
            }
        }
    }

    //强化加成
    private static void Intensify(JsonObject jsonObject,int num)
    {
        JsonArray intensifyRows = MyApp.daoSession.getAttrsConvertDao().load(AttrsUnit.GetAttrsIndexLong("装备强化")).getData();
        // Row num of the 装备强化 table gives the enhancement ratio at element 0, so num must lie
        // within the table or get throws. Only scalable stats are multiplied by 1 + ratio, e.g.
        // 0.3 turns 100 into 130.
        JsonArray row = intensifyRows.get(num).getAsJsonArray();
        String add = BigDecimalUnit.add10("1",row.get(0).getAsString());

        for(String key : jsonObject.keySet())
        {
            if(AttrsUnit.IsCanMulAttrs(key)) jsonObject.addProperty(key,BigDecimalUnit.mul10(jsonObject.get(key).getAsString(),add));
        }
    }
}
