/*
 * Holds the body's running totals as decimal strings and rebuilds them in init() from several
 * sources: the stored level row, each built Appa, Environment and VendingMachine entry, and then
 * attribute-to-attribute conversions. Level-up checks the next row's condition, consumes it,
 * raises the level and reruns init(). Personnel assignment is limited by the capacity that init()
 * computes. All state is shared through MyApp.body, MyApp.playerData and MyApp.daoSession, and a
 * dialog method wraps the level-up for the UI.
 */
package com.example.bodymnq.body;

import android.content.Context;

import com.example.bodymnq.BigDecimalUnit;
import com.example.bodymnq.MyApp;
import com.example.bodymnq.Unit;
import com.example.bodymnq.alter.AlterBuild;
import com.example.bodymnq.attrs.AttrsUnit;
import com.example.bodymnq.data.AppaData;
import com.example.bodymnq.data.EnvironmentData;
import com.example.bodymnq.data.VendingMachineData;
import com.example.bodymnq.database.Appa;
import com.example.bodymnq.database.Environment;
import com.example.bodymnq.database.VendingMachine;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class Body {
    /**
     * These initial values are the base that every rebuild starts from, because init() installs a
     * new Body before adding any contributions.
     */
    private String area="20";//空间
    private String sung="10";//松
    private String flow="0";//灵气
    private String power="0.001";//力量
    private String spirit="0.0005";//精神力
    private String tech="0.0001";//科技
    private String gold="0";//松币
    /**
     * Personnel capacity, zeroed and recomputed by init(); the assigned count in playerData is
     * checked and clamped against it.
     */
    private String personnel="0";//人员

    public void addArea(String a)
    {
        // Each add method sums into the stored string through BigDecimalUnit.add10, so totals
        // never pass through float or double.
        area=BigDecimalUnit.add10(area,a);
    }
    public void addSung(String a)
    {
        sung=BigDecimalUnit.add10(sung,a);
    }
    public void addFlow(String a)
    {
        flow=BigDecimalUnit.add10(flow,a);
    }
    public void addPower(String a)
    {
        power=BigDecimalUnit.add10(power,a);
    }
    public void addSpirit(String a)
    {
        spirit=BigDecimalUnit.add10(spirit,a);
    }
    public void addTech(String a)
    {
        tech=BigDecimalUnit.add10(tech,a);
    }
    public void addGold(String a)
    {
        gold=BigDecimalUnit.add10(a,gold);
    }
    public void addPersonnel(String a)
    {
        personnel=BigDecimalUnit.add10(personnel,a);
    }



    public String getGold()
    {
        return gold;
    }
    public String getArea()
    {
        return area;
    }
    public String getFlow()
    {
        return flow;
    }
    public String getPersonnel()
    {
        return personnel;
    }
    public String getPower()
    {
        return power;
    }
    public String getSpirit()
    {
        return spirit;
    }
    public String getSung(){return sung;}
    public String getTech()
    {
        return tech;
    }


    /**
     * Replaces MyApp.body with a fresh instance and fills that instance, not this one. At player
     * level 0 it returns false and leaves MyApp.body holding only the defaults.
     */
    public boolean init()
    {

        MyApp.body=new Body();

//      个体计算
        if(MyApp.playerData.getPlayerBody().getLevel()==0)return false;

//      计算本体
        MyApp.body.personnel="0";
        // The BodyData row is loaded by the current level as its key. Each attribute entry is a
        // [attribute index, value] pair passed to BodyUnit.SetAttrs.
        JsonArray arr = MyApp.daoSession.getBodyDataDao().load(Long.parseLong(MyApp.playerData.getPlayerBody().getLevel()+"")).getAttrs();
        PlayerAppa dataAppa = MyApp.playerData.getAppa();
        PlayerEnvironment dataEnv = MyApp.playerData.getEnvironment();
        PlayerVendingMachine dataVendingMachine = MyApp.playerData.getVm();

//      本体
        for (int i = 0; i < arr.size(); i++) {
            JsonArray a = arr.get(i).getAsJsonArray();
            BodyUnit.SetAttrs(a.get(0).getAsInt(), a.get(1).getAsString());
        }

//      Appa
        for (int i = 0; i < dataAppa.getLevel().size(); i++) {
            // A level of -1 marks an entry that is not built yet (BodyBase.addData seeds -1), so
            // it contributes nothing. Otherwise the level indexes the data list, with level 0 as
            // the first tier.
            if (dataAppa.getLevel().get(i).getAsInt() == -1) continue;
            Appa appa = MyApp.daoSession.getAppaDao().load(dataAppa.getId().get(i).getAsLong());
            AppaData appaData = appa.getData().get(dataAppa.getLevel().get(i).getAsInt());
            for (int p = 0; p < appaData.getAttrs().size(); p++) {
                JsonArray a = appaData.getAttrs().get(p).getAsJsonArray();
                // Only Appa values are run through mul10 with the owned count from getNum() before
                // being applied; Environment and VendingMachine values below are applied as
                // stored.
                BodyUnit.SetAttrs(a.get(0).getAsInt(), BigDecimalUnit.mul10(a.get(1).getAsString(),dataAppa.getNum().get(i).getAsString()));
            }
        }
//      環境
        for (int i = 0; i < dataEnv.getId().size(); i++) {
            if (dataEnv.getLevel().get(i).getAsInt() == -1) continue;
            Environment env = MyApp.daoSession.getEnvironmentDao().load(dataEnv.getId().get(i).getAsLong());
            EnvironmentData envData = env.getData().get(dataEnv.getLevel().get(i).getAsInt());
            for (int p = 0; p < envData.getAttrs().size(); p++) {
                JsonArray a = envData.getAttrs().get(p).getAsJsonArray();
                BodyUnit.SetAttrs(a.get(0).getAsInt(), a.get(1).getAsString());
            }
        }
//      vm
        for (int i = 0; i < dataVendingMachine.getId().size(); i++) {
            if (dataVendingMachine.getLevel().get(i).getAsInt() == -1) continue;
            VendingMachine vendingMachine = MyApp.daoSession.getVendingMachineDao().load(dataVendingMachine.getId().get(i).getAsLong());
            VendingMachineData vendingMachineData = vendingMachine.getData().get(dataVendingMachine.getLevel().get(i).getAsInt());
            for (int p = 0; p < vendingMachineData.getAttrs().size(); p++) {
                JsonArray a = vendingMachineData.getAttrs().get(p).getAsJsonArray();
                BodyUnit.SetAttrs(a.get(0).getAsInt(), a.get(1).getAsString());
            }
        }

//      属性关联
        for (String name : AttrsUnit.BodyConvertAttr) {
            // Conversions run after all source passes so they see the complete totals. Each listed
            // attribute loads its AttrsConvert row by attribute index, and each [target, rate]
            // pair applies mul10(current value, rate). For the "员工" attribute the assigned
            // personnel count is used instead of the total.
            JsonArray arrC = MyApp.daoSession.getAttrsConvertDao().load(Long.parseLong(AttrsUnit.GetAttrsIndexInt(name) + "")).getData();
            // 员工按已安排的人数换算（与personnelAdd一致）
            String num = name.equals("员工") ? MyApp.playerData.getPlayerBody().getPersonnel() : BodyUnit.GetAttrs(name);
            for (int i = 0; i < arrC.size(); i++) {
                JsonArray a = arrC.get(i).getAsJsonArray();
                BodyUnit.SetAttrs(a.get(0).getAsInt(), BigDecimalUnit.mul10(num, a.get(1).getAsString()));
            }
        }
        // If the assigned personnel now exceeds the rebuilt capacity, it is cut down to that
        // capacity. For example, 5 assigned with a capacity of 3 becomes 3.
        if(BigDecimalUnit.compare(MyApp.playerData.getPlayerBody().getPersonnel(), MyApp.body.personnel)>0)
        {
            MyApp.playerData.getPlayerBody().setPersonnel(MyApp.body.personnel);
        }
        return true;
    }

    /**
     * The condition is consumed before levelUp() because getCondition() reads row level+1; after
     * the level rises it would point one row further. init() then rebuilds the totals for the new
     * level.
     */
    public boolean bodyLevelUp()
    {
        if(!isBodyCanLevelUp())return false;
        AttrsUnit.ConditionUse(getCondition(), Unit.ComFlag.Sub);
        MyApp.playerData.getPlayerBody().levelUp();
        init();
        return true;
    }
    public boolean isBodyCanLevelUp()
    {
        if (isMax()) return false;
        return AttrsUnit.CompareCondition(getCondition());
    }
    /**
     * Rows run from 0 to size-1. With 10 rows, level 9 gives 9+1 >= 10, so the body is at maximum.
     */
    public boolean isMax()
    {
        return MyApp.playerData.getPlayerBody().getLevel() + 1 >= MyApp.daoSession.getBodyDataDao().loadAll().size();
    }
    public JsonArray getCondition()
    {
        // This is the cost of the next level, taken from the row keyed level+1.
        return MyApp.daoSession.getBodyDataDao().load(Long.parseLong((MyApp.playerData.getPlayerBody().getLevel() + 1) + "")).getCondition();
    }
    /**
     * Compares assigned+1 with this instance's capacity, so it must be called on the current
     * MyApp.body. With capacity 3 and 3 assigned, 4 > 3 and the add is refused.
     */
    public boolean personnelAdd()
    {
        if (BigDecimalUnit.compare(BigDecimalUnit.add("1",MyApp.playerData.getPlayerBody().getPersonnel()),personnel)>0)
        {
            return false;
        }
        MyApp.playerData.getPlayerBody().addPersonnel("1");
        return true;
    }
    public boolean personnelSub()
    {
        // Refuses when one fewer would drop below zero. With 0 assigned, -1 < 0 gives false.
        if(BigDecimalUnit.compare(BigDecimalUnit.sub(MyApp.playerData.getPlayerBody().getPersonnel(),"1"),"0")<0)
        {
            return false;
        }
        MyApp.playerData.getPlayerBody().addPersonnel("-1");
        return true;
    }
    /**
     * Only works while the sport status is Wait. Otherwise it shows a red toast and opens no
     * dialog.
     */
    public void conditionShow(Context context,BodyListener.LevelListener levelListener)
    {
        if (MyApp.playerData.getPlayerBody().getSportStatus() != BodyUnit.SportStatus.Wait)
        {
            Unit.Toast(context,Unit.SetInfo("只有在未运动状态下才能升级", "#ff0000"));
            return;
        }

        // The dialog's OK label and action use this snapshot. bodyLevelUp() still rechecks the
        // condition when the button is pressed.
        boolean isLevelUp=isBodyCanLevelUp();
        StringBuilder sb=new StringBuilder();

        // Each condition object has name, now, co and has. A line shows now/co, in white when met
        // and red when not.
        JsonArray arr =AttrsUnit.GetConditionStrAll(getCondition());
        for(int i=0;i<arr.size();i++)
        {
            JsonObject obj=arr.get(i).getAsJsonObject();
            Unit.SetInfo(sb,obj.get("name").getAsString()+obj.get("now").getAsString()+"/"+obj.get("co").getAsString(), obj.get("has").getAsBoolean() ? "#ffffff" : "#ff0000");
        }
        AlterBuild.init(context)
                .setTitleText("健身房升级").setOkListener(view -> {
                    if (isLevelUp) {
                        bodyLevelUp();
                        levelListener.onLevel();
                    }
                })
                .setContentText(sb.toString())
                .setOkText(Unit.SetInfoNoBr(isLevelUp?"升级":"无法升级", isLevelUp?"#ffffff":"#ff0000"))
                .setCancelListener(() -> {
                })
                .setCancelText("取消")
                .build();
    }

}
