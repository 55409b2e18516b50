/*
 * Spawns monsters for the player's current map on an endless background loop, turns each kill into
 * drops, gold, experience and mission progress, and settles the kills the player would have made
 * while away. Create picks a map entry by weighted chance and builds an AttackData from it: a
 * rolled level, skills, attributes and a strength multiplier from GetStrengthAdd. It puts the
 * monster on a free grid cell, adds it to MyApp.targets and hands it to a listener. Drop and
 * LeaveDrop both price kills through GetGold and GetExp. LeaveBalance simulates kills in bulk,
 * totals them in a JsonObject and shows the result in a dialog.
 */
package com.example.bodymnq.attack;

import android.content.Context;
import android.graphics.Point;
import android.widget.RelativeLayout;

import com.example.bodymnq.BigDecimalUnit;
import com.example.bodymnq.MyApp;
import com.example.bodymnq.Unit;
import com.example.bodymnq.alter.AlterBuild;
import com.example.bodymnq.attrs.AttrsUnit;
import com.example.bodymnq.database.Monster;
import com.example.bodymnq.database.PlaneAt;
import com.example.bodymnq.player.GoodsUnit;
import com.example.bodymnq.player.MissionUnit;
import com.example.bodymnq.player.PackItem;
import com.example.bodymnq.player.PlayerUnit;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MonsterUnit {
    //创建怪物
    public static void Create(Context context, RelativeLayout r) {
        // The spawn loop never returns, so it runs on a daemon thread. The listener is called on
        // that thread, and all view work is posted through MyApp.handler.
        Thread t = new Thread(() -> Create(context, r, new AttackListener.CreateMonsterListener() {
            @Override
            public void onFinish(AttackData data) {
                // The view is added first, then laid out, and only then starts looking for a
                // target.
                MyApp.handler.post(()->{
                    r.addView(data.lab);
                    data.lab.setLayout();
                    data.lab.findTask();
                });
            }
        }));
        t.setDaemon(true);
        t.start();
    }

    /**
     * Loops forever. While MyApp.targets holds eight entries it waits in one-second steps.
     * Otherwise it spawns one monster, calls the listener, sleeps a second and checks the count
     * again.
     */
    public static void Create(Context context, RelativeLayout r, AttackListener.CreateMonsterListener listener) {
        Random r2 = new Random();
        while (true) {
            if (MyApp.targets.size() == 8) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                continue;
            }
            // The map is looked up again on each spawn, so a change of the last map applies to the
            // next monster.
            JsonArray a = MyApp.daoSession.getMapInfoDao().load(MyApp.playerData.getLastMap()).getMonster();
            while (true) {
                // Each map entry is [monsterId, chance percent]. An entry is picked uniformly and
                // kept only if a 1–100 roll is at or under its chance: a chance of 30 passes on
                // rolls 1..30. A failed roll picks again.
                JsonArray arr = a.get(r2.nextInt(a.size())).getAsJsonArray();
                if (r2.nextInt(100) + 1 <= arr.get(1).getAsInt()) {
                    Monster monster = MyApp.daoSession.getMonsterDao().load(arr.get(0).getAsLong());
                    // A boss is rerolled while MyApp.bossHas is set, and spawning a boss sets the
                    // flag.
                    if (monster.getIsBoss() && MyApp.bossHas) {
                        continue;
                    }
                    if (monster.getIsBoss()) {
                        MyApp.bossHas = true;
                    }
                    AttackData data = new AttackData();
                    data.name = monster.getName();
                    data.id = monster.getId();
                    // The key is the spawn time in milliseconds.
                    data.key = System.currentTimeMillis();
                    // The level is uniform over the inclusive range lv[0]..lv[1]. For [5,8],
                    // nextInt(4) + 5 gives 5 to 8.
                    data.level = "" + (r2.nextInt(monster.getLv().get(1).getAsInt() - monster.getLv().get(0).getAsInt() + 1) + monster.getLv().get(0).getAsInt());
                    data.pla = monster.getPlaneAt();
                    data.role = AttackUnit.Role.MONSTER;
                    data.model = AttackUnit.AttackModel.FIND;
                    // The tech limit depends on plane and level. The next line sets tech to a
                    // random 50% to 100% of that limit.
                    data.tech_limit = AttackUnit.GetTechLimit(data.pla, Integer.parseInt(data.level));
                    //生成技艺百分比
                    data.tech.setData(BigDecimalUnit.mul10("" + (0.5 + r2.nextDouble() * (1 - 0.5)), data.tech_limit));
                    //添加技能
                    for (int j = 0; j < monster.getSkill().size(); j++) {
                        // Each skill entry is [id, lv]. The level and the id are added together
                        // for each entry, so the two lists stay aligned.
                        data.skill.addLv(monster.getSkill().get(j).getAsJsonArray().get(1).getAsInt());
                        data.skill.addId(monster.getSkill().get(j).getAsJsonArray().get(0).getAsLong());
                    }
                    //添加基础属性
                    for (int j = 0; j < monster.getAttrs().size(); j++) {
                        JsonArray ar = monster.getAttrs().get(j).getAsJsonArray();
                        // Each attribute entry is [attribute index, value string], added to every
                        // value type.
                        AttrsUnit.SetAttackAttrsValue(ar.get(0).getAsInt(), data, AttrsUnit.AttackAttrsValueType.All, ar.get(1).getAsString(), Unit.ComFlag.Add);
                    }
                    //添加境界等级属性
                    AttrsUnit.SetPlaneAtUpAttrs(data.pla, false, false, data);
                    // pla is [PlaneAt id, stage index]. The level attributes come from that
                    // PlaneAt row's data element at the stage index.
                    AttrsUnit.SetPlaneAtLvAttrs(MyApp.daoSession.getPlaneAtDao().load(data.pla.get(0).getAsLong()).getData().get(data.pla.get(1).getAsInt()).getLvAttrs(), data,false, Unit.ComFlag.Add);
                    //强函属性
                    data.strength = r2.nextInt(monster.getMax() + 1);
                    data.isBoss = monster.getIsBoss();
                    String s1 = GetStrengthAdd(monster.getIsBoss(), data.strength);
                    // Runs after the base and plane attributes are added, so the multiplier scales
                    // those too.
                    for (String key : AttrsUnit.CanMulAttrs) {
                        AttrsUnit.SetAttackAttrsValue(AttrsUnit.GetAttrsIndexInt(key), data, AttrsUnit.AttackAttrsValueType.All, s1, Unit.ComFlag.Mul);
                    }
                    // The multiplier is kept as a string. Drop parses it back to a double for gold
                    // and experience.
                    data.add = s1;
                    //添加位置
                    List<Point> p = new ArrayList<>();
                    // Gathers every empty cell of the X by Y grid. With no free cell the list is
                    // empty, and nextInt(0) throws IllegalArgumentException.
                    for (int x = 0; x < AttackUnit.X; x++) {
                        for (int y = 0; y < AttackUnit.Y; y++) {
                            if (AttackUnit.GetAttackData(x, y) == null) {
                                p.add(new Point(x, y));
                            }
                        }
                    }
                    data.p = p.get(r2.nextInt(p.size()));
                    data.lab = new AttackLab(context, r, data);
                    // The monster is added to targets before the listener runs, so the next cap
                    // check counts it.
                    MyApp.targets.add(data);
                    listener.onFinish(data);
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Leaves the picking loop and goes back to the outer loop, which checks the
                    // cap again.
                    break;
                }
            }
        }
    }

    /**
     * 添加强函
     */
    private static String GetStrengthAdd(boolean isBoss, int strength) {
        // Each row of the strength table is [min, max], chosen by strength. The result is min +
        // (max − min) × random: row ["1","2"] with 0.25 gives 1.25. A boss is multiplied again by
        // a factor drawn the same way from the last row. Strength must be below the table size.
        JsonArray array = MyApp.daoSession.getAttrsConvertDao().load(AttrsUnit.GetAttrsIndexLong("怪物强度")).getData();
        String max = array.get(strength).getAsJsonArray().get(1).getAsString();
        String min = array.get(strength).getAsJsonArray().get(0).getAsString();
        String add = BigDecimalUnit.add10(BigDecimalUnit.mul10(BigDecimalUnit.sub10(max, min), "" + new Random().nextDouble()), min);
        if (isBoss) {
            String max1 = array.get(array.size() - 1).getAsJsonArray().get(1).getAsString();
            String min1 = array.get(array.size() - 1).getAsJsonArray().get(0).getAsString();
            add = BigDecimalUnit.mul10(add, BigDecimalUnit.add10(BigDecimalUnit.mul10(BigDecimalUnit.sub10(max1, min1), "" + new Random().nextDouble()), min1));
        }
        return add;
    }

    /**
     * 怪物掉落与击杀奖励
     */
    public static void Drop(AttackData data) {
        // A copy, so the mission entries are not appended to the cached monster's own drop list.
        JsonArray drop = MyApp.daoSession.getMonsterDao().load(data.id).getDrop().deepCopy();
        // Mission entries are appended after the copy, so they go through the same chance roll as
        // item drops.
        drop.addAll(MyApp.daoSession.getMonsterDao().load(data.id).getMission());
        Random r2 = new Random();
        for (int i = 0; i < drop.size(); i++) {
            JsonArray ar = drop.get(i).getAsJsonArray();
            // Entry index 3 is a chance percent raised by luck: a chance of 20 with luck 5 drops
            // on rolls 1..25.
            if (r2.nextInt(100) + 1 <= ar.get(3).getAsInt() + AttrsUnit.GetLuck()) {
                GoodsUnit.AutoRecover(GoodsUnit.GoodsGet(ar, data));
            }
        }
        // Gold and experience grow with the rolled level, the plane position and the strength
        // multiplier.
        String gold = GetGold(Integer.parseInt(data.level), data.pla, Double.parseDouble(data.add));
        String exp = GetExp(Integer.parseInt(data.level), data.pla, Double.parseDouble(data.add));
        AttrsUnit.SetPlayerDataValue("金币", gold, Unit.ComFlag.Add);
        AttrsUnit.SetPlayerDataValue("经验", exp, Unit.ComFlag.Add);
        // The kill statistic is given the monster's strength.
        PlayerUnit.SetPlayerStatistics("MonsterKill", data.strength);
        if (data.isBoss) {
            PlayerUnit.SetPlayerStatistics("BossKill");
        }
        //随机接取地图任务
        JsonArray mission = MyApp.daoSession.getMapInfoDao().load(MyApp.playerData.getLastMap()).getMission();
        // One map mission is picked uniformly and taken only if a 1–100 roll is at or under its
        // index-1 chance.
        JsonArray m = mission.get(r2.nextInt(mission.size())).getAsJsonArray();
        if (r2.nextInt(100) + 1 <= m.get(1).getAsInt()) {
            MissionUnit.Add(m.get(0).getAsLong());
        }
        // The progress payload carries the monster id and its strength as "sh".
        JsonObject object = new JsonObject();
        object.addProperty("id", data.id);
        object.addProperty("sh", data.strength);
        MissionUnit.AddProgress("1", "怪物", object);
    }

    /**
     * 计算金币获得
     */
    public static String GetGold(int l, JsonArray jsonArray, double create) {
        // m is multiplied by rate at growing level thresholds. At level 10, m becomes 1.1, the
        // next threshold becomes 20 and rate becomes 1.12. At level 20, m becomes 1.232 and the
        // threshold 40, then 70 after that.
        int _l = 1;
        int _s = 10;
        String m = "1";
        double act = 0.02;
        double rate = 1.1;
        for (int i = 1; i <= l; i++) {
            if (i % _s == 0) {
                _s += _l * 10;
                m = BigDecimalUnit.mul10(m, "" + rate);
                rate += act;
                act += 0.01;
                _l++;
            }
        }

        // For each plane from 0 to id, f grows by half of itself, and f1 gains f once per stage
        // plus one. Earlier planes use their stage count and the current plane uses b. For id 0
        // and b 2: f = 0.15, three additions, f1 = 1.55.
        Long id = jsonArray.get(0).getAsLong();
        int b = jsonArray.get(1).getAsInt();
        double f = 0.1;//境界
        double f1 = 1.1;//等级
        for (int i = 0; i <= id; i++) {
            f += f * 0.5;
            int x = b;
            if (i != id) {
                PlaneAt p = MyApp.daoSession.getPlaneAtDao().load((long) i);
                x = p.getData().size();
            }
            for (int j = 0; j <= x; j++) {
                f1 += f;
            }
        }
        // The result is f1 × (create / 5) × m × 1.1^l. With f1 1.55, create 5 and l 0, it gives
        // 1.55.
        return BigDecimalUnit.mul10("" + f1 * (create / 5), BigDecimalUnit.mul10(m, BigDecimalUnit.pow(1.1 + "", "" + l, 10)));
    }

    /**
     * 计算经验获得
     */
    public static String GetExp(int l, JsonArray jsonArray, double create) {
        Long id = jsonArray.get(0).getAsLong();
        int b = jsonArray.get(1).getAsInt();

        // s starts at 10 and gains size for each level from 0 to l: l = 2 gives 40. At each
        // nonzero multiple of size, s first doubles and size grows by i × 10, so level 10 doubles
        // s and moves size to 110.
        String s = "10";
        double size = 10;
        for (int i = 0; i <= l; i++) {
            if (i != 0 && i % size == 0) {
                s = BigDecimalUnit.mul10("2", s);
                size += i * 10;
            }
            s = BigDecimalUnit.add10(s, size + "");
        }

        // Plane 0 runs one step. Each later plane adds t to f2 and doubles t and f1, then runs one
        // step per stage: earlier planes use stage count − 1 and the current plane uses b. id 0
        // gives f = 1, and id 1 with b 0 gives f = 2.3.
        double f = 1;
        double f1 = 0.3;
        double f2 = 0;
        double t = 1;
        for (int i = 0; i <= id; i++) {
            int x = 0;
            if (i != 0) {
                x = b;
                if (i != id) {
                    PlaneAt p = MyApp.daoSession.getPlaneAtDao().load(Long.parseLong("" + i));
                    x = p.getData().size() - 1;
                }
                f2 += t;
                t *= 2;
                f1 *= 2;
            }
            for (int j = 0; j <= x; j++) {
                f += f2;
                f2 += f1;
            }
        }
        // Experience is GetLvExp(l) divided by s, then scaled by f and by create / 3. It is a
        // share of the level's requirement.
        return BigDecimalUnit.mul10(BigDecimalUnit.mul10(BigDecimalUnit.div10(AttrsUnit.GetLvExp(l), s), "" + f), "" + (create / 3));
    }

    /**
     * 结算离线时间
     */
    public static void LeaveBalance(Context context) {
        // An empty leave time means nothing was recorded, so there is nothing to settle.
        if (MyApp.playerData.getLeaveTime().equals("")) {
            return;
        }
        // Elapsed offline time in milliseconds.
        long leaveTime = System.currentTimeMillis() - Long.parseLong(MyApp.playerData.getLeaveTime());
        //结算离线怪物
        long killTime = Math.max(10000L, MyApp.playerData.getPlayerStatistics().getKillSpeed()); //单位毫秒
        // Kills are elapsed time divided by a kill time of at least 10 seconds. 95,000 ms with a
        // kill speed of 8,000 gives 9 kills.
        long killNum = leaveTime / killTime;
        if (killNum < 1) {
            return;
        }
        // Totals: the goods count, gold and experience as decimal strings, and one equipment count
        // per equipment strength index.
        JsonObject object = new JsonObject();
        object.addProperty("goods", 0);
        object.addProperty("gold", "0");
        object.addProperty("exp", "0");
        JsonArray eq = new JsonArray();
        for (int i = 0; i < AttrsUnit.EquipmentStrengthStr.length; i++) {
            eq.add("0");
        }
        object.add("eq", eq);
        //查找地图里对应怪物
        JsonArray monsterArray = MyApp.daoSession.getMapInfoDao().load(MyApp.playerData.getLastMap()).getMonster();
        // Holds one Monster per map entry. The chance column is ignored, and each offline kill
        // picks uniformly.
        List<Monster> list = new ArrayList<>();
        for (int i = 0; i < monsterArray.size(); i++) {
            list.add(MyApp.daoSession.getMonsterDao().load(monsterArray.get(i).getAsJsonArray().get(0).getAsLong()));
        }
        // One AttackData is reused for every kill. LeaveDrop overwrites level, pla, strength,
        // isBoss and add each time.
        AttackData data = new AttackData();
        // a dead monster's data: its tick ends at once instead of running a second player tick
        data.role = AttackUnit.Role.MONSTER;
        data.model = AttackUnit.AttackModel.DEATH;
        Random r2 = new Random();
        // The kill index is passed on so LeaveDrop can give drops and gold only on some kills.
        for (int i = 0; i < killNum; i++) {
            int n = r2.nextInt(list.size());
            data.id = list.get(n).getId();
            LeaveDrop(object, list.get(n), data, r2, i);
        }
        // Gold and experience are applied once, after all simulated kills.
        AttrsUnit.SetPlayerDataValue("金币", object.get("gold").getAsString(), Unit.ComFlag.Add);
        AttrsUnit.SetPlayerDataValue("经验", object.get("exp").getAsString(), Unit.ComFlag.Add);
        StringBuilder string = new StringBuilder();
        Unit.SetInfoNoBr(string, "共获得:", "#ffffff");
        Unit.SetInfoNoBr(string, "金币x" + AttrsUnit.GetNumberShow(object.get("gold").getAsString()), "金币");
        Unit.SetInfoNoBr(string, ",", "#ffffff");
        Unit.SetInfoNoBr(string, "经验x" + AttrsUnit.GetNumberShow(object.get("exp").getAsString()), "经验");
        Unit.SetInfoNoBr(string, ",", "#ffffff");
        Unit.SetInfo(string, "道具x" + AttrsUnit.GetNumberShow(object.get("goods").getAsString()), "#ffffff");
        Unit.SetInfoNoBr(string, "装备:", "#ffffff");
        JsonArray array = object.getAsJsonArray("eq");
        for (int i = 0; i < array.size(); i++) {
            // Each equipment count gets its strength label, and every entry except the last gets a
            // trailing comma.
            Unit.SetInfoNoBr(string, AttrsUnit.EquipmentStrengthStr[i] + "x" + AttrsUnit.GetNumberShow(array.get(i).getAsString()) + (i == array.size() - 1 ? "" : ","), AttrsUnit.EquipmentStrengthColor[i].substring(3));
        }
        // The dialog is built through MyApp.handler, as Create does for view work.
        MyApp.handler.post(()->{
            AlterBuild.init(context)
                    .setTitleText("离线时间:" + Unit.TimeToStr("" + leaveTime, 0))
                    .setOkText("确定")
                    .setOkListener(view -> {

                    })
                    .setContentText(string.toString())
                    .build();
        });
    }

    /**
     * Rolls level, plane, strength and multiplier the same way Create does, writing them onto the
     * shared AttackData.
     */
    private static void LeaveDrop(JsonObject object, Monster monster, AttackData attackData, Random r2, int i) {
        attackData.level = "" + (r2.nextInt(monster.getLv().get(1).getAsInt() - monster.getLv().get(0).getAsInt() + 1) + monster.getLv().get(0).getAsInt());
        attackData.pla = monster.getPlaneAt();
        attackData.strength = r2.nextInt(monster.getMax() + 1);
        attackData.isBoss = monster.getIsBoss();
        attackData.add = MonsterUnit.GetStrengthAdd(monster.getIsBoss(), attackData.strength);

        // Drops happen only on kills 0, 6, 12 and so on. Only the monster's own drop list is
        // rolled, with its chance cut to a tenth and no luck. The chance is at least 1%: 25
        // becomes 2% and 5 becomes 1%.
        if (i % 6 == 0) {
            JsonArray drop = MyApp.daoSession.getMonsterDao().load(attackData.id).getDrop();
            for (int j = 0; j < drop.size(); j++) {
                JsonArray ar = drop.get(j).getAsJsonArray();
                if (r2.nextInt(100) + 1 <= Math.max(ar.get(3).getAsInt() / 10, 1)) {
                    PackItem item = GoodsUnit.GoodsGet(ar, attackData);
                    // Equipment adds one to the count at its strength index, and other goods add
                    // their quantity.
                    if (AttrsUnit.GoodsType[item.getType()].equals("装备")) {
                        object.get("eq").getAsJsonArray().set(item.getEquipmentData().getStrength(),
                                MyApp.gson.toJsonTree(object.get("eq").getAsJsonArray().get(item.getEquipmentData().getStrength()).getAsInt() + 1));
                    } else {
                        object.addProperty("goods", BigDecimalUnit.add(object.get("goods").getAsString(), item.getNum()));
                    }
                    GoodsUnit.AutoRecover(item);
                }
            }

        }

        // Gold is given on kills 0, 3, 6 and so on: nine kills pay gold three times.
        if (i % 3 == 0) {
            String gold = MonsterUnit.GetGold(Integer.parseInt(attackData.level), attackData.pla, Double.parseDouble(attackData.add));
            object.add("gold", MyApp.gson.toJsonTree(BigDecimalUnit.add10(gold, object.get("gold").getAsString())));
        }

        // Experience is given on every kill.
        String exp = MonsterUnit.GetExp(Integer.parseInt(attackData.level), attackData.pla, Double.parseDouble(attackData.add));
        object.add("exp", MyApp.gson.toJsonTree(BigDecimalUnit.add10(exp, object.get("exp").getAsString())));
    }
}
