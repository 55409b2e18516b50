/*
 * Maps each name in the Attrs table to a field of battle data (AttackData) or of the global player
 * record MyApp.playerData, and reads, sets and does arithmetic on those values as decimal strings
 * through BigDecimalUnit. An index into Attrs is the shared key, and every String overload
 * resolves the name with GetAttrsIndexInt first. SetPlayerDataValue changes player data and then
 * repeats the same change on MyApp.playerAttack through SetAttackAttrsValue. Conditions are JSON
 * arrays whose first element is an attribute index: CompareCondition tests them, GetConditionStr
 * turns them into display rows and ConditionUse applies them. Realm-upgrade stats, display
 * formatting, the level experience curve and combat power are built on the same lookups.
 */
package com.example.bodymnq.attrs;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.bodymnq.BigDecimalUnit;
import com.example.bodymnq.MyApp;
import com.example.bodymnq.Unit;
import com.example.bodymnq.Unit.ComFlag;
import com.example.bodymnq.attack.AttackAttrs;
import com.example.bodymnq.attack.AttackData;
import com.example.bodymnq.attack.AttackUnit;
import com.example.bodymnq.attack.MonsterUnit;
import com.example.bodymnq.attrs.Attrs.GetPlaneAtUpAttrsListener;
import com.example.bodymnq.database.AttrsColor;
import com.example.bodymnq.database.PlaneAt;
import com.example.bodymnq.database.Sign;
import com.example.bodymnq.effect.EffectUnit;
import com.example.bodymnq.player.GoodsUnit;
import com.example.bodymnq.player.MissionUnit;
import com.example.bodymnq.player.PackItem;
import com.example.bodymnq.player.PlayerUnit;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static com.example.bodymnq.Unit.CreateText;
import static com.example.bodymnq.Unit.Letter;
import static com.example.bodymnq.Unit.RemoveLastZero;
import static com.example.bodymnq.Unit.SetInfoNoBr;
import static com.example.bodymnq.Unit.ToJsonElement;
import static com.example.bodymnq.Unit.Toast;

/**
 * 属性单位
 */
public class AttrsUnit {
    public static final long UpdateTime = 20;
    /**
     * 属性列表，下标即属性索引
     */
    public static String[] Attrs = new String[]{
            "物攻",
            "魔攻",
            "物防",
            "魔防",
            "气血",
            "闪避",
            "命中",
            "暴击",
            "暴伤",
            "技巧",
            "攻速",
            "气运",
            "金", "木", "水", "火", "土", "风", "雷", "血", "圣", "魔", "混沌", "时", "空",
            "金币", "气血恢复",
            "魔力恢复", "道具", "怪物", "等级",
            "装备",
            "特效", "境界", "攻击物伤", "恢复气血",
            "熟练度", "攻击范围", "冷却时间", "气血消耗",
            "魔力消耗",
            "魔力",
            "金币消耗", "怪物强度", "技能", "经验",
            "地图", "任务", "力量",
            "精神力", "目标数",
            "持续时间", "名称", "装备品质",
            "攻击魔伤",
            "物攻加成",
            "魔攻加成", "物防加成", "魔防加成", "气血加成", "魔力加成", "面积", "舒适度", "客流量", "员工", "恢复速度", "收入",
            "战力", "环境", "健身房", "元能", "元能聚集速度", "签到金币", "装备强化", "装备进阶", "套装打造","属性替换","签到经验",};

    /**
     * 可相乘的属性
     */
    public static String[] CanMulAttrs = new String[]{
            "物攻",
            "魔攻",
            "物防",
            "魔防",
            "气血",
            "魔力"
    };

    /**
     * Every entry here is also present in Attrs, so GetAttrsIndexInt finds an index for each one.
     */
    public static String[] BodyConvertAttr = new String[]{"面积", "客流量", "员工", "舒适度"};


    /**
     * Every name here is also present in Attrs, so each one resolves to an index.
     */
    public static String[] BodyDetailedInfo = new String[]{"面积", "舒适度", "客流量", "金币", "员工"};

    /**
     * 需要通过转换表计算的属性
     */
    public static final String[] NeedCalAttrs = new String[]{"力量", "精神力"};

    /**
     * 对应背包物品的类型
     */
    public static final String[] GoodsType = new String[]{"材料", "任务", "宝箱", "消耗", "技能书", "装备", "礼包"};
    /**
     * 对应装备的类型
     */
    public static final String[] EquipmentType = new String[]{"武器", "衣服", "帽子", "戒指", "鞋子"};
    /**
     * 对应装备强化等级
     */
    public static final String[] EquipmentStrengthStr = new String[]{"破损", "普通", "优秀", "精英", "卓越", "史诗", "传说", "神话", "绝世", "传承"};
    /**
     * 对应装备强化等级的颜色
     */
    public static final String[] EquipmentStrengthColor = new String[]{"#ff818181", "#ff000000", "#ff8dff6f", "#ff00ffa8", "#ff0096ff", "#ffba00ff", "#ffff009c", "#ffff6600", "#ffff0000", "#ff16b800"};

    /**
     * 对应怪物的强度
     */
    public static final String[] MonsterStrengthStr = new String[]{"兵", "将", "王", "皇", "尊", "Boss"};
    /**
     * 对应怪物强度的颜色
     */
    public static final String[] MonsterStrengthColor = new String[]{"#ffffff", "#10ffb3", "#f600ff", "#ffd800", "#ff6000", "#ff0000"};
    /**
     * 对应合成的类型
     */
    public static final String[] SynthesisType = new String[]{"强化石"};

    /**
     * Returns the AttackAttrs object held in the matching field of target, so callers that change
     * it change target directly. A name with no case, such as 金币 or 等级, gets a fresh AttackAttrs
     * that is attached to nothing. An index outside Attrs, including the -1 that GetAttrsIndexInt
     * returns for an unknown name, throws ArrayIndexOutOfBoundsException.
     */
    public static AttackAttrs GetAttackAttrs(int index, AttackData target) {
        String Attr = Attrs[index];
        AttackAttrs attrs = new AttackAttrs();
        switch (Attr) {
            case "物攻":
                attrs = target.p_atk;
                break;
            case "魔攻":
                attrs = target.m_atk;
                break;
            case "物防":
                attrs = target.p_def;
                break;
            case "魔防":
                attrs = target.m_def;
                break;
            case "气血":
                attrs = target.health;
                break;
            case "闪避":
                attrs = target.eva;
                break;
            case "命中":
                attrs = target.hit;
                break;
            case "暴击":
                attrs = target.crit;
                break;
            case "暴伤":
                attrs = target.crit_hurt;
                break;
            case "技巧":
                attrs = target.tech;
                break;
            case "攻速":
                attrs = target.speed;
                break;
            case "气运":
                attrs = target.luck;
                break;
            case "金":
                attrs = target.at_g;
                break;
            case "木":
                attrs = target.at_t;
                break;
            case "水":
                attrs = target.at_w;
                break;
            case "火":
                attrs = target.at_f;
                break;
            case "土":
                attrs = target.at_s;
                break;
            case "风":
                attrs = target.at_wi;
                break;
            case "雷":
                attrs = target.at_th;
                break;
            case "血":
                attrs = target.at_b;
                break;
            case "圣":
                attrs = target.at_h;
                break;
            case "魔":
                attrs = target.at_d;
                break;
            case "混沌":
                attrs = target.at_c;
                break;
            case "时":
                attrs = target.at_ti;
                break;
            case "空":
                attrs = target.at_sp;
                break;
            case "魔力":
                attrs = target.magic;
                break;
            case "力量":
                attrs = target.power;
                break;
            case "精神力":
                attrs = target.spirit;
                break;
            case "气血恢复":
                attrs = target.r_health;
                break;
            case "魔力恢复":
                attrs = target.r_magic;
                break;
            case "气血加成":
                attrs = target.health_add;
                break;
            case "攻速加成":
                attrs = target.speed_add;
                break;
            case "物攻加成":
                attrs = target.p_atk_add;
                break;
            case "物防加成":
                attrs = target.p_def_add;
                break;
            case "魔力加成":
                attrs = target.magic_add;
                break;
            case "魔攻加成":
                attrs = target.m_atk_add;
                break;
            case "魔防加成":
                attrs = target.m_def_add;
                break;
        }
        return attrs;
    }

    /**
     * Picks one of the three stored values of the attribute. Type All has no single value and
     * falls to default, so it yields an empty string.
     */
    public static String GetAttackAttrsValue(int index, AttackData data, AttackAttrsValueType type) {
        AttackAttrs attrs = GetAttackAttrs(index, data);
        switch (type) {
            case Max:
                return attrs.getMax();
            case Now:
                return attrs.getNow();
            case Source:
                return attrs.getSource();
            default:
                return "";
        }
    }

    /**
     * Resolves the name to its Attrs index and delegates, so an unknown name reaches Attrs[-1] and
     * throws.
     */
    public static String GetAttackAttrsValue(String Attr, AttackData data, AttackAttrsValueType type) {
        return GetAttackAttrsValue(GetAttrsIndexInt(Attr), data, type);
    }

    /**
     * Applies value to one attribute of target with flag (Add, Sub and so on) and stores the
     * result in the slot chosen by type. Type All reads the Source value as its starting point and
     * writes through setData. The special cases are handled first and return early, and the bonus
     * follow-ups run last.
     */
    public static void SetAttackAttrsValue(int index, AttackData target, AttackAttrsValueType type, String value, ComFlag flag) {
        String S_Attr = Attrs[index];
        //计算玩家
        if (target.role == AttackUnit.Role.PLAYER) {
            // For a player, 元能聚集速度 lives only in player data, so the change is sent to
            // SetPlayerDataValue. That method never copies 元能 attributes back to battle data, so
            // the two calls do not loop into each other.
            switch (S_Attr) {
                case "元能聚集速度":
                    SetPlayerDataValue(S_Attr, value, flag);
                    return;
            }
        }
        // For 特效 the value is an effect id and not an amount. Add attaches the effect and every
        // other flag removes it, and no stat arithmetic is done.
        if (S_Attr.equals("特效")) {
            Long index_l = Long.parseLong(value);
            if (flag == ComFlag.Add) {
                EffectUnit.Add(index_l, target);
            } else {
                EffectUnit.Remove(index_l, target);
            }
            return;
        }

        String ResultData;
        // Attack speed is stored inverted, so a lower value is faster. Add is computed as a
        // subtraction and the other flags as an addition. Example: 1000 with Add 200 gives 800,
        // while 1000 with Add 600 gives 400, which the floor below raises to 500.
        if (S_Attr.equals("攻速")) {
            //攻速按反向计算，且不低于500
            ResultData = compute(GetAttackAttrsValue(index, target, type == AttackAttrsValueType.All ? AttackAttrsValueType.Source : type), value, flag == ComFlag.Add ? ComFlag.Sub : ComFlag.Add);

            // Clamps the speed so it never goes below 500. The clamp runs before any slot is
            // written.
            ResultData = BigDecimalUnit.compare(ResultData, "500") < 0 ? "500" : ResultData;
            ResultData = RemoveLastZero(ResultData,0);
        } else {
            ResultData = compute(GetAttackAttrsValue(index, target, type == AttackAttrsValueType.All ? AttackAttrsValueType.Source : type), value, flag);
        }
        // Fetches the live field object again so the chosen slot can be updated in place.
        AttackAttrs attrs = GetAttackAttrs(index, target);
        switch (type) {
            case Max:
                attrs.setMax(ResultData);
                break;
            // For the Now slot the new value is capped at the current Max. Example: Now 80 plus 50
            // with Max 100 stores 100.
            case Now:
                //大于最大值时取最大值
                if (BigDecimalUnit.compare(ResultData, attrs.getMax()) > 0)
                    ResultData = attrs.getMax();
                attrs.setNow(ResultData);
                break;
            case Source:
                attrs.setSource(ResultData);
                break;
            case All:
                attrs.setData(ResultData);
                break;
        }
        // Stores the object back into its field. For an attribute that has a field this is the
        // same object as before.
        SetAttackAttrsValue(index, attrs, target);
        //更新对应属性的加成的数据
        switch (S_Attr) {
            case "气血加成":
                // The bonus is read after the update above has run, so for 气血加成 the product is
                // value × the new bonus.
                target.health.setNow(compute(target.health.getNow(), BigDecimalUnit.mul10(value, target.health_add.getNow()), flag));
                target.health.setMax(compute(target.health.getMax(), BigDecimalUnit.mul10(value, target.health_add.getNow()), flag));
                break;
            case "魔力加成":
                target.magic.setNow(compute(target.magic.getNow(), BigDecimalUnit.mul10(value, target.magic_add.getNow()), flag));
                target.magic.setMax(compute(target.magic.getMax(), BigDecimalUnit.mul10(value, target.magic_add.getNow()), flag));
                break;
            case "气血":
                if (type == AttackAttrsValueType.Source) {
                    target.health.setNow(compute(target.health.getNow(), BigDecimalUnit.mul10(value, target.health_add.getNow()), flag));
                    target.health.setMax(compute(target.health.getMax(), BigDecimalUnit.mul10(value, target.health_add.getNow()), flag));
                }
                break;
            case "魔力":
                if (type == AttackAttrsValueType.Source) {
                    target.magic.setNow(compute(target.magic.getNow(), BigDecimalUnit.mul10(value, target.magic_add.getNow()), flag));
                    target.magic.setMax(compute(target.magic.getMax(), BigDecimalUnit.mul10(value, target.magic_add.getNow()), flag));
                }
                break;
        }
    }

    /**
     * Name-based form of the setter. The name must be present in Attrs or the index lookup fails.
     */
    public static void SetAttackAttrsValue(String Attr, AttackData data, AttackAttrsValueType type, String value, ComFlag flag) {
        SetAttackAttrsValue(GetAttrsIndexInt(Attr), data, type, value, flag);
    }

    /**
     * Writes attrs into the field of data that matches the attribute name. Names with no field
     * leave data unchanged.
     */
    public static void SetAttackAttrsValue(int index, AttackAttrs attrs, AttackData data) {
        String Attr = Attrs[index];
        switch (Attr) {
            case "物攻":
                data.p_atk = attrs;
                break;
            case "魔攻":
                data.m_atk = attrs;
                break;
            case "物防":
                data.p_def = attrs;
                break;
            case "魔防":
                data.m_def = attrs;
                break;
            case "气血":
                data.health = attrs;
                break;
            case "闪避":
                data.eva = attrs;
                break;
            case "命中":
                data.hit = attrs;
                break;
            case "暴击":
                data.crit = attrs;
                break;
            case "暴伤":
                data.crit_hurt = attrs;
                break;
            case "技巧":
                data.tech = attrs;
                break;
            case "攻速":
                data.speed = attrs;
                break;
            case "气运":
                data.luck = attrs;
                break;
            case "金":
                data.at_g = attrs;
                break;
            case "木":
                data.at_t = attrs;
                break;
            case "水":
                data.at_w = attrs;
                break;
            case "火":
                data.at_f = attrs;
                break;
            case "土":
                data.at_s = attrs;
                break;
            case "风":
                data.at_wi = attrs;
                break;
            case "雷":
                data.at_th = attrs;
                break;
            case "血":
                data.at_b = attrs;
                break;
            case "圣":
                data.at_h = attrs;
                break;
            case "魔":
                data.at_d = attrs;
                break;
            case "混沌":
                data.at_c = attrs;
                break;
            case "时":
                data.at_ti = attrs;
                break;
            case "空":
                data.at_sp = attrs;
                break;
            case "魔力":
                data.magic = attrs;
                break;
            case "力量":
                data.power = attrs;
                break;
            case "精神力":
                data.spirit = attrs;
                break;
            case "气血恢复":
                data.r_health = attrs;
                break;
            case "魔力恢复":
                data.r_magic = attrs;
                break;
            case "气血加成":
                data.health_add = attrs;
                break;
            case "攻速加成":
                data.speed_add = attrs;
                break;
            case "物攻加成":
                data.p_atk_add = attrs;
                break;
            case "物防加成":
                data.p_def_add = attrs;
                break;
            case "魔力加成":
                data.magic_add = attrs;
                break;
            case "魔攻加成":
                data.m_atk_add = attrs;
                break;
            case "魔防加成":
                data.m_def_add = attrs;
                break;
        }
    }

    /**
     * Reads the player's stored value for an attribute from MyApp.playerData. Names with no case,
     * and empty stored values, both come back as "0", so callers can always do arithmetic on the
     * result.
     */
    public static String GetPlayerDataValue(int index) {
        String Data = "";
        String Attr = Attrs[index];
        switch (Attr) {
            case "物攻":
                Data = MyApp.playerData.getP_atk();
                break;
            case "魔攻":
                Data = MyApp.playerData.getM_atk();
                break;
            case "物防":
                Data = MyApp.playerData.getP_def();
                break;
            case "魔防":
                Data = MyApp.playerData.getM_def();
                break;
            case "气血":
                Data = MyApp.playerData.getHealth();
                break;
            case "闪避":
                Data = MyApp.playerData.getEva();
                break;
            case "命中":
                Data = MyApp.playerData.getHit();
                break;
            case "暴击":
                Data = MyApp.playerData.getCrit();
                break;
            case "暴伤":
                Data = MyApp.playerData.getCrit_hurt();
                break;
            case "技巧":
                Data = MyApp.playerData.getTech();
                break;
            case "攻速":
                Data = MyApp.playerData.getSpeed();
                break;
            case "气运":
                Data = MyApp.playerData.getLuck();
                break;
            case "金":
                Data = MyApp.playerData.getAt_g();
                break;
            case "木":
                Data = MyApp.playerData.getAt_t();
                break;
            case "水":
                Data = MyApp.playerData.getAt_w();
                break;
            case "火":
                Data = MyApp.playerData.getAt_f();
                break;
            case "土":
                Data = MyApp.playerData.getAt_s();
                break;
            case "风":
                Data = MyApp.playerData.getAt_wi();
                break;
            case "雷":
                Data = MyApp.playerData.getAt_th();
                break;
            case "血":
                Data = MyApp.playerData.getAt_b();
                break;
            case "圣":
                Data = MyApp.playerData.getAt_h();
                break;
            case "魔":
                Data = MyApp.playerData.getAt_d();
                break;
            case "混沌":
                Data = MyApp.playerData.getAt_c();
                break;
            case "时":
                Data = MyApp.playerData.getAt_ti();
                break;
            case "空":
                Data = MyApp.playerData.getAt_sp();
                break;
            case "等级":
                Data = MyApp.playerData.getLevel();
                break;
            case "经验":
                Data = MyApp.playerData.getExp();
                break;
            case "魔力":
                Data = MyApp.playerData.getMagic();
                break;
            case "力量":
                Data = MyApp.playerData.getPower();
                break;
            case "精神力":
                Data = MyApp.playerData.getSpirit();
                break;
            case "气血恢复":
                Data = MyApp.playerData.getR_health();
                break;
            case "魔力恢复":
                Data = MyApp.playerData.getR_magic();
                break;
            case "气血加成":
                Data = MyApp.playerData.getHealth_add();
                break;
            case "攻速加成":
                Data = MyApp.playerData.getSpeed_add();
                break;
            case "物攻加成":
                Data = MyApp.playerData.getP_atk_add();
                break;
            case "物防加成":
                Data = MyApp.playerData.getP_def_add();
                break;
            case "魔力加成":
                Data = MyApp.playerData.getMagic_add();
                break;
            case "魔攻加成":
                Data = MyApp.playerData.getM_atk_add();
                break;
            case "魔防加成":
                Data = MyApp.playerData.getM_def_add();
                break;
            case "元能":
                Data = MyApp.playerData.getPlaneAt().getEnergy();
                break;
            case "元能聚集速度":
                Data = MyApp.playerData.getPlaneAt().getGatherSpeed();
                break;
            case "金币":
                Data = MyApp.playerData.getGold();
                break;
        }
        if (Data.equals("")) {
            Data = "0";
        }
        return Data;
    }

    /**
     * Name-based form of the player getter. An unknown name resolves to -1 and fails on the Attrs
     * lookup.
     */
    public static String GetPlayerDataValue(String Attr) {
        return GetPlayerDataValue(GetAttrsIndexInt(Attr));
    }

    /**
     * 计算并设置玩家对应的属性数据
     *
     * @param index    属性索引
     * @param value    操作值
     * @param computer 计算方式
     */
    public static void SetPlayerDataValue(int index, String value, ComFlag computer) {
        // The new value is computed from the current player value using the flag, except for 特效,
        // whose value is an id and is passed through unchanged.
        String Attr = Attrs[index];
        String ResultData;
        // No case below matches 特效, so for an effect the only change made is the mirror into
        // MyApp.playerAttack at the end, where the effect is attached or removed.
        if (!Attr.equals("特效"))
            ResultData = compute(GetPlayerDataValue(index), value, computer);
        else
            ResultData = value;
        switch (Attr) {
            case "物攻":
                MyApp.playerData.setP_atk(ResultData);
                break;
            case "魔攻":
                MyApp.playerData.setM_atk(ResultData);
                break;
            case "物防":
                MyApp.playerData.setP_def(ResultData);
                break;
            case "魔防":
                MyApp.playerData.setM_def(ResultData);
                break;
            case "气血":
                MyApp.playerData.setHealth(ResultData);
                break;
            case "闪避":
                MyApp.playerData.setEva(ResultData);
                break;
            case "命中":
                MyApp.playerData.setHit(ResultData);
                break;
            case "暴击":
                MyApp.playerData.setCrit(ResultData);
                break;
            case "暴伤":
                MyApp.playerData.setCrit_hurt(ResultData);
                break;
            case "技巧":
                MyApp.playerData.setTech(ResultData);
                break;
            case "攻速":
                MyApp.playerData.setSpeed(ResultData);
                break;
            case "气运":
                MyApp.playerData.setLuck(ResultData);
                break;
            case "金":
                MyApp.playerData.setAt_g(ResultData);
                break;
            case "木":
                MyApp.playerData.setAt_t(ResultData);
                break;
            case "水":
                MyApp.playerData.setAt_w(ResultData);
                break;
            case "火":
                MyApp.playerData.setAt_f(ResultData);
                break;
            case "土":
                MyApp.playerData.setAt_s(ResultData);
                break;
            case "风":
                MyApp.playerData.setAt_wi(ResultData);
                break;
            case "雷":
                MyApp.playerData.setAt_th(ResultData);
                break;
            case "血":
                MyApp.playerData.setAt_b(ResultData);
                break;
            case "圣":
                MyApp.playerData.setAt_h(ResultData);
                break;
            case "魔":
                MyApp.playerData.setAt_d(ResultData);
                break;
            case "混沌":
                MyApp.playerData.setAt_c(ResultData);
                break;
            case "时":
                MyApp.playerData.setAt_ti(ResultData);
                break;
            case "空":
                MyApp.playerData.setAt_sp(ResultData);
                break;
            case "等级":
                // Adding "0" passes the level through BigDecimalUnit before it is stored, and the
                // top menu is redrawn so the new level shows.
                MyApp.playerData.setLevel(BigDecimalUnit.add(ResultData, "0"));
                MyApp.topMenu.update();
                break;
            // Experience is written to both the player record and MyApp.exp. Only an Add can
            // trigger an automatic level-up, and only while auto-level is on. Only gains are
            // counted in the statistics.
            case "经验":
                MyApp.playerData.setExp(ResultData);
                MyApp.exp.setValue(ResultData);
                if (computer == ComFlag.Add && MyApp.playerData.getAutoSetting().getAutoLevel())
                    PlayerUnit.LevelUp(true);
                if (computer == ComFlag.Add) {
                    PlayerUnit.SetPlayerStatistics("Exp", value);
                }
                break;
            case "金币":
                // Mission progress and the gold statistic receive the raw gain.
                // MissionUnit.AutoHandCoin then returns the amount actually credited, and
                // ResultData is recomputed from the current gold plus that amount, replacing the
                // value computed at the top.
                if (computer == ComFlag.Add) {
                    //获得金币加入任务进度
                    MissionUnit.AddProgress(value, "金币", ToJsonElement(""));
                    PlayerUnit.SetPlayerStatistics("Gold", value);
                    //对获得的金币进行自动赚金币的处理
                    String handValue = MissionUnit.AutoHandCoin(value, Attr);
                    ResultData = compute(GetPlayerDataValue(index), handValue, computer);
                }
                // Spending is recorded as GoldUse before the new balance is stored.
                if (computer == ComFlag.Sub) {
                    PlayerUnit.SetPlayerStatistics("GoldUse", value);
                }
                MyApp.playerData.setGold(ResultData);
                MyApp.topMenu.update();
                break;
            case "魔力":
                MyApp.playerData.setMagic(ResultData);
                break;
            case "力量":
                MyApp.playerData.setPower(ResultData);
                break;
            case "精神力":
                MyApp.playerData.setSpirit(ResultData);
                break;
            case "气血恢复":
                MyApp.playerData.setR_health(ResultData);
                break;
            case "魔力恢复":
                MyApp.playerData.setR_magic(ResultData);
                break;
            case "气血加成":
                MyApp.playerData.setHealth_add(ResultData);
                break;
            case "攻速加成":
                MyApp.playerData.setSpeed_add(ResultData);
                break;
            case "物攻加成":
                MyApp.playerData.setP_atk_add(ResultData);
                break;
            case "物防加成":
                MyApp.playerData.setP_def_add(ResultData);
                break;
            case "魔力加成":
                MyApp.playerData.setMagic_add(ResultData);
                break;
            case "魔攻加成":
                MyApp.playerData.setM_atk_add(ResultData);
                break;
            case "魔防加成":
                MyApp.playerData.setM_def_add(ResultData);
                break;
            case "元能":
                MyApp.playerData.getPlaneAt().setEnergy(ResultData);
                break;
            case "元能聚集速度":
                MyApp.playerData.getPlaneAt().setGatherSpeed(ResultData);
                break;
        }
        //元能相关属性不同步到战斗数据
        if (!Attr.equals("元能") && !Attr.equals("元能聚集速度") && MyApp.playerAttack != null) {
            MyApp.playerAttack.skill.AttrsAdd(MyApp.playerAttack, value, Attr);
            SetAttackAttrsValue(index, MyApp.playerAttack, AttackAttrsValueType.All, value, computer);
        }
    }

    /**
     * Name-based form of the player setter.
     */
    public static void SetPlayerDataValue(String Attr, String value, ComFlag computer) {
        SetPlayerDataValue(GetAttrsIndexInt(Attr), value, computer);
    }

    /**
     * Applies one arithmetic operation to two decimal strings through the add10, sub10, mul10 and
     * div10 helpers. Any other flag returns an empty string.
     */
    private static String compute(String a, String b, ComFlag com) {
        switch (com) {
            case Add:
                return BigDecimalUnit.add10(a, b);
            case Sub:
                return BigDecimalUnit.sub10(a, b);
            case Mul:
                return BigDecimalUnit.mul10(a, b);
            case Div:
                return BigDecimalUnit.div10(a, b);
        }
        return "";
    }

    /**
     * 根据Attrs数组的索引进行填写
     *
     * @param Attr Attrs中的属性
     * @return 返回对应的索引
     */
    public static int GetAttrsIndexInt(String Attr) {
        // Linear search that returns the first matching position. Callers that index Attrs with
        // the -1 miss will throw.
        for (int i = 0; i < Attrs.length; i++) {
            if (Attrs[i].equals(Attr)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Same search as GetAttrsIndexInt, but returns a boxed Long so the result can be used directly
     * as a database key. Returns -1 when the name is absent.
     */
    public static Long GetAttrsIndexLong(String Attr) {
        for (int i = 0; i < Attrs.length; i++) {
            if (Attrs[i].equals(Attr)) {
                return Long.parseLong(i + "");
            }
        }
        return Long.parseLong("-1");
    }

    /**
     * Maps a goods type name to its position in GoodsType, or -1 if the name is absent.
     */
    public static int GetGoodsType(String s) {
        for (int i = 0; i < GoodsType.length; i++) {
            if (GoodsType[i].equals(s)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * True only for the six names in CanMulAttrs.
     */
    public static boolean IsCanMulAttrs(String Attr) {
        for (String can : CanMulAttrs) {
            if (can.equals(Attr)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns grid offsets relative to the target cell for a named range pattern, oriented by the
     * attack direction. An unknown pattern returns an empty list.
     */
    public static List<Point> GetAttackRange(String Range, AttackDirection di) {
        List<Point> list = new ArrayList<>();
        switch (Range) {
            case "目标周身一格范围":
                // Requiring both offsets to be non-zero keeps only the four diagonal cells:
                // (-1,-1), (-1,1), (1,-1) and (1,1).
                for (int i = -1; i < 2; i++) {
                    for (int j = -1; j < 2; j++) {
                        if (i != 0 && j != 0)
                            list.add(new Point(i, j));
                    }
                }
                break;
            case "目标竖排3格":
                // Three cells in a line along the attack direction, ending or starting at the
                // target. Left gives x -2..0 and Bottom gives y -2..0. Right gives x 0..2 and Top
                // gives y 0..2.
                switch (di) {
                    case Left:
                    case Bottom:
                        for (int i = -2; i < 1; i++) {
                            list.add(new Point(di == AttackDirection.Left ? i : 0, di == AttackDirection.Left ? 0 : i));
                        }
                        break;
                    case Right:
                    case Top:
                        for (int i = 0; i < 3; i++) {
                            list.add(new Point(di == AttackDirection.Top ? 0 : i, di == AttackDirection.Top ? i : 0));
                        }
                        break;
                }
                break;
            case "目标横排3格":
                // Three cells across the attack direction, centred on the target. Left and Right
                // vary y over -1..1, while Top and Bottom vary x over -1..1.
                switch (di) {
                    case Left:
                    case Right:
                        for (int i = -1; i < 2; i++)
                            list.add(new Point(0, i));
                        break;
                    case Top:
                    case Bottom:
                        for (int i = -1; i < 2; i++)
                            list.add(new Point(i, 0));
                        break;
                }
                break;
            case "单一目标":
                list.add(new Point(0, 0));
                break;
            // A single cell two steps from the target in the attack direction, for example (-2,0)
            // for Left.
            case "目标后一个":
                switch (di) {
                    case Left:
                        list.add(new Point(-2, 0));
                        break;
                    case Top:
                        list.add(new Point(0, 2));
                        break;
                    case Right:
                        list.add(new Point(2, 0));
                        break;
                    case Bottom:
                        list.add(new Point(0, -2));
                        break;
                }
        }
        return list;
    }

    /**
     * True only for 力量 and 精神力, which SetCanComData spreads to other attributes through the
     * conversion table.
     */
    public static boolean IsNeedCalAttrs(String Attr) {
        for (String need : NeedCalAttrs) {
            if (Attr.equals(need)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each entry is [attribute index, value]. The base value is always added with ComFlag.Add.
     * flag only governs the converted attributes. When ScaleWithLevel is false, the base and the
     * converted value are multiplied by data.level (as if each level had added it once). Example:
     * value 5 at level 10 adds 50 and passes 50 to the conversion.
     */
    public static void SetPlaneAtLvAttrs(JsonArray array, AttackData data, boolean ScaleWithLevel, ComFlag flag) {
        for (int i = 0; i < array.size(); i++) {
            // Each entry's first element is the attribute index and its second is the amount as a
            // string.
            JsonArray jsonArray = array.get(i).getAsJsonArray();
            String Attr = Attrs[jsonArray.get(0).getAsInt()];
            String value = jsonArray.get(1).getAsString();
            if (!ScaleWithLevel)
                value = BigDecimalUnit.mul10(value, data.level);
            // Type All makes the change start from Source and write through setData.
            SetAttackAttrsValue(jsonArray.get(0).getAsInt(), data, AttackAttrsValueType.All, value, ComFlag.Add);
            // The conversion receives the same value, already scaled by level when scaling
            // applies, so the derived attributes scale the same way as the base value.
            SetCanComData(Attr, Long.parseLong(jsonArray.get(0).getAsLong() + ""), data, value, flag);
        }
    }

    /**
     * Only 力量 and 精神力 are spread further. Their AttrsConvert row is loaded by the attribute's
     * index and holds [target index, ratio] pairs, and each target changes by ratio × value under
     * flag. Example: a row [[0,"2"]] with value 5 and Add raises 物攻 by 10.
     */
    public static void SetCanComData(String Attr, Long indexLong, AttackData data, String value, ComFlag flag) {
        if (IsNeedCalAttrs(Attr)) {
            JsonArray array = MyApp.daoSession.getAttrsConvertDao().load(indexLong).getData();
            for (int i = 0; i < array.size(); i++) {
                JsonArray jsonArray = array.get(i).getAsJsonArray();
                SetAttackAttrsValue(jsonArray.get(0).getAsInt(), data, AttackAttrsValueType.All, BigDecimalUnit.mul10(jsonArray.get(1).getAsString(), value), flag);
            }
        }
    }

    /**
     * Looks up the index from the name and then applies the same conversion rules.
     */
    public static void SetCanComData(String Attr, AttackData data, String value, ComFlag flag) {
        SetCanComData(Attr, GetAttrsIndexLong(Attr), data, value, flag);
    }

    /**
     * PlaneAtItemData is [realm id, stage index]. FromSelf applies only that stage's upgrade
     * stats. Otherwise every stage up to and including it is applied, through GetPlaneAtUpAttrs.
     */
    public static void SetPlaneAtUpAttrs(JsonArray PlaneAtItemData, boolean isUser, boolean FromSelf, AttackData data) {
        if (FromSelf) {
            PlaneAt pa = MyApp.daoSession.getPlaneAtDao().load(PlaneAtItemData.get(0).getAsLong());
            JsonArray array = pa.getData().get(PlaneAtItemData.get(1).getAsInt()).getUpAttrs();
            for (int i = 0; i < array.size(); i++) {
                JsonArray compute = array.get(i).getAsJsonArray();
                String value = compute.get(1).getAsString();
                String Attr = Attrs[compute.get(0).getAsInt()];
                // Each stat goes to the skill hook first and then to player data.
                // SetPlayerDataValue also mirrors it into MyApp.playerAttack, and afterwards the
                // 力量 and 精神力 conversions are applied to data.
                data.skill.AttrsAdd(data, value, Attr);
                SetPlayerDataValue(compute.get(0).getAsInt(), value, ComFlag.Add);
                SetCanComData(Attr, Long.parseLong(compute.get(0).getAsLong() + ""), data, compute.get(1).getAsString(), ComFlag.Add);
            }
        } else {
            GetPlaneAtUpAttrs(PlaneAtItemData, new GetPlaneAtUpAttrsListener() {
                @Override
                public void onGet(JsonArray array) {
                    String Attr = Attrs[array.get(0).getAsInt()];
                    String value = array.get(1).getAsString();
                    data.skill.AttrsAdd(data, value, Attr);
                    // For the user the stat goes through player data, which mirrors it to
                    // MyApp.playerAttack. Other units get the stat written straight into their
                    // battle data with type All. Either way the conversions land on data.
                    if (isUser) {
                        SetPlayerDataValue(Attr, value, ComFlag.Add);
                        if (data != null) {
                            SetCanComData(Attr, Long.parseLong(array.get(0).getAsLong() + ""), data, value, ComFlag.Add);
                        }
                    } else {
                        SetAttackAttrsValue(Attr, data, AttackAttrsValueType.All, value, ComFlag.Add);
                        SetCanComData(Attr, Long.parseLong(array.get(0).getAsLong() + ""), data, value, ComFlag.Add);
                    }
                }
            });
        }
    }

    /**
     * Walks realm ids from 0 up to jsonArray[0] and calls the listener once for each upgrade
     * entry. Realms before the last are walked over all of their stages, and the last realm only
     * up to stage jsonArray[1], inclusive. Example: [2,1] visits every stage of realms 0 and 1,
     * then stages 0 and 1 of realm 2. Realm rows are loaded by the ids 0, 1, 2 and so on.
     */
    public static void GetPlaneAtUpAttrs(JsonArray jsonArray, GetPlaneAtUpAttrsListener listener) {
        for (int i = 0; i <= jsonArray.get(0).getAsInt(); i++) {
            int Length = jsonArray.get(0).getAsInt() == i ? jsonArray.get(1).getAsInt() : MyApp.daoSession.getPlaneAtDao().load(Long.parseLong(i + "")).getData().size() - 1;
            for (int j = 0; j <= Length; j++) {
                JsonArray array = MyApp.daoSession.getPlaneAtDao().load(Long.parseLong(i + "")).getData().get(j).getUpAttrs();
                for (int k = 0; k < array.size(); k++) {
                    listener.onGet(array.get(k).getAsJsonArray());
                }
            }
        }
    }

    /**
     * Formats by index, using the same rules as the name-based form.
     */
    public static String GetAttrsStr(int index, String Data) {
        return GetAttrsStr(Attrs[index], Data);
    }

    /**
     * Builds display text for a value. Ratios are multiplied by 100 and shown with a %, and
     * durations get 秒. Recovery rates get /s, and plain stats are shown as is. Every number passes
     * through GetNumberShow, which drops the fraction, so "0.155" becomes "15%". Names with no
     * case give an empty string.
     */
    public static String GetAttrsStr(String Attr, String Data) {
        switch (Attr) {
            case "暴伤":
            case "气血加成":
            case "物攻加成":
            case "物防加成":
            case "魔力加成":
            case "魔攻加成":
            case "魔防加成":
                return GetNumberShow(BigDecimalUnit.mul(Data, "100")) + "%";
            case "持续时间":
            case "冷却时间":
                return GetNumberShow(Data) + "秒";
            case "气血恢复":
            case "魔力恢复":
                return GetNumberShow(Data) + "/s";
            case "攻速":
            case "闪避":
            case "命中":
            case "暴击":
            case "技巧":
            case "气运":
            case "气血消耗":
            case "魔力消耗":
            case "力量":
            case "魔力":
            case "物攻":
            case "魔攻":
            case "物防":
            case "魔防":
            case "金币消耗":
            case "精神力":
            case "目标数":
            case "气血":
            case "战斗力":
            case "经验":
            case "金币":
            case "熟练度":
                return GetNumberShow(Data);
        }
        return "";
    }

    /**
     * Integer.parseInt requires the stored luck to be a whole number with no decimal point.
     * Otherwise it throws NumberFormatException.
     */
    public static int GetLuck() {
        return Integer.parseInt(GetPlayerDataValue("气运"));
    }

    /**
     * 获取人物属性的显示形式
     *
     * @param isAttack 是否为人物数据的单位
     * @param S_Attr   属性名称
     * @return 转码结果
     */
    public static String GetPlayerAttrsStr(boolean isAttack, String S_Attr) {
        // The battle side reads the Source value from MyApp.playerAttack, and the other side reads
        // MyApp.playerData. Both go through the same formatter.
        String Data;
        if (isAttack) {
            int index = AttrsUnit.GetAttrsIndexInt(S_Attr);
            Data = AttrsUnit.GetAttackAttrsValue(index, MyApp.playerAttack, AttackAttrsValueType.Source);
        } else
            Data = GetPlayerDataValue(S_Attr);
        return AttrsUnit.GetAttrsStr(S_Attr, Data);
    }

    /**
     * Cuts the string at the first dot without rounding, so "12.9" becomes "12". Strings without a
     * dot are returned unchanged.
     */
    public static String removePoint(String s) {
        int index = s.indexOf(".");
        if (index != -1) {
            return s.substring(0, index);
        }
        return s;
    }

    /**
     * 获取当前等级对应的经验值
     *
     * @param lv 等级
     * @return 经验
     */
    public static String GetLvExp(int lv) {
        // Starts from 100 and multiplies by times at each checkpoint level, where i is a multiple
        // of tem. times grows by an increasing step. tem, k and mul make the later checkpoints
        // grow far apart: the checkpoints fall at 10, 20, 30 and 40, and then every 2560. The
        // result is finally multiplied by 1.2^lv. Example: lv 5 has no checkpoint and gives 100 ×
        // 1.2^5 = 248.832. lv 10 gives 300 × 1.2^10 ≈ 1857.52.
        double times = 3;
        double s = 0.02;
        int tem = 10;
        int k = 1;
        double mul = 1;
        String Exp = "100";
        for (int i = 1; i <= lv; i++) {
            if (i % tem == 0) {
                tem *= k;//关键点变换长度
                Exp = BigDecimalUnit.mul10(Exp, times + "");
                times += s;
                s += 0.01;
                // k is an int and mul a double, so the compound assignment truncates the product
                // back to int.
                k *= mul;
                mul *= 4;//效果增加倍率
            }
        }
        Exp = BigDecimalUnit.mul10(Exp, BigDecimalUnit.pow(1.2 + "", lv + "", 10));
        return Exp;
    }

    /**
     * 数字显示格式化
     *
     * @param Old 原始数字
     * @return 格式化后的数字
     */
    public static String GetNumberShow(String Old) {
        // Drops any fraction. Strings of up to 7 characters are shown in full. Longer ones keep
        // the first character plus enough further digits to leave a multiple of three behind. The
        // count of dropped digits is then encoded with Letter: the last Letter entry repeated once
        // per full Letter.length digits, then Letter[remainder - 1]. Example: "12345678" keeps
        // "12" and drops 6 digits, which pick the suffix.
        String S = removePoint(Old);
        if (S.length() <= 7) {
            return S;
        } else {
            StringBuilder r = new StringBuilder();
            r.append(S.substring(0, 1));
            S = S.substring(1);
            int l = S.length() % 3;
            //第一次输入
            r.append(S.substring(0, l));
            S = S.substring(l);
            int l_len = S.length() / Letter.length;
            for (int i = 0; i < l_len; i++) {
                r.append(Letter[Letter.length - 1]);
            }
            l_len = S.length() % Letter.length;
            r.append(l_len == 0 ? "" : Letter[l_len - 1]);
            return r.toString();
        }
    }

    /**
     * 获取境界的名称
     *
     * @param a jsonArray
     * @return 境界名
     */
    public static String GetPlaneAtStr(JsonArray a) {
        // a is [realm id, stage index]. Loads the realm row and returns the name of that stage.
        PlaneAt pa = MyApp.daoSession.getPlaneAtDao().load(a.get(0).getAsLong());
        return pa.getData().get(a.get(1).getAsInt()).getName();
    }

    /**
     * 比较境界大小
     *
     * @param array 要比较的境界
     * @return 玩家境界比输入大或等就为true
     */
    public static boolean ComparePla(JsonArray array) {
        // Compares (realm, stage) in order against the player's own pair. Example: a player at
        // [1,3] passes [0,9] and [1,3], and fails [1,4] and [2,0].
        if ((array.get(0).getAsInt() < MyApp.playerData.getPla().get(0).getAsInt())
                || (array.get(0).getAsInt() == MyApp.playerData.getPla().get(0).getAsInt() && array.get(1).getAsInt() <= MyApp.playerData.getPla().get(1).getAsInt())) {
            return true;
        }
        return false;
    }

    /**
     * Every condition must hold, each checked with multiplier "1". An empty array passes.
     */
    public static boolean CompareCondition(JsonArray array, JsonElement... e) {
        for (int i = 0; i < array.size(); i++) {
            JsonArray condition = array.get(i).getAsJsonArray();
            if (!CompareCondition(condition, "1", e))
                return false;
        }
        return true;
    }

    /**
     * Like CompareCondition, but every amount is scaled by Num, for example when something is
     * bought several times.
     */
    public static boolean CompareConditionNum(JsonArray array, String Num, JsonElement... e) {
        for (int i = 0; i < array.size(); i++) {
            JsonArray condition = array.get(i).getAsJsonArray();
            if (!CompareCondition(condition, Num, e))
                return false;
        }
        return true;
    }

    /**
     * Checks one condition with its amounts scaled by Num. Element 0 selects the kind. Extra
     * values that are not stored on the player, such as the current proficiency or the monster
     * count, come in through e[0]. Kinds with no case always pass.
     */
    public static boolean CompareCondition(JsonArray condition, String Num, JsonElement... e) {
        switch (AttrsUnit.Attrs[condition.get(0).getAsInt()]) {
            // Layout [index, amount]: needs energy ≥ Num × amount.
            case "元能":
                Num = BigDecimalUnit.mul(Num, condition.get(1).getAsString());
                if (BigDecimalUnit.compare(MyApp.playerData.getPlaneAt().getEnergy(), Num) < 0) {
                    return false;
                }
                break;
            // Layout [index, [realm, stage]]: the player's realm must be at least that stage.
            case "境界":
                if (!ComparePla(condition.get(1).getAsJsonArray())) {
                    return false;
                }
                break;
            // Layout [index, goods id, count]: needs at least count × Num of that item.
            case "道具":
                if (!GoodsUnit.CompareGoodsNum(condition.get(1).getAsLong(), BigDecimalUnit.mul(condition.get(2).getAsString(), Num))) {
                    return false;
                }
                break;
            // Layout [index, equipment id, quality, count]. A quality of -1 accepts any quality.
            case "装备":
            case "上交装备":
                List<PackItem> EquipmentList = new ArrayList<>();
                int strength = condition.get(2).getAsInt();
                // Integer.parseInt needs the scaled count to be a whole number with no decimal
                // point.
                int num = Integer.parseInt(BigDecimalUnit.mul(condition.get(3).getAsString(), Num));
                for (int i = 0; i < MyApp.playerData.getPack().size(); i++) {
                    PackItem pi = MyApp.playerData.getPack().get(i);
                    // When the check fails the index is moved back one step, so the same position
                    // is read again on the next pass.
                    if (!GoodsUnit.CheckPack(pi)) {
                        i -= 1;
                        continue;
                    }
                    // Only equipment items with the right id and quality are counted. The list is
                    // filled up to num items and kept sorted from highest to lowest combat power
                    // (getAdd).
                    if (pi.getId().equals(condition.get(1).getAsLong()) && AttrsUnit.GoodsType[pi.getType()].equals("装备") && (pi.getEquipmentData().getStrength() == strength || strength == -1)) {
                        if (EquipmentList.size() != num) {
                            EquipmentList.add(pi);
                            EquipmentSort(EquipmentList);
                        } else {
                            //战力高于当前装备的最后位置
                            int max = -1;
                            // Once the list is full, max ends at the last leading position whose
                            // item is stronger than pi. Positions 1..max shift up one, which drops
                            // the strongest item, and pi goes into slot max. Example: [9,5,3] with
                            // pi 4 becomes [5,4,3]. A pi stronger than every item leaves the list
                            // unchanged. In effect the list keeps the weakest matching items.
                            for (int j = 0; j < EquipmentList.size(); j++) {
                                if (BigDecimalUnit.compare(pi.getEquipmentData().getAdd(), EquipmentList.get(j).getEquipmentData().getAdd()) < 0) {
                                    max = j;
                                } else {
                                    break;
                                }
                            }
                            for (int j = 1; j <= max; j++) {
                                EquipmentList.set(j - 1, EquipmentList.get(j));
                            }
                            if (max != -1)
                                EquipmentList.set(max, pi);
                        }

                    }
                }
                // Only the count matters here: the condition fails when fewer than num items
                // match.
                if (EquipmentList.size() < num) {
                    return false;
                }
                break;
            // Layout [index, amount]: needs gold ≥ amount × Num.
            case "金币":
            case "上交金币":
            case "金币消耗":
                if (BigDecimalUnit.compare(MyApp.playerData.getGold(), BigDecimalUnit.mul(condition.get(1).getAsString(), Num)) < 0) {
                    return false;
                }
                break;
            // Compares the proficiency passed in e[0] with condition[1]. Num is not applied.
            case "熟练度":
                if (BigDecimalUnit.compare(e[0].getAsString(), condition.get(1).getAsString()) < 0) {
                    return false;
                }
                break;
            // Layout [index, level]: compares the player's gym level with condition[1].
            case "健身房":
                if (MyApp.playerData.getPlayerBody().getLevel() < condition.get(1).getAsInt()) {
                    return false;
                }
                break;
            // Compares the kill count passed in e[0] with condition[3]. Num is not applied.
            case "怪物":
                if (BigDecimalUnit.compare(e[0].getAsString(), condition.get(3).getAsString()) < 0) {
                    return false;
                }
                break;
            // Layout [index, id, level]: the environment identified by id must have reached the
            // required level.
            case "环境":
                if (MyApp.playerData.getEnvironment().getLevel(condition.get(1).getAsLong()) < condition.get(2).getAsInt()) {
                    return false;
                }
                break;
            // Level is compared as a decimal string against condition[1].
            case "等级":
                if (BigDecimalUnit.compare(GetPlayerDataValue("等级"), condition.get(1).getAsString()) < 0) {
                    return false;
                }
                break;
            case "器材":
                if (MyApp.playerData.getAppa().getLevel(condition.get(1).getAsLong()) < condition.get(2).getAsInt()) {
                    return false;
                }
                break;
            case "贩卖机":
                if (MyApp.playerData.getVm().getLevel(condition.get(1).getAsLong()) < condition.get(2).getAsInt()) {
                    return false;
                }
                break;
        }
        // Reaching here means the single condition is met.
        return true;
    }

    /**
     * 获取对应条件的用语(条件，计量，事物，条件数组，是否默认转码，)
     *
     * @param array 条件数组
     * @param e     条件返回值
     * @return 对应说话语句
     */
    //一定要在属性列表里加属性
    public static JsonObject GetConditionStr(JsonArray array, JsonElement... e) {
        // Produces the same row as the two-argument form, with the multiplier fixed at "1".
        return GetConditionStr(array, "1", e);
    }

    /**
     * Builds one display row holding name, now (the player's current amount), co (the required
     * amount after scaling) and has (whether the condition is met). The checks mirror
     * CompareCondition. Kinds with no case return empty strings and has false.
     */
    public static JsonObject GetConditionStr(JsonArray array, String Num, JsonElement... e) {
        JsonObject result = new JsonObject();
        //名称
        String name = "";
        //计算后条件(分子)
        String now = "";
        //条件系数后条件(分母)
        String co = "";
        //满足条件
        boolean has = false;
        switch (Attrs[array.get(0).getAsInt()]) {
            case "元能":
                // Num becomes the scaled requirement here and is reused for both the display and
                // the comparison.
                Num = BigDecimalUnit.mul(Num, array.get(1).getAsString());
                name += "元能:";
                now = GetNumberShow(MyApp.playerData.getPlaneAt().getEnergy());
                co = GetNumberShow(Num);
                has = BigDecimalUnit.compare(MyApp.playerData.getPlaneAt().getEnergy(), Num) >= 0 ? true : false;
                break;
            case "境界":
                // Both sides are shown as realm stage names, looked up from the player's pair and
                // from the required pair.
                PlaneAt nowpa = MyApp.daoSession.getPlaneAtDao().load(MyApp.playerData.getPla().get(0).getAsLong());
                now = nowpa.getData().get(MyApp.playerData.getPla().get(1).getAsInt()).getName();
                PlaneAt copa = MyApp.daoSession.getPlaneAtDao().load(array.get(1).getAsJsonArray().get(0).getAsLong());
                co = copa.getData().get(array.get(1).getAsJsonArray().get(1).getAsInt()).getName();
                has = ComparePla(array.get(1).getAsJsonArray());
                name = Attrs[array.get(0).getAsInt()] + ":";
                break;
            case "道具":
                has = GoodsUnit.CompareGoodsNum(array.get(1).getAsLong(), BigDecimalUnit.mul(array.get(2).getAsString(), Num));
                now = GoodsUnit.GetGoodsNum(array.get(1).getAsLong());
                now = GetNumberShow(now);
                co = GetNumberShow(BigDecimalUnit.mul(array.get(2).getAsString(), Num));
                name = MyApp.daoSession.getGoodsDao().load(array.get(1).getAsLong()).getName() + ":";
                break;
            case "装备":
            case "上交装备":
                List<PackItem> EquipmentList = new ArrayList<>();
                int strength = array.get(2).getAsInt();
                // Runs the same weakest-first selection as CompareCondition and then displays how
                // many matches were found against the required number.
                int num = Integer.parseInt(BigDecimalUnit.mul(array.get(3).getAsString(), Num));
                Long id = array.get(1).getAsLong();
                for (int i = 0; i < MyApp.playerData.getPack().size(); i++) {
                    PackItem pi = MyApp.playerData.getPack().get(i);
                    if (!GoodsUnit.CheckPack(pi)) {
                        i -= 1;
                        continue;
                    }
                    if (pi.getId().equals(id) && AttrsUnit.GoodsType[pi.getType()].equals("装备") && (pi.getEquipmentData().getStrength() == strength || strength == -1)) {
                        if (EquipmentList.size() != num) {
                            EquipmentList.add(pi);
                            EquipmentSort(EquipmentList);
                        } else {
                            //战力高于当前装备的最后位置
                            int max = -1;
                            for (int k = 0; k < EquipmentList.size(); k++) {
                                if (BigDecimalUnit.compare(pi.getEquipmentData().getAdd(), EquipmentList.get(k).getEquipmentData().getAdd()) < 0) {
                                    max = k;
                                } else {
                                    break;
                                }
                            }
                            for (int k = 1; k <= max; k++) {
                                EquipmentList.set(k - 1, EquipmentList.get(k));
                            }
                            if (max != -1)
                                EquipmentList.set(max, pi);
                        }

                    }
                }
                now = GetNumberShow(EquipmentList.size() + "");
                co = GetNumberShow(num + "");
                // The top quality, the last entry of EquipmentStrengthStr, is labelled with the
                // equipment's suit name. Every other quality uses the plain name.
                name = strength != EquipmentStrengthStr.length - 1 ? MyApp.daoSession.getEquipmentDao().load(id).getName() : MyApp.daoSession.getEquipmentDao().load(id).getSuitName();
                name += ":";
                has = EquipmentList.size() < num ? false : true;
                break;
            case "金币":
            case "上交金币":
            case "金币消耗":
                Num = BigDecimalUnit.mul(array.get(1).getAsString(), Num);
                if (BigDecimalUnit.compare(MyApp.playerData.getGold(), Num) >= 0) {
                    has = true;
                }
                now = GetNumberShow(MyApp.playerData.getGold());
                co = GetNumberShow(Num);
                name = "金币:";
                break;
            case "熟练度":
                name = Attrs[array.get(0).getAsInt()] + ":";
                now = GetNumberShow(e[0].getAsString());
                co = GetNumberShow(array.get(1).getAsString());
                if (BigDecimalUnit.compare(e[0].getAsString(), array.get(1).getAsString()) >= 0)
                    has = true;
                break;
            case "器材":
                id = array.get(1).getAsLong();
                if (MyApp.playerData.getAppa().getLevel(id) >= array.get(2).getAsInt()) {
                    has = true;
                }
                now = removePoint("" + MyApp.playerData.getAppa().getLevel(id));
                co = removePoint(array.get(2).getAsString());
                name = MyApp.playerData.getAppa().getName(array.get(1).getAsLong()) + ":";
                break;
            case "等级":
                name = Attrs[array.get(0).getAsInt()] + ":";
                now = removePoint(GetPlayerDataValue(Attrs[array.get(0).getAsInt()]));
                co = removePoint(array.get(1).getAsString());
                if (BigDecimalUnit.compare(GetPlayerDataValue(Attrs[array.get(0).getAsInt()]), array.get(1).getAsString()) >= 0)
                    has = true;
                break;
            case "健身房":
                name = Attrs[array.get(0).getAsInt()] + ":";
                now = MyApp.playerData.getPlayerBody().getLevel() + "";
                co = array.get(1).getAsString();
                if (MyApp.playerData.getPlayerBody().getLevel() >= array.get(1).getAsInt())
                    has = true;
                break;
            case "怪物":
                name = MyApp.daoSession.getMonsterDao().load(array.get(1).getAsLong()).getName() + ":";
                // For monsters, e[0] is an array of counts and e[1] is the position in it that
                // belongs to this condition.
                JsonArray counts = e[0].getAsJsonArray();
                has = BigDecimalUnit.compare(counts.get(e[1].getAsInt()).getAsString(), array.get(3).getAsString()) >= 0;
                now = GetNumberShow(counts.get(e[1].getAsInt()).getAsString());
                co = GetNumberShow(array.get(3).getAsString());
                break;
            case "环境":
                id = array.get(1).getAsLong();
                has = MyApp.playerData.getEnvironment().getLevel(id) >= array.get(2).getAsInt();
                name = MyApp.playerData.getEnvironment().getName(id) + ":";
                now = removePoint("" + MyApp.playerData.getEnvironment().getLevel(id));
                co = removePoint(array.get(2).getAsString());
                break;
            case "持续时间":
                // e[0] is a JSON object keyed by attribute name that supplies the label. The
                // duration is converted to milliseconds, Num × seconds × 1000, for TimeToStr. The
                // row is always marked as met and now stays empty.
                name = e[0].getAsJsonObject().get(Attrs[array.get(0).getAsInt()]).getAsString() + ":";
                co = Unit.TimeToStr(BigDecimalUnit.mul(Num, BigDecimalUnit.mul(array.get(1).getAsString(), "1000")), 0);
                has = true;
                break;
            case "贩卖机":
                id = array.get(1).getAsLong();
                if (MyApp.playerData.getVm().getLevel(id) >= array.get(2).getAsInt()) {
                    has = true;
                }
                co = GetNumberShow(array.get(2).getAsString());
                now = GetNumberShow(MyApp.playerData.getGold());
                name = MyApp.daoSession.getVendingMachineDao().load(id).getName() + ":";
                break;
        }
        result.addProperty("name", name);
        result.addProperty("now", now);
        result.addProperty("co", co);
        result.addProperty("has", has);
        return result;
    }

    /**
     * Builds one display row per condition, each with multiplier "1", in the same order as the
     * input.
     */
    public static JsonArray GetConditionStrAll(JsonArray array, JsonElement... e) {
        JsonArray a = new JsonArray();
        for (int i = 0; i < array.size(); i++) {
            a.add(GetConditionStr(array.get(i).getAsJsonArray(), e));
        }
        return a;
    }

    /**
     * Same as the other overload, but every row scales its amounts by Num.
     */
    public static JsonArray GetConditionStrAll(JsonArray array, String Num, JsonElement... e) {
        JsonArray a = new JsonArray();
        for (int i = 0; i < array.size(); i++) {
            a.add(GetConditionStr(array.get(i).getAsJsonArray(), Num, e));
        }
        return a;
    }

    /**
     * 根据装备的战力从高到低进行排序
     *
     * @param EquipmentList 待排序的装备列表
     */
    private static void EquipmentSort(List<PackItem> EquipmentList) {
        // Exchange sort into descending combat power. Callers add one item at a time, so the list
        // is already sorted apart from the new item.
        for (int i = 0; i < EquipmentList.size(); i++) {
            for (int j = i + 1; j < EquipmentList.size(); j++) {
                if (BigDecimalUnit.compare(EquipmentList.get(i).getEquipmentData().getAdd(), EquipmentList.get(j).getEquipmentData().getAdd()) < 0) {
                    PackItem temp = EquipmentList.get(i);
                    EquipmentList.set(i, EquipmentList.get(j));
                    EquipmentList.set(j, temp);
                }
            }
        }
    }

    /**
     * Applies each entry of hand to the player, with amounts multiplied by count and flag choosing
     * between giving and taking. When Toast is true, gains are announced through context.
     */
    public static void ConditionUse(JsonArray hand, ComFlag flag, boolean Toast, Context context, String count) {
        for (int i = 0; i < hand.size(); i++) {
            JsonArray a = hand.get(i).getAsJsonArray();
            switch (AttrsUnit.Attrs[a.get(0).getAsInt()]) {
                case "元能":
                    // Energy is always subtracted here, whatever the flag is.
                    MyApp.playerData.getPlaneAt().setEnergy(BigDecimalUnit.sub10(MyApp.playerData.getPlaneAt().getEnergy(), BigDecimalUnit.mul10(a.get(1).getAsString(), count)));
                    break;
                case "道具":
                    // The entry is acted on only when the player already holds at least the
                    // unscaled count a[2]. Otherwise it is skipped without any message.
                    if (GoodsUnit.CompareGoodsNum(a.get(1).getAsLong(), a.get(2).getAsString())) {
                        int cou = Integer.parseInt(BigDecimalUnit.mul(count, a.get(2).getAsString()));
                        if (flag == ComFlag.Sub) {
                            GoodsUnit.Sub(a.get(1).getAsLong(), cou);
                        } else {
                            GoodsUnit.Add(a.get(1).getAsLong(), cou);
                            if(Toast){
                                String Show = "获得道具:" + GoodsUnit.GetGoodsName(a.get(1).getAsLong()) + "x" + GetNumberShow(cou + "");
                                Toast(context, SetInfoNoBr(Show, "金币"));
                            }
                        }
                    }
                    break;
                case "装备":
                case "上交装备":
                    List<PackItem> EquipmentList = new ArrayList<>();
                    int strength = a.get(2).getAsInt();
                    // The number of items taken comes from a[3] and is not multiplied by count.
                    int num = a.get(3).getAsInt();
                    for (int packIndex = 0; packIndex < MyApp.playerData.getPack().size(); packIndex++) {
                        PackItem pi = MyApp.playerData.getPack().get(packIndex);
                        if (!GoodsUnit.CheckPack(pi)) {
                            packIndex -= 1;
                            continue;
                        }
                        // The same selection as in CompareCondition, so Sub removes the
                        // lowest-power matching items first.
                        if (pi.getId().equals(a.get(1).getAsLong()) && (pi.getEquipmentData().getStrength() == strength || strength == -1)) {
                            if (EquipmentList.size() != num) {
                                EquipmentList.add(pi);
                                EquipmentSort(EquipmentList);
                            } else {
                                //战力高于当前装备的最后位置
                                int max = -1;
                                for (int j = 0; j < EquipmentList.size(); j++) {
                                    if (BigDecimalUnit.compare(pi.getEquipmentData().getAdd(), EquipmentList.get(j).getEquipmentData().getAdd()) < 0) {
                                        max = j;
                                    } else {
                                        break;
                                    }
                                }
                                for (int j = 1; j <= max; j++) {
                                    EquipmentList.set(j - 1, EquipmentList.get(j));
                                }
                                if (max != -1)
                                    EquipmentList.set(max, pi);
                            }

                        }
                    }
                    for (PackItem e : EquipmentList) {
                        if (flag == ComFlag.Sub)
                            GoodsUnit.EquipmentSub(e);
                        else
                            GoodsUnit.Add(e);
                    }
                    break;
                // Experience = (GetLvExp(level) × 0.1 × coefficient + 200) × signDays, where
                // signDays is 1 plus the number of signed-in records. Example: level 5,
                // coefficient 1 and two signed days give (24.8832 + 200) × 3 = 674.6496.
                case "签到经验":
                    String PlayerDataLevel = MyApp.playerData.getLevel();//玩家数据等级
                    PlayerDataLevel = RemoveLastZero(PlayerDataLevel, 0);//去掉小数后转int
                    String signExp = GetLvExp(Integer.parseInt(PlayerDataLevel));//获取当前等级对应的经验
                    signExp = BigDecimalUnit.mul10("0.1", signExp);//10分之1的经验
                    signExp = BigDecimalUnit.mul10(signExp, a.get(1).getAsString());//乘以配置的系数
                    int signDays = 1;//签到天数
                    for (Sign s : MyApp.daoSession.getSignDao().loadAll())
                        if (s.getHas())
                            signDays++;
                    signExp = BigDecimalUnit.add10(signExp, "200");//经验基础加成:+200
                    signExp = BigDecimalUnit.mul10(signExp, signDays + "");
                    if(Toast){
                        Toast(context, SetInfoNoBr("获得经验:" + GetNumberShow(signExp), "经验"));
                    }
                    SetPlayerDataValue("经验", signExp, flag);
                    break;
                case "经验":
                    // The gain goes through SetPlayerDataValue, so auto level-up and the
                    // statistics still apply.
                    SetPlayerDataValue("经验", BigDecimalUnit.mul10(a.get(1).getAsString(), count), flag);
                    if(Toast && flag == ComFlag.Add)
                        Toast(context, SetInfoNoBr("获得经验:" + GetNumberShow(BigDecimalUnit.mul10(count, a.get(1).getAsString())), "经验"));
                    break;
                case "金币":
                case "上交金币":
                case "金币消耗":
                    // All three gold kinds change gold by amount × count. With Add, the mission
                    // handling inside SetPlayerDataValue still runs.
                    SetPlayerDataValue("金币", BigDecimalUnit.mul10(a.get(1).getAsString(), count), flag);
                    if(Toast &&flag == ComFlag.Add){
                        String Show = "获得金币:" + GetNumberShow(BigDecimalUnit.mul10(a.get(1).getAsString(), count));
                        Toast(context, SetInfoNoBr(Show, "金币"));
                    }
                    break;
                case "签到金币":
                    String multiplier = "5";//固定给5倍
                    // Takes the standard gold for the player's level plus 10 at the player's
                    // realm, scaled by the configured coefficient. The award is then (3000 + 5 ×
                    // that) × signDays.
                    String gold = MonsterUnit.GetGold(Integer.parseInt(RemoveLastZero(MyApp.playerData.getLevel(),0)) + 10, MyApp.playerData.getPla(), Double.parseDouble(a.get(1).getAsString()));//获取到当前等级的标准金币然后给定目标系数计算
                    signDays = 1;//签到天数
                    for (Sign s : MyApp.daoSession.getSignDao().loadAll()) {
                        if (s.getHas())
                            signDays++;
                    }
                    String signGold = BigDecimalUnit.add10("3000", BigDecimalUnit.mul10(multiplier, gold));
                    signGold = BigDecimalUnit.mul10(signGold, signDays + "");
                    if(Toast){
                        String Show = "获得金币:" + GetNumberShow(signGold);
                        Toast(context, SetInfoNoBr(Show, "金币"));
                    }
                    SetPlayerDataValue("金币", signGold, flag);
                    break;
            }
        }
    }

    /**
     * Runs the full version with a count of "1".
     */
    public static void ConditionUse(JsonArray hand, ComFlag flag, boolean Toast, Context context) {
        ConditionUse(hand, flag, Toast, context, "1");
    }

    /**
     * Passes a null context together with Toast false, so no toast call ever receives the null.
     */
    public static void ConditionUse(JsonArray hand, ComFlag flag) {
        ConditionUse(hand, flag, false, null);
    }

    /**
     * Looks up the colour string stored for the attribute name and takes the first matching row.
     * No row, or any exception while querying, gives "#ffffff".
     */
    public static String GetAttrsColor(String Attr) {
        try {
            List<AttrsColor> list = MyApp.daoSession.getAttrsColorDao().queryRaw("where name=?", Attr);
            if (list.size() == 0) {
                return "#ffffff";
            }
            return list.get(0).getColorStr();
        } catch (Exception e) {
            //找不到对应就白色
            return "#ffffff";
        }
    }

    /**
     * Color.parseColor throws IllegalArgumentException if the stored string is not a valid colour.
     */
    public static int GetAttrsColorInt(String Attr) {
        return Color.parseColor(GetAttrsColor(Attr));
    }

    /**
     * Colour lookup by index, delegating to the name-based form.
     */
    public static String GetAttrsColor(int index) {
        return GetAttrsColor(AttrsUnit.Attrs[index]);
    }

    /**
     * 战斗力计算公式
     *
     * @param target 计算的单位
     * @return 战斗力
     */
    public static String ZDLCom(AttackData target) {
        // Combat power is the sum of Source value × weight over the [attribute index, weight]
        // pairs stored in the AttrsConvert row keyed by the index of 战力. Example:
        // [[0,"1"],[4,"0.1"]] with 物攻 50 and 气血 1000 gives 50 + 100 = 150.
        String add = "0";
        JsonArray weights = MyApp.daoSession.getAttrsConvertDao().load(Long.parseLong("" + GetAttrsIndexInt("战力"))).getData();
        for (int i = 0; i < weights.size(); i++) {
            JsonArray weight = weights.get(i).getAsJsonArray();
            String part = GetAttackAttrsValue(weight.get(0).getAsInt(), target, AttackAttrsValueType.Source);
            part = BigDecimalUnit.mul10(part, weight.get(1).getAsString());
            add = BigDecimalUnit.add10(add, part);
        }
        return add;
    }

    /**
     * 获取装备品质
     *
     * @param str 装备品质str
     * @return 品质对应int排列
     */
    public static int GetEquipmentStrength(String str) {
        // Returns the position of the quality name in EquipmentStrengthStr, or -1 if the name is
        // absent.
        for (int i = 0; i < EquipmentStrengthStr.length; i++) {
            if (str.equals(EquipmentStrengthStr[i])) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the position of str in SynthesisType, or -1 if absent.
     */
    public static int GetSynthesisIndex(String str) {
        for (int i = 0; i < SynthesisType.length; i++) {
            if (SynthesisType[i].equals(str)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Expects rows such as those from GetConditionStrAll. Each row becomes a "name now/co" label,
     * white when met and red when not. Labels are dealt in turn across the layouts: three rows
     * over two layouts go to l[0], l[1], l[0]. An empty l makes the modulo throw
     * ArithmeticException.
     */
    public static void SetConditionLayout(JsonArray needGoods, LinearLayout[] l, Activity activity) {
        for (int i = 0; i < needGoods.size(); i++) {
            JsonObject goods = needGoods.get(i).getAsJsonObject();
            TextView tv = CreateText(goods.get("name").getAsString() + goods.get("now").getAsString() + "/" + goods.get("co").getAsString(), activity, goods.get("has").getAsBoolean() ? Color.WHITE : Color.RED);
            l[i % l.length].addView(tv);
        }
    }

    /**
     * Chooses how GetAttackRange lays out its offsets.
     */
    public enum AttackDirection {
        Left,//左
        Right,//右
        Top,//上
        Bottom,//下
    }

    /**
     * Selects which stored value of an AttackAttrs is read or written. Reading with All gives an
     * empty string. Writing with All starts from Source and stores through setData.
     */
    public enum AttackAttrsValueType {
        Source,//源始值
        Now,//现在的值
        Max,//判断最大值
        All,//全部的值
    }
}
