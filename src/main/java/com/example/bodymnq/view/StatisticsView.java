/*
 * Shows player statistics in a dialog as HTML text that is rebuilt every second while the dialog
 * shows. onCreate fills the text once directly and starts a daemon thread that posts update to
 * MyApp.handler every second until isShowing is false. update walks the parallel arrays
 * PlayerStatistics.name and nameStr and reads each value with PlayerUnit.GetPlayerStatistics. It
 * formats each value by its display name and appends it through addInfo into info, whose text goes
 * through Html.fromHtml into content.
 */
package com.example.bodymnq.view;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.example.bodymnq.BigDecimalUnit;
import com.example.bodymnq.MyApp;
import com.example.bodymnq.R;
import com.example.bodymnq.Unit;
import com.example.bodymnq.attrs.AttrsUnit;
import com.example.bodymnq.player.PlayerStatistics;
import com.example.bodymnq.player.PlayerUnit;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

public class StatisticsView extends BaseDialog {
    private Thread update;
    private TextView content;
    private StringBuilder info;

    public StatisticsView(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.statistics);
        dismissID(R.id.statistics_mian);
        Unit.SetDialog(getWindow());
        content = findViewById(R.id.statistics_content);
        // The first post comes one second after creation, since update has already run directly.
        // The loop stops at its first check after the dialog stops showing.
        update = new Thread(() -> {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            while (isShowing()) {
                MyApp.handler.post(this::update);
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
        update.setDaemon(true);
        update.start();
        update();
    }

    /**
     * info is replaced on every pass, so each refresh shows only current values. A display name
     * that matches no case adds no line.
     */
    private void update() {
        info = new StringBuilder();
        for (int i = 0; i < PlayerStatistics.name.length; i++) {
            String name = PlayerStatistics.nameStr[i];
            JsonElement ele = PlayerUnit.GetPlayerStatistics(PlayerStatistics.name[i]);
            switch (name) {
                case "游戏时长":
                    addInfo(name + ":" + Unit.TimeToStr(MyApp.gson.fromJson(ele, String.class), 0));
                    break;
                case "死亡次数":
                case "暴击次数":
                case "Boss击杀数":
                case "闪避次数":
                case "经验获得数":
                case "获得道具数":
                case "获得金币数":
                case "消耗金币数":
                case "任务完成数":
                case "广告观看次数":
                    addInfo(name + ":" + AttrsUnit.GetNumberShow(MyApp.gson.fromJson(ele, String.class)));
                    break;
                // The per-strength counts are summed as strings from "0" with
                // BigDecimalUnit.add10, then listed one per line. Each line takes its label from
                // AttrsUnit.MonsterStrengthStr at the same index, so the array must not be longer
                // than that table.
                case "怪物击杀总量":
                    String num = "0";
                    JsonArray killCounts = MyApp.gson.fromJson(ele, JsonArray.class);
                    for (int x = 0; x < killCounts.size(); x++) {
                        num = BigDecimalUnit.add10(num, killCounts.get(x).getAsString());
                    }
                    addInfo(name + ":" + AttrsUnit.GetNumberShow(num));
                    for (int x = 0; x < killCounts.size(); x++) {
                        addInfo("----" + AttrsUnit.MonsterStrengthStr[x] + ":" + AttrsUnit.GetNumberShow(killCounts.get(x).getAsString()));
                    }
                    break;
                case "怪物击杀速度":
                    // A stored -1 shows the name with nothing after the colon. Any other value is
                    // formatted by Unit.TimeToStr in mode 1.
                    long s = MyApp.gson.fromJson(ele, Long.class);
                    addInfo(name + ":" + (s != -1 ? Unit.TimeToStr(s + "", 1) : ""));
                    break;
                // Uses the same sum-then-list layout as the kill counts, under a fixed total
                // heading, with labels from AttrsUnit.EquipmentStrengthStr.
                case "获得装备数":
                    String total = "0";
                    JsonArray equipmentCounts = MyApp.gson.fromJson(ele, JsonArray.class);
                    for (int x = 0; x < equipmentCounts.size(); x++) {
                        total = BigDecimalUnit.add10(total, equipmentCounts.get(x).getAsString());
                    }
                    addInfo("获得装备总数:" + AttrsUnit.GetNumberShow(total));
                    for (int x = 0; x < equipmentCounts.size(); x++) {
                        addInfo("----" + AttrsUnit.EquipmentStrengthStr[x] + ":" + AttrsUnit.GetNumberShow(equipmentCounts.get(x).getAsString()));
                    }
                    break;
            }
        }
        content.setText(Html.fromHtml(info.toString()));
    }

    /**
     * Appends one line to info through Unit.SetInfo with the colour string "000000".
     */
    private void addInfo(String text) {
        Unit.SetInfo(info, text, "000000");
    }
}
