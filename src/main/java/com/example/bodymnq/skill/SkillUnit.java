/*
 * Static helpers for skill handling that work through AttackData. Use looks up a skill's name by
 * id and dispatches by that exact name to a SkillHandlers method. The other methods cover the
 * steps such handlers need: name and colour lookup, critical and target checks, attack and defence
 * values from AttackUnit with optional effect adjustment, magic spending, damage display and
 * choice of target cells. State is read from and written back to AttackData: its skill hooks, its
 * magic value and its lab.
 */
package com.example.bodymnq.skill;

import android.graphics.Point;

import com.example.bodymnq.BigDecimalUnit;
import com.example.bodymnq.MyApp;
import com.example.bodymnq.Unit;
import com.example.bodymnq.attack.AttackData;
import com.example.bodymnq.attack.AttackUnit;
import com.example.bodymnq.attrs.AttrsUnit;
import com.example.bodymnq.effect.EffectUnit;
import com.google.gson.JsonElement;

import java.util.List;

public class SkillUnit {
    /**
     * Returns the handler's result, and a name with no matching case falls through to false. Only
     * 魔源秘术 and 炼体术 read elements, and they need at least two, each read as a string.
     */
    public static boolean Use(Long skillId,int level,AttackData data,JsonElement...elements){
        switch(GetSkillName(skillId)){
            case "强击": return SkillHandlers.Assault(skillId, level, data);
            case "暴走": return SkillHandlers.Rampage(skillId, level, data);
            case "星盾": return SkillHandlers.StarForce(skillId, level, data);
            case "斩击": return SkillHandlers.Slash(skillId, level, data);
            case "雷击": return SkillHandlers.LightningStrike(skillId, level, data);
            case "噬咬": return SkillHandlers.Bite(skillId, level, data);
            case "地震术": return SkillHandlers.Earthquake(skillId, level, data);
            case "岩盾术": return SkillHandlers.RockShield(skillId, level, data);
            case "护盾术": return SkillHandlers.Shield(skillId, level, data);
            case "蓄力一击": return SkillHandlers.AccumulatePowerStrike(skillId, level, data);
            case "迅击": return SkillHandlers.QuickAttack(skillId, level, data);
            case "热息": return SkillHandlers.HotBreath(skillId, level, data);
            case "狂化": return SkillHandlers.Berserker(skillId, level, data);
            case "岩枪": return SkillHandlers.RockGun(skillId, level, data);
            case "雷光斩": return SkillHandlers.ThunderBolt(skillId, level, data);
            case "扫尾": return SkillHandlers.Closeout(skillId, level, data);
            case "天华诀": return SkillHandlers.TianHuaJue(skillId, level, data);
            case "影击": return SkillHandlers.ShadowStrike(skillId, level, data);
            case "剧毒撕咬": return SkillHandlers.PoisonousBite(skillId, level, data);
            case "咆哮": return SkillHandlers.Growl(skillId, level, data);
            case "大地之枪": return SkillHandlers.LandGun(skillId, level, data);
            case "腐蚀撕咬": return SkillHandlers.CorrosionGnawing(skillId, level, data);
            case "毒液喷射": return SkillHandlers.VenomSpray(skillId, level, data);
            case "扑击": return SkillHandlers.Pounce(skillId, level, data);
            case "落岩": return SkillHandlers.FallingRock(skillId, level, data);
            case "蛛网": return SkillHandlers.CobWeb(skillId, level, data);
            // This case calls its handler and then breaks, so Use reports false for it whatever
            // the handler did.
            case "魔源秘术": SkillHandlers.MagicSourceSecretSkill(level,elements[0].getAsString(),elements[1].getAsString()); break;
            case "炼体术": return SkillHandlers.BodyTraining(level,elements[0].getAsString(),elements[1].getAsString());
            case "普通攻击": return SkillHandlers.NormalAttack(skillId, level, data);
        }
        return false;
    }
    /**
     * Both lookups load the skill record from the DAO on every call, and SkillLab calls them on
     * each draw.
     */
    public static int GetColor(Long skillId){return MyApp.daoSession.getSkillDao().load(skillId).getColor();}
    public static void ShowSkillName(Long skillId,AttackData data){data.lab.showTip(GetSkillName(skillId), GetColor(skillId));}
    public static String GetSkillName(Long skillId){return MyApp.daoSession.getSkillDao().load(skillId).getName();}
    /**
     * The skill's SkillCritical hook, given "0", must return an integer string, because its result
     * goes through Integer.parseInt before EffectUnit.Pro100 decides the hit.
     */
    public static boolean SkillCritical(AttackData data){
        return EffectUnit.Pro100(Integer.parseInt(data.skill.SkillCritical("0",data)));
    }
    /**
     * A null target, or one whose model is DEATH, cannot be targeted; any other model can.
     */
    public static boolean TargetCanUse(AttackData data){
        if(data == null)return false;
        else if(data.model == AttackUnit.AttackModel.DEATH)return false;
        return true;
    }
    /**
     * The four Set* helpers follow one pattern: AttackUnit computes the base value, and only when
     * effect is true is that value passed through the matching effect adjustment. The attack
     * helpers start from the given v, while the defence helpers take no input value.
     */
    public static String SetPhysicsAttack(String v,boolean effect,AttackData data){
        v = AttackUnit.GetPhysicsAttack(data,v);
        if(effect)v = AttackUnit.GetPhysicsAttackEffect(data,v);
        return v;
    }
    public static String SetPhysicsDefense(boolean effect,AttackData data){
        String s = AttackUnit.GetPhysicsDefense(data);
        if(effect)s = AttackUnit.GetPhysicsDefenseEffect(data,s);
        return s;
    }
    public static String SetMagicAttack(String v,boolean effect,AttackData data){
        v = AttackUnit.GetMagicAttack(data,v);
        if(effect)v = AttackUnit.GetMagicAttackEffect(data,v);
        return v;
    }
    public static String SetMagicDefense(boolean effect,AttackData data){
        String s = AttackUnit.GetMagicDefense(data);
        if(effect)s = AttackUnit.GetMagicDefenseEffect(data,s);
        return s;
    }
    /**
     * The MagicAdd hook adjusts the cost before the check. Magic is spent
     * only when the cost is at most the current value, equal included. Otherwise nothing is
     * deducted.
     */
    public static boolean UseMagic(String magic,AttackData data){
        magic = data.skill.MagicAdd(magic,data);
        if(BigDecimalUnit.compare(magic,data.magic.getNow()) <= 0){//判断魔力值值
            AttrsUnit.SetAttackAttrsValue("魔力",data, AttrsUnit.AttackAttrsValueType.Now,magic,Unit.ComFlag.Sub);//消耗魔力值
            // Requests a redraw of the lab so that the reduced magic is shown.
            data.lab.postInvalidate();
            return true;
        }
        return false;
    }
    /**
     * Derives a cost string from the given magic value and data.magic's maximum through
     * BigDecimalUnit.mul10.
     */
    public static String GetSkillUseMagic(String magic,AttackData data){
        return BigDecimalUnit.mul10(magic,data.magic.getMax());
    }
    /**
     * Returns true when the hit is fully offset, meaning a value of zero or below is shown as
     * nothing. A positive value such as "12" is shown as damage on the lab in the skill's colour,
     * and the method returns false.
     */
    public static boolean AttackIsOffset(String v,AttackData data,Long skillId){
        if(BigDecimalUnit.compare(v,"0") <= 0)return true;
        data.lab.getHurt(v,SkillUnit.GetColor(skillId));
        return false;
    }
    /**
     * Only 咆哮, 雷击 and 大地之枪 at level 0 reach targets within two cells. Every other name or level gets a
     * single target.
     */
    public static List<Point> GetSkillRange(AttackData data,String skillName,int level){
        switch (skillName){
            case "咆哮": if(level == 0)return AttackUnit.GetTargetPoint("获取两格内目标",data.p);break;
            case "雷击": if(level == 0) return AttackUnit.GetTargetPoint("获取两格内目标",data.p);break;
            case "大地之枪": if(level == 0)return AttackUnit.GetTargetPoint("获取两格内目标",data.p);break;
        }
        if(level == 0)return AttackUnit.GetTargetPoint("获取一个目标",data.p);
        return AttackUnit.GetTargetPoint("获取一个目标",data.p);
    }
}
