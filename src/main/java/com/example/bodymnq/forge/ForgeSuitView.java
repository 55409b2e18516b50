/*
 * Runs the suit-crafting page: the player picks a main item and a second item, sees a preview of
 * the main item after changeSuit along with the cost, and presses begin to convert. Each pick
 * returns from PackShow as an array ([0] index, [1] equipped flag) stored in argMain or argSecond.
 * update resolves these into the main and second PackLabs and builds the preview in suit, and
 * suit() applies the change. The cost is scaled by ForgeUnit.GetAddNum of the main item, and the
 * second item is used up; when the second was equipped and the main came from the pack, the
 * converted main takes the second's equip slot.
 */
package com.example.bodymnq.forge;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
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

public class ForgeSuitView {
    private final Activity activity;
    private final ConstraintLayout page;
    private final LinearLayout layouts[];
    private final PackLab suit, main, second;
    private final TextView begin;

    /**
     * Both are null until picked and are reset after crafting; suit() and the cost display need
     * both.
     */
    private JsonElement[] argMain, argSecond;

    public ForgeSuitView(Activity activity, ConstraintLayout root) {
        this.activity = activity;

        LayoutInflater layoutInflater = activity.getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.forge_suit, null);
        ConstraintLayout main = view.findViewById(R.id.forge_suit_main);
        page = main;
        root.addView(main);
        ViewUnit.SetLayoutParams(root, main);

        suit = page.findViewById(R.id.forge_suit_suit);
        this.main = page.findViewById(R.id.forge_suit_emian);
        second = page.findViewById(R.id.forge_suit_esecond);
        begin = page.findViewById(R.id.forge_suit_begin);
        layouts = new LinearLayout[]{page.findViewById(R.id.forge_suit_l1), page.findViewById(R.id.forge_suit_l2)};

        init();
    }


    private void init() {
        main.setPreview(true);
        second.setPreview(true);
        suit.setPreview(true);

        begin.setOnClickListener(v -> suit());

        main.setListenerDouble(new ViewListener.PackLabListenerDouble() {
            @Override
            public void onClick(View view) {
                // An empty lab opens the picker on a single click, a filled one shows details, and
                // a double click always reopens the picker.
                if (main.getItem() == null) {
                    showPackItems(main.getItem(), true);
                } else {
                    showItem(main.getItem());
                }
            }

            @Override
            public void onDoubleClick(View view) {
                showPackItems(main.getItem(), true);
            }
        });
        main.setModel(PackLab.DOUBLE_CLICK);

        second.setListenerDouble(new ViewListener.PackLabListenerDouble() {
            @Override
            public void onClick(View view) {
                if (second.getItem() == null) {
                    showPackItems(second.getItem(), false);
                } else {
                    showItem(second.getItem());
                }
            }

            @Override
            public void onDoubleClick(View view) {
                showPackItems(second.getItem(), false);
            }
        });
        // This picker only sets argSecond; it passes the main item's id and key to PackShow, or -1
        // and an empty string when no main item is set.
        second.setListener(v -> new PackShow(activity, PackShow.PackShowModel.FORGE_SUIT, (JsonElement[] ele) -> {
            argSecond = ele;
            update();
        }, Unit.ToJsonElement(main.getItem() != null ? main.getItem().getId() : -1), Unit.ToJsonElement(main.getItem() != null ? main.getItem().getKey() : "")).show());
        second.setModel(PackLab.CLICK);

        ForgeUnit.CreateUpdateThread(page, this::update);
    }


    //显示背包物品
    private void showPackItems(PackItem item, boolean main) {
        new PackShow(activity, PackShow.PackShowModel.FORGE_SUIT, (JsonElement[] ele) -> {
            if (main) {
                argMain = ele;
                // 换了主装备，预览按新的重建
                suit.setItem(null);
            } else {
                argSecond = ele;
            }
            update();
        }, Unit.ToJsonElement((main ? second : this.main).getItem() != null ? (main ? second : this.main).getItem().getId() : -1), Unit.ToJsonElement((main ? second : this.main).getItem() != null ? (main ? second : this.main).getItem().getKey() : "")).show();
    }

    //物品详细
    private void showItem(PackItem item) {
        PackItemView piv = new PackItemView(activity, () -> {
        });
        piv.show();
        piv.setItem(item);
    }

    //套装打造
    private void suit() {
        if (argMain == null || argSecond == null) return;

        JsonArray conditions = ForgeUnit.GetSuitCondition();
        // num, the main item's GetAddNum as text, is used for the check, the deduction and the
        // display in update, so the shown cost matches the charged one.
        String num = ForgeUnit.GetAddNum(main.getItem()) + "";
        if (!AttrsUnit.CompareConditionNum(conditions, num)) {
            return;
        }
        // The cost is deducted before any item changes.
        AttrsUnit.ConditionUse(conditions, Unit.ComFlag.Sub, false, activity, num);

        // Clearing suit makes the next update build a fresh preview; with both args then null, the
        // labs stay empty.
        suit.setItem(null);
        main.setItem(null);
        second.setItem(null);
        int mainIndex = argMain[0].getAsInt();
        int secondIndex = argSecond[0].getAsInt();

        // Equipped main: attributes off, changeSuit, attributes back on; the second is then
        // removed from the equipment (after its attributes are taken off) or from the pack.
        if (argMain[1].getAsBoolean()) {
            EquipmentUnit.EquipmentAttrsCom(MyApp.playerData.getEquip().getEquipment(mainIndex), Unit.ComFlag.Sub, null);
            MyApp.playerData.getEquip().getEquipment(mainIndex).getEquipmentData().changeSuit();
            EquipmentUnit.EquipmentAttrsCom(MyApp.playerData.getEquip().getEquipment(mainIndex), Unit.ComFlag.Add, null);
            if (argSecond[1].getAsBoolean()) {
                EquipmentUnit.EquipmentAttrsCom(MyApp.playerData.getEquip().getEquipment(secondIndex), Unit.ComFlag.Sub, null);
                MyApp.playerData.getEquip().disappear(secondIndex);
            } else {
                MyApp.playerData.getPack().remove(secondIndex);
            }
        } else {
            MyApp.playerData.getPack().get(mainIndex).getEquipmentData().changeSuit();
            if (argSecond[1].getAsBoolean()) {
                // Pack main with an equipped second: the second leaves its slot, the converted
                // main's attributes are added, it is placed into that slot, and only then is it
                // removed from the pack, since it is read from the pack by mainIndex.
                EquipmentUnit.EquipmentAttrsCom(MyApp.playerData.getEquip().getEquipment(secondIndex), Unit.ComFlag.Sub, null);
                MyApp.playerData.getEquip().disappear(secondIndex);
                EquipmentUnit.EquipmentAttrsCom(MyApp.playerData.getPack().get(mainIndex), Unit.ComFlag.Add, null);
                MyApp.playerData.getEquip().setEquip(secondIndex, MyApp.playerData.getPack().get(mainIndex));
                MyApp.playerData.getPack().remove(mainIndex);
            } else {
                MyApp.playerData.getPack().remove(secondIndex);
            }
        }

        // Resetting both args makes suit() return early and update show nothing until new picks
        // are made.
        argMain = null;
        argSecond = null;

        Unit.Toast(activity, Unit.SetInfo("套装打造成功", AttrsUnit.GetAttrsColor("套装打造")));
        update();
    }


    private void update() {
        for (LinearLayout l : layouts) {
            l.removeAllViews();
        }
        begin.setTextColor(AttrsUnit.GetAttrsColorInt("未达条件"));

        if (argMain != null) {
            int index = argMain[0].getAsInt();
            // Items are read again from the player data on each update, so the labs follow changes
            // to the lists.
            main.setItem(argMain[1].getAsBoolean() ? MyApp.playerData.getEquip().getEquipment(index) : MyApp.playerData.getPack().get(index));
        }
        if (argSecond != null) {
            int index = argSecond[0].getAsInt();
            second.setItem(argSecond[1].getAsBoolean() ? MyApp.playerData.getEquip().getEquipment(index) : MyApp.playerData.getPack().get(index));
        }

        if (argMain == null || argSecond == null) {
            return;
        }

        JsonArray conditions = ForgeUnit.GetSuitCondition();
        // The cost rows use the same GetAddNum value as the check and the deduction in suit().
        JsonArray array = AttrsUnit.GetConditionStrAll(conditions, ForgeUnit.GetAddNum(main.getItem()) + "");
        if (AttrsUnit.CompareConditionNum(conditions, ForgeUnit.GetAddNum(main.getItem()) + "")) {
            begin.setTextColor(Color.WHITE);
        }
        AttrsUnit.SetConditionLayout(array, layouts, activity);

        // The preview is built once per main pick: the main item goes through JSON and back via
        // gson into a new PackItem, so changeSuit alters only the preview, not the player's item.
        if (suit.getItem() == null) {
            PackItem p = MyApp.gson.fromJson(Unit.ToJsonElement(main.getItem()), PackItem.class);
            p.getEquipmentData().changeSuit();
            suit.setItem(p);
        }
    }
}
