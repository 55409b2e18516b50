/*
 * Holds one player's training session and moves it from Wait to Sport, then to a recovery status
 * (Rest, Injured or Dying), then back to Wait. sportStart opens a session. sportGo, fed a
 * timestamp, acts once 10 s have passed since the last balance: it rolls injury, death and form
 * and accumulates power, spirit, tech and gold. sportEnd credits those gains through AttrsUnit and
 * sets how long recovery lasts. A separate god cycle (Wait, Add, God, Cooling) advances as
 * sessions end and can boost a session when it starts. LeaveBalance replays missed ticks and
 * hourly income after time away, and every message goes into the sportInfo log through addInfo.
 */
package com.example.bodymnq.body;

import com.example.bodymnq.BigDecimalUnit;
import com.example.bodymnq.MyApp;
import com.example.bodymnq.Unit;
import com.example.bodymnq.attrs.AttrsUnit;
import com.example.bodymnq.body.BodyUnit.GodStatus;
import com.example.bodymnq.body.BodyUnit.SportStatus;
import com.example.bodymnq.view.BodyView;
import com.google.gson.JsonArray;

import java.util.Random;

//角色
public class PlayerBody {
    //属性数组
    public static final String[] name = {"SportStatus","LastSportBalanceTime","Level",
            "Personnel","StartTime","Damage","Standard","Power",
            "Spirit","Tech","GodStatus","GodAdd","GodCooling","GodPro",
            "SportTime","Gold","RecoverTime","IncomeLastBalanceTime"
    };
    //默认伤害
    private static final int defaultDamage = 100;

    //运动状态
    private SportStatus sportStatus = SportStatus.Wait;
    //上次结算时间
    private long lastSportBalanceTime = System.currentTimeMillis();
    //等级
    private int level = 0;
    //员工数
    private String personnel = "0";
    //开始时间
    private long startTime = 0;
    //伤害值
    private int damage = defaultDamage;
    //标准度
    private int standard = 8000;
    //运动力量
    private String power = "0";
    //运动精神
    private String spirit = "0";
    //运动技巧
    private String tech = "0";
    //金币
    private String gold = "0";
    //运动信息
    private StringBuilder sportInfo = new StringBuilder();

    //超神状态
    private GodStatus godStatus = GodStatus.Wait;
    //超神加成
    private String godAdd = "0";
    //超神冷却
    private int godCooling = 0;
    //超神率
    private int godPro = 20;

    //恢复时间
    private long recoverTime = 0;
    //运动时长
    private long sportTime = 0;

    //上次收益结算时间
    public long incomeLastBalanceTime = System.currentTimeMillis();

    public PlayerBody(){
    }

    public void setLastSportBalanceTime(long lastSportBalanceTime) {
        this.lastSportBalanceTime = lastSportBalanceTime;
    }
    public void setLevel(int level) {
        this.level = level;
    }
    public void setSportStatus(SportStatus sportStatus) {
        this.sportStatus = sportStatus;
    }
    public void setPersonnel(String personnel) {
        this.personnel = personnel;
    }
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
    public void setDamage(int damage) {
        this.damage = damage;
    }
    public void setStandard(int standard) {
        this.standard = standard;
    }
    public void setPower(String power) {
        this.power = power;
    }
    public void setSpirit(String spirit) {
        this.spirit = spirit;
    }
    public void setTech(String tech) {
        this.tech = tech;
    }
    public void setGodAdd(String godAdd) {
        this.godAdd = godAdd;
    }
    public void setGodCooling(int godCooling) {
        this.godCooling = godCooling;
    }
    public void setGodStatus(GodStatus godStatus) {
        this.godStatus = godStatus;
    }
    public void setGodPro(int godPro) {
        this.godPro = godPro;
    }
    public void setSportInfo(StringBuilder sportInfo) {
        this.sportInfo = sportInfo;
    }
    public void setRecoverTime(long recoverTime) {
        this.recoverTime = recoverTime;
    }
    public void setSportTime(long sportTime) {
        this.sportTime = sportTime;
    }
    public void setGold(String gold) {
        this.gold = gold;
    }
    public void setIncomeLastBalanceTime(long incomeLastBalanceTime) {
        this.incomeLastBalanceTime = incomeLastBalanceTime;
    }

    public int getLevel() {
        return level;
    }
    public long getLastSportBalanceTime() {
        return lastSportBalanceTime;
    }
    public long getStartTime(){
        return  startTime;
    }
    public int getDamage(){
        return damage;
    }
    public int getStandard(){
        return standard;
    }
    public GodStatus getGodStatus() {
        return godStatus;
    }
    public int getGodCooling() {
        return godCooling;
    }
    public int getGodPro() {
        return godPro;
    }
    public String getGodAdd() {
        return godAdd;
    }
    public String getSportInfo() {
        return sportInfo.toString();
    }
    public SportStatus getSportStatus() {
        return sportStatus;
    }
    public String getPersonnel() {
        return personnel;
    }
    public String getTech() {
        return tech;
    }
    public String getSpirit() { return spirit; }
    public String getPower() { return  power; }
    public long getRecoverTime() {
        return recoverTime;
    }
    public long getSportTime() {
        return sportTime;
    }
    public String getGold() {
        return gold;
    }
    public long getIncomeLastBalanceTime() {
        return incomeLastBalanceTime;
    }

    //升级
    public void levelUp(){
        level++;
    }
    //增加员工
    public void addPersonnel(String count){
        // Grows the headcount by count as decimal strings, then applies the 员工 attribute bonuses
        // scaled by the same count, so only the newly added employees are applied each call.
        personnel = BigDecimalUnit.add10(personnel,count);
        // The loaded data is a list of pairs, each an attribute index and a per-employee value
        // held as a string.
        JsonArray array = MyApp.daoSession.getAttrsConvertDao().load(AttrsUnit.GetAttrsIndexLong("员工")).getData();
        for (int i=0;i<array.size();i++) {
            JsonArray arrayItem = array.get(i).getAsJsonArray();
            // For a pair [i, v], SetAttrs gets index i and v multiplied by count through
            // BigDecimalUnit.mul10.
            BodyUnit.SetAttrs(arrayItem.get(0).getAsInt(),BigDecimalUnit.mul10(arrayItem.get(1).getAsString(),count));
        }
    }

    //运动开始
    public void sportStart(){
        // The god state may change before the session starts. In Wait, a gap of over 120000 ms
        // since the last balance restarts the countdown at 3. In Add, a roll from 1 to 100 at or
        // under godPro enters God.
        switch (godStatus)
        {
            case Wait:
                if(System.currentTimeMillis() - lastSportBalanceTime > 120000){
                    godCooling = 3;
                }
                break;
            case Add:
                if (new Random().nextInt(100) + 1 <= godPro){
                    // One draw d in [0,1) sets both the bonus and the length: d = 0.5 gives godAdd
                    // "25.0" and sportTime 1890000 ms, so God bonuses span 20 to 30 and sessions
                    // 30 to 33 min.
                    double d = new Random().nextDouble();
                    godAdd = 20 + d * 10 + "";
                    godStatus = GodStatus.God;
                    sportTime= (long) ((1+d/10)*1800000);
                    addInfo("恭喜你超越自我极限，你进入了超神状态，超神状态将持续到本次训练结束。", "#ffeb09");
                }
                break;
        }
        addInfo("训练开始","#ffffff");
        // sportTime is 0 here unless the God branch just set it, because sportEnd clears it; the
        // default session is 30 min.
        if(sportTime == 0){
            sportTime = 1800000;
        }
        startTime = System.currentTimeMillis();
        // Setting the balance mark to the start means the first sportGo tick pays out only after
        // 10 s of training.
        lastSportBalanceTime = startTime;
        sportStatus = SportStatus.Sport;
        // The new session's gains start from zero; gold is not cleared here, but sportEnd clears
        // it.
        power = "0";
        spirit = "0";
        tech = "0";
    }

    //运动进行
    public boolean sportGo(long crtime) {
        // 本次运动已结束（如中途结束），线程停止
        if(sportTime == 0) return true;
        // Returns true once the session is over (already cleared, ended by time or by death) so
        // the caller stops ticking, and false while it goes on. Calls closer than 10 s are
        // ignored, and the real gap since the mark scales the payout below.
        if(crtime - lastSportBalanceTime < 10000){
            return  false;
        }
        boolean canGetPro = false;
        float pro = 1;
        boolean standardGo = true;

        if (godStatus != GodStatus.God) {
            Random random = new Random();
            long timego = crtime - startTime;

            // Damage, the injury level out of 10000, climbs by 1 per tick in the first 10 min,
            // stays flat from 10 to 20 min, and climbs by 3 per tick after that.
            if (timego < 600000) {
                damage += 1;
            } else if (timego > 1200000) {
                damage += 3;
            }

            //伤害结算
            if (random.nextInt(10000) + 1 < damage) {
                // The injury roll hits when a draw from 1 to 10000 is below damage, so the default
                // 100 gives 99 chances in 10000.
                canGetPro = true;
            }
            //结算倍率
            if (damage > 1000 && damage <= 3000) {
                // The payout factor stays 1 up to damage 1000 and then falls by band: 2000 gives
                // 0.85, 4500 gives 0.7 and 8000 gives 0.3.
                pro = 0.8f + 0.1f * (3000 - damage) / 2000;
            } else if (damage > 3000 && damage <= 6000) {
                pro = 0.6f + 0.2f * (6000 - damage) / 3000;
            } else if (damage > 6000) {
                pro = 0.6f * (10000 - damage) / 4000;
            }
            //标准度消耗
            int standardCost = 8;
            // Without an injury, the cost during the first 20 min is -34, so standard rises by 34;
            // after 20 min it drops by 8. An injury overrides this with a cost of 3 to 8, chosen
            // by damage band.
            if (timego > 1200000) {
                standardCost = 8;
            } else {
                standardCost = -34;
            }
            if (canGetPro) {
                if (damage <= 1000) {
                    standardCost = 3;
                } else if (damage <= 3000) {
                    standardCost = 5;
                } else if (damage <= 6000) {
                    standardCost = 6;
                } else {
                    standardCost = 8;
                }
            }

            //死亡率
            int deathPro = 1;
            // The death chance per tick is 1 in 10000 without an injury. With one, it grows with
            // damage from 5 to 10000, which makes death certain from damage 8500 up.
            if (canGetPro) {
                if (damage <= 1000) {
                    deathPro = 5;
                } else if (damage <= 2000) {
                    deathPro = 15;
                } else if (damage <= 3000) {
                    deathPro = 50;
                } else if (damage <= 4000) {
                    deathPro = 500;
                } else if (damage <= 5000) {
                    deathPro = 800;
                } else if (damage <= 6000) {
                    deathPro = 1200;
                } else if (damage <= 7000) {
                    deathPro = 1500;
                } else if (damage <= 8000) {
                    deathPro = 3000;
                } else if (damage < 8500) {
                    deathPro = 9000;
                } else {
                    deathPro = 10000;
                }
            }
            //死亡判定
            if (random.nextInt(10000) + 1 <= deathPro) {
                // A death ends the session at once and this tick pays nothing, but sportEnd still
                // credits the gains built up so far.
                sportEnd(true, false);
                return true;
            }
            standard -= standardCost;

            // Form check: with standard 8000, a draw from 1 to 10000 succeeds 7999 times in 10000,
            // and a miss cuts the factor to 60 percent.
            if (random.nextInt(10000) + 1 < standard) {
                standardGo = true;
            } else {
                standardGo = false;
            }
            if (!standardGo) {
                pro *= 0.6f;
            }
        }else {
            // In God the factor is the stored bonus, between 20 and 30, and damage, death and
            // standard are all left untouched.
            pro = Float.parseFloat(this.godAdd);
            canGetPro = false;
        }

        // The multiplier is elapsed ms over 10000 times the factor: a 10 s tick at factor 0.85
        // gives 0.85, and a 15 s gap gives 1.275.
        String changePro = BigDecimalUnit.mul10(""+(crtime - lastSportBalanceTime)/10000.0f,""+pro);

        // Each gain grows by the matching rate read from MyApp.body times this multiplier, kept as
        // decimal strings.
        power = BigDecimalUnit.add10(power,BigDecimalUnit.mul10(MyApp.body.getPower(),changePro));
        spirit = BigDecimalUnit.add10(spirit,BigDecimalUnit.mul10(changePro,MyApp.body.getSpirit()));
        tech = BigDecimalUnit.add10(tech,BigDecimalUnit.mul10(changePro,MyApp.body.getTech()));
        gold = BigDecimalUnit.add10(gold,BigDecimalUnit.mul10(changePro,MyApp.body.getGold()));

        // Stamped with crtime, so a replayed tick moves the mark by its own 10 s.
        lastSportBalanceTime = crtime;

        // The session ends on the first tick at or past sportTime after startTime, and that tick's
        // payout has already been added.
        if (crtime - startTime >= sportTime) {
            sportEnd(false, false);
            return true;
        }
        // Logs this tick's outcome, with an injury taking priority over the form result.
        GetSportInfo(false, false, canGetPro, false, standardGo);
        return false;
    }

    /**
     * Appends one line in the given color to the session log; colors are passed as hex codes both
     * with and without a leading #.
     */
    private void addInfo(String content,String color){
        Unit.SetInfo(sportInfo,content,color);
    }

    /**
     * Credits the session's power, spirit and tech to the player data and to MyApp.playerAttack,
     * then sets the recovery state. isDead marks a death, and isMs selects the message for a
     * broken-off session and stops the god cycle from advancing.
     */
    public void sportEnd(boolean isDead,boolean isMs){

        String types[] = {"力量","精神力","技巧"};
        String gets[] = {power,spirit,tech};

        for (int i=0;i< 3;i++) {
            AttrsUnit.SetPlayerDataValue(types[i],gets[i], Unit.ComFlag.Add);
            AttrsUnit.SetCanComData(types[i],MyApp.playerAttack,gets[i], Unit.ComFlag.Add);
        }

        // Recovery is timed from now, so getLastTime and LeaveBalance count recoverTime from the
        // end of the session.
        startTime = System.currentTimeMillis();

        switch (godStatus) {
            // A God session leads to Rest for 5 min (10 with isMs) and to Cooling with a countdown
            // of 5, whatever isDead says.
            case God:
                if (!isMs) {
                    recoverTime = 300000;
                } else {
                    recoverTime = 600000;
                }
                godStatus = GodStatus.Cooling;
                godCooling = 5;
                sportStatus = SportStatus.Rest;
                break;
            default:
                if (isDead) {
                    // Death gives an hour of Dying; in Wait it also restarts the countdown at 3
                    // and resets godPro to 20.
                    recoverTime = 3600000;
                    sportStatus = SportStatus.Dying;
                    if(godStatus == GodStatus.Wait) {
                        godCooling = 3;
                        godPro = 20;
                    }
                }else {
                    // Below damage 6000, recovery is Rest for 10 min plus up to 3 min for damage
                    // above 2000: damage 4000 adds 90000 ms, for 690000 in total.
                    if (damage < 6000) {
                        recoverTime = 600000;
                        sportStatus = SportStatus.Rest;
                        if (damage > 2000) {
                            recoverTime += (long) ((1-(6000 - damage)/4000.0f) * 180000);
                        }
                    } else {
                        recoverTime = 900000;
                        sportStatus = SportStatus.Injured;
                        // From damage 6000 it is Injured for 15 min, plus more above 7000: damage
                        // 8000 adds 300000 ms, for 1200000 in total.
                        if (damage > 7000) {
                            recoverTime += (long) ((1-(9000 - damage)/2000.0f) * 600000);
                        }
                    }
                    // Only sessions not marked isMs move the god cycle. Wait counts down to Add,
                    // Add raises godPro by 10 per session, and Cooling counts down and returns to
                    // Wait with a new countdown of 3.
                    if (!isMs) {
                        switch (godStatus) {
                            case Wait:
                                godCooling -= 1;
                                if (godCooling == 0) {
                                    godStatus = GodStatus.Add;
                                }
                                break;
                            case Add:
                                godPro += 10;
                                break;
                            case Cooling:
                                this.godCooling -= 1;
                                if (this.godCooling == 0) {
                                    this.godStatus = GodStatus.Wait;
                                    this.godCooling = 3;
                                }
                                break;
                        }
                    }
                }
                break;
        }
        damage = defaultDamage;
        // Clearing sportTime makes any later sportGo call return true at once and lets sportStart
        // pick a fresh length.
        sportTime = 0;
        GetSportInfo(isDead,isMs,false,!isDead,false);

        // Zeroing after the credit above means a repeated sportEnd credits "0" instead of the same
        // gains twice.
        tech = "0";
        gold = "0";
        spirit = "0";
        power = "0";
    }

    //获取运动信息
    private void GetSportInfo(boolean isDead, boolean isMs, boolean canGetPro, boolean isCrush, boolean isStandardGo) {
        // Picks one log line by priority: God status, then a finished or broken-off session,
        // death, injury, form success and finally form miss. Within each case the damage band
        // picks the text and the color.
        if (this.godStatus == GodStatus.God) {
            if (!isCrush) {
                addInfo("你完成了一次动作（超神）", "bdfb00");
            } else {
                addInfo("恭喜你完成了一次训练（超神）", "a247ff");
            }
        } else if (isCrush) {
            if (!isMs) {
                addInfo("恭喜你完成一次训练", "00ff24");
            } else {
                addInfo("你中断了一次训练", "00a818");
            }
        } else if (isDead) {
            if (this.damage <= 1000) {
                addInfo("运动时进行了作死行为，导致你进入了濒死状态。", "ff7a7a");
            } else if (this.damage <= 3000) {
                addInfo("运动时尝试极高难度动作且未做好保护措施，导致你进入了濒死状态。", "fd6464");
            } else if (this.damage <= 6000) {
                addInfo("意外的损伤致使你进入濒死状态。", "fd3535");
            } else if (this.damage <= 7000) {
                addInfo("受伤已经极度严重，导致你进入了濒死状态。", "ff1b1b");
            } else if (this.damage <= 9000) {
                addInfo("你在刀尖上跳舞，可惜失败了，你进入濒死状态", "ff0000");
            } else {
                addInfo("你想超神？神的领域不可轻涉，你进入濒死状态。", "f61af9");
            }
        } else if (canGetPro) {
            if (this.damage <= 1000) {
                addInfo("由于未完成热身运动，运动时不小心受伤了，导致你未能完整的完成一次动作", "63ebff");
            } else if (this.damage <= 3000) {
                addInfo("运动时不小心受伤了，导致你未能完整的完成一次动作", "00deff");
            } else if (this.damage <= 6000) {
                addInfo("受伤程度不断加深，运动收效变差", "ea5f1b");
            } else if (this.damage <= 7000) {
                addInfo("受伤程度已经比较严重，运动收效极差，强烈建议停止运动进行休息恢复。", "ff3000");
            } else if (this.damage <= 9000) {
                addInfo("受伤程度已经极度严重，你即将进入濒死状态。", "ca6e01");
            } else {
                addInfo("你已处于濒死的边缘，生命进入倒计时。", "ff9445");
            }
        } else if (isStandardGo) {
            if (this.damage <= 4000) {
                addInfo("你完成了一次标准动作", "ffffff");
            } else if (this.damage <= 6000) {
                addInfo("你完成了一次标准动作，但是轻度损伤使你运动效果不完美", "dfdfdf");
            } else if (this.damage <= 8000) {
                addInfo("你完成了一次标准动作，但是中度损伤使你运动效果不完美", "c8c8c8");
            } else if (this.damage <= 9000) {
                addInfo("你是刀尖上的舞者", "cfc3c3");
            } else {
                addInfo("神之领域已不远", "ff4343");
            }
        } else if (this.damage <= 4000) {
            addInfo("由于未集中注意力，你未完成一次到位的标准动作", "a8a8a8");
        } else if (this.damage <= 6000) {
            addInfo("轻度的损伤使你未完成一次到位的标准动作", "8c8c8c");
        } else if (this.damage <= 8000) {
            addInfo("中度的损伤使你未完成一次到位的标准动作", "666666");
        } else if (this.damage <= 9000) {
            addInfo("刀尖上跳舞的你这次成功，但不代表你下次会成功", "2b8bed");
        } else {
            addInfo("你已勉强窥伺了神之领域", "6388ff");
        }
    }

    /**
     * Formats the remaining time of the current phase through Unit.TimeToStr.
     */
    public String getLastTimeStr(){
        return Unit.TimeToStr("" + getLastTime(),0);
    }
    public long getLastTime(){
        long value = 0;
        // Remaining ms of the session or of the recovery, both counted from startTime. Wait has
        // none, and an overdue phase reads 0 rather than a negative value.
        switch (sportStatus)
        {
            case Wait:
                break;
            case Sport:
                value = sportTime - (System.currentTimeMillis() - startTime);
                break;
            case Dying:
            case Injured:
            case Rest:
                value = recoverTime - (System.currentTimeMillis() - startTime);
                break;
        }
        return Math.max(0,value);
    }

    /**
     * Back to Wait once the current recovery has run out. A session is ended by its own tick in
     * sportGo, which credits its gains, also when the offline settlement replays it.
     */
    public void recover(){
        // Only recovery statuses are reset here; a Sport at zero remaining stays as it is until
        // its ending tick.
        if ((getLastTime() == 0) ){
            if(sportStatus != SportStatus.Wait && sportStatus != SportStatus.Sport) {
                sportStatus = SportStatus.Wait;
            }
        }
    }

    //收益结算
    public void IncomeBalance(){
        // Adds the current gold to the player's 金币 once per call; LeaveBalance calls it once for
        // each full hour away.
        AttrsUnit.SetPlayerDataValue("金币",gold,Unit.ComFlag.Add);
    }

    //离线结算
    public void LeaveBalance(){
        // Catches up after time away: it closes out any phase that ran out, then pays income for
        // each whole hour.
        switch (sportStatus){
            case Wait:
                damage = defaultDamage;
                break;
            case Sport:
                // Replays the missed 10 s ticks up to now; the tick that ends the session (its end
                // or a death) ends the replay.
                while (System.currentTimeMillis() - lastSportBalanceTime >= 10000 && !sportGo(lastSportBalanceTime + 10000));
                // StartSport runs after the replay even when the replay ended the session.
                BodyView.StartSport();
                break;
            case Injured:
            case Rest:
            case Dying:
                // An expired recovery goes straight to Wait and resets damage.
                if(System.currentTimeMillis() - startTime >= recoverTime){
                    sportStatus = SportStatus.Wait;
                    damage = defaultDamage;
                }
                break;
        }

        // Only whole hours count: 2.5 h away gives two payouts and moves the mark by 7200000 ms,
        // keeping the half hour for next time.
        long hours = (System.currentTimeMillis() - incomeLastBalanceTime) / (1000L*60*60);
        for (int i=0;i<hours;i++){
            IncomeBalance();
        }
        incomeLastBalanceTime += hours * (1000L*60*60);
    }
}
