/*
 * Tracks one active effect on a unit: its effect id, trigger interval, trigger chance, arguments
 * and duration, with seconds turned into milliseconds when it is built. A periodic update call
 * removes the effect through EffectUnit.Remove once its duration has passed, and otherwise calls
 * the no-argument trigger, which runs EffectUnit.Use with the stored arguments. The flag-based
 * trigger is the event path: it fires only when the effect's name, loaded by id, matches a given
 * flag, and it passes the caller's arguments instead.
 */
package com.example.bodymnq.effect;

import com.example.bodymnq.MyApp;
import com.example.bodymnq.attack.AttackData;
import com.google.gson.JsonElement;

import java.util.Random;

public class EffectInfo {
    private final  Long id;
    private final long interval;    //效果触发间隔
    private final int pro;    //效果触发概率
    private final JsonElement[] args;   //效果参数
    private final long continued;
    private long startTime;


    /**
     * Starting at 0 lets the first trigger pass the interval check at once.
     */
    private long lastTime = 0; //上一次触发时间

    public EffectInfo(Long id, long interval, float pro, long continued, JsonElement... args) {
        this.id = id;
        // Positive values are seconds turned into milliseconds, -1 stays as is and turns off the
        // automatic trigger, and 0 means no wait.
        this.interval = interval > 0 ? interval * 1000 : interval;
        // Stored in hundredths of a percent against a roll of 1 to 10000: pro 30 becomes 3000,
        // which gives a 30% chance.
        this.pro = (int) (pro * 100);
        this.args = args;
        this.continued = continued > 0 ? continued * 1000 : continued; //配置的数字以秒计，转换为毫秒
        this.startTime = System.currentTimeMillis();
    }

    /**
     * 触发一次特效，自带判断
     */
    public void trigger(String[] flags, JsonElement... append_args){
        if(!can(flags)) return;
        if((System.currentTimeMillis() - lastTime) < interval) return;
        if(new Random().nextInt(10000) + 1 > pro) return;
        lastTime = System.currentTimeMillis();
        EffectUnit.Use(id, append_args);
    }

    /**
     * 按触发间隔和概率触发，使用自身参数
     */
    public void trigger(){
        if(continued == -2) return;    //不自动触发
        if(interval == -1) return;  //不自动触发
        if((System.currentTimeMillis() - lastTime) < interval) return;
        if(new Random().nextInt(10000) + 1 > pro) return;
        lastTime = System.currentTimeMillis();
        EffectUnit.Use(id, args);
    }

    public void initStartTime(){
        startTime = System.currentTimeMillis();
    }

    public long getStartTime(){
        return startTime;
    }

    /**
     * 适配条件
     */
    private boolean can(String[] flags){
        String name = name();
        for (String flag : flags) {
            if (flag.equals(name)) {
                return true;
            }
        }
        return false;
    }

    public String name(){
        return MyApp.daoSession.getEffectDao().load(id).getName();
    }

    /**
     * 更新效果：持续时间结束则移除，否则尝试触发
     * @param self 获取自身
     */
    public void update(AttackData self) {
        // Only positive durations expire, so zero or negative ones never end here.
        if(continued > 0)
            if(System.currentTimeMillis() - startTime >= continued) {
                EffectUnit.Remove(id, self);
                return;
            }
        trigger();
    }

    public long getContinued() {
        return continued;
    }

    public Long getId() {
        return id;
    }

    public JsonElement getArgs(int index) {
        return args[index];
    }

    public void setArgs(int index, JsonElement value){
        args[index] = value;
    }
}
