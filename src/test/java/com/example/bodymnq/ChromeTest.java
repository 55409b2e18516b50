/*
 * Drives the main screen through the Phone helper, which taps labels, reads views and drains
 * toasts, and then checks the player data in MyApp.playerData after each step. Most tests start
 * from newPlayer. The ad tests call cooldownOver before every watch so that the shared ad interval
 * has passed, then read the per-ad counters on ADInfo and the statistics ad count. One test swaps
 * the reward video for a shadow that reports an error during playback. The sign-in test restarts
 * the app and feeds the month's table back through DataHelper.InsertSign to check that today's
 * signed flag survives.
 */
package com.example.bodymnq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.bodymnq.ad.ADInfo;
import com.example.bodymnq.attack.MonsterUnit;
import com.example.bodymnq.attrs.AttrsUnit;
import com.example.bodymnq.database.DataHelper;
import com.example.bodymnq.database.Sign;
import com.example.bodymnq.database.SignDao;
import com.example.bodymnq.view.SignLab;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.List;

/** The main chrome: bottom tabs, top bar, gold ad, sign-in and the reward ads. */
public class ChromeTest extends GameTest {

    /**
     * Reads the ADInfo from playerData on every call, so each assertion sees the counters as the
     * game left them after the last watch.
     */
    private static ADInfo ad() {
        return MyApp.playerData.getAdInfo();
    }

    /** The shared ad cooldown has passed (a minute of play, the day's counts set up). */
    private static void cooldownOver() throws InterruptedException {
        // Polls every tenth of a second with no limit, so a login date that never fills makes the
        // test hang rather than fail.
        while (MyApp.playerData.getLastLoginDate().isEmpty())
            Phone.waitSeconds(0.1);
        // Backdates the last watch by exactly one interval. When the ad is then tapped, the
        // elapsed time the game measures is at least adIntervalTime.
        ad().setAdLastTime(System.currentTimeMillis() - ADInfo.adIntervalTime);
    }

    private static BigDecimal gold() {
        // Gives the gold as a BigDecimal so that before and after amounts can be subtracted and
        // compared without rounding.
        return new BigDecimal(MyApp.playerData.getGold());
    }

    /** Taps the last item showing exactly this text in the topmost window. */
    private static void tapLast(String text) {
        // Only the last window in the list is searched, as the topmost one. When several items
        // carry the text, each match overwrites the last, so the one latest in text order is
        // tapped.
        List<View> w = Phone.windows();
        Phone.Item last = null;
        for (Phone.Item i : Phone.texts(w.get(w.size() - 1)))
            if (i.text.equals(text))
                last = i;
        assertNotNull(text, last);
        Phone.touch(last.rect.centerX(), last.rect.centerY());
    }

    @Test
    public void eachTabShowsItsPageAloneAndTheGymOpensOnceUnlocked() throws Exception {
        newPlayer("阿强");
        // Each pair holds a tab label and a text that only that tab's page shows, in the order the
        // tabs are visited.
        String[][] tabs = {{"角色", "暴伤:"}, {"背包", "一键回收"}, {"境界", "开始卜卦"}, {"技能", "普通攻击Lv"},
                {"图鉴", "怪物"}, {"锻造", "槽位强化"}, {"战斗", "任务"}};
        // Starts from the fight page's marker, the page the test expects to be showing after
        // newPlayer.
        String before = "任务";
        for (String[] tab : tabs) {
            Phone.tap(tab[0]);
            assertNotNull(tab[0], Phone.find(tab[1]));
            // The previous page's marker must be gone. This shows that each tab replaces the page
            // before it rather than stacking on it.
            if (!before.equals(tab[1]))
                assertNull(tab[0], Phone.find(before));
            before = tab[1];
        }
        Phone.tap("锻造");
        // Drains older toasts, so the next call holds only what tapping 更多 produced.
        Phone.newToasts();
        Phone.tap("更多");
        assertTrue(Phone.newToasts().toString().contains("暂未开放"));
        assertNotNull(Phone.find("槽位强化"));
        // gym level 0: the unlock conditions (gold 1000, level 2) are not met yet
        Phone.tap("健身房");
        assertNotNull(Phone.find("健身房暂时无法解锁"));
        Phone.tap("确定");
        assertNull(Phone.find("器材"));
        // Adds 1000 gold and one level, which meets the unlock conditions named above. After 解锁
        // the body level becomes 1, and the gym page (器材) replaces the forge page (槽位强化 gone).
        AttrsUnit.SetPlayerDataValue("金币", "1000", Unit.ComFlag.Add);
        AttrsUnit.SetPlayerDataValue("等级", "1", Unit.ComFlag.Add);
        Phone.tap("健身房");
        Phone.tap("解锁");
        assertEquals(1, MyApp.playerData.getPlayerBody().getLevel());
        assertNotNull(Phone.find("器材"));
        assertNull(Phone.find("槽位强化"));
    }

    @Test
    public void topBarShowsThePlayerFromTheStartAndFollowsGoldLevelAndEquipment() throws Exception {
        newPlayer("阿强");
        // The bar must hold exactly five texts in this order: name, realm, level, gold and power.
        List<Phone.Item> bar = Phone.texts(MyApp.topMenu);
        assertEquals(5, bar.size());
        assertEquals("阿强", bar.get(0).text);
        assertEquals("境界:炼气一层", bar.get(1).text);
        assertEquals("等级:1", bar.get(2).text);
        // Gold reads as digits followed by a space and a plus sign, for example "金币:0 +".
        assertTrue(bar.get(3).text.matches("金币:\\d+ \\+"));
        assertTrue(bar.get(4).text.startsWith("战力:"));
        // the gift pack: 10000 gold and exp for two levels
        Phone.tap("背包");
        Phone.tap("新手礼包");
        Phone.tap("使用");
        bar = Phone.texts(MyApp.topMenu);
        assertEquals("等级:" + AttrsUnit.removePoint(MyApp.playerData.getLevel()), bar.get(2).text);
        assertNotEquals("等级:1", bar.get(2).text);
        // Strips every non-digit, so "金币:10000 +" gives 10000. The gift pack's gold must show at
        // least that much.
        assertTrue(bar.get(3).text, Long.parseLong(bar.get(3).text.replaceAll("\\D", "")) >= 10000);
        // substring(3) drops the three-character prefix "战力:", so "战力:42" parses as 42.
        int power = Integer.parseInt(bar.get(4).text.substring(3));
        Phone.tap("铁剑");
        Phone.tap("装备");
        int worn = Integer.parseInt(Phone.texts(MyApp.topMenu).get(4).text.substring(3));
        assertTrue(power + " -> " + worn, worn > power);
    }

    @Test
    public void topBarMeasuresItsLabelsAsSoonAsTheyFill() throws Exception {
        toNamePrompt();
        Phone.type("阿强");
        Phone.tap("确定");
        // the labels fill while the loading cover is still up
        for (int i = 0; i < 300 && Phone.texts(MyApp.topMenu).isEmpty(); i++)
            Phone.waitSeconds(0.05);
        // A short extra wait so all five labels are laid out before they are read.
        Phone.waitSeconds(0.2);
        List<Phone.Item> bar = Phone.texts(MyApp.topMenu);
        assertEquals(5, bar.size());
        // Every label must have a height above 0 and below 100 px, which fails if a label kept the
        // size it had before its text was set.
        for (Phone.Item i : bar)
            assertTrue(i.text + " " + i.rect, i.rect.height() > 0 && i.rect.height() < 100);
    }

    /** A reward video that fails while it plays. */
    @Implements(TTRewardVideoAd.class)
    public static class FailingVideo {
        /**
         * The SDK object this shadow stands in for, through which its listener field is reached.
         */
        @RealObject
        TTRewardVideoAd ad;

        /**
         * Replaces playback. It fires show, then error, then close on the registered listener, and
         * never a reward callback.
         */
        @Implementation
        protected void showRewardVideoAd(Activity activity, TTAdConstant.RitScenes scene, String name) {
            // Reads the field named "listener" by reflection, since the shadow has no other handle
            // on the callback the game registered.
            TTRewardVideoAd.RewardAdInteractionListener l = ReflectionHelpers.getField(ad, "listener");
            l.onAdShow();
            l.onVideoError();
            l.onAdClose();
        }
    }

    /**
     * instrumentedPackages makes the SDK classes instrumented, so the FailingVideo shadow applies
     * to TTRewardVideoAd.
     */
    @Test
    @Config(shadows = FailingVideo.class, instrumentedPackages = "com.bytedance.sdk.openadsdk")
    public void aGoldAdWhoseVideoFailsReturnsToTheGameWithoutAReward() throws Exception {
        newPlayer("阿强");
        cooldownOver();
        Phone.tap("金币:");
        Phone.tap("观看广告");
        Phone.waitSeconds(1);
        List<View> w = Phone.windows();
        // After the failure the topmost window must still show a gold label, meaning play went
        // back to the game screen.
        assertTrue(Phone.texts(w.get(w.size() - 1)).stream().anyMatch(i -> i.text.startsWith("金币:")));
        assertEquals(0, ad().getGoldHasNum());
        assertEquals(0, MyApp.playerData.getPlayerStatistics().getAdTime());
    }

    @Test
    public void goldAdGrantsOnceThenWaitsForTheCooldownAndStopsAtTheDailyCap() throws Exception {
        newPlayer("阿强");
        Phone.tap("金币:");
        assertNotNull(Phone.find("剩余次数:0/20"));
        // a new player's first minute is within the cooldown: nothing is shown or granted
        Phone.tap("观看广告 ");
        Phone.waitSeconds(1);
        assertEquals(0, ad().getGoldHasNum());
        cooldownOver();
        BigDecimal before = gold();
        // The expected reward comes from the same MonsterUnit.GetGold call with the player's
        // level, getPla() and 1000.0. Gold may rise by more, because fights keep paying meanwhile.
        String reward = MonsterUnit.GetGold(Integer.parseInt(MyApp.playerData.getLevel()), MyApp.playerData.getPla(), 1000.0);
        Phone.newToasts();
        Phone.tap("金币:");
        Phone.tap("观看广告");
        Phone.waitSeconds(1);
        assertEquals(1, ad().getGoldHasNum());
        assertEquals(1, MyApp.playerData.getPlayerStatistics().getAdTime());
        assertTrue(gold().subtract(before).compareTo(new BigDecimal(reward)) >= 0);
        assertTrue(Phone.newToasts().toString().contains("获得：" + AttrsUnit.GetNumberShow(reward) + "金币"));
        // right after: the cooldown
        Phone.tap("金币:");
        assertNotNull(Phone.find("剩余次数:1/20"));
        Phone.tap("观看广告 ");
        Phone.waitSeconds(1);
        assertEquals(1, ad().getGoldHasNum());
        // the daily cap reached: nothing even after the cooldown
        ad().setGoldHasNum(ADInfo.goldDayMaxNum);
        cooldownOver();
        Phone.tap("金币:");
        assertNotNull(Phone.find("剩余次数:20/20"));
        Phone.tap("观看广告");
        Phone.waitSeconds(1);
        assertEquals(ADInfo.goldDayMaxNum, ad().getGoldHasNum());
        assertEquals(1, MyApp.playerData.getPlayerStatistics().getAdTime());
        assertTrue(Phone.newToasts().isEmpty());
    }

    @Test
    public void todaySignsOnceWithItsRewardOtherDaysDoNothingAndItStaysSigned() throws Exception {
        newPlayer("阿强");
        SignDao dao = MyApp.daoSession.getSignDao();
        // Sign records are keyed from 0, so on the 5th of the month today's key is 4.
        long today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH) - 1;
        Phone.tap("未签到");
        Phone.newToasts();
        // a past day and a future day, where the month has them
        List<View> w = Phone.windows();
        Phone.Item past = null, future = null;
        boolean seenToday = false;
        // Cells are walked in text order. past ends as the last "未签到" cell. Because seenToday is
        // set only after the first "签到" (today's cell), future is the next "签到" after it. On the
        // month's first or last day one of them stays null and is skipped.
        for (Phone.Item i : Phone.texts(w.get(w.size() - 1))) {
            if (i.text.equals("未签到"))
                past = i;
            if (i.text.equals("签到") && seenToday && future == null)
                future = i;
            seenToday |= i.text.equals("签到");
        }
        for (Phone.Item i : new Phone.Item[]{past, future})
            if (i != null)
                Phone.touch(i.rect.centerX(), i.rect.centerY());
        assertTrue(Phone.newToasts().isEmpty());
        for (Sign s : dao.loadAll())
            assertFalse(s.getHas());
        // today's cell: the first unsigned one that is not past
        Phone.tap("签到");
        List<String> toasts = Phone.newToasts();
        assertTrue(toasts.toString(), toasts.toString().contains("签到成功"));
        // Each reward entry's first element indexes AttrsUnit.Attrs. Gold names expect a toast
        // starting "获得金币:", and every other name expects "获得经验:".
        for (JsonElement r : dao.load(today).getData()) {
            String name = AttrsUnit.Attrs[r.getAsJsonArray().get(0).getAsInt()];
            String shown = name.contains("金币") ? "获得金币:" : "获得经验:";
            assertTrue(toasts + " " + name, toasts.stream().anyMatch(t -> t.startsWith(shown)));
        }
        assertTrue(dao.load(today).getHas());
        assertTrue(Phone.find("已签到").view instanceof SignLab);
        Phone.tap("已签到");
        assertTrue(Phone.newToasts().isEmpty());
        // A touch outside the dialog. The signed label must keep its text afterwards.
        Phone.touch(50, 50);
        assertEquals("已签到", ((TextView) Phone.find("已签到").view).getText().toString());
        Phone.waitSeconds(2);
        // a second start, then the month's table sent again: today stays signed
        Phone.restart();
        assertTrue(Phone.waitFor("已签到", 40));
        dao = MyApp.daoSession.getSignDao();
        // Rebuilds the month's JSON from every stored record's data and inserts it again.
        // InsertSign must keep the local signed flag rather than reset it.
        JsonArray month = new JsonArray();
        for (Sign s : dao.loadAll())
            month.add(s.getData());
        DataHelper.InsertSign(month.toString());
        assertTrue(dao.load(today).getHas());
        Phone.tap("已签到");
        assertTrue(Phone.find("已签到").view instanceof SignLab);
    }

    @Test
    public void eachRewardAdGrantsItsOwnRewardOnce() throws Exception {
        newPlayer("阿强");
        // 0: one more pack slot, from the lock cell after the last slot
        cooldownOver();
        Phone.tap("背包");
        // Climbs from the gift item's view to the nearest ScrollView and scrolls far past any
        // content height, so the lock cell after the last slot is laid out before pump runs.
        View v = Phone.find("新手礼包").view;
        while (!(v instanceof ScrollView))
            v = (View) v.getParent();
        v.scrollTo(0, 100000);
        Phone.pump();
        Phone.tap("解锁");
        Phone.tap("观看广告");
        Phone.waitSeconds(1);
        // 51 is one slot more than the 50 a new player starts with.
        assertEquals(51, MyApp.playerData.getPackMax());
        assertEquals(1, ad().getPackHasNum());
        // 4: thirty minutes of gathering
        cooldownOver();
        Phone.tap("境界");
        Phone.tap("聚能阵");
        Phone.tap("观看广告");
        Phone.waitSeconds(1);
        long gather = MyApp.playerData.getPlaneAt().getGatherTime();
        // Thirty minutes is 1800000 ms. The lower bound of 29 minutes allows for gathering time
        // passing before the read.
        assertTrue(gather + "", gather > 29 * 60000 && gather <= 30 * 60000);
        assertEquals(1, ad().getGatherHasNum());
        // 5: divination again
        long divined = MyApp.playerData.getPlaneAt().getDivinationTime();
        cooldownOver();
        Phone.tap("开始卜卦");
        Phone.tap("确定");
        Phone.waitSeconds(1);
        assertTrue(MyApp.playerData.getPlaneAt().getDivinationTime() > divined);
        assertEquals(1, ad().getDivinationChangeCount());
        // 2 and 3: a facility's level-up (30 s) and production (5 x 10 s) finish at once
        AttrsUnit.SetPlayerDataValue("金币", "5000", Unit.ComFlag.Add);
        AttrsUnit.SetPlayerDataValue("等级", "1", Unit.ComFlag.Add);
        Phone.tap("健身房");
        Phone.tap("解锁");
        Phone.tap("解锁");
        Phone.waitSeconds(6);
        // Several "升级" texts can show, and the one to tap is the last in the topmost window.
        tapLast("升级");
        cooldownOver();
        Phone.tap("加速");
        Phone.tap("观看广告");
        Phone.waitSeconds(1);
        assertEquals(1, MyApp.playerData.getAppa().getLevel(1L));
        // Four taps raise the count from 1 to 5, the five items of 10 s each that the speed-up has
        // to finish.
        for (int i = 0; i < 4; i++)
            Phone.tap("+");
        Phone.tap("立即制造");
        cooldownOver();
        Phone.tap("加速");
        Phone.tap("观看广告");
        Phone.waitSeconds(1);
        assertEquals(5, MyApp.playerData.getAppa().getNum(1L));
        // Two speed-ups count on one counter. Five ad watches in all: pack, gather, divination and
        // the two speed-ups.
        assertEquals(2, ad().getSpeedHasNum());
        assertEquals(5, MyApp.playerData.getPlayerStatistics().getAdTime());
    }
}
