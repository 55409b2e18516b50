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
     * The skill name is loaded from the database and chosen by exact text. Unknown names return
     * false.
     */
    public static boolean Use(Long skillId,int id,AttackData data,JsonElement...elements){
        switch(GetSkillName(skillId)){
            case "强击": return Skill1.Assault(skillId, id, data);
            case "暴走": return Skill1.Rampage(skillId, id, data);
            case "星盾": return Skill1.StarForce(skillId, id, data);
            case "斩击": return Skill1.Slash(skillId, id, data);
            case "雷击": return Skill1.LightningStrike(skillId, id, data);
            case "噬咬": return Skill1.Bite(skillId, id, data);
            case "地震术": return Skill1.Earthquake(skillId, id, data);
            case "岩盾术": return Skill1.RockShield(skillId, id, data);
            case "护盾术": return Skill1.Shield(skillId, id, data);
            case "蓄力一击": return Skill1.AccumulatePowerStrike(skillId, id, data);
            case "迅击": return Skill1.QuickAttack(skillId, id, data);
            case "热息": return Skill1.HotBreath(skillId, id, data);
            case "狂化": return Skill1.Berserker(skillId, id, data);
            case "岩枪": return Skill1.RockGun(skillId, id, data);
            case "雷光斩": return Skill1.ThunderBolt(skillId, id, data);
            case "扫尾": return Skill1.Closeout(skillId, id, data);
            case "天华诀": return Skill1.TianHuaJue(skillId, id, data);
            case "影击": return Skill1.ShadowStrike(skillId, id, data);
            case "剧毒撕咬": return Skill1.PoisonousBite(skillId, id, data);
            case "咆哮": return Skill1.Growl(skillId, id, data);
            case "大地之枪": return Skill1.LandGun(skillId, id, data);
            case "腐蚀撕咬": return Skill1.CorrosionGnawing(skillId, id, data);
            case "毒液喷射": return Skill1.VenomSpray(skillId, id, data);
            case "扑击": return Skill1.Pounce(skillId, id, data);
            case "落岩": return Skill1.FallingRock(skillId, id, data);
            case "蛛网": return Skill1.CobWeb(skillId, id, data);
            // These two cases read elements[0] and elements[1] as strings, so the caller must pass
            // at least two. The rest ignore elements.
            case "魔源秘术": Skill1.MagicSourceSecretSkill(id,elements[0].getAsString(),elements[1].getAsString()); break;
            case "炼体术": return Skill1.BodyTraining(id,elements[0].getAsString(),elements[1].getAsString());
            case "普通攻击": return Skill1.NormalAttack(skillId, id, data);
        }
        return false;
    }
    /**
     * Each call loads the row again. SkillLab calls this and GetSkillName on every frame.
     */
    public static int GetColor(Long skillId){return MyApp.daoSession.getSkillDao().load(skillId).getColor();}
    public static void ShowSkillName(Long skillId,AttackData data){data.lab.showTip(GetSkillName(skillId), GetColor(skillId));}
    public static String GetSkillName(Long skillId){return MyApp.daoSession.getSkillDao().load(skillId).getName();}
    public static boolean SkillCritical(AttackData data){
        return EffectUnit.Pro100(Integer.parseInt(data.skill.SkillCritical("0",data)));
    }
    /**
     * Null data or a DEATH model cannot be targeted.
     */
    public static boolean TargetCanUse(AttackData data){
        if(data == null)return false;
        else if(data.model == AttackUnit.AttackModel.DEATH)return false;
        return true;
    }
    /**
     * The base value is computed first, and effect modifiers are then applied to that result only
     * when effect is true. The three setters below follow the same order.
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
            data.lab.postInvalidate();
            return true;
        }
        return false;
    }
    public static String GetSkillUseMagic(String magic,AttackData data){
        magic = BigDecimalUnit.mul10(magic,data.magic.getMax());
        return magic;
    }
    /**
     * True means the attack was fully absorbed (value 0 or below) and no hurt is shown. Otherwise
     * the hurt is shown in the skill's color.
     */
    public static boolean AttackIsOffset(String v,AttackData data,Long skillId){
        if(BigDecimalUnit.compare(v,"0") <= 0)return true;
        data.lab.getHurt(v,SkillUnit.GetColor(skillId));
        return false;
    }
    /**
     * Only 咆哮, 雷击 and 大地之枪 with id 0 reach targets within two cells. Every other name or id gets a
     * single target.
     */
    public static List<Point> GetSKillRange(AttackData data,String skillName,int id){
        switch (skillName){
            case "咆哮": if(id == 0)return AttackUnit.GetTargetPoint("获取两格内目标",data.p);break;
            case "雷击": if(id == 0) return AttackUnit.GetTargetPoint("获取两格内目标",data.p);break;
            case "大地之枪": if(id == 0)return AttackUnit.GetTargetPoint("获取两格内目标",data.p);break;
        }
        if(id == 0)return AttackUnit.GetTargetPoint("获取一个目标",data.p);
        return AttackUnit.GetTargetPoint("获取一个目标",data.p);
    }
}
