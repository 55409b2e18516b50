/*
 * Plays the running game through the Phone helpers (taps, touches, waits, window texts) and the
 * game's static state (MyApp.playerData, MyApp.targets, MyApp.playerAttack) to check battle
 * behaviour from end to end. Each test starts with newPlayer, then sets attributes, data rows or
 * unit fields directly to force an outcome that would otherwise rest on chance. Battle runs on
 * other threads, so most checks poll with waitUntil or Phone.waitFor rather than assert at once.
 * allWait freezes every unit before positions are set by hand. The static helpers read that shared
 * state and are reused across tests.
 */
package com.example.bodymnq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.Point;
import android.view.View;

import com.example.bodymnq.attack.AttackData;
import com.example.bodymnq.attack.AttackUnit;
import com.example.bodymnq.attack.MonsterUnit;
import com.example.bodymnq.attrs.AttrsUnit;
import com.example.bodymnq.customcontrol.CheckBox;
import com.example.bodymnq.database.DataHelper;
import com.example.bodymnq.effect.EffectHandlers;
import com.example.bodymnq.effect.EffectInfo;
import com.example.bodymnq.effect.EffectUnit;
import com.example.bodymnq.player.AutoSetting;
import com.example.bodymnq.player.GoodsUnit;
import com.example.bodymnq.player.MissionData;
import com.example.bodymnq.player.MissionUnit;
import com.example.bodymnq.player.PackItem;
import com.example.bodymnq.player.PlayerStatistics;
import com.example.bodymnq.player.PlayerUnit;
import com.example.bodymnq.skill.SkillHandlers;
import com.example.bodymnq.skill.SkillLab;
import com.example.bodymnq.skill.SkillUnit;
import com.example.bodymnq.view.AttackView;
import com.example.bodymnq.view.PackLab;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The battle tab: auto-battle, the skill bar, maps, missions, statistics, auto settings, restart. */
public class BattleTest extends GameTest {

    /** Waits until the condition holds, at most the given seconds. */
    static boolean waitUntil(BooleanSupplier condition, double seconds) throws InterruptedException {
        // The deadline is fixed once; the cast drops fractions of a millisecond, so 0.25 seconds
        // becomes 250 ms.
        long end = System.currentTimeMillis() + (long) (seconds * 1000);
        while (System.currentTimeMillis() < end) {
            if (condition.getAsBoolean())
                return true;
            // Polling every 0.2 s means a change can be seen up to about 0.2 s late.
            Phone.waitSeconds(0.2);
        }
        // One last check after the deadline lets a condition that became true during the final
        // sleep still pass, and makes a zero timeout test the condition once.
        return condition.getAsBoolean();
    }

    /** A hero who kills with one blow, outlives every monster and finds every drop (chance + luck 100). */
    static void strongHero() {
        // Stats are decimal strings; Add raises the current value by the given amount.
        AttrsUnit.SetPlayerDataValue("物攻", "1000", Unit.ComFlag.Add);
        AttrsUnit.SetPlayerDataValue("气血", "100000", Unit.ComFlag.Add);
        // Luck is set outright rather than added to.
        MyApp.playerData.setLuck("100");
    }

    static int kills() {
        int n = 0;
        // The statistics hold one kill count per element; the total is their sum.
        for (JsonElement e : MyApp.playerData.getPlayerStatistics().getMonsterKill())
            n += e.getAsInt();
        return n;
    }

    static List<AttackData> monsters() {
        List<AttackData> list = new ArrayList<>();
        // Iterating a copy keeps changes that battle threads make to targets meanwhile out of the
        // loop.
        for (AttackData d : new ArrayList<>(MyApp.targets))
            if (d.role == AttackUnit.Role.MONSTER)
                list.add(d);
        return list;
    }

    /** A text of the topmost window drawn by a view of the given type (others may show it too), or null. */
    static Phone.Item find(Class<? extends View> type, String text) {
        // Only the last window, the topmost, is searched, so a popup hides the texts under it; an
        // empty window list would throw.
        List<View> windows = Phone.windows();
        for (Phone.Item i : Phone.texts(windows.get(windows.size() - 1)))
            if (type.isInstance(i.view) && i.text.equals(text))
                return i;
        return null;
    }

    static void tapOn(Class<? extends View> type, String text) {
        Phone.Item i = find(type, text);
        if (i == null)
            throw new AssertionError("no " + type.getSimpleName() + " shows " + text);
        // The tap lands on the centre of the text's rectangle.
        Phone.touch(i.rect.centerX(), i.rect.centerY());
    }

    @Test
    public void theHeroFightsTheMapsMonstersForGoldExpDropsAndLevelsAndRevivesTenSecondsAfterDying() throws Exception {
        newPlayer("阿强");
        strongHero();
        // half a point short of level 2: the first kill fills the bar
        AttrsUnit.SetPlayerDataValue("经验", BigDecimalUnit.sub10(AttrsUnit.GetLvExp(1), "0.5"), Unit.ComFlag.Add);
        // Slot 0 keeps the largest number of monsters seen at once and slot 1 the most bosses; an
        // array lets the lambda write them.
        int[] most = new int[2];
        assertTrue(waitUntil(() -> {
            int bosses = 0;
            for (AttackData d : monsters()) {
                // Only monsters with ids 1 to 3 may appear on the starting map.
                assertTrue(d.id >= 1 && d.id <= 3);
                if (d.isBoss) bosses++;
            }
            most[0] = Math.max(most[0], monsters().size());
            most[1] = Math.max(most[1], bosses);
            return kills() >= 4 && MyApp.playerData.getMonsterBook().getSkill(1L) >= 1;
        }, 90));
        // At most eight monsters at a time, and never two bosses together.
        assertTrue(most[0] > 0 && most[0] <= 8);
        assertTrue(most[1] <= 1);
        // gold, exp, drops
        assertTrue(Double.parseDouble(MyApp.playerData.getGold()) > 0);
        // More than one pack entry shows that drops were stored.
        assertTrue(MyApp.playerData.getPack().size() > 1);
        assertEquals("2", MyApp.playerData.getLevel());
        // The shared exp value must follow the save.
        assertEquals(MyApp.playerData.getExp(), MyApp.exp.getValue());
        assertTrue(Phone.waitFor("等级:2", 2));
        // the monster book counts the kills; the cached monster keeps its own drop list
        long book = 0;
        for (JsonElement e : MyApp.playerData.getMonsterBook().getSkills())
            book += e.getAsLong();
        assertEquals(kills(), book);
        // The monster stored under id 1 keeps its three drops after the kills.
        assertEquals(3, MyApp.daoSession.getMonsterDao().load(1L).getDrop().size());

        // two blows land before the death is handled: one death
        MyApp.playerAttack.lab.getHurt("1000000", Color.RED);
        MyApp.playerAttack.lab.getHurt("1000000", Color.RED);
        // After one second the death has been handled, and the two blows counted it only once.
        Phone.waitSeconds(1);
        assertEquals(AttackUnit.AttackModel.DEATH, MyApp.playerAttack.model);
        assertEquals("1", MyApp.playerData.getPlayerStatistics().getDeath());
        // With the earlier second this is 8.5 s after death, and the hero must still be dead.
        Phone.waitSeconds(7.5);
        assertEquals(AttackUnit.AttackModel.DEATH, MyApp.playerAttack.model);
        // Revival must come within the next 3 s, about ten seconds after death.
        assertTrue(waitUntil(() -> MyApp.playerAttack.model != AttackUnit.AttackModel.DEATH, 3));
        // Health well above 90000 shows the hero came back with the raised pool, not empty.
        assertTrue(BigDecimalUnit.compare(MyApp.playerAttack.health.getNow(), "90000") > 0);
    }

    @Test
    public void aSkillWithACooldownIsOnTheBarAndATapCastsItOnTheTarget() throws Exception {
        newPlayer("阿强");
        AttrsUnit.SetPlayerDataValue("气血", "100000", Unit.ComFlag.Add);
        AttrsUnit.SetPlayerDataValue("魔力", "1000", Unit.ComFlag.Add);
        // the hero's own blows come once a quarter hour, so every cast below is the tap's
        AttrsUnit.SetAttackAttrsValue("攻速", MyApp.playerAttack, AttrsUnit.AttackAttrsValueType.All, "900000", Unit.ComFlag.Sub);
        // Adding the book and using it teaches the skill.
        GoodsUnit.Add(GoodsUnit.GetGoodsId("噬咬秘籍"), "1");
        GoodsUnit.Use(GoodsUnit.GetGoodsId("噬咬秘籍"), 1);
        Long bite = 2L;
        // The tap test needs the hero fighting, the skill ready and its button shown.
        assertTrue(waitUntil(() -> MyApp.playerAttack.model == AttackUnit.AttackModel.ATTACK
                && !MyApp.playerAttack.skill.isCooling(bite) && find(SkillLab.class, "噬咬") != null, 30));
        // Clearing the toast queue here means the later check sees only toasts raised by the taps.
        Phone.newToasts();
        String magic = MyApp.playerAttack.magic.getNow();
        tapOn(SkillLab.class, "噬咬");
        assertTrue(MyApp.playerAttack.skill.isCooling(bite));
        // The cast must cost exactly 20 mana.
        assertEquals(0, BigDecimalUnit.compare(BigDecimalUnit.sub10(magic, MyApp.playerAttack.magic.getNow()), "20"));
        tapOn(SkillLab.class, "噬咬");
        // A second tap during the cooldown casts nothing and shows a toast.
        assertTrue(Phone.newToasts().contains("技能冷却ing"));
        // The cooldown must run out within 4 s.
        assertTrue(waitUntil(() -> !MyApp.playerAttack.skill.isCooling(bite), 4));
    }

    @Test
    public void theSecondMapOpensAtLevelThreeAndEnteringItBringsItsMonsters() throws Exception {
        newPlayer("阿强");
        // At level 1 the second map can be chosen, but 进入 leaves the player on map 1.
        Phone.tap("地图");
        assertTrue(Phone.waitFor("幽谷", 3));
        Phone.tap("幽谷");
        Phone.tap("进入");
        assertEquals(1L, (long) MyApp.playerData.getLastMap());
        // A touch in the corner closes the map popup.
        Phone.touch(5, 5);
        // Two level-ups take the hero from level 1 to level 3.
        PlayerUnit.LevelUp(false);
        PlayerUnit.LevelUp(false);
        Phone.tap("地图");
        Phone.tap("幽谷");
        // The time before the tap is compared with each monster's key below.
        long entered = System.currentTimeMillis();
        Phone.tap("进入");
        assertEquals(2L, (long) MyApp.playerData.getLastMap());
        // Entering closes the map popup.
        assertTrue(Phone.find("进入") == null);
        assertTrue(Phone.waitFor("灰狼", 15));
        // a spawn already under way when 进入 was tapped may still bring one of the first map's
        for (AttackData d : monsters())
            assertTrue(d.key < entered || d.id >= 2 && d.id <= 4);
    }

    static MissionData mission(long id) {
        // Returns null once the mission is no longer held.
        return PlayerUnit.GetMissionData(id);
    }

    @Test
    public void aKillPicksUpAMissionThatCountsKillsAndHeldItemsAndFinishesOrIsCancelledInTheList() throws Exception {
        newPlayer("阿强");
        strongHero();
        // the map offers its missions on every kill (not 30 in 100), so the first kill picks one up
        for (JsonElement offer : MyApp.daoSession.getMapInfoDao().load(1L).getMission())
            offer.getAsJsonArray().set(1, new JsonPrimitive(100));
        // the kill is counted a moment before the mission is picked up
        assertTrue(waitUntil(() -> kills() > 0 && !MyApp.playerData.getMission().isEmpty(), 30));
        // A single kill picked up only one mission.
        assertEquals(1, MyApp.playerData.getMission().size());
        // then the hero hardly kills while the list is checked
        AttrsUnit.SetPlayerDataValue("物攻", "1000", Unit.ComFlag.Sub);
        // Both missions are added so the list shows 清理野狗 and 收集兽牙 whichever one the kill picked
        // up.
        MissionUnit.Add(1L);
        MissionUnit.Add(2L);
        Long fang = GoodsUnit.GetGoodsId("兽牙");
        Phone.tap("任务");
        assertTrue(Phone.waitFor("清理野狗", 3));
        Phone.tap("收集兽牙");
        // The progress line shows the held count of the item against the 3 needed.
        assertTrue(Phone.waitFor("获取兽牙:" + GoodsUnit.GetGoodsNum(fang) + "/3", 2));
        // not done: 完成 keeps it
        Phone.tap("完成");
        assertTrue(mission(2L) != null);
        Phone.tap("清理野狗");
        // Choosing the kill mission shows its kill progress.
        assertTrue(Phone.find("击杀野狗:") != null);
        Phone.tap("完成");
        assertTrue(mission(1L) != null);
        // 野狗 kills count for the first and drop 兽牙 for the second; the list follows while open
        AttrsUnit.SetPlayerDataValue("物攻", "1000", Unit.ComFlag.Add);
        // The open list updates to 5/5 as kills come in.
        assertTrue(Phone.waitFor("击杀野狗:5/5", 90));
        // Drops bring the held count to exactly 3.
        assertTrue(waitUntil(() -> GoodsUnit.GetGoodsNum(fang).equals("3"), 30));
        String gold = MyApp.playerData.getGold();
        String pills = GoodsUnit.GetGoodsNum(GoodsUnit.GetGoodsId("小还丹"));
        Phone.tap("完成");
        assertTrue(mission(1L) == null);
        // Handing in pays at least 500 gold and two 小还丹 on top of what was held.
        assertTrue(BigDecimalUnit.compare(BigDecimalUnit.sub10(MyApp.playerData.getGold(), gold), "500") >= 0);
        assertTrue(BigDecimalUnit.compare(GoodsUnit.GetGoodsNum(GoodsUnit.GetGoodsId("小还丹")), BigDecimalUnit.add(pills, "2")) >= 0);
        // Each finished mission is counted once in the statistics.
        assertEquals("1", MyApp.playerData.getPlayerStatistics().getMission());
        Phone.tap("收集兽牙");
        Phone.tap("完成");
        assertTrue(mission(2L) == null);
        // Handing in the item mission takes all three held items.
        assertEquals("0", GoodsUnit.GetGoodsNum(fang));
        // 取消 removes a held mission after confirming
        MissionUnit.Add(1L);
        assertTrue(Phone.waitFor("清理野狗", 3));
        Phone.tap("清理野狗");
        Phone.tap("取消");
        Phone.tap("确定");
        assertTrue(mission(1L) == null);
    }

    /** The number a statistics line shows, e.g. 3 for "怪物击杀总量:3". */
    static String line(String name) {
        // Fails with the line's name as message if no text shows it.
        Phone.Item item = Phone.find(name + ":");
        assertTrue(name, item != null);
        // Pattern.quote matches the name literally; the capture stops at a line break because one
        // text may hold several lines.
        Matcher m = Pattern.compile(Pattern.quote(name) + ":([^\\n]*)").matcher(item.text);
        assertTrue(name, m.find());
        return m.group(1);
    }

    @Test
    public void everyStatisticsLineShowsAndFollowsThePlay() throws Exception {
        newPlayer("阿强");
        strongHero();
        // the first monster is made a boss: a boss turns up on one spawn in twenty
        assertTrue(waitUntil(() -> !monsters().isEmpty(), 10));
        AttackData boss = monsters().get(0);
        // The flag is set on the live unit, so its kill counts as a boss kill.
        boss.isBoss = true;
        // Waits until the boss has left the targets and at least two kills are counted.
        assertTrue(waitUntil(() -> !MyApp.targets.contains(boss) && kills() >= 2, 60));
        // Adding 100 gold and then taking 30 makes the spent total exactly 30.
        AttrsUnit.SetPlayerDataValue("金币", "100", Unit.ComFlag.Add);
        AttrsUnit.SetPlayerDataValue("金币", "30", Unit.ComFlag.Sub);
        // the minute between two ads has passed
        MyApp.playerData.getAdInfo().setAdLastTime(0);
        // Opens the gold popup and watches one ad.
        Phone.tap("金币:");
        Phone.tap("观看广告");
        Phone.waitSeconds(1);
        Phone.tap("统计");
        assertTrue(Phone.waitFor("Boss击杀数:", 3));
        assertTrue(Integer.parseInt(line("Boss击杀数")) >= 1);
        // Every statistics name but 获得装备数 must have a line on screen; line asserts this.
        for (String name : PlayerStatistics.nameStr)
            if (!name.equals("获得装备数"))
                line(name);
        assertEquals("30", line("消耗金币数"));
        assertEquals("1", line("广告观看次数"));
        // The speed is shown as digits and unit characters ending in 秒.
        assertTrue(line("怪物击杀速度").matches("[\\d天时分.]+秒"));
        assertTrue(Double.parseDouble(line("经验获得数")) > 0);
        int shown = Integer.parseInt(line("怪物击杀总量"));
        assertTrue(shown >= 2);
        // The open screen must keep up with new kills.
        assertTrue(waitUntil(() -> Integer.parseInt(line("怪物击杀总量")) > shown, 20));
    }

    @Test
    public void theAutoSettingsRecycleChosenQualitiesDrinkThePotionBelowItsThresholdAndLevelUpOnlyWhenOn() throws Exception {
        newPlayer("阿强");
        Long pill = GoodsUnit.GetGoodsId("小还丹");
        GoodsUnit.Add(pill, "5");
        Phone.tap("设置");
        assertTrue(Phone.waitFor("装备回收", 2));
        // Ticks three quality boxes under 装备回收.
        for (String quality : new String[]{"破损", "普通", "优秀"})
            tapOn(CheckBox.class, quality);
        // 自动升级 starts on, so this tap turns it off, as the assertFalse below shows.
        tapOn(CheckBox.class, "自动升级");
        tapOn(CheckBox.class, "自动完成");
        // 无 opens the pack to pick the potion, and 小还丹 is picked.
        Phone.tap("无");
        tapOn(PackLab.class, "小还丹");
        Phone.touch(5, 5);
        // The chosen potion's name now shows in the settings.
        assertTrue(Phone.waitFor("小还丹", 2));
        Phone.touch(5, 5);
        AutoSetting set = MyApp.playerData.getAutoSetting();
        assertEquals(pill, set.getHealthRecover());
        // The potion threshold is 60 unless changed.
        assertEquals(60, set.getHealthRecoverPro());
        assertFalse(set.getAutoLevel());
        // 自动完成: a mission whose items are held is handed in by the next save
        MissionUnit.Add(2L);
        GoodsUnit.Add(GoodsUnit.GetGoodsId("兽牙"), "3");
        assertTrue(waitUntil(() -> mission(2L) == null, 3));
        // The recycle flags follow the boxes: the first three ticked, the other seven clear.
        assertEquals("[true,true,true,false,false,false,false,false,false,false]", set.getEquipmentRecover().toString());

        // a hero who outlives the monsters and hits for 1, so none dies and drops a potion:
        // at full health no potion is drunk, below 60 % one is
        AttrsUnit.SetPlayerDataValue("气血", "100000", Unit.ComFlag.Add);
        AttrsUnit.SetPlayerDataValue("物攻", "1000", Unit.ComFlag.Sub);
        Phone.waitSeconds(6);
        // Six seconds at full health leave all five potions.
        assertEquals("5", GoodsUnit.GetGoodsNum(pill));
        // Health is set to half its maximum, 50 %, below the 60 % threshold.
        MyApp.playerAttack.health.setNow(BigDecimalUnit.mul10(MyApp.playerAttack.health.getMax(), "0.5"));
        // Exactly one potion is drunk within six seconds.
        assertTrue(waitUntil(() -> GoodsUnit.GetGoodsNum(pill).equals("4"), 6));

        // kills drop 破损..优秀 equipment, recycled into 装备碎片; exp past the bar raises no level
        AttrsUnit.SetPlayerDataValue("物攻", "2000", Unit.ComFlag.Add);
        MyApp.playerData.setLuck("100");
        // Exp for a whole level is added, enough to level up if it were allowed.
        AttrsUnit.SetPlayerDataValue("经验", AttrsUnit.GetLvExp(1), Unit.ComFlag.Add);
        assertTrue(waitUntil(() -> {
            int got = 0;
            for (JsonElement e : MyApp.playerData.getPlayerStatistics().getEquipmentGet())
                got += e.getAsInt();
            return got >= 2;
        }, 60));
        // Only equipment with strength above 2 stays in the pack, the three lower grades having
        // been recycled.
        for (PackItem item : MyApp.playerData.getPack())
            if (AttrsUnit.GoodsType[item.getType()].equals("装备"))
                assertTrue(item.getEquipmentData().getStrength() > 2);
        assertTrue(Integer.parseInt(GoodsUnit.GetGoodsNum(GoodsUnit.GetGoodsId("装备碎片"))) > 0);
        // With 自动升级 off, the full bar does not raise the level.
        assertEquals("1", MyApp.playerData.getLevel());
        Phone.tap("设置");
        tapOn(CheckBox.class, "自动升级");
        Phone.touch(5, 5);
        // Turning the box back on brings level 2.
        assertTrue(waitUntil(() -> MyApp.playerData.getLevel().equals("2"), 30));
    }

    @Test
    public void restartingDeletesTheSaveAndTheNextStartAsksForANameAgain() throws Exception {
        newPlayer("阿强");
        // The wait gives the save time to be written to row 0.
        Phone.waitSeconds(1.5);
        assertTrue(MyApp.daoSession.getPlayerDataDao().load(0L) != null);
        Phone.tap("设置");
        Phone.tap("重新开始");
        // The first tap opens a confirm dialog; the second, inside it, confirms.
        assertTrue(Phone.waitFor("重新开始游戏", 2));
        Phone.tap("重新开始");
        assertTrue(Phone.waitFor("请重新进入游戏", 2));
        Phone.waitSeconds(2);
        // The save row is deleted.
        assertTrue(MyApp.daoSession.getPlayerDataDao().load(0L) == null);
        // Phone.Exit is thrown when the program ends; reaching the next line means it kept
        // running.
        try {
            Phone.tap("退出");
            throw new AssertionError("the program goes on");
        } catch (Phone.Exit e) {
            // the program ended
        }
        // After a restart, having no save brings back the name prompt.
        Phone.restart();
        assertTrue(Phone.waitFor("请输入你的名字", 30));
    }

    /** Every unit stops where it stands; twice, as a tick under way may start a task again. */
    static void allWait() throws InterruptedException {
        for (int i = 0; i < 2; i++) {
            // A copy of targets keeps units spawned or removed meanwhile out of the loop.
            for (AttackData d : new ArrayList<>(MyApp.targets))
                d.lab.Wait();
            Phone.waitSeconds(0.2);
        }
    }

    @Test
    public void aMonsterThatWasChasingTheDeadHeroSearchesAgainAndTheHeroStaysDead() throws Exception {
        newPlayer("阿强");
        // A one-slot array lets the lambda hand back the chasing monster.
        AttackData[] chaser = new AttackData[1];
        assertTrue(waitUntil(() -> {
            for (AttackData d : monsters())
                if (d.lab.getTarget() == MyApp.playerAttack.key) chaser[0] = d;
            return chaser[0] != null;
        }, 20));
        // the hero dies and the monsters wait; then a search tick still under way takes up the chase
        MyApp.playerAttack.lab.getHurt("1000000", Color.RED);
        Phone.waitSeconds(0.5);
        // Stopping the chaser and then calling moveTask by hand stands for a search tick already
        // under way.
        chaser[0].lab.Wait();
        chaser[0].lab.moveTask();
        Phone.waitSeconds(1);
        assertEquals(AttackUnit.AttackModel.DEATH, MyApp.playerAttack.model);
        // The chaser goes back to searching, and the move does not wake the hero.
        assertEquals(AttackUnit.AttackModel.FIND, chaser[0].model);
    }

    @Test
    public void aKnockbackKeepsToTheGridAPounceWithoutManaFailsAndMagicMeetsMagicDefence() throws Exception {
        newPlayer("阿强");
        AttackData hero = MyApp.playerAttack;
        AttrsUnit.SetPlayerDataValue("气血", "100000", Unit.ComFlag.Add);
        // The hero is stopped so his position stays as set.
        hero.lab.Wait();
        // Waits for eight units in targets before freezing them.
        assertTrue(waitUntil(() -> MyApp.targets.size() == 8, 30));
        allWait();
        List<AttackData> ms = monsters();
        // Monsters are spread from the far rows: index i goes to column i % 6, row 11 - i / 6, so
        // 0 is (0,11) and 6 is (0,10).
        for (int i = 0; i < ms.size(); i++)
            ms.get(i).p = new Point(i % 6, 11 - i / 6);
        hero.p = new Point(2, 5);
        AttackData a = ms.get(0), b = ms.get(1);
        // a stands left of the hero and b above him, each one cell away.
        a.p = new Point(1, 5);
        b.p = new Point(2, 4);
        EffectHandlers.RepelI(a, hero);
        EffectHandlers.RepelI(b, hero);
        // Each knockback moves the unit one more cell away along its own axis: (1,5) to (0,5) and
        // (2,4) to (2,3).
        assertEquals(new Point(0, 5), a.p);
        assertEquals(new Point(2, 3), b.p);
        // Three cells away, b is not pushed.
        b.p = new Point(5, 5);
        EffectHandlers.RepelI(b, hero);
        assertEquals(new Point(5, 5), b.p);
        // a monster next to the hero without the mana for 扑击
        AttackData c = null;
        // Takes the last monster whose target is the hero.
        for (AttackData d : ms)
            if (d.lab.getTarget() == hero.key) c = d;
        assertNotNull(c);
        c.p = new Point(3, 5);
        c.magic.setNow("0");
        // With zero mana the pounce fails and returns false.
        assertFalse(SkillHandlers.Pounce(1L, 0, c));
        // 魔源秘术 takes 5% off a mana cost
        DataHelper.InsertSkill("{\"id\":9,\"md5\":\"t\",\"data\":{\"name\":\"魔源秘术\",\"col\":\"#FFFFFF\",\"data\":[{\"ex\":\"\",\"ct\":0,\"co\":[]}]}}");
        // The passive is given at level 0 with id 9.
        c.skill.addLv(0);
        c.skill.addId(9L);
        // With the 5% cut, a cost of 100 becomes 95, which 96 mana covers, so UseMagic succeeds.
        c.magic.setData("96");
        assertTrue(SkillUnit.UseMagic("100", c));
        // magic meets magic defence, however high the physical one
        AttrsUnit.SetPlayerDataValue("物防", "1000", Unit.ComFlag.Add);
        // Magic defence stays at or below magic defence times its bonus, however high physical
        // defence is.
        assertTrue(BigDecimalUnit.compare(AttackUnit.GetMagicDefense(hero), BigDecimalUnit.mul10(hero.m_def.getNow(), hero.m_def_add.getNow())) <= 0);
    }

    static EffectInfo effect(AttackData d, String name) {
        // Searches a copy of the effect list; returns the first effect with that name, or null.
        for (EffectInfo e : new ArrayList<>(d.effect))
            if (e.name().equals(name)) return e;
        return null;
    }

    @Test
    public void aHigherTierReplacesALowerOneAStrongerPoisonOrBurnRefreshesAndAShieldTakesHitsUntilItBreaks() throws Exception {
        newPlayer("阿强");
        String[] names = {"物防I", "物防II", "毒I", "燃烧I", "护盾I", "防御I"};
        // Registers six effects with ids 11 to 16 so EffectUnit.Add can find them by name.
        for (int i = 0; i < names.length; i++)
            DataHelper.InsertEffect("{\"id\":" + (11 + i) + ",\"md5\":\"t\",\"data\":{\"name\":\"" + names[i] + "\",\"alias\":\"\",\"ex\":\"\"}}");
        assertTrue(waitUntil(() -> !monsters().isEmpty(), 10));
        allWait();
        AttackData m = monsters().get(0);
        // Extra health keeps the monster alive through the hurt checks below.
        AttrsUnit.SetAttackAttrsValue("气血", m, AttrsUnit.AttackAttrsValueType.All, "100000", Unit.ComFlag.Add);
        EffectUnit.Add("物防I", m);
        EffectUnit.Add("吸血I", m);
        EffectUnit.Add("破防I", m);
        EffectUnit.Add("物防II", m);
        // 物防II replaces 物防I, while 吸血I, a different effect, stays.
        assertTrue(effect(m, "物防I") == null && effect(m, "物防II") != null && effect(m, "吸血I") != null);
        // 防御I raises magic defence by a fifth
        EffectUnit.Add("防御I", m);
        // The effect takes 100 to 120.
        assertEquals(0, BigDecimalUnit.compare("120", AttackUnit.GetMagicDefenseEffect(m, "100")));
        String now = "" + System.currentTimeMillis();
        EffectUnit.Add("毒I", m, Unit.ToJsonElement("1"));
        // The stronger second poison replaces the first one's value, so 2 remains.
        EffectUnit.Add("毒I", m, Unit.ToJsonElement("2"));
        EffectUnit.Add("燃烧I", m, Unit.ToJsonElement(now), Unit.ToJsonElement("3"));
        // The burn is refreshed to 4 but keeps its start time.
        EffectUnit.Add("燃烧I", m, Unit.ToJsonElement(now), Unit.ToJsonElement("4"));
        assertEquals("2", effect(m, "毒I").getArgs(1).getAsString());
        assertEquals(now, effect(m, "燃烧I").getArgs(1).getAsString());
        assertEquals("4", effect(m, "燃烧I").getArgs(2).getAsString());
        // a shield of 50 takes a blow of 20, then breaks under 80 and lets 50 through; so does a new one
        EffectUnit.Add("护盾I", m, Unit.ToJsonElement("50"));
        // The blow of 20 is fully absorbed and leaves 30 of shield; the 80 then breaks it and 80 -
        // 30 = 50 gets through.
        assertEquals(0, BigDecimalUnit.compare("0", AttackUnit.GetPhysicHurtEffect("20", MyApp.playerAttack, m)));
        assertEquals(0, BigDecimalUnit.compare("50", AttackUnit.GetMagicHurtEffect("80", MyApp.playerAttack, m)));
        assertTrue(effect(m, "护盾I") == null);
        // A new shield of 50 under a physical 80 lets 30 through and breaks as well.
        EffectUnit.Add("护盾I", m, Unit.ToJsonElement("50"));
        assertEquals(0, BigDecimalUnit.compare("30", AttackUnit.GetPhysicHurtEffect("80", MyApp.playerAttack, m)));
        assertTrue(effect(m, "护盾I") == null);
    }

    @Test
    public void aMonsterOfTheSecondRealmPaysGoldAndTechByEachEarlierRealmsOwnStages() throws Exception {
        newPlayer("阿强");
        // 炼气 has three stages, 筑基 two
        JsonArray pla = JsonParser.parseString("[1,0]").getAsJsonArray();
        // Results come back as strings, so they are parsed and compared within 1e-6.
        assertEquals(2.1175, Double.parseDouble(MonsterUnit.GetGold(1, pla, 5)), 1e-6);
        assertEquals(330, Double.parseDouble(AttackUnit.GetTechLimit(pla, 1)), 1e-6);
    }

    static int timers() {
        // Counts live non-daemon threads named the way java.util.Timer names its threads.
        int n = 0;
        for (Thread t : Thread.getAllStackTraces().keySet())
            if (t.isAlive() && !t.isDaemon() && t.getName().startsWith("Timer-")) n++;
        return n;
    }

    @Test
    public void aSkillButtonGivenItsSkillAgainKeepsOneTimerAndACooldownIsSetForItsOwnSkill() throws Exception {
        newPlayer("阿强");
        GoodsUnit.Add(GoodsUnit.GetGoodsId("噬咬秘籍"), "1");
        GoodsUnit.Use(GoodsUnit.GetGoodsId("噬咬秘籍"), 1);
        Long bite = 2L;
        assertTrue(waitUntil(() -> find(SkillLab.class, "噬咬") != null, 10));
        // The button found by its text is the SkillLab that holds the skill.
        SkillLab lab = (SkillLab) find(SkillLab.class, "噬咬").view;
        allWait();
        // Waits for the cooldown to end so no cooldown timer is running while threads are counted.
        assertTrue(waitUntil(() -> !MyApp.playerAttack.skill.isCooling(bite), 4));
        Phone.waitSeconds(1);
        int before = timers();
        for (int i = 0; i < 5; i++)
            lab.setId(bite);
        Phone.waitSeconds(0.3);
        assertTrue(timers() <= before + 1);
        // 噬咬 is the hero's second skill and the first one cooling
        MyApp.playerAttack.skill.addCooling(bite);
        // Dating the cast one second back leaves under the two seconds of the cooldown, above
        // zero.
        MyApp.playerAttack.skill.setTime(bite, System.currentTimeMillis() - 1000);
        long left = MyApp.playerAttack.skill.getCoolingSurplusTime(bite);
        assertTrue(left > 0 && left <= 2000);
    }

    @Test
    public void aSelectedMissionHandedInElsewhereLeavesTheListWorking() throws Exception {
        newPlayer("阿强");
        Phone.tap("设置");
        assertTrue(Phone.waitFor("装备回收", 2));
        // Turns on 自动完成, then closes the settings.
        tapOn(CheckBox.class, "自动完成");
        Phone.touch(5, 5);
        MissionUnit.Add(1L);
        MissionUnit.Add(2L);
        Phone.tap("任务");
        assertTrue(Phone.waitFor("收集兽牙", 3));
        // 收集兽牙 is chosen before its items arrive, so auto-complete hands in the chosen mission.
        Phone.tap("收集兽牙");
        GoodsUnit.Add(GoodsUnit.GetGoodsId("兽牙"), "3");
        assertTrue(waitUntil(() -> mission(2L) == null, 5));
        // the list follows, and 完成 has no mission chosen any more
        Phone.waitSeconds(2);
        assertTrue(Phone.find("清理野狗") != null);
        // 完成 now has nothing chosen, so mission 1 stays held.
        Phone.tap("完成");
        assertTrue(mission(1L) != null);
    }

    /** The skill bar's refresh threads still running. */
    static long skillBarThreads() {
        // Scans every thread's stack for a frame in AttackView whose method name begins with
        // lambda$setVisibility.
        return Thread.getAllStackTraces().values().stream().filter(frames -> Arrays.stream(frames).anyMatch(f ->
                f.getClassName().equals(AttackView.class.getName()) && f.getMethodName().startsWith("lambda$setVisibility"))).count();
    }

    @Test
    public void theSkillBarKeepsOneRefreshThreadAcrossTabsAndNoneOnceTheScreenCloses() throws Exception {
        newPlayer("阿强");
        // Starting the game leaves one refresh thread.
        assertEquals(1, skillBarThreads());
        // to the pack and back within one refresh
        ((Main) Phone.main).onItemClick("背包", "战斗");
        ((Main) Phone.main).onItemClick("战斗", "背包");
        Phone.waitSeconds(0.5);
        // Switching tabs does not leave a second thread running.
        assertEquals(1, skillBarThreads());
        // the activity closes: its window goes
        Phone.main.getWindowManager().removeViewImmediate(Phone.main.getWindow().getDecorView());
        Phone.waitSeconds(0.5);
        // Removing the window ends the refresh thread.
        assertEquals(0, skillBarThreads());
    }
}
