/*
 * Tracks a saved level and progress for one skill id, loading the skill's level list from
 * MyApp.daoSession on every call instead of caching it. Index lv selects the current SkillData
 * entry, lv+1 the next entry whose condition gates LevelUp, and the last index counts as max.
 */
package com.example.bodymnq.data;

import com.example.bodymnq.BigDecimalUnit;
import com.example.bodymnq.MyApp;
import com.example.bodymnq.Unit;
import com.example.bodymnq.attrs.AttrsUnit;
import com.google.gson.JsonArray;

import java.util.List;

public class SkillSaveData {
    private Long id;
    private int lv=0;
    /**
     * Kept as a decimal string and summed through BigDecimalUnit.add.
     */
    private String progress="0";

    public SkillSaveData(Long id){
        this.id=id;
    }

    public void setProgress(String progress){
        this.progress=progress;
    }

    public void addProgress(String num){
        this.progress= BigDecimalUnit.add(num,this.progress);
    }

    /**
     * Acts only below the last level; if CompareCondition accepts the progress against the next
     * level's condition, ConditionUse runs with ComFlag.Sub, lv increments and the new level is
     * pushed to MyApp.playerAttack.skill.
     */
    public void LevelUp(){
        List<SkillData> data=MyApp.daoSession.getSkillDao().load(id).getData();
        if(lv<data.size()-1){
            SkillData skillData=data.get(lv+1);
            if(AttrsUnit.CompareCondition(skillData.getCondition(), MyApp.gson.toJsonTree(progress))){
                AttrsUnit.ConditionUse(skillData.getCondition(), Unit.ComFlag.Sub);
                this.lv+=1;
                MyApp.playerAttack.skill.setLv(this.id,this.lv);
            }
        }
    }

    /**
     * Returns null at max level, since no lv+1 entry exists to read.
     */
    public JsonArray getCondition() {
        if(isMax()){
            return null;
        }else{
            return MyApp.daoSession.getSkillDao().load(id).getData().get(lv+1).getCondition();
        }

    }

    public String getName() {
        return MyApp.daoSession.getSkillDao().load(id).getName();
    }

    public String getExplain() {
        return MyApp.daoSession.getSkillDao().load(id).getData().get(lv).getExplain();
    }

    public boolean isMax(){
        return MyApp.daoSession.getSkillDao().load(id).getData().size()-1==lv;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getProgress() {
        return progress;
    }

    public Long getId() {
        return id;
    }

    public void setLv(int lv) {
        this.lv = lv;
    }

    public int getLv() {
        return lv;
    }

    /**
     * Shows the level one-based: for a three-level skill, lv 0 gives name+"Lv1" and lv 2 gives
     * name+"Max".
     */
    public String getShowName(){
        String name=getName();
        String nameSub=isMax()?"Max":"Lv"+(this.lv+1);
        return name+nameSub;
    }
}
