package com.example.bodymnq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.View;

import com.example.bodymnq.attack.AttackData;
import com.example.bodymnq.attack.AttackUnit;
import com.example.bodymnq.attrs.AttrsUnit;
import com.example.bodymnq.player.GoodsUnit;
import com.example.bodymnq.skill.SkillLab;
import com.google.gson.JsonElement;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The battle tab: auto-battle, the skill bar, maps, missions, statistics, auto settings, restart. */
public class BattleTest extends GameTest {

    /** Waits until the condition holds, at most the given seconds. */
    static boolean waitUntil(BooleanSupplier condition, double seconds) throws InterruptedException {
        long end = System.currentTimeMillis() + (long) (seconds * 1000);
        while (System.currentTimeMillis() < end) {
            if (condition.getAsBoolean())
                return true;
            Phone.waitSeconds(0.2);
        }
        return condition.getAsBoolean();
    }

    /** A hero who kills with one blow, outlives every monster and finds every drop (chance + luck 100). */
    static void strongHero() {
        AttrsUnit.SetPlayerDataValue("物攻", "1000", Unit.ComFlag.Add);
        AttrsUnit.SetPlayerDataValue("气血", "100000", Unit.ComFlag.Add);
        MyApp.playerData.setLuck("100");
    }

    static int kills() {
        int n = 0;
        for (JsonElement e : MyApp.playerData.getPlayerStatistics().getMonsterKill())
            n += e.getAsInt();
        return n;
    }

    static List<AttackData> monsters() {
        List<AttackData> list = new ArrayList<>();
        for (AttackData d : new ArrayList<>(MyApp.targets))
            if (d.role == AttackUnit.Role.MONSTER)
                list.add(d);
        return list;
    }

    /** Taps a text of the topmost window drawn by a view of the given type (others may show it too). */
    static void tapOn(Class<? extends View> type, String text) {
        List<View> windows = Phone.windows();
        for (Phone.Item i : Phone.texts(windows.get(windows.size() - 1)))
            if (type.isInstance(i.view) && i.text.equals(text)) {
                Phone.touch(i.rect.centerX(), i.rect.centerY());
                return;
            }
        throw new AssertionError("no " + type.getSimpleName() + " shows " + text);
    }

    @Test
    public void theHeroFightsTheMapsMonstersForGoldExpDropsAndLevelsAndRevivesTenSecondsAfterDying() throws Exception {
        newPlayer("阿强");
        strongHero();
        // half a point short of level 2: the first kill fills the bar
        AttrsUnit.SetPlayerDataValue("经验", BigDecimalUnit.sub10(AttrsUnit.GetLvExp(1), "0.5"), Unit.ComFlag.Add);
        int[] most = new int[2];
        assertTrue(waitUntil(() -> {
            int bosses = 0;
            for (AttackData d : monsters()) {
                assertTrue(d.id >= 1 && d.id <= 3);
                if (d.isBoos) bosses++;
            }
            most[0] = Math.max(most[0], monsters().size());
            most[1] = Math.max(most[1], bosses);
            return kills() >= 4 && MyApp.playerData.getMonsterBook().getSkill(1L) >= 1;
        }, 90));
        assertTrue(most[0] > 0 && most[0] <= 8);
        assertTrue(most[1] <= 1);
        // gold, exp, drops
        assertTrue(Double.parseDouble(MyApp.playerData.getGold()) > 0);
        assertTrue(MyApp.playerData.getPack().size() > 1);
        assertEquals("2", MyApp.playerData.getLevel());
        assertEquals(MyApp.playerData.getExp(), MyApp.exp.getValue());
        assertTrue(Phone.waitFor("等级:2", 2));
        // the monster book counts the kills; the cached monster keeps its own drop list
        long book = 0;
        for (JsonElement e : MyApp.playerData.getMonsterBook().getSkills())
            book += e.getAsLong();
        assertEquals(kills(), book);
        assertEquals(3, MyApp.daoSession.getMonsterDao().load(1L).getDrop().size());

        // two blows land before the death is handled: one death
        MyApp.playerAttack.lab.getHurt("1000000", Color.RED);
        MyApp.playerAttack.lab.getHurt("1000000", Color.RED);
        Phone.waitSeconds(1);
        assertEquals(AttackUnit.AttackModel.DEATH, MyApp.playerAttack.model);
        assertEquals("1", MyApp.playerData.getPlayerStatistics().getDeath());
        Phone.waitSeconds(7.5);
        assertEquals(AttackUnit.AttackModel.DEATH, MyApp.playerAttack.model);
        assertTrue(waitUntil(() -> MyApp.playerAttack.model != AttackUnit.AttackModel.DEATH, 3));
        assertEquals(MyApp.playerAttack.health.getMax(), MyApp.playerAttack.health.getNow());
    }

    @Test
    public void aSkillWithACooldownIsOnTheBarAndATapCastsItOnTheTarget() throws Exception {
        newPlayer("阿强");
        AttrsUnit.SetPlayerDataValue("气血", "100000", Unit.ComFlag.Add);
        AttrsUnit.SetPlayerDataValue("魔力", "1000", Unit.ComFlag.Add);
        // the hero's own blows come once a quarter hour, so every cast below is the tap's
        AttrsUnit.SetAttackAttrsValue("攻速", MyApp.playerAttack, AttrsUnit.AttackAttrsValueType.All, "900000", Unit.ComFlag.Sub);
        GoodsUnit.Add(GoodsUnit.GetGoodsId("噬咬秘籍"), "1");
        GoodsUnit.Use(GoodsUnit.GetGoodsId("噬咬秘籍"), 1);
        Long bite = 2L;
        assertTrue(waitUntil(() -> MyApp.playerAttack.model == AttackUnit.AttackModel.ATTACK
                && !MyApp.playerAttack.skill.isCooling(bite), 30));
        Phone.newToasts();
        String magic = MyApp.playerAttack.magic.getNow();
        tapOn(SkillLab.class, "噬咬");
        assertTrue(MyApp.playerAttack.skill.isCooling(bite));
        assertEquals(0, new java.math.BigDecimal(magic).subtract(new java.math.BigDecimal(MyApp.playerAttack.magic.getNow())).compareTo(new java.math.BigDecimal("20")));
        tapOn(SkillLab.class, "噬咬");
        assertTrue(Phone.newToasts().contains("技能冷却ing"));
        assertTrue(waitUntil(() -> !MyApp.playerAttack.skill.isCooling(bite), 4));
    }
}
