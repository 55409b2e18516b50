/*
 * Shows a picker dialog that lists pack items, and for the forge models also worn equipment,
 * filtered by the chosen model and the filter values passed in args. init fills a results array
 * with a "nothing chosen" default, walks the pack and then the worn slots, and hands each passing
 * item to setItem, which spreads labels round-robin over six rows. Tapping a label keeps at most
 * one label selected and writes its id, key or slot index into results. dismiss then passes
 * results to the listener; in the EQUIPMENT_BOOK case it first asks for confirmation on high-rank
 * equipment.
 */
package com.example.bodymnq.view;

import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.example.bodymnq.MyApp;
import com.example.bodymnq.R;
import com.example.bodymnq.Unit;
import com.example.bodymnq.alter.AlterBuild;
import com.example.bodymnq.attrs.AttrsUnit;
import com.example.bodymnq.forge.ForgeUnit;
import com.example.bodymnq.player.GoodsUnit;
import com.example.bodymnq.player.PackItem;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

public class PackShow extends BaseDialog {
    /**
     * The model decides three things together: which items init accepts, which value a tap stores
     * in results, and how dismiss reports it.
     */
    public enum PackShowModel{
        HEALTH,MAGIC, EQUIPMENT_BOOK, FORGE_STRENGTH,FORGE_ADVANCED ,FORGE_SUIT,FORGE_REPLACE
    }
    private final PackShowModel model;
    private JsonArray results;
    private final ViewListener.PackShowListener listener;
    /**
     * Filter values whose meaning depends on the model. HEALTH and MAGIC use a preselected id.
     * EQUIPMENT_BOOK uses an id, an exact-match flag and a strength. FORGE_SUIT uses an id or -1
     * and an excluded key. The forge models overwrite this array in dismiss.
     */
    public JsonElement[] args;
    private LinearLayout[]rows;
    public PackShow(Context context, PackShowModel model,ViewListener.PackShowListener listener,JsonElement...args) {
        super(context);
        this.model=model;
        this.args=args;
        this.listener=listener;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pack_show);
        dismissID(R.id.pack_show_main);
        Unit.SetDialog(getWindow());
        // rows must exist before init runs, because setItem adds every label into them.
        rows=new LinearLayout[]{findViewById(R.id.pack_show_l1),
                findViewById(R.id.pack_show_l2),
                findViewById(R.id.pack_show_l3),
                findViewById(R.id.pack_show_l4),
                findViewById(R.id.pack_show_l5),
                findViewById(R.id.pack_show_l6)};
        init();
    }
    private void init(){
        // results starts with a value meaning nothing is chosen: -1 for an id or slot, or an empty
        // string for a key. The forge models hold a second element that a tap later turns into the
        // wear flag.
        results=new JsonArray();
        switch (model){
            case HEALTH:case MAGIC:
                results.add(-1);
                break;
            case EQUIPMENT_BOOK:
                results.add("");
                break;
            case FORGE_STRENGTH:case FORGE_ADVANCED:case FORGE_SUIT:case FORGE_REPLACE:
                results.add(-1);
                results.add(-1);
                break;
        }
        // position counts items that pass CheckPack, in pack order, and forge labels store it as
        // their slot. index counts the labels shown so far and keeps running into the worn pass.
        int position = -1;
        int index=0;
        for (int i = 0; i < MyApp.playerData.getPack().size(); i++) {
            PackItem item = MyApp.playerData.getPack().get(i);
            // On rejection i is stepped back, so the same index is read again on the next pass,
            // and position does not advance for it.
            if(!GoodsUnit.CheckPack(item)){
                i--;
                continue;
            }
            position++;
            boolean ok = false;
            switch (model){
                case HEALTH:case MAGIC:
                    // Non-equipment goods qualify when any entry of their stored data has, as its
                    // first number, the attribute for the model: magic restore for MAGIC, health
                    // restore otherwise.
                    if(!AttrsUnit.GoodsType[item.getType()].equals("装备")){
                        JsonArray array= MyApp.daoSession.getGoodsDao().load(item.getId()).getData();
                        String attr=model==PackShowModel.MAGIC?"魔力恢复":"气血恢复";
                        for(int j=0;j<array.size();j++){
                            JsonArray a=array.get(j).getAsJsonArray();
                            if(AttrsUnit.Attrs[a.get(0).getAsInt()].equals(attr)){
                                ok=true;
                                break;
                            }
                        }
                    }
                    break;
                case EQUIPMENT_BOOK:
                    if(AttrsUnit.GoodsType[item.getType()].equals("装备")){
                        // With args[1] true the strength must equal args[2]. Otherwise it must be
                        // higher and must not be the last rank index. Example: with args[2] at 3
                        // and six rank names, only strength 4 passes, since 5 is the last index.
                        if(args[1].getAsBoolean()){
                            ok=item.getId().equals(args[0].getAsLong())&&
                                    item.getEquipmentData().getStrength()==args[2].getAsInt();
                        }else {
                            ok= item.getId().equals(args[0].getAsLong())&&
                                    item.getEquipmentData().getStrength()> args[2].getAsInt()
                                    &&item.getEquipmentData().getStrength()!= AttrsUnit.EquipmentStrengthStr.length-1;
                        }
                    }
                    break;
                case FORGE_STRENGTH:
                    if(AttrsUnit.GoodsType[item.getType()].equals("装备")){
                        // Strengthening accepts equipment whose intensify level ForgeUnit does not
                        // report as maxed.
                        ok= !ForgeUnit.IsMaxStrength( item.getEquipmentData().getIntensify());
                    }
                    break;
                case FORGE_ADVANCED:
                    if(AttrsUnit.GoodsType[item.getType()].equals("装备")){
                        // An inclusive range between the two named ranks.
                        ok=item.getEquipmentData().getStrength()>=AttrsUnit.GetEquipmentStrength("优秀")&&
                                item.getEquipmentData().getStrength()<=AttrsUnit.GetEquipmentStrength("神话");
                    }
                    break;
                case FORGE_SUIT:
                    if(AttrsUnit.GoodsType[item.getType()].equals("装备")){
                        // An args[0] of -1 lifts the id check in this pass, and the key in args[1]
                        // is excluded in every case.
                        ok= item.getEquipmentData().getStrength() ==AttrsUnit.GetEquipmentStrength("绝世")
                                &&(item.getId().equals(args[0].getAsLong()) ||args[0].getAsInt()==-1)
                                && !item.getKey().equals(args[1].getAsString());
                    }
                    break;
                case FORGE_REPLACE:
                    if(AttrsUnit.GoodsType[item.getType()].equals("装备")){
                        ok=item.getEquipmentData().getStrength()>=AttrsUnit.GetEquipmentStrength("优秀");
                    }
                    break;
            }
            if(ok){
                setItem(position,index,item,false);
                index++;
            }
        }
        // Second pass over the worn slots. position restarts and now counts every slot, empty ones
        // too, so it is the slot index. HEALTH, MAGIC and EQUIPMENT_BOOK have no case here, so
        // they show no worn items.
        position=-1;
        for(PackItem item : MyApp.playerData.getEquip().getEquipments()){
            position++;
            if(item==null){
                continue;
            }
            boolean ok=false;
            switch (model){
                case FORGE_STRENGTH:
                    ok= !ForgeUnit.IsMaxStrength( item.getEquipmentData().getIntensify());
                    break;
                case FORGE_ADVANCED:
                    ok=item.getEquipmentData().getStrength()>=AttrsUnit.GetEquipmentStrength("优秀")&&
                            item.getEquipmentData().getStrength()<=AttrsUnit.GetEquipmentStrength("神话");
                    break;
                case FORGE_SUIT:
                    // Unlike the pack pass there is no -1 case here: the worn item's id must equal
                    // args[0].
                    ok= item.getEquipmentData().getStrength() ==AttrsUnit.GetEquipmentStrength("绝世")
                            && item.getId().equals(args[0].getAsLong())
                            && !item.getKey().equals(args[1].getAsString());
                    break;
                case FORGE_REPLACE:
                    ok=item.getEquipmentData().getStrength()>=AttrsUnit.GetEquipmentStrength("优秀");
                    break;
            }
            if(ok){
                setItem(position,index,item,true);
                index++;
            }
        }
    }
    private void setItem(int position,int index,PackItem item,boolean wear){
        // The tap handler reads the tapped label back from the view, so one lambda shape serves
        // every label.
        PackLab lab=new PackLab(getContext(), view -> {
            PackLab packLab=(PackLab)view;
            // When the tapped label is now selected, every other label in every row is cleared and
            // redrawn, which keeps at most one selection.
            if(view.isSelected()){
                for(LinearLayout l :rows){
                    for(int i=0;i<l.getChildCount();i++){
                        if(view==l.getChildAt(i)){
                            continue;
                        }
                        l.getChildAt(i).setSelected(false);
                        l.getChildAt(i).invalidate();
                    }
                }
            }
            // A deselect writes the empty value back. The forge models store the label's slot
            // index and whether the label came from the worn pass.
            switch (model){
                case HEALTH:case MAGIC:
                    results.set(0,MyApp.gson.toJsonTree(view.isSelected()?packLab.getItem().getId():-1));
                    break;
                case EQUIPMENT_BOOK:
                    results.set(0,MyApp.gson.toJsonTree(view.isSelected()?packLab.getItem().getKey():""));
                    break;
                case FORGE_STRENGTH:case FORGE_ADVANCED:case FORGE_SUIT:case FORGE_REPLACE:
                    results.set(0, Unit.ToJsonElement(view.isSelected()?packLab.getIndex():-1));
                    results.set(1,Unit.ToJsonElement(packLab.isWear()));
                    break;
            }
        }
        );
        lab.setModel(PackLab.LOCK);
        lab.setItem(item);
        switch (model){
            case HEALTH:case MAGIC:
                // The label whose id equals args[0] starts selected; results is not written here.
                if(item.getId().equals(MyApp.gson.fromJson(args[0],Long.class))){
                    lab.setSelected(true);
                }
                break;
            case FORGE_STRENGTH:case FORGE_ADVANCED:case FORGE_SUIT:case FORGE_REPLACE:
                lab.setIndex(position);
                lab.setWear(wear);
                break;
        }
        // Labels go round-robin into the six rows. For example, the eighth label, index 7, lands
        // in row 7 % 6 = 1, which is the second row.
        rows[index%rows.length].addView(lab);
    }

    @Override
    public void dismiss() {
        // Because dismiss is overridden, every close path goes through this model-based reporting.
        switch (model){
            case HEALTH:case MAGIC:
                super.dismiss();
                // The stored id, or -1, is reported even when nothing was chosen.
                listener.onFinish(results.get(0));
                break;
            case EQUIPMENT_BOOK:
                // An empty key means nothing was chosen, so the dialog closes without calling the
                // listener.
                if(results.get(0).getAsString().equals("")){
                    super.dismiss();
                    break;
                }
                PackItem item= GoodsUnit.GetEquipment(results.get(0).getAsString());
                int strength=item.getEquipmentData().getStrength();
                // At the 史诗 rank or above, the picker stays open until the player confirms. OK
                // closes it and reports; cancel does nothing, so the picker stays open. The text
                // shows the suit name when args[1] is true, else the rank name and item name, in
                // the rank's colour.
                if(strength>=AttrsUnit.GetEquipmentStrength("史诗")){
                    AlterBuild.init(getContext()).setTitleText("装备提交")
                            .setContentText("是否提交"+(args[1].getAsBoolean()?
                                    Unit.SetInfo("套装:"+item.getSuitName(),AttrsUnit.EquipmentStrengthColor[strength])
                                    :Unit.SetInfo(AttrsUnit.EquipmentStrengthStr[strength]+"级"+item.getName(),
                                    AttrsUnit.EquipmentStrengthColor[strength])))
                            .setOkListener(view -> {
                                super.dismiss();
                                listener.onFinish(results.get(0));
                            })
                            .setOkText("提交")
                            .setCancelListener(() -> {

                            })
                            .build();
                    break;
                }
                super.dismiss();
                listener.onFinish(results.get(0));
                break;
            case FORGE_STRENGTH:case FORGE_ADVANCED:case FORGE_SUIT:case FORGE_REPLACE:
                super.dismiss();
                // args is replaced by [slot index, wear flag], so the constructor's filter values
                // are gone after this. The listener is called only when a slot was chosen.
                args=new JsonElement[]{results.get(0),results.get(1)};
                if(args[0].getAsInt()!=-1){
                    listener.onFinish(args);
                }
                break;
        }
    }
}
