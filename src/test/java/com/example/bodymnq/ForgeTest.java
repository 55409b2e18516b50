/*
 * Helpers build a player who opened the gift pack, open a forge page and pick pieces through its
 * selector. Each test reads gold and material counts before and after an action and compares the
 * difference with assertPaid, allowing for fight income. Random outcomes go through tryUntil,
 * which keeps tapping until the success toast and returns the number of tries, so gold cost can be
 * checked as price times tries. The last test finds the pages' refresh threads by their stack
 * frames to check they end with the window.
 */
package com.example.bodymnq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.example.bodymnq.attrs.AttrsUnit;
import com.example.bodymnq.database.DataHelper;
import com.example.bodymnq.database.Equipment;
import com.example.bodymnq.forge.ForgeUnit;
import com.example.bodymnq.player.EquipmentUnit;
import com.example.bodymnq.player.GoodsUnit;
import com.example.bodymnq.player.PackItem;
import com.example.bodymnq.view.PackLab;
import com.google.gson.JsonArray;

import org.junit.Test;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The forge tab (锻造), each page as a player works it. The fight goes on behind the pages: a kill
 * may add a little gold, a drop a few materials, so what is paid is checked within that margin.
 */
public class ForgeTest extends GameTest {
    /**
     * Goods ids passed to GoodsUnit.Add and GetGoodsNum for the stone and shard materials.
     */
    private static final long STONE = 1008L, SHARD = 1006L;

    /** A new player who has opened the gift pack and, if asked, put on its sword. */
    private static PackItem gift(boolean wearSword) throws InterruptedException {
        newPlayer("阿强");
        Phone.tap("背包");
        assertTrue(Phone.waitFor("新手礼包", 5));
        Phone.tap("新手礼包");
        Phone.tap("使用");
        assertTrue(Phone.waitFor("铁剑", 5));
        PackItem sword = packItem("铁剑");
        if (wearSword) {
            Phone.tap("铁剑");
            assertTrue(Phone.waitFor("回收", 5));
            Phone.tap("装备");
            assertTrue(MyApp.playerData.getEquip().CheckIsWear(sword.getKey()));
        }
        return sword;
    }

    private static void forgePage(String page) throws InterruptedException {
        gift(false);
        Phone.tap("锻造");
        Phone.tap(page);
    }

    /** Picks a piece in the selector that a tap on the given slot of the page opens. */
    private static void pick(int slot, String name) throws InterruptedException {
        // The slot view is looked up in the main activity, and the touch lands at its centre in
        // window coordinates. The fixed touch after the pick comes before the page is read.
        touch(Phone.main.findViewById(slot));
        Phone.waitSeconds(0.5);
        Phone.tap(name);
        Phone.touch(540, 1800);
        Phone.waitSeconds(0.2);
    }

    private static void touch(View v) {
        int[] loc = new int[2];
        v.getLocationInWindow(loc);
        Phone.touch(loc[0] + v.getWidth() / 2, loc[1] + v.getHeight() / 2);
    }

    private static BigDecimal gold() {
        return new BigDecimal(MyApp.playerData.getGold());
    }

    private static int count(long id) {
        // The count is parsed through BigDecimal and truncated to int for exact comparison.
        return new BigDecimal(GoodsUnit.GetGoodsNum(id)).intValue();
    }

    /** What was paid, give or take what the fight brought in meanwhile. */
    private static void assertPaid(double cost, double before, double after, double margin) {
        // Passes when paid lies in [cost - margin, cost]. With cost 500 and margin 30, paying 480
        // passes when a kill brought in 20 gold. A negative cost is a gain: -1 with margin 2
        // accepts a rise of 1 to 3.
        double paid = before - after;
        assertTrue("paid " + paid + " for " + cost, paid <= cost && paid >= cost - margin);
    }

    /** The page shows this cost: what the player has, then what it takes. */
    private static void assertCost(String what, String need) {
        // Only the first window, the page itself, is searched, for a text such as "金币:1200/500":
        // what the player has, then what it takes.
        for (Phone.Item i : Phone.texts(Phone.windows().get(0)))
            if (i.text.startsWith(what + ":") && i.text.endsWith("/" + need))
                return;
        throw new AssertionError("no cost " + what + " " + need);
    }

    private static BigDecimal playerAttack() {
        return new BigDecimal(AttrsUnit.GetAttackAttrsValue("物攻", MyApp.playerAttack, AttrsUnit.AttackAttrsValueType.Source));
    }

    private static PackItem packItem(String name) {
        for (PackItem p : MyApp.playerData.getPack())
            if (p != null && p.getName().equals(name))
                return p;
        return null;
    }

    private static String baseAttack(PackItem p) {
        // Rebuilds the piece's attributes from its id and equipment data and reads the physical
        // attack of its base block, so forge bonuses show up in the value.
        return EquipmentUnit.CreateEquipmentAttrs(p.getId(), p.getEquipmentData()).getAsJsonObject("基础属性").get("物攻").getAsString();
    }

    /** Taps the forge's begin text until a toast tells the wanted outcome; every other is a failure. */
    private static int tryUntil(String begin, String success, String failure, long stone, int stonesEach) {
        // At most 60 tries. Each one must cost stonesEach of the material, within 2 for drops, and
        // return n on the success toast. Any other outcome must show the failure toast.
        for (int n = 1; n <= 60; n++) {
            int stones = count(stone);
            Phone.tap(begin);
            List<String> toasts = Phone.newToasts();
            assertPaid(stonesEach, stones, count(stone), 2);
            if (toasts.toString().contains(success))
                return n;
            assertTrue(toasts.toString(), toasts.toString().contains(failure));
        }
        throw new AssertionError("no " + success + " in 60 tries");
    }

    @Test
    public void aSlotShowsItsRateAndCostAndOnSuccessRaisesTheWornPiece() throws Exception {
        PackItem sword = gift(true);
        Phone.tap("锻造");
        Phone.tap("槽位强化");
        Phone.tap("武器");
        assertNotNull(Phone.find("成功率:80%"));
        assertCost("金币", "500");
        assertCost("强化石", "1");

        BigDecimal attack = new BigDecimal(baseAttack(sword));
        BigDecimal player = playerAttack();
        AttrsUnit.SetPlayerDataValue("金币", "100000", Unit.ComFlag.Add);
        // 60 stones cover the 60 tries tryUntil may make at one stone each.
        GoodsUnit.Add(STONE, 60);
        double goldBefore = gold().doubleValue();
        int tries = tryUntil("强化", "强化成功", "强化失败", STONE, 1);
        // Gold paid is 500 per try, e.g. 3 tries cost 1500, less up to 30 from fights.
        assertPaid(500 * tries, goldBefore, gold().doubleValue(), 30);
        assertEquals(1, MyApp.playerData.getEquip().GetSlot(0));
        assertTrue(Phone.waitFor("+1", 2));
        assertNotNull(Phone.find("成功率:60%"));
        // the slot's first row adds 5% to the piece worn in it, and the player gets the difference
        BigDecimal raised = new BigDecimal(baseAttack(sword));
        // Slot level 1 adds 5%, so a base attack of 20 becomes 21.
        assertEquals(attack.doubleValue() * 1.05, raised.doubleValue(), 1e-6);
        // The player's attack must rise by at least the piece's gain.
        assertTrue(playerAttack().subtract(player).compareTo(raised.subtract(attack)) >= 0);

        // a slot at its top costs nothing more
        for (int i = 0; i < 3; i++)
            MyApp.playerData.getEquip().AddSlot(1);
        Phone.tap("衣服");
        assertTrue(Phone.waitFor("已是最高", 2));
        double gold = gold().doubleValue();
        View row = Phone.find("衣服").view;
        // Only the "强化" text that sits on the clothing row's view is touched, not the weapon's.
        for (Phone.Item i : Phone.texts(Phone.windows().get(0)))
            if (i.text.equals("强化") && i.view == row)
                Phone.touch(i.rect.centerX(), i.rect.centerY());
        assertTrue(Phone.newToasts().toString().contains("槽位已强化至最高"));
        assertPaid(0, gold, gold().doubleValue(), 30);
    }

    @Test
    public void strengtheningPaysAndRaisesThePieceUpToTheTablesLastRow() throws Exception {
        forgePage("装备强化");
        PackItem sword = packItem("铁剑");
        BigDecimal attack = new BigDecimal(baseAttack(sword));
        pick(R.id.forge_strength_item, "铁剑");
        assertNotNull(Phone.find("+1"));
        assertNotNull(Phone.find("成功率：90%"));
        assertCost("金币", "100");
        assertCost("强化石", "1");
        // No gold is added here, since the gift pack's gold covers 100 per try.
        GoodsUnit.Add(STONE, 60);
        double gold = gold().doubleValue();
        int tries = tryUntil("强化", "+1成功", "强化失败", STONE, 1);
        assertPaid(100 * tries, gold, gold().doubleValue(), 30);
        assertEquals(1, sword.getEquipmentData().getIntensify());
        assertNotNull(Phone.find("成功率：80%"));

        // the last row is the top level: its bonus holds and no further level is offered
        int top = MyApp.daoSession.getAttrsConvertDao().load(AttrsUnit.GetAttrsIndexLong("装备强化")).getData().size() - 1;
        sword.getEquipmentData().addIntensify(top - 1);
        // Gives the page time to redraw for the new level before it is read.
        Phone.waitSeconds(1.5);
        assertNotNull(Phone.find("+" + top));
        assertNull(Phone.find("+" + (top + 1)));
        assertNull(Phone.find("成功率"));
        gold = gold().doubleValue();
        int stones = count(STONE);
        Phone.tap("强化");
        assertPaid(0, gold, gold().doubleValue(), 30);
        assertPaid(0, stones, count(STONE), 2);
        assertEquals(top, sword.getEquipmentData().getIntensify());
        // At the top level the bonus holds at 15%, so an attack of 20 reads 23.
        assertEquals(attack.doubleValue() * 1.15, Double.parseDouble(baseAttack(sword)), 1e-6);
    }

    @Test
    public void advancementPaysAndRaisesTheQualityOnSuccess() throws Exception {
        forgePage("装备进阶");
        PackItem sword = packItem("铁剑");
        pick(R.id.forge_advanced_now, "铁剑");
        assertNotNull(Phone.find("优秀"));
        assertNotNull(Phone.find("精英"));
        assertNotNull(Phone.find("成功率：80%"));
        assertCost("金币", "1000");
        assertCost("装备碎片", "5");
        AttrsUnit.SetPlayerDataValue("金币", "100000", Unit.ComFlag.Add);
        // 300 shards cover 60 tries at five each.
        GoodsUnit.Add(SHARD, 300);
        double gold = gold().doubleValue();
        int tries = tryUntil("进阶", "进阶成功", "进阶失败", SHARD, 5);
        assertPaid(1000 * tries, gold, gold().doubleValue(), 30);
        // Success raises the sword's strength to the 精英 index, and the next step (卓越, 70%, 2000
        // gold) is then offered.
        assertEquals(AttrsUnit.GetEquipmentStrength("精英"), sword.getEquipmentData().getStrength());
        assertTrue(Phone.waitFor("卓越", 2));
        assertNotNull(Phone.find("成功率：70%"));
        assertCost("金币", "2000");
    }

    @Test
    public void twoIdenticalTopPiecesMakeOneSuitPiece() throws Exception {
        forgePage("套装打造");
        pick(R.id.forge_suit_emian, "铜戒");
        touch(Phone.main.findViewById(R.id.forge_suit_esecond));
        Phone.waitSeconds(0.5);
        // the piece already chosen is not offered again
        int offered = 0;
        // Counts "铜戒" in the topmost window, the open selector. Only one must be offered, since
        // the ring already chosen as the main piece is left out.
        for (Phone.Item i : Phone.texts(Phone.windows().get(Phone.windows().size() - 1)))
            if (i.text.equals("铜戒"))
                offered++;
        assertEquals(1, offered);
        Phone.tap("铜戒");
        Phone.touch(540, 1800);
        Phone.waitSeconds(0.2);
        assertNotNull(Phone.find("青锋·戒"));
        assertCost("金币", "2000");
        assertCost("强化石", "2");
        double gold = gold().doubleValue();
        int stones = count(STONE);
        Phone.tap("打造");
        assertTrue(Phone.newToasts().toString().contains("套装打造成功"));
        assertPaid(2000, gold, gold().doubleValue(), 30);
        assertPaid(2, stones, count(STONE), 2);
        List<PackItem> rings = new ArrayList<>();
        for (PackItem p : MyApp.playerData.getPack())
            if (p != null && p.getName().equals("铜戒"))
                rings.add(p);
        assertEquals(1, rings.size());
        // The two rings become one, at the last index of EquipmentStrengthStr.
        assertEquals(AttrsUnit.EquipmentStrengthStr.length - 1, rings.get(0).getEquipmentData().getStrength());
    }

    @Test
    public void replacementOffersTheQualitysPoolAndShowsTheCostItCharges() throws Exception {
        PackItem sword = gift(false);
        // a piece from a higher realm: its forge costs scale with GetAddNum
        Equipment e = MyApp.daoSession.getEquipmentDao().load(sword.getId());
        // A condition that makes GetAddNum return 3. The costs the page shows are checked with it
        // in place.
        e.setCondition(MyApp.gson.fromJson("[[30, \"10\"], [33, [1, 0]]]", JsonArray.class));
        MyApp.daoSession.getEquipmentDao().update(e);
        assertEquals(3, ForgeUnit.GetAddNum(sword));
        Phone.tap("锻造");
        Phone.tap("属性替换");
        pick(R.id.forge_replace_item, "铁剑");
        String now = AttrsUnit.Attrs[sword.getEquipmentData().getAddAttrs().get(0).getAsJsonArray().get(0).getAsInt()];
        // 优秀 draws from the pools of 普通 and 优秀 and its own; the one it has is not offered
        Set<String> pool = new HashSet<>(List.of("物攻", "气血", "物防", "魔力"));
        pool.remove(now);
        View row = Phone.main.findViewById(R.id.forge_replace_re);
        Set<String> offered = new HashSet<>();
        // Only texts whose view sits directly in the replacement row count as offered.
        for (Phone.Item i : Phone.texts(Phone.windows().get(0)))
            if (i.view.getParent() == row)
                offered.add(i.text);
        assertEquals(pool, offered);

        // Any remaining attribute will do; HashSet order picks which.
        String next = pool.iterator().next();
        Phone.tap(now);
        Phone.tap(next);
        assertCost("金币", "600");
        // a second tap lets the attribute go again
        Phone.tap(now);
        assertNull(Phone.find("/600"));
        Phone.tap(now);
        assertCost("金币", "600");
        double gold = gold().doubleValue();
        Phone.tap("替换");
        assertPaid(600, gold, gold().doubleValue(), 30);
        assertEquals(AttrsUnit.GetAttrsIndexInt(next), sword.getEquipmentData().getAddAttrs().get(0).getAsJsonArray().get(0).getAsInt());
    }

    @Test
    public void synthesisMakesAStoneFromItsIngredientsAndNothingWithoutThem() throws Exception {
        newPlayer("阿强");
        Phone.tap("锻造");
        Phone.tap("材料合成");
        assertNotNull(Phone.find("类型：强化石"));
        assertNotNull(Phone.find("道具：强化石"));
        GoodsUnit.Add(SHARD, 5);
        AttrsUnit.SetPlayerDataValue("金币", "100", Unit.ComFlag.Add);
        assertTrue(Phone.waitFor("装备碎片:", 2));
        assertCost("装备碎片", "5");
        assertCost("金币", "100");
        double gold = gold().doubleValue();
        int shards = count(SHARD), stones = count(STONE);
        Phone.tap("合成");
        assertTrue(Phone.newToasts().toString().contains("强化石x1"));
        // A stone gained is a payment of -1: the count must rise by 1 to 3, allowing for drops.
        assertPaid(-1, stones, count(STONE), 2);
        // Shards allow a margin of 3 rather than 2, since drops can add some while five are spent.
        assertPaid(5, shards, count(SHARD), 3);
        assertPaid(100, gold, gold().doubleValue(), 30);

        // the five shards are spent: no second stone
        assertTrue(count(SHARD) < 5);
        stones = count(STONE);
        Phone.tap("合成");
        assertTrue(!Phone.newToasts().toString().contains("强化石x1"));
        assertPaid(0, stones, count(STONE), 2);
    }

    @Test
    public void eachForgePageShowsItsHelp() throws Exception {
        newPlayer("阿强");
        Phone.tap("锻造");
        for (String page : new String[]{"槽位强化", "装备强化", "装备进阶", "套装打造", "属性替换", "材料合成"}) {
            Phone.tap(page);
            Phone.tap("?");
            // Each page's help dialog must show the text DataHelper.getText returns for that
            // page's label.
            assertTrue(page, Phone.waitFor(DataHelper.getText(page), 2));
            Phone.tap("确定");
        }
    }

    /** The forge pages' refresh threads still running. */
    private static long pageThreads() {
        // Counts live threads with any frame in ForgeUnit whose method name starts with
        // "lambda$CreateUpdateThread", i.e. code run from lambdas declared in CreateUpdateThread.
        return Thread.getAllStackTraces().values().stream().filter(frames -> Arrays.stream(frames).anyMatch(f ->
                f.getClassName().equals(ForgeUnit.class.getName()) && f.getMethodName().startsWith("lambda$CreateUpdateThread"))).count();
    }

    @Test
    public void thePickerSkipsAnEmptyPackSlotAnotherMainPieceGetsItsOwnPreviewAndThePageStopsWithTheScreen() throws Exception {
        forgePage("套装打造");
        GoodsUnit.UseGet(MyApp.gson.fromJson("[31, 2004, [[8, 1]]]", JsonArray.class), -1);
        SkillBooksTest.hale();
        // An empty slot at the head of the pack. After the picker runs, the pack must hold no
        // null.
        MyApp.playerData.getPack().add(0, null);
        pick(R.id.forge_suit_emian, "铜戒");
        assertTrue(!MyApp.playerData.getPack().contains(null));
        pick(R.id.forge_suit_esecond, "铜戒");
        PackLab main = Phone.main.findViewById(R.id.forge_suit_emian), suit = Phone.main.findViewById(R.id.forge_suit_suit);
        PackItem first = main.getItem();
        // The suit preview follows the main piece: both show the same key.
        assertEquals(first.getKey(), suit.getItem().getKey());
        // a double tap on the main piece picks the third ring in its place
        touch(main);
        touch(main);
        Phone.waitSeconds(0.5);
        for (Phone.Item i : Phone.texts(Phone.windows().get(Phone.windows().size() - 1)))
            if (i.view instanceof PackLab && i.text.equals("铜戒") && ((PackLab) i.view).getItem() != first) {
                Phone.touch(i.rect.centerX(), i.rect.centerY());
                break;
            }
        Phone.touch(540, 1800);
        Phone.waitSeconds(0.2);
        assertTrue(main.getItem() != first);
        assertEquals(main.getItem().getKey(), suit.getItem().getKey());

        // the activity closes: its window goes, and the page's refresh thread with it
        assertEquals(1, pageThreads());
        Phone.main.getWindowManager().removeViewImmediate(Phone.main.getWindow().getDecorView());
        Phone.waitSeconds(1.5);
        assertEquals(0, pageThreads());
    }
}
