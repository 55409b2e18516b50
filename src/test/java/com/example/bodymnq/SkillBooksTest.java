/*
 * Drives the skill and book tabs through Phone taps on a fresh player made by newPlayer, then
 * checks both the shown texts and the stored values in MyApp.playerData and MyApp.playerAttack.
 * The gold and bonus helpers read amounts as BigDecimal so the checks can use compareTo. Both book
 * tests use the gift pack first, because the 铁剑 they hand in or look for comes from it.
 */
package com.example.bodymnq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.example.bodymnq.attrs.AttrsUnit;
import com.example.bodymnq.data.SkillSaveData;
import com.example.bodymnq.database.Equipment;
import com.example.bodymnq.player.GoodsUnit;
import com.example.bodymnq.view.BooksLab;
import com.google.gson.JsonParser;

import org.junit.Test;

import java.math.BigDecimal;

/** The 技能 and 图鉴 tabs: skill levels, the equipment, suit and monster books. */
public class SkillBooksTest extends GameTest {

    /**
     * The player's gold as a BigDecimal, so it can be compared against whole amounts such as the
     * 100 a level costs.
     */
    private static BigDecimal gold() {
        return new BigDecimal(MyApp.playerData.getGold());
    }

    /**
     * The Source value of the named attack attribute as a BigDecimal; the book test reads it
     * before and after a hand-in and compares the difference.
     */
    private static BigDecimal bonus(String attr) {
        return new BigDecimal(AttrsUnit.GetAttackAttrsValue(attr, MyApp.playerAttack, AttrsUnit.AttackAttrsValueType.Source));
    }

    @Test
    public void aSkillGoesUpWithItsProficiencyAndCostMetAndOtherwiseSpendsNothing() throws Exception {
        newPlayer("阿强");
        SkillSaveData attack = MyApp.playerData.getSkill().get(0);
        Phone.tap("技能");
        Phone.tap("条件");
        // A new player's first skill is shown at Lv1 with a cost of 100 gold against 0 held.
        assertNotNull(Phone.find("普通攻击Lv1"));
        assertNotNull(Phone.find("金币:0/100"));
        // gold enough, proficiency short
        attack.setProgress("0");
        // Gives exactly the 100 gold the upgrade costs, so only the missing proficiency can block
        // it.
        AttrsUnit.SetPlayerDataValue("金币", "100", Unit.ComFlag.Add);
        Phone.tap("升级");
        // The stored level stays 0 while the screen shows Lv1, so the stored level is one below
        // the shown one.
        assertEquals(0, attack.getLv());
        // The refused upgrade took no gold.
        assertTrue(gold().compareTo(BigDecimal.valueOf(100)) >= 0);
        attack.setProgress("20");
        Phone.tap("升级");
        assertTrue(Phone.waitFor("普通攻击Lv2", 2));
        assertNotNull(Phone.find("造成110%物攻伤害。"));
        // The next cost shows as /300, and the 100 spent brings gold below 100.
        assertTrue(Phone.waitFor("/300", 2));
        assertTrue(gold().compareTo(BigDecimal.valueOf(100)) < 0);
        // The attack side reads the new stored level 1 under skill id 1.
        assertEquals(1, MyApp.playerAttack.skill.getLevel(1L));
    }

    @Test
    public void handedInPiecesRaiseTheirBooksAndBonusAndMonstersShowKillsAndDamageBonus() throws Exception {
        newPlayer("阿强");
        Phone.tap("背包");
        Phone.tap("新手礼包");
        Phone.tap("使用");
        Phone.tap("图鉴");
        Phone.tap("装备");
        // Every equipment bonus starts at 0% before any hand-in.
        assertNotNull(Phone.find("气血:0%   魔力:0%   物攻:0%   魔攻:0%"));
        BigDecimal health = bonus("气血加成");
        Phone.tap("铁剑");
        Phone.tap("铁剑");
        Phone.touch(540, 100);
        // 1.5% × (quality + 1), once for the piece and once for its stage
        int quality = MyApp.playerData.getEquipmentBook().getStrength().get(0).getAsJsonArray().get(0).getAsInt();
        assertNotNull(Phone.find("气血:" + 3 * (quality + 1) + "%   "));
        assertEquals(0, health.add(new BigDecimal("0.03").multiply(BigDecimal.valueOf(quality + 1))).compareTo(bonus("气血加成")));
        // a 传承 ring for the suit book
        GoodsUnit.UseGet(JsonParser.parseString("[31, 2004, [[9, 1]]]").getAsJsonArray(), -1);
        Phone.tap("套装");
        assertNotNull(Phone.find("伤害:0%"));
        Phone.tap("青锋·戒");
        Phone.tap("青锋·戒");
        Phone.touch(540, 100);
        Phone.tap("提交");
        assertNotNull(Phone.find("伤害:27%   物攻:25%"));
        // One setSkills(4L) call per kill, so the 250 calls make the count that 灰狼 shows.
        for (int i = 0; i < 250; i++)
            MyApp.playerData.getMonsterBook().setSkills(4L);
        Phone.tap("怪物");
        Phone.tap("灰狼");
        assertNotNull(Phone.find("击杀数:250"));
        assertNotNull(Phone.find("伤害加成:5%"));
    }

    /** A hero whose health and magic stay far above any potion threshold. */
    static void hale() {
        // Raises stored health and magic by 100000 each, then sets the current values to the new
        // maximums so both start full.
        AttrsUnit.SetPlayerDataValue("气血", "100000", Unit.ComFlag.Add);
        AttrsUnit.SetPlayerDataValue("魔力", "100000", Unit.ComFlag.Add);
        MyApp.playerAttack.health.setNow(MyApp.playerAttack.health.getMax());
        MyApp.playerAttack.magic.setNow(MyApp.playerAttack.magic.getMax());
    }

    @Test
    public void aBookCardOpensThePickerPastAnEmptyPackSlotAndALongNameKeepsToFourLines() throws Exception {
        newPlayer("阿强");
        Phone.tap("背包");
        Phone.tap("新手礼包");
        Phone.tap("使用");
        // Equipment 2002 gets a 30-character name and is written back through the dao, so the book
        // reads the long name.
        Equipment cloth = MyApp.daoSession.getEquipmentDao().load(2002L);
        cloth.setName("龙".repeat(30));
        MyApp.daoSession.getEquipmentDao().update(cloth);
        Phone.tap("图鉴");
        Phone.tap("装备");
        // Counts the BooksLab text lines that start with the long name; the card must wrap it into
        // exactly four.
        int lines = 0;
        for (Phone.Item i : Phone.texts(Phone.windows().get(0)))
            if (i.view instanceof BooksLab && i.text.startsWith("龙"))
                lines++;
        assertEquals(4, lines);
        // an empty slot in the pack as the card is tapped: the card still finds the sword and offers it
        // (the hero stays hale, so the fight's potion check, which drops empty slots too, stays out)
        hale();
        // The window count before the touch, so the picker must show as exactly one more window.
        int windows = Phone.windows().size();
        // The card is found before the null slot goes in, and its rect is what gets touched.
        Phone.Item card = Phone.find("铁剑");
        MyApp.playerData.getPack().add(0, null);
        Phone.touch(card.rect.centerX(), card.rect.centerY());
        assertEquals(windows + 1, Phone.windows().size());
        // After the touch the pack holds no null slot.
        assertTrue(!MyApp.playerData.getPack().contains(null));
    }
}
