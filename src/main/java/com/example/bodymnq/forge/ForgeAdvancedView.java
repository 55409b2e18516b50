/*
 * Runs the equipment advancement page, where the player picks one piece of equipment, sees its
 * current strength and a one-step-higher preview, and spends the listed conditions to try to
 * advance it. The picker's result is kept in arg and drives everything: update() rebuilds the
 * whole display from arg and the player data, and advanced() rolls an outcome, changes the real
 * item in the equipped set or the pack, then calls update() again. The same update() is also
 * handed to ForgeUnit.CreateUpdateThread as its callback.
 */
package com.example.bodymnq.forge;

import android.app.Activity;
import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.example.bodymnq.MyApp;
import com.example.bodymnq.R;
import com.example.bodymnq.Unit;
import com.example.bodymnq.attrs.AttrsUnit;
import com.example.bodymnq.player.EquipmentUnit;
import com.example.bodymnq.player.PackItem;
import com.example.bodymnq.view.PackItemView;
import com.example.bodymnq.view.PackLab;
import com.example.bodymnq.view.PackShow;
import com.example.bodymnq.view.ViewListener;
import com.example.bodymnq.view.ViewUnit;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

public class ForgeAdvancedView{
    private final Activity       activity;
    private final ConstraintLayout page;

    private final   LinearLayout[] layouts;
    private final   TextView       now;
    private final   TextView       next;
    private final   TextView       begin;
    private final   PackLab        nowItem;
    private final   PackLab        nextItem;
    private final   TextView       pro;
    private final   TextView       resultStr;
    /**
     * Selection from the picker: element 0 is the index (-1 means none), element 1 is true for an
     * equipped slot and false for a pack slot; null means nothing is selected.
     */
    private         JsonElement[]  arg;

    public ForgeAdvancedView(Activity activity, ConstraintLayout c){
        this.activity=activity;
        this.page=activity.getLayoutInflater().inflate(R.layout.forge_advanced,null).findViewById(R.id.forge_advanced_main);
        c.addView(page);
        ViewUnit.SetLayoutParams(c,page);
        now=page.findViewById(R.id.forge_advanced_nowstr);
        next=page.findViewById(R.id.forge_advanced_nextstr);
        this.nowItem=page.findViewById(R.id.forge_advanced_now);
        this.nextItem=page.findViewById(R.id.forge_advanced_next);
        begin=page.findViewById(R.id.forge_advanced_begin);
        pro=page.findViewById(R.id.forge_advanced_pro);
        resultStr=page.findViewById(R.id.forge_advanced_result);

        // The two rows that AttrsUnit.SetConditionLayout fills with the cost conditions; update()
        // empties both before each refill.
        this.layouts=new LinearLayout[]{
                page.findViewById(R.id.forge_advanced_l1),
                page.findViewById(R.id.forge_advanced_l2)
        };
        init();
    }
    private void init(){
        nowItem.setPreview(true);
        nextItem.setPreview(true);

        // A single click on an empty slot opens the picker and on a filled slot shows the item's
        // details; a double click always reopens the picker.
        nowItem.setListenerDouble(new ViewListener.PackLabListenerDouble() {
            @Override
            public void onClick(View view) {
                if(nowItem.getItem()==null){
                    selectEquip();
                }
                else {
                    showItem(nowItem.getItem());
                }
            }
            @Override
            public void onDoubleClick(View view) {
                selectEquip();
            }
        });
        nowItem.setModel(PackLab.DOUBLE_CLICK);
        // The preview slot only shows details, and does nothing while it is empty.
        nextItem.setListener(view -> {
            if(nextItem.getItem()==null){
                return;
            }
            showItem(nextItem.getItem());
        });
        begin.setOnClickListener(view -> advanced());
        update();
        ForgeUnit.CreateUpdateThread(page, this::update);

    }
    private void selectEquip(){
        new PackShow(activity, PackShow.PackShowModel.FORGE_ADVANCED, new ViewListener.PackShowListener() {
            @Override
            public void onFinish(JsonElement... e) {
                arg=e;
                update();
            }
        }).show();
    }
    private void showItem(PackItem p){
        PackItemView view=new PackItemView(activity, () -> { });
        view.show();
        view.setItem(p);
    }
    /**
     * The steps run in a fixed order: guard checks, check conditions, consume them, then one
     * outcome. The cost is consumed before the roll, so a plain failure still spends it.
     */
    private void advanced(){
        if(nowItem.getItem()==null){
            return;
        }
        int s= nowItem.getItem().getEquipmentData().getStrength();
        // arg is non-null here, because update() only fills nowItem after its own null check and
        // an index of -1.
        int index=arg[0].getAsInt();
        if(ForgeUnit.GetAdvancedIsMax(s)){
            return;
        }
        JsonArray j=ForgeUnit.GetAdvancedCondition(s);
        String num= ForgeUnit.GetAddNum(nowItem.getItem())+"";
        // Checks the conditions before ConditionUse, so nothing is taken when the player cannot
        // pay.
        if(!AttrsUnit.CompareConditionNum(j,num)){
            return;
        }
        AttrsUnit.ConditionUse(j, Unit.ComFlag.Sub,false,activity,num);
        // Outcomes are tried in order: success, then drop, then broken. A later check is only
        // reached when every earlier one fails, and plain failure is the last branch.
        if(Unit.IsProGET10000(ForgeUnit.GetAdvancedSuccessPro(s))){
//                执行强化
            if(arg[1].getAsBoolean()){
                //卸下
                EquipmentUnit.EquipmentAttrsCom(MyApp.playerData.getEquip().getEquipment(index), Unit.ComFlag.Sub,null);
                // The item's attributes are taken off the player before its strength changes and
                // added back after, so the player's totals match the new strength; skipping the
                // Sub would leave the old bonus counted.
                MyApp.playerData.getEquip().getEquipment(index).getEquipmentData().addStrength(1);
//                穿上
                EquipmentUnit.EquipmentAttrsCom(MyApp.playerData.getEquip().getEquipment(index), Unit.ComFlag.Add,null);
            }
            else{
                // A pack item is not worn, so only its strength changes.
                MyApp.playerData.getPack().get(index).getEquipmentData().addStrength(1);
            }
            // Once the new strength is the maximum, the selection is dropped and update() shows an
            // empty page, because no further step exists.
            if(ForgeUnit.GetAdvancedIsMax(nowItem.getItem().getEquipmentData().getStrength())){
                arg=null;
            }
            result("成功");
        }
        else if(Unit.IsProGET10000(ForgeUnit.GetAdvancedDropPro(s))){
            if(arg[1].getAsBoolean()){
                //卸下
                EquipmentUnit.EquipmentAttrsCom(MyApp.playerData.getEquip().getEquipment(index), Unit.ComFlag.Sub,null);
                // On a drop the strength goes down by one, with the same unequip and re-equip
                // around the change.
                MyApp.playerData.getEquip().getEquipment(index).getEquipmentData().addStrength(-1);
//                穿上
                EquipmentUnit.EquipmentAttrsCom(MyApp.playerData.getEquip().getEquipment(index), Unit.ComFlag.Add,null);
            }
            else{
                MyApp.playerData.getPack().get(index).getEquipmentData().addStrength(-1);
            }
            result("跌落");
        }
        else if(Unit.IsProGET10000(ForgeUnit.GetAdvancedBrokenPro(s))){
            // On breakage an equipped item has its attributes removed and its slot cleared, and a
            // pack item is removed from the pack.
            if(arg[1].getAsBoolean()){
                //卸下
                EquipmentUnit.EquipmentAttrsCom(MyApp.playerData.getEquip().getEquipment(index), Unit.ComFlag.Sub,null);
//                回收
                MyApp.playerData.getEquip().disappear(index);
            }
            else{
//                回收
                MyApp.playerData.getPack().remove(index);
            }
            result("破碎");
            // The index in arg no longer points at the item, so the selection and both slots are
            // cleared.
            arg=null;
            nowItem.setItem(null);
            nextItem.setItem(null);
        }
        else {
            result("失败");
        }
        // Refreshes labels, preview and conditions from the changed data.
        update();
    }
    /**
     * Clears every label, slot and condition row first, so a null arg or an index of -1 leaves an
     * empty page.
     */
    private void update(){
        for(LinearLayout i:layouts){
            i.removeAllViews();
        }
        now.setText("");
        next.setText("");
        pro.setText("");
        this.nowItem.setItem(null);
        this.nextItem.setItem(null);

        if(arg==null){
            return;
        }
        int index=arg[0].getAsInt();
        // Starts with the begin button in the not-met colour; it turns white further down only
        // when the conditions are met.
        begin.setTextColor(AttrsUnit.GetAttrsColorInt("未达条件"));
        if(index==-1){
            return;
        }


        // Reads the live item from the equipped set or the pack, as arg[1] selects.
        this.nowItem.setItem(arg[1].getAsBoolean() ? MyApp.playerData.getEquip().getEquipment(index) : MyApp.playerData.getPack().get(index));
        // Strength is used directly as an index into the name and colour arrays, so it must stay
        // within their bounds.
        now.setText(AttrsUnit.EquipmentStrengthStr[nowItem.getItem().getEquipmentData().getStrength()]);
        now.setTextColor(Color.parseColor(AttrsUnit.EquipmentStrengthColor[nowItem.getItem().getEquipmentData().getStrength()]));
        // At the maximum strength there is no preview and no cost to show.
        if(ForgeUnit.GetAdvancedIsMax(nowItem.getItem().getEquipmentData().getStrength())){
            return;
        }
        // The gson round trip builds a separate PackItem, so raising its strength by one changes
        // only the preview. For example, strength 3 shows the level-4 name and colour on the
        // right.
        PackItem p= MyApp.gson.fromJson(Unit.ToJsonElement(nowItem.getItem()), PackItem.class);
        p.getEquipmentData().addStrength(1);
        nextItem.setItem(p);

        next.setTextColor(Color.parseColor(AttrsUnit.EquipmentStrengthColor[p.getEquipmentData().getStrength()]));
        next.setText(AttrsUnit.EquipmentStrengthStr[p.getEquipmentData().getStrength()]);
        pro.setText(Html.fromHtml(ForgeUnit.GetAdvancedProStr(nowItem.getItem().getEquipmentData().getStrength())));


        // Conditions are looked up by the current strength, with the item's GetAddNum value passed
        // as a string.
        JsonArray j=ForgeUnit.GetAdvancedCondition(nowItem.getItem().getEquipmentData().getStrength());
        String num= ForgeUnit.GetAddNum(nowItem.getItem())+"";
        JsonArray j1= AttrsUnit.GetConditionStrAll(j,num);
        if(AttrsUnit.CompareConditionNum(j,num)){
            begin.setTextColor(0xffffffff);

        }
        AttrsUnit.SetConditionLayout(j1,layouts,activity);
    }
    /**
     * Maps an outcome key to the message shown and to the colour key used for the toast and the
     * result label.
     */
    private void result(String s){
        String str="";
        switch (s){
            case "成功":
                str="进阶成功";
                s="装备进阶";
                break;
            case "失败":
                str="进阶失败";
                s="强化失败";
                break;
            case "跌落":
                str="进阶失败，品质跌落";
                s="强化失败";
                break;
            case "破碎":
                str="进阶失败，装备破碎";
                s="强化失败";
                break;
            default:
                // An unknown key leaves both the message and the colour key empty.
                s="";
                break;
        }
        Unit.Toast(activity, Unit.SetInfoNoBr(str, AttrsUnit.GetAttrsColor(s)));
        resultStr.setTextColor(AttrsUnit.GetAttrsColorInt(s));
        resultStr.setText(str);
    }
}
