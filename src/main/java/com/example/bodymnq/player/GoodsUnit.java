/*
 * Manages the player's pack as one shared list in MyApp.playerData, guarded by a capacity limit:
 * adding, stacking, subtracting and looking up goods and equipment, and using an item. Use checks
 * pack room and the item's conditions, takes the required goods and equipment, applies every
 * reward entry once per unit through UseGet, then removes the used units. Rewarded goods go
 * through GoodsGet to build a PackItem, then AutoRecover, which may recycle equipment or skill
 * books into fragments, gold or pages instead of storing them. Loops that scan the pack remove
 * null entries as they meet them and step the index back to re-read the slot.
 */
package com.example.bodymnq.player;

import android.content.Context;

import com.example.bodymnq.BigDecimalUnit;
import com.example.bodymnq.MyApp;
import com.example.bodymnq.Unit;
import com.example.bodymnq.attack.AttackData;
import com.example.bodymnq.attrs.AttrsUnit;
import com.example.bodymnq.data.SkillData;
import com.example.bodymnq.data.SkillSaveData;
import com.example.bodymnq.database.Equipment;
import com.example.bodymnq.database.Goods;
import com.example.bodymnq.database.PlaneAt;
import com.example.bodymnq.database.Skill;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class GoodsUnit
{
    /**
     * Pack-space answer from the PackFull overloads; Empty means there is room for the requested
     * slots, not that the pack holds nothing.
     */
    public enum PackStatus
    {
        Empty,
        Full,
        WillFull,
    }

    /**
     * Result of Use: Has means units of the used goods remain after use, NoHas means the stack ran
     * out and was removed; Failed, Full and WillFull mean nothing was consumed.
     */
    public enum UseResult
    {
        Has,
        NoHas,
        Failed,
        Full,
        WillFull,
    }

    /**
     * Uses the goods a pack entry refers to, by id only; the entry's own type and data are not
     * passed on.
     */
    public static UseResult Use(PackItem item,int num)
    {
        return Use(item.getId(),num);
    }

    /**
     * Returns before any change on the -1 id, a failed pack-room check or any unmet condition, so
     * consumption and rewards happen only after every condition passes.
     */
    public static UseResult Use(Long GoodId,int num)
    {
        if(GoodId==-1)
        {
            return UseResult.Failed;
        }
        Goods data= MyApp.daoSession.getGoodsDao().load(GoodId);
        // Goods of type "技能书" skip the room check, since a learned skill takes no slot.
        if(!AttrsUnit.GoodsType[data.getType()].equals("技能书"))
        {
            switch (PackFull(GoodId,num))
            {
                case Full:
                    return UseResult.Full;
                case WillFull:
                    return UseResult.WillFull;
            }
        }
        // Goods costs that passed the check are collected here and deducted only after all
        // conditions are known to hold.
        JsonArray FullDelete=new JsonArray();
        // Pack entries matching an equipment condition; up to num of them are removed after the
        // checks.
        List<PackItem> EquipmentDelete=new ArrayList<>();
        for(int i=0;i<data.getCondition().size();i++)
        {
            JsonArray item= data.getCondition().get(i).getAsJsonArray();
            // Each condition is a pair [attribute index, requirement]; attributes not named in a
            // case impose no requirement.
            switch (AttrsUnit.Attrs[item.get(0).getAsInt()])
            {
                case "等级":
                case "力量":
                case "精神力":
                    // Fails when the player's current value is below the required one, compared as
                    // decimal strings.
                    if(BigDecimalUnit.compare(AttrsUnit.GetPlayerDataValue(AttrsUnit.Attrs[item.get(0).getAsInt()]),item.get(1).getAsString())<0){
                        return UseResult.Failed;
                    }
                    break;
                case "技能":
                    Long SkillID= item.get(1).getAsLong();
                    // A skill the player already knows cannot be learned again; otherwise the
                    // requirements of the skill's first data entry must hold.
                    if(MyApp.playerAttack.skill.has(SkillID))
                    {
                        Unit.Toast(MyApp.context, Unit.SetInfoNoBr("技能已学习", "#ffffff"));
                        return UseResult.Failed;
                    }else
                    {
                        Skill skill=MyApp.daoSession.getSkillDao().load(SkillID);
                        List<SkillData> skillDataList=skill.getData();
                        if(!AttrsUnit.CompareCondition(skillDataList.get(0).getCondition()))
                        {
                            Unit.Toast(MyApp.context, Unit.SetInfoNoBr("条件不足无法学习", "#ff0000"));
                            return UseResult.Failed;
                        }
                    }
                    break;
                case "境界":
                    // The use fails when ComparePla returns true for the required realm array.
                    if(AttrsUnit.ComparePla(item.get(1).getAsJsonArray())){
                        return UseResult.Failed;
                    }
                    break;
                case "道具":
                    JsonArray good=item.get(1).getAsJsonArray();
                    boolean isHas=false;
                    // The requirement is a pair [goods id, count per unit], scaled by num: needing
                    // 2 per use with num 3 asks for at least 6 held.
                    if(CompareGoodsNum(good.get(0).getAsLong(),BigDecimalUnit.mul(good.get(1).getAsString(),num+""))){
                        FullDelete.add(good);
                        isHas=true;
                    }
                    if(!isHas){
                        return UseResult.Failed;
                    }
                    break;
                case "装备":
                    JsonArray equipment=item.get(1).getAsJsonArray();
                    isHas=false;
                    for (int i1 = 0; i1 < MyApp.playerData.getPack().size(); i1++) {
                        PackItem now=MyApp.playerData.getPack().get(i1);
                        // CheckPack removes a null slot, so the index steps back to read the entry
                        // that moved into it.
                        if(!CheckPack(now)){
                            i1--;
                            continue;
                        }
                        if(now.getId().equals(equipment.get(0).getAsLong())){
                            EquipmentDelete.add(now);
                            isHas=true;
                        }
                    }
                    // Every pack entry with the required id is collected; the use fails unless
                    // there are at least num of them.
                    if(!isHas || EquipmentDelete.size()<num){
                        return UseResult.Failed;
                    }
                    break;
            }
        }
        // Each goods cost is removed as its per-unit count times num.
        for(int i=0;i<FullDelete.size();i++)
        {
            JsonArray item=FullDelete.get(i).getAsJsonArray();
            Sub(item.get(0).getAsLong(),item.get(1).getAsInt()*num);
        }
        // 有装备条件时，每使用一个消耗一件所需装备
        for(int i=0;i<num&&i<EquipmentDelete.size();i++)
        {
            EquipmentSub(EquipmentDelete.get(i));
        }
        // The reward entries run once per used unit, so using 3 potions applies each entry three
        // times.
        JsonArray goodsData=data.getData();
        for(int i=0;i<num;i++)
        {
            for(int i1=0;i1<goodsData.size();i1++)
            {
                JsonArray item=goodsData.get(i1).getAsJsonArray();
                UseGet(item,data.getType());
            }
        }
        // The used goods are subtracted last; Sub reports whether the stack was emptied and
        // removed.
        return Sub(GoodId, num) ? UseResult.NoHas : UseResult.Has;
    }

    /**
     * Applies one reward entry [attribute index, value...]; Type is the source goods' type index,
     * or -1 when there is none to check.
     */
    public static void UseGet(JsonArray item,int Type)
    {
        // Set by "气血恢复" before falling through, so "魔力恢复" only picks its own attribute when the
        // first case did not.
        Integer restoreAttr=null;
        switch (AttrsUnit.Attrs[item.get(0).getAsInt()]) {
            case "任务":
                if (MissionUnit.HasMissionGoods(item.get(1).getAsLong())) {
                    MissionUnit.Add(item.get(1).getAsLong());
                }
                break;
            case "经验":
            case "金币":
            case "元能":
                AttrsUnit.SetPlayerDataValue(item.get(0).getAsInt(), item.get(1).getAsString(), Unit.ComFlag.Add);
                break;
            case "等级":
                // Levels up one step at a time, as many times as the entry's count.
                for (int j = 0; j < item.get(1).getAsInt(); j++) {
                    PlayerUnit.LevelUp(false);
                }
                break;
            case "气血恢复":
                restoreAttr = AttrsUnit.GetAttrsIndexInt("气血");
                // falls through to the shared restore code
            case "魔力恢复":
                if (restoreAttr == null) {
                    restoreAttr = AttrsUnit.GetAttrsIndexInt("魔力");
                }
                String num = item.get(1).getAsString();

                Unit.ComFlag Flag = Unit.ComFlag.Add;

                // a trailing "%" means a multiplier instead of a flat amount
                if (num.endsWith("%")) {
                    Flag = Unit.ComFlag.Mul;
                    num = num.substring(0, num.length() - 1);
                }
                // Example: "30%" becomes "30" with Mul, while "30" stays an Add of 30 to the
                // current value.
                AttrsUnit.SetAttackAttrsValue(Integer.parseInt(restoreAttr + ""), MyApp.playerAttack, AttrsUnit.AttackAttrsValueType.Now, num, Flag);
                break;
            case "道具":
                // Goods or equipment rewards are skipped when the source goods is a "技能书"; with
                // Type -1 they are always granted.
                if (Type == -1 || !AttrsUnit.GoodsType[Type].equals("技能书")) {
                    PackItem gotItem = GoodsGet(item, MyApp.playerAttack);
                    AutoRecover(gotItem);
                }
                break;
            case "装备":
                if (Type == -1 || !AttrsUnit.GoodsType[Type].equals("技能书")) {
                    PackItem gotItem = GoodsGet(item, MyApp.playerAttack);
                    AutoRecover(gotItem);
                }
                break;
            case "技能":
                Long SkillID = item.get(1).getAsLong();
                // The skill is recorded in the saved skill list and in the attack data's id and
                // level lists, which are appended together so the same position lines up; new
                // skills start at level 0.
                MyApp.playerData.getSkill().add(new SkillSaveData(SkillID));
                MyApp.playerAttack.skill.addId(SkillID);
                MyApp.playerAttack.skill.addLv(0);
                Skill skill = MyApp.daoSession.getSkillDao().load(SkillID);
                Unit.Toast(MyApp.context, Unit.SetInfoNoBr(skill.getName() + "学习成功", "#ffffff"));
                break;
        }

    }

    /**
     * Equipment always takes its own slot; other goods stack onto the first entry with the same
     * id. When a new slot is needed and the pack is at its limit, the item is dropped without
     * notice.
     */
    public static void Add(PackItem item)
    {
        if(AttrsUnit.GoodsType[item.getType()].equals("装备"))
        {
            if(MyApp.playerData.getPack().size()==MyApp.playerData.getPackMax())
            {
                return;
            }
            MyApp.playerData.getPack().add(item);
            return;
        }
        int pack=-1;
        for (int i = 0; i < MyApp.playerData.getPack().size(); i++) {
            PackItem now=MyApp.playerData.getPack().get(i);
            if(now==null){
                continue;
            }
            if(now.getId().equals(item.getId())) {
                pack = i;
                break;
            }
        }
        if(pack!=-1) {
            MyApp.playerData.getPack().get(pack).add(item.getNum());
        }else
        {
            if(MyApp.playerData.getPack().size()==MyApp.playerData.getPackMax())
            {
                return;
            }
            MyApp.playerData.getPack().add(item);
        }
    }

    public static void Add(Long goodID,int num)
    {
        Add(goodID,num+"");
    }

    /**
     * Stacks the count onto the first pack entry whose id matches; if none matches, builds an
     * entry whose type comes from the Goods table and passes it to Add(PackItem), so the capacity
     * rule applies.
     */
    public static void Add(Long goodID,String num)
    {
        for (int i = 0; i < MyApp.playerData.getPack().size(); i++) {
            PackItem now=MyApp.playerData.getPack().get(i);
            if(now.getId().equals(goodID)) {
                now.add(num);
                return;
            }
        }
        PackItem item=new PackItem();
        item.setData(goodID,MyApp.daoSession.getGoodsDao().load(goodID).getType(),num+"",null);
        Add(item);
    }

    /**
     * Removes this exact entry object, since equipment pieces with the same id are separate
     * entries.
     */
    public static void EquipmentSub(PackItem item)
    {
        MyApp.playerData.getPack().remove(item);
    }

    /**
     * Subtracts from the first non-equipment stack with the id, removing the entry once its count
     * falls below 1, and returns true in that case. An entry with the id must be present, because
     * the index found is used directly.
     */
    public static boolean Sub(Long GoodID,int num)
    {
        int pack=-1;
        for (int i = 0; i < MyApp.playerData.getPack().size(); i++) {
            PackItem now=MyApp.playerData.getPack().get(i);
            if(now==null)
            {
                MyApp.playerData.getPack().remove(now);
                i--;
                continue;
            }
            if(now.getId().equals(GoodID)&&!AttrsUnit.GoodsType[now.getType()].equals("装备")) {
                pack = i;
                break;
            }
        }
        boolean removed=false;
        // Example: a stack of "3" minus 3 leaves "0", below 1, so the entry is removed and the
        // method returns true.
        MyApp.playerData.getPack().get(pack).sub(num+"");
        if(BigDecimalUnit.compare( MyApp.playerData.getPack().get(pack).getNum(),"1")<0)
        {
            MyApp.playerData.getPack().remove(pack);
            removed=true;
        }
        return removed;
    }

    /**
     * True when an entry has both the id and the type index; null slots are dropped on the way and
     * any exception while comparing counts as no match.
     */
    public static boolean Has(Long GoodID,int type)
    {
        boolean found=false;
        for (int i = 0; i < MyApp.playerData.getPack().size(); i++) {
            PackItem now=MyApp.playerData.getPack().get(i);
            if(now==null)
            {
                MyApp.playerData.getPack().remove(now);
                i--;
                continue;
            }
            try {
                if(now.getId().equals(GoodID)&&now.getType()==type) {
                    found = true;
                    break;
                }
            }catch (Exception ignore){}
        }
        return found;
    }

    public static boolean Has(Long GoodID,String Type)
    {
        return Has(GoodID,AttrsUnit.GetGoodsType(Type));
    }

    public static boolean Has(PackItem item)
    {
        return Has(item.getId(),item.getType());
    }

    /**
     * Returns the first entry matching id and type, or null when none is present.
     */
    public static PackItem GetHasGoods(Long GoodID,int type) {
        for (int i = 0; i < MyApp.playerData.getPack().size(); i++) {
            PackItem now=MyApp.playerData.getPack().get(i);
            if(!CheckPack(now)){
                i--;
                continue;
            }
            if(now.getId().equals(GoodID)&&now.getType()==type) {
                return now;
            }
        }
        return null;
    }

    /**
     * Builds the PackItem for a reward entry [kind, id, amount]; for equipment with no winning
     * roll, the unfilled PackItem created at the start is returned.
     */
    public static PackItem GoodsGet(JsonArray item, AttackData ad) {
        PackItem pack = new PackItem();
        Long id = item.get(1).getAsLong();
        switch (AttrsUnit.Attrs[item.get(0).getAsInt()]) {
            case"道具":{
                // The amount is a "min-max" string; for "2-5" nextInt(4) gives 0..3, plus 2, so 2
                // to 5 inclusive.
                String[] NumStr=item.get(2).getAsString().split("-");
                int min=Integer.parseInt(NumStr[0]);
                int max=Integer.parseInt(NumStr[1]);
                Random r=new Random();
                int NumInt= r.nextInt(max-min+1)+min;
                Goods goods=MyApp.daoSession.getGoodsDao().load(id);
                // Only goods outside the "任务" type count toward the GoodsGet statistic; task goods
                // are capped by what missions still need.
                if(!AttrsUnit.GoodsType[goods.getType()].equals("任务")) {
                    PlayerUnit.SetPlayerStatistics("GoodsGet", NumInt);
                }else{
                    NumInt=Math.min(NumInt,MissionUnit.GetSurplusMissionGoods(id));
                }
                pack.setData(id,goods.getType(), NumInt+"",null);
                break;
            }
            case "装备":{
                // roll 1..10000 against each quality's drop chance
                int Probability=new Random().nextInt(10000) + 1;
                for (int i = 0; i < item.get(2).getAsJsonArray().size(); i++) {
                    // Entries are [quality level, chance] checked in order and the first whose
                    // chance*10000 reaches the roll wins. Example: roll 3500 with
                    // [[0,0.2],[1,0.5]] skips 2000 and takes level 1 at 5000.
                    if (Probability <= (item.get(2).getAsJsonArray().get(i).getAsJsonArray().get(1).getAsFloat() * 10000)) {
                        pack = new PackItem();
                        int EquipmentLevel = item.get(2).getAsJsonArray().get(i).getAsJsonArray().get(0).getAsInt();
                        EquipmentData equipmentData = CreateEquipment(id, EquipmentLevel, ad);
                        PlayerUnit.SetPlayerStatistics("EquipmentGet", EquipmentLevel);
                        pack.setData(id, AttrsUnit.GetGoodsType("装备"), "1", equipmentData);
                        break;
                    }
                }
                break;
            }
        }
        return pack;
    }

    /**
     * Runs mission hooks, then stores the item unless an auto-recovery setting consumes it. A
     * "技能书" whose skill is not yet learned skips the mission hooks.
     */
    public static void AutoRecover(PackItem item)
    {
        boolean isAdd=true;
        String type=AttrsUnit.GoodsType[item.getType()];
        boolean isSkill=true;
        if(type.equals("技能书")&&!GetSkillHasIsLearn(item)){
            isSkill=false;
        }
        if(isSkill) {
            MissionUnit.AutoFinishMission();
            MissionUnit.AutoHandGoods(item);
        }
        // Items whose count is below 1 after the mission hooks are neither recovered nor stored.
        if(BigDecimalUnit.compare(item.getNum(),"1")>=0)
        {
            if(type.equals("装备"))
            {
                // The equipment recovery setting is a list indexed by quality; locked items are
                // never recycled. EquipmentRecover returns true on every path, so a recycled item
                // is not added.
                if(MyApp.playerData.getAutoSetting().getEquipmentRecover().get(item.getEquipmentData().getStrength()).getAsBoolean()&&!item.getLock())
                {
                    isAdd=!EquipmentRecover(item);
                }
            }else
            if(type.equals("技能书"))
            {
                // With skill auto-recovery on, the whole count is offered; SkillRecover returns
                // false for an unlearned skill, and the book is then stored.
                if(MyApp.playerData.getAutoSetting().getSkillAutoRecover())
                {
                    isAdd=!SkillRecover(item,item.getNum());
                }
            }
            if(isAdd)
            {
                GoodsUnit.Add(item);
            }
        }
    }

    /**
     * Rolls a new equipment piece of the given quality from the "装备品质" table, whose rows hold
     * [[min,max] range, attribute indices, attribute count].
     */
    public static EquipmentData CreateEquipment(Long id, int EquipmentLevel,AttackData ad)
    {
        Random r=new Random();
        EquipmentData res=new EquipmentData();
        Equipment equipment=MyApp.daoSession.getEquipmentDao().load(id);
        JsonArray data=MyApp.daoSession.getAttrsConvertDao().load(AttrsUnit.GetAttrsIndexLong("装备品质")).getData();
        JsonArray strengthData=data.get(EquipmentLevel).getAsJsonArray();
        JsonArray attrPool=new JsonArray();
        int AddNum=0;
        // The attribute pool merges the attribute lists of every quality row up to and including
        // this one, so higher qualities can draw from more attributes.
        for(int i=0;i<=EquipmentLevel;i++)
        {
            JsonArray rowAttrs= data.get(i).getAsJsonArray().get(1).getAsJsonArray();
            for(int j=0;j<rowAttrs.size();j++){
                attrPool.add(rowAttrs.get(j));
            }
        }
        String Plus;
        // Plus is uniform in [min, max) from the quality row's first pair, kept as a decimal
        // string.
        double max= strengthData.get(0).getAsJsonArray().get(1).getAsDouble();
        double min= strengthData.get(0).getAsJsonArray().get(0).getAsDouble();
        Plus=(max-min)*r.nextDouble()+min+"";
        JsonArray addAttrs=new JsonArray();
        // Draws the row's attribute count at random, removing each drawn element from the pool so
        // the same element is not drawn twice.
        for(;AddNum<strengthData.get(2).getAsInt();AddNum++){
            JsonElement attr= attrPool.get(r.nextInt(attrPool.size()));
            JsonArray addAttr=new JsonArray();
            addAttr.add(attr);
            addAttr.add(getAddAttrsValue(attr.getAsInt()));
            addAttrs.add(addAttr);
            attrPool.remove(attr);
        }
        res.setData(0,addAttrs,EquipmentLevel,ad.level,ad.pla,Plus);
        return res;
    }

    /**
     * Returns a random value for a bonus attribute as a string, or "0" for attributes with no
     * case.
     */
    public static String getAddAttrsValue(int attrsIndex)
    {
        String res="0";
        Random r=new Random();
        switch (AttrsUnit.Attrs[attrsIndex])
        {
            case "魔力恢复":
            case "气血恢复":
            case "魔攻加成":
            case "物攻加成":
            case "魔防加成":
            case "物防加成":
                // Multiplier from 0.8 up to but not reaching 1.2.
                res=0.8+(r.nextDouble()*0.4)+"";
                break;
            case "气运":
                // Whole number from 1 to 10.
                res=(r.nextInt(10)+1)+"";
                break;
            case "气血":
            case "魔力":
            case "物攻":
            case "魔攻":
            case "物防":
            case "魔防":
            case "技巧":
            case "闪避":
            case "命中":
                res=0.8+(r.nextDouble()*0.4)+"";
                break;
            case "攻速":
                // Whole number from 10 to 69.
                res=(r.nextInt(60)+10)+"";
                break;
        }
        return res;
    }

    /**
     * Count of the first non-equipment stack with the id, or "0" when the player holds none.
     */
    public static String GetGoodsNum(Long id){
        String Num="0";
        for (int i = 0; i < MyApp.playerData.getPack().size(); i++) {
            PackItem now=MyApp.playerData.getPack().get(i);
            if(!CheckPack(now)){
                i--;
                continue;
            }
            if(now.getId().equals(id)&&!AttrsUnit.GoodsType[now.getType()].equals("装备")) {
                Num=now.getNum();
                break;
            }
        }
        return Num;
    }

    public static String GetGoodsName(Long id){
        Goods goods=MyApp.daoSession.getGoodsDao().load(id);
        return goods.getName();
    }
    /**
     * Equipment at the highest strength index shows its suit name; other equipment and goods use
     * their table names.
     */
    public static String GetGoodsName(PackItem item)
    {
        if(AttrsUnit.GoodsType[item.getType()].equals("装备"))
        {
            if(item.getEquipmentData().getStrength()==AttrsUnit.EquipmentStrengthStr.length-1)
            {
                return item.getSuitName();
            }
            Equipment equipment= MyApp.daoSession.getEquipmentDao().load(item.getId());
            return equipment.getName();
        }else{
            return GetGoodsName(item.getId());
        }
    }

    /**
     * True when the held count is at least num; since an absent item counts as "0", a need of "0"
     * always passes.
     */
    public static boolean CompareGoodsNum(Long id,String num){
        return BigDecimalUnit.compare("" + GetGoodsNum(id), num) >= 0;
    }

    /**
     * Looks goods up by exact name and returns the first match, or -1 when none exists, which Use
     * turns into Failed.
     */
    public static Long GetGoodsId(String name)
    {
        List<Goods> goodsList=MyApp.daoSession.getGoodsDao().queryRaw(String.format("where NAME=\"%s\"",name));
        if(goodsList.size()!=0){
            return goodsList.get(0).getId();
        }
        return Long.parseLong("-1");
    }

    /**
     * Recycles an equipment piece into fragments and gold, removes it from the pack, and may roll
     * a rare item by quality; it returns true on every path.
     */
    public static boolean EquipmentRecover(PackItem item)
    {
        int realm = item.getEquipmentData().getPla().get(0).getAsInt();
        int stage = item.getEquipmentData().getPla().get(1).getAsInt();
        String fragmentBase = "1";
        String gold = "2";
        String goldStep = "3";
        String fragmentStep = "2";
        // both sums double their base and step for every realm passed
        for (int i = 0; i <= realm; i++) {
            if (i != 0) {
                fragmentBase = BigDecimalUnit.mul10(fragmentBase, "2");
                gold = BigDecimalUnit.mul10(gold, "2");
                fragmentStep = BigDecimalUnit.mul10(fragmentStep, "2");
                goldStep = BigDecimalUnit.mul10(goldStep, "2");
            }
            int n = stage;
            if (i != realm) {
                PlaneAt planeAt = MyApp.daoSession.getPlaneAtDao().load(Long.parseLong("" + i));
                n = planeAt.getData().size() - 1;
            }
            // Example: with realm index 0 and sub-stage 1, both steps run for i=0. fragmentBase
            // becomes 1+2+2=5 and gold becomes 2+3+3=8, so the fragment count is 5*add/5, which is
            // add itself.
            for (int j = 0; j <= n; j++) {
                fragmentBase = BigDecimalUnit.add10(fragmentBase, fragmentStep);
                gold = BigDecimalUnit.add10(gold, goldStep);
            }
        }
        // The fragment total is base times the item's add value divided by 5, gold is gold times
        // add, and they are floored at 1 and 2.
        String fragmentNum = BigDecimalUnit.mul10(fragmentBase, item.getEquipmentData().getAdd());
        fragmentNum = BigDecimalUnit.div10(fragmentNum, "5");
        String goldNum = BigDecimalUnit.mul10(gold, item.getEquipmentData().getAdd());
        if (BigDecimalUnit.compare(fragmentNum, "1") < 0) {
            fragmentNum = "1";
        }
        if (BigDecimalUnit.compare(goldNum, "2") < 0) {
            goldNum = "2";
        }
        Goods goods = MyApp.daoSession.getGoodsDao().queryRaw("where NAME = \"装备碎片\"").get(0);
        Add(goods.getId(), fragmentNum);
        AttrsUnit.SetPlayerDataValue("金币", goldNum, Unit.ComFlag.Add);
        String strengthName = AttrsUnit.EquipmentStrengthStr[item.getEquipmentData().getStrength()];
        // Removed whether or not the item was ever added; List.remove on an absent object changes
        // nothing.
        MyApp.playerData.getPack().remove(item);
        int MinProbability = 0;
        int AddProbability = 0;
        switch (strengthName)
        {
            case "神话":
                MinProbability=100;
                AddProbability=15;
                break;
            case "传说":
                MinProbability=300;
                AddProbability=30;
                break;
            case "史诗":
                MinProbability=600;
                AddProbability=50;
                break;
            case "卓越":
                MinProbability=800;
                AddProbability=70;
                break;
            case "精英":
                MinProbability=1000;
                AddProbability=100;
                break;
            case "绝世":
                MinProbability=50;
                AddProbability=10;
                break;
            case "传承":
                MinProbability=3;
                AddProbability=2;
                break;
        }
        // Qualities without a case here, such as "普通", get no rare roll.
        if(MinProbability==0)
        {
            return true;
        }
        Random random=new Random();
        // chance out of 100000, raised by luck
        int Probability = MinProbability + AddProbability * Integer.parseInt(Unit.RemoveLastZero(MyApp.playerData.getLuck(), 0));
        // Example: "史诗" with luck 4 gives 600+50*4=800, so a roll of 1..100000 succeeds 0.8% of
        // the time. Luck must parse as a whole number after RemoveLastZero.
        int roll=random.nextInt(100000)+1;
        if (roll > Probability) {
            return true;
        }
        // "传承" picks one of two named items with equal chance; other qualities look up "灵（" plus
        // the quality name plus "）".
        String RecoverGoodsName = "";
        if(strengthName.equals("传承"))
        {
            int r = random.nextInt(2);
            if(r==0)
            {
                RecoverGoodsName="永恒器魂";
            }else{
                RecoverGoodsName="不朽结晶";
            }
        }else {
            RecoverGoodsName = "灵（" + strengthName + "）";
        }
        Add(GoodsUnit.GetGoodsId(RecoverGoodsName), "1");
        return true;
    }

    /**
     * Converts num copies of an already learned skill book into "武学残页" pages; returns false
     * without changes for other goods or unlearned skills.
     */
    public static boolean SkillRecover(PackItem item,String num)
    {
        String Type= AttrsUnit.GoodsType[item.getType()];
        if(!Type.equals("技能书"))
        {
            return false;
        }
        if(!GetSkillHasIsLearn(item))
        {
            return false;
        }
        Goods goods = MyApp.daoSession.getGoodsDao().load(item.getId());
        JsonArray GoodsData=goods.getData();
        // Pages per book come from the third field of the first "道具" entry in the book's data; 0
        // when there is none.
        int pages=0;
        for(int j=0;j<GoodsData.size();j++){
            JsonArray entry=GoodsData.get(j).getAsJsonArray();
            if(AttrsUnit.Attrs[entry.get(0).getAsInt()].equals("道具")){
                pages=entry.get(2).getAsInt();
                break;
            }
        }
        // Example: 3 pages per book with num "2" adds 6 pages; num must parse as a whole number.
        pages*=Integer.parseInt(Unit.RemoveLastZero(num, 0));
        if(pages!=0)
        {
            Add(GetGoodsId("武学残页"),pages);
        }
        // 只扣回收的数量,扣完才移出背包
        item.sub(num);
        if(BigDecimalUnit.compare(item.getNum(),"1")<0)
        {
            MyApp.playerData.getPack().remove(item);
        }
        return true;
    }

    /**
     * Number of goods kinds recycling the item can yield: 2 for the higher qualities, 1 for lower
     * ones and skill books, 0 otherwise.
     */
    public static int GetRecoverCanGetGoodsNum(PackItem item)
    {
        switch (AttrsUnit.GoodsType[item.getType()])
        {
            case "装备":
                switch (AttrsUnit.EquipmentStrengthStr[item.getEquipmentData().getStrength()])
                {
                    case "精英":
                    case "绝世":
                    case "卓越":
                    case "史诗":
                    case "传说":
                    case "传承":
                    case "神话":
                        return 2;
                    case "普通":
                    case "优秀":
                    case "破损":
                        return 1;
                }
                break;
            case "技能书":
                return 1;
        }
        return 0;
    }

    /**
     * Finds the first "技能" entry in the goods data and reports whether the player's saved skills
     * contain it; goods with no skill entry give false.
     */
    public static boolean GetSkillHasIsLearn(PackItem item){
        Goods goods = MyApp.daoSession.getGoodsDao().load(item.getId());
        JsonArray GoodsData=goods.getData();
        Long id=null;
        for(int j=0;j<GoodsData.size();j++){
            JsonArray entry=GoodsData.get(j).getAsJsonArray();
            if(AttrsUnit.Attrs[entry.get(0).getAsInt()].equals("技能")){
                id=entry.get(1).getAsLong();
                break;
            }
        }
        boolean isLearn=false;
        if(id!=null){
            for(SkillSaveData skill:MyApp.playerData.getSkill())
            {
                if(skill.getId().equals(id)){
                    isLearn=true;
                    break;
                }
            }
        }
        return isLearn;
    }

    /**
     * True once the entry count reaches the pack limit.
     */
    public static boolean PackFull()
    {
        return MyApp.playerData.getPack().size()>=MyApp.playerData.getPackMax();
    }

    /**
     * Example: with 48 of 50 slots used, num 3 gives 51 and WillFull, while num 2 gives Empty.
     */
    public static PackStatus PackFull(int num)
    {
        if(PackFull()){
            return PackStatus.Full;
        }
        if(MyApp.playerData.getPack().size()+num>MyApp.playerData.getPackMax()){
            return PackStatus.WillFull;
        }else{
            return PackStatus.Empty;
        }
    }

    /**
     * Goods already held as "道具" only stack, so they need no new slot.
     */
    public static PackStatus PackFullGoods(Long blendId)
    {
        if(Has(blendId,"道具")){
            return PackStatus.Empty;
        }else{
            return PackFull(1);
        }
    }

    /**
     * Estimates the slots that using num of these goods needs: each "装备" reward adds num, each
     * "道具" reward adds one unless that goods is already held.
     */
    public static PackStatus PackFull(Long id,int num)
    {
        Goods data= MyApp.daoSession.getGoodsDao().load(id);
        JsonArray goodsData=data.getData();
        int fullFlag=0;
        for(int i=0;i<goodsData.size();i++)
        {
            JsonArray item=goodsData.get(i).getAsJsonArray();
            switch (AttrsUnit.Attrs[item.get(0).getAsInt()])
            {
                case "装备":
                    fullFlag+=num;
                    break;
                case "道具":
                    // continue skips only this reward entry, moving the for loop on to the next
                    // one.
                    if(Has(item.get(1).getAsLong(),"道具"))continue;
                    fullFlag++;
                    break;
            }
        }
        return PackFull(fullFlag);
    }

    /**
     * Has and NoHas show nothing; only failure results raise a toast.
     */
    public static void GoodUseStatusShow(UseResult status,Context context)
    {
        switch (status){
            case Full:
                Unit.Toast(context,Unit.SetInfo("背包已满","ff0000"));
                break;
            case WillFull:
                Unit.Toast(context,Unit.SetInfo("背包空间不足","ff0000"));
                break;
            case Failed:
                Unit.Toast(context,Unit.SetInfo("条件不足无法使用","ff0000"));
                break;
        }
    }

    public static void GoodsPackStatusShow(PackStatus status,Context context)
    {
        switch (status){
            case WillFull:
                Unit.Toast(context,Unit.SetInfo("背包空间不足","ff0000"));
                break;
            case Full:
                Unit.Toast(context,Unit.SetInfo("背包已满","ff0000"));
                break;
        }
    }

    /**
     * Finds an equipment entry by its key, or null.
     */
    public static PackItem GetEquipment(String key)
    {
        for (int i = 0; i < MyApp.playerData.getPack().size(); i++) {
            PackItem now=MyApp.playerData.getPack().get(i);
            if(!CheckPack(now)){
                i--;
                continue;
            }
            if(AttrsUnit.GoodsType[now.getType()].equals("装备")&&now.getKey().equals(key)) {
                return now;
            }
        }
        return  null;
    }

    /**
     * Returns false for a null entry after removing the first null from the pack, so a caller
     * scanning by index must re-read the same index.
     */
    public static boolean CheckPack(PackItem item)
    {
        if(item==null)
        {
            MyApp.playerData.getPack().remove(item);
            return false;
        }
        return true;
    }
}
