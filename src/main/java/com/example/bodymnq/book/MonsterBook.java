/*
 * Keeps a kill count for every monster and turns it into a damage bonus for the monster book page.
 * The constructor loads all Monster rows into two parallel JsonArrays, one of ids and one of
 * counts starting at 0, and getIndex links them by position. setSkills(Long) adds one kill, and
 * setLayout and setExplain draw the grid and one monster's details.
 */
package com.example.bodymnq.book;

import android.app.Activity;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.example.bodymnq.BigDecimalUnit;
import com.example.bodymnq.MyApp;
import com.example.bodymnq.R;
import com.example.bodymnq.Unit;
import com.example.bodymnq.attrs.AttrsUnit;
import com.example.bodymnq.database.Monster;
import com.example.bodymnq.view.BooksLab;
import com.google.gson.JsonArray;

import java.util.List;

public class MonsterBook {
    public static final String[] name={
            "Skills",
    };
    private final JsonArray id;//所有怪物id
    private JsonArray skills;//击杀数
    public MonsterBook(){
        skills=new JsonArray();
        id=new JsonArray();
        List<Monster> monsters= MyApp.daoSession.getMonsterDao().loadAll();
        for(Monster monster:monsters){
            id.add(monster.getId());
            skills.add(Long.parseLong("0"));
        }
    }
    /**
     * Merges saved counts through Unit.SetData, whose result replaces the counts array.
     */
    public void setSkills(JsonArray skills_){
        skills=Unit.SetData(skills,skills_);
    }
    public JsonArray getId(){return id;}
    public JsonArray getSkills(){return skills;}
    /**
     * Linear search comparing the unboxed id; returns -1 for an unknown id, which makes getSkill
     * and the increment throw in JsonArray.get.
     */
    private int getIndex(Long id_){
        for(int i=0;i<id.size();i++)
            if(id.get(i).getAsLong()==id_)
                return i;
        return -1;
    }
    public long getSkill(Long monsterId){
        return skills.get(getIndex(monsterId)).getAsLong();
    }
    /**
     * The kill count goes through div10 with 100 and then mul10 with 0.02; setExplain applies
     * mul10 with 100 to show it as a percent.
     */
    public String getHurtAdd(Long monsterId){
        String a= BigDecimalUnit.div10(""+getSkill(monsterId),"100");
        return BigDecimalUnit.mul10(a,"0.02");
    }
    public void setSkills(Long monsterId){
        //击杀一个该id怪物 skills.id +1
        skills.set(getIndex(monsterId),Unit.ToJsonElement(skills.get(getIndex(monsterId)).getAsInt()+1));
    }
    /**
     * A monster counts as unlocked after its first kill.
     */
    public boolean hasUnLock(Long monsterId){
        return (getSkill(monsterId)>0);
    }
    public void setLayout(Activity activity, LinearLayout linearLayout, BookListener.LabClickListener listener){
        ConstraintLayout constraintLayout=activity.getLayoutInflater().inflate(R.layout.book_molab,null).findViewById(R.id.book_molab_main);
        LinearLayout[] linearLayouts={
                constraintLayout.findViewById(R.id.book_molab_l1),
                constraintLayout.findViewById(R.id.book_molab_l2),
                constraintLayout.findViewById(R.id.book_molab_l3),
                constraintLayout.findViewById(R.id.book_molab_l4),
                constraintLayout.findViewById(R.id.book_molab_l5),
        };
        // Deals monsters into the five columns in turn, so the seventh monster (i=6) goes to
        // column 1. Every lab shares the one listener and gets strength 0 and a null suit id.
        for(int i=0;i<id.size();i++){
            BooksLab booksLab=new BooksLab(activity);booksLab.setData(BookUnit.LabType.Monster,0,id.get(i).getAsLong(),null);
            linearLayouts[i%5].addView(booksLab);
            booksLab.setListener(listener);
        }
        linearLayout.addView(constraintLayout);
    }
    /**
     * Needs at least two layouts: the kill count goes in the first and the damage bonus in the
     * second.
     */
    public void setExplain(Long monsterId,Activity activity,LinearLayout[] linearLayouts){
        linearLayouts[0].addView(BookUnit.GetTextView("击杀数:"+AttrsUnit.GetNumberShow(""+MonsterBook.this.getSkill(monsterId)),activity));
        linearLayouts[1].addView(BookUnit.GetTextView("伤害加成:"+AttrsUnit.GetNumberShow(BigDecimalUnit.mul10(MonsterBook.this.getHurtAdd(monsterId),"100"))+"%",activity));
    }
    public void setId(List<Long> l){}
}
