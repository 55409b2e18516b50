/*
 * Connects the rows of the gym lists to the player's data and to the shared MyApp.body totals.
 * Each row event casts its data to BodyBase for status, level and timers; the production paths
 * cast it to PlayerAppa, and InitCreateView runs only for the 器材 menu. The production count the
 * player has chosen lives in the createNum view's tag: SetCount is the only writer and clamps it,
 * and GetCount reads it back. LevelEvent, SpeedEvent and InitCreateView attach dialogs and click
 * handlers. SetCreateView and SetProgress redraw a row from its current status, and the listener
 * callbacks tell the caller when to refresh.
 */
package com.example.bodymnq.body;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.example.bodymnq.BigDecimalUnit;
import com.example.bodymnq.MyApp;
import com.example.bodymnq.Unit;
import com.example.bodymnq.ad.ADInfo;
import com.example.bodymnq.ad.ADUnit;
import com.example.bodymnq.alter.AlterBuild;
import com.example.bodymnq.alter.AlterUnit;
import com.example.bodymnq.attrs.AttrsUnit;
import com.example.bodymnq.customcontrol.Progress;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Gym helpers: the totals of MyApp.body by attribute name, and the row events of the 器材, 环境 and
 * 贩卖机 lists (data is the PlayerAppa, PlayerEnvironment or PlayerVendingMachine of the menu).
 */
public class BodyUnit {
    // 名称保存在玩家数据里，不可改名
    public enum Status {Wait, Level, Create}

    public enum SportStatus {Wait, Sport, Rest, Injured, Dying}

    public enum GodStatus {Wait, Add, God, Cooling}

    /**
     * ARGB colours: BLACK marks a button whose action is available now and GREY one that is
     * blocked, as SetProgress and SetCreateView choose them.
     */
    private static final int BLACK = 0xff000000, GREY = 0xff767676;

    //累加到健身房总值
    public static void SetAttrs(int index, String value) {
        // The index picks a name from AttrsUnit.Attrs, so it must be in that array's range; a name
        // outside these eight cases adds nothing to MyApp.body.
        switch (AttrsUnit.Attrs[index]) {
            case "面积": MyApp.body.addArea(value); break;
            case "舒适度": MyApp.body.addSung(value); break;
            case "客流量": MyApp.body.addFlow(value); break;
            case "员工": MyApp.body.addPersonnel(value); break;
            case "力量": MyApp.body.addPower(value); break;
            case "精神力": MyApp.body.addSpirit(value); break;
            case "技巧": MyApp.body.addTech(value); break;
            case "金币": MyApp.body.addGold(value); break;
        }
    }

    public static String GetAttrs(String name) {
        switch (name) {
            case "面积": return MyApp.body.getArea();
            case "舒适度": return MyApp.body.getSung();
            case "客流量": return MyApp.body.getFlow();
            case "员工": return MyApp.body.getPersonnel();
            case "力量": return MyApp.body.getPower();
            case "精神力": return MyApp.body.getSpirit();
            case "技巧": return MyApp.body.getTech();
            case "金币": return MyApp.body.getGold();
        }
        // An unknown name yields "0" rather than null, so the formatting in GetAttrsStr still gets
        // a number.
        return "0";
    }

    public static String GetAttrsStr(String name) {
        // Formats the current total that MyApp.body holds for that name.
        return GetAttrsStr(name, GetAttrs(name));
    }

    /**
     * Small rates such as 0.0005 keep four decimals; from 10000 up the short form of GetNumberShow.
     */
    public static String GetAttrsStr(String name, String value) {
        // The value, after BigDecimalUnit.getPositiveNum, is compared with "10000". At or above
        // it, the short suffix form is used. Below it, RemoveLastZero rounds half-up to four
        // places and drops trailing zeros, so "0.00050" shows "0.0005" and "12.34567" shows
        // "12.3457".
        if (BigDecimalUnit.compare(BigDecimalUnit.getPositiveNum(value), "10000") >= 0) return AttrsUnit.GetNumberShow(value);
        return Unit.RemoveLastZero(value, 4);
    }

    /**
     * Wait: builds or upgrades when the next level's conditions hold, else toasts them. Level:
     * offers to cancel the upgrade, which refunds its cost.
     */
    public static void LevelEvent(Object data, Long id, TextView speed, String menu, TextView up, Progress progress,
                                  TextView create, BodyListener.LevelListener listener, Activity activity) {
        // An object that is not a BodyBase throws ClassCastException here.
        BodyBase base = (BodyBase) data;
        // Create and Level end the event inside the switch; only Wait goes on to the max-level and
        // condition checks below.
        switch (base.getStatus(id)) {
            case Create:
                Unit.Toast(activity, Unit.SetInfoNoBr("制造中无法升级", "#ff0000"));
                return;
            case Level:
                AlterBuild.init(activity).setTitleText("升级中")
                        .setContentText("剩余时间:" + base.getLevelSurplusTimeStr(id) + "<br>是否取消升级？消耗将返还")
                        .setOkText("取消升级")
                        .setOkListener(v -> {
                            // The dialog stays open while the upgrade timer keeps running, so the
                            // upgrade may be over by the time OK is pressed; this check lets
                            // levelEnd run only on an upgrade still in progress.
                            if (base.getStatus(id) != Status.Level) return;
                            base.levelEnd(id, true);
                            // Tells the caller the row changed so it can redraw it.
                            listener.onLevel();
                        })
                        .setCancelListener(() -> {})
                        .setCancelText("继续")
                        .build();
                return;
        }
        // Checked before the conditions, so a row at its top level gets this message instead of a
        // list of conditions for a level that does not exist.
        if (base.isMaxLevel(id)) {
            Unit.Toast(activity, Unit.SetInfoNoBr("已达最高等级", "#ffffff"));
            return;
        }
        if (!base.isCanLevel(id)) {
            StringBuilder sb = new StringBuilder();
            Unit.SetInfo(sb, "条件不足", "#ff0000");
            // The label object renames the condition "持续时间" to "升级时间" in the text that
            // GetConditionStrAll builds.
            JsonObject label = new JsonObject();
            label.addProperty("持续时间", "升级时间");
            JsonArray arr = AttrsUnit.GetConditionStrAll(base.getCondition(id), label);
            // Each element holds name, now, co and has. A condition with name "金币", now "50", co
            // "100" and has false becomes the red line "金币50/100"; a met condition gives a white
            // line.
            for (int i = 0; i < arr.size(); i++) {
                JsonObject jo = arr.get(i).getAsJsonObject();
                String now = jo.get("now").getAsString();
                // 持续时间没有当前值，只显示所需时间
                Unit.SetInfo(sb, jo.get("name").getAsString() + (now.isEmpty() ? "" : now + "/") + jo.get("co").getAsString(),
                        jo.get("has").getAsBoolean() ? "#ffffff" : "#ff0000");
            }
            // All lines go out in one toast, under the red "条件不足" header.
            Unit.Toast(activity, sb.toString());
            return;
        }
        // levelStart receives the up label and the progress bar so it can update them itself.
        base.levelStart(id, up, progress);
        // 升级时间为0时已立即完成
        speed.setVisibility(base.getStatus(id) == Status.Wait ? View.GONE : View.VISIBLE);
        // Only 器材 rows have a create button; it turns grey because the create click refuses
        // production while a level is in progress.
        if (menu.equals("器材")) create.setTextColor(GREY);
        listener.onLevel();
    }

    /**
     * Ad dialog for a row that levels or produces; its OK starts ad 2 (level) or 3 (create), and
     * Main.onActivityResult then calls BodyView.speed().
     */
    public static void SpeedEvent(Activity activity, Long id, Object data, BodyListener.SpeedListener listener, TextView speed) {
        BodyBase base = (BodyBase) data;
        Status status = base.getStatus(id);
        // In Wait there is nothing to speed up, so the button is hidden and no dialog opens.
        if (status == Status.Wait) {
            speed.setVisibility(View.GONE);
            return;
        }
        // The remaining time comes from the upgrade timer in Level and otherwise from production.
        // That branch casts data to PlayerAppa, so a Create status is expected only on 器材 rows.
        long surplus = status == Status.Level ? base.getLevelSurplusTime(id) : ((PlayerAppa) data).getCreateSurplusTime(id);
        // The ADInfo read here fills the text and the OK label once, when the dialog opens; they
        // are not refreshed while it stays open.
        ADInfo info = MyApp.playerData.getAdInfo();
        AlterBuild.init(activity)
                .setTitleText("加速")
                .setContentText(info.GetSpeedADStr(surplus))
                .setOkText(info.GetWatchStr(info.SpeedCanWatch()))
                .setOkListener(v -> {
                    // 确认时再查一次：冷却、次数、状态都可能已变
                    Status now = base.getStatus(id);
                    if (!MyApp.playerData.getAdInfo().SpeedCanWatch() || now == Status.Wait) return;
                    listener.onSpeedOk();
                    // The ad is chosen from the status at confirm time, so a row that moved from
                    // upgrading to producing while the dialog was open gets the production ad.
                    ADUnit.ShowAd(activity, now == Status.Level ? ADUnit.AD_LEVEL_SPEED : ADUnit.AD_CREATE_SPEED);
                })
                .setCancelListener(() -> {})
                .setModel(AlterUnit.Model.AdSpeed)
                .build();
    }

    /**
     * 器材 only. createNum's tag holds the chosen count as {"num": n}; sub/add change it between 1
     * and the free room, create starts production or stops it (unmade units are refunded).
     */
    public static void InitCreateView(ConstraintLayout createLayout, TextView num, Object data, Long id, Button sub, Button add,
                                      TextView createNum, Progress progress, TextView create,
                                      BodyListener.CreateButtonListener listener, String menu) {
        // Other menus have no production, so their create layout gets no handlers.
        if (!menu.equals("器材")) return;
        PlayerAppa appa = (PlayerAppa) data;
        // Every fresh bind starts the count at 1, clamped like every other change.
        SetCount(createNum, id, 1);
        // A level of 0 or more shows the production controls; below 0 this method leaves their
        // visibility as it is.
        if (appa.getLevel(id) >= 0) createLayout.setVisibility(View.VISIBLE);
        sub.setOnClickListener(v -> {
            // Steps below 1 or above the free room are undone by the clamp in SetCount, so
            // pressing sub at 1 keeps the count at 1.
            SetCount(createNum, id, GetCount(createNum) - 1);
            SetCreateView(appa.getStatus(id), createNum, id, createLayout, num, create);
            listener.onUpdate();
        });
        add.setOnClickListener(v -> {
            SetCount(createNum, id, GetCount(createNum) + 1);
            SetCreateView(appa.getStatus(id), createNum, id, createLayout, num, create);
            listener.onUpdate();
        });
        create.setOnClickListener(v -> {
            // Read before the switch and kept as a string, the form that isCanCreate and
            // CreateStart take.
            String count = GetCount(createNum) + "";
            switch (appa.getStatus(id)) {
                case Create:
                    // The same button starts production and, pressed during production, stops it.
                    appa.CreateEnd(id, true);
                    break;
                case Level:
                    Unit.Toast(v.getContext(), Unit.SetInfoNoBr("升级中无法制造", "#ff0000"));
                    return;
                default:
                    // The capacity check runs before the cost check, so a full row reports the
                    // limit and not missing resources.
                    if (appa.isCreateLevelMax(id)) {
                        Unit.Toast(v.getContext(), Unit.SetInfoNoBr("数量已达上限", "#ff0000"));
                        return;
                    }
                    if (!appa.isCanCreate(count, id)) {
                        Unit.Toast(v.getContext(), Unit.SetInfoNoBr("制造条件不足", "#ff0000"));
                        return;
                    }
                    appa.CreateStart(id, count);
                    // The bar restarts from 0, with the time from getCreateTime as its full
                    // length.
                    progress.setMax(appa.getCreateTime(id) + "");
                    progress.setValue("0");
            }
            // Runs after both stopping and starting, so the label and colour match the new status.
            SetCreateView(appa.getStatus(id), createNum, id, createLayout, num, create);
            listener.onUpdate();
        });
    }

    /**
     * Refreshes a 器材 row: owned/max, the chosen count (or, while producing, units left and the
     * time to the next one) and the create button.
     */
    public static void SetCreateView(Status status, TextView createNum, Long id, ConstraintLayout createLayout, TextView num, TextView create) {
        // Reads the appa from MyApp.playerData instead of taking it as a parameter.
        PlayerAppa appa = MyApp.playerData.getAppa();
        // A row that is not built yet (level below 0) is left untouched.
        if (appa.getLevel(id) < 0) return;
        createLayout.setVisibility(View.VISIBLE);
        num.setText(appa.getLevelNumStr(id));
        // GetCount runs before SetCount rewrites the tag, so InitCreateView must already have set
        // one. The re-clamp follows any change in getMax or getNum since the last press.
        SetCount(createNum, id, GetCount(createNum));
        if (status == Status.Create) {
            createNum.setText("(剩余" + appa.getSurplusNumStr(id) + "/" + appa.getCreateNumStr(id) + " " + appa.getCreateOneSurplusTimeStr(id) + ")");
            create.setText("停止制造");
            create.setTextColor(BLACK);
        } else {
            // With 3 chosen and getCreateSurplusNumStr giving "5", the label reads "(3/5)".
            createNum.setText("(" + GetCount(createNum) + "/" + appa.getCreateSurplusNumStr(id) + ")");
            create.setText("立即制造");
            // Black only when the row is idle and the chosen count can be made now, matching the
            // checks of the create click.
            create.setTextColor(status == Status.Wait && appa.isCanCreate(GetCount(createNum) + "", id) ? BLACK : GREY);
        }
    }

    /**
     * Draws the bar from the current status and, for 器材 rows, the owned/max label.
     */
    public static void InitProgress(Object data, Long id, Progress progress, TextView num, TextView speed, TextView up, String menu, TextView create) {
        BodyBase base = (BodyBase) data;
        SetProgress(data, base.getStatus(id), progress, speed, up, id);
        if (menu.equals("器材")) num.setText(((PlayerAppa) data).getLevelNumStr(id));
    }

    /**
     * Progress in ms of the upgrade, of the unit in production, or (Wait) the next upgrade's full
     * time still to go; speed shown unless Wait; up black when it can level.
     */
    public static void SetProgress(Object data, Status status, Progress progress, TextView speed, TextView up, Long id) {
        BodyBase base = (BodyBase) data;
        if (status == Status.Create) {
            long time = ((PlayerAppa) data).getCreateTime(id);
            progress.setMax(time + "");
            // Production progress is clamped to 0..time: with a time of 5000, a progress of 6200
            // shows 5000 and -10 shows 0.
            progress.setValue(Math.max(0, Math.min(time, ((PlayerAppa) data).getCreateProgress(id))) + "");
        } else if (base.isMaxLevel(id)) {
            // At the top level there is no next upgrade, so the bar shows 0 of 0.
            progress.setMax("0");
            progress.setValue("0");
        } else {
            progress.setMax(base.getLevelTime(id) + "");
            // In Wait the bar shows 0 of the next upgrade's full time.
            progress.setValue(status == Status.Level ? base.getLevelProgress(id) + "" : "0");
        }
        speed.setVisibility(status == Status.Wait ? View.GONE : View.VISIBLE);
        up.setTextColor(status == Status.Wait && base.isCanLevel(id) ? BLACK : GREY);
    }

    private static long GetCount(TextView createNum) {
        // The tag must be the JsonObject written by SetCount; a view without one throws here.
        return ((JsonObject) createNum.getTag()).get("num").getAsLong();
    }

    //数量限制在1到剩余空间之间
    private static void SetCount(TextView createNum, Long id, long count) {
        PlayerAppa appa = MyApp.playerData.getAppa();
        JsonObject tag = new JsonObject();
        // The free room is getMax minus getNum. With a max of 10 and 7 owned, a requested 5
        // becomes 3 and 0 becomes 1; with no room left the count is still 1.
        tag.addProperty("num", Math.max(1, Math.min(count, appa.getMax(id) - appa.getNum(id))));
        createNum.setTag(tag);
    }
}
