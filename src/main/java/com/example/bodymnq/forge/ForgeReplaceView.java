/*
 * Runs the page that swaps one additional attribute on a chosen piece of equipment for another
 * attribute. After the picker sets arg, updateAttr() builds one REPLACE button per current
 * attribute and one per candidate. Each group of buttons sets nowId or replaceId, and update()
 * shows the cost for the chosen pair. replace() spends that cost, writes the new entry into the
 * item's attribute list, and rebuilds everything.
 */
package com.example.bodymnq.forge;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.example.bodymnq.MyApp;
import com.example.bodymnq.R;
import com.example.bodymnq.Unit;
import com.example.bodymnq.attrs.AttrsUnit;
import com.example.bodymnq.player.EquipmentUnit;
import com.example.bodymnq.player.GoodsUnit;
import com.example.bodymnq.view.PackItemView;
import com.example.bodymnq.view.PackLab;
import com.example.bodymnq.view.PackShow;
import com.example.bodymnq.view.ViewListener;
import com.example.bodymnq.view.ViewUnit;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

public class ForgeReplaceView {
    private final   Activity               activity;
    private final   ConstraintLayout       page;
    private final   PackLab                item;
    private final   LinearLayout[]         layouts;
    private final   TextView               begin;
    private final   LinearLayout replace;
    private final   LinearLayout now;
    /**
     * Selected current attribute and chosen new attribute, both -1 when nothing is picked in that
     * row.
     */
    private         int                    nowId;
    private         int                    replaceId;
    /**
     * Picker result in the same form as on the advancement page: [index, true for equipped and
     * false for pack].
     */
    private         JsonElement[]          arg;


    public ForgeReplaceView(Activity activity, ConstraintLayout c){
        this.activity=activity;
        this.page=activity.getLayoutInflater().inflate(R.layout.forge_replace,null).findViewById(R.id.forge_replace_main);
        c.addView(page);
        ViewUnit.SetLayoutParams(c,page);
        item=page.findViewById(R.id.forge_replace_item);
        begin=page.findViewById(R.id.forge_replace_beigin);

        replace =page.findViewById(R.id.forge_replace_re);
        now=page.findViewById(R.id.forge_replace_now);
        layouts=new LinearLayout[]{page.findViewById(R.id.forge_replace_l1),page.findViewById(R.id.forge_replace_l2)};

        init();
    }
    private void init(){
        begin.setOnClickListener(view -> replace());
        item.setListener(view -> {
        });
        item.setListenerDouble(new ViewListener.PackLabListenerDouble() {
            @Override
            public void onClick(View view) {
                if(item.getItem()==null){
                    showItems();
                }
                else{
//                        显示装备
                    PackItemView view1=new PackItemView(activity, () -> { });
                    view1.show();
                    view1.setItem(item.getItem());
                }
            }
            @Override
            public void onDoubleClick(View view) {
                showItems();
            }
        });
        item.setPreview(true);
        item.setModel(PackLab.DOUBLE_CLICK);
        // Runs before any selection exists, so it only clears both rows and resets the ids.
        updateAttr();
        update();
        ForgeUnit.CreateUpdateThread(page, this::update);
    }
    private void showItems(){
        new PackShow(activity, PackShow.PackShowModel.FORGE_REPLACE, arg -> {
            this.arg=arg;
            updateAttr();
            update();
        }).show();
    }
    /**
     * Rebuilds both button rows from the item and resets both ids to -1, because the new buttons
     * start unselected.
     */
    private void updateAttr(){
        this.replaceId=-1;
        nowId=-1;
        replace.removeAllViews();
        now.removeAllViews();

        if(arg==null){
            return;
        }
        item.setItem(arg[1].getAsBoolean()? MyApp.playerData.getEquip().getEquipment(arg[0].getAsInt()) : MyApp.playerData.getPack().get(arg[0].getAsInt()));
        item.setPreview(true);
        // Each entry of the additional-attribute list is an array whose element 0 is the attribute
        // id.
        JsonArray j= item.getItem().getEquipmentData().getAddAttrs();
        List<Integer> addId=new ArrayList<>();
        //    更新当前的附加属性
        for(int i=0;i<j.size();i++){
            int id=j.get(i).getAsJsonArray().get(0).getAsInt();
            // A REPLACE button reports its new selected state; a second tap sends false and clears
            // nowId back to -1.
            ForgeButton b=new ForgeButton(activity, new com.example.bodymnq.forge.ForgeListener.ForgeButtonListener() {
                @Override
                public void onContentSelect(Object o) {
                }

                @Override
                public void onButtonClick(Object o) {
                    if(Boolean.parseBoolean(o+"")){
                        nowId=id;
                    }
                    else{
                        nowId=-1;
                    }
                    update();
                }
            });
            b.setModel(ForgeButton.REPLACE);
            b.setTitle(AttrsUnit.Attrs[id]);
            now.addView(b);
            addId.add(id);

        }
//    更新可换属性
        List<Integer> nowAll= ForgeUnit.GetReplaceNowAllIdList(item.getItem().getEquipmentData().getStrength()),pool= ForgeUnit.GetReplaceIdList();
        for(int id:nowAll){
            if(pool.contains(id) && !addId.contains(id)){
                ForgeButton b=new ForgeButton(activity, new com.example.bodymnq.forge.ForgeListener.ForgeButtonListener() {
                    @Override
                    public void onContentSelect(Object o) {

                    }
                    @Override
                    public void onButtonClick(Object o) {
                        if(Boolean.parseBoolean(o+"")){
                            replaceId=id;
                        }
                        else{
                            replaceId=-1;
                        }
                        update();
                    }
                });
                b.setModel(ForgeButton.REPLACE);
                b.setTitle(AttrsUnit.Attrs[id]);
                replace.addView(b);
            }
        }

    }
    /**
     * Does nothing until one button in each row is selected and the cost can be paid. The cost
     * depends on the new attribute.
     */
    private void replace(){
        if(replaceId==-1|| nowId ==-1){
            return;
        }
//        检查消耗
        JsonArray j=ForgeUnit.GetReplaceCondition(replaceId);
        String num= ForgeUnit.GetAddNum(item.getItem())+"";
        if(!AttrsUnit.CompareConditionNum(j,num)){
            return;
        }
        // The cost is consumed before the matching entry is searched for.
        AttrsUnit.ConditionUse(j, Unit.ComFlag.Sub,false,activity,num);
//        执行换装
        JsonArray add= item.getItem().getEquipmentData().getAddAttrs();
        for(int i=0;i< add.size();i++){
            if(add.get(i).getAsJsonArray().get(0).getAsInt()==nowId){
                JsonArray j1=new JsonArray();
                j1.add(replaceId);
                // The new entry keeps the same form, [id, value], with its value taken from
                // GoodsUnit.getAddAttrsValue.
                j1.add(GoodsUnit.getAddAttrsValue(replaceId));

                int index = arg[0].getAsInt();
                //                替换
                if(arg[1].getAsBoolean()){
                    //    卸下装备属性
                    EquipmentUnit.EquipmentAttrsCom(MyApp.playerData.getEquip().getEquipment(index), Unit.ComFlag.Sub,null);
                    // A worn item's attributes are removed from the player before the change and
                    // added back after it, so the player's totals reflect the new attribute.
                    MyApp.playerData.getEquip().getEquipment(index).getEquipmentData().changeAddAttrs(i, j1);
                    //    穿上装备属性
                    EquipmentUnit.EquipmentAttrsCom(MyApp.playerData.getEquip().getEquipment(index), Unit.ComFlag.Add,null);
                }
                else{
                    MyApp.playerData.getPack().get(index).getEquipmentData().changeAddAttrs(i, j1);
                }
                updateAttr();
                update();
                // Only the first entry with the matching id is replaced.
                return;
            }
        }
    }
    /**
     * Clears the condition rows and greys the begin button; cost is shown only when both ids are
     * set, and the button turns white if it can be paid.
     */
    private void update(){

        for(LinearLayout i:layouts){
            //            清除条件
            i.removeAllViews();
        }

        begin.setTextColor(AttrsUnit.GetAttrsColorInt("未达条件"));

        if(replaceId==-1|| nowId ==-1){
            return;
        }
//        更新条件
        JsonArray con= ForgeUnit.GetReplaceCondition(replaceId);
        String num= ForgeUnit.GetAddNum(item.getItem())+"";
        JsonArray condition= AttrsUnit.GetConditionStrAll(con,num);
        if(AttrsUnit.CompareConditionNum(con,num)){
            begin.setTextColor(0xffffffff);
        }
        AttrsUnit.SetConditionLayout(condition,layouts,activity);
    }
}
