/*
 * Keeps one unit's skills during combat: owned ids with their levels, the ids ready to cast, the
 * cooling ones with start time and length, and ids to skip when picking at random. list and levels
 * are parallel lists matched by index through list.indexOf, so addId and addLv must be called in
 * the same order. setUse casts through SkillUnit.Use and moves a skill with a non-zero cooldown
 * from use into cooling, and Update moves it back once its time has passed. The remaining methods
 * look names up through SkillUnit or the skill DAO, either to pass values through passive skills
 * or to find a ready remote skill that reaches a target.
 */
package com.example.bodymnq.attack;

import com.example.bodymnq.BigDecimalUnit;
import com.example.bodymnq.MyApp;
import com.example.bodymnq.Unit;
import com.example.bodymnq.data.SkillData;
import com.example.bodymnq.skill.SkillHandlers;
import com.example.bodymnq.skill.SkillUnit;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class AttackSkill {
    //使用技能[id]
    private final List<Long> list;
    //冷却技能数据[id,时间戳,冷却时间]
    private final JsonArray cooling;
    //可释放技能
    private final List<Long> use;
    //技能等级[lv]
    private final List<Integer> levels;
    //随机选取技能时排除的技能
    private final List<Long> failed;

    public AttackSkill() {
        list = new ArrayList<>();
        cooling = new JsonArray();
        use = new ArrayList<>();
        levels = new ArrayList<>();
        failed = new ArrayList<>();
    }

    /**
     * 添加技能等级
     *
     * @param level 技能等级
     */
    public void addLv(int level) {
        // Pairs with the id added at the same position in list; getLevel, setLv and getSkillData
        // read it back by that index.
        levels.add(level);
    }

    /**
     * 添加技能
     *
     * @param id 技能id
     */
    public void addId(Long id) {
        // A newly added skill is ready at once.
        list.add(id);
        use.add(id);
    }

    /**
     * 获取技能列表
     *
     * @return 技能 ID 列表
     */
    public List<Long> getList() {
        return list;
    }

    /**
     * 获取冷却列表
     *
     * @return [id,时间戳,冷却时间]
     */
    public JsonArray getCooling() {
        return cooling;
    }

    public List<Long> getUse() {
        return use;
    }

    public void setLv(Long id, int lv) {
        // For an id not in list, indexOf gives -1 and set throws IndexOutOfBoundsException.
        levels.set(list.indexOf(id), lv);
    }

    public void removeCooling(int pos) {
        use.add(cooling.get(pos).getAsLong());
        cooling.remove(pos);
    }

    public void addCooling(Long id) {
        // id is a Long, so this is remove(Object) and deletes the id by value, not by index.
        use.remove(id);
        JsonArray array = new JsonArray();
        array.add(id);
        array.add(System.currentTimeMillis());
        // The entry layout [id, start ms, cooldown ms] is what Update and getCoolingSurplusTime
        // read.
        array.add(getCoolingTime(id));
        cooling.add(array);
    }

    public void addFailed(Long id) {
        failed.add(id);
    }

    public void clearFailed() {
        failed.clear();
    }

    public void setTime(Long id, long time) {
        // The cooling entry of this id, whatever its place among the owned skills.
        for (int i = 0; i < cooling.size(); i++) {
            // The time is turned into a JsonElement by parsing its decimal string with MyApp.gson;
            // moving the start later delays the moment Update frees the skill.
            JsonArray array = cooling.get(i).getAsJsonArray();
            if (array.get(0).getAsLong() == id)
                array.set(1, MyApp.gson.fromJson("" + time, JsonElement.class));
        }
    }

    /**
     * Picks a random ready id that is not in failed; if none is left, it returns 1 instead.
     */
    public Long getSkillID() {
        List<Long> ids = new ArrayList<>();
        for (Long id : use) {
            if (!failed.contains(id))
                ids.add(id);
        }
        if (ids.size() <= 0)
            return Long.parseLong("1");
        return ids.get(new Random().nextInt(ids.size()));
    }

    public SkillData getSkillData(Long id) {
        // The level is used as an index into the skill's data list, so level 0 reads the first
        // entry.
        return MyApp.daoSession.getSkillDao().load(id).getData().get(levels.get(list.indexOf(id)));
    }

    public int getLevel(Long id) {
        return levels.get(list.indexOf(id));
    }

    public boolean setUse(Long id, AttackData data) {
        if (!SkillUnit.Use(id, getLevel(id), data))
            return false;
        // Skills with no cooldown stay in use and can be cast again at once; a failed Use leaves
        // everything unchanged.
        if (getCoolingTime(id) != 0L) {
            use.remove(id);
            addCooling(id);
        }
        return true;
    }

    //获取冷却时间
    public long getCoolingTime(Long id) {
        // Scaled by 1000 and truncated to match the millisecond timestamps, so a cooling of 1.5
        // gives 1500.
        return (long) (getSkillData(id).getCooling() * 1000);
    }

    public long getCoolingSurplusTime(Long id) {
        for (int i = 0; i < cooling.size(); i++) {
            JsonArray array = cooling.get(i).getAsJsonArray();
            if (array.get(0).getAsLong() == id) {
                // Remaining time is the cooldown minus the time elapsed: 3000 ms started 1200 ms
                // ago leaves 1800. It turns negative once the time has passed but Update has not
                // yet run, and it is 0 for an id that is not cooling.
                return getCoolingTime(id) - (System.currentTimeMillis() - array.get(1).getAsLong());
            }
        }
        return 0;
    }

    public void removeCooling(Long id) {
        use.add(id);
        for (int i = 0; i < cooling.size(); i++) {
            JsonArray array = cooling.get(i).getAsJsonArray();
            if (array.get(0).getAsLong() == id) {
                cooling.remove(i);
            }
        }
    }

    public boolean isCooling(Long id) {
        // Any id missing from use counts as cooling, including one that was never added.
        return !use.contains(id);
    }

    public void Update() {
        // Expired ids are gathered first and removed afterwards, so the cooling array is not
        // changed while it is being indexed. An entry started at t with 2000 ms becomes ready on
        // the first Update at t + 2000 or later.
        List<Long> ids = new ArrayList<>();
        for (int i = 0; i < cooling.size(); i++) {
            JsonArray array = cooling.get(i).getAsJsonArray();
            if (System.currentTimeMillis() - array.get(1).getAsLong() >= array.get(2).getAsLong()) {
                ids.add(array.get(0).getAsLong());
            }
        }
        for (Long id : ids) {
            removeCooling(id);
        }
    }

    public boolean has(Long id) {
        return list.contains(id);
    }

    public void AttrsAdd(AttackData attack, String value, String attrName) {
        String total = value;
        // Only skills named 炼体术 act here; each is passed the value and the attribute name as JSON
        // through SkillUnit.Use.
        for (Long id : list) {
            String name = SkillUnit.GetSkillName(id);
            String add;
            switch (name) {
                case "炼体术":
                    SkillUnit.Use(id, getLevel(id), attack, Unit.ToJsonElement(value), Unit.ToJsonElement(attrName));
                    add = value;
                    break;
                default:
                    add = "0";
                    break;
            }
            total = BigDecimalUnit.add10(add, total);
        }
    }

    // Returns the mana cost value as the skills adjust it.
    public String MagicAdd(String value, AttackData data) {
        // If several 魔源秘术 skills are owned, each takes the value left by the one before, so they
        // apply one after the other.
        for (Long id : list) {
            String name = MyApp.daoSession.getSkillDao().load(id).getName();
            switch (name) {
                case "魔源秘术":
                    value = SkillHandlers.MagicSourceSecretSkill(getLevel(id), value, "魔力");
                    break;
            }
        }
        return value;
    }

    // Returns the skill crit chance value as the skills adjust it.
    public String SkillCritical(String value, AttackData data) {
        // Same chaining as MagicAdd, applied to the 技暴 attribute.
        for (Long id : list) {
            String name = MyApp.daoSession.getSkillDao().load(id).getName();
            switch (name) {
                case "魔源秘术":
                    value = SkillHandlers.MagicSourceSecretSkill(getLevel(id), value, "技暴");
                    break;
            }
        }
        BigDecimalUnit.compare("99", value);
        return value;
    }

    public Long GetRemoteAttackSkill(AttackData self, AttackData target) {
        // Only ready skills are checked, in use order, and only 咆哮 and 雷击 count as remote; the
        // first whose range covers the target is returned, or null if none does.
        for (Long id : use) {
            switch (SkillUnit.GetSkillName(id)) {
                case "咆哮":
                case "雷击":
                    if (AttackUnit.TargetIsInRange(SkillUnit.GetSkillName(id), self, target, getLevel(id)))
                        return id;
            }
        }
        return null;
    }

}
