/*
 * Builds the item-synthesis page and keeps it in sync with the player's goods. It inflates the
 * forge_syn layout into the given parent and lets the player pick a synthesis type and then an
 * item of that type. The fields id and index hold the current choice; each picker callback
 * rewrites them and then calls update, which redraws the two condition rows and the begin button
 * colour. A poll started with ForgeUnit.CreateUpdateThread also calls update about once a second
 * while the page stays attached. Pressing begin runs synthesis, which spends the cost and adds one
 * item.
 */
package com.example.bodymnq.forge;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.example.bodymnq.R;
import com.example.bodymnq.Unit;
import com.example.bodymnq.attrs.AttrsUnit;
import com.example.bodymnq.player.GoodsUnit;
import com.example.bodymnq.view.ListShow;
import com.example.bodymnq.view.ViewUnit;
import com.google.gson.JsonArray;

public class ForgeSynthesisView {
    private final TextView name;
    private final TextView begin;
    private final LinearLayout[] layouts;
    private final TextView type;
    private final ConstraintLayout page;
    private final TextView num;
    private final Activity activity;
    /**
     * Goods id of the selected item; update and synthesis stop after their first steps while it is
     * null.
     */
    private Long id;
    private int index;

    public ForgeSynthesisView(Activity activity, ConstraintLayout parentLayout) {
        this.activity = activity;
        LayoutInflater inflater = activity.getLayoutInflater();
        ConstraintLayout page = inflater.inflate(R.layout.forge_syn, null).findViewById(R.id.forge_syn_main);
        this.page = page;
        parentLayout.addView(page);
        ViewUnit.SetLayoutParams(parentLayout, page);

        this.begin = page.findViewById(R.id.forge_syn_begin);
        this.type = page.findViewById(R.id.forge_syn_type);
        this.name = page.findViewById(R.id.forge_syn_name);
        this.num = page.findViewById(R.id.forge_syn_num);
        this.layouts = new LinearLayout[]{page.findViewById(R.id.forge_syn_l1), page.findViewById(R.id.forge_syn_l2)};

        init();
    }

    private void init() {
        index = 0;
        // Type 0 must have at least one recipe, since its first item is selected on open; index is
        // 0 here, so this matches the name set below.
        id = GoodsUnit.GetGoodsId(ForgeUnit.GetSynthesisNameList(0).get(0).getAsString());
        name.setText("道具：" + ForgeUnit.GetSynthesisNameList(index).get(0).getAsString());
        type.setText("类型：强化石");

        type.setOnClickListener(vt -> {
            JsonArray dataList = new JsonArray();
            for (String dataItem : AttrsUnit.SynthesisType) dataList.add(dataItem);
            // index1 is the picked position in AttrsUnit.SynthesisType and becomes the type number
            // queried, so that array's order must match the stored type values. Choosing a type
            // resets the item to that type's first entry.
            new ListShow(activity, type, dataList, "合成类型", (type1, index1) -> {
                index = index1;
                id = GoodsUnit.GetGoodsId(ForgeUnit.GetSynthesisNameList(index).get(0).getAsString());
                name.setText("道具：" + ForgeUnit.GetSynthesisNameList(index).get(0).getAsString());
                type.setText("类型：" + type1);
                update();
            }).show();
        });
        name.setOnClickListener(vt -> {
            // The list title is the type label without its prefix. The lambda's own index
            // parameter hides the field, so picking an item leaves the selected type unchanged.
            new ListShow(activity, name, ForgeUnit.GetSynthesisNameList(index), type.getText().toString().replace("类型：", ""), (name1, index) -> {
                id = GoodsUnit.GetGoodsId(name1);
                name.setText("道具：" + name1);
                update();
            }).show();
        });
        begin.setOnClickListener(vt -> synthesis());

        // The poll first fires about a second from now, so update is also called directly for the
        // first fill.
        ForgeUnit.CreateUpdateThread(page, () -> update());
        update();
    }

    private void update() {
        for (LinearLayout layout : layouts) layout.removeAllViews();
        // The rows are cleared first so a changed selection leaves no old entries; the button
        // stays in the unmet colour unless the condition check passes.
        begin.setTextColor(AttrsUnit.GetAttrsColorInt("未达条件"));
        if (id == null) return;

        JsonArray condition = ForgeUnit.GetSynthesisCondition(id);
        AttrsUnit.SetConditionLayout(AttrsUnit.GetConditionStrAll(condition), layouts, activity);
        if (AttrsUnit.CompareCondition(condition)) begin.setTextColor(Color.WHITE);

        num.setText("x" + AttrsUnit.GetNumberShow(GoodsUnit.GetGoodsNum(id)));
    }

    private void synthesis() {
        if (id == null) return;
        JsonArray condition = ForgeUnit.GetSynthesisCondition(id);
        if (!AttrsUnit.CompareCondition(condition)) return;

        // Only PackStatus.Empty lets synthesis go on; any other status is shown to the player and
        // nothing is spent.
        GoodsUnit.PackStatus packStatus = GoodsUnit.PackFull(id, 1);
        if (packStatus != GoodsUnit.PackStatus.Empty) {
            GoodsUnit.GoodsPackStatusShow(packStatus, activity);
            return;
        }
        // The cost is taken only after both the condition and pack checks pass, and before the
        // item is added.
        AttrsUnit.ConditionUse(condition, Unit.ComFlag.Sub);
        GoodsUnit.Add(id, 1);
        // The toast colour is looked up with the type label, so each type name must also be a
        // colour key in AttrsUnit.
        Unit.Toast(activity, Unit.SetInfoNoBr(name.getText().toString().replace("道具：", "") + "x1", AttrsUnit.GetAttrsColor(type.getText().toString().replace("类型：", ""))));
        update();
    }
}
