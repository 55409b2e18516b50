/*
 * Tracks, per suit, the strength recorded for each equipment item and whether each item has been
 * handed in at top strength for suit mode, and turns that state into percentage bonuses. The
 * constructor groups every Equipment row by suit into four parallel structures; every lookup
 * indexes them by suit row and by position inside that row. setEqLayout builds one panel per suit,
 * and tapping a slot runs showCanHand, which searches the pack and opens a PackShow picker. After
 * a pick, hand records the item and updateAttr is called before and after it to swap the player's
 * bonus totals. getAdd derives each bonus from strength, the item's realm condition and its level
 * condition.
 */
package com.example.bodymnq.book;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.example.bodymnq.BigDecimalUnit;
import com.example.bodymnq.MyApp;
import com.example.bodymnq.R;
import com.example.bodymnq.Unit;
import com.example.bodymnq.attrs.AttrsUnit;
import com.example.bodymnq.database.Equipment;
import com.example.bodymnq.player.GoodsUnit;
import com.example.bodymnq.player.PackItem;
import com.example.bodymnq.view.BooksLab;
import com.example.bodymnq.view.PackShow;
import com.example.bodymnq.view.ViewListener;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EquipmentBook {
    /**
     * Names the two saved state arrays, in the same order as the getSuitHas and getStrength
     * getters.
     */
    public static final String[] name={
            "SuitHas",
            "Strength",
    };
    /**
     * Bonus attributes for equipment mode; each name picks a rate in getAdd, and with 加成 appended
     * it names the player attribute that updateAttr changes.
     */
    private static final String[] eqAddStr= {"气血","魔力","物攻","魔攻"};
    /**
     * Attributes for suit mode; 伤害 has no case in getAdd, so it keeps the 0.01 base rate, and
     * updateAttr skips it.
     */
    private static final String[] suitAddStr={"伤害","物攻","气血","魔力","魔攻","物防","魔防"};
    private final JsonArray suitHas;//每件装备解锁
    private final JsonArray strength;//记录每件装备强化度
    private final List<Long> suitId;//返回整套的id
    /**
     * Equipment ids grouped by suit, with rows in the order of suitId; position j in a row is the
     * same item as position j in the matching suitHas and strength rows.
     */
    private final List<List<Long>> id;

    /**
     * Builds the rows in the order suit ids are first seen among all Equipment rows, and each item
     * starts locked (suit flag false, strength -1). For example, items a, b, c with suits 7, 3, 7
     * give suitId [7,3] and id [[a,c],[b]].
     */
    public EquipmentBook(){
        suitHas =  new JsonArray();
        strength =  new JsonArray();
        suitId=new ArrayList<>();
        id =  new ArrayList<List<Long>>();
        List<Equipment> eqs=MyApp.daoSession.getEquipmentDao().loadAll();
        for(Equipment eq : eqs){
            if(!suitId.contains(eq.getSuitId())){
                suitId.add(eq.getSuitId());
                id.add(new ArrayList<>());
                strength.add(new JsonArray());
                suitHas.add(new JsonArray());
            }
            // The suit row exists by now, so getSuitIndex cannot return -1 here; the three appends
            // must stay together to keep the rows the same length.
            suitHas.get(getSuitIndex(eq.getSuitId())).getAsJsonArray().add(false);
            id.get(getSuitIndex(eq.getSuitId())).add(eq.getId());
            strength.get(getSuitIndex(eq.getSuitId())).getAsJsonArray().add(-1);
        }
    }
    public void setSuitId(List<Long> suitId_){
    }
    public void setId(List<List<Long>> id_){
    }
    /**
     * Overwrites stored strengths position by position, so the input may not have more rows or
     * entries than the constructor built, because JsonArray.set does not grow the array. Each
     * value is turned into text and passed through Unit.RemoveLastZero before parseInt.
     */
    public void setStrength(List<List<Integer>> strength_){
        for(int i=0;i<strength_.size();i++)
            for(int j=0;j<strength_.get(i).size();j++){
                int k=Integer.parseInt(Unit.RemoveLastZero(""+strength_.get(i).get(j),0));
                strength.get(i).getAsJsonArray().set(j,Unit.ToJsonElement(k));
            }
    }
    /**
     * Replaces whole suit rows by index, so saved data must follow the current suit order and the
     * current item count per suit.
     */
    public void setSuitHas(JsonArray data){
        for(int i=0;i<data.size();i++){
            suitHas.set(i,data.get(i));
        }
    }
    public JsonArray getSuitHas(){ return suitHas;}
    public JsonArray getStrength(){return strength;}
    public List<List<Long>> getId(){return id;}
    public List<Long> getSuitId(){return suitId;}
    /**
     * Row of a suit id in suitId, or -1 when the id is unknown.
     */
    private int getSuitIndex(Long id){
        return suitId.indexOf(id);
    }
    /**
     * Row of the first suit containing the equipment id, found by a full scan; returns -1 if no
     * suit has it.
     */
    private int getSuitIndexOfEquipment(Long id_){
        for(int i=0;i<id.size();i++){
            for(int j=0;j<id.get(i).size();j++){
                if(id.get(i).get(j).equals(id_)){
                    return i;
                }
            }
        }
        return -1;
    }
    /**
     * Position of the item inside the given suit's row only.
     */
    private int getIndex(Long suit,Long id_){
        return id.get(getSuitIndex(suit)).indexOf(id_);
    }
    /**
     * Returns the position inside the first row holding the id, not a flat index, so it pairs with
     * getSuitIndexOfEquipment.
     */
    private int getIndex(Long id_){
        for(int i=0;i<id.size();i++)
            for(int j=0;j<id.get(i).size();j++)
                if(id.get(i).get(j).equals(id_)){
                    return j;
                }
        return -1;
    }
    /**
     * Suit mode reads the flag that hand sets for a top-strength item; equipment mode counts any
     * recorded strength of 0 or more. An unknown id gives index -1, and JsonArray.get then throws.
     */
    public boolean hasUnLock(Long id,boolean isSuit,Long suitId_){//强化度没有-1
        if(isSuit)return suitHas.get(getSuitIndex(suitId_)).getAsJsonArray().get(getIndex(id)).getAsBoolean();
        else return (getStrength(id)>-1);
    }
    /**
     * Looks the item up by id alone, finding its suit row and its position separately.
     */
    private int getStrength(Long id_){//强化度
        return strength.get(getSuitIndexOfEquipment(id_)).getAsJsonArray().get(getIndex(id_)).getAsInt();
    }
    /**
     * A top-strength item (the last EquipmentStrengthStr index) only sets the suit flag and leaves
     * the stored strength as it was; any other strength replaces the stored one.
     */
    public void hand(PackItem m){
        int suitIndex=getSuitIndex(m.getSuitId());
        int index=getIndex(m.getSuitId(),m.getId());
        if(m.getEquipmentData().getStrength()==AttrsUnit.EquipmentStrengthStr.length-1)
            suitHas.get(suitIndex).getAsJsonArray().set(index,Unit.ToJsonElement(true));
        else
            strength.get(suitIndex).getAsJsonArray().set(index,Unit.ToJsonElement(m.getEquipmentData().getStrength()));
    }
    /**
     * Returns one item's bonus for one attribute as a decimal string, or "0" when the item is
     * locked. Suit mode always uses the top strength, and the strength is raised by one so that
     * strength 0 still counts as one step.
     */
    private String getAdd(Long id_,boolean isSuit,String str){
        if(!hasUnLock(id_,isSuit,suitId.get(getSuitIndexOfEquipment(id_))))
            return "0";
        Long id1=id.get(getSuitIndexOfEquipment(id_)).get(getIndex(id_));
        int strength;
        if(isSuit)  strength=AttrsUnit.EquipmentStrengthStr.length-1;
        else        strength=this.strength.get(getSuitIndexOfEquipment(id_)).getAsJsonArray().get(getIndex(id_)).getAsInt();
        if (strength==-1)    return "0";
        strength=strength+1;
        Equipment eq= MyApp.daoSession.getEquipmentDao().load(id1);
        // Each condition entry is [attribute index, value]: 境界 supplies a pair read as realm r1
        // and stage r2, and 等级 supplies a single level. Items without these conditions keep 0 for
        // them.
        JsonArray con=eq.getCondition();
        int level=0,r1=0,r2=0;                       //0.015 0.009 0.008 0.012 0.005 0.007
        for(int i=0;i<con.size();i++){
            JsonArray con1=con.get(i).getAsJsonArray();
            switch ((AttrsUnit.Attrs[con1.get(0).getAsInt()])){
                case "境界":
                    r1=con1.get(1).getAsJsonArray().get(0).getAsInt();
                    r2=con1.get(1).getAsJsonArray().get(1).getAsInt();
                    break;
                case "等级":
                    level=con1.get(1).getAsInt();
                    break;
                default:
            }
        }
        // Default rate of 0.01, used for attributes without their own case, taken with strength
        // through mul10; d1 is the running result and d2 is the per-stage step.
        String d1= BigDecimalUnit.mul10("0.01",""+strength);
        String d2= BigDecimalUnit.mul10("0.01",""+strength);
        switch (str){
            case "气血":
                d1= BigDecimalUnit.mul10("0.015",""+strength);
                d2= BigDecimalUnit.mul10("0.015",""+strength);
                break;
            case "物攻":
                d1= BigDecimalUnit.mul10("0.009",""+strength);
                d2= BigDecimalUnit.mul10("0.009",""+strength);
                break;
            case "物防":
                d1= BigDecimalUnit.mul10("0.008",""+strength);
                d2= BigDecimalUnit.mul10("0.008",""+strength);
                break;
            case "魔力":
                d1= BigDecimalUnit.mul10("0.012",""+strength);
                d2= BigDecimalUnit.mul10("0.012",""+strength);
                break;
            case "魔攻":
                d1= BigDecimalUnit.mul10("0.005",""+strength);
                d2= BigDecimalUnit.mul10("0.005",""+strength);
                break;
            case "魔防":
                d1= BigDecimalUnit.mul10("0.007",""+strength);
                d2= BigDecimalUnit.mul10("0.007",""+strength);
                break;
            default:
        }
        // Suit mode starts both the result and the step from a higher value.
        if(isSuit){
            d1=BigDecimalUnit.add10(d1,"0.05");
            d2=BigDecimalUnit.add10("0.02",d2);
        }
        // Walks every realm up to r1. Earlier realms contribute all their stages, with the last
        // stage index taken as the size of PlaneAt row i's data minus one, while realm r1 stops at
        // stage r2. Each realm after the first raises d2 by a2, and a2 itself grows by 0.02.
        // Example with r1=1, r2=2 and realm 0 having 4 stages: d2 goes into d1 four times, then d2
        // grows by 0.02 and a2 becomes 0.04, then d2 goes into d1 three more times.
        String a2="0.02";
        for(int i=0;i<=r1;i++) {
            int r;
            if(i!=r1)   r=MyApp.daoSession.getPlaneAtDao().load(Long.parseLong(""+i)).getData().size()-1;
            else        r=r2;
            if(i!=0)    {
                d2=BigDecimalUnit.add10(d2,a2);
                a2=BigDecimalUnit.add10(a2,"0.02");
            }
            for (int j = 0; j <= r; j++)
                d1=BigDecimalUnit.add10(d1,d2);
        }

        // Integer division makes the level term step up every five levels: level 14 gives 2, and
        // level 4 gives 0.
        d1=BigDecimalUnit.add10(d1,BigDecimalUnit.mul10(""+level/5,"0.02"));
        return d1;
    }
    /**
     * Adds one panel per suit row to linearLayout; layouts are the explanation columns that
     * setExplain redraws after a successful hand-in.
     */
    public void setEqLayout(Activity activity, LinearLayout linearLayout, boolean isSuit, LinearLayout[] layouts){
        BookUnit.LabType b=isSuit?BookUnit.LabType.Suit:BookUnit.LabType.Equipment;
        String[] s = (isSuit ? suitAddStr : eqAddStr);
        for(List<Long> ids : id){
            ConstraintLayout constraintLayout=activity.getLayoutInflater().inflate(R.layout.book_eqlab,null).findViewById(R.id.book_eqlab_mian);
            BooksLab wuqi=constraintLayout.findViewById(R.id.book_eqlab_wu);
            BooksLab jie=constraintLayout.findViewById(R.id.book_eqlab_jie);
            BooksLab yi=constraintLayout.findViewById(R.id.book_eqlab_yi);
            BooksLab mao=constraintLayout.findViewById(R.id.book_eqlab_mao);
            BooksLab xie=constraintLayout.findViewById(R.id.book_eqlab_xie);
            TextView textView=constraintLayout.findViewById(R.id.book_eqlab_add);
            for(Long j : ids){
                Equipment equipment=MyApp.daoSession.getEquipmentDao().load(j);
                Long id1=equipment.getId();
                Long suitId1=equipment.getSuitId();
                int strength_;
                if(isSuit)strength_=AttrsUnit.EquipmentStrengthStr.length-1;
                else      strength_=this.getStrength(id1);
                // Puts each item in the slot named by its EquipmentType; an item whose type
                // matches none of the five cases gets no slot.
                switch(AttrsUnit.EquipmentType[equipment.getType()]){
                    case "武器":
                        wuqi.setData(b,strength_,id1,suitId1);
                        break;
                    case "戒指":
                        jie.setData(b,strength_,id1,suitId1);
                        break;
                    case "衣服":
                        yi.setData(b,strength_,id1,suitId1);
                        break;
                    case "帽子":
                        mao.setData(b,strength_,id1,suitId1);
                        break;
                    case "鞋子":
                        xie.setData(b,strength_,id1,suitId1);
                        break;
                }
            }
            // Each slot's listener captures that slot's lab (a1) and the suit's id row, so a
            // hand-in refreshes only this panel's lab and text.
            BooksLab[] l={wuqi,jie,yi,mao,xie};
            for(int j=0;j<5;j++){
                BooksLab a1=l[j];
                l[j].setListener((id,suitId1)->{
                    showCanHand(id,isSuit,suitId1,activity,ids,s,textView,a1,layouts);
                });
            }
            textView.setText(getAddStr(ids,s,isSuit));
            linearLayout.addView(constraintLayout);
        }
    }
    /**
     * Sums getAdd per attribute over one suit's items, then formats each total, passed through
     * mul10 with 100, as a percent label, with labels separated by three spaces.
     */
    private String getAddStr(List<Long> l,String[] s,boolean isSuit){
        String[] str=new String[s.length];
        Arrays.fill(str,"0");
        for(Long id:l)
            for(int i=0;i<s.length;i++){
                str[i]=BigDecimalUnit.add10(str[i],getAdd(id,isSuit,s[i]));
            }
        String a1="";
        for(int i=0;i<s.length;i++){
            a1+=s[i]+":"+AttrsUnit.GetNumberShow(BigDecimalUnit.mul10(str[i],"100"))+"%"+"   ";
        }
        return a1;
    }
    /**
     * Needs at least two layouts, because the header and a blank label take the first two.
     * Attributes are then dealt round-robin: with 4 layouts and the 7 suit attributes they land in
     * layouts 0,1,2,3,0,1,2.
     */
    public void setExplain(boolean isSuit,LinearLayout[] linearLayouts,Activity activity){
        linearLayouts[0].addView(BookUnit.GetTextView("总加成",activity));
        linearLayouts[1].addView(BookUnit.GetTextView("",activity));
        String[] s=isSuit?suitAddStr:eqAddStr;
        String[] allAdd=getAllAdd(isSuit);
        for(int i=0;i<s.length;i++){
            int j=i%linearLayouts.length;
            linearLayouts[j].addView(BookUnit.GetTextView(s[i]+":"+AttrsUnit.GetNumberShow(BigDecimalUnit.mul10(allAdd[i],"100"))+"%",activity));
        }
    }
    /**
     * Totals every item of every suit per attribute, in the order of the chosen name array;
     * updateAttr relies on that order matching its own loop.
     */
    public String[] getAllAdd(boolean isSuit){
        String[] s=isSuit?suitAddStr:eqAddStr;
        String[] allAdd=new String[s.length];
        Arrays.fill(allAdd,"0");
        for(List<Long> id_:id)
            for(Long id:id_)
                for(int k=0;k<s.length;k++)
                    allAdd[k]=BigDecimalUnit.add10(allAdd[k],getAdd(id,isSuit,s[k]));
        return allAdd;
    }
    /**
     * Decides what strength a pack item must have before the picker opens. In suit mode there is
     * nothing to do once the item is unlocked, and only a top-strength item qualifies. Equipment
     * mode stops at the second-highest strength, which is the highest that hand can record, and
     * otherwise needs an item with a higher strength.
     */
    private void showCanHand(Long id, boolean isSuit,Long suitId,Activity activity,List<Long> ids,String[] s,TextView textView, BooksLab a,LinearLayout[] layouts){
        int strength;
        if(isSuit){
            if(hasUnLock(id,isSuit,suitId)) return ;
            strength=AttrsUnit.EquipmentStrengthStr.length-1;
        }
        else{
            strength=getStrength(id);
            if(strength==AttrsUnit.EquipmentStrengthStr.length -2)  return;
        }
        boolean canHand=false;
        for(int i=0;i<MyApp.playerData.getPack().size();i++){
            PackItem packItem=MyApp.playerData.getPack().get(i);
            // When CheckPack fails, the same index is read again, which assumes that entry has
            // been taken out of the pack.
            if(!GoodsUnit.CheckPack(packItem)){
                i--;
                continue;
            }
            if(!packItem.getId().equals(id))            continue;
            if(!AttrsUnit.GoodsType[packItem.getType()].equals("装备") )    continue;
            // Example in equipment mode with current strength 2: an item at strength 3 qualifies,
            // one at 2 does not, and a top-strength item never does because it only counts for
            // suit mode.
            if((isSuit && packItem.getEquipmentData().getStrength()==strength)||
               (!isSuit&& packItem.getEquipmentData().getStrength()> strength&&
                packItem.getEquipmentData().getStrength()!=AttrsUnit.EquipmentStrengthStr.length-1))
            {
                canHand=true;
                break;
            }
        }
        if(!canHand)
            Unit.Toast(activity,Unit.SetInfoNoBr("未发现对应装备","ff0000"));
        else{
            PackShow.PackShowModel key= PackShow.PackShowModel.EQUIPMENT_BOOK;
            ViewListener.PackShowListener listener=new ViewListener.PackShowListener(){
                @Override
                public void onFinish(JsonElement... data) {
                    // The picked entry's string is turned back into its pack item.
                    PackItem packItem=GoodsUnit.GetEquipment(data[0].getAsString());
                    // Subtracting the old totals before hand and adding the new ones after changes
                    // the player's attributes by exactly the difference this item makes; any other
                    // order would apply stale totals or count them twice.
                    updateAttr(Unit.ComFlag.Sub,isSuit);
                    hand(packItem);
                    updateAttr(Unit.ComFlag.Add,isSuit);
                    // Removes the handed item, then redraws this panel's text, the slot's strength
                    // and the explanation columns.
                    MyApp.playerData.getPack().remove(packItem);
                    textView.setText(getAddStr(ids,s,isSuit));
                    a.setStrength(packItem.getEquipmentData().getStrength());
                    for(LinearLayout linearLayout:layouts) linearLayout.removeAllViews();
                    setExplain(isSuit,layouts,activity);
                }
            };
            // Gives the picker the item id, the mode and the required strength.
            JsonElement c[]={Unit.ToJsonElement(id),Unit.ToJsonElement(isSuit),Unit.ToJsonElement(strength)};
            PackShow packShow=new PackShow(activity, key,listener,c);
            packShow.show();
        }
    }
    /**
     * Pushes each total onto the player's attack attributes under its name plus 加成, passing flag
     * through so a caller can remove old totals and then add new ones; 伤害 is skipped.
     */
    public void updateAttr(Unit.ComFlag flag,boolean isSuit){
        String[] s=isSuit?suitAddStr:eqAddStr;
        String[] allAdd=getAllAdd(isSuit);
        for(int i=0;i<s.length;i++){
            if(!s[i].equals("伤害"))
                AttrsUnit.SetAttackAttrsValue(s[i] + "加成", MyApp.playerAttack, AttrsUnit.AttackAttrsValueType.All,allAdd[i],flag);
        }
    }
}
