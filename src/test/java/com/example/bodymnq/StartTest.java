/*
 * Drives the app from Phone.launch through the resource check, the privacy dialogs, login and the
 * name prompt to the main screen, and uses Phone.restart to check what a second start remembers.
 * Tests needing a ready player call the inherited toNamePrompt or newPlayer. The server-failure
 * and play-time tests steer the app through the system properties bodymnq.server and
 * antiaddiction.remaining, set before launch; the play-time one clears its property in a finally
 * block.
 */
package com.example.bodymnq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.widget.TextView;

import com.example.bodymnq.attrs.AttrsUnit;
import com.example.bodymnq.database.PlayerData;
import com.example.bodymnq.player.PlayerUnit;

import com.sun.net.httpserver.HttpServer;

import org.greenrobot.greendao.AbstractDao;
import org.junit.Test;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;

/** The start-up jobs, from the first start of an install to the play-time limit. */
public class StartTest extends GameTest {

    @Test
    public void theFirstStartDownloadsEveryTableWhileTheLoadingTextAnimates() throws Exception {
        Phone.launch();
        Set<String> loading = new HashSet<>();
        // Samples the loading text 20 times, 0.1 s apart; two or more different texts prove it
        // changes while loading.
        for (int i = 0; i < 20; i++) {
            Phone.Item item = Phone.find("资源检查ing");
            if (item != null)
                loading.add(item.text);
            Phone.waitSeconds(0.1);
        }
        assertTrue(loading.toString(), loading.size() >= 2);
        // Waiting for the policy dialog is also how the test waits for the check to finish before
        // counting rows.
        assertTrue(Phone.waitFor("《字节跳动SDK隐私政策》", 20));
        // Every table except the player data table must hold rows after the first start.
        for (AbstractDao<?, ?> dao : MyApp.daoSession.getAllDaos())
            if (dao != MyApp.daoSession.getPlayerDataDao())
                assertTrue(dao.getTablename(), dao.count() > 0);
        // The sign table holds 31 rows, one per day.
        assertEquals(31, MyApp.daoSession.getSignDao().count());
    }

    @Test
    public void privacyWantsTheSdkPolicyFirstThenLoginLeadsToTheNameAndItIsNotAskedAgain() throws Exception {
        Phone.launch();
        assertTrue(Phone.waitFor("《字节跳动SDK隐私政策》", 30));
        // Agreeing brings up a second 隐私提示 notice that must also be confirmed.
        Phone.tap("同意");
        assertNotNull(Phone.find("隐私提示"));
        Phone.tap("确定");
        toNamePrompt();
        // After the restart the name prompt returns without the policy dialog, so the consent was
        // kept.
        Phone.restart();
        assertTrue(Phone.waitFor("请输入你的名字", 30));
        assertNull(Phone.find("《字节跳动SDK隐私政策》"));
    }

    @Test
    public void refusingThePrivacyPolicyEndsTheProgram() throws Exception {
        Phone.launch();
        assertTrue(Phone.waitFor("不同意", 30));
        // Refusing ends the program, which shows up here as Phone.Exit thrown from the tap.
        assertThrows(Phone.Exit.class, () -> Phone.tap("不同意"));
    }

    @Test
    public void aNameWithASpaceIsRefusedAndAGoodOneOpensTheGameWithTheGiftPack() throws Exception {
        toNamePrompt();
        Phone.type("阿 强");
        Phone.tap("确定");
        // The name with a space is refused: the prompt stays and its text turns red.
        assertTrue(Phone.waitFor("请输入你的名字", 5));
        assertEquals(Color.RED, ((TextView) Phone.find("请输入你的名字").view).getCurrentTextColor());
        Phone.type("阿强");
        Phone.tap("确定");
        assertTrue(Phone.waitFor("未签到", 30));
        assertTrue(Phone.waitFor("等级:1", 5));
        assertNotNull(Phone.find("阿强"));
        assertNotNull(Phone.find("境界:炼气一层"));
        Phone.tap("背包");
        assertTrue(Phone.waitFor("新手礼包", 5));
    }

    @Test
    public void aSecondStartLoadsTheSaveAndSettlesTheTimeAway() throws Exception {
        newPlayer("阿强");
        AttrsUnit.SetPlayerDataValue("金币", "123", Unit.ComFlag.Add);
        // Level 2, so the realm's 1 力量 per level sums to 2.
        PlayerUnit.LevelUp(false);
        // the realm's 力量 comes once a level (炼气一层 gives 1)
        assertEquals("2", AttrsUnit.GetPlayerAttrsStr(true, "力量"));
        // The pauses before and after clearing MyApp.running give the game time to write its save
        // and stop before the save is read below.
        Phone.waitSeconds(1.5);
        MyApp.running = false;
        Phone.waitSeconds(1.5);
        // an hour passes with the phone off
        PlayerData saved = MyApp.daoSession.getPlayerDataDao().load(0L);
        assertEquals("123", Unit.RemoveLastZero(saved.getGold(), 0));
        // LeaveTime is a string of milliseconds; taking away 3600 × 1000 moves it one hour
        // earlier.
        saved.setLeaveTime(Long.parseLong(saved.getLeaveTime()) - 3600 * 1000 + "");
        MyApp.daoSession.getPlayerDataDao().insertOrReplace(saved);
        Phone.restart();
        assertTrue(Phone.waitFor("离线时间:1时", 30));
        assertNull(Phone.find("请输入你的名字"));
        // The time away adds gold beyond the 123 saved.
        assertTrue(Long.parseLong(Unit.RemoveLastZero(MyApp.playerData.getGold(), 0)) > 123);
        // After loading, 力量 again equals the level, one per level as before.
        assertEquals(MyApp.playerData.getLevel(), AttrsUnit.GetPlayerAttrsStr(true, "力量"));
        Phone.tap("确定");
        assertTrue(Phone.waitFor("阿强", 10));
    }

    @Test
    public void aMinorsPlayTimeCountsDownAndEndsTheGame() throws Exception {
        // Leaves 3 seconds of play time, so the limit notice comes within the waits below.
        System.setProperty("antiaddiction.remaining", "3");
        try {
            newPlayer("阿强");
            assertTrue(Phone.waitFor("防沉迷剩余游戏时间", 5));
            assertTrue(Phone.waitFor("防沉迷提示", 10));
            assertThrows(Phone.Exit.class, () -> Phone.tap("退出"));
        } finally {
            System.clearProperty("antiaddiction.remaining");
        }
    }

    @Test
    public void aServerThatIsDownOrAnswersErrorsStopsTheCheckWithAMessage() throws Exception {
        // nothing listens on a port just closed
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        // First round: the check goes to the closed port and cannot connect.
        System.setProperty("bodymnq.server", "http://127.0.0.1:" + closed.getLocalPort() + "/body");
        // a server that answers errors, later the versions but errors for the tables
        boolean[] versions = {false};
        HttpServer errors = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        errors.createContext("/body", ex -> {
            // Only a type=0 request gets 200 with {}, and only once versions[0] is set; every
            // other request gets 500.
            boolean ok = versions[0] && new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).contains("type=0");
            byte[] body = (ok ? "{}" : "服务器错误").getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(ok ? 200 : 500, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        errors.start();
        try {
            Phone.launch();
            // Three rounds each end in 资源检查失败: no connection, 500 for every request, then versions
            // answered but tables refused.
            assertTrue(Phone.waitFor("资源检查失败", 20));
            System.setProperty("bodymnq.server", "http://127.0.0.1:" + errors.getAddress().getPort() + "/body");
            Phone.restart();
            assertTrue(Phone.waitFor("资源检查失败", 20));
            versions[0] = true;
            Phone.restart();
            assertTrue(Phone.waitFor("资源检查失败", 20));
            // The policy dialog never appears, so a failed check stops start-up before it.
            assertNull(Phone.find("《字节跳动SDK隐私政策》"));
        } finally {
            errors.stop(0);
        }
    }
}
