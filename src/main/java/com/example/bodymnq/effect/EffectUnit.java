/*
 * Manages the status effects held in an AttackData's effect list: adding them under tier rules,
 * running their actions, removing them with an attribute rollback, and reporting what they block
 * and how to label them. Each effect is a database row, and its name picks every branch, so Add,
 * Use and Remove each load the name from the effect DAO before switching on it. Add gets two name
 * lists from getPriority, the lower tiers to drop and the same-or-higher tiers that block or
 * refresh, then builds a new EffectInfo whose args start with the holder's key. Update and
 * ActiveCanUse pass every held effect to its own update or trigger method, and CanMove, CanAttack
 * and EffectShowStr only read the list.
 */
package com.example.bodymnq.effect;

import com.example.bodymnq.BigDecimalUnit;
import com.example.bodymnq.MyApp;
import com.example.bodymnq.Unit;
import com.example.bodymnq.attack.AttackData;
import com.example.bodymnq.attack.AttackUnit;
import com.example.bodymnq.attrs.AttrsUnit;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class EffectUnit {
    /**
     * Rolls 1..100 and succeeds when the roll is at most need, so need is a percent chance: 5
     * succeeds 5 times in 100, 0 or less never succeeds and 100 or more always does. A new Random
     * is built on each call.
     */
    public static boolean Pro100(final int need) {
        return new Random().nextInt(100) + 1 <= need;
    }

    /**
     * Same test on a 1..10000 scale, so need is in hundredths of a percent: 250 succeeds 250 times
     * in 10000, which is 2.5%.
     */
    private static boolean RollTenThousandth(final int need) {
        return new Random().nextInt(10000) + 1 <= need;
    }

    /**
     * The name is put into a raw where clause and the id of the first matching row is returned;
     * when no row matches, get(0) on the empty result throws.
     */
    public static Long GetEffectId(String name) {
        return MyApp.daoSession.getEffectDao().queryRaw(String.format("where name='%s'", name)).get(0).getId();
    }

    /**
     * Passes the same trigger names and arguments to every effect the holder carries; each
     * EffectInfo decides in its own trigger whether it reacts.
     */
    public static void ActiveCanUse(AttackData attackData, String[] triggerNames, JsonElement... args) {
        for (EffectInfo effectInfo : attackData.effect) {
            effectInfo.trigger(triggerNames, args);
        }
    }

    /**
     * args[0] is always read as a long id and turned into an AttackData through
     * AttackUnit.GetAttackData. The other positions depend on the name: 击退I takes a second id, 毒I,
     * 毒II, 吸血I and 腐蚀I take a string in args[1], and 燃烧I takes a long in args[1] and a string in
     * args[2]. A name with no case does nothing, and too few args throw on the array index.
     */
    public static void Use(Long effectId, JsonElement... args) {
        String effectName = MyApp.daoSession.getEffectDao().load(effectId).getName();

        switch (effectName) {
            case "击退I": {
                EffectHandlers.RepelI(AttackUnit.GetAttackData(args[0].getAsLong()), AttackUnit.GetAttackData(args[1].getAsLong()));
                break;
            }
            case "回血I": {
                EffectHandlers.RecoverHealthI(AttackUnit.GetAttackData(args[0].getAsLong()));
                break;
            }
            case "物攻I": {
                EffectHandlers.PhysicsAttackI(AttackUnit.GetAttackData(args[0].getAsLong()));
                break;
            }
            case "狂化I": {
                EffectHandlers.ManiaI(AttackUnit.GetAttackData(args[0].getAsLong()));
                break;
            }
            case "破防I": {
                EffectHandlers.BreakDefenseI(AttackUnit.GetAttackData(args[0].getAsLong()));
                break;
            }
            case "破防II": {
                EffectHandlers.BreakDefenseII(AttackUnit.GetAttackData(args[0].getAsLong()));
                break;
            }
            case "破防III": {
                EffectHandlers.BreakDefenseIII(AttackUnit.GetAttackData(args[0].getAsLong()));
                break;
            }
            case "毒I": {
                EffectHandlers.PoisonI(AttackUnit.GetAttackData(args[0].getAsLong()), args[1].getAsString());
                break;
            }
            case "毒II": {
                EffectHandlers.PoisonII(AttackUnit.GetAttackData(args[0].getAsLong()), args[1].getAsString());
                break;
            }
            case "吸血I": {
                EffectHandlers.SuckBloodI(AttackUnit.GetAttackData(args[0].getAsLong()), args[1].getAsString());
                break;
            }
            case "燃烧I": {
                EffectHandlers.BurningI(AttackUnit.GetAttackData(args[0].getAsLong()), args[1].getAsLong(), args[2].getAsString());
                break;
            }
            case "腐蚀I": {
                EffectHandlers.CorrosionI(AttackUnit.GetAttackData(args[0].getAsLong()), args[1].getAsString());
                break;
            }
        }
    }

    /**
     * The name is resolved to its id first, so an unknown name fails in GetEffectId before any
     * dispatch.
     */
    public static void Use(String effectName, JsonElement... args) {
        Use(GetEffectId(effectName), args);
    }

    /**
     * Name-based form of Add; the lookup runs before any list change, so an unknown name throws
     * and leaves the effect list untouched.
     */
    public static void Add(String effectName, AttackData attackData, JsonElement... args) {
        Add(GetEffectId(effectName), attackData, args);
    }

    /**
     * Works in two phases: the first switch applies the stacking rules and may refresh an existing
     * entry and return early, and the second builds the new EffectInfo. Example: adding 物防II while
     * 物防I is held finds no 物防II or 物防III, removes 物防I as a lower tier, then appends 物防II; adding
     * it while 物防III is held returns at once with nothing changed.
     */
    public static void Add(Long effectId, AttackData attackData, JsonElement... args) {
        String effectName = MyApp.daoSession.getEffectDao().load(effectId).getName();

        // Index 0 holds the lower tiers this effect replaces, and index 1 holds the names whose
        // presence stops a new entry from being added.
        List<String[]> priority = getPriority(effectId);

        String[] mxInc = priority.get(0);
        String[] currentInc = priority.get(1);

        switch (effectName) {
            case "物防III":
            case "破防III":
            case "毒I":
            case "网I":
            case "吸血I":
            case "回血I":
            case "护盾I":
            case "晕眩I":
            case "暴走I":
            case "毒II":
            case "燃烧I":
            case "狂化I":
            case "物攻I":
            case "物防I":
            case "腐蚀I":
            case "防御I":
            case "麻痹I":
            case "物防II":
            case "破防II":
            case "防御II":
            case "防御III": {//只取最新[只一个]
                // The first held effect named in currentInc decides the outcome. If it is this
                // same effect, its start time restarts and, for a few names, the larger value is
                // kept. If it is a higher tier, nothing changes at all.
                for (EffectInfo effectInfo : attackData.effect) {
                    int i = isIn(currentInc, effectInfo.name());
                    if (i != -1) {
                        if (currentInc[i].equals(effectName)) {
                            effectInfo.initStartTime();

                            switch (effectName) {
                                case "毒I":
                                case "护盾I":
                                case "毒II":
                                case "腐蚀I": {
                                    // The stored value changes only when compare is strictly
                                    // positive. An equal or smaller incoming value leaves it as it
                                    // is, though the start time is still refreshed.
                                    // Stored args are [key, value]; the incoming value is args[0].
                                    if (BigDecimalUnit.compare(args[0].getAsString(), effectInfo.getArgs(1).getAsString()) > 0) {
                                        effectInfo.setArgs(1, args[0]);
                                    }
                                    break;
                                }
                                case "燃烧I": {
                                    // Stored args are [key, time, value].
                                    if (BigDecimalUnit.compare(args[1].getAsString(), effectInfo.getArgs(2).getAsString()) > 0) {
                                        effectInfo.setArgs(2, args[1]);
                                    }
                                    break;
                                }
                            }
                        }
                        // Returning here also skips the second switch, so no new entry is appended
                        // in either case.
                        return;
                    }
                }

                // A copy is walked, so removing from the list does not break the loop.
                for (EffectInfo effectInfo : new ArrayList<>(attackData.effect)) {
                    // This point is reached only when no same-or-higher tier is held; every
                    // lower-tier entry is dropped before the new one is appended below.
                    int i = isIn(mxInc, effectInfo.name());
                    if (i != -1) {
                        attackData.effect.remove(effectInfo);
                    }
                }
                break;
            }
            // Lets up to five 破防I entries exist side by side. With five held, the oldest is
            // restarted instead of adding a sixth, so the count stays at five. With fewer, the
            // oldest entry named in mxInc, if there is one, is removed and a new 破防I is appended
            // below.
            case "破防I": {//上限五层，取最新
                List<EffectInfo> list=new ArrayList<>();
                for (EffectInfo effectInfo : attackData.effect) {
                    int i = isIn(currentInc, effectInfo.name());
                    if (i != -1) {
                        if (currentInc[i].equals(effectName)) {
                            list.add(effectInfo);
                        } else {
                            return;
                        }
                    }
                }
                // Only exactly five triggers the refresh. The scan keeps the first entry with the
                // strictly smallest start time, so ties go to the earlier position: start times
                // [30, 10, 20, 10, 40] restart the second entry.
                if (list.size()==5){
                    EffectInfo min=list.get(0);
                    for (int i = 0; i < list.size(); i++) {
                        if (min.getStartTime()>list.get(i).getStartTime()){
                            min = list.get(i);
                        }
                    }
                    min.initStartTime();
                    return;
                }else{
                    // The list is reused to collect mxInc matches, so it is emptied first.
                    list.clear();
                }

                for (EffectInfo effectInfo : attackData.effect) {
                    int i = isIn(mxInc, effectInfo.name());
                    if (i != -1) {
                        list.add(effectInfo);
                    }
                }
                // Picks the oldest lower-tier entry by the same smallest-start-time scan and
                // removes only that one.
                if (list.size()>0){
                    EffectInfo min=list.get(0);
                    for (int i = 0; i < list.size(); i++) {
                        if (min.getStartTime()>list.get(i).getStartTime()){
                            min = list.get(i);
                        }
                    }
                    attackData.effect.remove(min);
                }

                break;
            }
        }

        // Each new entry carries the holder's key, either alone or ahead of the caller's args
        // through GetNewArgs. The second and fourth constructor values differ per effect, while
        // 100f is the same in every case.
        JsonElement keyElement = Unit.ToJsonElement(attackData.key);
        EffectInfo effectInfo = null;
        switch (effectName) {
            case "毒I": {
                // Through GetNewArgs the stored args become [key, args...], the layout the refresh
                // branch above reads with getArgs(1) and getArgs(2).
                effectInfo = new EffectInfo(effectId, 1L, 100f, 5L, GetNewArgs(args, keyElement));
                break;
            }
            case "吸血I": {
                effectInfo = new EffectInfo(effectId, 0L, 100f, -2L, keyElement);
                break;
            }
            case "护盾I": {
                // Keeps the shield value after the key.
                effectInfo = new EffectInfo(effectId, -1L, 100f, -1L, GetNewArgs(args, keyElement));
                break;
            }
            case "防御II": {
                effectInfo = new EffectInfo(effectId, -1L, 100f, -1L, keyElement);
                break;
            }
            case "回血I": {
                effectInfo = new EffectInfo(effectId, 2L, 100f, 60L, GetNewArgs(args, keyElement));
                break;
            }
            case "物攻I": {
                effectInfo = new EffectInfo(effectId, -1L, 100f, 15L, keyElement);
                break;
            }
            case "物防I": {
                effectInfo = new EffectInfo(effectId, -1L, 100f, 20L, keyElement);
                break;
            }
            case "物防II": {
                effectInfo = new EffectInfo(effectId, -1L, 100f, 30L, keyElement);
                break;
            }
            case "物防III": {
                effectInfo = new EffectInfo(effectId, -1L, 100f, 40L, keyElement);
                break;
            }
            case "破防II":
            case "破防III": {
                effectInfo = new EffectInfo(effectId, -1L, 100f, 10L, keyElement);
                break;
            }
            case "腐蚀I": {
                effectInfo = new EffectInfo(effectId, 1L, 100f, 10L, GetNewArgs(args, keyElement));
                break;
            }
            case "毒II": {
                effectInfo = new EffectInfo(effectId, 1L, 100f, 20L, GetNewArgs(args, keyElement));
                break;
            }
            case "暴走I": {
                effectInfo = new EffectInfo(effectId, -1L, 100f, 20L, keyElement);
                break;
            }
            case "网I": {
                effectInfo = new EffectInfo(effectId, -1L, 100f, 15L, keyElement);
                break;
            }
            case "晕眩I": {
                // Only a 5 in 100 roll creates the entry; on a miss effectInfo stays null and no
                // 晕眩I is appended.
                if (Pro100(5)) {
                    // The fourth constructor value is 1 when isBoss is set, otherwise 2.
                    effectInfo = new EffectInfo(effectId, -1L, 100f, attackData.isBoss ? 1L : 2L, keyElement);
                }
                break;
            }
            case "狂化I": {
                effectInfo = new EffectInfo(effectId, -1L, 100f, 20L, keyElement);
                break;
            }
            case "麻痹I": {
                // A 20 in 100 chance, handled the same way as 晕眩I: a failed roll appends nothing.
                if (Pro100(20)) {
                    effectInfo = new EffectInfo(effectId, -1L, 100f, 3L, keyElement);
                }
                break;
            }
            case "防御I": {
                effectInfo = new EffectInfo(effectId, -1L, 100f, 90L, GetNewArgs(args, keyElement));
                break;
            }
            case "防御III": {
                effectInfo = new EffectInfo(effectId, -1L, 100f, 30L, keyElement);
                break;
            }
            case "破防I": {
                effectInfo = new EffectInfo(effectId, -1L, 100f, 3L, keyElement);
                break;
            }
            case "燃烧I": {
                effectInfo = new EffectInfo(effectId, 1L, 100f, 20L, GetNewArgs(args, keyElement));
                break;
            }
        }

        // A null here means a failed roll for 晕眩I or 麻痹I, or a name that no case builds.
        if (effectInfo != null) {
            attackData.effect.add(effectInfo);
        }
    }

    // 新参数在前，旧参数在后
    private static JsonElement[] GetNewArgs(JsonElement[] oldArgs, JsonElement... newArgs) {
        // The result is newArgs followed by oldArgs. The second copy's length, newArgs.length +
        // oldArgs.length - 1, equals oldArgs.length only when exactly one new element is given,
        // which every call in Add does by passing the key. Example: oldArgs [5, "2"] with newArgs
        // [key] gives [key, 5, "2"].
        JsonElement[] args = new JsonElement[oldArgs.length + newArgs.length];

        System.arraycopy(newArgs, 0, args, 0, newArgs.length);
        System.arraycopy(oldArgs, 0, args, newArgs.length, newArgs.length + oldArgs.length - 1);
        return args;
    }

    /**
     * Only the first entry whose id equals effectId is handled. For 物攻I, 狂化I and the 破防 tiers, the
     * holder's current attribute is adjusted first: 物攻 drops by 0.1, 攻速 drops by 0.2 times the
     * speed source, and 物防 rises by 0.05, 0.1 or 0.4 for tiers I, II and III. Other names are
     * dropped with no attribute change, and an id that is not held changes nothing.
     */
    public static void Remove(Long effectId, AttackData attackData) {
        for (EffectInfo effectInfo : attackData.effect) {
            if (!effectInfo.getId().equals(effectId))
                continue;

            switch (effectInfo.name()) {
                case "物攻I": {
                    AttrsUnit.SetAttackAttrsValue("物攻", attackData, AttrsUnit.AttackAttrsValueType.Now,
                            "0.1", Unit.ComFlag.Sub);
                    break;
                }
                case "狂化I": {
                    // The amount comes from the source speed, not the current one: a source of 1.5
                    // subtracts 0.3.
                    AttrsUnit.SetAttackAttrsValue("攻速", attackData, AttrsUnit.AttackAttrsValueType.Now,
                            BigDecimalUnit.mul(attackData.speed.getSource(), "0.2"), Unit.ComFlag.Sub);
                    break;
                }
                case "破防I": {
                    AttrsUnit.SetAttackAttrsValue("物防", attackData, AttrsUnit.AttackAttrsValueType.Now,
                            "0.05", Unit.ComFlag.Add);
                    break;
                }
                case "破防II": {
                    AttrsUnit.SetAttackAttrsValue("物防", attackData, AttrsUnit.AttackAttrsValueType.Now,
                            "0.1", Unit.ComFlag.Add);
                    break;
                }
                case "破防III": {
                    AttrsUnit.SetAttackAttrsValue("物防", attackData, AttrsUnit.AttackAttrsValueType.Now,
                            "0.4", Unit.ComFlag.Add);
                    break;
                }
            }

            // Breaking right after removing means only the first entry with this id is removed.
            attackData.effect.remove(effectInfo);
            break;
        }
    }

    /**
     * Any 网I, 晕眩I or 麻痹I entry blocks movement; null entries are skipped, and an empty list allows
     * movement.
     */
    public static boolean CanMove(AttackData attackData) {
        for (EffectInfo effectInfo : attackData.effect) {
            if (effectInfo == null)
                continue;

            switch (effectInfo.name()) {
                case "网I":
                case "晕眩I":
                case "麻痹I": {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Only 晕眩I blocks attacking, so a holder under 网I or 麻痹I can still attack while it cannot
     * move.
     */
    public static boolean CanAttack(AttackData attackData) {
        for (EffectInfo effectInfo : attackData.effect) {
            if (effectInfo == null)
                continue;

            switch (effectInfo.name()) {
                case "晕眩I": {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Builds one [label, color] pair per distinct label, in order of first appearance. Tiers of
     * one family share a label, so holding 物防I and 物防III gives a single 防 pair. Names with no
     * label are skipped, and an empty effect list gives an empty result.
     */
    public static List<String[]> EffectShowStr(AttackData attackData) {
        List<String[]> strs = new ArrayList<>();
        for (EffectInfo effectInfo : attackData.effect) {
            String str = "";
            switch (effectInfo.name()) {
                case "毒II":
                case "毒I": {
                    str = "毒";
                    break;
                }
                case "腐蚀I": {
                    str = "腐";
                    break;
                }
                case "吸血I": {
                    str = "吸";
                    break;
                }
                case "麻痹I": {
                    str = "麻";
                    break;
                }
                case "护盾I": {
                    str = "护";
                    break;
                }
                case "晕眩I": {
                    str = "晕";
                    break;
                }
                case "网I": {
                    str = "网";
                    break;
                }
                case "物防I":
                case "物防II":
                case "物防III": {
                    str = "防";
                    break;
                }
                case "物攻I": {
                    str = "攻";
                    break;
                }
                case "防御III":
                case "防御II":
                case "防御I": {
                    str = "御";
                    break;
                }
                case "破防I":
                case "破防II":
                case "破防III": {
                    str = "破";
                    break;
                }
                case "暴走I": {
                    str = "暴";
                    break;
                }
                case "狂化I": {
                    str = "狂";
                    break;
                }
                case "回血I": {
                    str = "血";
                    break;
                }
                case "燃烧I": {
                    str = "燃";
                    break;
                }
            }

            if (!str.equals("")) {
                boolean f = false;
                // A linear check against the labels already added keeps each label to one pair.
                for (String[] s : strs) {
                    if (s[0].equals(str)) {
                        f = true;
                        break;
                    }
                }
                if (!f) {
                    // The color is looked up by the label text through AttrsUnit.GetAttrsColor.
                    strs.add(new String[]{str, AttrsUnit.GetAttrsColor(str)});
                }
            }
        }

        return strs;
    }

    /**
     * 0:被替换的低级效果，1:同级或更高级的效果
     */
    private static List<String[]> getPriority(Long effectId) {
        // Each list is written as a string joined by the full-width comma and split on it, so 物防II
        // gives mxInc [物防I] and currentInc [物防II, 物防III]. A name with no case keeps two
        // zero-length arrays. The result always has exactly two elements, which Add reads as index
        // 0 and 1.
        List<String[]> strs = new ArrayList<>();

        String[] mxInc = new String[0];

        String[] currentInc = new String[0];

        switch (MyApp.daoSession.getEffectDao().load(effectId).getName()) {
            case "护盾I": {
                mxInc = "".split("，");
                currentInc = "护盾I".split("，");
                break;
            }
            case "暴走I": {
                mxInc = "".split("，");
                currentInc = "暴走I".split("，");
                break;
            }
            case "网I": {
                mxInc = "".split("，");
                currentInc = "网I".split("，");
                break;
            }
            case "狂化I": {
                mxInc = "".split("，");
                currentInc = "狂化I".split("，");
                break;
            }
            case "晕眩I": {
                mxInc = "".split("，");
                currentInc = "晕眩I".split("，");
                break;
            }
            case "麻痹I": {
                mxInc = "".split("，");
                currentInc = "麻痹I".split("，");
                break;
            }
            case "回血I": {
                mxInc = "".split("，");
                currentInc = "回血I".split("，");
                break;
            }
            case "吸血I": {
                mxInc = "".split("，");
                currentInc = "吸血I".split("，");
                break;
            }
            case "物攻I": {
                mxInc = "".split("，");
                currentInc = "物攻I".split("，");
                break;
            }
            case "物防I": {
                mxInc = "".split("，");
                currentInc = "物防I，物防II，物防III".split("，");
                break;
            }
            case "物防II": {
                mxInc = "物防I".split("，");
                currentInc = "物防II，物防III".split("，");
                break;
            }
            case "物防III": {
                mxInc = "物防I，物防II".split("，");
                currentInc = "物防III".split("，");
                break;
            }
            case "破防I": {
                mxInc = "".split("，");
                currentInc = "破防I".split("，");
                break;
            }
            case "破防II": {
                mxInc = "".split("，");
                currentInc = "破防II，破防III".split("，");
                break;
            }
            case "破防III": {
                mxInc = "破防II".split("，");
                currentInc = "破防III".split("，");
                break;
            }
            case "燃烧I": {
                mxInc = "".split("，");
                currentInc = "燃烧I".split("，");
                break;
            }
            // 毒I is blocked by a held 腐蚀I as well as by itself, and 腐蚀I removes both 毒 tiers, so
            // 腐蚀I ranks above them while 毒II still yields to it.
            case "毒I": {
                mxInc = "".split("，");
                currentInc = "毒I，腐蚀I".split("，");
                break;
            }
            case "腐蚀I": {
                mxInc = "毒I，毒II".split("，");
                currentInc = "腐蚀I".split("，");
                break;
            }
            case "毒II": {
                mxInc = "毒I".split("，");
                currentInc = "毒II，腐蚀I".split("，");
                break;
            }
            case "防御I": {
                mxInc = "".split("，");
                currentInc = "防御I，防御II，防御III".split("，");
                break;
            }
            case "防御II": {
                mxInc = "防御I".split("，");
                currentInc = "防御II，防御III".split("，");
                break;
            }
            case "防御III": {
                mxInc = "防御I，防御II".split("，");
                currentInc = "防御III".split("，");
                break;
            }
        }
        strs.add(mxInc);
        strs.add(currentInc);

        return strs;
    }

    /**
     * Returns the first index whose element equals s, or -1 when none does; each element is the
     * receiver of equals, so a null s never matches.
     */
    private static int isIn(String[] list, String s) {
        for (int i = 0; i < list.length; i++) {
            if (list[i].equals(s))
                return i;
        }
        return -1;
    }

    /**
     * Passes the owning AttackData to each held effect's update, in list order.
     */
    public static void Update(AttackData attackData) {
        for (EffectInfo effectInfo : attackData.effect) {
            effectInfo.update(attackData);
        }
    }
}
