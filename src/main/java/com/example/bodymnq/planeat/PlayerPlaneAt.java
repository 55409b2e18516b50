/*
 * Keeps one player's energy-gathering and realm-breakthrough state and runs both processes.
 * GatherGo adds energy at the rate from getLastGatherSpeed, caps it, and lets a timed gather boost
 * and a post-breach freeze expire. Breach checks and deducts the attribute cost, then calls setPro
 * to seed the odds from the divination. BreachStart then starts a daemon thread that calls
 * BreachGo on each tick and BreachEnd once the breach time is up. LeaveBalance replays the gather
 * and breach ticks that fell between lastGatherTime or breachLastTime and now, using a listener
 * that does nothing. All steps share the breachInfo log and the rate fields, and the background
 * thread changes them as well.
 */
package com.example.bodymnq.planeat;

import com.example.bodymnq.BigDecimalUnit;
import com.example.bodymnq.MyApp;
import com.example.bodymnq.Unit;
import com.example.bodymnq.attrs.AttrsUnit;
import com.example.bodymnq.data.PlaneAtData;
import com.example.bodymnq.database.PlaneAt;
import com.example.bodymnq.player.MapUnit;
import com.example.bodymnq.player.PlayerUnit;
import com.google.gson.JsonArray;

import java.util.List;
import java.util.Random;

public class PlayerPlaneAt
{
    /**
     * Fourteen labels in the same order as the field declarations below, with breachInfo left out.
     */
    public final static String[] name = new String[]{"Energy", "GatherTime", "GatherAdd", "GatherSpeed", "LastGatherTime", "Divination", "DivinationTime",
            "Status", "BreachTime", "BreachPro", "BreachDanger", "BreachInjury", "BreachNormal", "BreachLastTime"};
    /**
     * A decimal string handled through BigDecimalUnit, never raised above
     * PlaneAtUnit.GetBaseEnergyLimit() by GatherGo.
     */
    private String energy = "0";    //当前元能量
    private long gatherTime = 0;      //集气时间
    private String gatherAdd = "1";    //集气加成
    private String gatherSpeed = "1";  //集气加速

    /**
     * Time of the last energy increase; GatherGo adds energy only after GatherBalanceTime has
     * passed since then, and LeaveBalance replays ticks from here.
     */
    private long lastGatherTime = System.currentTimeMillis();
    /**
     * Picks which fixed set of odds setPro loads at the start of each breach and on each Wait
     * refresh in getBreachProStr.
     */
    private PlaneAtUnit.Divination divination = PlaneAtUnit.Divination.Normal;
    private long divinationTime = System.currentTimeMillis();

    /**
     * Breach can start only from Wait. Success, Injury and Drop are timed freezes that GatherGo
     * turns back into Wait.
     */
    private PlaneAtUnit.PlaneAtStatus status = PlaneAtUnit.PlaneAtStatus.Wait;
    /**
     * Set when a breach starts and reset at an Injury or Drop result, but left alone on Success,
     * so the Success freeze counts from the start of the breach.
     */
    private long breachTime = System.currentTimeMillis();
    /**
     * The whole log is cleared at each Breach start, and every listener callback gets the full
     * accumulated text.
     */
    private final StringBuilder breachInfo = new StringBuilder();
    /**
     * All four rates are in ten-thousandths, matched against compareRandom's 1..10000 roll. The
     * drop chance is whatever remains: 10000 - breachInjury - breachNormal.
     */
    private int breachPro = 10000;       //突破成功率(万分比)
    private int breachDanger = 2000;    //天魔出现率(万分比)
    private int breachInjury = 2000;    //受伤率(万分比)
    private int breachNormal = 4000;    //中庸率(万分比),余下为境界跌落率
    /**
     * Time of the latest BreachGo tick; offline replay resumes ticks from this point.
     */
    private long breachLastTime = System.currentTimeMillis();

    public void setEnergy(String energy)
    {
        this.energy = energy;
    }

    public void setGatherAdd(String gatherAdd)
    {
        this.gatherAdd = gatherAdd;
    }

    public void setGatherSpeed(String gatherSpeed)
    {
        this.gatherSpeed = gatherSpeed;
    }

    public void setGatherTime(long gatherTime)
    {
        this.gatherTime = gatherTime;
    }

    public void setDivination(PlaneAtUnit.Divination divination)
    {
        this.divination = divination;
    }

    public void setDivinationTime(long divinationTime)
    {
        this.divinationTime = divinationTime;
    }

    public void setLastGatherTime(long lastGatherTime)
    {
        this.lastGatherTime = lastGatherTime;
    }

    public void setStatus(PlaneAtUnit.PlaneAtStatus status)
    {
        this.status = status;
    }

    public void setBreachTime(long breachTime)
    {
        this.breachTime = breachTime;
    }

    public void setBreachDanger(int breachDanger)
    {
        this.breachDanger = breachDanger;
    }

    public void setBreachInjury(int breachInjury)
    {
        this.breachInjury = breachInjury;
    }

    public void setBreachNormal(int breachNormal)
    {
        this.breachNormal = breachNormal;
    }

    public void setBreachPro(int breachPro)
    {
        this.breachPro = breachPro;
    }

    public void setBreachLastTime(long breachLastTime)
    {
        this.breachLastTime = breachLastTime;
    }

    public String getGatherAdd()
    {
        return gatherAdd;
    }

    public long getGatherTime()
    {
        return gatherTime;
    }

    public String getEnergy()
    {
        return energy;
    }

    public String getGatherSpeed()
    {
        return gatherSpeed;
    }

    public PlaneAtUnit.Divination getDivination()
    {
        return divination;
    }

    public long getDivinationTime()
    {
        return divinationTime;
    }

    public long getLastGatherTime()
    {
        return lastGatherTime;
    }

    public PlaneAtUnit.PlaneAtStatus getStatus()
    {
        return status;
    }

    public long getBreachTime()
    {
        return breachTime;
    }

    public int getBreachDanger()
    {
        return breachDanger;
    }

    public int getBreachInjury()
    {
        return breachInjury;
    }

    public int getBreachNormal()
    {
        return breachNormal;
    }

    public int getBreachPro()
    {
        return breachPro;
    }

    public StringBuilder getBreachInfo()
    {
        return breachInfo;
    }

    public long getBreachLastTime()
    {
        return breachLastTime;
    }

    /**
     * time is the tick's timestamp, but the freeze check reads the real clock, so a replayed tick
     * ends a freeze against now. Each call also takes one GatherUpdateTime off the boost, whatever
     * the value of time.
     */
    public void GatherGo(long time)
    {
        if (time - lastGatherTime >= PlaneAtUnit.GatherBalanceTime)     //1分钟集气
        {
            energy = BigDecimalUnit.add10(getLastGatherSpeed(), energy);
            // Clamp to the limit, so extra gain at a full store is lost.
            if (BigDecimalUnit.compare(energy, PlaneAtUnit.GetBaseEnergyLimit()) > 0)
                energy = PlaneAtUnit.GetBaseEnergyLimit();
            lastGatherTime = time;
        }
        // Clamped at zero. When the boost time runs out, the boost multiplier returns to "1".
        gatherTime = Math.max(gatherTime - PlaneAtUnit.GatherUpdateTime, 0);   //集气时间减少1s
        if (gatherTime == 0)            //时间结束则重置加成
            gatherAdd = "1";
        // -1 means no freeze applies, which is the case for Wait and Breach.
        long freezeTime = -1;
        switch (status)
        {
            case Success:
                freezeTime = PlaneAtUnit.SuccessTime;
                break;
            case Injury:
                freezeTime = PlaneAtUnit.InjuryTime;
                break;
            case Drop:
                freezeTime = PlaneAtUnit.DropTime;
                break;
        }
        if (freezeTime != -1)
        {
            if (System.currentTimeMillis() - breachTime > freezeTime)
                status = PlaneAtUnit.PlaneAtStatus.Wait;
        }
    }

    /**
     * (gatherSpeed + base speed + current map's gather value), then passed with gatherAdd and then
     * with a status factor to mul10. The factor strings are 1.5 for Success, 0.5 Injury, 0.1 Drop,
     * 3 Breach and 1 otherwise.
     */
    public String getLastGatherSpeed()
    {
        String res = BigDecimalUnit.add(gatherSpeed, PlaneAtUnit.GetBaseEnergySpeed());
        res = BigDecimalUnit.add(res, MapUnit.GetMapGather(MyApp.playerData.getLastMap()));
        res = BigDecimalUnit.mul10(res, gatherAdd);
        switch (status)
        {
            case Success:
                res = BigDecimalUnit.mul10("1.5", res);
                break;
            case Injury:
                res = BigDecimalUnit.mul10("0.5", res);
                break;
            case Drop:
                res = BigDecimalUnit.mul10("0.1", res);
                break;
            case Breach:
                res = BigDecimalUnit.mul10("3", res); //突破中3倍集气
                break;
            default:
                res = BigDecimalUnit.mul10("1", res);
                break;
        }
        return res;
    }

    /**
     * Does nothing unless the status is Wait, a next realm exists (condition not null) and
     * CompareCondition passes. Only after all three checks are attributes deducted and the breach
     * started, so a rejected call costs nothing.
     */
    public void Breach(PlaneAtListener.BreachListener listener)
    {
        if (status != PlaneAtUnit.PlaneAtStatus.Wait)
            return;
        JsonArray condition = GetPlaneAtBreachCondition();
        if (condition == null)
            return;
        if (!AttrsUnit.CompareCondition(condition))   //属性是否足够以突破
            return;
        AttrsUnit.ConditionUse(condition, Unit.ComFlag.Sub);  //扣除属性
        status = PlaneAtUnit.PlaneAtStatus.Breach;
        breachTime = System.currentTimeMillis();
        // Ticks replayed by LeaveBalance count from this moment, not from some earlier breach.
        breachLastTime = breachTime;    //离线回放从本次突破开始
        // Odds are reloaded from the divination, so changes BreachGo made during an earlier breach
        // are thrown away.
        setPro();
        breachInfo.delete(0, breachInfo.length());
        addInfo("准备突破", "ffffff");
        listener.onBreachReady(breachInfo.toString());
        BreachStart(listener);
    }

    /**
     * Freeze statuses report only the remaining time, clamped to 0. For Wait the odds are
     * refreshed first as a side effect.
     */
    public String getBreachProStr(boolean canBreach)
    {
        switch (status)
        {
            case Success:
                return "突破成功,修炼提速中,剩余时间：" + Unit.TimeToStr(Math.max(0, PlaneAtUnit.SuccessTime - (System.currentTimeMillis() - breachTime)) + "", 0);
            case Injury:
                return "突破失败，重伤恢复中，剩余时间" + Unit.TimeToStr(Math.max(0, PlaneAtUnit.InjuryTime - (System.currentTimeMillis() - breachTime)) + "", 0);
            case Drop:
                return "突破失败，境界跌落，虚弱中，剩余时间" + Unit.TimeToStr(Math.max(0, PlaneAtUnit.DropTime - (System.currentTimeMillis() - breachTime)) + "", 0);
            case Wait:
                setPro();//刷新突破率
                break;
            default:
                break;
        }
        // Parsed as (!isMax() && canBreach) || status != Wait, so a breach in progress always
        // shows its odds.
        if (!isMax() && canBreach || status != PlaneAtUnit.PlaneAtStatus.Wait)    //可突破或突破中则显示成功|受伤|跌境3种几率
        {
            int injuryPercent = Math.min(breachInjury, 10000) / 100;
            // With Normal odds, injury is 2000/100 = 20% and drop is (10000 - 2000 - 6000)/100 =
            // 20%. Integer division cuts fractions off, and the lowest realm always shows 0 drop.
            int dropPercent = isMin() ? 0 : Math.max(0, (10000 - injuryPercent * 100 - Math.max(0, breachNormal)) / 100);
            return "成功率:" + breachPro / 100 + "%   " +
                    "重伤率:" + injuryPercent + "%" + (dropPercent == 0 ? "" : "    境界跌落概率:" + dropPercent + "%");
        }
        return isMax() ? "已达最高境界" : "条件不足无法突破";
    }

    /**
     * Drop share (10000 - injury - normal) for each set: Normal 2000, Luck 2500, GoodLuck 1000,
     * MaxLuck 0, UnLuck 3500, BigUnLuck 5000, MaxUnLuck 7500. Any other divination value keeps the
     * current odds.
     */
    private void setPro()
    {
        switch (divination)
        {
            case Normal:
                breachPro = 6000;
                breachDanger = 1000;
                breachInjury = 2000;
                breachNormal = 6000;
                break;
            case Luck:
                breachPro = 7500;
                breachDanger = 800;
                breachInjury = 1500;
                breachNormal = 6000;
                break;
            case GoodLuck:
                breachPro = 8000;
                breachDanger = 300;
                breachInjury = 1000;
                breachNormal = 8000;
                break;
            case MaxLuck:
                breachPro = 9500;
                breachDanger = 5;
                breachInjury = 500;
                breachNormal = 9500;
                break;
            case UnLuck:
                breachPro = 2500;
                breachDanger = 2500;
                breachInjury = 4000;
                breachNormal = 2500;
                break;
            case BigUnLuck:
                breachPro = 2000;
                breachDanger = 4000;
                breachInjury = 3000;
                breachNormal = 2000;
                break;
            case MaxUnLuck:
                breachPro = 1000;
                breachDanger = 6000;
                breachInjury = 1500;
                breachNormal = 1000;
                break;
        }
    }

    /**
     * The thread is kept in MyApp.breach and the listener callbacks run on it. Each pass sleeps
     * BreachBalanceTime first and then ticks while less than BreachTime has passed since
     * breachTime. An interrupt is printed and the loop goes on, and BreachEnd runs once after the
     * loop.
     */
    public void BreachStart(PlaneAtListener.BreachListener listener)
    {
        addInfo("开始突破", "ffffff");
        listener.onBreachStart(breachInfo.toString());
        MyApp.breach = new Thread(() -> {
            while (true)
            {
                try
                {
                    Thread.sleep(PlaneAtUnit.BreachBalanceTime);
                } catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
                if (System.currentTimeMillis() - breachTime < PlaneAtUnit.BreachTime)        //突破持续1分钟
                    BreachGo(System.currentTimeMillis(), listener);
                else
                    break;
            }
            BreachEnd(listener);
        });
        MyApp.breach.setDaemon(true);
        MyApp.breach.start();
    }

    /**
     * Each roll happens only if the one before it passed, and all use the current breachDanger. At
     * 1000 that gives 10% for rate0 and 1% for rate1. The effects add up over ticks with no
     * bounds, and a higher breachDanger makes later ticks more likely to fire again.
     */
    public void BreachGo(long time, PlaneAtListener.BreachListener listener)
    {
        boolean rate0 = false, rate1 = false, rate2 = false, rate3 = false, rate4 = false;
        // Marks this tick as done, so an offline replay does not repeat it.
        breachLastTime = time;
        rate0 = compareRandom(breachDanger);//能否天魔
        if (rate0)
        {
            rate1 = compareRandom(breachDanger);//成功率降低
            if (rate1)
            {
                rate2 = compareRandom(breachDanger);//天魔出现率提升
                if (rate2)
                {
                    rate3 = compareRandom(breachDanger);//中庸率降低
                    if (rate3)
                        rate4 = compareRandom(breachDanger);//受伤率提升,中庸率降低
                }
            }
        }
        if (rate1)
            breachPro -= 500;
        if (rate2)
            breachDanger += 500;
        if (rate3)
            breachNormal -= 500;
        if (rate4)
        {
            breachInjury += 500;
            breachNormal -= 500;
        }
        breachInfo(rate0, rate1, rate2, rate3, rate4, false, false, false, false);
        listener.onBreachGo(breachInfo.toString());
    }

    /**
     * Success raises the realm. On failure, the drop chance is rolled only when there is no injury
     * and the realm is above the lowest, using 10000 - breachInjury - breachNormal; a share of 0
     * or below can never pass.
     */
    public void BreachEnd(PlaneAtListener.BreachListener listener)
    {
        boolean success = false, injury = false, drop = false;
        success = compareRandom(breachPro);
        if (success)
        {
            status = PlaneAtUnit.PlaneAtStatus.Success;//突破成功,冻结40分钟,修炼速度1.5
            PlayerUnit.PlaneAtUp();               //突破成功升级
        } else
        {
            injury = compareRandom(breachInjury);//是否重伤
            if (!injury && !isMin())             //是否跌落,以及当前是不是容器一级,不然会变成容器0级
                drop = compareRandom(10000 - breachInjury - breachNormal);
            if (injury)
                status = PlaneAtUnit.PlaneAtStatus.Injury;//受伤修行速度0.5,解除30分钟
            if (drop)
            {
                PlayerUnit.PlaneAtDrop();               //突破跌落
                status = PlaneAtUnit.PlaneAtStatus.Drop;//跌落修行速度0.1,解除1小时
            }
            // Still Breach here means neither injury nor drop happened, so the player goes
            // straight back to Wait with no freeze.
            if (status == PlaneAtUnit.PlaneAtStatus.Breach)        //未受伤也未跌落
                status = PlaneAtUnit.PlaneAtStatus.Wait;
            else
                breachTime = System.currentTimeMillis();    //受伤或跌落时从此刻开始计算恢复时间
        }
        // Rate flags are all false because the end message depends only on the final result.
        breachInfo(false, false, false, false, false, true, success, injury, drop);//天魔都没出现过
        MyApp.topMenu.update();
        listener.onBreachEnd(breachInfo.toString());
    }

    /**
     * pla holds [x, y]. The PlaneAt row loaded by key x supplies y's next entry. Example: if x=0,
     * row 0 has 3 entries and y=2, the condition comes from entry 0 of row 1. Returns null at the
     * last entry of the last row.
     */
    public static JsonArray GetPlaneAtBreachCondition()
    {
        JsonArray condition = null;
        int x = MyApp.playerData.getPla().get(0).getAsInt();
        int y = MyApp.playerData.getPla().get(1).getAsInt();
        if (x == MyApp.daoSession.getPlaneAtDao().loadAll().size() - 1
                && y + 1 >= MyApp.daoSession.getPlaneAtDao().load(Long.parseLong("" + x)).getData().size())
            return null;
        if (MyApp.daoSession.getPlaneAtDao().load(Long.parseLong("" + x)).getData().size() > y + 1)           //检测当前位面是否超出界限
            condition = MyApp.daoSession.getPlaneAtDao().load(Long.parseLong("" + x)).getData().get(y + 1).getCondition();
        else
            condition = MyApp.daoSession.getPlaneAtDao().load(Long.parseLong("" + (x + 1))).getData().get(0).getCondition();
        return condition;
    }

    private void addInfo(String info, String color)
    {
        Unit.SetInfo(breachInfo, info, color);
    }

    /**
     * Uniform roll from 1 to 10000 that passes when it is <= pro. A pro of 2000 passes 20% of the
     * time; 0 or below never passes and 10000 or above always does.
     */
    private boolean compareRandom(int pro)
    {
        Random r = new Random();
        int i = r.nextInt(10000) + 1;
        return i <= pro;
    }

    /**
     * When isEnd is false the message comes from the tick's rate flags. When it is true it comes from
     * the final result.
     */
    private void breachInfo(boolean rate0, boolean rate1, boolean rate2, boolean rate3, boolean rate4
            , boolean isEnd, boolean success, boolean injury, boolean drop)
    {
        // The tick flags are chained in BreachGo, so only prefix patterns occur, and the last tick
        // branch covers all five being true. At the end, injury and drop never both hold, because
        // drop is rolled only without injury.
        if (!isEnd)
        {
            if (!rate0)    //天魔
                addInfo("正在突破", "ffffff");
            else if (!rate1 && !rate2 && !rate3 && !rate4)
                addInfo("元能波动，突破未受影响", "42f4ff");
            else if (rate1 && !rate2 && !rate3 && !rate4)
                addInfo("元能波动，突破受到影响", "d1ff46");
            else if (rate1 && rate2 && !rate3 && !rate4)//天魔生效
                addInfo("突破时遭遇魑魅魍魉，突破受到影响", "be60ff");
            else if (rate1 && rate2 && rate3 && !rate4)
                addInfo("突破时遭遇天魔袭击，不慎受伤，突破受到剧烈影响", "ffc600");
            else if (rate1 && rate2 && rate3)
                addInfo("突破时遭受心魔影响，不慎受到重创，突破几率渺茫", "ff6600");

        } else if (success)
        {
            addInfo("恭喜你突破成功", "00ff12");
        } else if (!injury && !drop)
        {
            addInfo("你突破失败了，幸得天运眷顾，未遭受重创", "ff5629");
        } else if (injury && !drop)
        {
            addInfo("你突破失败了，受伤极重，但是境界未跌落，乃不幸中的万幸", "ff3c00");
        } else if (!injury)
        {
            addInfo("你突破失败了，境界不慎跌落", "ff0000");
        }
    }

    /**
     * Gather ticks are spaced GatherUpdateTime apart from lastGatherTime up to now. A breach still
     * running is then replayed with a no-op listener, and a new divination always begins at the
     * end.
     */
    public void LeaveBalance()
    {
        long now = System.currentTimeMillis();
        long gatherTicks = 0, breachTicks = 0;
        long gatherStart = lastGatherTime;
        gatherTicks = (now - gatherStart) / PlaneAtUnit.GatherUpdateTime;//1秒1次集气
        for (long i = 0; i < gatherTicks; i++)
        {
            GatherGo(gatherStart + PlaneAtUnit.GatherUpdateTime * i);
        }
        if (status == PlaneAtUnit.PlaneAtStatus.Breach)//判断是否在突破
        {
            PlaneAtListener.BreachListener listener = new PlaneAtListener.BreachListener()
            {
                @Override
                public void onBreachReady(String s)
                {
                }

                @Override
                public void onBreachStart(String s)
                {
                }

                @Override
                public void onBreachGo(String s)
                {

                }

                @Override
                public void onBreachEnd(String s)
                {

                }
            };
            long breachStart = breachLastTime;
            // Ticks stop at the breach's end time. Using the 5 s tick and 1 min breach from the
            // comments, with breachLastTime 20 s after breachTime and now 100 s after: min(80 s,
            // 40 s) / 5 s = 8 ticks.
            breachTicks = Math.min(now - breachStart, breachTime + PlaneAtUnit.BreachTime - breachStart) / PlaneAtUnit.BreachBalanceTime;//5秒1次突破
            for (long i = 0; i < breachTicks; i++)
            {
                BreachGo(breachStart + PlaneAtUnit.BreachBalanceTime * i, listener);
            }
            // The result is rolled only once the full breach time has passed; before that the
            // status stays Breach.
            if (now - breachTime >= PlaneAtUnit.BreachTime)
                BreachEnd(listener);
        }
        PlaneAtUnit.BeginDivination();
    }

    /**
     * Extends how long the gatherAdd multiplier lasts. GatherGo counts this down and resets the
     * multiplier at zero.
     */
    public void addGatherTime(long time)
    {
        gatherTime += time;
    }

    /**
     * True at or past the last entry of the last row, the same position where
     * GetPlaneAtBreachCondition returns null.
     */
    public boolean isMax()
    {
        int x = MyApp.playerData.getPla().get(0).getAsInt();
        int y = MyApp.playerData.getPla().get(1).getAsInt();
        List<PlaneAt> all = MyApp.daoSession.getPlaneAtDao().loadAll();
        return x >= all.size() - 1 && y >= all.get(all.size() - 1).getData().size() - 1;
    }

    /**
     * The first entry of the first row. Drop is ruled out here, so the realm cannot fall below it.
     */
    public boolean isMin()
    {
        int x = MyApp.playerData.getPla().get(0).getAsInt();
        int y = MyApp.playerData.getPla().get(1).getAsInt();
        return x == 0 && y == 0;
    }
}
