package com.example.bodymnq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.example.bodymnq.ad.ADInfo;
import com.example.bodymnq.attrs.AttrsUnit;
import com.example.bodymnq.database.PlayerData;
import com.example.bodymnq.planeat.PlaneAtUnit;
import com.example.bodymnq.planeat.PlayerPlaneAt;
import com.example.bodymnq.player.PlayerUnit;
import com.google.gson.JsonArray;

import org.junit.Test;

import java.math.BigDecimal;
import java.util.Arrays;

/** The 境界 tab: gathering, the gather ad, divination and breakthrough. */
public class PlaneAtTest extends GameTest {

    private static PlayerPlaneAt planeAt() {
        return MyApp.playerData.getPlaneAt();
    }

    private static long ago(long ms) {
        return System.currentTimeMillis() - ms;
    }

    @Test
    public void energyGrowsEachMinuteByTheShownSpeedUpToItsCap() throws Exception {
        newPlayer("阿强");
        Phone.tap("境界");
        // 1 of its own, 3 of the first stage at level 1 and 2 of the first map
        assertNotNull(Phone.find("元能聚集速度:6/分钟"));
        assertNotNull(Phone.find("元能:0/1000"));
        planeAt().setLastGatherTime(ago(60000));
        assertTrue(Phone.waitFor("元能:6/1000", 3));
        planeAt().setEnergy("997");
        planeAt().setLastGatherTime(ago(60000));
        assertTrue(Phone.waitFor("元能:1000/1000", 3));
    }

    @Test
    public void theGatherAdWaitsForItsCooldownAndCapThenGathersTwiceAsFastForHalfAnHour() throws Exception {
        newPlayer("阿强");
        ADInfo ad = MyApp.playerData.getAdInfo();
        Phone.tap("境界");
        Phone.tap("聚能阵:");
        Phone.tap("观看广告 ");     // still cooling down: "观看广告 48秒"
        Phone.waitSeconds(1);
        assertEquals(0, planeAt().getGatherTime());
        assertEquals(0, ad.getGatherHasNum());
        ad.setAdLastTime(ago(ADInfo.adIntervalTime));
        Phone.tap("聚能阵:");
        Phone.tap("观看广告");
        assertTrue(Phone.waitFor("元能聚集速度:12/分钟", 3));
        assertTrue(Phone.waitFor("聚能阵:29分", 3));
        assertEquals(1, ad.getGatherHasNum());
        // the day's last ad is watched
        ad.setGatherHasNum(ADInfo.gatherDayMaxNum);
        ad.setAdLastTime(ago(ADInfo.adIntervalTime));
        Phone.tap("聚能阵:");
        Phone.tap("观看广告");
        Phone.waitSeconds(1);
        assertTrue(planeAt().getGatherTime() <= ADInfo.gatherTime);
        assertEquals(ADInfo.gatherDayMaxNum, ad.getGatherHasNum());
        // the half hour runs out
        planeAt().setGatherTime(1000);
        assertTrue(Phone.waitFor("元能聚集速度:6/分钟", 3));
    }

    private static void assertRatesFollowTheDivination() {
        String[] divinations = {"天运", "大吉", "吉", "祸福难料", "凶", "大凶", "厄难"};
        int[] success = {95, 80, 75, 60, 25, 20, 10};
        int i = Arrays.asList(divinations).indexOf(Phone.find("卦象:").text.substring(3));
        assertNotNull(Phone.find("成功率:" + success[i] + "%"));
    }

    @Test
    public void divinationRollsOnceADayAndAgainWithTheAdAndSetsTheRatesShown() throws Exception {
        newPlayer("阿强");
        // the breakthrough's conditions are met, so its rates show
        PlayerUnit.LevelUp(false);
        planeAt().setEnergy("50");
        Phone.tap("境界");
        assertTrue(Phone.waitFor("成功率:60%", 3));
        assertNotNull(Phone.find("卦象:祸福难料"));
        MyApp.playerData.getAdInfo().setAdLastTime(System.currentTimeMillis());
        planeAt().setDivinationTime(ago(PlaneAtUnit.DivinationTime + 1000));
        Phone.tap("开始卜卦");
        assertTrue(Phone.waitFor("刷新时间:23时59分", 3));
        assertRatesFollowTheDivination();
        // an hour later the ad rolls again
        planeAt().setDivinationTime(ago(3600000));
        MyApp.playerData.getAdInfo().setAdLastTime(ago(ADInfo.adIntervalTime));
        Phone.tap("开始卜卦");
        Phone.tap("确定");
        assertTrue(Phone.waitFor("刷新时间:23时59分", 3));
        assertEquals(1, MyApp.playerData.getAdInfo().getDivinationChangeCount());
        assertRatesFollowTheDivination();
    }

    @Test
    public void aBreakthroughWantsItsConditionsSpendsThemAndEndsInSuccessOrInjury() throws Exception {
        newPlayer("阿强");
        Phone.tap("境界");
        assertNotNull(Phone.find("晋升条件      0/2"));
        assertNotNull(Phone.find("条件不足无法突破"));
        Phone.tap("突破");
        assertEquals(PlaneAtUnit.PlaneAtStatus.Wait, planeAt().getStatus());
        PlayerUnit.LevelUp(false);
        planeAt().setEnergy("60");
        assertTrue(Phone.waitFor("晋升条件      2/2", 3));
        BigDecimal health = new BigDecimal(AttrsUnit.GetPlayerDataValue("气血"));
        Phone.tap("突破");
        assertTrue(Phone.waitFor("元能:10/1000", 2));
        // the minute passes with the rates made sure of success
        planeAt().setBreachPro(10000);
        planeAt().setBreachDanger(0);
        planeAt().setBreachTime(ago(60000));
        assertTrue(Phone.waitFor("恭喜你突破成功", 10));
        assertNotNull(Phone.find("境界:炼气二层"));
        assertEquals(0, health.add(BigDecimal.valueOf(20)).compareTo(new BigDecimal(AttrsUnit.GetPlayerDataValue("气血"))));
        assertTrue(Phone.waitFor("突破成功,修炼提速中", 3));
        assertNotNull(Phone.find("元能:10/200"));
        // forty minutes later, a try made sure to fail injures and keeps the stage
        planeAt().setBreachTime(ago(PlaneAtUnit.SuccessTime + 1000));
        planeAt().setEnergy("200");
        for (int i = 0; i < 3; i++)
            PlayerUnit.LevelUp(false);
        assertTrue(Phone.waitFor("晋升条件      2/2", 3));
        Phone.tap("突破");
        planeAt().setBreachPro(0);
        planeAt().setBreachDanger(0);
        planeAt().setBreachInjury(10000);
        planeAt().setBreachTime(ago(60000));
        assertTrue(Phone.waitFor("受伤极重", 10));
        assertTrue(Phone.waitFor("突破失败，重伤恢复中", 3));
        assertNotNull(Phone.find("境界:炼气二层"));
        assertNotNull(Phone.find("元能:0/1000"));
    }

    @Test
    public void theBaseGatherSpeedGrowsWithEachStageAndCountsEachEarlierRealmsOwnStages() throws Exception {
        newPlayer("阿强");
        // 1 of its own; each stage reached doubles it, then it is added back: 3, 5, 9 at level 1.
        // At 筑基初期 the three stages of 炼气 come first (17), then ×3.5 and added back: 76.5.
        String[] pla = {"[0,0]", "[0,1]", "[0,2]", "[1,0]"};
        String[] speed = {"3", "5", "9", "76.5"};
        for (int i = 0; i < pla.length; i++) {
            MyApp.playerData.setPla(MyApp.gson.fromJson(pla[i], JsonArray.class));
            BigDecimal expected = new BigDecimal(speed[i]).multiply(new BigDecimal(MyApp.playerData.getLevel()));
            assertEquals(pla[i], 0, expected.compareTo(new BigDecimal(PlaneAtUnit.GetBaseEnergySpeed())));
        }
    }

    @Test
    public void anAttemptLeftAtItsStartIsPlayedOutFromItsOwnStartAtTheNextStart() throws Exception {
        newPlayer("阿强");
        PlayerUnit.LevelUp(false);
        planeAt().setEnergy("60");
        planeAt().setBreachLastTime(ago(600000)); // the last tick of an attempt ten minutes ago
        Phone.tap("境界");
        assertTrue(Phone.waitFor("晋升条件      2/2", 3));
        Phone.tap("突破");
        Phone.waitSeconds(1.5);
        MyApp.running = false;
        Phone.waitSeconds(1.5);
        // the phone is put away within the first 5 s and the game opened after the minute
        PlayerData saved = MyApp.daoSession.getPlayerDataDao().load(0L);
        PlayerPlaneAt at = saved.getPlaneAt();
        assertEquals(PlaneAtUnit.PlaneAtStatus.Breach, at.getStatus());
        at.setBreachTime(at.getBreachTime() - 61000);
        at.setBreachLastTime(at.getBreachLastTime() - 61000);
        MyApp.daoSession.getPlayerDataDao().insertOrReplace(saved);
        Phone.restart();
        assertTrue(Phone.waitFor("未签到", 40));
        // the minute's twelve ticks and the end are told, not ten minutes' worth
        String info = planeAt().getBreachInfo().toString();
        assertTrue(info, info.split("<br>").length <= 14);
        assertTrue(planeAt().getStatus() != PlaneAtUnit.PlaneAtStatus.Breach);
    }
}
