/*
 * Turns JSON strings for the game's data tables into entity objects and stores them through the
 * shared MyApp.daoSession, using MyApp.gson for parsing. Each Insert method handles one table
 * format and mostly ends with insertOrReplace, so inserting an id again overwrites the stored row.
 * Most formats carry an "id", an "md5" and a payload under "data", though the payload shapes
 * differ. Tables names the tables; InsertApp uses those names to store per-table versions by
 * reflection, and getData and getMd5 take the same names to read stored rows back by id.
 */
package com.example.bodymnq.database;

import android.graphics.Color;

import com.example.bodymnq.MyApp;
import com.example.bodymnq.attrs.AttrsUnit;
import com.example.bodymnq.data.AppaData;
import com.example.bodymnq.data.EnvironmentData;
import com.example.bodymnq.data.PlaneAtData;
import com.example.bodymnq.data.SkillData;
import com.example.bodymnq.data.VendingMachineData;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DataHelper {

    /**
     * Each name is used three ways: InsertApp reads "<name>_v" from the JSON and calls the
     * matching "set<Name>_v" setter, and getData and getMd5 switch on the same strings. "syn" has
     * no case in getData, so lookups for it return null.
     */
    public static final String[] Tables = {
            "monster", "map", "equipment", "goods", "suit", "effect", "skill",
            "mission", "attr_convert", "plane_at", "appa", "environment", "vm", "body", "text", "sign", "color", "slot", "syn"
    };

    /**
     * Expects {"id","md5","data":{"name","mo","co","npc","mi","ga"}}. A missing key makes Gson's
     * get return null, and the chained getAs call then throws NullPointerException before anything
     * is stored.
     */
    public static void InsertMapInfo(String json) {

        JsonObject jsonObject = MyApp.gson.fromJson(json, JsonObject.class);
        MapInfo mapInfo = new MapInfo();
        mapInfo.setId(jsonObject.get("id").getAsLong());
        mapInfo.setMd5(jsonObject.get("md5").getAsString());
        JsonObject infoObject = jsonObject.get("data").getAsJsonObject();
        mapInfo.setName(infoObject.get("name").getAsString());
        mapInfo.setMonster(infoObject.get("mo").getAsJsonArray());
        mapInfo.setCondition(infoObject.get("co").getAsJsonArray());
        mapInfo.setNpc(infoObject.get("npc").getAsJsonArray());
        mapInfo.setMission(infoObject.get("mi").getAsJsonArray());
        mapInfo.setGather(infoObject.get("ga").getAsString());
        MyApp.daoSession.insertOrReplace(mapInfo);
    }

    /**
     * Same wrapper as InsertMapInfo. Inside "data", "map" is an array, so one mission can list
     * several maps, and "rew" is stored as the reap array.
     */
    public static void InsertMission(String json) {
        JsonObject jsonObject = MyApp.gson.fromJson(json, JsonObject.class);
        Mission mission = new Mission();
        mission.setId(jsonObject.get("id").getAsLong());
        mission.setMd5(jsonObject.get("md5").getAsString());
        JsonObject dataObject = jsonObject.get("data").getAsJsonObject();
        mission.setMap(dataObject.get("map").getAsJsonArray());
        mission.setName(dataObject.get("name").getAsString());
        mission.setCondition(dataObject.get("co").getAsJsonArray());
        mission.setReap(dataObject.get("rew").getAsJsonArray());
        mission.setExplain(dataObject.get("ex").getAsString());
        MyApp.daoSession.insertOrReplace(mission);
    }

    /**
     * The goods' own array sits under a second "data" key inside the outer "data" object. "tp"
     * must be numeric because getAsInt is used on it.
     */
    public static void InsertGoods(String json) {
        JsonObject jsonObject = MyApp.gson.fromJson(json, JsonObject.class);
        Goods goods = new Goods();
        goods.setId(jsonObject.get("id").getAsLong());
        goods.setMd5(jsonObject.get("md5").getAsString());
        JsonObject dataObject = jsonObject.get("data").getAsJsonObject();
        goods.setData(dataObject.get("data").getAsJsonArray());
        goods.setName(dataObject.get("name").getAsString());
        goods.setCondition(dataObject.get("co").getAsJsonArray());
        goods.setExplain(dataObject.get("ex").getAsString());
        goods.setType(dataObject.get("tp").getAsInt());
        MyApp.daoSession.insertOrReplace(goods);
    }

    /**
     * Only name, alias and explanation are read from "data". Any other keys there are ignored.
     */
    public static void InsertEffect(String json) {
        JsonObject jsonObject = MyApp.gson.fromJson(json, JsonObject.class);
        Effect effect = new Effect();
        effect.setId(jsonObject.get("id").getAsLong());
        effect.setMd5(jsonObject.get("md5").getAsString());
        JsonObject dataObject = jsonObject.get("data").getAsJsonObject();
        effect.setName(dataObject.get("name").getAsString());
        effect.setAlias(dataObject.get("alias").getAsString());
        effect.setExplain(dataObject.get("ex").getAsString());
        MyApp.daoSession.insertOrReplace(effect);
    }

    /**
     * "su" is read as a long suit id and "et" as an int type. The suit name is stored as given and
     * is not looked up in the suit table.
     */
    public static void InsertEquipment(String json) {
        JsonObject jsonObject = MyApp.gson.fromJson(json, JsonObject.class);
        Equipment equipment = new Equipment();
        equipment.setId(jsonObject.get("id").getAsLong());
        equipment.setMd5(jsonObject.get("md5").getAsString());
        JsonObject dataObject = jsonObject.get("data").getAsJsonObject();
        equipment.setName(dataObject.get("name").getAsString());
        equipment.setSuitName(dataObject.get("suitName").getAsString());
        equipment.setBase(dataObject.get("ba").getAsJsonArray());
        equipment.setSuitId(dataObject.get("su").getAsLong());
        equipment.setCondition(dataObject.get("co").getAsJsonArray());
        equipment.setExplain(dataObject.get("ex").getAsString());
        equipment.setType(dataObject.get("et").getAsInt());
        MyApp.daoSession.insertOrReplace(equipment);
    }

    /**
     * Same id, md5 and data wrapper as the other tables, but the level range arrives as one string
     * and is stored split into an array.
     */
    public static void InsertMonster(String json) {
        JsonObject jsonObject = MyApp.gson.fromJson(json, JsonObject.class);
        Monster monster = new Monster();
        monster.setId(jsonObject.get("id").getAsLong());
        monster.setMd5(jsonObject.get("md5").getAsString());
        JsonObject dataObject = jsonObject.get("data").getAsJsonObject();
        monster.setName(dataObject.get("name").getAsString());
        monster.setAttrs(dataObject.get("att").getAsJsonArray());
        monster.setDrop(dataObject.get("drop").getAsJsonArray());
        monster.setSkill(dataObject.get("skill").getAsJsonArray());
        // Splits the "lv" range on "-". For example "10-20" becomes ["10","20"] and "5" becomes
        // ["5"]. The parts are kept as JSON strings, not numbers. String.split drops trailing
        // empty parts, so "10-" becomes ["10"].
        String[] lvs = dataObject.get("lv").getAsString().split("-");
        JsonArray lvArray = new JsonArray();
        for (String lv : lvs) {
            lvArray.add(lv);
        }
        monster.setLv(lvArray);
        monster.setMax(dataObject.get("max").getAsInt());
        monster.setMission(dataObject.get("mi").getAsJsonArray());
        monster.setIsBoss(dataObject.get("boss").getAsBoolean());
        monster.setPlaneAt(dataObject.get("pla").getAsJsonArray());
        MyApp.daoSession.insertOrReplace(monster);
    }

    /**
     * Each element of "data" becomes a SkillData built from "ex", "ct" (an int cooling value) and
     * "co". An empty array gives an empty list.
     */
    public static void InsertSkill(String json) {
        JsonObject jsonObject = MyApp.gson.fromJson(json, JsonObject.class);
        Skill skill = new Skill();
        skill.setId(jsonObject.get("id").getAsLong());
        skill.setMd5(jsonObject.get("md5").getAsString());
        JsonObject dataObject = jsonObject.get("data").getAsJsonObject();
        skill.setName(dataObject.get("name").getAsString());
        JsonArray skillDataArray = dataObject.get("data").getAsJsonArray();
        // Color.parseColor turns a string such as "#FF0000" into an int color. It throws
        // IllegalArgumentException for a string it cannot parse, and then the skill is not stored.
        skill.setColor(Color.parseColor(dataObject.get("col").getAsString()));
        List<SkillData> skillDataList = new ArrayList<>();
        for (int index = 0; index < skillDataArray.size(); index++) {
            SkillData skillData = new SkillData();
            JsonObject theSkillDataJson = skillDataArray.get(index).getAsJsonObject();
            skillData.setExplain(theSkillDataJson.get("ex").getAsString());
            skillData.setCooling(theSkillDataJson.get("ct").getAsInt());
            skillData.setCondition(theSkillDataJson.get("co").getAsJsonArray());
            skillDataList.add(skillData);
        }
        skill.setData(skillDataList);
        MyApp.daoSession.insertOrReplace(skill);
    }

    /**
     * "data" is stored as the raw array and is not split into typed entries.
     */
    public static void InsertSuit(String json) {
        JsonObject jsonObject = MyApp.gson.fromJson(json, JsonObject.class);
        Suit suit = new Suit();
        suit.setId(jsonObject.get("id").getAsLong());
        suit.setMd5(jsonObject.get("md5").getAsString());
        JsonObject dataObject = jsonObject.get("data").getAsJsonObject();
        suit.setName(dataObject.get("name").getAsString());
        suit.setData(dataObject.get("data").getAsJsonArray());
        MyApp.daoSession.insertOrReplace(suit);
    }

    /**
     * The App row holds the app version plus one version string for each entry in Tables, and it
     * is always written with id 1.
     */
    public static void InsertApp(String json) {
        JsonObject jsonObject = MyApp.gson.fromJson(json, JsonObject.class);
        App app = new App();
        app.setId(Long.parseLong("1"));
        app.setApp_v(jsonObject.get("app_v").getAsString());
        // Each table's version goes through its matching "set<Table>_v" setter, found by reflection
        for (String table : Tables) {
            // Capitalises only the first letter, so "plane_at" gives "Plane_at" and the call
            // becomes setPlane_at_v with the JSON key "plane_at_v".
            String method = table.substring(0, 1).toUpperCase() + table.substring(1);
            try {
                // A missing setter or a failing invoke is only logged, and the loop moves on. A
                // missing "<table>_v" key instead throws NullPointerException, which is not
                // caught, so the row is never inserted.
                App.class.getMethod("set" + method + "_v", String.class).invoke(app, jsonObject.get(table + "_v").getAsString());
            } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        MyApp.daoSession.insertOrReplace(app);
    }

    /**
     * Unlike most tables, "data" here is the array itself and not an object wrapping named fields.
     */
    public static void InsertAttrsConvert(String json) {
        JsonObject jsonObject = MyApp.gson.fromJson(json, JsonObject.class);
        AttrsConvert attrsConvert = new AttrsConvert();
        attrsConvert.setId(jsonObject.get("id").getAsLong());
        attrsConvert.setData(jsonObject.get("data").getAsJsonArray());
        attrsConvert.setMd5(jsonObject.get("md5").getAsString());
        MyApp.daoSession.getAttrsConvertDao().insertOrReplace(attrsConvert);
    }

    /**
     * Each row of "data" is a positional array [name, upAttrs, lvAttrs, condition]. A row with
     * fewer than four items throws IndexOutOfBoundsException.
     */
    public static void InsertPlaneAt(String json) {
        JsonObject jsonObject = MyApp.gson.fromJson(json, JsonObject.class);
        PlaneAt planeAt = new PlaneAt();
        planeAt.setId(jsonObject.get("id").getAsLong());
        planeAt.setMd5(jsonObject.get("md5").getAsString());
        JsonArray data = jsonObject.get("data").getAsJsonArray();
        List<PlaneAtData> planeAtDataList = new ArrayList<>();
        for (int index = 0; index < data.size(); index++) {
            JsonArray array = data.get(index).getAsJsonArray();
            PlaneAtData planeAtData = new PlaneAtData();
            planeAtData.setName(array.get(0).getAsString());
            planeAtData.setUpAttrs(array.get(1).getAsJsonArray());
            planeAtData.setLvAttrs(array.get(2).getAsJsonArray());
            planeAtData.setCondition(array.get(3).getAsJsonArray());
            planeAtDataList.add(planeAtData);
        }
        planeAt.setData(planeAtDataList);
        MyApp.daoSession.getPlaneAtDao().insertOrReplace(planeAt);
    }

    /**
     * "name" sits at the top level, not inside "data". Each row is [attrs, condition, create,
     * max], and max is read as a long.
     */
    public static void InsertAppa(String json) {
        JsonObject jsonObject = MyApp.gson.fromJson(json, JsonObject.class);
        Appa appa = new Appa();
        appa.setId(jsonObject.get("id").getAsLong());
        appa.setMd5(jsonObject.get("md5").getAsString());
        appa.setName(jsonObject.get("name").getAsString());
        JsonArray data = jsonObject.getAsJsonArray("data");
        List<AppaData> appaDataList = new ArrayList<>();
        for (int index = 0; index < data.size(); index++) {
            JsonArray array = data.get(index).getAsJsonArray();
            AppaData appaData = new AppaData();
            appaData.setAttrs(array.get(0).getAsJsonArray());
            appaData.setCondition(array.get(1).getAsJsonArray());
            appaData.setCreate(array.get(2).getAsJsonArray());
            appaData.setMax(array.get(3).getAsLong());
            appaDataList.add(appaData);
        }
        appa.setData(appaDataList);
        MyApp.daoSession.getAppaDao().insertOrReplace(appa);
    }

    /**
     * Each row is a pair [attrs, condition]. Any extra items in a row are ignored.
     */
    public static void InsertEnvironment(String json) {
        JsonObject jsonObject = MyApp.gson.fromJson(json, JsonObject.class);
        Environment environment = new Environment();
        environment.setId(jsonObject.get("id").getAsLong());
        environment.setMd5(jsonObject.get("md5").getAsString());
        environment.setName(jsonObject.get("name").getAsString());
        JsonArray data = jsonObject.getAsJsonArray("data");
        List<EnvironmentData> environmentDataList = new ArrayList<>();
        for (int index = 0; index < data.size(); index++) {
            JsonArray array = data.get(index).getAsJsonArray();
            EnvironmentData environmentData = new EnvironmentData();
            environmentData.setAttrs(array.get(0).getAsJsonArray());
            environmentData.setCondition(array.get(1).getAsJsonArray());
            environmentDataList.add(environmentData);
        }
        environment.setData(environmentDataList);
        MyApp.daoSession.getEnvironmentDao().insertOrReplace(environment);
    }

    /**
     * Each row is [attrs, condition, price, explain], and the fourth item must be a string.
     */
    public static void InsertVendingMachine(String json) {
        JsonObject jsonObject = MyApp.gson.fromJson(json, JsonObject.class);
        VendingMachine vendingMachine = new VendingMachine();
        vendingMachine.setId(jsonObject.get("id").getAsLong());
        vendingMachine.setMd5(jsonObject.get("md5").getAsString());
        vendingMachine.setName(jsonObject.get("name").getAsString());
        JsonArray data = jsonObject.getAsJsonArray("data");
        List<VendingMachineData> vendingMachineDataList = new ArrayList<>();
        for (int index = 0; index < data.size(); index++) {
            JsonArray array = data.get(index).getAsJsonArray();
            VendingMachineData vendingMachineData = new VendingMachineData();
            vendingMachineData.setAttrs(array.get(0).getAsJsonArray());
            vendingMachineData.setCondition(array.get(1).getAsJsonArray());
            vendingMachineData.setPrice(array.get(2).getAsJsonArray());
            vendingMachineData.setExplain(array.get(3).getAsString());
            vendingMachineDataList.add(vendingMachineData);
        }
        vendingMachine.setData(vendingMachineDataList);
        MyApp.daoSession.getVendingMachineDao().insertOrReplace(vendingMachine);
    }

    /**
     * Unlike the other table formats, "data" here is a single pair [attrs, condition] and not a
     * list of rows.
     */
    public static void InsertBody(String json) {
        JsonObject jsonObject = MyApp.gson.fromJson(json, JsonObject.class);
        BodyData bodyData = new BodyData();
        bodyData.setName(jsonObject.get("name").getAsString());
        bodyData.setId(jsonObject.get("id").getAsLong());
        bodyData.setMd5(jsonObject.get("md5").getAsString());
        JsonArray data = jsonObject.getAsJsonArray("data");
        bodyData.setAttrs(data.get(0).getAsJsonArray());
        bodyData.setCondition(data.get(1).getAsJsonArray());
        MyApp.daoSession.getBodyDataDao().insertOrReplace(bodyData);
    }

    /**
     * Only the "cn" entry of the "data" object is stored as the content. getText later finds this
     * row by its name.
     */
    public static void InsertText(String json) {
        JsonObject jsonObject = MyApp.gson.fromJson(json, JsonObject.class);
        Text text = new Text();
        text.setName(jsonObject.get("name").getAsString());
        text.setId(jsonObject.get("id").getAsLong());
        text.setMd5(jsonObject.get("md5").getAsString());
        text.setContent(jsonObject.getAsJsonObject("data").get("cn").getAsString());
        MyApp.daoSession.getTextDao().insertOrReplace(text);
    }

    /**
     * The input is a bare JSON array with one element per sign entry. Each element's position
     * becomes its id, and a stored "has" flag is kept only within the same calendar month as the
     * player's last sign.
     */
    public static void InsertSign(String json) {
        boolean sameMonth = false;
        // The player row always has id 0, and its sign value is read as epoch milliseconds through
        // Date.setTime.
        PlayerData playerData = MyApp.daoSession.getPlayerDataDao().load(Long.parseLong("0"));
        if (playerData != null && playerData.getSign() != 0) {
            Calendar signTime = Calendar.getInstance();
            Date signDate = new Date();
            signDate.setTime(playerData.getSign());
            signTime.setTime(signDate);
            Calendar now = Calendar.getInstance();
            // sameMonth is true only when the stored sign time falls in the same calendar year
            // and month as now, both read in the device's default time zone. It stays false when
            // there is no player row with id 0 or its sign is 0.
            sameMonth = (now.get(Calendar.YEAR) == signTime.get(Calendar.YEAR) && now.get(Calendar.MONTH) == signTime.get(Calendar.MONTH));
        }
        // Clearing the table in a new month drops rows whose ids are not in the new array. In the
        // same month nothing is deleted, so if the new array is shorter than before, the old
        // higher-id rows stay.
        if (!sameMonth) {
            MyApp.daoSession.getSignDao().deleteAll();
        }

        JsonArray jsonArray = MyApp.gson.fromJson(json, JsonArray.class);
        for (int index = 0; index < jsonArray.size(); index++) {
            Sign sign = new Sign();
            // The id is the array position, so the third element gets id 2.
            sign.setId(Long.parseLong(index + ""));
            sign.setData(jsonArray.get(index).getAsJsonArray());
            // has is reset to false only when the table was cleared. In the same month the stored
            // has is kept.
            Sign old = MyApp.daoSession.getSignDao().load(sign.getId());
            sign.setHas(sameMonth && old != null && old.getHas());
            MyApp.daoSession.getSignDao().insertOrReplace(sign);
        }
    }

    /**
     * No id is set here. Both the colour string and its parsed int are stored, and an unparseable
     * "color" makes Color.parseColor throw before anything is stored.
     */
    public static void InsertAttrsColor(String json) {

        AttrsColor attrsColor = new AttrsColor();
        JsonObject jsonData = MyApp.gson.fromJson(json, JsonObject.class);
        attrsColor.setColorStr(jsonData.get("color").getAsString());
        attrsColor.setColor(Color.parseColor(jsonData.get("color").getAsString()));
        attrsColor.setName(jsonData.get("name").getAsString());
        MyApp.daoSession.getAttrsColorDao().insertOrReplace(attrsColor);
    }

    public static void InsertSlot(String json) {

        Slot slot = new Slot();
        JsonObject jsonData = MyApp.gson.fromJson(json, JsonObject.class);
        Long id = null;

        // The slot id is the position of "name" in AttrsUnit.EquipmentType. If no entry matches,
        // id stays null.
        for (int index = 0; index < AttrsUnit.EquipmentType.length; index++) {
            if (AttrsUnit.EquipmentType[index].equals(jsonData.get("name").getAsString())) {
                id = Long.parseLong(index + "");
                break;
            }
        }

        slot.setId(id);
        slot.setMd5(jsonData.get("md5").getAsString());
        JsonArray baseArray = new JsonArray();
        JsonArray condArray = new JsonArray();
        JsonArray addArray = new JsonArray();
        JsonArray proArray = new JsonArray();
        JsonArray jsonArray = jsonData.getAsJsonArray("data");

        // Transposes the rows into four column arrays. Rows [[1,2,3,4],[5,6,7,8]] give base [1,5],
        // add [2,6], condition [3,7] and pro [4,8]. The second item goes to add and the third to
        // condition. Each row needs at least four items.
        for (int i = 0; i < jsonArray.size(); i++) {
            JsonArray row = jsonArray.get(i).getAsJsonArray();
            baseArray.add(row.get(0));
            addArray.add(row.get(1));
            condArray.add(row.get(2));
            proArray.add(row.get(3));
        }

        slot.setBase(baseArray);
        slot.setAdd(addArray);
        slot.setCondition(condArray);
        slot.setPro(proArray);

        MyApp.daoSession.getSlotDao().insertOrReplace(slot);
    }

    /**
     * The input is a positional array [id, condition, type] with no md5.
     */
    public static void InsertSyn(String json) {
        JsonArray jsonArray = MyApp.gson.fromJson(json, JsonArray.class);
        Synthesis synthesis = new Synthesis();
        synthesis.setId(jsonArray.get(0).getAsLong());
        synthesis.setCondition(jsonArray.get(1).getAsJsonArray());
        synthesis.setType(jsonArray.get(2).getAsInt());
        // Unlike the other Insert methods, this uses insert rather than insertOrReplace, so it
        // does not replace an existing row with the same id.
        MyApp.daoSession.getSynthesisDao().insert(synthesis);
    }

    /**
     * Loads the row through getData and returns that row's md5. The result is null when the table
     * name is unknown, such as "syn", or when no row has that id.
     */
    public static Object getMd5(Long id, String table) {
        Object data = getData(id, table);
        if (data == null) {
            return null;
        }
        switch (table) {
            case "monster":
                return ((Monster) data).getMd5();
            case "map":
                return ((MapInfo) data).getMd5();
            case "equipment":
                return ((Equipment) data).getMd5();
            case "goods":
                return ((Goods) data).getMd5();
            case "suit":
                return ((Suit) data).getMd5();
            case "effect":
                return ((Effect) data).getMd5();
            case "skill":
                return ((Skill) data).getMd5();
            case "mission":
                return ((Mission) data).getMd5();
            case "attr_convert":
                return ((AttrsConvert) data).getMd5();
            case "plane_at":
                return ((PlaneAt) data).getMd5();
            case "appa":
                return ((Appa) data).getMd5();
            case "environment":
                return ((Environment) data).getMd5();
            case "vm":
                return ((VendingMachine) data).getMd5();
            case "body":
                return ((BodyData) data).getMd5();
            case "text":
                return ((Text) data).getMd5();
            case "slot":
                return ((Slot) data).getMd5();
            // For "sign" and "color", getData already returns the stored version string, so that
            // value is returned as is instead of an md5.
            case "sign":
            case "color":
                return data;
        }
        return null;
    }

    /**
     * Maps each table name to its DAO and loads by primary key. The result is null when no row
     * matches or the name is not listed.
     */
    public static Object getData(Long id, String table) {
        switch (table) {
            case "monster":
                return MyApp.daoSession.getMonsterDao().load(id);
            case "map":
                return MyApp.daoSession.getMapInfoDao().load(id);
            case "equipment":
                return MyApp.daoSession.getEquipmentDao().load(id);
            case "goods":
                return MyApp.daoSession.getGoodsDao().load(id);
            case "suit":
                return MyApp.daoSession.getSuitDao().load(id);
            case "effect":
                return MyApp.daoSession.getEffectDao().load(id);
            case "skill":
                return MyApp.daoSession.getSkillDao().load(id);
            case "mission":
                return MyApp.daoSession.getMissionDao().load(id);
            case "attr_convert":
                return MyApp.daoSession.getAttrsConvertDao().load(id);
            case "plane_at":
                return MyApp.daoSession.getPlaneAtDao().load(id);
            case "appa":
                return MyApp.daoSession.getAppaDao().load(id);
            case "environment":
                return MyApp.daoSession.getEnvironmentDao().load(id);
            case "vm":
                return MyApp.daoSession.getVendingMachineDao().load(id);
            case "body":
                return MyApp.daoSession.getBodyDataDao().load(id);
            case "text":
                return MyApp.daoSession.getTextDao().load(id);
            case "slot":
                return MyApp.daoSession.getSlotDao().load(id);
            case "sign":
                // Here the id argument is ignored. The value comes from the App row with id 0,
                // through that table's version getter.
                return MyApp.daoSession.getAppDao().load(Long.parseLong("0")).getSign_v();
            case "color":
                return MyApp.daoSession.getAppDao().load(Long.parseLong("0")).getColor_v();
        }
        return null;
    }

    /**
     * Takes the first Text row whose NAME column equals the given name. If there is no match the
     * list is empty, and get(0) throws IndexOutOfBoundsException.
     */
    public static String getText(String name) {
        List<Text> texts = MyApp.daoSession.getTextDao().queryRaw("where NAME=?", name);
        return texts.get(0).getContent();
    }
}
