/*
 * Runs the equipment enhancement page: the player picks one item through PackShow, sees its
 * current and next enhancement level with cost and chance, and presses begin to try. The pick
 * arrives as args, where args[0] is an index and args[1] is true for the equipped list and false
 * for the pack; initEquip resolves it into the PackLab, and update and strength both read args and
 * that item. An attempt deducts the cost, then tries success, downgrade and disappearance in turn,
 * each with a fresh draw, and otherwise ends in a plain failure. resultStr reports the outcome in
 * a toast and in the result text, and ForgeUnit.CreateUpdateThread also calls update repeatedly.
 */
package com.example.bodymnq.forge;

import android.app.Activity;
import android.graphics.Color;
import android.text.Html;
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

import java.util.Random;

public class ForgeStrengthView {
    private final Activity activity;
    private final ConstraintLayout page;
    private final PackLab item;
    private final TextView now, next, pro, begin, result;
    private final LinearLayout layouts[];

    /**
     * Pick from PackShow: [0] index, [1] equipped flag. It is null until a pick is made and again
     * after the item disappears; update shows nothing while it is null.
     */
    private JsonElement[] args;

    public ForgeStrengthView(Activity activity, ConstraintLayout root) {
        this.activity = activity;

        LayoutInflater layoutInflater = activity.getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.forge_strength, null);
        ConstraintLayout main = view.findViewById(R.id.forge_strength_main);
        page = main;
        root.addView(main);
        ViewUnit.SetLayoutParams(root, main);

        item = page.findViewById(R.id.forge_strength_item);
        now = page.findViewById(R.id.forge_strength_now);
        next = page.findViewById(R.id.forge_strength_next);
        pro = page.findViewById(R.id.forge_strength_pro);
        layouts = new LinearLayout[]{page.findViewById(R.id.forge_strength_l1), page.findViewById(R.id.forge_strength_l2)};
        begin = page.findViewById(R.id.forge_strength_begin);
        result = page.findViewById(R.id.forge_strength_result);

        init();
    }

    private void init() {
        begin.setOnClickListener(v -> strength());
        // DOUBLE_CLICK mode sends single and double clicks to the two callbacks below.
        item.setModel(PackLab.DOUBLE_CLICK);
        item.setPreview(true);
        item.setListenerDouble(new ViewListener.PackLabListenerDouble() {
            @Override
            public void onClick(View view) {
                // A single click shows details when an item is present and otherwise opens the
                // picker; a double click always opens the picker to swap the item.
                if (ForgeStrengthView.this.item.getItem() != null) {
                    // The close callback is empty; closing the detail view triggers nothing on
                    // this page.
                    PackItemView piv = new PackItemView(activity, () -> {
                    });
                    piv.show();
                    piv.setItem(ForgeStrengthView.this.item.getItem());
                } else {
                    selectEquip();
                }
            }

            @Override
            public void onDoubleClick(View view) {
                selectEquip();
            }
        });

        update();
        ForgeUnit.CreateUpdateThread(page, this::update);
    }

    private void selectEquip() {
        new PackShow(activity, PackShow.PackShowModel.FORGE_STRENGTH, (JsonElement[] args) -> {
            // args is stored before initEquip, which reads it.
            this.args = args;
            initEquip();
        }).show();
    }

    private void initEquip() {
        if (args == null) return;

        int i = args[0].getAsInt();
        // An index of -1 means nothing was picked; the item and the display stay unchanged.
        if (i == -1) {
            return;
        }

        PackItem p;
        // args[1] chooses whether the index points into the equipped list or the pack.
        if (args[1].getAsBoolean()) {
            p = MyApp.playerData.getEquip().getEquipment(i);
        } else {
            p = MyApp.playerData.getPack().get(i);
        }
        item.setItem(p);

        update();
    }

    private void update() {
        for (LinearLayout l : layouts) {
            l.removeAllViews();
        }
        next.setText("");
        pro.setText("");
        now.setText("");
        // begin starts in the unmet-condition colour and is turned white below only when the cost
        // can be paid.
        begin.setTextColor(AttrsUnit.GetAttrsColorInt("未达条件"));

        if (args == null) {
            return;
        }

        int strength = item.getItem().getEquipmentData().getIntensify();
        now.setText("+" + strength);
        // At the max level only the current level is shown; next, chance and cost stay blank.
        if (ForgeUnit.IsMaxStrength(strength)) {
            return;
        }

        // Example: intensify 3 shows now +3 and next +4, and the cost and chance are read with
        // strength - 1 = 3, the same key strength() uses for the attempt.
        strength += 1;
        next.setText("+" + strength);

        JsonArray conditions = ForgeUnit.GetStrengthCondition(strength - 1);
        AttrsUnit.SetConditionLayout(AttrsUnit.GetConditionStrAll(conditions), layouts, activity);

        begin.setTextColor(AttrsUnit.CompareCondition(conditions) ? Color.WHITE : AttrsUnit.GetAttrsColorInt("未达条件"));

        // ForgeUnit returns the chance text as HTML, so Html.fromHtml turns it into styled text.
        pro.setText(Html.fromHtml(ForgeUnit.GetStrengthPro(strength - 1)));
    }

    private void strength() {
        // With no item, or an item at the max level, the attempt does nothing and costs nothing.
        if (item.getItem() == null) return;
        if (ForgeUnit.IsMaxStrength(item.getItem().getEquipmentData().getIntensify())) {
            return;
        }
        int strength = item.getItem().getEquipmentData().getIntensify();

        JsonArray conditions = ForgeUnit.GetStrengthCondition(strength);
        // Unmet conditions return silently; the begin colour already shows this.
        if (!AttrsUnit.CompareCondition(conditions)) return;

        int index = args[0].getAsInt();

        // The cost is spent before the roll, whatever the outcome.
        AttrsUnit.ConditionUse(conditions, Unit.ComFlag.Sub);
        Random r = new Random();
        // Each branch draws a new number in 1..10000, so later chances only apply if earlier ones
        // fail: with a success value of 3000 and a downgrade value of 5000, a downgrade happens
        // 70% × 50% = 35% of the time.
        if (r.nextInt(10000) + 1 <= ForgeUnit.GetStrengthSuccessPro(strength)) {
            //成功
            if (args[1].getAsBoolean()) {
                // For an equipped item the attributes are taken off, the level changed, and the
                // attributes put back, so the player's totals follow the new level; a pack item
                // only has its level changed.
                EquipmentUnit.EquipmentAttrsCom(MyApp.playerData.getEquip().getEquipments().get(index), Unit.ComFlag.Sub, null);
                MyApp.playerData.getEquip().getEquipments().get(index).getEquipmentData().addIntensify(1);
                EquipmentUnit.EquipmentAttrsCom(MyApp.playerData.getEquip().getEquipment(index), Unit.ComFlag.Add, null);
            } else {
                MyApp.playerData.getPack().get(index).getEquipmentData().addIntensify(1);
            }
            // Only success passes the new level to display; the other outcomes pass 0, which
            // resultStr does not use.
            resultStr("成功", strength + 1);
        } else if (r.nextInt(10000) + 1 <= ForgeUnit.GetStrengthDownPro(strength)) {
            //降级
            if (args[1].getAsBoolean()) {
                EquipmentUnit.EquipmentAttrsCom(MyApp.playerData.getEquip().getEquipments().get(index), Unit.ComFlag.Sub, null);
                MyApp.playerData.getEquip().getEquipments().get(index).getEquipmentData().addIntensify(-1);
                EquipmentUnit.EquipmentAttrsCom(MyApp.playerData.getEquip().getEquipment(index), Unit.ComFlag.Add, null);
            } else {
                MyApp.playerData.getPack().get(index).getEquipmentData().addIntensify(-1);
            }
            resultStr("降级", 0);
        } else if (r.nextInt(10000) + 1 <= ForgeUnit.GetStrengthDisappearPro(strength)) {
            //消失
            if (args[1].getAsBoolean()) {
                // An equipped item loses its attributes before disappear removes it from the
                // equipment.
                EquipmentUnit.EquipmentAttrsCom(MyApp.playerData.getEquip().getEquipments().get(index), Unit.ComFlag.Sub, null);
                MyApp.playerData.getEquip().disappear(index);
            } else {
                MyApp.playerData.getPack().remove(index);
            }
            resultStr("消失", 0);
            // The item no longer exists, so the PackLab and args are cleared and the page goes
            // blank.
            item.setItem(null);
            args = null;
        } else {
            //失败
            resultStr("失败", 0);
        }
        update();
        // Redraws the PackLab so it shows the changed level or the empty slot.
        item.postInvalidate();
    }

    /**
     * Maps an outcome key to its message and a colour key; a key not listed would leave both
     * empty.
     */
    private void resultStr(String res, int strength) {
        String str = "", attr = "";
        switch (res) {
            case "成功":
                str = "+" + strength + "成功";
                attr = "装备强化";
                break;
            case "失败":
                str = "强化失败";
                attr = "强化失败";
                break;
            case "消失":
                str = "强化失败，装备消失";
                attr = "强化失败";
                break;
            case "降级":
                str = "强化失败，装备降级";
                attr = "强化失败";
                break;
        }

        Unit.Toast(activity, Unit.SetInfoNoBr(str, AttrsUnit.GetAttrsColor(attr)));
        result.setText(str);
        result.setTextColor(AttrsUnit.GetAttrsColorInt(attr));
    }
}
