/*
 * Builds and refreshes a skill page from MyApp.playerData.getSkill(), with one inflated row per
 * skill. The constructor inflates the page, attaches it hidden to the parent and calls init to
 * build the rows. Each row's up button levels its skill and calls update, which either patches the
 * rows in place or rebuilds them all. Rows are matched to skills by position, so the order of
 * layout's children must follow the order of the skill list. setVisibility shows the page and
 * refreshes it once a second until the page is GONE.
 */
package com.example.bodymnq.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.example.bodymnq.MyApp;
import com.example.bodymnq.R;
import com.example.bodymnq.attrs.AttrsUnit;
import com.example.bodymnq.data.SkillSaveData;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class SkillView {
    private final Activity activity;
    private final LinearLayout layout;
    private final ConstraintLayout page;

    public SkillView(Activity activity, ConstraintLayout parent) {
        // The page is inflated without a root and added to parent, then ViewUnit.SetLayoutParams
        // sizes it to parent's current width and height.
        page = activity.getLayoutInflater().
                inflate(R.layout.skill, null).
                findViewById(R.id.skill_main);
        parent.addView(page);
        ViewUnit.SetLayoutParams(parent, page);
        page.setVisibility(View.GONE);

        this.activity = activity;
        layout = page.findViewById(R.id.skill_layout);

        init();
    }

    private void init() {
        for (SkillSaveData skill : MyApp.playerData.getSkill()) {
            ConstraintLayout labPage = activity.getLayoutInflater().
                    inflate(R.layout.skill_lab, null).
                    findViewById(R.id.skill_lab_main);
            layout.addView(labPage);
            TextView name = labPage.findViewById(R.id.skill_lab_name);
            TextView upc = labPage.findViewById(R.id.skill_lab_upc);
            TextView progress = labPage.findViewById(R.id.skill_lab_progress);
            TextView explain = labPage.findViewById(R.id.skill_lab_explain);
            ConstraintLayout condition = labPage.findViewById(R.id.skill_lab_condition);
            TextView up = labPage.findViewById(R.id.skill_lab_up);
            LinearLayout[] layouts = new LinearLayout[]{
                    labPage.findViewById(R.id.skill_lab_l1),
                    labPage.findViewById(R.id.skill_lab_l2)
            };

            name.setText(skill.getShowName());
            // The name tag holds the level the row was built at. update compares it with the
            // current level to decide whether to patch the condition labels or rebuild them.
            name.setTag(skill.getLv());
            progress.setText(AttrsUnit.GetNumberShow(skill.getProgress()));
            explain.setText(skill.getExplain());
            // Tapping the row header toggles the condition panel. For a skill at max level the tap
            // is ignored.
            upc.setOnClickListener(v -> {
                if (skill.isMax()) {
                    return;
                }
                if (condition.getVisibility() == View.VISIBLE) {
                    condition.setVisibility(View.GONE);
                } else {
                    condition.setVisibility(View.VISIBLE);
                }
            });
            up.setOnClickListener(v -> {
                skill.LevelUp();
                update();
            });
            // For a skill at max level no condition labels are built, and the up button keeps the
            // colour from its layout.
            if (!skill.isMax()) {
                JsonArray conditionStrAll = AttrsUnit.GetConditionStrAll(skill.getCondition(), MyApp.gson.toJsonTree(skill.getProgress()));
                // The up button turns red when AttrsUnit.CompareCondition returns true for the
                // skill's condition against its progress, and takes 0xFF767676 otherwise.
                if (AttrsUnit.CompareCondition(skill.getCondition(), MyApp.gson.toJsonTree(skill.getProgress()))) {
                    up.setTextColor(Color.RED);
                } else {
                    up.setTextColor(0xFF767676);
                }
                initConditionLab(conditionStrAll, layouts);
            }
        }
    }

    /**
     * Adds one bold, size-10 label per condition entry and alternates the two columns by index:
     * entries 0, 2 and 4 go to layouts[0], and 1 and 3 go to layouts[1]. Each entry must hold
     * "has", "name", "now" and "co". With name "A", now "3" and co "5" the label reads "A3/5", in
     * black if "has" is true. The tag keeps the entry index so update can find the entry after the
     * split. An empty array adds nothing.
     */
    private void initConditionLab(JsonArray all, LinearLayout[] layouts) {
        for (int i = 0; i < all.size(); i++) {
            JsonObject str = all.get(i).getAsJsonObject();
            TextView textView = new TextView(activity);
            textView.setTag(i);
            textView.setTextColor(str.get("has").getAsBoolean() ? Color.BLACK : 0xFF767676);
            textView.setText(str.get("name").getAsString() + str.get("now").getAsString() + "/" + str.get("co").getAsString());
            textView.setTypeface(Typeface.DEFAULT_BOLD);
            textView.setTextSize(10);
            layouts[i % 2].addView(textView);
        }
    }

    /**
     * If the number of skills changed, all rows are discarded and rebuilt by init, because rows
     * are tied to skills only by index.
     */
    private void update() {
        if (layout.getChildCount() != MyApp.playerData.getSkill().size()) {
            layout.removeAllViews();
            init();
            return;
        }
        for (int x = 0; x < layout.getChildCount(); x++) {
            SkillSaveData skill = MyApp.playerData.getSkill().get(x);
            ConstraintLayout labPage = (ConstraintLayout) layout.getChildAt(x);
            TextView name = labPage.findViewById(R.id.skill_lab_name);
            TextView progress = labPage.findViewById(R.id.skill_lab_progress);
            TextView explain = labPage.findViewById(R.id.skill_lab_explain);
            ConstraintLayout condition = labPage.findViewById(R.id.skill_lab_condition);
            TextView up = labPage.findViewById(R.id.skill_lab_up);
            LinearLayout[] layouts = new LinearLayout[]{
                    labPage.findViewById(R.id.skill_lab_l1),
                    labPage.findViewById(R.id.skill_lab_l2)
            };

            name.setText(skill.getShowName());
            progress.setText(AttrsUnit.GetNumberShow(skill.getProgress()));
            explain.setText(skill.getExplain());
            if (skill.isMax()) {
                condition.setVisibility(View.GONE);
            } else {
                JsonArray conditionStrAll = AttrsUnit.GetConditionStrAll(skill.getCondition(), MyApp.gson.toJsonTree(skill.getProgress()));
                if (AttrsUnit.CompareCondition(skill.getCondition(), MyApp.gson.toJsonTree(skill.getProgress()))) {
                    up.setTextColor(Color.RED);
                } else {
                    up.setTextColor(0xFF767676);
                }
                // When the level matches the tag, each existing label is rewritten from the entry
                // its tag indexes, which assumes the condition list has kept its entries. A
                // different level clears both columns and rebuilds them.
                if (Integer.parseInt(name.getTag() + "") == skill.getLv()) {
                    for (int i = 0; i < 2; i++) {
                        LinearLayout layout = layouts[i];
                        for (int j = 0; j < layout.getChildCount(); j++) {
                            TextView textView = (TextView) layout.getChildAt(j);
                            JsonObject str = conditionStrAll.get(Integer.parseInt(textView.getTag() + "")).getAsJsonObject();
                            textView.setTextColor(str.get("has").getAsBoolean() ? Color.BLACK : 0xFF767676);
                            textView.setText(str.get("name").getAsString() + str.get("now").getAsString() + "/" + str.get("co").getAsString());
                        }
                    }
                } else {
                    for (int i = 0; i < 2; i++) {
                        LinearLayout layout = layouts[i];
                        layout.removeAllViews();
                    }
                    initConditionLab(conditionStrAll, layouts);
                }
            }
        }
    }

    /**
     * Each call with VISIBLE runs update at once and starts a new thread that posts update to
     * MyApp.handler every second. The thread ends only after it sees the page GONE, so INVISIBLE
     * leaves it running.
     */
    public void setVisibility(int visibility) {
        page.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            update();
            new Thread(() -> {
                while (true) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (page.getVisibility() == View.GONE) {
                        return;
                    }
                    MyApp.handler.post(this::update);
                }
            }).start();
        }
    }
}
