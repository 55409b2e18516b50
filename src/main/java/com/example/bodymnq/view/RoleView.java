/*
 * Shows the role page: six equipment slots, the pack's equipment items spread over six columns,
 * attribute lines in two columns, and a level button. update() clears and rebuilds the pack and
 * attribute lists from MyApp.playerData and MyApp.playerAttack on every call; it runs from init,
 * from equipment-slot and pack-item listeners, and once per second on the main thread while the
 * page is visible. Leveling through the level label happens only when MyApp.exp.CanLevel() is
 * true.
 */
package com.example.bodymnq.view;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.example.bodymnq.BigDecimalUnit;
import com.example.bodymnq.MyApp;
import com.example.bodymnq.R;
import com.example.bodymnq.Unit;
import com.example.bodymnq.attrs.AttrsUnit;
import com.example.bodymnq.player.PackItem;
import com.example.bodymnq.player.PlayerUnit;

public class RoleView {

    private static final String[]
            AddAttrs = {"力量", "精神力"},
            AttackAttrs = {"物攻", "魔攻", "物防", "魔防", "气血", "魔力", "闪避", "命中", "暴击", "暴伤", "技巧", "攻速", "气运", "气血恢复", "魔力恢复", "物攻加成", "魔攻加成", "物防加成", "魔防加成", "气血加成", "魔力加成"},
            PlayerAttrs = {"经验"};
    private final Activity activity;
    private final ConstraintLayout page;
    private final EquipmentItem[] eqs;
    private final LinearLayout[] packLayout, attrsLayout;
    private TextView lv;
    private Thread update;

    public RoleView(Activity activity, ConstraintLayout layout) {
        page = activity.getLayoutInflater().inflate(R.layout.role, null).findViewById(R.id.role_layout);
        this.activity = activity;
        page.setVisibility(View.GONE);
        layout.addView(page);
        ViewUnit.SetLayoutParams(layout, page);
        lv = page.findViewById(R.id.role_lv);
        // Slot order here is the index passed to getEquipment in update().
        eqs = new EquipmentItem[]{page.findViewById(R.id.role_eq_wu), page.findViewById(R.id.role_eq_yi), page.findViewById(R.id.role_eq_mao), page.findViewById(R.id.role_eq_ljie), page.findViewById(R.id.role_eq_rjie), page.findViewById(R.id.role_eq_xie)};
        packLayout = new LinearLayout[]{page.findViewById(R.id.role_pack_l1), page.findViewById(R.id.role_pack_l2), page.findViewById(R.id.role_pack_l3), page.findViewById(R.id.role_pack_l4), page.findViewById(R.id.role_pack_l5), page.findViewById(R.id.role_pack_l6)};
        attrsLayout = new LinearLayout[]{page.findViewById(R.id.role_attrs_l1), page.findViewById(R.id.role_attrs_l2)};
        init();
    }

    private void init() {
        for (EquipmentItem e :
                eqs) {
            // Changing equipment reruns update so pack and attributes reflect it.
            e.setListener(this::update);
        }
        lv.setOnClickListener(v -> {
            if (!MyApp.exp.CanLevel())
                return;
            PlayerUnit.LevelUp(true);
            // Recoloured at once: white if another level-up is still possible, grey otherwise.
            lv.setTextColor(MyApp.exp.CanLevel() ? 0xFFFFFFFF : 0xFF767676);
        });
        update();
    }

    private void update() {
        lv.setTextColor(MyApp.exp.CanLevel() ? 0xFFFFFFFF : 0xFF767676);
        //更新装备
        for (int i = 0; i < eqs.length; i++) {
            eqs[i].setItem(MyApp.playerData.getEquip().getEquipment(i));
        }
        //更新背包 属性
        for (LinearLayout linearLayout : packLayout) {
            linearLayout.removeAllViews();
        }
        for (LinearLayout linearLayout : attrsLayout) {
            linearLayout.removeAllViews();
        }
        int i = 0;
        // Only pack entries whose GoodsType label matches the equipment label are shown; i counts
        // just those, so they fill the six columns round-robin, e.g. the seventh shown item
        // returns to the first column.
        for (int j = 0; j < MyApp.playerData.getPack().size(); j++) {
            PackItem item = MyApp.playerData.getPack().get(j);
            if (!AttrsUnit.GoodsType[item.getType()].equals("装备")) {
                continue;
            }
            // Each pack label gets a listener that rebuilds the whole page.
            PackLab lab = new PackLab(activity, v -> update());
            packLayout[i % packLayout.length].addView(lab);
            lab.setItem(item);
            i++;
        }
        for (i = 0; i < AddAttrs.length; i++) {
            String a = AddAttrs[i];
            int index = AttrsUnit.GetAttrsIndexInt(a);
            // Stat-point attributes show the Source value from GetAttackAttrsValue.
            addView(Unit.CreateText(a + ":" + AttrsUnit.GetAttrsStr(index, AttrsUnit.GetAttackAttrsValue(index, MyApp.playerAttack, AttrsUnit.AttackAttrsValueType.Source)) + "", activity, 0xFFFFFFFF), i);
        }
        for (i = 0; i < AttackAttrs.length; i++) {
            String a = AttackAttrs[i];
            int index = AttrsUnit.GetAttrsIndexInt(a);
            String value = AttrsUnit.GetAttackAttrs(index, MyApp.playerAttack).getSource();
            // Names ending in 加成 pass "1" to sub10 and all others pass "0".
            value = BigDecimalUnit.sub10(value, a.endsWith("加成") ? "1" : "0");
            // Indices continue after AddAttrs so the two-column alternation in addView is unbroken
            // across all three groups.
            addView(Unit.CreateText(a + ":" + AttrsUnit.GetAttrsStr(index, value) + "", activity, 0xFFFFFFFF), i + AddAttrs.length);
        }
        for (i = 0; i < PlayerAttrs.length; i++) {
            String a = PlayerAttrs[i];
            String tip = AttrsUnit.GetAttrsStr(a, AttrsUnit.GetPlayerDataValue(a));
            // Experience shows the current value over GetLvExp of the current level; the level
            // string passes through RemoveLastZero before parseInt, which throws if the result is
            // not a plain integer.
            String exp = AttrsUnit.GetNumberShow(AttrsUnit.GetLvExp(Integer.parseInt(Unit.RemoveLastZero(MyApp.playerData.getLevel(), 0))));
            addView(Unit.CreateText(a + ":" + tip + "/" + exp, activity, 0xFFFFFFFF), i + AttackAttrs.length + AddAttrs.length);
        }
    }

    private void addView(View view, int i) {
        // Even positions go to the left column and odd to the right, e.g. the first AddAttrs entry
        // at 0 goes left and the second at 1 right.
        if (i % 2 == 0) {
            attrsLayout[0].addView(view);
        } else {
            attrsLayout[1].addView(view);
        }
    }

    public void setVisibility(int visibility) {
        // update() runs before the page is made visible; the polling thread sleeps first, then
        // stops once the page is GONE, so INVISIBLE keeps it polling.
        if (visibility == View.VISIBLE) {
            update();
            update = new Thread(() -> {
                while (true) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (page.getVisibility() == View.GONE)
                        break;
                    // Views are changed only on the main thread, so the refresh is posted to
                    // MyApp.handler.
                    MyApp.handler.post(this::update);
                }
            });
            update.start();
        }
        page.setVisibility(visibility);
    }
}
