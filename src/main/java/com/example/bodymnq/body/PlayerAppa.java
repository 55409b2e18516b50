/*
 * Tracks, for each entry this body holds, a produced count and a timed production run. Per-entry
 * values live in parallel JsonArrays that share one index from getIndex with the inherited id,
 * status and startTime arrays. Level limits, item time, cost and attributes are read on each call
 * from the Appa record loaded through MyApp.daoSession, picked by the entry's current level.
 * CreateStart charges the cost up front and starts a polling thread whose CreateGo calls credit
 * finished items and end the run once createNum items' worth of time has passed. CreateEnd with
 * isClose refunds unproduced items, and LeaveBalance walks all non-waiting entries, finishing or
 * resuming their level or production runs.
 */
package com.example.bodymnq.body;

import com.example.bodymnq.BigDecimalUnit;
import com.example.bodymnq.MyApp;
import com.example.bodymnq.Unit;
import com.example.bodymnq.attrs.AttrsUnit;
import com.example.bodymnq.database.Appa;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

public class PlayerAppa extends BodyBase {


    public PlayerAppa() {
        super(BodyBaseModel.Appa);
    }

    @Override
    public void init() {
        // addData appends to these arrays, so this must run before any entry is added.
        createNum=new JsonArray();
        hasTime=new JsonArray();
        lastTime=new JsonArray();
        num=new JsonArray();
    }


    public final static String name[] = {"Id", "Level","Num", "Status", "StartTime","HasTime","LastTime", "CreateNum" };

    private JsonArray num;

    private JsonArray createNum;

    private JsonArray hasTime;

    private JsonArray lastTime;

    @Override
    public void addData(Long Id) {
        // Appends one slot to each array so they keep the base arrays' length and one index
        // addresses one entry; counts start at 0 and both timestamps at now.
        super.addData(Id);
        createNum.add(0);
        hasTime.add(System.currentTimeMillis());
        lastTime.add(System.currentTimeMillis());
        num.add(0);
    }

    public JsonArray getNum() {
        return num;
    }

    public JsonArray getCreateNum() {
        return createNum;
    }

    public JsonArray getHasTime() {
        return hasTime;
    }

    public JsonArray getLastTime() {
        return lastTime;
    }

    public void setCreateNum(JsonArray createNum) {
        // The field becomes whatever Unit.SetData returns for the current and incoming arrays; the
        // other three setters work the same way.
        this.createNum = Unit.SetData(this.createNum,createNum);
    }

    public void setHasTime(JsonArray hasTime) {
        this.hasTime = Unit.SetData(this.hasTime,hasTime);
    }

    public void setLastTime(JsonArray lastTime) {
        this.lastTime = Unit.SetData(this.lastTime,lastTime);
    }

    public void setNum(JsonArray num) {
        this.num = Unit.SetData(this.num ,num);
    }

    public long getNum(Long appaId) {
        return num.get(getIndex(appaId)).getAsLong();
    }

    public boolean isMaxNum(Long appaId,long addNum){
        Appa appa=MyApp.daoSession.getAppaDao().load(appaId);
        // True only when the sum strictly exceeds the level max, e.g. max 10, num 8, addNum 3
        // gives 11 > 10; landing exactly on the max is allowed.
        return appa.getData().get(getLevel(appaId)).getMax()<getNum(appaId)+addNum;
    }

    public boolean isCreateLevelMax(Long appaId){
        // Level -1 counts as full, matching getMax returning 0 for that level.
        if(getLevel(appaId)==-1){
            return true;
        }
        if(getNum(appaId)<getMax(appaId)){
            return false;
        }
        return true;
    }

    public String getLevelNumStr(Long appaId){
        return getNumStr(appaId)+'/'+getMaxStr(appaId);
    }

    public long getCreateNum(Long appaId) {
        return createNum.get(getIndex(appaId)).getAsLong();
    }

    public void addNum(Long appaId,String num){
        // The sum is computed by BigDecimalUnit on the string forms and stored back at the same
        // index as a JSON tree.
        this.num.set(getIndex(appaId),MyApp.gson.toJsonTree( BigDecimalUnit.add(num,this.num.get(getIndex(appaId)).getAsString())) );
    }

    public void setStatus(Long appaId, BodyUnit.Status status) {
        this.status.set(getIndex(appaId), Unit.ToJsonElement(status));
    }

    public long getCreateTime(Long appaId) {
        Appa appa=MyApp.daoSession.getAppaDao().load(appaId);
        return appa.getData().get(getLevel(appaId)).getCreateTime();
    }

    public long getMax(Long appaId){
        // At level -1 the max is 0 and no Appa record is loaded.
        if(getLevel(appaId)==-1){
            return 0;
        }
        Appa appa=MyApp.daoSession.getAppaDao().load(appaId);
        return appa.getData().get(getLevel(appaId)).getMax();
    }


    public String getMaxStr(Long appaId){
        return AttrsUnit.GetNumberShow(getMax(appaId)+"");
    }


    public String getNumStr(Long appaId){
        return AttrsUnit.GetNumberShow(getNum(appaId)+"");
    }

    public String getSurplusNumStr(Long appaId){
        return AttrsUnit.GetNumberShow(getCreateSurplusNum(appaId)+"");
    }

    public String getCreateNumStr(Long appaId){
        return AttrsUnit.GetNumberShow(getCreateNum(appaId)+"");
    }

    public JsonArray getCreate(Long appaId) {
        Appa appa=MyApp.daoSession.getAppaDao().load(appaId);
        return appa.getData().get(getLevel(appaId)).getCreate();
    }

    @Override
    public JsonArray getAttrs(Long appaId) {
        Appa appa=MyApp.daoSession.getAppaDao().load(appaId);
        return appa.getData().get(getLevel(appaId)).getAttrs();
    }

    public long getLastTime(Long appaId) {
        return lastTime.get(getIndex(appaId)).getAsLong();
    }

    public long getHasTime(Long appaId) {
        return hasTime.get(getIndex(appaId)).getAsLong();
    }

    public void setHasTime(Long appaId) {
        this.hasTime.set(getIndex(appaId),Unit.ToJsonElement(System.currentTimeMillis()));
    }

    public void setLastTime(Long appaId) {
        this.lastTime.set(getIndex(appaId),Unit.ToJsonElement(System.currentTimeMillis()));
    }

    public long getCreateAllTime(Long appaId) {
        int index = getIndex(appaId);
        // Total run time is createNum times the item time, multiplied as decimal strings, passed
        // through Unit.RemoveLastZero and parsed back to a long; e.g. 10 items at 1000 ms give
        // 10000.
        return Long.parseLong(Unit.RemoveLastZero(BigDecimalUnit.mul(createNum.get(index).getAsString(), getCreateTime(appaId) + ""),0));
    }

    public String getCreateHasTime(Long appaId) {
        int index = getIndex(appaId);
        // createSpeed pushes startTime back and hasTime forward, so skipped time is included here.
        return hasTime.get(index).getAsLong() - startTime.get(index).getAsLong() + "";
    }

    public long getCreateSurplusNum(Long appaId) {
        int index = getIndex(appaId);
        // createNum minus whole item periods between startTime and hasTime, floored at 0; e.g. 10
        // items, 1000 ms each, 3500 ms elapsed gives 10 - 3 = 7.
        return Math.max(createNum.get(index).getAsLong() - (hasTime.get(index).getAsLong() - startTime.get(index).getAsLong()) / getCreateTime(appaId), 0);
    }

    public long getCreateSurplusTime(Long appaId) {
        int index = getIndex(appaId);
        // Turns negative once the run's end, startTime plus getCreateAllTime, has passed.
        return getCreateAllTime(appaId) + startTime.get(index).getAsLong() - System.currentTimeMillis();
    }

    public long getCreateOneSurplusTime(Long appaId) {
        // Time until the next item, e.g. 5000 ms items with 2000 ms since lastTime leave 3000.
        return getCreateTime(appaId) - (System.currentTimeMillis() - getLastTime(appaId));
    }

    public String getCreateOneSurplusTimeStr(Long appaId) {
        return Unit.TimeToStr(getCreateOneSurplusTime(appaId)+"",0);
    }

    public String getCreateSurplusNumStr(Long appaId) {
        // Room left under the level max, not the count of items still due in the run.
        return AttrsUnit.GetNumberShow( (getMax(appaId)-getNum(appaId))+"");
    }

    public long getCreateProgress(Long appaId) {
        // Works out to the time since lastTime, the elapsed part of the current item.
        return (getCreateTime(appaId) - getCreateOneSurplusTime(appaId));
    }


    public void createSpeed(Long appaId,Long speed) {
        int index = getIndex(appaId);
        // Moving lastTime and startTime back by speed makes the next CreateGo see that much more
        // elapsed time, crediting items and reaching the end sooner; hasTime moves forward by the
        // same amount.
        this.lastTime.set(index,Unit.ToJsonElement(this.lastTime.get(index).getAsLong()-speed));
        this.startTime.set(index,Unit.ToJsonElement(this.startTime.get(index).getAsLong()-speed));
        this.hasTime.set(index,Unit.ToJsonElement(this.hasTime.get(index).getAsLong()+speed));
    }

    public void CreateStart(Long appaId, String num) {
        int index=getIndex(appaId);
        long time = System.currentTimeMillis();
        // Status and all three timestamps get the same instant, so counts from lastTime and
        // startTime start together.
        status.set(index, Unit.ToJsonElement(BodyUnit.Status.Create));
        startTime.set(index, Unit.ToJsonElement(time));
        hasTime.set(index, Unit.ToJsonElement(time));
        lastTime.set(index,Unit.ToJsonElement(time));
        createNum.set(index,MyApp.gson.toJsonTree(num) );
        // Cost is charged once per item with ConditionUse Sub, counting num down with decimal
        // string arithmetic; a num of 0 or less charges nothing.
        while (BigDecimalUnit.compare(num,"0")>0){
            AttrsUnit.ConditionUse(getCreate(appaId),Unit.ComFlag.Sub);
            num = BigDecimalUnit.sub(num, "1");
        }
        // Must follow the createNum update, since the thread captures that element to notice when
        // it is replaced.
        CreateThread(appaId);
    }

    public void CreateThread(Long appaId) {
        // 本次制造的数量；重新制造会换成新的，旧线程随之停止
        JsonElement run = createNum.get(getIndex(appaId));
        // The loop compares element references, so it stops once createNum at this index holds a
        // different object, such as after another CreateStart.
        Thread thread=new Thread(()->{
            do {
                try {
                    // The loop polls once a second, and an interrupt does not end it; only a new
                    // production or CreateGo returning false does.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }while (run == createNum.get(getIndex(appaId)) && CreateGo(appaId));
        });
        // Daemon, so a running poll does not keep the JVM alive.
        thread.setDaemon(true);
        thread.start();
    }

    public boolean CreateGo(Long appaId) {
        long time = System.currentTimeMillis();
        int index = getIndex(appaId);
        // 已停止制造
        if (getStatus(appaId) != BodyUnit.Status.Create) return false;
        if( (time-lastTime.get(index).getAsLong() )>getCreateTime(appaId) ){
            // Only whole items are credited and lastTime advances by exactly their time; e.g. 5000
            // ms items, lastTime 0, time 12000 gives count 2, num grows by 2 and lastTime becomes
            // 10000, keeping the 2000 ms remainder.
            long count = (time - lastTime.get(index).getAsLong()) / getCreateTime(appaId);
            this.num.set(index,MyApp.gson.toJsonTree( BigDecimalUnit.add(count+"",num.get(index).getAsString())) );
            this.lastTime.set(index, Unit.ToJsonElement(lastTime.get(index).getAsLong() + count * getCreateTime(appaId)) );
            MyApp.body.init();
        }
        // Run is over once time since startTime reaches createNum times the item time, compared as
        // decimals; returning false ends the polling loop while CreateEnd runs on its own thread.
        if (BigDecimalUnit.compare( (time - startTime.get(index).getAsLong() )+"",BigDecimalUnit.mul(createNum.get(index).getAsString(),getCreateTime(appaId)+"" ))>=0){
            new Thread(()->{
                CreateEnd(appaId,false);
            }).start();
            return false;
        }
        // Marks the last poll that found the run still going, which getCreateSurplusNum and
        // LeaveBalance count from.
        hasTime.set(index,Unit.ToJsonElement(time));
        return true;
    }

    public void CreateEnd(Long appaId,boolean isClose) {
        int index=getIndex(appaId);
        // Wait is set either way, so a still-running poll's next CreateGo returns false.
        status.set(index, Unit.ToJsonElement(BodyUnit.Status.Wait));
        if(isClose){
            // Produced items are whole periods between startTime and lastTime; e.g. 10 ordered at
            // 1000 ms, lastTime 3000 after startTime, gives 3 made and 7 refunds.
            long num=(lastTime.get(index).getAsLong()-startTime.get(index).getAsLong())/getCreateTime(appaId);
            long surplus=createNum.get(index).getAsLong()-num;
            // refund the cost of every item that was not produced
            while (surplus>0){
                AttrsUnit.ConditionUse(getCreate(appaId),Unit.ComFlag.Add);
                surplus--;
            }
        }
    }

    public boolean isCanCreate(String count, Long appaId) {
        // Long.parseLong throws on a count that is not a whole number; the max check comes before
        // the cost check.
        if(isMaxNum( appaId,Long.parseLong(count))){
            return false;
        }
        return AttrsUnit.CompareConditionNum(getCreate(appaId), count);
    }

    @Override
    public void LeaveBalance() {
        for(int i=0;i<id.size();i++){
            // Status is stored as JSON and read back as the enum through gson; Wait entries are
            // idle and skipped.
            BodyUnit.Status status =MyApp.gson.fromJson(Unit.ToJsonElement(this.status.get(i)), BodyUnit.Status.class);
            if(status==BodyUnit.Status.Wait){
                continue;
            }
            Long id=this.id.get(i).getAsLong();
            switch (status){
                case Level:{
                    // A level run whose time has fully elapsed is finished here; otherwise its
                    // thread is started again.
                    if(System.currentTimeMillis()-startTime.get(i).getAsLong()>=getLevelTime(id)){
                        levelEnd(this.id.get(i).getAsLong(),false);
                    }else{
                        levelThread(i,id);
                    }
                    break;
                }
                case Create:{
                    if(System.currentTimeMillis()-startTime.get(i).getAsLong()>=getCreateAllTime(id)){
                        //超时已完了
                        long num=createNum.get(i).getAsLong()-(hasTime.get(i).getAsLong()-startTime.get(i).getAsLong())/getCreateTime(id);
                        this.status.set(i,Unit.ToJsonElement(BodyUnit.Status.Wait));
                        this.num.set(i,MyApp.gson.toJsonTree( BigDecimalUnit.add(this.num.get(i).getAsString(),num+"")) );
                    }else{
                        // Credits whole item periods since lastTime and advances hasTime and
                        // lastTime by exactly that time, so a partial item carries over; e.g. 7500
                        // ms at 2000 ms each credits 3 and advances 6000.
                        long num=(System.currentTimeMillis()-lastTime.get(i).getAsLong())/getCreateTime(id);
                        this.num.set(i,MyApp.gson.toJsonTree( BigDecimalUnit.add(this.num.get(i).getAsString(),num+"")) );
                        long time=num*getCreateTime(id);
                        hasTime.set(i,Unit.ToJsonElement(hasTime.get(i).getAsLong()+time));
                        lastTime.set(i,Unit.ToJsonElement(lastTime.get(i).getAsLong()+time));
                        // Restarts polling, capturing the current createNum element as the run
                        // marker.
                        CreateThread(id);
                    }
                    break;
                }
            }
        }
    }
}
