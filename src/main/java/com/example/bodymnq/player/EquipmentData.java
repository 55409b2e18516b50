/*
 * Models one equipment item: its enhancement count, its strength level, a list of extra attributes
 * stored as [attribute index, value] pairs, and a random bonus kept as a string. setData fills
 * every field and must run before addStrength or changeSuit, because addAttrs starts null.
 * Strength changes go through addAttrsChange, which loads the quality table from the database. Row
 * k of that table gives a [min, max] bonus range, the attribute indexes allowed at level k and the
 * most extra attributes level k may hold; addAttrsChange then adds or drops pairs and rerolls the
 * bonus.
 */
package com.example.bodymnq.player;

import com.example.bodymnq.MyApp;
import com.example.bodymnq.Unit;
import com.example.bodymnq.attrs.AttrsUnit;
import com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class EquipmentData {
    private int intensify;
    private int strength;
    private JsonArray addAttrs;
    private JsonArray pla;
    private String add;
    private String level;

    public int getIntensify() {
        return intensify;
    }

    public int getStrength() {
        return strength;
    }

    public JsonArray getAddAttrs() {
        return addAttrs;
    }

    public JsonArray getPla() {
        return pla;
    }

    public String getAdd() {
        return add;
    }

    public String getLevel() {
        return level;
    }

    public void setAdd(String add) {
        this.add = add;
    }

    /**
     * @param i 强化的等级
     */
    public void addIntensify(int i) {
        // Adds rather than assigns. For example, 3 then addIntensify(2) gives 5.
        this.intensify += i;
    }

    /**
     * @param i 装备品质的变化
     */
    public void addStrength(int i) {
        // Runs before strength changes because it reads the current level. Any positive i is
        // handled as one step up, and zero or a negative i as one step down, while strength itself
        // moves by the full i.
        addAttrsChange(i > 0);
        this.strength += i;
    }

    /**
     * 随机添加属性 并升为最顶级
     */
    public void changeSuit() {
        // Fills attributes as for one step above the current level, then sets strength to the last
        // index of the strength list.
        addAttrsChange(true);
        this.strength = AttrsUnit.EquipmentStrengthStr.length - 1;
    }

    /**
     * @param index    要变化的位置
     * @param addAttrs 变化的属性
     */
    public void changeAddAttrs(int index, JsonArray addAttrs) {
        // Overwrites the pair at index in place; an index outside the list throws.
        this.addAttrs.set(index, addAttrs);
    }

    private void addAttrsChange(boolean add) {
        Random random = new Random();
        JsonArray attrsConvert = MyApp.daoSession.getAttrsConvertDao().load(AttrsUnit.GetAttrsIndexLong("装备品质")).getData();
        int newStrength = add ? strength + 1 : strength - 1;
        JsonArray thisAttrsConvert = attrsConvert.get(newStrength).getAsJsonArray();
        List<Integer> newIndex = new ArrayList<>();
        List<Integer> oldIndex = new ArrayList<>();
        if (add) for (int i = 0; i < this.addAttrs.size(); i++)
            oldIndex.add(this.addAttrs.get(i).getAsJsonArray().get(0).getAsInt());//获取已经有的属性
        if (add) {
            // The candidates are every index allowed by rows 0 through newStrength that the item
            // does not already hold; an index listed in several rows is added once for each row.
            for (int i = 0; i <= newStrength; i++) {
                JsonArray others = attrsConvert.get(i).getAsJsonArray().get(1).getAsJsonArray();//该品质可能的属性
                for (int j = 0; j < others.size(); j++) {//遍历该品质可能的属性 如果当前属性不包含则添加
                    if (!oldIndex.contains(others.get(j).getAsInt())) newIndex.add(others.get(j).getAsInt());
                }
            }
            int othersMax = thisAttrsConvert.get(2).getAsInt();//额外属性最大
            // Draws until the item reaches the row's maximum: for example, a maximum of 3 with 1
            // pair held gives 2 draws. Nothing is drawn when the item is already at or above the
            // maximum, and nextInt throws if the candidates run out first.
            for (int i = 0; i < (othersMax - oldIndex.size()); i++) {
                int add2 = random.nextInt(newIndex.size());
                int index = newIndex.get(add2);
                JsonArray newAdd = new JsonArray();
                newAdd.add(index);
                newAdd.add(GoodsUnit.getAddAttrsValue(index));
                this.addAttrs.add(newAdd);
                // Passing an Integer selects remove(Object), so this deletes the first equal value
                // rather than the element at position add2.
                newIndex.remove(newIndex.get(add2));
            }
        } else {
            // Removes one held pair for each index the old level allowed, matching by attribute
            // index.
            JsonArray shouldArray = attrsConvert.get(newStrength + 1).getAsJsonArray().get(1).getAsJsonArray();//原品质对应的属性
            for (int i = 0; i < shouldArray.size(); i++)//遍历原品质对应的属性
                for (int j = 0; j < this.addAttrs.size(); j++)//遍历已经有的属性
                    if (this.addAttrs.get(j).getAsJsonArray().get(0).getAsInt() == shouldArray.get(i).getAsInt()) {
                        this.addAttrs.remove(this.addAttrs.get(j));//如果已有该属性 则移除
                        break;
                    }

            int othersMax = attrsConvert.get(newStrength + 1 - 1).getAsJsonArray().get(2).getAsInt();//现在应该有的额外属性最大值
            // For example, 4 pairs left with a new-level maximum of 2 gives 2 random removals; a
            // negative excess removes nothing.
            int excess = this.addAttrs.size() - othersMax;
            for (int i = 0; i < excess; i++)
                this.addAttrs.remove(random.nextInt(this.addAttrs.size()));//移除多出来的属性
            // Every surviving pair gets a fresh value for its attribute index.
            for (int i = 0; i < this.addAttrs.size(); i++) {
                JsonArray thisAddAttrs = this.addAttrs.get(i).getAsJsonArray();
                thisAddAttrs.set(1, Unit.ToJsonElement(GoodsUnit.getAddAttrsValue(thisAddAttrs.get(0).getAsInt())));
                this.addAttrs.set(i, thisAddAttrs);//重新生成属性的数值
            }
        }


        // Element 0 of the target level's row holds [min, max]; when stepping down this is the
        // new, lower row. For example, 1.0 and 1.5 with nextDouble 0.4 give 1.2, which is stored
        // as the string "1.2".
        double maxAdd = thisAttrsConvert.get(0).getAsJsonArray().get(1).getAsDouble();
        double minAdd = thisAttrsConvert.get(0).getAsJsonArray().get(0).getAsDouble();
        this.add = (minAdd + ((maxAdd - minAdd) * random.nextDouble())) + "";
    }

    public void setData(int intensify, JsonArray addAttrs, int strength, String level, JsonArray pla, String add) {
        this.intensify = intensify;
        this.addAttrs = addAttrs;
        this.strength = strength;
        this.level = level;
        this.pla = pla;
        this.add = add;
    }
}
