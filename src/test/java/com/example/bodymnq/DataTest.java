/*
 * Checks the content loaded from the stub game server against its data.json, table by table,
 * through the DAO session in MyApp.daoSession. One test saves the player, closes the database and
 * runs the application's onCreate again, then reads the save back. Another serves a temp copy of
 * data.json from a local GameServer, edits it between two starts, and expects only the changed
 * table to be replaced while a locally edited table keeps its value. The last test round-trips a
 * PlayerBody through PropertyConvert with one member missing and one extra.
 */
package com.example.bodymnq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.example.bodymnq.body.BodyUnit;
import com.example.bodymnq.body.PlayerBody;
import com.example.bodymnq.database.DaoSession;
import com.example.bodymnq.database.DataHelper;
import com.example.bodymnq.database.Goods;
import com.example.bodymnq.database.PlayerData;
import com.example.bodymnq.database.PropertyConvert;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import gameserver.GameServer;

/** The content download and the database that keeps it and the save. */
public class DataTest extends GameTest {

    /**
     * Returns entry index of the named top-level array. Each entry is an object with fields such
     * as id, name and data.
     */
    private static JsonObject table(JsonObject data, String name, int index) {
        return data.getAsJsonArray(name).get(index).getAsJsonObject();
    }

    @Test
    public void downloadedRecordsReadBackWithTheServersValues() throws Exception {
        Phone.launch();
        // The privacy text is waited on as the sign that startup, and with it the download, has
        // finished.
        assertTrue(Phone.waitFor("《字节跳动SDK隐私政策》", 30));
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(new File("stubs/gameserver/data.json").toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        DaoSession db = MyApp.daoSession;

        JsonObject monster = table(data, "monster", 0);
        assertEquals(monster.getAsJsonObject("data").get("drop"), db.getMonsterDao().load(monster.get("id").getAsLong()).getDrop());
        JsonObject skill = table(data, "skill", 0).getAsJsonObject("data");
        // The skill stored under id 1 is compared with the first skill entry: its level count, and
        // row 1's "ex" against getExplain.
        assertEquals(skill.getAsJsonArray("data").size(), db.getSkillDao().load(1L).getData().size());
        assertEquals(skill.getAsJsonArray("data").get(1).getAsJsonObject().get("ex").getAsString(), db.getSkillDao().load(1L).getData().get(1).getExplain());
        JsonArray stage = table(data, "plane_at", 0).getAsJsonArray("data").get(1).getAsJsonArray();
        // Row 1's first element is the stage name, held under plane_at record key 0.
        assertEquals(stage.get(0).getAsString(), db.getPlaneAtDao().load(0L).getData().get(1).getName());
        JsonObject appa = table(data, "appa", 0);
        assertEquals(appa.getAsJsonArray("data").size(), db.getAppaDao().load(appa.get("id").getAsLong()).getData().size());
        JsonObject text = table(data, "text", 0);
        assertEquals(text.getAsJsonObject("data").get("cn").getAsString(), DataHelper.getText(text.get("name").getAsString()));
        // Sign array index 30 is stored under key 30, since keys start at 0.
        assertEquals(data.getAsJsonArray("sign").get(30), db.getSignDao().load(30L).getData());
        // Each synthesis entry must become exactly one row.
        assertEquals(data.getAsJsonArray("syn").size(), db.getSynthesisDao().count());
    }

    @Test
    public void aSavedPlayerOutlivesTheDatabaseBeingClosed() throws Exception {
        newPlayer("阿强");
        Long appa = MyApp.playerData.getAppa().getId().get(0).getAsLong();
        // A non-default status on a nested member, so the reload shows more than top-level fields
        // surviving.
        MyApp.playerData.getAppa().setStatus(appa, BodyUnit.Status.Level);
        MyApp.daoSession.getPlayerDataDao().insertOrReplace(MyApp.playerData);
        // Clears MyApp.running and waits 1.5 s before closing, giving anything that checks the
        // flag time to stop first.
        MyApp.running = false;
        Phone.waitSeconds(1.5);
        MyApp.daoSession.getDatabase().close();

        // Running onCreate again opens a new session on the database file. The player is stored
        // under key 0.
        RuntimeEnvironment.getApplication().onCreate();
        PlayerData saved = MyApp.daoSession.getPlayerDataDao().load(0L);
        assertEquals("阿强", saved.getName());
        assertEquals(MyApp.playerData.getPack().size(), saved.getPack().size());
        assertEquals(BodyUnit.Status.Level, saved.getAppa().getStatus(appa));
    }

    @Test
    public void anEditedTableIsDownloadedAgainAloneAtTheNextStart() throws Exception {
        // Serves a temp copy, so editing it leaves stubs/gameserver/data.json unchanged for other
        // tests.
        File copy = File.createTempFile("data", ".json");
        Files.copy(new File("stubs/gameserver/data.json").toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
        GameServer server = GameServer.start(copy);
        System.setProperty("bodymnq.server", server.url());
        try {
            Phone.launch();
            assertTrue(Phone.waitFor("《字节跳动SDK隐私政策》", 30));
            // the goods kept here are changed on the phone, the monsters on the server
            Goods goods = MyApp.daoSession.getGoodsDao().loadAll().get(0);
            goods.setName("改过的道具");
            MyApp.daoSession.getGoodsDao().insertOrReplace(goods);
            String json = new String(Files.readAllBytes(copy.toPath()), StandardCharsets.UTF_8);
            // Renames one monster in the served file only, while the goods row above was edited
            // only on the phone.
            Files.write(copy.toPath(), json.replace("\"野狗\"", "\"野犬\"").getBytes(StandardCharsets.UTF_8));

            Phone.restart();
            assertTrue(Phone.waitFor("《字节跳动SDK隐私政策》", 30));
            // After the restart the monster table carries the server's new name, yet the goods
            // table keeps the local edit. That shows only the changed table was fetched again.
            assertEquals("野犬", MyApp.daoSession.getMonsterDao().load(1L).getName());
            assertEquals("改过的道具", MyApp.daoSession.getGoodsDao().load(goods.getId()).getName());
        } finally {
            server.stop();
            copy.delete();
        }
    }

    @Test
    public void aSavedPartReadsEveryMemberItHoldsWhenItLacksOneOrHasOneMore() throws Exception {
        PropertyConvert.ToPlayerBody convert = new PropertyConvert.ToPlayerBody();
        PlayerBody body = new PlayerBody();
        body.setIncomeLastBalanceTime(123456L);
        // Serializes the body to a JSON object so members can be removed or added before reading
        // it back.
        JsonObject saved = JsonParser.parseString(convert.convertToDatabaseValue(body)).getAsJsonObject();
        // saved before its first member was added, then by a version with one member more
        saved.remove("SportStatus");
        // With SportStatus absent, and then with it back plus an unknown "Later",
        // IncomeLastBalanceTime must still read 123456.
        assertEquals(123456L, convert.convertToEntityProperty(saved.toString()).getIncomeLastBalanceTime());
        saved.addProperty("SportStatus", "Wait");
        saved.addProperty("Later", 1);
        assertEquals(123456L, convert.convertToEntityProperty(saved.toString()).getIncomeLastBalanceTime());
    }
}
