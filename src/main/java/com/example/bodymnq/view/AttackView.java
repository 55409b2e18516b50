/*
 * Builds the battle page, adds it to a given parent and keeps a strip of skill buttons in step
 * with the player's skills. The constructor wires the menu to onSelect and posts init, which
 * builds the buttons once the strip has a size and then calls setVisibility. Each setVisibility
 * call starts a background loop that posts update to the main handler every 50 ms. A button
 * attacks with its skill only when a target exists, its model is not DEATH and the skill is not
 * cooling.
 */
package com.example.bodymnq.view;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.example.bodymnq.MyApp;
import com.example.bodymnq.R;
import com.example.bodymnq.Unit;
import com.example.bodymnq.attack.Attack;
import com.example.bodymnq.attack.AttackListener;
import com.example.bodymnq.attack.AttackUnit;
import com.example.bodymnq.attrs.AttrsUnit;
import com.example.bodymnq.skill.SkillLab;

public class AttackView implements AttackListener.MenuListener {

    private final Activity activity;

    private final ConstraintLayout page;

    private final RelativeLayout attackLayout;

    private final Menu menu;

    private final LinearLayout skillLayout;

    // 每次 setVisibility 的编号，旧的刷新线程见到更新的编号即停
    private volatile int shown;

    public AttackView(ConstraintLayout fatherLayout, Activity activity) {
        // Inflated with no parent; only the attack_main_layout subtree is added to fatherLayout,
        // and ViewUnit.SetLayoutParams is applied after it is attached.
        View layout = activity.getLayoutInflater().inflate(R.layout.attack, null);
        page = layout.findViewById(R.id.attack_main_layout);
        fatherLayout.addView(page);
        ViewUnit.SetLayoutParams(fatherLayout, page);
        this.activity = activity;
        attackLayout = page.findViewById(R.id.attack_layout);
        menu = page.findViewById(R.id.attack_menu);
        skillLayout = page.findViewById(R.id.attack_skill);
        // Menu selections come back through onSelect below.
        menu.setListener(this);
        init();
    }

    private void init() {
        // Posted so it runs after layout: initSkill sizes each button from
        // skillLayout.getHeight(), which is 0 before the strip has been measured.
        skillLayout.post(() -> {
            initSkill();
            this.setVisibility(View.VISIBLE);
        });
    }

    private void initSkill() {
        skillLayout.removeAllViews();
        for (Long skill : MyApp.playerAttack.skill.getList()) {
            // Skills with a cooling time of 0 get no button; update counts with the same filter,
            // so if the two differ the strip is rebuilt on every tick.
            if (MyApp.playerAttack.skill.getCoolingTime(skill) == 0) continue;
            SkillLab lab = new SkillLab(activity, skillID -> {
                // The checks run in order (no target, target model DEATH, skill cooling), and each
                // shows a toast and returns before Attack.Attack is reached.
                if(MyApp.playerAttack.lab.AttackTarget() == null){
                    Unit.Toast(activity, Unit.SetInfoNoBr("无目标", "#ffffff"));
                    return;
                }
                if (MyApp.playerAttack.lab.AttackTarget().model == AttackUnit.AttackModel.DEATH) {
                    Unit.Toast(activity, Unit.SetInfoNoBr("目标已死亡", "#ffffff"));
                    return;
                }
                if (MyApp.playerAttack.skill.isCooling(skillID)) {
                    Unit.Toast(activity, Unit.SetInfoNoBr("技能冷却ing", AttrsUnit.GetAttrsColor("技能冷却")));
                    return;
                }
                Attack.Attack(MyApp.playerAttack, skillID, true);
                // Refreshes the strip right away instead of waiting up to 50 ms for the loop.
                update();
            });
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -1);
            // Width is set to the strip height so each button is square, e.g. a 120 px tall strip
            // gives 120 × 120 buttons; height stays MATCH_PARENT.
            lp.width = skillLayout.getHeight();
            lab.setLayoutParams(lp);
            lab.setId(skill);
            skillLayout.addView(lab);
        }
    }

    public void setVisibility(int visibility) {
        page.setVisibility(visibility);
        int n = ++shown;
        // Refresh the skill bar every 50 ms until the page is hidden, set again or its window is
        // gone (the activity closed)
        new Thread(() -> {
            while (true) {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // GONE, a newer call or a closed window ends the loop. INVISIBLE keeps it posting.
                if (page.getVisibility() == View.GONE || n != shown || !page.isAttachedToWindow()) return;
                // update touches views, so it is posted to the main thread instead of running on
                // this background thread.
                MyApp.handler.post(this::update);
            }
        }).start();
    }

    public RelativeLayout getAttackLayout() {
        return attackLayout;
    }

    @Override
    public void onSelect(int index, String item) {
        // Matches on the item text; index is not used and any other text does nothing. Each case
        // opens a new dialog instance.
        switch (item) {
            case "地图":
                new MapView(activity).show();
                break;
            case "任务":
                new MissionView(activity).show();
                break;
            case "统计":
                new StatisticsView(activity).show();
                break;
            case "设置":
                new AutoSettingView(activity).show();
                break;
        }
    }

    private void update(){
        // Rebuilds when the button count differs from the number of skills with a cooldown (the
        // ones that get a button). Otherwise it only redraws each button.
        int count = 0;
        // E.g. four skills, one with cooling time 0, give count 3; if a skill with a cooldown is
        // added, count becomes 4 while the strip still holds 3 buttons, so initSkill rebuilds it.
        for (Long skill : MyApp.playerAttack.skill.getList())
            if (MyApp.playerAttack.skill.getCoolingTime(skill) != 0) count++;
        if(skillLayout.getChildCount() != count){
            initSkill();
        }else {
            for (int i = 0; i < skillLayout.getChildCount(); i++) {
                skillLayout.getChildAt(i).invalidate();
            }
        }
    }
}
