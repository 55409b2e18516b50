/*
 * Drives the plane-at page: the constructor inflates it hidden into the given container and wires
 * its views, and init starts a background energy-gathering loop, hooks the divination, breach and
 * gather buttons, then fills the labels. update() rereads MyApp.playerData and rewrites every
 * label, running on the main thread through MyApp.handler, either from the per-second loop started
 * by setVisibility or from breach callbacks via updateInfo. The condition labels are created once
 * by setCondition and found again later by their tag, an index into the breach-condition array.
 */
package com.example.bodymnq.view;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.example.bodymnq.MyApp;
import com.example.bodymnq.R;
import com.example.bodymnq.Unit;
import com.example.bodymnq.ad.ADUnit;
import com.example.bodymnq.alter.AlterBuild;
import com.example.bodymnq.alter.AlterUnit;
import com.example.bodymnq.attrs.AttrsUnit;
import com.example.bodymnq.planeat.PlaneAtListener;
import com.example.bodymnq.planeat.PlaneAtUnit;
import com.example.bodymnq.planeat.PlayerPlaneAt;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class PlaneAtView {

    private final Activity activity;
    private final ConstraintLayout page;
    private final TextView conditionTitle, energy, breach, diBegin, diTime, divination, gather, gatherSpeed, info, upPro;
    private final LinearLayout[] conditionLayouts;
    private final ScrollView infoScroll;

    public PlaneAtView(final Activity activity, final ConstraintLayout container) {
        this.activity = activity;
        // Inflated with a null parent and attached by hand, so layout params are applied
        // afterwards by ViewUnit.SetLayoutParams; the page starts GONE until setVisibility shows
        // it.
        page = activity.getLayoutInflater().inflate(R.layout.planeat, null).findViewById(R.id.planeat_main);
        container.addView(page);
        page.setVisibility(View.GONE);
        ViewUnit.SetLayoutParams(container, page);
        conditionTitle = page.findViewById(R.id.planeat_co);
        energy = page.findViewById(R.id.planeat_energy);
        breach = page.findViewById(R.id.planeat_up);
        diBegin = page.findViewById(R.id.planeat_di_begin);
        diTime = page.findViewById(R.id.planeat_di_time);
        divination = page.findViewById(R.id.planeat_di);
        gather = page.findViewById(R.id.planeat_gather);
        gatherSpeed = page.findViewById(R.id.planeat_gather_speed);
        info = page.findViewById(R.id.planeat_info);
        conditionLayouts = new LinearLayout[]{page.findViewById(R.id.planeat_co_l1), page.findViewById(R.id.planeat_co_l2)};
        upPro = page.findViewById(R.id.planeat_up_pro);
        infoScroll = page.findViewById(R.id.planeat_info_scroll);
        init();
    }

    private void init() {
        //初始化聚能
        MyApp.gather = new Thread(() -> {
            while (true) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                MyApp.playerData.getPlaneAt().GatherGo(System.currentTimeMillis());
            }
        });
        // Daemon, so this endless loop does not by itself keep the process alive.
        MyApp.gather.setDaemon(true);
        MyApp.gather.start();
        diBegin.setOnClickListener(v -> {
            if (MyApp.playerData.getAdInfo().DivinationCanWatch()) {
                if (!MyApp.playerData.getAdInfo().DivinationCanWatch()) {
                    return;
                }
                // The OK listener checks DivinationCanWatch again at tap time, so the ad plays
                // only if watching is still allowed then.
                AlterBuild.init(activity).setTitleText("卜卦")
                        .setModel(AlterUnit.Model.AdDivination)
                        .setContentText(MyApp.playerData.getAdInfo().GetDivinationStr())
                        .setOkListener(v1 -> {
                            if (!MyApp.playerData.getAdInfo().DivinationCanWatch()) {
                                return;
                            }
                            ADUnit.ShowAd(activity, ADUnit.AD_DIVINATION);
                        }).setCancelListener(() -> {
                })
                        .build();
            }
            // Runs on every click, whether or not the ad dialog above was shown.
            PlaneAtUnit.BeginDivination();
        });
        breach.setOnClickListener(v -> {
            // Only the start and end callbacks pass true, so only they trigger a full update() of
            // the page; ready and go callbacks just replace the info text.
            MyApp.playerData.getPlaneAt().Breach(new PlaneAtListener.BreachListener() {
                @Override
                public void onBreachReady(String info) {
                    updateInfo(info, false);
                }

                @Override
                public void onBreachStart(String info) {
                    updateInfo(info, true);
                }

                @Override
                public void onBreachGo(String info) {
                    updateInfo(info, false);
                }

                @Override
                public void onBreachEnd(String info) {
                    updateInfo(info, true);
                }
            });
        });
        gather.setOnClickListener(v -> {
            // The OK text reflects whether a gather ad can be watched now, and the OK listener
            // checks GatherCanWatch again when tapped, returning without an ad if not.
            AlterBuild.init(activity).setTitleText("聚能阵时间")
                    .setContentText(MyApp.playerData.getAdInfo().GetGatherADStr())
                    .setOkText(MyApp.playerData.getAdInfo().GetWatchStr(MyApp.playerData.getAdInfo().GatherCanWatch()))
                    .setOkListener((v1) -> {
                        if (!MyApp.playerData.getAdInfo().GatherCanWatch()) {
                            return;
                        }
                        ADUnit.ShowAd(activity, ADUnit.AD_GATHER);
                    })
                    .setCancelListener(() -> {
                    })
                    .setModel(AlterUnit.Model.AdGather).build();
        });
        update();
        setCondition();
    }

    private void update() {
        PlayerPlaneAt planeAt = MyApp.playerData.getPlaneAt();
        gatherSpeed.setText("元能聚集速度:" + AttrsUnit.GetNumberShow(MyApp.playerData.getPlaneAt().getLastGatherSpeed()) + "/分钟");
        gather.setText("聚能阵:" + Unit.TimeToStr("" + planeAt.getGatherTime(), 0) + "   +");
        divination.setText("卦象:" + PlaneAtUnit.GetDivinationStr(planeAt.getDivination()));
        // Remaining divination refresh time in milliseconds, clamped at 0 once the period has
        // passed; e.g. a period of 3,600,000 with 1,000,000 elapsed since getDivinationTime leaves
        // 2,600,000 for TimeToStr.
        long divinationRestTime = Math.max(0, PlaneAtUnit.DivinationTime - (System.currentTimeMillis() - planeAt.getDivinationTime()));
        diTime.setText("刷新时间:" + Unit.TimeToStr(divinationRestTime + "", 0));
        energy.setText("元能:" + AttrsUnit.GetNumberShow(planeAt.getEnergy()) + "/"
                + AttrsUnit.GetNumberShow(PlaneAtUnit.GetBaseEnergyLimit()));
        JsonArray conditions = PlayerPlaneAt.GetPlaneAtBreachCondition();
        if (conditions != null) {
            int ready = 0;
            for (LinearLayout l :
                    conditionLayouts) {
                for (int i = 0; i < l.getChildCount(); i++) {
                    TextView t = (TextView) l.getChildAt(i);
                    // The tag set in setCondition is the label's position in the condition array,
                    // so each label keeps showing the same condition across refreshes.
                    JsonObject ob = AttrsUnit.GetConditionStr(conditions.get(Integer.parseInt(t.getTag() + "")).getAsJsonArray());
                    t.setText(ob.get("name").getAsString() + ob.get("now").getAsString() + "/" + ob.get("co").getAsString());
                    // White when the condition is met, grey otherwise; ready counts met conditions
                    // for the title.
                    t.setTextColor(ob.get("has").getAsBoolean() ? 0xFFFFFFFF : 0xFF767676);
                    ready += ob.get("has").getAsBoolean() ? 1 : 0;
                }
            }
            conditionTitle.setText("晋升条件      " + ready + "/" + conditions.size());
        } else {
            // With no conditions, all condition labels are dropped, and update() never rebuilds
            // them.
            for (LinearLayout l :
                    conditionLayouts) {
                l.removeAllViews();
            }
        }
        boolean can = false;
        PlaneAtUnit.PlaneAtStatus status = MyApp.playerData.getPlaneAt().getStatus();
        // The breach button is highlighted only when conditions exist, the status is Wait and
        // CompareCondition returns true; otherwise it is grey and can stays false for
        // getBreachProStr.
        if (conditions != null && status == PlaneAtUnit.PlaneAtStatus.Wait) {
            can = AttrsUnit.CompareCondition(conditions);
            if (can) {
                breach.setTextColor(0xFFDE00FF);
            } else {
                breach.setTextColor(0xFF767676);
            }
        } else {
            breach.setTextColor(0xFF767676);
        }
        upPro.setText(MyApp.playerData.getPlaneAt().getBreachProStr(can));
    }

    final void updateInfo(String content, boolean update) {
        // Posted to the main-thread handler, so breach callbacks may call this from any thread.
        MyApp.handler.post(() -> {
            info.setText(Html.fromHtml(content));
            // Scrolls to the bottom of the text, e.g. text 900 px tall in a 600 px viewport
            // scrolls to 300; shorter text stays at 0.
            infoScroll.scrollTo(0, Math.max(0, info.getHeight() - infoScroll.getHeight()));
            if (update) {
                update();
            }
        });
    }

    /**
     * Builds the condition labels once. update() later rewrites their text and colour by tag, and
     * the title's count.
     */
    private void setCondition() {
        JsonArray conditions = PlayerPlaneAt.GetPlaneAtBreachCondition();
        if (conditions == null) {
            return;
        }
        int ready = 0;
        // Labels alternate between the two columns, even indices to the first and odd to the
        // second, and each keeps its index as its tag for update().
        for (int i = 0; i < conditions.size(); i++) {
            JsonObject ob = AttrsUnit.GetConditionStr(conditions.get(i).getAsJsonArray());
            TextView t = Unit.CreateText(ob.get("name").getAsString() + ob.get("now").getAsString() + "/" + ob.get("co").getAsString(), activity, ob.get("has").getAsBoolean() ? 0xFFFFFFFF : 0xFF767676);
            t.setTag(i);
            ready += ob.get("has").getAsBoolean() ? 1 : 0;
            conditionLayouts[i % 2].addView(t);
        }
        conditionTitle.setText("晋升条件      " + ready + "/" + conditions.size());
    }

    public void setVisibility(int visibility) {
        // Labels are refreshed before the page is shown, so it does not appear with stale values.
        update();
        page.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            // Each call with VISIBLE starts a thread that posts update() once per second; it
            // checks the page before each sleep and ends once it is GONE, while INVISIBLE keeps it
            // running.
            new Thread(() -> {
                while (page.getVisibility() != View.GONE) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    MyApp.handler.post(this::update);
                }
            }).start();
        }
    }
}
