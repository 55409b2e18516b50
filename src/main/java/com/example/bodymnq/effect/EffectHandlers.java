package com.example.bodymnq.effect;

import android.graphics.Point;

import com.example.bodymnq.BigDecimalUnit;
import com.example.bodymnq.Unit;
import com.example.bodymnq.attack.AttackData;
import com.example.bodymnq.attack.AttackUnit;
import com.example.bodymnq.attrs.AttrsUnit;

public class EffectHandlers {
    public static void SuckBloodI(AttackData person, String value) {
        // Heals 5% of value.
        AttrsUnit.SetAttackAttrsValue("气血", person, AttrsUnit.AttackAttrsValueType.Now,
                BigDecimalUnit.mul10("0.05", value), Unit.ComFlag.Add);
    }

    public static void PoisonI(AttackData person, String value) {
        person.lab.getHurt(value, AttrsUnit.GetAttrsColorInt("毒伤"));
    }

    public static void PoisonII(AttackData person, String value) {
        person.lab.getHurt(value, AttrsUnit.GetAttrsColorInt("毒伤"));
    }

    /**
     * 效果：破防I
     * 破除对方的物防 5%
     *
     * @param person 获取对应属性触发者
     */
    public static void BreakDefenseI(AttackData person) {
        AttrsUnit.SetAttackAttrsValue("物防", person, AttrsUnit.AttackAttrsValueType.Now,
                "0.05", Unit.ComFlag.Sub);
    }

    /**
     * 效果：破防II
     * 破除对方的物防 10%
     *
     * @param person 获取对应属性触发者
     */
    public static void BreakDefenseII(AttackData person) {
        AttrsUnit.SetAttackAttrsValue("物防", person, AttrsUnit.AttackAttrsValueType.Now,
                "0.1", Unit.ComFlag.Sub);
    }

    /**
     * 效果：破防III
     * 破除对方的物防 40%
     *
     * @param person 获取对应属性触发者
     */
    public static void BreakDefenseIII(AttackData person) {
        AttrsUnit.SetAttackAttrsValue("物防", person, AttrsUnit.AttackAttrsValueType.Now,
                "0.4", Unit.ComFlag.Sub);
    }

    /**
     * 效果：物攻I
     * 物攻+10%
     * @param person 获得效果的单位
     */
    public static void PhysicsAttackI(AttackData person) {
        AttrsUnit.SetAttackAttrsValue("物攻", person, AttrsUnit.AttackAttrsValueType.Now,
                "0.1", Unit.ComFlag.Add);
    }

    /**
     * 效果：燃烧I
     * 造成攻击力30%的伤害，外加随时间增长的额外伤害（每20秒增加60%攻击力）
     * @param unit 敌方
     * @param time 效果开始时间
     * @param attack 效果提供方攻击力
     */
    public static void BurningI(AttackData unit, long time, String attack){
        String baseHurt = BigDecimalUnit.mul10(attack, "0.3");  //基础攻击伤害
        // Extra damage grows linearly with elapsed time since the effect started. Attack 100 after
        // 10000 ms: 10000/20000 is 0.5, times 0.6 is 0.3, times 100 is 30, plus base 30 gives 60.
        String plusHurt = BigDecimalUnit.mul10(attack,  //额外伤害
                BigDecimalUnit.mul10(BigDecimalUnit.div10(
                        (System.currentTimeMillis() - time) + "", "20000"),
                        "0.6"));
        unit.lab.getHurt(BigDecimalUnit.add10(baseHurt, plusHurt),
                AttrsUnit.GetAttrsColorInt("燃烧")
        );
    }

    /**
     * 效果：护盾I
     * @param attack 受到的伤害
     * @param info 护盾效果，参数 index:1 护盾数值
     * @param removeListener 护盾破碎移除监听
     * @return 护盾溢出的伤害
     */
    public static String ShieldI(String attack, EffectInfo info, EffectListener.Remove removeListener) {
        // Remaining shield minus the hit; zero or below means the shield breaks. Shield 50, hit
        // 80: remaining is -30, 30 overflows and the shield is removed. Hit 20: the shield keeps 30 and
        // nothing overflows.
        String remaining = BigDecimalUnit.sub10(info.getArgs(1).getAsString(), attack);
        String overflow;
        if(BigDecimalUnit.compare(remaining, "0") <= 0){
            overflow = BigDecimalUnit.mul10("-1", remaining);
            removeListener.onRemove(info);
        }else {
            // The new remaining value is written back into the effect's own args, so the next hit
            // subtracts from it.
            info.setArgs(1, Unit.ToJsonElement(remaining));
            overflow = "0";
        }
        return overflow;
    }

    /**
     * 效果：生命回复I
     * 回复最大气血的1%
     */
    public static void RecoverHealthI(AttackData attack){
        // Heals 1% of maximum health per trigger. A maximum of 2000 heals 20.
        AttrsUnit.SetAttackAttrsValue("气血", attack, AttrsUnit.AttackAttrsValueType.Now,
                BigDecimalUnit.mul10(attack.health.getMax(), "0.01"), Unit.ComFlag.Add);
    }

    public static void RepelI(AttackData unit, AttackData player) {
        if(unit == null)
            return;
        // Integer.compare yields only -1, 0 or 1, so the unit moves at most one cell per axis away
        // from the player.
        int deltaX = Integer.compare(unit.p.x, player.p.x);
        int deltaY = Integer.compare(unit.p.y, player.p.y);
        // The push is skipped when the target cell is off the grid or already occupied.
        if(!AttackUnit.IsInMap(unit.p.x + deltaX, unit.p.y + deltaY) ||
                AttackUnit.GetAttackData(unit.p.x + deltaX, unit.p.y + deltaY) != null)
            return;
        unit.p = new Point(unit.p.x + deltaX, unit.p.y + deltaY);
        unit.lab.setLayout();
    }

    /**
     * 效果：腐蚀I
     */
    public static void CorrosionI(AttackData attack, String hurt) {
        attack.lab.getHurt(hurt, AttrsUnit.GetAttrsColorInt("腐"));
    }

    /**
     * 效果：狂热I：
     *      攻速增加基础攻速的20%
     */
    public static void ManiaI(AttackData unit){
        // The bonus is based on the Source value, so each trigger adds the same fixed amount. With
        // a base of 1.0, every trigger adds 0.2.
        AttrsUnit.SetAttackAttrsValue(
                "攻速", unit, AttrsUnit.AttackAttrsValueType.Now,
                BigDecimalUnit.mul(
                        AttrsUnit.GetAttackAttrsValue(
                                "攻速", unit, AttrsUnit.AttackAttrsValueType.Source
                        ),
                        "0.2"
                ),
                Unit.ComFlag.Add
        );
    }
}
