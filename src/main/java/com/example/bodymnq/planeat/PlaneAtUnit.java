/*
 * Groups plane-stage helpers for the player: a once-per-day divination roll stored on the player's
 * PlaneAt record, durations in milliseconds, and a status enum. It also computes the base energy
 * limit and speed as decimal strings through BigDecimalUnit, using the two numbers in the player's
 * pla array and the per-stage data rows of the PlaneAt table.
 */
package com.example.bodymnq.planeat;

import com.example.bodymnq.BigDecimalUnit;
import com.example.bodymnq.MyApp;
import com.example.bodymnq.database.PlaneAt;

import java.util.Random;

public class PlaneAtUnit {
    //#region 天象
    public enum Divination {
        MaxLuck,
        GoodLuck,
        Luck,
        Normal,
        UnLuck,
        BigUnLuck,
        MaxUnLuck
    }

    /**
     * MaxLuck has no case of its own and takes the default text.
     */
    public static String GetDivinationStr(PlaneAtUnit.Divination divination) {
        switch (divination) {
            case Normal:
                return "祸福难料";
            case Luck:
                return "吉";
            case UnLuck:
                return "凶";
            case GoodLuck:
                return "大吉";
            case BigUnLuck:
                return "大凶";
            case MaxUnLuck:
                return "厄难";
            default:
                return "天运";
        }
    }

    /**
     * Does nothing until DivinationTime has passed since the stored time. Otherwise it stamps the
     * current time and stores a fresh result.
     */
    public static void BeginDivination() {
        long elapsed = System.currentTimeMillis() - MyApp.playerData.getPlaneAt().getDivinationTime();
        if(elapsed < DivinationTime)
            return;
        MyApp.playerData.getPlaneAt().setDivinationTime(System.currentTimeMillis());
        Random random = new Random();
        // roll is uniform over 1..10000. The bands are 1–5 MaxLuck, 6–10 MaxUnLuck, 11–510
        // GoodLuck, 511–1009 BigUnLuck, 1010–2010 GoodLuck, 2011–3010 BigUnLuck, 3011–4509 Luck
        // and 4510–6009 UnLuck, and 6010 or more stays Normal. A roll of 3500 gives Luck.
        int roll = random.nextInt(10000) + 1;
        PlaneAtUnit.Divination divination = PlaneAtUnit.Divination.Normal;
        if(roll <= 5)
            divination = PlaneAtUnit.Divination.MaxLuck;
        else if(roll <= 10)
            divination = PlaneAtUnit.Divination.MaxUnLuck;
        else if(roll <= 510)
            divination = PlaneAtUnit.Divination.GoodLuck;
        else if(roll < 1010)
            divination = PlaneAtUnit.Divination.BigUnLuck;
        else if(roll <= 2010)
            divination = PlaneAtUnit.Divination.GoodLuck;
        else if(roll <= 3010)
            divination = PlaneAtUnit.Divination.BigUnLuck;
        else if(roll < 4510)
            divination = PlaneAtUnit.Divination.Luck;
        else if(roll < 6010)
            divination = PlaneAtUnit.Divination.UnLuck;
        MyApp.playerData.getPlaneAt().setDivination(divination);
        MyApp.playerData.getPlaneAt().setDivinationTime(System.currentTimeMillis());
    }
    //#endregion

    public static final long BreachTime = 60 * 1000;

    /**
     * These durations are in milliseconds, so InjuryTime is 30 * 60000 = 1,800,000 ms.
     */
    public static final long GatherUpdateTime = 1* 1000;
    public static final long GatherBalanceTime = 60 * 1000;

    public static final long BreachBalanceTime = 5 * 1000;

    public static final long InjuryTime = 30 * 60000;

    public static final long DropTime = 60 * 60000;

    /**
     * 86,400,000 ms, the minimum gap between two divination rolls.
     */
    public static final long DivinationTime = 24 * 60 * 60 * 1000;

    public static final long SuccessTime = 40 * 60000;

    /**
     * Starts from "100" and runs i2 + 1 add10 steps for each stage i from 0 to pl1. i2 is 0 for
     * stage 0, pl2 for the last stage, and one less than that stage's data size for stages in
     * between. The final mul10 by "10" always applies, so pl1 = 0 returns mul10("100", "10").
     */
    public static String GetBaseEnergyLimit(){
        int pl1 = MyApp.playerData.getPla().get(0).getAsInt();
        int pl2 = MyApp.playerData.getPla().get(1).getAsInt();
        String limit = "100";
        if(pl1 != 0) {
            double rate1 = 1.1;
            double rate2 = 0.2;
            for(int i=0;i<=pl1;i++) {
                int i2 = pl2;
                if(i == 0)
                    i2 = 0;
                else if(i != pl1)
                    i2 = MyApp.daoSession.getPlaneAtDao().load(Long.parseLong(i + "")).getData().size() - 1;
                // From stage 1 on, limit first passes through mul10 with "2.0", and rate1 grows by
                // a step that starts at 0.2 and doubles each stage (0.2, 0.4, 0.8).
                if(i != 0) {
                    limit = BigDecimalUnit.mul10(limit, 2.0 + "");
                    rate1 += rate2;
                    rate2 *= 2.0;
                }
                // tmp starts at the limit reached so far. Each step adds tmp to limit and then
                // passes tmp through mul10 with rate1.
                String tmp = limit;
                for(int j=0;j<=i2;j++) {
                    limit = BigDecimalUnit.add10(limit,tmp);
                    tmp = BigDecimalUnit.mul10(tmp,rate1 + "");
                }
            }
        }
        return BigDecimalUnit.mul10(limit,"10");
    }

    /**
     * Walks stages 0..pl1 with rate starting at 2.0 and, from stage 1, growing by 1.5, 3.0, 6.0
     * and so on, giving 3.5 and then 6.5. The sum is finally passed through mul10 with the
     * player's level.
     */
    public static String GetBaseEnergySpeed() {
        int pl1 = MyApp.playerData.getPla().get(0).getAsInt();
        int pl2 = MyApp.playerData.getPla().get(1).getAsInt();
        String initialEnergy = "1";
        String energySpeed = initialEnergy;
        double rate = 2.0;
        double medRate = 1.5;
        for (int i = 0; i <= pl1; i++) {
            if(i != 0) {
                rate += medRate;
                medRate *= 2.0;
            }
            // p2 is pl2 on the last stage and the stage's data size otherwise, and m passes
            // through mul10 with rate p2 + 1 times before add10 sums it into energySpeed.
            int p2 = pl1 == i ? pl2 : GetNowPlaLv(i);
            String m = energySpeed;
            for(int j=0;j<=p2;j++) {
                m = BigDecimalUnit.mul10(m,rate + "");
            }
            energySpeed = BigDecimalUnit.add10(m,energySpeed);
        }
        return BigDecimalUnit.mul10(energySpeed,MyApp.playerData.getLevel());
    }

    /**
     * Loads the PlaneAt row whose id equals lv and returns the number of entries in its data.
     */
    public static int GetNowPlaLv(int lv) {
        PlaneAt planeAt = MyApp.daoSession.getPlaneAtDao().load(Long.parseLong(lv + ""));
        return planeAt.getData().size();
    }

    public enum PlaneAtStatus{
        Wait,
        Breach,
        Injury,
        Drop,
        Success
    }
}
