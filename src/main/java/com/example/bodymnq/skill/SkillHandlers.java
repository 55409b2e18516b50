/*
 * Holds the battle skill handlers. Each takes a skill key, a level and the acting AttackData, and
 * returns false when the actor cannot use the skill because of a failed target, range or mana
 * check. Single-target handlers follow one order: fetch the target from actor.lab, check it with
 * SkillUnit.TargetCanUse and AttackUnit.TargetIsInRange, spend mana through SkillUnit.UseMagic,
 * build damage with AttackUnit.GetHurt and a physic or magic effect pass, then hand it to
 * SkillUnit.AttackIsOffset. Area handlers instead collect targets from grid points around actor.p.
 * Effects are applied by name through EffectUnit, and all amounts are decimal strings combined
 * with BigDecimalUnit.
 */
package com.example.bodymnq.skill;

import android.graphics.Point;

import com.example.bodymnq.BigDecimalUnit;
import com.example.bodymnq.Unit;
import com.example.bodymnq.attack.AttackData;
import com.example.bodymnq.attack.AttackUnit;
import com.example.bodymnq.attrs.AttrsUnit;
import com.example.bodymnq.effect.EffectUnit;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

public class SkillHandlers {

    /**
     * Basic attack with no mana cost. A dodge found by AttackUnit.IsEva shows a tip and still
     * counts as a use, returning true. Levels 0 to 4 map to damage ratios 1, 1.1, 1.2, 1.3 and
     * 1.6. Any other level only calls EffectUnit.ActiveCanUse with empty name and value arrays and
     * deals no damage. The crit roll uses AttackUnit.IsCritical, not the SkillUnit.SkillCritical
     * roll that most skills here use.
     */
    public static boolean NormalAttack(Long skillKey, int level, AttackData actor) {
        AttackData target = actor.lab.AttackTarget();
        if (!SkillUnit.TargetCanUse(target)) return false;
        if (AttackUnit.IsEva(actor, target)) {
            target.lab.showTip("闪避", AttrsUnit.GetAttrsColorInt("闪避"));
            return true;
        }
        // These start empty so that the default branch can pass them to ActiveCanUse unchanged.
        JsonElement[] array = {};
        String[] names = {};
        String damage;
        switch (level) {
            case 0: {
                damage = "1";
                break;
            }
            case 1: {
                damage = "1.1";
                break;
            }
            case 2: {
                damage = "1.2";
                break;
            }
            case 3: {
                damage = "1.3";
                break;
            }
            case 4: {
                damage = "1.6";
                break;
            }
            default: {
                EffectUnit.ActiveCanUse(actor, names, array);
                return true;
            }
        }

        // GetHurt takes the scaled attack, the target's defence, the crit flag, the actor's
        // current crit_hurt value, the attacker role and the target id. GetPhysicHurtEffect then
        // adjusts that result for the actor and the target.
        String hurt = AttackUnit.GetHurt(SkillUnit.SetPhysicsAttack(damage, true, actor), SkillUnit.SetPhysicsDefense(true, target), AttackUnit.IsCritical(actor), actor.crit_hurt.getNow(), actor.role, target.id);
        hurt = AttackUnit.GetPhysicHurtEffect(hurt, actor, target);
        // When AttackIsOffset returns true, the handler ends here and the 吸血I trigger below does
        // not run.
        if (SkillUnit.AttackIsOffset(hurt, target, skillKey)) return true;
        // The values are matched by position to names: the actor key comes first and the final
        // damage string second.
        array = new JsonElement[]{Unit.ToJsonElement(actor.key), Unit.ToJsonElement(hurt),};
        names = new String[]{"吸血I"};
        EffectUnit.ActiveCanUse(actor, names, array);
        return true;
    }

    /**
     * Deals a single physical hit at ratio 2 for 30 mana, at level 0 only. Other levels pass the
     * target and range checks, then return true without spending mana or dealing damage.
     */
    public static boolean ShadowStrike(Long skillKey, int level, AttackData actor) {
        AttackData target = actor.lab.AttackTarget();
        if (!SkillUnit.TargetCanUse(target)) return false;
        if (!AttackUnit.TargetIsInRange("影击", actor, target, level)) return false;

        switch (level) {
            case 0: {
                if (!SkillUnit.UseMagic("30", actor)) return false;
                String hurt = AttackUnit.GetHurt(SkillUnit.SetPhysicsAttack("2", true, actor), SkillUnit.SetPhysicsDefense(true, target), SkillUnit.SkillCritical(actor), actor.crit_hurt.getNow(), actor.role, target.id);
                hurt = AttackUnit.GetPhysicHurtEffect(hurt, actor, target);
                if (SkillUnit.AttackIsOffset(hurt, target, skillKey)) return true;
                break;
            }
        }
        return true;
    }

    /**
     * Level 0 deals 1.5 times physical damage for 40 mana. Level 1 leaves both strings empty, so
     * the fallback below supplies the values. Other levels return true without casting. The 晕眩I
     * effect is added after AttackIsOffset, whatever that call returns.
     */
    public static boolean Pounce(Long skillKey, int level, AttackData actor) {
        AttackData target = actor.lab.AttackTarget();
        if (!SkillUnit.TargetCanUse(target)) return false;
        if (!AttackUnit.TargetIsInRange("扑击", actor, target, level)) return false;
        String hurtRatio = "";
        String 魔力 = "";
        switch (level) {
            case 0: {
                hurtRatio = "1.5";
                魔力 = "40";
                break;
            }
            case 1: {
                break;
            }
            default:
                return true;
        }
        // An empty ratio marks a level that set no values of its own. For example, level 1 reaches
        // here with "" and ends with ratio 2 and a cost of 60.
        if (hurtRatio.equals("")) {
            hurtRatio = "2";
            魔力 = "60";
        }
        if (!SkillUnit.UseMagic(魔力, actor)) return false;
        String hurt = AttackUnit.GetHurt(SkillUnit.SetPhysicsAttack(hurtRatio, true, actor), SkillUnit.SetPhysicsDefense(true, target), SkillUnit.SkillCritical(actor), actor.crit_hurt.getNow(), actor.role, target.id);
        hurt = AttackUnit.GetPhysicHurtEffect(hurt, actor, target);
        SkillUnit.AttackIsOffset(hurt, target, skillKey);
        EffectUnit.Add("晕眩I", target);
        return true;
    }

    /**
     * Deals a magic hit, then adds a poison effect scaled from the final damage. Level 0 uses
     * ratio 1.5 and 40 mana. Level 1 takes the fallback below, with ratio 3 and a cost from
     * GetSkillUseMagic("0.1").
     */
    public static boolean VenomSpray(Long skillKey, int level, AttackData actor) {
        AttackData target = actor.lab.AttackTarget();
        if (!SkillUnit.TargetCanUse(target)) return false;
        if (!AttackUnit.TargetIsInRange("毒液喷射", actor, target, level)) return false;
        String 魔力 = "";
        String 伤害 = "";
        switch (level) {
            case 0: {
                伤害 = "1.5";
                魔力 = "40";
                break;
            }
            case 1: {
                魔力 = "0";
                break;
            }
            default:
                return true;
        }
        // An empty 伤害 selects the fallback. The 魔力 of "0" set for level 1 is replaced here by the
        // scaled cost.
        if (伤害.equals("")) {
            魔力 = SkillUnit.GetSkillUseMagic("0.1", actor);
            伤害 = "3";
        }
        if (!SkillUnit.UseMagic(魔力, actor)) return false;
        String hurt = AttackUnit.GetHurt(SkillUnit.SetMagicAttack(伤害, true, actor), SkillUnit.SetMagicDefense(true, target), SkillUnit.SkillCritical(actor), actor.crit_hurt.getNow(), actor.role, target.id);
        hurt = AttackUnit.GetMagicHurtEffect(hurt, actor, target);
        // When AttackIsOffset returns true, no poison effect is applied.
        if (SkillUnit.AttackIsOffset(hurt, target, skillKey)) return true;
        switch (level) {
            case 0:
                // The poison value is 10% of the damage at level 0, so a hit of 500 gives 50.
                // Level 1 uses 15% with 毒II instead, so the same 500 gives 75.
                EffectUnit.Add("毒I", target, Unit.ToJsonElement(BigDecimalUnit.mul10("0.1", hurt)));
                break;
            case 1: {
                EffectUnit.Add("毒II", target, Unit.ToJsonElement(BigDecimalUnit.mul10("0.15", hurt)));
                break;
            }
        }
        return true;
    }

    /**
     * Deals a physical hit, then adds 破防I, which is looked up by id through EffectUnit.GetEffectId
     * rather than passed by name as elsewhere. Level 0 uses ratio 1.3 and 20 mana. Level 1 falls
     * to ratio 3 with a cost from GetSkillUseMagic("0.05").
     */
    public static boolean Bite(Long skillKey, int level, AttackData actor) {
        AttackData target = actor.lab.AttackTarget();
        if (!SkillUnit.TargetCanUse(target)) return false;
        if (!AttackUnit.TargetIsInRange("噬咬", actor, target, level)) return false;
        String 魔力 = "";
        String 伤害 = "";
        switch (level) {
            case 0: {
                伤害 = "1.3";
                魔力 = "20";
                break;
            }
            case 1: {
                魔力 = "";
                break;
            }
            default:
                return true;
        }
        if (伤害.equals("")) {
            魔力 = SkillUnit.GetSkillUseMagic("0.05", actor);
            伤害 = "3";
        }
        if (!SkillUnit.UseMagic(魔力, actor)) return false;
        String hurt = AttackUnit.GetHurt(SkillUnit.SetPhysicsAttack(伤害, true, actor), SkillUnit.SetPhysicsDefense(true, target), SkillUnit.SkillCritical(actor), actor.crit_hurt.getNow(), actor.role, target.id);
        hurt = AttackUnit.GetPhysicHurtEffect(hurt, actor, target);
        // When AttackIsOffset returns true, the 破防I effect below is skipped.
        if (SkillUnit.AttackIsOffset(hurt, target, skillKey)) return true;
        EffectUnit.Add(EffectUnit.GetEffectId("破防I"), target);
        return true;
    }

    /**
     * Area skill around the actor, with no single-target or range check. At level 0 it spends 200
     * mana, then hits other-role units in the 获取两格内目标 cells at ratio 1.3 with no crit, adding 破防II
     * and 晕眩I to each. Same-role units in those cells get 物攻I instead. At other levels the
     * gathering switch has no case, so the method only calls UseMagic with "0" and returns true.
     */
    public static boolean Growl(Long skillKey, int level, AttackData actor) {
        String 方位 = "", 魔力 = "0", 伤害 = "0";
        switch (level) {
            case 0:
                方位 = "获取两格内目标";
                魔力 = "200";
                伤害 = "1.3";
                break;
        }
        if (!SkillUnit.UseMagic(魔力, actor)) return false;
        List<AttackData> datas = new ArrayList<>();
        // The returned points are treated as offsets and added to actor.p below to find grid
        // cells.
        List<Point> points = AttackUnit.GetTargetPoint(方位, actor.p);
        switch (level) {
            case 0:
                for (Point p : points) {
                    AttackData data = AttackUnit.GetAttackData(p.x + actor.p.x, p.y + actor.p.y);
                    if (data != null) datas.add(data);
                }
                break;
        }
        for (AttackData target : datas) {
            // A target that fails TargetCanUse is skipped, so the remaining targets are still
            // processed.
            if (!SkillUnit.TargetCanUse(target)) continue;
            switch (level) {
                case 0: {
                    if (actor.role != target.role) {
                        // A crit flag of false and a crit value of "1" keep this area damage free
                        // of crits.
                        String hurt = AttackUnit.GetHurt(SkillUnit.SetPhysicsAttack(伤害, true, actor), SkillUnit.SetPhysicsDefense(true, target), false, "1", actor.role, target.id);
                        hurt = AttackUnit.GetPhysicHurtEffect(hurt, actor, target);
                        SkillUnit.AttackIsOffset(hurt, target, skillKey);
                        EffectUnit.Add("破防II", target);
                        EffectUnit.Add("晕眩I", target);
                    } else {
                        EffectUnit.Add("物攻I", target);
                    }
                    continue;
                }
            }
        }
        return true;
    }

    /**
     * Works at level 0 only and costs 500 mana. It deals a magic hit at ratio 3, then adds 破防III
     * and 燃烧I. The 燃烧I arguments are the current time in milliseconds and 20% of the damage, so
     * 1000 damage gives 200. Both effects are added whatever AttackIsOffset returns.
     */
    public static boolean HotBreath(Long skillKey, int level, AttackData actor) {
        AttackData target = actor.lab.AttackTarget();
        if (!SkillUnit.TargetCanUse(target)) return false;
        if (!AttackUnit.TargetIsInRange("热息", actor, target, level)) return false;
        switch (level) {
            case 0: {
                if (!SkillUnit.UseMagic("500", actor)) return false;
                String hurt = AttackUnit.GetHurt(SkillUnit.SetMagicAttack("3", true, actor), SkillUnit.SetMagicDefense(true, target), SkillUnit.SkillCritical(actor), actor.crit_hurt.getNow(), actor.role, target.id);
                hurt = AttackUnit.GetMagicHurtEffect(hurt, actor, target);
                SkillUnit.AttackIsOffset(hurt, target, skillKey);
                EffectUnit.Add("破防III", target);
                EffectUnit.Add("燃烧I", target, Unit.ToJsonElement(System.currentTimeMillis()), Unit.ToJsonElement(BigDecimalUnit.mul10(hurt, "0.2")));
                break;
            }
        }
        return true;
    }

    /**
     * Hits up to find_num opposing units in the 获取两格内目标 cells with magic damage, and adds 麻痹I to
     * each. Level 0 takes one target for 100 mana at ratio 2. Level 1 takes two targets for 500
     * mana at ratio 3.5. Other levels set find_num to 0, find no one, and return false.
     */
    public static boolean LightningStrike(Long skillKey, int level, AttackData actor) {
        List<AttackData> datas = new ArrayList<>();
        String 方位 = "获取两格内目标", 魔力 = "", 伤害;
        int find_num;
        switch (level) {
            case 0:
                find_num = 1;
                魔力 = "100";
                伤害 = "2";
                break;
            case 1:
                find_num = 2;
                魔力 = "500";
                伤害 = "3.5";
                break;
            default:
                方位 = "";
                伤害 = "";
                find_num = 0;
                break;
        }
        List<Point> points = AttackUnit.GetTargetPoint(方位, actor.p);
        // Pick up to find_num enemy targets, each from a different point
        for (int i = 0; i < find_num; i++) {
            for (Point p : points) {
                // Here each point goes to GetAttackData directly, not added to actor.p as in Growl
                // and Earthquake.
                AttackData data = AttackUnit.GetAttackData(p);
                if (data == null) continue;
                // Monsters only pick players and players only pick monsters. For any other actor
                // role, both checks pass and any unit is taken.
                if (actor.role == AttackUnit.Role.MONSTER && data.role != AttackUnit.Role.PLAYER) continue;
                if (actor.role == AttackUnit.Role.PLAYER && data.role != AttackUnit.Role.MONSTER) continue;
                datas.add(data);
                // Removing the used point keeps the next pass from picking the same unit. The
                // break right after leaves the for-each loop before it would continue over the
                // changed list.
                points.remove(p);
                break;
            }
        }
        // Returning false before UseMagic means no mana is spent when nobody is in reach.
        if (datas.size() == 0) return false;
        if (!SkillUnit.UseMagic(魔力, actor)) return false;
        for (AttackData target : datas) {
            switch (level) {
                case 0:
                case 1: {
                    String hurt = AttackUnit.GetHurt(SkillUnit.SetMagicAttack(伤害, true, actor), SkillUnit.SetMagicDefense(true, target), SkillUnit.SkillCritical(actor), actor.crit_hurt.getNow(), actor.role, target.id);
                    hurt = AttackUnit.GetMagicHurtEffect(hurt, actor, target);
                    SkillUnit.AttackIsOffset(hurt, target, skillKey);
                    EffectUnit.Add("麻痹I", target);
                    break;
                }
            }
        }
        return true;
    }

    /**
     * At level 0 it spends 300 mana, then gives the actor a 护盾I shield equal to its max health and
     * adds 防御I. The 星盾 tip is shown at every level, including levels that add nothing.
     */
    public static boolean StarForce(Long skillKey, int level, AttackData actor) {
        switch (level) {
            case 0: {
                if (!SkillUnit.UseMagic("300", actor)) return false;
                // The shield value is max health times 1, so a max of 2000 gives a shield of 2000.
                EffectUnit.Add("护盾I", actor, Unit.ToJsonElement(BigDecimalUnit.mul10(actor.health.getMax(), "1")));
                EffectUnit.Add("防御I", actor);
            }
        }
        actor.lab.showTip("星盾", SkillUnit.GetColor(skillKey));
        return true;
    }

    /**
     * At level 0 it computes attrValue times a factor chosen by attrName: 0.1 for 力量, 魔力 and
     * 气血恢复速度, 0.05 for 魔力恢复速度, and 0.3 for 气血. The return value is true in every case, whatever
     * these calls produce.
     */
    public static boolean BodyTraining(int level, String attrValue, String attrName) {
        switch (level) {
            case 0:
                switch (attrName) {
                    case "力量":
                    case "魔力":
                    case "气血恢复速度":
                        BigDecimalUnit.mul10(attrValue, "0.1");
                        break;
                    case "魔力恢复速度":
                        BigDecimalUnit.mul10(attrValue, "0.05");
                        break;
                    case "气血":
                        BigDecimalUnit.mul10(attrValue, "0.3");
                        break;
                }
                break;
        }
        return true;
    }

    /**
     * At level 0 it costs 100 mana and uses physical ratio 1.8. The target's defence also passes
     * through GetPhysicsDefenseEffect before GetHurt. An actor at low health takes the gamble
     * branch below instead of a normal hit.
     */
    public static boolean Slash(Long skillKey, int level, AttackData actor) {
        AttackData target = actor.lab.AttackTarget();
        if (!SkillUnit.TargetCanUse(target)) return false;
        if (!AttackUnit.TargetIsInRange("斩击", actor, target, level)) return false;
        String 伤害 = "1.8";
        String 魔力 = "100";
        switch (level) {
            case 0: {
                if (!SkillUnit.UseMagic(魔力, actor)) return false;
                String actorAttack = SkillUnit.SetPhysicsAttack(伤害, true, actor);
                String targetDefense = SkillUnit.SetPhysicsDefense(true, target);
                targetDefense = AttackUnit.GetPhysicsDefenseEffect(target, targetDefense);
                // Below 10% health: 1% chance to hit for the actor's missing health
                if (BigDecimalUnit.compare(BigDecimalUnit.div10(actor.health.getNow(), actor.health.getMax()), "0.1") < 0) {
                    if (EffectUnit.Pro100(1)) {
                        // The damage is the actor's missing health plus 1, so a max of 1000 with
                        // 50 left gives 951. This value goes straight to target.lab.getHurt,
                        // without GetHurt or AttackIsOffset.
                        String hurt = BigDecimalUnit.add10(BigDecimalUnit.sub(actor.health.getMax(), actor.health.getNow()), "1");
                        target.lab.getHurt(hurt, SkillUnit.GetColor(skillKey));
                    }
                    // The break runs whether or not the 1% roll succeeds, so a low-health actor
                    // never deals the normal hit.
                    break;
                }
                String hurt = AttackUnit.GetHurt(actorAttack, targetDefense, SkillUnit.SkillCritical(actor), actor.crit_hurt.getNow(), actor.role, target.id);
                hurt = AttackUnit.GetPhysicHurtEffect(hurt, actor, target);
                if (SkillUnit.AttackIsOffset(hurt, target, skillKey)) return true;
                break;
            }
        }
        return true;
    }

    /**
     * At level 0 it costs 100 mana. It computes a physical part at ratio 1.3 and a magic part at
     * ratio 1.1, each with its own defence, crit call and effect pass. It submits their sum as one
     * hit, then calls 击退I with the target key first and the actor key second.
     */
    public static boolean ThunderBolt(Long skillKey, int level, AttackData actor) {
        AttackData target = actor.lab.AttackTarget();
        if (!SkillUnit.TargetCanUse(target)) return false;
        if (!AttackUnit.TargetIsInRange("雷光斩", actor, target, level)) return false;
        switch (level) {
            case 0: {
                if (!SkillUnit.UseMagic("100", actor)) return false;
                String actorPhysicsAttack = SkillUnit.SetPhysicsAttack("1.3", true, actor);
                String actorMagicAttack = SkillUnit.SetMagicAttack("1.1", true, actor);
                String targetPhysicsDefense = SkillUnit.SetPhysicsDefense(true, target);
                String targetMagicDefense = SkillUnit.SetMagicDefense(true, target);

                String physicsHurt = AttackUnit.GetHurt(actorPhysicsAttack, targetPhysicsDefense, SkillUnit.SkillCritical(actor), actor.crit_hurt.getNow(), actor.role, target.id);
                physicsHurt = AttackUnit.GetPhysicHurtEffect(physicsHurt, actor, target);
                // SkillCritical is called a second time here, so the magic part gets its own crit
                // result rather than reusing the physical one.
                String magicHurt = AttackUnit.GetHurt(actorMagicAttack, targetMagicDefense, SkillUnit.SkillCritical(actor), actor.crit_hurt.getNow(), actor.role, target.id);
                magicHurt = AttackUnit.GetMagicHurtEffect(magicHurt, actor, target);
                // The two parts are added before AttackIsOffset sees them. For example, 300
                // physical and 200 magic go in as a single 500.
                SkillUnit.AttackIsOffset(BigDecimalUnit.add10(physicsHurt, magicHurt), target, skillKey);
                EffectUnit.Use("击退I", Unit.ToJsonElement(target.key), Unit.ToJsonElement(actor.key));
                break;
            }
        }
        return true;
    }

    /**
     * At level 0 it costs 300 mana and adds 15% of max health to current health through
     * SetAttackAttrsValue with ComFlag.Add, so a max of 2000 heals 300. It then adds 回血I and shows
     * the skill's tip.
     */
    public static boolean TianHuaJue(Long skillKey, int level, AttackData actor) {
        switch (level) {
            case 0: {
                if (!SkillUnit.UseMagic("300", actor)) return false;
                AttrsUnit.SetAttackAttrsValue("气血", actor, AttrsUnit.AttackAttrsValueType.Now, BigDecimalUnit.mul10("0.15", actor.health.getMax()), Unit.ComFlag.Add);
                EffectUnit.Add("回血I", actor);
                actor.lab.showTip("天华诀", SkillUnit.GetColor(skillKey));
                break;
            }
        }
        return true;
    }

    /**
     * Works as a passive modifier: only level 0 changes anything, and only for 魔力 and 技暴. Every
     * other name or level returns attrValue unchanged.
     */
    public static String MagicSourceSecretSkill(int level, String attrValue, String attrName) {
        // Returns the value adjusted: a mana cost 5% lower, a skill crit chance 2 higher.
        switch (level) {
            case 0:
                switch (attrName) {
                    case "魔力":
                        // For example, a cost of 200 becomes 190.
                        attrValue = BigDecimalUnit.mul10(attrValue, "0.95");
                        break;
                    case "技暴":
                        attrValue = BigDecimalUnit.add(attrValue, "2");
                        break;
                }
                break;
        }
        return attrValue;
    }

    /**
     * Deals a magic hit whose mana cost scales through GetSkillUseMagic. Level 0 uses factor 0.05
     * and ratio 2, level 1 uses 0.06 and ratio 4, and level 2 uses 0.06 and ratio 6. Other levels
     * return true without casting, and no effect follows AttackIsOffset.
     */
    public static boolean FallingRock(Long skillKey, int level, AttackData actor) {
        AttackData target = actor.lab.AttackTarget();
        if (!SkillUnit.TargetCanUse(target)) return false;
        if (!AttackUnit.TargetIsInRange("落岩", actor, target, level)) return false;
        String 魔力;
        String 伤害;
        switch (level) {
            case 0:
                魔力 = SkillUnit.GetSkillUseMagic("0.05", actor);
                伤害 = "2";
                break;
            case 1:
                魔力 = SkillUnit.GetSkillUseMagic("0.06", actor);
                伤害 = "4";
                break;
            case 2:
                魔力 = SkillUnit.GetSkillUseMagic("0.06", actor);
                伤害 = "6";
                break;
            default:
                return true;
        }
        if (!SkillUnit.UseMagic(魔力, actor)) return false;
        String hurt = AttackUnit.GetHurt(SkillUnit.SetMagicAttack(伤害, true, actor), SkillUnit.SetMagicDefense(true, target), SkillUnit.SkillCritical(actor), actor.crit_hurt.getNow(), actor.role, target.id);
        hurt = AttackUnit.GetMagicHurtEffect(hurt, actor, target);
        SkillUnit.AttackIsOffset(hurt, target, skillKey);
        return true;
    }

    /**
     * Self buff with no target. Levels 0 and 1 both cost GetSkillUseMagic("0.2") and add 物防II or
     * 物防III. Other levels call UseMagic with "0" and add nothing.
     */
    public static boolean RockShield(Long skillKey, int level, AttackData actor) {
        String 魔力 = "0";
        switch (level) {
            case 0:
                魔力 = SkillUnit.GetSkillUseMagic("0.2", actor);
                break;
            case 1:
                魔力 = SkillUnit.GetSkillUseMagic("0.2", actor);
                break;
        }
        if (!SkillUnit.UseMagic(魔力, actor)) return false;
        switch (level) {
            case 0:
                EffectUnit.Add("物防II", actor);
                break;
            case 1:
                EffectUnit.Add("物防III", actor);
                break;
        }
        return true;
    }

    /**
     * Same steps as FallingRock with heavier numbers. Levels 0 to 2 use cost factors 0.15, 0.16
     * and 0.2 with magic ratios 3, 6 and 9.
     */
    public static boolean RockGun(Long skillKey, int level, AttackData actor) {
        AttackData target = actor.lab.AttackTarget();
        if (!SkillUnit.TargetCanUse(target)) return false;
        if (!AttackUnit.TargetIsInRange("岩枪", actor, target, level)) return false;
        String 魔力;
        String 伤害;
        switch (level) {
            case 0:
                魔力 = SkillUnit.GetSkillUseMagic("0.15", actor);
                伤害 = "3";
                break;
            case 1:
                魔力 = SkillUnit.GetSkillUseMagic("0.16", actor);
                伤害 = "6";
                break;
            case 2:
                魔力 = SkillUnit.GetSkillUseMagic("0.2", actor);
                伤害 = "9";
                break;
            default:
                return true;
        }
        if (!SkillUnit.UseMagic(魔力, actor)) return false;
        String hurt = AttackUnit.GetHurt(SkillUnit.SetMagicAttack(伤害, true, actor), SkillUnit.SetMagicDefense(true, target), SkillUnit.SkillCritical(actor), actor.crit_hurt.getNow(), actor.role, target.id);
        hurt = AttackUnit.GetMagicHurtEffect(hurt, actor, target);
        SkillUnit.AttackIsOffset(hurt, target, skillKey);
        return true;
    }

    /**
     * At level 0 it costs factor 0.1 and deals magic damage at ratio 2. It then adds 腐蚀I with 30%
     * of the damage, so 400 gives 120. The effect is added even when AttackIsOffset returns true.
     */
    public static boolean CorrosionGnawing(Long skillKey, int level, AttackData actor) {
        AttackData target = actor.lab.AttackTarget();
        if (!SkillUnit.TargetCanUse(target)) return false;
        if (!AttackUnit.TargetIsInRange("腐蚀撕咬", actor, target, level)) return false;
        switch (level) {
            case 0: {
                if (!SkillUnit.UseMagic(SkillUnit.GetSkillUseMagic("0.1", actor), actor)) return false;
                String hurt = AttackUnit.GetHurt(SkillUnit.SetMagicAttack("2", true, actor), SkillUnit.SetMagicDefense(true, target), SkillUnit.SkillCritical(actor), actor.crit_hurt.getNow(), actor.role, target.id);
                hurt = AttackUnit.GetMagicHurtEffect(hurt, actor, target);
                SkillUnit.AttackIsOffset(hurt, target, skillKey);
                EffectUnit.Add("腐蚀I", target, Unit.ToJsonElement(BigDecimalUnit.mul10(hurt, "0.3")));
                break;
            }
        }
        return true;
    }

    /**
     * Area magic hit at level 0 with cost factor 0.1 and ratio 5, over the 获取三格内目标 cells offset
     * from actor.p. It hits only units of a different role, with no crit. Each hit has a 20%
     * chance through Unit.IsProGet100(20) to add 晕眩I. At other levels the gathering switch has no
     * case, so nothing is hit.
     */
    public static boolean Earthquake(Long skillKey, int level, AttackData actor) {
        String 方位 = "", 魔力 = "0", 伤害 = "0";
        switch (level) {
            case 0:
                魔力 = SkillUnit.GetSkillUseMagic("0.1", actor);
                伤害 = "5";
                方位 = "获取三格内目标";
                break;
        }
        if (!SkillUnit.UseMagic(魔力, actor)) return false;
        List<AttackData> datas = new ArrayList<>();
        List<Point> points = AttackUnit.GetTargetPoint(方位, actor.p);
        switch (level) {
            case 0:
                for (Point p : points) {
                    AttackData data = AttackUnit.GetAttackData(p.x + actor.p.x, p.y + actor.p.y);
                    // Same-role units are filtered out here, while Growl keeps them and gives them
                    // a buff inside its damage loop.
                    if (data != null && actor.role != data.role) datas.add(data);
                }
                break;
        }
        for (AttackData target : datas) {
            if (!SkillUnit.TargetCanUse(target)) continue;
            switch (level) {
                case 0: {
                    String hurt = AttackUnit.GetHurt(SkillUnit.SetMagicAttack(伤害, true, actor), SkillUnit.SetMagicDefense(true, target), false, "1", actor.role, target.id);
                    hurt = AttackUnit.GetMagicHurtEffect(hurt, actor, target);
                    SkillUnit.AttackIsOffset(hurt, target, skillKey);
                    if (Unit.IsProGet100(20)) EffectUnit.Add("晕眩I", target);
                    break;
                }
            }
        }
        return true;
    }

    /**
     * Works like ThunderBolt with larger ratios, physical 10 and magic 8, and a cost factor of
     * 0.4. The summed damage is one hit, and no effect follows it.
     */
    public static boolean LandGun(Long skillKey, int level, AttackData actor) {
        AttackData target = actor.lab.AttackTarget();
        if (!SkillUnit.TargetCanUse(target)) return false;
        if (!AttackUnit.TargetIsInRange("大地之枪", actor, target, level)) return false;
        switch (level) {
            case 0: {
                if (!SkillUnit.UseMagic(SkillUnit.GetSkillUseMagic("0.4", actor), actor)) return false;
                String actorPhysicsAttack = SkillUnit.SetPhysicsAttack("10", true, actor);
                String actorMagicAttack = SkillUnit.SetMagicAttack("8", true, actor);
                String targetPhysicsDefense = SkillUnit.SetPhysicsDefense(true, target);
                String targetMagicDefense = SkillUnit.SetMagicDefense(true, target);

                String physicsHurt = AttackUnit.GetHurt(actorPhysicsAttack, targetPhysicsDefense, SkillUnit.SkillCritical(actor), actor.crit_hurt.getNow(), actor.role, target.id);
                physicsHurt = AttackUnit.GetPhysicHurtEffect(physicsHurt, actor, target);
                String magicHurt = AttackUnit.GetHurt(actorMagicAttack, targetMagicDefense, SkillUnit.SkillCritical(actor), actor.crit_hurt.getNow(), actor.role, target.id);
                magicHurt = AttackUnit.GetMagicHurtEffect(magicHurt, actor, target);
                SkillUnit.AttackIsOffset(BigDecimalUnit.add10(physicsHurt, magicHurt), target, skillKey);
                break;
            }
        }
        return true;
    }

    /**
     * Checks for a dodge first, as NormalAttack does. On a dodge it shows the tip and returns true
     * before any mana is spent. Level 0 costs factor 0.05 and hits at physical ratio 2 with the
     * AttackUnit.IsCritical roll.
     */
    public static boolean QuickAttack(Long skillKey, int level, AttackData actor) {
        AttackData target = actor.lab.AttackTarget();
        if (!SkillUnit.TargetCanUse(target)) return false;
        if (!AttackUnit.TargetIsInRange("迅击", actor, target, level)) return false;
        if (AttackUnit.IsEva(actor, target)) {
            target.lab.showTip("闪避", AttrsUnit.GetAttrsColorInt("闪避"));
            return true;
        }
        switch (level) {
            case 0: {
                if (!SkillUnit.UseMagic(SkillUnit.GetSkillUseMagic("0.05", actor), actor)) return false;
                String hurt = AttackUnit.GetHurt(SkillUnit.SetPhysicsAttack("2", true, actor), SkillUnit.SetPhysicsDefense(true, target), AttackUnit.IsCritical(actor), actor.crit_hurt.getNow(), actor.role, target.id);
                hurt = AttackUnit.GetPhysicHurtEffect(hurt, actor, target);
                if (SkillUnit.AttackIsOffset(hurt, target, skillKey)) return true;
                break;
            }
        }
        return true;
    }

    /**
     * At level 0 it costs factor 0.2 and deals magic damage at ratio 6. It then adds 毒II with half
     * the damage, so 800 gives 400, whatever AttackIsOffset returns.
     */
    public static boolean PoisonousBite(Long skillKey, int level, AttackData actor) {
        AttackData target = actor.lab.AttackTarget();
        if (!SkillUnit.TargetCanUse(target)) return false;
        if (!AttackUnit.TargetIsInRange("剧毒撕咬", actor, target, level)) return false;
        switch (level) {
            case 0: {
                if (!SkillUnit.UseMagic(SkillUnit.GetSkillUseMagic("0.2", actor), actor)) return false;
                String hurt = AttackUnit.GetHurt(SkillUnit.SetMagicAttack("6", true, actor), SkillUnit.SetMagicDefense(true, target), SkillUnit.SkillCritical(actor), actor.crit_hurt.getNow(), actor.role, target.id);
                hurt = AttackUnit.GetMagicHurtEffect(hurt, actor, target);
                SkillUnit.AttackIsOffset(hurt, target, skillKey);
                EffectUnit.Add("毒II", target, Unit.ToJsonElement(BigDecimalUnit.mul10(hurt, "0.5")));
                break;
            }
        }
        return true;
    }

    /**
     * At level 0 it costs factor 0.3 and deals physical damage at ratio 8. Crit comes from
     * AttackUnit.IsCritical rather than SkillCritical.
     */
    public static boolean Assault(Long skillKey, int level, AttackData actor) {
        AttackData target = actor.lab.AttackTarget();
        if (!SkillUnit.TargetCanUse(target)) return false;
        if (!AttackUnit.TargetIsInRange("强击", actor, target, level)) return false;
        switch (level) {
            case 0: {
                if (!SkillUnit.UseMagic(SkillUnit.GetSkillUseMagic("0.3", actor), actor)) return false;
                String hurt = AttackUnit.GetHurt(SkillUnit.SetPhysicsAttack("8", true, actor), SkillUnit.SetPhysicsDefense(true, target), AttackUnit.IsCritical(actor), actor.crit_hurt.getNow(), actor.role, target.id);
                hurt = AttackUnit.GetPhysicHurtEffect(hurt, actor, target);
                if (SkillUnit.AttackIsOffset(hurt, target, skillKey)) return true;
                break;
            }
        }
        return true;
    }

    /**
     * Adds 狂化I to the actor. The cost is GetSkillUseMagic("0.4") at level 0 and stays "0" at other
     * levels. The buff is added at every level once UseMagic returns true.
     */
    public static boolean Berserker(Long skillKey, int level, AttackData actor) {
        String 魔力 = "0";
        switch (level) {
            case 0:
                魔力 = SkillUnit.GetSkillUseMagic("0.4", actor);
                break;
        }
        if (!SkillUnit.UseMagic(魔力, actor)) return false;
        EffectUnit.Add("狂化I", actor);
        return true;
    }

    /**
     * Adds 防御III to the actor. The cost factor is 0.3 at level 0 and the cost is "0" otherwise.
     * The buff does not depend on the level.
     */
    public static boolean Shield(Long skillKey, int level, AttackData actor) {
        String 魔力 = "0";
        switch (level) {
            case 0:
                魔力 = SkillUnit.GetSkillUseMagic("0.3", actor);
                break;
        }
        if (!SkillUnit.UseMagic(魔力, actor)) return false;
        EffectUnit.Add("防御III", actor);
        return true;
    }

    /**
     * Adds 暴走I to the actor. The cost factor is 0.3 at level 0 and the cost is "0" otherwise. The
     * buff is added whenever UseMagic returns true.
     */
    public static boolean Rampage(Long skillKey, int level, AttackData actor) {
        String 魔力 = "0";
        switch (level) {
            case 0:
                魔力 = SkillUnit.GetSkillUseMagic("0.3", actor);
                break;
        }
        if (!SkillUnit.UseMagic(魔力, actor)) return false;
        EffectUnit.Add("暴走I", actor);
        return true;
    }

    /**
     * At level 0 it costs factor 0.5 and deals physical damage at ratio 20 with the
     * AttackUnit.IsCritical roll. This is the largest single physical ratio in this class.
     */
    public static boolean AccumulatePowerStrike(Long skillKey, int level, AttackData actor) {
        AttackData target = actor.lab.AttackTarget();
        if (!SkillUnit.TargetCanUse(target)) return false;
        if (!AttackUnit.TargetIsInRange("蓄力一击", actor, target, level)) return false;
        switch (level) {
            case 0: {
                if (!SkillUnit.UseMagic(SkillUnit.GetSkillUseMagic("0.5", actor), actor)) return false;
                String hurt = AttackUnit.GetHurt(SkillUnit.SetPhysicsAttack("20", true, actor), SkillUnit.SetPhysicsDefense(true, target), AttackUnit.IsCritical(actor), actor.crit_hurt.getNow(), actor.role, target.id);
                hurt = AttackUnit.GetPhysicHurtEffect(hurt, actor, target);
                if (SkillUnit.AttackIsOffset(hurt, target, skillKey)) return true;
                break;
            }
        }
        return true;
    }

    /**
     * Adds 网I to the actor itself, not to a target. The cost factor is 0.2 at level 0 and the cost
     * is "0" at other levels.
     */
    public static boolean CobWeb(Long skillKey, int level, AttackData actor) {
        String 魔力 = "0";
        switch (level) {
            case 0:
                魔力 = SkillUnit.GetSkillUseMagic("0.2", actor);
                break;
        }
        if (!SkillUnit.UseMagic(魔力, actor)) return false;
        EffectUnit.Add("网I", actor);
        return true;
    }

    /**
     * At level 0 it costs factor 0.3 and deals physical damage at ratio 10. It then has a 20%
     * chance of adding 晕眩I, checked after AttackIsOffset whatever that call returns.
     */
    public static boolean Closeout(Long skillKey, int level, AttackData actor) {
        AttackData target = actor.lab.AttackTarget();
        if (!SkillUnit.TargetCanUse(target)) return false;
        if (!AttackUnit.TargetIsInRange("扫尾", actor, target, level)) return false;
        switch (level) {
            case 0: {
                if (!SkillUnit.UseMagic(SkillUnit.GetSkillUseMagic("0.3", actor), actor)) return false;
                String hurt = AttackUnit.GetHurt(SkillUnit.SetPhysicsAttack("10", true, actor), SkillUnit.SetPhysicsDefense(true, target), AttackUnit.IsCritical(actor), actor.crit_hurt.getNow(), actor.role, target.id);
                hurt = AttackUnit.GetPhysicHurtEffect(hurt, actor, target);
                SkillUnit.AttackIsOffset(hurt, target, skillKey);
                if (Unit.IsProGet100(20)) EffectUnit.Add("晕眩I", target);
                break;
            }
        }
        return true;
    }
}
