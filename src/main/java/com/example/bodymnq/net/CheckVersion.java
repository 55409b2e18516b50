/*
 * Keeps the local data tables in line with the server. getVersion fetches the server's per-table
 * version strings. With no App row stored, it asks getRes for every table. Otherwise it collects
 * the tables whose stored version differs, and getResMd5 walks them one request at a time,
 * gathering the ids whose stored hash is missing or different, before getRes downloads just those.
 * Each successful path fetches the versions again and passes them to DataHelper.InsertApp before
 * reporting success, and each network failure reported by Send, and each JSON parse failure in
 * getRes, ends in the caller's onFailed.
 */
package com.example.bodymnq.net;

import android.app.Activity;

import com.example.bodymnq.MyApp;
import com.example.bodymnq.StaticValue;
import com.example.bodymnq.Unit;
import com.example.bodymnq.database.App;
import com.example.bodymnq.database.DataHelper;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckVersion {
    /**
     * Results arrive on the thread that runs Send's callbacks, never as a return value, so
     * checkListener must be ready to be called off the UI thread.
     */
    public static void getVersion(final CheckListener.Check checkListener, final Activity activity) {
        Send.SendMessage(StaticValue.GET_VERSION, new JSONObject().toString(), new SendListener() {
            @Override
            public void onSuccess(final String s) {
                // The version reply is read as an object holding one "<table>_v" string for each
                // name in DataHelper.Tables.
                JsonObject jsonObject = MyApp.gson.fromJson(s,JsonObject.class);
                List<App> apps = MyApp.daoSession.loadAll(App.class);
                // No App row means nothing has been downloaded yet, so every table is requested.
                if(apps.size() == 0) {
                    JsonObject request = new JsonObject();
                    // Each table name maps to an empty array, unlike the update path, where each
                    // array holds the ids to fetch.
                    for(String table:DataHelper.Tables)
                        request.add(table,new JsonArray());
                    getRes(request, new CheckListener.ResListener() {
                        @Override
                        public void onSuccess() {
                            // The versions are fetched again and stored only after the rows are
                            // written, so a failed download never reaches DataHelper.InsertApp.
                            Send.SendMessage(StaticValue.GET_VERSION, new JSONObject().toString(), new SendListener() {
                                @Override
                                public void onSuccess(final String s) {
                                    DataHelper.InsertApp(s);
                                    checkListener.onSuccess();
                                }

                                @Override
                                public void onFailed() {
                                    checkListener.onFailed();
                                }
                            });
                        }

                        @Override
                        public void onFailed() {
                            checkListener.onFailed();
                        }
                    });
                }
                else {
                    final List<String> strings = new ArrayList<>();
                    // Only the first stored App row is compared.
                    final App app = apps.get(0);
                    // The order here must match DataHelper.Tables: entry i is compared with the
                    // server's Tables[i] + "_v" value, so reordering either list would compare the
                    // wrong versions.
                    String localVersions[] = {Unit.nullToEmpty(app.getMonster_v()),Unit.nullToEmpty(app.getMap_v()),
                        Unit.nullToEmpty(app.getEquipment_v()),Unit.nullToEmpty(app.getGoods_v()),
                        Unit.nullToEmpty(app.getSuit_v()),Unit.nullToEmpty(app.getEffect_v()),
                        Unit.nullToEmpty(app.getSkill_v()),Unit.nullToEmpty(app.getMission_v()),
                        Unit.nullToEmpty(app.getAttr_convert_v()),Unit.nullToEmpty(app.getPlane_at_v()),
                        Unit.nullToEmpty(app.getAppa_v()),Unit.nullToEmpty(app.getEnvironment_v()),
                        Unit.nullToEmpty(app.getVm_v()),Unit.nullToEmpty(app.getBody_v()),
                        Unit.nullToEmpty(app.getText_v()), Unit.nullToEmpty(app.getSign_v()),
                        Unit.nullToEmpty(app.getColor_v()), Unit.nullToEmpty(app.getSlot_v()),
                        Unit.nullToEmpty(app.getSyn_v()),
                    };
                    // Say the stored monster version is "3" and the server sends monster_v "4":
                    // "monster" is added to strings and then checked by hash. A table whose
                    // versions are equal is skipped.
                    for(int i=0;i<19;i++) {
                        jsonObject.get(DataHelper.Tables[i] + "_v").getAsString();
                        if (!localVersions[i].equals(jsonObject.get(DataHelper.Tables[i] + "_v").getAsString()))
                            strings.add(DataHelper.Tables[i]);
                    }
                    // getResMd5 reads strings.get(0) at once, so it is only started with at least
                    // one stale table. With none, the check succeeds without writing anything.
                    if(strings.size() > 0) {
                        // The fresh JsonObject collects, for each stale table, the array of ids to
                        // download.
                        getResMd5(strings, new JsonObject(), new CheckListener.Md5Listener() {
                            @Override
                            public void onOver() {
                                // As on the first-run path, the versions are stored only after the
                                // downloaded rows are written.
                                Send.SendMessage(StaticValue.GET_VERSION, new JSONObject().toString(), new SendListener() {
                                    @Override
                                    public void onSuccess(final String s) {
                                        DataHelper.InsertApp(s);
                                        checkListener.onSuccess();
                                    }

                                    @Override
                                    public void onFailed() {
                                        checkListener.onFailed();
                                    }
                                });
                            }

                            @Override
                            public void onFailed() {
                                checkListener.onFailed();
                            }
                        });
                    }
                    else
                        checkListener.onSuccess();
                }
            }

            @Override
            public void onFailed() {
                checkListener.onFailed();
            }
        });
    }

    /**
     * Sends the request object and applies the reply, whose keys are table names and whose values
     * are arrays of rows. Rows under "color" and "syn" replace their whole table because it is
     * cleared first. Rows under any other listed key go one by one to the matching DataHelper
     * insert, and a key with no case is read but ignored.
     */
    private static void getRes(JsonObject jsonObject,final CheckListener.ResListener listener) {
        Send.SendMessage(StaticValue.GET_RES, jsonObject.toString(), new SendListener() {
            @Override
            public void onSuccess(final String s) {
                try {
                    // A reply that isn't a JSON object, or a key whose value isn't an array,
                    // raises JSONException and reports failure. Keys processed before that point
                    // keep their new rows.
                    JSONObject reply = new JSONObject(s);
                    Iterator<String> it = reply.keys();
                    while (it.hasNext()) {
                        String key = it.next();
                        JSONArray jsonArray = reply.getJSONArray(key);
                        switch (key) {
                            case "color":
                                MyApp.daoSession.getAttrsColorDao().deleteAll();
                                break;
                            case "syn":
                                MyApp.daoSession.getSynthesisDao().deleteAll();
                                break;
                        }
                        for (int i = 0; i < jsonArray.length(); i++) {
                            String json = jsonArray.getString(i);
                            switch (key) {
                                case "monster":DataHelper.InsertMonster(json);break;
                                case "map":DataHelper.InsertMapInfo(json);break;
                                case "equipment":DataHelper.InsertEquipment(json);break;
                                case "goods":DataHelper.InsertGoods(json);break;
                                case "suit":DataHelper.InsertSuit(json);break;
                                case "effect":DataHelper.InsertEffect(json);break;
                                case "skill":DataHelper.InsertSkill(json);break;
                                case "mission":DataHelper.InsertMission(json);break;
                                case "attr_convert":DataHelper.InsertAttrsConvert(json);break;
                                case "plane_at":DataHelper.InsertPlaneAt(json);break;
                                case "appa":DataHelper.InsertAppa(json);break;
                                case "environment":DataHelper.InsertEnvironment(json);break;
                                case "vm":DataHelper.InsertVendingMachine(json);break;
                                case "body":DataHelper.InsertBody(json);break;
                                case "text":DataHelper.InsertText(json);break;
                                case "sign":DataHelper.InsertSign(json);break;
                                case "color":DataHelper.InsertAttrsColor(json);break;
                                case "slot":DataHelper.InsertSlot(json);break;
                                case "syn":DataHelper.InsertSyn(json);break;
                            }
                        }
                    }
                    // Success is reported only after every key has been processed.
                    listener.onSuccess();
                }
                catch (JSONException e){
                    e.printStackTrace();
                    listener.onFailed();
                }
            }

            @Override
            public void onFailed() {
                listener.onFailed();
            }
        });
    }

    /**
     * Visits the stale table names one per request, removing each from the front of strings, so
     * the caller's list is consumed. For each table it adds to md5 an array of the ids to
     * download, and once the list is empty it hands md5 to getRes. Requests run strictly one after
     * another because each next call is made from the previous reply's callback. A failure stops
     * the chain and leaves strings partly consumed.
     */
    private static void getResMd5(final List<String>strings, final JsonObject md5,final CheckListener.Md5Listener listener) {
        // The request data is the bare table name.
        Send.SendMessage(StaticValue.GET_RES_MD5, strings.get(0), new SendListener() {
            @Override
            public void onSuccess(final String s) {
                JsonArray jsonArray = new JsonArray();
                String str = strings.get(0);
                // Without reading the reply, "sign" gets the single entry "0", and "color" and
                // "syn" get the single entry "". Those two tables are then wiped and refilled by
                // getRes.
                if(str.equals("sign"))
                    jsonArray.add("0");
                else
                if(str.equals("color") || str.equals("syn"))
                    jsonArray.add("");
                else{
                    // For other tables the reply is an array of [id, hash] pairs. With reply
                    // [[3,"a1"],[4,"b2"]], a local hash "a1" for id 3 and none for id 4, the
                    // result is [4].
                    JsonArray json = MyApp.gson.fromJson(s,JsonArray.class);
                    for(int i=0;i<json.size();i++) {
                        Long id = json.get(i).getAsJsonArray().get(0).getAsLong();
                        String localmd5 = (String) DataHelper.getMd5(id,strings.get(0));
                        if(localmd5 == null)
                            jsonArray.add(id);
                        else {
                            if(!localmd5.equals(json.get(i).getAsJsonArray().get(1).getAsString()))
                                jsonArray.add(id);
                        }
                    }
                }
                // A table with nothing to fetch is left out of md5. If every table is current,
                // getRes receives {} and succeeds without inserting anything.
                if(jsonArray.size() > 0)
                    md5.add(strings.get(0),jsonArray);
                strings.remove(0);
                if(strings.size() == 0) {
                    getRes(md5, new CheckListener.ResListener() {
                        @Override
                        public void onSuccess() {
                            listener.onOver();
                        }

                        @Override
                        public void onFailed() {
                            listener.onFailed();
                        }
                    });
                }
                else {
                    getResMd5(strings,md5,listener);
                }
            }

            @Override
            public void onFailed() {
                listener.onFailed();
            }
        });
    }
}
