/*
 * UI tests of the 角色 and 背包 tabs, run on the emulated phone: each test starts a new player, sets
 * up state directly through MyApp.playerData, GoodsUnit or the database, then taps through the
 * pages and checks both the screen and the player's data. The helpers read the topmost window's
 * texts and find pack cells through their PackLab views, so a tap reaches a cell by its PackItem.
 * A card counts as open once the window count rises. Most tests run openGift first, so the pack
 * holds the gift's items before anything is looked up.
 */
package com.example.bodymnq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.example.bodymnq.database.Goods;
import com.example.bodymnq.player.GoodsUnit;
import com.example.bodymnq.player.PackItem;
import com.example.bodymnq.view.EquipmentItem;
import com.example.bodymnq.view.PackLab;
import com.google.gson.JsonArray;

import org.junit.Test;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.function.Predicate;

/** The 角色 and 背包 tabs: equipment, level-up by hand, items, recycling, pack expansion. */
public class PackTest extends GameTest {
    /**
     * The last window is the one drawn on top, so with a card open this is the card, not the page
     * beneath.
     */
    private static View top() {
        return Phone.windows().get(Phone.windows().size() - 1);
    }

    /** The last text of the topmost window equal to the given one and drawn by a view of the type. */
    private static Phone.Item item(String text, Class<?> type) {
        // Each match overwrites the last one, so the last equal text wins; null comes back when
        // none match, which the assertNull checks rely on.
        Phone.Item found = null;
        for (Phone.Item i : Phone.texts(top()))
            if (i.text.equals(text) && type.isInstance(i.view))
                found = i;
        return found;
    }

    /** The piece or goods of the last pack cell that shows the name. */
    private static PackItem cell(String name) {
        // The PackItem, not the view, is what identity checks such as assertSame and
        // getPack().contains compare.
        return ((PackLab) item(name, PackLab.class).view).getItem();
    }

    /**
     * Taps the cell or slot (the first text found that it draws) and waits for its card. The pages
     * are rebuilt every second and a tap whose press spans a rebuild is lost, as on a phone: it is
     * tapped again then.
     */
    private static void open(Predicate<View> which) throws InterruptedException {
        // The count before the tap; a new card shows up only as a rise above it.
        int windows = Phone.windows().size();
        // Up to four taps, each followed by up to ten 0.1-second waits, so about four seconds pass
        // before the AssertionError.
        for (int k = 0; k < 4; k++) {
            // Texts are read again on each try because a rebuild replaces the views; get() throws
            // if no text passes the filter.
            Phone.Item i = Phone.texts(top()).stream().filter(t -> which.test(t.view)).findFirst().get();
            Phone.touch(i.rect.centerX(), i.rect.centerY());
            for (int w = 0; w < 10 && Phone.windows().size() == windows; w++)
                Phone.waitSeconds(0.1);
            if (Phone.windows().size() > windows)
                return;
        }
        throw new AssertionError("no card");
    }

    private static void open(PackItem it) throws InterruptedException {
        // Matching by PackItem identity finds the cell even after a rebuild has drawn it with a
        // new PackLab.
        open(v -> v instanceof PackLab && ((PackLab) v).getItem() == it);
    }

    private static void open(String text, Class<?> type) throws InterruptedException {
        // The view is read once; the filter then accepts that same view, or for a pack cell any
        // PackLab drawing the same item, while an equipment slot matches only by its own view.
        View v = item(text, type).view;
        open(w -> w == v || v instanceof PackLab && w instanceof PackLab && ((PackLab) w).getItem() == ((PackLab) v).getItem());
    }

    private static void tapLast(String text) {
        // View.class accepts every view, so this is simply the last text equal to the given one in
        // the topmost window.
        Phone.Item i = item(text, View.class);
        Phone.touch(i.rect.centerX(), i.rect.centerY());
    }

    /** The ad dialog's OK, below its text: "观看广告", with the cooldown left if any. */
    private static void watch() throws InterruptedException {
        // startsWith lets the cooldown appended to the label still match, and the last match is
        // the OK button below the dialog's own text.
        Phone.Item ok = null;
        for (Phone.Item i : Phone.texts(top()))
            if (i.text.startsWith("观看广告"))
                ok = i;
        Phone.touch(ok.rect.centerX(), ok.rect.centerY());
        // Gives the ad result time to reach the player data and close the dialog.
        Phone.waitSeconds(1);
    }

    /** Taps outside the card: the dialog closes. */
    private static void close() throws InterruptedException {
        // A point near the top-left corner, outside any card on the 1080x1920 screen.
        Phone.touch(30, 30);
        Phone.waitSeconds(0.5);
    }

    /** The number after the label, as the screen shows it, e.g. 物攻:19. */
    private static int shown(String label) {
        // Only window 0, the page, is read, so an open card does not hide the figure. The regex
        // drops everything from the first non-digit: "物攻:19.5" gives 19.
        for (Phone.Item i : Phone.texts(Phone.windows().get(0)))
            if (i.text.startsWith(label + ":"))
                return Integer.parseInt(i.text.substring(label.length() + 1).replaceAll("[^0-9].*", ""));
        throw new AssertionError("no " + label);
    }

    private static BigDecimal held(String name) {
        return new BigDecimal(GoodsUnit.GetGoodsNum(GoodsUnit.GetGoodsId(name)));
    }

    private static BigDecimal gold() {
        return new BigDecimal(MyApp.playerData.getGold());
    }

    private static PackItem inPack(String name) {
        // The first item of that name, or null when the pack has none.
        for (PackItem p : MyApp.playerData.getPack())
            if (p.getName().equals(name))
                return p;
        return null;
    }

    /** A new player opens the gift pack. */
    private static void openGift() throws InterruptedException {
        Phone.tap("背包");
        Phone.waitSeconds(0.5);
        open("新手礼包", PackLab.class);
        Phone.tap("使用");
        Phone.waitSeconds(0.5);
    }

    /** An equipment drop, as a monster gives it: id at the given quality. */
    private static void drop(long id, int quality) {
        // drop(2005, 1) builds "[31,2005,[[1,1]]]" and hands it to UseGet as a reward list.
        GoodsUnit.UseGet(MyApp.gson.fromJson("[31," + id + ",[[" + quality + ",1]]]", JsonArray.class), -1);
    }

    @Test
    public void equipmentIsWornInItsSlotsTakenOffAndTheLevelRisesByHand() throws Exception {
        newPlayer("阿强");
        // The 自动升级 setting is tapped before the gift's experience arrives, so the level below
        // rises only through the 升级 tap.
        Phone.tap("设置");
        Phone.tap("自动升级");
        close();
        openGift();
        drop(2005, 1); // 草鞋 needs 炼气二层
        Phone.tap("角色");
        Phone.waitSeconds(1.2);
        TextView lv = (TextView) Phone.find("升级").view;
        assertEquals(0xFFFFFFFF, lv.getCurrentTextColor()); // exp 300 of 120
        Phone.tap("升级");
        assertEquals("3", MyApp.playerData.getLevel());
        // After the rise the button turns to another colour, and the second tap leaves the level
        // at 3.
        assertEquals(0xFF767676, lv.getCurrentTextColor());
        Phone.tap("升级");
        assertEquals("3", MyApp.playerData.getLevel());
        // One rebuild is waited out so shown reads figures that include the new level.
        Phone.waitSeconds(1.2);

        int atk = shown("物攻"), power = shown("战力");
        PackItem sword = cell("铁剑");
        open(sword);
        Phone.tap("装备");
        Phone.waitSeconds(1.2);
        assertSame(sword, MyApp.playerData.getEquip().getEquipment(0));
        assertNotNull(item("铁剑", EquipmentItem.class));
        assertFalse(MyApp.playerData.getPack().contains(sword));
        assertTrue(shown("物攻") > atk);
        assertTrue(shown("战力") > power);
        // The worn sword is opened through its EquipmentItem slot, not a pack cell.
        open("铁剑", EquipmentItem.class);
        Phone.tap("脱下");
        Phone.waitSeconds(1.2);
        assertNull(MyApp.playerData.getEquip().getEquipment(0));
        assertTrue(MyApp.playerData.getPack().contains(sword));
        assertEquals(atk, shown("物攻"));

        // The two rings go into slots 3 and 4 in the order they are equipped.
        PackItem[] rings = new PackItem[2];
        for (int k = 0; k < 2; k++) {
            open(rings[k] = cell("铜戒"));
            Phone.tap("装备");
            Phone.waitSeconds(1.2);
        }
        assertSame(rings[0], MyApp.playerData.getEquip().getEquipment(3));
        assertSame(rings[1], MyApp.playerData.getEquip().getEquipment(4));

        PackItem shoes = cell("草鞋");
        open(shoes);
        Phone.tap("装备");
        Phone.waitSeconds(1.2);
        // The shoes' level condition is not met at 炼气, so slot 5 stays empty and they stay in the
        // pack.
        assertNull(MyApp.playerData.getEquip().getEquipment(5));
        assertTrue(MyApp.playerData.getPack().contains(shoes));
    }

    @Test
    public void packItemsAreFilteredUsedLearnedLockedRecycledDestroyedAndCompared() throws Exception {
        newPlayer("阿强");
        openGift();
        // Each filter tab keeps only its kind of goods: a potion is hidden under 装备 and the sword
        // under 道具.
        Phone.tap("装备");
        Phone.waitSeconds(1.2);
        assertNotNull(item("铁剑", PackLab.class));
        assertNull(item("小还丹", PackLab.class));
        Phone.tap("道具");
        Phone.waitSeconds(1.2);
        assertNull(item("铁剑", PackLab.class));
        assertNotNull(item("小还丹", PackLab.class));
        Phone.tap("全部");
        Phone.waitSeconds(1.2);

        // a chest opens: 200 gold and one or two potions
        BigDecimal gold = gold();
        open("木箱", PackLab.class);
        Phone.tap("使用");
        assertTrue(gold().compareTo(gold.add(new BigDecimal(200))) >= 0);
        assertTrue(held("小还丹").intValue() >= 6);

        // two potions of magic at once fill the spent magic
        MyApp.playerAttack.magic.setNow("0");
        open("回气丹", PackLab.class);
        Phone.tap("使用");
        Phone.type("2");
        Phone.tap("确定");
        assertEquals(1, held("回气丹").intValue());
        assertEquals(0, new BigDecimal(MyApp.playerAttack.magic.getNow()).compareTo(new BigDecimal(MyApp.playerAttack.magic.getMax())));
        close();

        // a skill book is learned once; a learned one is refused, and recycled for pages
        GoodsUnit.Add(1005L, 2);
        open("噬咬秘籍", PackLab.class);
        Phone.tap("学习");
        assertTrue(Phone.newToasts().contains("噬咬学习成功"));
        Phone.tap("学习");
        assertTrue(Phone.newToasts().contains("技能已学习"));
        close();
        Phone.tap("技能");
        assertTrue(Phone.waitFor("噬咬Lv1", 2));
        Phone.tap("背包");
        Phone.waitSeconds(1.2);
        BigDecimal pages = held("武学残页");
        open("噬咬秘籍", PackLab.class);
        Phone.tap("回收");
        // The first 回收 only warns that the book is learned; the second goes on to the count
        // prompt.
        assertNotNull(Phone.find("该技能已学习"));
        Phone.tap("回收");
        Phone.type("1");
        Phone.tap("确定");
        // One window left means the warning and the count prompt have both closed.
        assertEquals(1, Phone.windows().size());
        assertNotNull(inPack("噬咬秘籍"));
        assertEquals(pages.add(new BigDecimal(5)), held("武学残页"));

        // recycled equipment gives a fragment and gold: 5 x its roll at 炼气一层
        PackItem sword = cell("铁剑");
        BigDecimal pieces = held("装备碎片");
        gold = gold();
        open(sword);
        Phone.tap("回收");
        Phone.tap("回收");
        assertFalse(MyApp.playerData.getPack().contains(sword));
        assertTrue(held("装备碎片").compareTo(pieces.add(BigDecimal.ONE)) >= 0);
        // Five times the sword's roll, cut to four places: a roll of 3.21 gives 16.05.
        BigDecimal paid = new BigDecimal(5).multiply(new BigDecimal(sword.getEquipmentData().getAdd())).setScale(4, RoundingMode.DOWN);
        assertTrue(gold().subtract(gold).compareTo(paid) >= 0);

        PackItem cloth = cell("布衣");
        open(cloth);
        Phone.tap("锁");
        assertTrue(cloth.getLock());
        close();
        Phone.waitSeconds(1);
        // A locked cell draws a 锁 text through its PackLab.
        assertTrue(Phone.texts(top()).stream().anyMatch(i -> i.text.equals("锁") && i.view instanceof PackLab));

        pages = held("武学残页");
        open("武学残页", PackLab.class);
        // The first 销毁 opens the count prompt; after 确定 a second 销毁 confirms, and three pages go.
        Phone.tap("销毁");
        Phone.type("3");
        Phone.tap("确定");
        Phone.tap("销毁");
        assertEquals(pages.subtract(new BigDecimal(3)), held("武学残页"));

        // with one ring worn, the other is compared with it side by side
        open("铜戒", PackLab.class);
        Phone.tap("装备");
        Phone.waitSeconds(1.2);
        open("铜戒", PackLab.class);
        Phone.tap("对比");
        Phone.waitSeconds(0.5);
        // The compare view shows the worn ring's card, with its 脱下, beside the other's.
        assertNotNull(Phone.find("脱下"));
        assertNotNull(Phone.find("对比"));
    }

    @Test
    public void oneKeyRecyclesUnlockedEquipmentOfTheChosenQualitiesAndLearnedBooks() throws Exception {
        newPlayer("阿强");
        openGift();
        drop(2005, 1); // a second 普通 piece besides 布衣
        GoodsUnit.Add(1005L, 2);
        Phone.waitSeconds(1.2);
        PackItem cloth = cell("布衣"), shoes = cell("草鞋");
        open(cloth);
        Phone.tap("锁");
        close();
        Phone.tap("战斗");
        Phone.tap("设置");
        // Among the equal texts the last 普通 is the one in the 装备回收 row.
        tapLast("普通"); // the 装备回收 row
        close();
        Phone.tap("背包");
        Phone.waitSeconds(0.5);
        BigDecimal pieces = held("装备碎片"), pages = held("武学残页");
        Phone.tap("一键回收");
        assertFalse(MyApp.playerData.getPack().contains(shoes));
        assertTrue(MyApp.playerData.getPack().contains(cloth));
        for (PackItem p : MyApp.playerData.getPack())
            if (p.getEquipmentData() != null) // what stays is locked or of a quality left out
                assertTrue(p.getLock() || !MyApp.playerData.getAutoSetting().getEquipmentRecover().get(p.getEquipmentData().getStrength()).getAsBoolean());
        assertTrue(held("装备碎片").compareTo(pieces) > 0);
        assertNotNull(inPack("噬咬秘籍")); // not learned yet
        assertEquals(pages, held("武学残页"));

        open("噬咬秘籍", PackLab.class);
        Phone.tap("学习");
        close();
        Phone.tap("一键回收");
        assertNull(inPack("噬咬秘籍"));
        BigDecimal got = held("武学残页").subtract(pages);
        // Each book gives 5 pages, so two books give at least 10 and any total is a multiple of 5.
        assertTrue(got.intValue() >= 10 && got.intValue() % 5 == 0); // 5 a book, two books or more
    }

    @Test
    public void theLockCellOpensOneMoreSlotAfterAnAdWithinTheCooldownAndTheDailyCap() throws Exception {
        newPlayer("阿强");
        Phone.tap("背包");
        Phone.waitSeconds(0.5);
        // Scrolling up brings the 解锁 cell at the pack's end into view.
        Phone.drag(540, 1500, 540, 300);
        // a new player waits a minute before the first ad
        open("解锁", PackLab.class);
        assertNotNull(Phone.find("剩余次数:0/10"));
        // Inside the new player's first minute the ad gives nothing: the pack stays at 50 and the
        // dialog closes.
        watch();
        assertEquals(50, MyApp.playerData.getPackMax());
        assertEquals(1, Phone.windows().size());

        // Moving the last ad 61 seconds back clears the one-minute wait.
        MyApp.playerData.getAdInfo().setAdLastTime(System.currentTimeMillis() - 61000);
        open("解锁", PackLab.class);
        watch();
        assertEquals(51, MyApp.playerData.getPackMax());
        assertNotNull(Phone.find("/51"));

        // the cooldown holds
        Phone.drag(540, 1500, 540, 300);
        // Straight after an ad the cooldown holds again, so the count shows 1/10 and no slot is
        // added.
        open("解锁", PackLab.class);
        assertNotNull(Phone.find("剩余次数:1/10"));
        watch();
        assertEquals(51, MyApp.playerData.getPackMax());

        // and so does the daily cap
        MyApp.playerData.getAdInfo().setPackHasNum(10);
        MyApp.playerData.getAdInfo().setAdLastTime(System.currentTimeMillis() - 61000);
        open("解锁", PackLab.class);
        assertNotNull(Phone.find("剩余次数:10/10"));
        watch();
        assertEquals(51, MyApp.playerData.getPackMax());
    }

    @Test
    public void goodsThatNeedAnEquipmentPieceTakeItWhenUsed() throws Exception {
        newPlayer("阿强");
        // the server's 木箱 asks for a 铁剑
        Goods chest = MyApp.daoSession.getGoodsDao().load(1009L);
        // The stored 木箱 is given a condition naming 2001 and saved before the gift is opened, so
        // the chest taken from the pack carries it.
        chest.setCondition(MyApp.gson.fromJson("[[31,[2001]]]", JsonArray.class));
        MyApp.daoSession.getGoodsDao().insertOrReplace(chest);
        openGift();
        PackItem sword = cell("铁剑");
        BigDecimal gold = gold();
        open("木箱", PackLab.class);
        Phone.tap("使用");
        assertTrue(gold().compareTo(gold.add(new BigDecimal(200))) >= 0);
        assertFalse(MyApp.playerData.getPack().contains(sword));
    }

    @Test
    public void aCountBeyondAnyNumberIsRefusedLikeOtherWrongInput() throws Exception {
        newPlayer("阿强");
        openGift();
        BigDecimal potions = held("回气丹");
        open("回气丹", PackLab.class);
        Phone.tap("销毁");
        // Eleven digits, more than an int holds; the count is refused and nothing is destroyed.
        Phone.type("99999999999");
        Phone.tap("确定");
        assertEquals(potions, held("回气丹"));
        Phone.tap("销毁");
        Phone.type("1");
        Phone.tap("确定");
        // The valid count goes through the same 销毁 confirm, and exactly one potion goes.
        Phone.tap("销毁");
        assertEquals(potions.subtract(BigDecimal.ONE), held("回气丹"));
    }
}
