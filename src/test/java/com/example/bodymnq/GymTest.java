package com.example.bodymnq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.example.bodymnq.attrs.AttrsUnit;
import com.example.bodymnq.body.BodyUnit.SportStatus;
import com.example.bodymnq.body.PlayerAppa;
import com.example.bodymnq.body.PlayerBody;
import com.example.bodymnq.database.PlayerData;

import org.junit.Test;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;

/** The 健身房 tab: unlock and upgrade, training, the 器材/环境 rows and their detail dialog, staff. */
public class GymTest extends GameTest {

    private static BigDecimal gold() {
        return new BigDecimal(MyApp.playerData.getGold());
    }

    /** The gold spent since g was read is the cost, less the few coins a kill beside may bring. */
    private static void spent(BigDecimal g, int cost) {
        BigDecimal s = g.subtract(gold());
        assertTrue(s + " spent", s.compareTo(new BigDecimal(cost)) <= 0 && s.compareTo(new BigDecimal(cost - 40)) > 0);
    }

    private static List<Phone.Item> top() {
        List<View> w = Phone.windows();
        return Phone.texts(w.get(w.size() - 1));
    }

    /** Whether the topmost window shows the text (a dialog's own texts, not the page beneath). */
    private static boolean onTop(String text, double seconds) throws InterruptedException {
        long end = System.currentTimeMillis() + (long) (seconds * 1000);
        do {
            for (Phone.Item i : top())
                if (i.text.contains(text))
                    return true;
            Phone.waitSeconds(0.2);
        } while (System.currentTimeMillis() < end);
        return false;
    }

    /** Taps the last of the equal texts: a row's 升级 below the page's own. */
    private static void tapLast(String text) {
        Phone.Item last = null;
        for (Phone.Item i : top())
            if (i.text.equals(text))
                last = i;
        Phone.touch(last.rect.centerX(), last.rect.centerY());
    }

    /** The unlock's gold and level given, the gym opened on its tab as a player does. */
    private static void openGym() throws InterruptedException {
        AttrsUnit.SetPlayerDataValue("金币", "10000", Unit.ComFlag.Add);
        AttrsUnit.SetPlayerDataValue("等级", "2", Unit.ComFlag.Add);
        Phone.tap("健身房");
        Phone.tap("解锁");
        assertTrue(Phone.waitFor("健身房Lv1", 5));
    }

    @Test
    public void theGymUnlocksWithItsConditionAndLevelsUpRebuildingItsRates() throws Exception {
        newPlayer("阿强");
        Phone.tap("健身房");
        assertNotNull(Phone.find("健身房暂时无法解锁"));
        assertNotNull(Phone.find("金币:0/1000"));
        Phone.tap("确定");
        assertEquals(0, MyApp.playerData.getPlayerBody().getLevel());
        // the gift pack's gold and experience meet the condition
        Phone.tap("背包");
        Phone.tap("新手礼包");
        Phone.tap("使用");
        Phone.tap("健身房");
        assertNotNull(Phone.find("是否解锁健身房"));
        BigDecimal g = gold();
        Phone.tap("解锁");
        assertTrue(Phone.waitFor("健身房Lv1", 5));
        spent(g, 1000);
        assertNotNull(Phone.find("力量:0.003"));

        Phone.tap("升级");
        assertNotNull(Phone.find("等级:3/5"));
        Phone.tap("无法升级");
        assertEquals(1, MyApp.playerData.getPlayerBody().getLevel());
        AttrsUnit.SetPlayerDataValue("等级", "2", Unit.ComFlag.Add);
        Phone.tap("升级");
        g = gold();
        Phone.tap("升级");
        assertTrue(Phone.waitFor("健身房LvMax", 3));
        spent(g, 3000);
        assertNotNull(Phone.find("力量:0.005"));
        assertNotNull(Phone.find("技巧:0.0011"));
    }

    @Test
    public void trainingEndsOnceWithGainsAndStartsAgainFromRest() throws Exception {
        newPlayer("阿强");
        openGym();
        PlayerBody body = MyApp.playerData.getPlayerBody();
        Phone.tap("未运动");
        assertEquals(SportStatus.Sport, body.getSportStatus());
        assertTrue(Phone.waitFor("训练开始", 2));
        Phone.tap("升级");
        assertTrue(Phone.newToasts().toString().contains("只有在未运动状态下才能升级"));

        Phone.tap("运动");
        Phone.tap("结束");
        assertEquals(SportStatus.Rest, body.getSportStatus());
        // the session's thread wakes after it: an ended session stays ended
        Phone.waitSeconds(11);
        assertEquals(SportStatus.Rest, body.getSportStatus());
        assertNull(Phone.find("恭喜你完成一次训练"));

        Phone.tap("休息");
        Phone.tap("开始运动");
        assertTrue(Phone.waitFor("运动", 2));
        assertEquals(SportStatus.Sport, body.getSportStatus());
        // the session's half hour has passed: its next tick ends it, whatever the dice say
        BigDecimal power = new BigDecimal(MyApp.playerData.getPower());
        BigDecimal fight = new BigDecimal(AttrsUnit.GetAttackAttrsValue("力量", MyApp.playerAttack, AttrsUnit.AttackAttrsValueType.Source));
        body.setStartTime(System.currentTimeMillis() - 1800000);
        Phone.waitSeconds(11);
        SportStatus end = body.getSportStatus();
        assertTrue(end == SportStatus.Rest || end == SportStatus.Injured || end == SportStatus.Dying);
        // a death roll comes before the tick's gains
        BigDecimal gain = new BigDecimal(MyApp.playerData.getPower()).subtract(power);
        assertTrue(gain.signum() > 0 || end == SportStatus.Dying);
        // the battle figures get the same gain once
        BigDecimal fightGain = new BigDecimal(AttrsUnit.GetAttackAttrsValue("力量", MyApp.playerAttack, AttrsUnit.AttackAttrsValueType.Source)).subtract(fight);
        assertEquals(0, gain.compareTo(fightGain));
    }

    @Test
    public void aRowUnlocksProducesWithinItsRoomStopsAndUpgradesWithTheAd() throws Exception {
        newPlayer("阿强");
        openGym();
        BigDecimal g = gold();
        Phone.tap("解锁");
        assertTrue(Phone.waitFor("哑铃架Lv1", 8));
        spent(g, 300);
        assertNotNull(Phone.find("0/5"));
        for (int i = 0; i < 6; i++)
            Phone.tap("+");
        assertNotNull(Phone.find("(5/5)"));
        for (int i = 0; i < 3; i++)
            Phone.tap("-");
        g = gold();
        Phone.tap("立即制造");
        assertNotNull(Phone.find("(剩余2/2"));
        spent(g, 100);
        // a unit made counts in the gym's rates at once
        assertTrue(Phone.waitFor("1/5", 12));
        assertTrue(Phone.waitFor("力量:0.0035", 2));
        Phone.tap("停止制造");
        spent(g, 50);
        Phone.waitSeconds(11);
        assertEquals(1, MyApp.playerData.getAppa().getNum(1L));

        MyApp.playerData.getAdInfo().setAdLastTime(0);
        g = gold();
        tapLast("升级");
        spent(g, 1000);
        Phone.tap("加速");
        Phone.tap("观看广告");
        assertTrue(Phone.waitFor("哑铃架MAX", 3));
        assertNotNull(Phone.find("1/10"));

        // cancelling an unlock whose time is just up: either it is done or its cost comes back
        Phone.tap("环境");
        g = gold();
        Phone.tap("解锁");
        tapLast("升级");
        assertNotNull(Phone.find("取消升级"));
        MyApp.playerData.getEnvironment().levelSpeed(1L, 5000L);
        Phone.tap("取消升级");
        Phone.waitSeconds(1.5);
        spent(g, MyApp.playerData.getEnvironment().getLevel(1L) == 0 ? 300 : 0);
    }

    @Test
    public void theDetailDialogUnlocksProducesAndUpgradesLikeTheRow() throws Exception {
        newPlayer("阿强");
        openGym();
        Phone.tap("哑铃架");
        assertTrue(onTop("/300", 2));
        Phone.tap("解锁");
        assertTrue(onTop("哑铃架Lv1", 8));
        assertTrue(onTop("力量:0.0005", 1));
        assertTrue(onTop("升级时间:30秒", 1));
        Phone.tap("+");
        Phone.tap("立即制造");
        assertTrue(onTop("(剩余2/2", 1));
        Phone.tap("停止制造");
        assertTrue(onTop("(2/5)", 1));

        Phone.tap("升级");
        MyApp.playerData.getAppa().levelSpeed(1L, 30000L);
        assertTrue(onTop("哑铃架MAX", 3));
        assertTrue(onTop("力量:0.001", 1));
        assertFalse(onTop("升级时间", 1));
        Phone.back();
        assertTrue(Phone.waitFor("哑铃架MAX", 2));
        assertNull(Phone.find("解锁"));
    }

    @Test
    public void staffMovesWithinItsBoundsAndEachBringsTraffic() throws Exception {
        newPlayer("阿强");
        openGym();
        Phone.tap("详细");
        // 面积30×0.5 + 舒适度15×0.2 + 员工×1
        assertNotNull(Phone.find("0/1"));
        assertNotNull(Phone.find("客流量:18"));
        Phone.tap("+");
        Phone.tap("+");
        assertNotNull(Phone.find("1/1"));
        assertNotNull(Phone.find("客流量:19"));
        Phone.tap("-");
        Phone.tap("-");
        assertNotNull(Phone.find("0/1"));
        assertNotNull(Phone.find("客流量:18"));
    }

    @Test
    public void aSessionLeftRunningIsPlayedOutTickByTickAtTheNextStart() throws Exception {
        newPlayer("阿强");
        openGym();
        Phone.tap("未运动");
        BigDecimal power = new BigDecimal(MyApp.playerData.getPower());
        Phone.waitSeconds(1.5);
        MyApp.running = false;
        Phone.waitSeconds(1.5);
        // the phone is put away at the session's start and the game opened 31 minutes later
        // a copy of the record, not the live player whose tick still runs
        MyApp.daoSession.clear();
        PlayerData saved = MyApp.daoSession.getPlayerDataDao().load(0L);
        PlayerBody body = saved.getPlayerBody();
        assertEquals(SportStatus.Sport, body.getSportStatus());
        body.setStartTime(body.getStartTime() - 1860000);
        body.setLastSportBalanceTime(body.getLastSportBalanceTime() - 1860000);
        MyApp.daoSession.getPlayerDataDao().insertOrReplace(saved);
        Phone.restart();
        assertTrue(Phone.waitFor("未签到", 40));
        // the half hour's ticks have brought their gains and ended it, before any tick of now
        SportStatus end = MyApp.playerData.getPlayerBody().getSportStatus();
        assertTrue(end != SportStatus.Sport && end != SportStatus.Wait);
        BigDecimal gain = new BigDecimal(MyApp.playerData.getPower()).subtract(power);
        assertTrue(gain + " gained", gain.compareTo(new BigDecimal("0.03")) > 0 || end == SportStatus.Dying);
    }

    private static long makers() {
        return Thread.getAllStackTraces().values().stream()
                .filter(s -> Arrays.stream(s).anyMatch(f -> f.getMethodName().contains("CreateThread"))).count();
    }

    @Test
    public void productionCreditsEachUnitOnceAndARestartedRunHasOneMaker() throws Exception {
        newPlayer("阿强");
        openGym();
        Phone.tap("解锁");
        assertTrue(Phone.waitFor("哑铃架Lv1", 8));
        for (int i = 0; i < 3; i++)
            Phone.tap("+");
        Phone.tap("立即制造");
        // stopped and started again within the second
        Phone.tap("停止制造");
        Phone.tap("立即制造");
        assertNotNull(Phone.find("(剩余4/4"));
        PlayerAppa appa = MyApp.playerData.getAppa();
        // two and a half units' time (10 s each) is skipped at once: two are made, the third in 5 s
        appa.createSpeed(1L, 25000L);
        Phone.waitSeconds(2.5);
        assertEquals(2, appa.getNum(1L));
        assertEquals(1, makers());
    }
}
