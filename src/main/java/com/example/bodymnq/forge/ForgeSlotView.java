/*
 * Runs the equipment-slot upgrade page: it inflates its layout into the given root, fills a list
 * with one ForgeButton per entry in AttrsUnit.EquipmentType, and shows the chance and cost for the
 * chosen slot. Selecting or clicking a button stores the parsed slot number in index. A click then
 * checks the max level and the conditions, deducts the cost, and rolls the chance; on success it
 * re-applies the attributes of that slot's forged equipment around AddSlot. update rebuilds the
 * display from index and the player's equip data, and ForgeUnit.CreateUpdateThread also calls it
 * repeatedly.
 */
package com.example.bodymnq.forge;

import android.app.Activity;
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
import com.example.bodymnq.view.ViewUnit;
import com.google.gson.JsonArray;

import java.util.Random;

/**
 * Each slot button reports its selection and its click back here as an Object that is parsed as
 * the slot number.
 */
public class ForgeSlotView implements ForgeListener.ForgeButtonListener {
    private final Activity activity;
    private final ConstraintLayout page;
    private final LinearLayout list, layouts[];
    private final TextView pro;

    /**
     * Slot currently shown; -1 means none is selected, and update then leaves the chance text and
     * the cost layouts empty.
     */
    private int index;

    public ForgeSlotView(Activity activity, ConstraintLayout root) {
        LayoutInflater layoutInflater = activity.getLayoutInflater();
        // Inflated without a parent, so the view is unattached and can be added to root;
        // SetLayoutParams then fits it to root.
        View view = layoutInflater.inflate(R.layout.forge_slot, null);
        ConstraintLayout main = view.findViewById(R.id.forge_slot_main);
        page = main;
        root.addView(main);
        ViewUnit.SetLayoutParams(root, main);

        this.activity = activity;
        list = page.findViewById(R.id.forge_slot_list);
        pro = page.findViewById(R.id.forge_slot_pro);
        // Both layouts are cleared on every update and passed together to SetConditionLayout as
        // the targets for the cost rows.
        layouts = new LinearLayout[]{page.findViewById(R.id.forge_slot_l1), page.findViewById(R.id.forge_slot_l2)};

        index = -1;
        init();
    }

    private void init() {
        for (int i = 0; i < AttrsUnit.EquipmentType.length; i++) {
            ForgeButton fb = new ForgeButton(activity, this);
            fb.setModel(ForgeButton.SLOT);
            // Each button gets the loop position i, one per equipment type.
            fb.setTitle(i);
            list.addView(fb);
        }
        update();
        // The first update runs here so the page is filled before the update thread first
        // refreshes it.
        ForgeUnit.CreateUpdateThread(page, this::update);
    }

    @Override
    public void onContentSelect(Object o) {
        // o + "" turns the button's object into text before parsing; a non-numeric value would
        // throw NumberFormatException.
        index = Integer.parseInt(o + "");
        update();
    }

    @Override
    public void onButtonClick(Object o) {
        // The clicked slot also becomes the shown slot, so the update at the end displays the slot
        // just tried.
        index = Integer.parseInt(o + "");
        if (MyApp.playerData.getEquip().SlotIsMax(index)) {
            Unit.Toast(activity, Unit.SetInfo("槽位已强化至最高", "#ffffff"));
            return;
        }
        JsonArray conditions = MyApp.playerData.getEquip().GetSlotCondition(index);
        if (!AttrsUnit.CompareCondition(conditions)) {
            Unit.Toast(activity, Unit.SetInfo("条件不足无法强化", "#ff0000"));
            return;
        }
        // The cost is deducted before the roll, so it is spent whether or not the upgrade
        // succeeds.
        AttrsUnit.ConditionUse(conditions, Unit.ComFlag.Sub);

        Random r = new Random();
        // nextInt(10000) + 1 is uniform over 1..10000, so GetSlotPro acts as a chance in
        // ten-thousandths: a value of 2500 succeeds on draws 1 to 2500, which is 25%.
        if (r.nextInt(10000) + 1 <= MyApp.playerData.getEquip().GetSlotPro(index)) {
            //成功
            for (PackItem p : MyApp.playerData.getEquip().GetForgeEquip(index)) {
                // Subtract every item's attributes, call AddSlot, then add them back, so each
                // item's contribution is removed at the old slot level and applied at the new one;
                // dropping the first loop would leave the old contribution counted as well.
                EquipmentUnit.EquipmentAttrsCom(p, Unit.ComFlag.Sub, null);
            }
            MyApp.playerData.getEquip().AddSlot(index);
            for (PackItem p : MyApp.playerData.getEquip().GetForgeEquip(index)) {
                EquipmentUnit.EquipmentAttrsCom(p, Unit.ComFlag.Add, null);
            }

            Unit.Toast(activity, Unit.SetInfoNoBr("强化成功", AttrsUnit.GetAttrsColor("槽位强化")));
        } else {
            //失败
            Unit.Toast(activity, Unit.SetInfoNoBr("强化失败", AttrsUnit.GetAttrsColor("强化失败")));
        }

        update();
    }


    private void update() {
        // The view changes are posted to MyApp.handler so they run on its thread even when the
        // update thread is the caller.
        MyApp.handler.post(() -> {
            for (LinearLayout l : layouts) {
                l.removeAllViews();
            }
            // Everything is cleared first, so a deselected or maxed slot shows no leftover chance
            // or cost.
            pro.setText("");

            if (index == -1) {
                return;
            }

            // A maxed slot shows only the max-level text, with no cost rows.
            if (MyApp.playerData.getEquip().SlotIsMax(index)) {
                pro.setText("已是最高");
                return;
            }

            pro.setText(MyApp.playerData.getEquip().GetSlotProStr(index));

            AttrsUnit.SetConditionLayout(AttrsUnit.GetConditionStrAll(MyApp.playerData.getEquip().GetSlotCondition(index)), layouts, activity);
        });
    }
}
