/*
 * Tracks per-entry build progress for one catalog (Appa, Environment or VendingMachine, chosen by
 * model) in four JsonArrays that share indexes: id, level, status and startTime. The constructor
 * seeds one unbuilt entry for every catalog row. levelStart charges the condition of tier level+1,
 * marks the entry Level and stamps the time, then either finishes at once or starts a polling
 * thread. levelEnd either completes the upgrade (level+1 and a rebuild of MyApp.body) or, on a
 * cancel, refunds the condition. LeaveBalance resumes or completes pending upgrades after the data
 * is reloaded.
 */
package com.example.bodymnq.body;

import android.widget.TextView;

import com.example.bodymnq.MyApp;
import com.example.bodymnq.Unit;
import com.example.bodymnq.attrs.AttrsUnit;
import com.example.bodymnq.customcontrol.Progress;
import com.example.bodymnq.data.AppaData;
import com.example.bodymnq.data.EnvironmentData;
import com.example.bodymnq.data.VendingMachineData;
import com.example.bodymnq.database.Appa;
import com.example.bodymnq.database.Environment;
import com.example.bodymnq.database.VendingMachine;
import com.google.gson.JsonArray;

import java.util.List;

/*
* 仅用于Id存在的:
* env/vm/appa
* */
public class BodyBase {

    /**
     * Selects the DAO used by every switch below. Each switch has an arm for every enum value.
     */
    public final BodyBaseModel model;
    /**
     * Position i in id, level, status and startTime describes the same entry. getIndex maps a
     * catalog id to that position.
     */
    public JsonArray id;
    public JsonArray level;
    public JsonArray status;
    /**
     * The time in milliseconds when the current upgrade started. levelSpeed moves it earlier to
     * shorten the wait.
     */
    public JsonArray startTime;//开始时间

    /**
     * A level of -1 means not built, so the first upgrade reads data tier 0 (level+1). The new
     * entry starts in Wait.
     */
    public void addData(Long id)
    {
        this.id.add(id);
        this.level.add(-1);
        this.status.add(Unit.ToJsonElement( BodyUnit.Status.Wait));
        this.startTime.add(System.currentTimeMillis());
    }

    public JsonArray getId() {
        return id;
    }
    public JsonArray getLevel() {
        return level;
    }
    public JsonArray getStatus() {
        return status;
    }
    public JsonArray getStartTime() {
        return startTime;
    }
    public void setId(JsonArray id) {
    }
    public void setLevel(JsonArray level) {
        this.level =Unit.SetData(this.level,level);
    }
    public void setStatus(JsonArray status) {
        this.status =Unit.SetData(this.status,status);
    }
    public void setStartTime(JsonArray startTime) {
        this.startTime =Unit.SetData(this.startTime,startTime);
    }

    /**
     * init() is an empty hook here. It runs before the entries are seeded from every row the
     * model's DAO returns.
     */
    public BodyBase(BodyBaseModel model)
    {
        this.model=model;
        id=new JsonArray();
        level=new JsonArray();
        status=new JsonArray();
        startTime=new JsonArray();

        init();
        switch (model)
        {
            case Vm:
                List<VendingMachine> listVm = MyApp.daoSession.getVendingMachineDao().loadAll();
                for(VendingMachine data:listVm)
                {
                    addData(data.getId());
                }
                break;
            case Appa:
                List<Appa> listAppa = MyApp.daoSession.getAppaDao().loadAll();
                for (Appa data:listAppa)
                {
                    addData(data.getId());
                }
                break;
            case Environment:
                List<Environment> listEnv = MyApp.daoSession.getEnvironmentDao().loadAll();
                for(Environment data:listEnv)
                {
                    addData(data.getId());
                }
                break;
        }
    }
    public enum BodyBaseModel{
        Appa,Environment,Vm
    }
    /**
     * A linear scan that returns -1 when the id is absent. Callers such as getLevel index with the
     * result directly, so ids must come from the seeded catalog.
     */
    public int getIndex(Long id)
    {
        for(int i=0;i<this.id.size();i++)
        {
            if(this.id.get(i).getAsLong()==id)
            {
                return i;
            }
        }
        return -1;
    }

    public void init() {}
    public int getLevel(Long id)
    {
        return level.get(getIndex(id)).getAsInt();
    }
    /**
     * Elapsed upgrade time, capped at the total. With a total of 60000 ms started 20000 ms ago,
     * the remaining time is 40000 and this returns 20000. When overdue, the remaining time is 0
     * and this returns the full 60000.
     */
    public long getLevelProgress(Long id)
    {
        return getLevelTime(id)-getLevelSurplusTime(id);
    }
    public boolean levelStart(Long id,TextView tv_level, Progress progress)
    {
        if(!isCanLevel(id))return false;
        int i=getIndex(id);

        JsonArray condition=null;
        switch (model)
        {
            // The cost comes from tier level+1, the tier being built. levelEnd reads the same tier
            // for a refund because the level has not changed yet.
            case Vm:condition=MyApp.daoSession.getVendingMachineDao().load(id).getData().get(getLevel(id)+1).getCondition();break;
            case Appa:condition=MyApp.daoSession.getAppaDao().load(id).getData().get(getLevel(id)+1).getCondition();break;
            case Environment:condition=MyApp.daoSession.getEnvironmentDao().load(id).getData().get(getLevel(id)+1).getCondition();break;
        }
        if(condition==null)return false;
        AttrsUnit.ConditionUse(condition, Unit.ComFlag.Sub);

        // Status is set to Level before the time is stamped. The polling thread and LeaveBalance
        // both rely on a status other than Wait to mean an upgrade is pending.
        status.set(i, Unit.ToJsonElement(BodyUnit.Status.Level));
        startTime.set(i, Unit.ToJsonElement( System.currentTimeMillis()));
        tv_level.setTextColor(0xff767676);
        progress.setMax(getLevelTime(id)+"");
        progress.setValue("0");
        // A tier with zero level time completes right away on the caller's thread, and no polling
        // thread is started.
        if(getLevelTime(id)==0)
        {
            levelEnd(id,false);
        }
        else
        {
            levelThread(i,id);
        }
        return true;
    }
    /**
     * Daemon thread that sleeps first, then checks once a second. It stops when the status is
     * back to Wait (a cancel, checked first) or levelGo() completes the upgrade. levelEnd() and
     * MyApp.body.init() then run on this thread.
     */
    public void  levelThread(int i,Long id)
    {
        Thread t=new Thread(() -> {
            do
            {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            while (ToStatus(i, status)!= BodyUnit.Status.Wait&&levelGo(id));
        });
        // Being a daemon, the thread does not keep the process alive. An upgrade still pending
        // after exit is picked up again by LeaveBalance from the stored startTime.
        t.setDaemon(true);
        t.start();

    }
    /**
     * Returns false, which ends the polling loop, once elapsed time reaches the level time, after
     * completing through levelEnd. For example, a level time of 5000 with 5200 elapsed finishes.
     */
    public boolean levelGo(Long id)
    {
        int i=getIndex(id);
        if((System.currentTimeMillis()-startTime.get(i).getAsLong()>=getLevelTime(id)))
        {
            levelEnd(id,false);
            return false;
        }
        else return true;
    }
    /**
     * Status goes back to Wait first, so a running poll thread stops at its next check.
     * isRealEnd=true is the cancel path: the charged condition is added back and the level stays
     * the same.
     */
    public void levelEnd(Long id,boolean isRealEnd)
    {
        int i=getIndex(id);
        status.set(i, Unit.ToJsonElement( BodyUnit.Status.Wait));
        if(isRealEnd)
        {
            JsonArray condition=null;
            switch (model)
            {
                case Vm:condition=MyApp.daoSession.getVendingMachineDao().load(id).getData().get(getLevel(id)+1).getCondition();break;
                case Appa:condition=MyApp.daoSession.getAppaDao().load(id).getData().get(getLevel(id)+1).getCondition();break;
                case Environment:condition=MyApp.daoSession.getEnvironmentDao().load(id).getData().get(getLevel(id)+1).getCondition();break;
            }
            AttrsUnit.ConditionUse(condition, Unit.ComFlag.Add);
        }
        else
        {
            // The level is raised before MyApp.body.init() so the rebuilt totals include the newly
            // finished tier.
            level.set(i, MyApp.gson.toJsonTree(level.get(i).getAsInt()+1));
            MyApp.body.init();
        }
    }
    public BodyUnit.Status getStatus(Long id)
    {
        return ToStatus(getIndex(id), status);
    }
    public long getTime(Long id)
    {
        return startTime.get(getIndex(id)).getAsLong();
    }
    /**
     * The last tier is at index size-1. With 5 tiers, level 4 is maximum.
     */
    public boolean isMaxLevel(Long id){
        switch (model)
        {
            case Vm:return MyApp.daoSession.getVendingMachineDao().load(id).getData().size()-1==getLevel(id)?true:false;
            case Appa:return MyApp.daoSession.getAppaDao().load(id).getData().size()-1==getLevel(id)?true:false;
            case Environment:return MyApp.daoSession.getEnvironmentDao().load(id).getData().size()-1==getLevel(id)?true:false;
        }
        return false;
    }
    /**
     * Remaining time is the level time minus the elapsed time, floored at 0. A 10000 ms tier
     * started 3000 ms ago leaves 7000.
     */
    public long getLevelSurplusTime(Long id)
    {
        return Math.max(0,getLevelTime(id)- (System.currentTimeMillis() - getTime(id)));
    }
    public String getLevelSurplusTimeStr(Long id)
    {
        return Unit.TimeToStr(getLevelSurplusTime(id)+"",0);
    }
    /**
     * Moving the start earlier by time ms cuts the remaining time by the same amount. For example,
     * 7000 remaining with a 5000 speed-up leaves 2000, and a running poll sees this on its next
     * check.
     */
    public void levelSpeed(Long id,Long time)
    {
        startTime.set(getIndex(id), Unit.ToJsonElement( startTime.get(getIndex(id)).getAsLong()-time));
    }
    /**
     * The max check comes first so that tier level+1 exists when the condition is read.
     */
    public boolean isCanLevel(Long id)
    {
        if(isMaxLevel(id))return false;
        switch (model)
        {
            case Vm:return AttrsUnit.CompareCondition(MyApp.daoSession.getVendingMachineDao().load(id).getData().get(getLevel(id)+1).getCondition());
            case Appa:return AttrsUnit.CompareCondition(MyApp.daoSession.getAppaDao().load(id).getData().get(getLevel(id)+1).getCondition());
            case Environment:return AttrsUnit.CompareCondition(MyApp.daoSession.getEnvironmentDao().load(id).getData().get(getLevel(id)+1).getCondition());
        }
        return false;
    }
    /**
     * Reads tier level+1, so it describes the upgrade that is pending or next.
     */
    public long getLevelTime(Long id){
        switch (model)
        {
            case Vm:return MyApp.daoSession.getVendingMachineDao().load(id).getData().get(getLevel(id)+1).getLevelTime();
            case Appa:return MyApp.daoSession.getAppaDao().load(id).getData().get(getLevel(id)+1).getLevelTime();
            case Environment:return MyApp.daoSession.getEnvironmentDao().load(id).getData().get(getLevel(id)+1).getLevelTime();
        }
        return 0;
    }
    public JsonArray getCondition(Long id){
        switch (model)
        {
            case Vm:return MyApp.daoSession.getVendingMachineDao().load(id).getData().get(getLevel(id)+1).getCondition();
            case Appa:return MyApp.daoSession.getAppaDao().load(id).getData().get(getLevel(id)+1).getCondition();
            case Environment:return MyApp.daoSession.getEnvironmentDao().load(id).getData().get(getLevel(id)+1).getCondition();
        }
        return new JsonArray();
    }
    public String getName(Long id){
        switch (model)
        {
            case Vm:return MyApp.daoSession.getVendingMachineDao().load(id).getName();
            case Appa:return MyApp.daoSession.getAppaDao().load(id).getName();
            case Environment:return MyApp.daoSession.getEnvironmentDao().load(id).getName();
        }
        return "";
    }
    /**
     * The shown level is the index plus 1. With 5 tiers, level 2 shows "Lv3", level 4 shows "MAX",
     * and an unbuilt entry shows the bare name.
     */
    public String getShowName(Long id){
        String name=getName(id);
        if(getLevel(id)==-1)return name;
        else if(isMaxLevel(id))return name+"MAX";
        else return name+"Lv"+(getLevel(id)+1);
    }
    /**
     * Unlike the upgrade getters, this reads the current tier, so it needs a built entry (level >=
     * 0).
     */
    public JsonArray getAttrs(Long id){
        switch (model)
        {
            case Vm:return MyApp.daoSession.getVendingMachineDao().load(id).getData().get(getLevel(id)).getAttrs();
            case Appa:return MyApp.daoSession.getAppaDao().load(id).getData().get(getLevel(id)).getAttrs();
            case Environment:return MyApp.daoSession.getEnvironmentDao().load(id).getData().get(getLevel(id)).getAttrs();
        }
        return null;
    }
    /**
     * For each entry that is not Wait, this completes it if its time ran out while the app was
     * away; otherwise it restarts polling with the original startTime kept.
     */
    public void LeaveBalance() {
        for(int i=0;i<this.id.size();i++) {
            if(MyApp.gson.fromJson(Unit.ToJsonElement(status.get(i)), BodyUnit.Status.class)!= BodyUnit.Status.Wait) {
                Long id = this.id.get(i).getAsLong();
                if ((System.currentTimeMillis() - startTime.get(i).getAsLong() >= getLevelTime(id))) {
                    levelEnd(this.id.get(i).getAsLong(), false);
                } else {
                    levelThread(i, id);
                }
            }
        }
    }
    /**
     * Deserialises the stored JSON element back into a BodyUnit.Status through Gson.
     */
    public BodyUnit.Status ToStatus(int index, JsonArray arr)
    {
        return MyApp.gson.fromJson(arr.get(index), BodyUnit.Status.class);
    }


}
