/*
 * Holds every battle stat of one unit, player or monster, as AttackAttrs values, together with its
 * position, skills, effects and path. Each instance also runs its own background loop. The
 * constructor starts a daemon thread that ticks about every 20 ms. For the player it records play
 * time, balances income hourly and calls recover. For any unit not dead it may use potions (player
 * only), regenerates every AutoRecoverTime and updates effects. skill.Update runs on every tick
 * until a dead monster's loop returns. death() marks the unit dead once, runs player or monster
 * handling and the label's death, and for a monster removes its label from the layout and itself
 * from MyApp.targets.
 */
package com.example.bodymnq.attack;

import android.graphics.Point;
import android.widget.RelativeLayout;

import com.example.bodymnq.BigDecimalUnit;
import com.example.bodymnq.MyApp;
import com.example.bodymnq.Unit;
import com.example.bodymnq.attrs.AttrsUnit;
import com.example.bodymnq.effect.EffectInfo;
import com.example.bodymnq.effect.EffectUnit;
import com.example.bodymnq.player.GoodsUnit;
import com.example.bodymnq.player.PlayerUnit;
import com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Fields are public and are read and written both by this instance's tick thread and by code
 * handling other units, as death() does with MyApp.playerAttack.
 */
public class AttackData {


    /**
     * 名称
     */
    public String name = "";

    /**
     * 角色id
     */
    public Long id = Long.parseLong("1");

    /**
     * 地图类型
     */
    public int strength = 0;

    /**
     * 是否是BOSS
     */
    public boolean isBoss = false;


    /**
     * 位置坐标
     */
    public JsonArray pla = MyApp.gson.fromJson("[0,0]", JsonArray.class);

    /**
     * 金币
     */
    public String gold = "0";

    /**
     * 等级
     */
    public String level = "1";

    /**
     * 经验
     */
    public String exp = "0";

    /**
     * <p>力量</p>
     * <p>亿</p>
     */
    public AttackAttrs power = new AttackAttrs();

    /**
     * <P>精神</P>
     * <P>亿</P>
     */
    public AttackAttrs spirit = new AttackAttrs();

    /**
     * <p>体力</p>
     * <p>亿 负载上限</p>
     */
    public AttackAttrs health = new AttackAttrs();
    /**
     * <p>魔力</p>
     * <p>亿 权限积累</p>
     */
    public AttackAttrs magic = new AttackAttrs();
    /**
     * <p>物攻</p>
     * <p>亿</p>
     */
    public AttackAttrs p_atk = new AttackAttrs();
    /**
     * <p>魔攻</p>
     * <p>亿</p>
     */
    public AttackAttrs m_atk = new AttackAttrs();
    /**
     * <p>闪避</p>
     * <p>亿</p>
     */
    public AttackAttrs eva = new AttackAttrs();
    /**
     * <p>暴击</p>
     * <p>亿</p>
     */
    public AttackAttrs crit = new AttackAttrs();
    /**
     * <p>暴击伤害</p>
     */
    public AttackAttrs crit_hurt = new AttackAttrs("1.2");

    /**
     * <p>技巧</p>
     * <p>亿</p>
     */
    public AttackAttrs tech = new AttackAttrs();
    /**
     * <p>物防</p>
     * <p>亿</p>
     */
    public AttackAttrs p_def = new AttackAttrs();
    /**
     * <p>魔防</p>
     * <p>亿</p>
     */
    public AttackAttrs m_def = new AttackAttrs();
    /**
     * <p>速度</p>
     * <p>亿</p>
     */
    public AttackAttrs speed = new AttackAttrs("1500");
    /**
     * <p>幸运</p>
     * <p>运气影响装备洗炼</p>
     */
    public AttackAttrs luck = new AttackAttrs();
    /**
     * <p>战力</p>
     * <p>综合强度</p>
     */
    public String combat = "0";

    /**
     * <p>金属性伤害</p>
     * <p>亿</p>
     */
    public AttackAttrs at_g = new AttackAttrs();

    /**
     * <p>木属性伤害</p>
     * <p>亿</p>
     */
    public AttackAttrs at_t = new AttackAttrs();

    /**
     * <p>水属性伤害</p>
     * <p>亿</p>
     */
    public AttackAttrs at_w = new AttackAttrs();

    /**
     * <p>火属性伤害</p>
     * <p>亿</p>
     */
    public AttackAttrs at_f = new AttackAttrs();

    /**
     * <p>土属性伤害</p>
     * <p>亿</p>
     */
    public AttackAttrs at_s = new AttackAttrs();

    /**
     * <p>黑暗属性伤害</p>
     * <p>亿</p>
     */
    public AttackAttrs at_d = new AttackAttrs();

    /**
     * <p>光属性伤害</p>
     * <p>亿</p>
     */
    public AttackAttrs at_h = new AttackAttrs();

    /**
     * <p>冰属性伤害</p>
     * <p>亿</p>
     */
    public AttackAttrs at_b = new AttackAttrs();

    /**
     * <p>雷属性伤害</p>
     * <p>亿</p>
     */
    public AttackAttrs at_c = new AttackAttrs();

    /**
     * <p>毒属性伤害</p>
     * <p>亿</p>
     */
    public AttackAttrs at_ti = new AttackAttrs();
    /**
     * <p>风属性伤害</p>
     * <p>亿</p>
     */
    public AttackAttrs at_sp = new AttackAttrs();

    /**
     * <p>梦属性伤害</p>
     * <p>亿</p>
     */
    public AttackAttrs at_wi = new AttackAttrs();

    /**
     * <p>执念强度 ： 魔力</p>
     * <p>亿</p>
     */
    public AttackAttrs at_th = new AttackAttrs();

    /**
     * 物理强化
     */
    public AttackAttrs p_atk_add = new AttackAttrs("1");
    /**
     * 法术强化
     */
    public AttackAttrs m_atk_add = new AttackAttrs("1");

    /**
     * 生命强化
     */
    public AttackAttrs health_add = new AttackAttrs("1");

    /**
     * 魔力强化
     */
    public AttackAttrs magic_add = new AttackAttrs("1");

    /**
     * 物理抗性
     */
    public AttackAttrs p_def_add = new AttackAttrs("1");
    /**
     * 法术抗性
     */
    public AttackAttrs m_def_add = new AttackAttrs("1");
    /**
     * 速度强化
     */
    public AttackAttrs speed_add = new AttackAttrs("1");

    /**
     * 技能
     */
    public AttackSkill skill = new AttackSkill();

    /**
     * 命中修正
     */
    public AttackAttrs hit = new AttackAttrs("10");

    /**
     * 生命恢复
     */
    public AttackAttrs r_health = new AttackAttrs("1");

    /**
     * 魔力恢复
     */
    public AttackAttrs r_magic = new AttackAttrs("1");
    /**
     * 移动路径
     */
    public List<Point> movePath = new ArrayList<>();
    /**
     * 方向
     */
    public AttrsUnit.AttackDirection direction = AttrsUnit.AttackDirection.Left;
    /**
     * 上次使用生命药剂时间（只对玩家有效）
     */
    private long lastUseHealthDrugTime = System.currentTimeMillis();
    /**
     * 上次使用魔力药剂时间（只对玩家有效）
     */
    private long lastUseMagicDrugTime = System.currentTimeMillis();
    /**
     * 上次自动恢复生命和魔力时间
     */
    private long lastAutoRecoverTime = System.currentTimeMillis();
    /**
     * 上次更新时间（只对玩家有效）
     */
    private long lastUpdateTime = System.currentTimeMillis();

    /**
     * 上次杀怪时间
     */
    public long lastKillMonsterTime = -1L;


    /**
     * 唯一标志码
     */
    public long key = System.currentTimeMillis();


    /**
     * BUFF 集合. Other units' battle threads add and remove entries while this unit's own thread
     * walks it, so every walk runs over a snapshot.
     */
    public List<EffectInfo> effect = new CopyOnWriteArrayList<>();

    /**
     * 挂件图片ID
     */
    public String add = "1";
    /**
     * death() reads this label with no null check, so it must be set before death() runs; the tick
     * loop checks for null before posting a redraw.
     */
    public AttackLab lab;

    /**
     * 攻击模型
     */
    public AttackUnit.AttackModel model;

    /**
     * 对战类型
     */
    public AttackUnit.Role role = AttackUnit.Role.PLAYER;

    /**
     * 当前所在地图坐标位置
     */
    public Point p;

    public String tech_limit;

    /**
     * The thread starts as the object is built, but it reads role, model and lab afresh on every
     * tick, so values set after construction take effect on the next tick.
     */
    public AttackData() {
        // The only way out of this loop is the dead-monster return; a player's loop runs on even
        // while dead.
        Thread thread = new Thread(() -> {
            while (true) {
                try {
                    // An interrupt is only printed, and the loop carries on with the next tick.
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // One timestamp per tick is used for all the cooldown and interval checks below.
                long currentTime = System.currentTimeMillis();


                // A monster's thread ends once it is dead, so its skills and effects stop
                // updating.
                if (model == AttackUnit.AttackModel.DEATH && role == AttackUnit.Role.MONSTER) {
                    return;
                }

                if (role == AttackUnit.Role.PLAYER) {
                    // The time since the last tick goes to "GameTime"; a tick that slept 21 ms
                    // adds 21.
                    PlayerUnit.SetPlayerStatistics("GameTime", currentTime - lastUpdateTime);
                    lastUpdateTime = currentTime;
                    // 60 * 60 * 1000 = 3,600,000 ms, so income is balanced at most once an hour;
                    // the timestamp is stored right after so the next hour counts from now.
                    if (currentTime - MyApp.playerData.getPlayerBody().getIncomeLastBalanceTime() >= 60 * 60 * 1000) {
                        MyApp.playerData.getPlayerBody().IncomeBalance();
                        MyApp.playerData.getPlayerBody().setIncomeLastBalanceTime(currentTime);
                    }
                    // recover is called on every tick, whatever the player's model.
                    MyApp.playerData.getPlayerBody().recover();
                }


                // A dead unit skips potions, regeneration and effect updates, but skill.Update
                // below still runs.
                if (model != AttackUnit.AttackModel.DEATH) {


                    // Each potion has a 5 s cooldown that restarts only when one is used. The max
                    // > 0 test runs before the division. A potion is used when now / max is at or
                    // below the setting, kept as a percent, e.g. 300 / 1000 = 0.3 against 30 / 100.
                    if (role == AttackUnit.Role.PLAYER) {
                        //玩家血药剂使用
                        if (currentTime - lastUseHealthDrugTime >= AttackUnit.UseDrugTime
                                // 生命值需要大于0
                                && BigDecimalUnit.compare(health.getMax(), "0") > 0
                                //低于设置生命药剂的生命值百分比
                                && BigDecimalUnit.compare(BigDecimalUnit.div10(health.getNow(), health.getMax())
                                , "" + MyApp.playerData.getAutoSetting().getHealthRecoverPro() / 100.0) <= 0
                                //背包中查询到血药剂
                                && GoodsUnit.Has(MyApp.playerData.getAutoSetting().getHealthRecover(), "消耗")
                        ) {
                            // One potion is used, and only then does the cooldown restart; without
                            // a matching item the check runs again next tick.
                            GoodsUnit.Use(MyApp.playerData.getAutoSetting().getHealthRecover(), 1);
                            lastUseHealthDrugTime = currentTime;
                        }


                        //玩家法药剂使用
                        if (currentTime - lastUseMagicDrugTime >= AttackUnit.UseDrugTime
                                // 魔力值需要大于0
                                && BigDecimalUnit.compare(magic.getMax(), "0") > 0
                                //低于设置魔力药剂的魔力值百分比
                                && BigDecimalUnit.compare(BigDecimalUnit.div10(magic.getNow(), magic.getMax()),
                                "" + MyApp.playerData.getAutoSetting().getMagicRecoverPro() / 100.0) <= 0
                                //背包中查询到魔力药剂
                                && GoodsUnit.Has(MyApp.playerData.getAutoSetting().getMagicRecover(), "消耗")
                        ) {
                            // Works like the health potion, with its own separate cooldown.
                            GoodsUnit.Use(MyApp.playerData.getAutoSetting().getMagicRecover(), 1);
                            lastUseMagicDrugTime = currentTime;
                        }
                    }


                    // Regeneration adds r_health's now to 气血 and r_magic's now to 魔力, each to the
                    // Now value, at most once per AutoRecoverTime.
                    if (currentTime - lastAutoRecoverTime >= AttackUnit.AutoRecoverTime) {
                        //生命恢复
                        AttrsUnit.SetAttackAttrsValue("气血", this, AttrsUnit.AttackAttrsValueType.Now, this.r_health.getNow(), Unit.ComFlag.Add);
                        //魔力恢复
                        AttrsUnit.SetAttackAttrsValue("魔力", this, AttrsUnit.AttackAttrsValueType.Now, this.r_magic.getNow(), Unit.ComFlag.Add);
                        lastAutoRecoverTime = currentTime;
                        //强制刷新UI
                        if (lab != null) lab.postInvalidate();
                    }


                    //效果更新
                    EffectUnit.Update(this);
                }

                //技能更新
                skill.Update();
            }
        });
        // As a daemon, this per-unit thread does not keep the process alive.
        thread.setDaemon(true);
        thread.start();
    }


    /**
     * 死亡时执行的动作
     */
    public void death() {
        // Hits landing before the first posted death() ran post it again: only the first counts.
        if (model == AttackUnit.AttackModel.DEATH) return;
        // The flag is set first, so any later call hits the guard above, even if the work below
        // stops early.
        model = AttackUnit.AttackModel.DEATH;


        // If the label is already detached, the unit stays marked dead but gets no drop, no
        // statistics and no removal.
        if (lab.getParent() == null) return;

        switch (role) {
            case PLAYER:
                PlayerUnit.Death();
                break;
            case MONSTER:
                // After the drop, units waiting in MyApp.targets are told to look for a new task;
                // this unit is already DEATH, so it does not search itself.
                MonsterUnit.Drop(this);

                //等待中的目标重新寻找任务
                for (AttackData value : MyApp.targets) {
                    if (value.model == AttackUnit.AttackModel.WAIT) value.lab.findTask();
                }

                //玩家 杀怪速度
                if (MyApp.playerAttack.lastKillMonsterTime != -1L) {
                    // KillSpeed gets the gap between kills; the first kill is skipped because the
                    // time is still -1. For example, kills at 10,000 and 13,500 ms record 3,500.
                    PlayerUnit.SetPlayerStatistics("KillSpeed", System.currentTimeMillis()
                            - MyApp.playerAttack.lastKillMonsterTime);
                }

                MyApp.playerAttack.lastKillMonsterTime = System.currentTimeMillis();

                break;
        }
        // Runs for both roles, after the role-specific handling.
        lab.death();


        // A monster is cleaned up only after lab.death(): its skills are recorded in the monster
        // book, the boss flag is cleared, its label is removed from the parent RelativeLayout, and
        // it is dropped from the target list.
        if (role == AttackUnit.Role.MONSTER) {

            //技能统计到怪物卡片中
            MyApp.playerData.getMonsterBook().setSkills(id);

            if (isBoss) MyApp.bossHas = false;
            ((RelativeLayout) lab.getParent()).removeView(lab);
            MyApp.targets.remove(this);

        }

    }

}
