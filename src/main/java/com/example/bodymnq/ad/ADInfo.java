/*
 * Tracks a player's ad allowances: one shared timestamp of the last watched ad and a use counter
 * per reward kind. Each ...CanWatch check needs adIntervalTime to have passed since adLastTime and
 * its counter to differ from its daily max. addAdNum moves both forward after a watch, and
 * initCount clears the counters but keeps the timestamp. The Get...Str methods build the text
 * shown before a watch, coloring the count white while the counter is below its max and red once
 * it is not.
 */
package com.example.bodymnq.ad;

import com.example.bodymnq.MyApp;
import com.example.bodymnq.Unit;
import com.example.bodymnq.attack.MonsterUnit;
import com.example.bodymnq.attrs.AttrsUnit;

public class ADInfo {
    /**
     * 30 minutes in milliseconds: 1000 * 30 * 60 = 1,800,000.
     */
    public static final long gatherTime = 1000 * 30 * 60;
    /**
     * 24 hours in milliseconds (86,400,000); GetSpeedADStr caps the shown speed-up at this.
     */
    public static final long speedTime = 1000 * 60 * 60 * 24;
    public static final int gatherDayMaxNum = 10;
    private static final int speedDayMaxNum = 20;
    public static final int packDayMaxNum = 10;
    public static final int goldDayMaxNum = 20;
    private static final int divinationChangeNum = 5;
    /**
     * 60,000 ms, so one minute must pass between any two ads of any kind, since every kind shares
     * adLastTime.
     */
    public static final int adIntervalTime = 60000;

    public static final String[] name = {"GoldHasNum","AdLastTime","PackHasNum","GatherHasNum","SpeedHasNum","DivinationChangeCount"};

    public int getGoldHasNum() {
        return goldHasNum;
    }

    public int getPackHasNum() {
        return packHasNum;
    }

    public long getAdLastTime() {
        return adLastTime;
    }

    public int getGatherHasNum() {
        return gatherHasNum;
    }

    public int getSpeedHasNum() {
        return speedHasNum;
    }

    public int getDivinationChangeCount() {
        return divinationChangeCount;
    }

    public void setAdLastTime(long adLastTime) {
        this.adLastTime = adLastTime;
    }

    public void setGoldHasNum(int goldHasNum) {
        this.goldHasNum = goldHasNum;
    }

    public void setPackHasNum(int packHasNum) {
        this.packHasNum = packHasNum;
    }

    public void setGatherHasNum(int gatherHasNum) {
        this.gatherHasNum = gatherHasNum;
    }

    public void setSpeedHasNum(int speedHasNum) {
        this.speedHasNum = speedHasNum;
    }

    public void setDivinationChangeCount(int divinationChangeCount) {
        this.divinationChangeCount = divinationChangeCount;
    }

    private int goldHasNum = 0;
    /**
     * Starts at creation time, so a fresh ADInfo refuses every ad for its first minute unless
     * setAdLastTime overwrites it.
     */
    private long adLastTime = System.currentTimeMillis();
    private int packHasNum = 0;
    private int gatherHasNum = 0;
    private int speedHasNum = 0;
    private int divinationChangeCount = 0;

    public boolean GoldCanWatch(){
        return System.currentTimeMillis() - adLastTime>=adIntervalTime && goldHasNum != goldDayMaxNum;
    }
    public boolean PackCanWatch(){
        return System.currentTimeMillis() - adLastTime>=adIntervalTime && packHasNum != packDayMaxNum;
    }
    public boolean GatherCanWatch(){
        return System.currentTimeMillis() - adLastTime>=adIntervalTime && gatherHasNum != gatherDayMaxNum;
    }
    public boolean SpeedCanWatch(){
        return System.currentTimeMillis() - adLastTime>=adIntervalTime && speedHasNum != speedDayMaxNum;
    }
    public boolean DivinationCanWatch(){
        return System.currentTimeMillis() - adLastTime>=adIntervalTime && divinationChangeCount != divinationChangeNum;
    }
    public String GetGoldADStr(){
        StringBuilder sb = new StringBuilder("观看广告可获得:");
        // The gold amount comes from MonsterUnit.GetGold with the level parsed by
        // Integer.parseInt, so a non-numeric level string throws NumberFormatException here.
        Unit.SetInfoNoBr(sb, AttrsUnit.GetNumberShow(MonsterUnit.GetGold(Integer.parseInt(MyApp.playerData.getLevel()), MyApp.playerData.getPla(),1000.0)), AttrsUnit.GetAttrsColor("金币"));
        sb.append("金币");
        Unit.SetInfoNoBr(sb, "    剩余次数:"+ goldHasNum +"/"+goldDayMaxNum,goldHasNum < goldDayMaxNum?"ffffff":"ff0000");
        return sb.toString();
    }

    public String GetPackADStr(){
        StringBuilder sb = new StringBuilder("观看广告开启一个包裹    ");
        Unit.SetInfoNoBr(sb, "    剩余次数:"+ packHasNum +"/"+packDayMaxNum,packHasNum < packDayMaxNum?"ffffff":"ff0000");
        return sb.toString();
    }

    public String GetGatherADStr(){
        StringBuilder sb = new StringBuilder("观看广告可获得30分钟聚能阵时间    ");
        Unit.SetInfoNoBr(sb, "    剩余次数:"+ gatherHasNum +"/"+gatherDayMaxNum,gatherHasNum < gatherDayMaxNum?"ffffff":"ff0000");
        return sb.toString();
    }

    public String GetSpeedADStr(long time){
        StringBuilder sb = new StringBuilder("观看广告可加速");
        // Shows the smaller of the requested time and speedTime, so a 30-hour request is shown as
        // 24 hours.
        sb.append(Unit.TimeToStr(Math.min(time, speedTime)+"",0));
        Unit.SetInfoNoBr(sb, "    剩余次数"+ speedHasNum +"/"+speedDayMaxNum,speedHasNum < speedDayMaxNum?"ffffff":"ff0000");
        return sb.toString();
    }

    public String GetDivinationStr(){
        StringBuilder sb = new StringBuilder("观看广告可卜卦一次,");
        Unit.SetInfoNoBr(sb, "剩余次数"+ divinationChangeCount +"/"+ divinationChangeNum,divinationChangeCount < divinationChangeNum ?"#ffffff":"#ff0000");
        return sb.toString();
    }

    public String GetWatchStr(boolean can){
        // Milliseconds left in the cooldown: with the last ad 45 s ago, 60000 - 45000 = 15000 is
        // shown after the gray label. Once it reaches zero or below, only the label remains.
        long time = ADInfo.adIntervalTime-(System.currentTimeMillis()-MyApp.playerData.getAdInfo().getAdLastTime());
        return can?"观看广告":Unit.SetInfoNoBr("观看广告 "+(time > 0?Unit.TimeToStr(time+"",0):""), "767676");
    }

    public void initCount() {
        packHasNum = 0;
        goldHasNum = 0;
        gatherHasNum = 0;
        speedHasNum = 0;
        divinationChangeCount = 0;
    }

    /**
     * Called after a watched ad. The timestamp is stamped for every type, even one that no case
     * matches, while a counter moves only for a matching type.
     */
    public void addAdNum(int type){
        adLastTime = System.currentTimeMillis();
        switch (type){
            case ADUnit.AD_PACK_NUM:
                packHasNum++;
                break;
            case ADUnit.AD_GOLD:
                goldHasNum++;
                break;
            case ADUnit.AD_LEVEL_SPEED:
            // Both speed kinds draw from the one speedHasNum allowance.
            case ADUnit.AD_CREATE_SPEED:
                speedHasNum++;
                break;
            case ADUnit.AD_GATHER:
                gatherHasNum++;
                break;
            case ADUnit.AD_DIVINATION:
                divinationChangeCount++;
                break;
        }
    }
}
