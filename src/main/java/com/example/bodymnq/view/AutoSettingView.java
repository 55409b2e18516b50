/*
 * Builds the auto-play settings dialog in code, adding each section to autosetting_layout in the
 * order init calls them. Initial control states come from the AutoSetting object read once into
 * as, while each listener writes its change through MyApp.playerData.getAutoSetting() at the
 * moment it fires. Most sections end with a 2 px divider from addLine. The last section, a restart
 * title, deletes the saved player data after a confirmation dialog and then offers to exit the
 * process.
 */
package com.example.bodymnq.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.example.bodymnq.MyApp;
import com.example.bodymnq.R;
import com.example.bodymnq.Unit;
import com.example.bodymnq.alter.AlterBuild;
import com.example.bodymnq.attack.AttackData;
import com.example.bodymnq.attrs.AttrsUnit;
import com.example.bodymnq.customcontrol.CheckBox;
import com.example.bodymnq.customcontrol.ControlListener;
import com.example.bodymnq.database.Sign;
import com.example.bodymnq.player.AutoSetting;
import com.example.bodymnq.player.GoodsUnit;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

public class AutoSettingView extends BaseDialog {

    private LinearLayout layout;
    /**
     * Set in init before any section is built; the builders read initial values from it, and the
     * quality label is rebuilt from it.
     */
    private AutoSetting as;

    public AutoSettingView(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.autosetting);
        // setContentView must come first, since dismissID and findViewById look up views in this
        // content.
        dismissID(R.id.autosetting_main, R.id.autosetting_bg);
        Unit.SetDialog(getWindow());
        layout = findViewById(R.id.autosetting_layout);
        init();
    }

    private void init() {
        as = MyApp.playerData.getAutoSetting();
        setMission();
        setEquipmentRecover();
        setAutoLevel();
        setSkillRecover();
        setAutoRecover();
        setReset();
    }

    /**
     * Section heading: 12 sp bold black text.
     */
    private TextView title(String txt) {
        TextView title = new TextView(getContext());
        title.setText(txt);
        title.setTextColor(Color.BLACK);
        title.setTextSize(12);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.getPaint().setAntiAlias(true);
        return title;
    }

    /**
     * txt is parsed as HTML, so markup in it sets colors and styling; the listener is attached to
     * the whole text view.
     */
    private TextView text(String txt, View.OnClickListener listener) {
        TextView textView = new TextView(getContext());
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setTextSize(10);
        textView.setText(Html.fromHtml(txt));
        textView.setOnClickListener(listener);
        return textView;
    }

    /**
     * A 2 px tall, full-width dark gray divider; the LayoutParams start as MATCH_PARENT both ways
     * and only the height is overridden.
     */
    private void addLine() {
        TextView line = new TextView(getContext());
        line.setBackgroundColor(0xff3e3e3e);
        layout.addView(line);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -1);
        lp.height = 2;
        line.setLayoutParams(lp);
    }

    /**
     * An empty color string falls back to black, "#000000".
     */
    private CheckBox checkBox(String content, String color, boolean selected, ControlListener.CheckBoxListener listener) {
        CheckBox checkBox = new CheckBox(getContext(), listener);
        checkBox.setText(content);
        checkBox.setSelected(selected);
        checkBox.setTextColor(color.equals("") ? "#000000" : color);
        return checkBox;
    }

    /**
     * A MATCH_PARENT by MATCH_PARENT LinearLayout with the given orientation, used as a row
     * container.
     */
    private LinearLayout getLp(int orientation) {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(orientation);
        layout.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        return layout;
    }

    private void setMission() {
        layout.addView(title("任务设置"));
        // Three stacked rows: two checkboxes each in lp and lp1, and in lp2 a label followed by a
        // horizontally scrolling quality picker.
        LinearLayout lp = getLp(LinearLayout.HORIZONTAL);
        LinearLayout lp1 = getLp(LinearLayout.HORIZONTAL);
        LinearLayout lp2 = getLp(LinearLayout.HORIZONTAL);
        layout.addView(lp);
        layout.addView(lp1);
        layout.addView(lp2);
        // Each checkbox starts from as and writes its new state through a fresh getAutoSetting()
        // call when toggled.
        lp.addView(checkBox("自动完成", "", as.getAutoFinishMission(), (isSelected) -> {
            MyApp.playerData.getAutoSetting().setAutoFinishMission(isSelected);
        }));
        lp.addView(checkBox("自动提交非任务类型道具", "", as.getAutoHandMissionGoods(), (isSelected) -> {
            MyApp.playerData.getAutoSetting().setAutoHandMissionGoods(isSelected);
        }));
        lp1.addView(checkBox("自动提交金币", "", as.getAutoHandMissionGold(), (isSelected) -> {
            MyApp.playerData.getAutoSetting().setAutoHandMissionGold(isSelected);
        }));
        lp1.addView(checkBox("自动提交装备", "", as.getAutoHandMissionEquipment(), (isSelected) -> {
            MyApp.playerData.getAutoSetting().setAutoHandMissionEquipment(isSelected);
        }));
        // The label shows the current maximum quality name in that quality's color. Here the color
        // entry has its first three characters removed before it is passed to SetInfoNoBr. The
        // label's own click listener does nothing.
        TextView tv = text(Unit.SetInfoNoBr("提交装备的最高品质:", "000000") + Unit.SetInfoNoBr(AttrsUnit.EquipmentStrengthStr[as.getAutoHandMissionEquipmentMax()], AttrsUnit.EquipmentStrengthColor[as.getAutoHandMissionEquipmentMax()].substring(3)), (v) -> {
        });
        lp2.addView(tv);
        HorizontalScrollView scroll = new HorizontalScrollView(getContext());
        LinearLayout hsLayout = getLp(LinearLayout.HORIZONTAL);
        lp2.addView(scroll);
        scroll.addView(hsLayout);
        // Holds the picker views in index order, so listText index j matches quality index j; the
        // click handler relies on this to highlight exactly one entry.
        List<TextView> listText = new ArrayList<>();
        for (int i = 0; i < AttrsUnit.EquipmentStrengthStr.length; i++) {
            int finalI = i;
            TextView text = text(Unit.SetInfoNoBr(AttrsUnit.EquipmentStrengthStr[i], AttrsUnit.EquipmentStrengthColor[i].substring(3)), (v) -> {
                // A click on a view not in selected state stores this index as the maximum, paints
                // the clicked entry yellow, clears the rest and rebuilds the label text, e.g.
                // clicking index 2 highlights listText[2] only.
                if (!v.isSelected()) {
                    MyApp.playerData.getAutoSetting().setAutoHandMissionEquipmentMax(finalI);
                    for (int j = 0; j < listText.size(); j++) {
                        if (j != finalI) {
                            listText.get(j).setBackgroundColor(0);
                            continue;
                        }
                        listText.get(j).setBackgroundColor(0xffffff00);
                    }
                    tv.setText(Html.fromHtml(Unit.SetInfoNoBr("提交装备的最高品质:", "000000") + Unit.SetInfoNoBr(AttrsUnit.EquipmentStrengthStr[as.getAutoHandMissionEquipmentMax()], AttrsUnit.EquipmentStrengthColor[as.getAutoHandMissionEquipmentMax()].substring(3))));
                    return;
                }
                v.setSelected(true);
            });
            text.setPadding(15, 0, 15, 0);
            // Highlights the saved maximum when the picker is first built.
            if (i == as.getAutoHandMissionEquipmentMax())
                text.setBackgroundColor(0xffffff00);
            hsLayout.addView(text);
            listText.add(text);
        }
        // WRAP_CONTENT width and full height; the scroll bar is hidden.
        scroll.setLayoutParams(new LinearLayout.LayoutParams(-2, -1));
        scroll.setHorizontalScrollBarEnabled(false);
        addLine();
    }

    private void setEquipmentRecover() {
        layout.addView(title("装备回收"));
        HorizontalScrollView hs = new HorizontalScrollView(getContext());
        LinearLayout ray = new LinearLayout(getContext());
        ray.setOrientation(LinearLayout.HORIZONTAL);
        layout.addView(hs);
        hs.addView(ray);
        hs.setHorizontalScrollBarEnabled(false);
        // One checkbox per quality level; getEquipmentRecover() must hold at least as many entries
        // as EquipmentStrengthStr, since get(i) on a shorter JsonArray throws.
        for (int i = 0; i < AttrsUnit.EquipmentStrengthStr.length; i++) {
            int finalI = i;
            ray.addView(checkBox(AttrsUnit.EquipmentStrengthStr[i], AttrsUnit.EquipmentStrengthColor[i], as.getEquipmentRecover().get(i).getAsBoolean(), (isSelected) -> {
                // Replaces entry finalI of the array returned by getEquipmentRecover with the new
                // boolean.
                JsonArray array = MyApp.playerData.getAutoSetting().getEquipmentRecover();
                array.set(finalI, MyApp.gson.toJsonTree(isSelected));
            }));
        }
        addLine();
    }

    private void setAutoLevel() {
        // Starts from as; each toggle is saved at once through getAutoSetting().
        layout.addView(checkBox("自动升级", "#000000", as.getAutoLevel(), (isSelected) -> {
            MyApp.playerData.getAutoSetting().setAutoLevel(isSelected);
        }));
        addLine();
    }

    private void setAutoRecover() {
        layout.addView(title("自动恢复"));
        // Each recovery row is a separate inflation of autosetting_lab1, so the health and magic
        // rows share view IDs but are looked up within their own lab view.
        ConstraintLayout lab1 = (getLayoutInflater().inflate(R.layout.autosetting_lab1, null)).findViewById(R.id.autosetting_lab1_main);
        layout.addView(lab1);
        TextView title = lab1.findViewById(R.id.autosetting_lab1_title);
        title.setText("气血恢复:");
        title.setTextColor(0xffff0000);
        TextView name = lab1.findViewById(R.id.autosetting_lab1_name);
        SeekBar pro1 = lab1.findViewById(R.id.autosetting_lab1_seek);
        CheckBox ck1 = lab1.findViewById(R.id.autosetting_lab1_ck);
        TextView pro = lab1.findViewById(R.id.autosetting_lab1_pro);
        // An item ID of -1 means no item is chosen and shows the placeholder text; any other ID is
        // shown by its goods name.
        if (as.getHealthRecover() != -1)
            name.setText(GoodsUnit.GetGoodsName(as.getHealthRecover()));
        else name.setText("无");
        name.setTextColor(0xffff0000);
        // setProgress runs before the change listener is attached, so filling in the saved value
        // does not write it back.
        pro1.setProgress(as.getHealthRecoverPro());
        ck1.setSelected(as.getHealthAuto());
        pro.setTextColor(0xffff0000);
        pro.setText(as.getHealthRecoverPro() + "%");
        pro1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Every change is saved at once, since fromUser is not checked; progress 35 shows
                // as "35%".
                MyApp.playerData.getAutoSetting().setHealthRecoverPro(progress);
                pro.setText(progress + "%");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        ck1.setListener((isSelected) -> {
            MyApp.playerData.getAutoSetting().setHealthAuto(isSelected);
        });
        ck1.setText("自动");
        // Opens the health item picker with the current ID as a JSON value; the callback reads
        // element[0] as a Long, saves it and updates the name, with -1 again showing the
        // placeholder.
        name.setOnClickListener((v) -> {
            (new PackShow(getContext(), PackShow.PackShowModel.HEALTH, (JsonElement[] element) -> {
                Long ID = MyApp.gson.fromJson(element[0], Long.class);
                MyApp.playerData.getAutoSetting().setHealthRecover(ID);
                name.setText(ID == -1 ? "无" : GoodsUnit.GetGoodsName(ID));
            }, MyApp.gson.toJsonTree(MyApp.playerData.getAutoSetting().getHealthRecover()))).show();
        });
        // Same layout as the health row, for magic: blue text and the MAGIC picker model.
        ConstraintLayout lab11 = (getLayoutInflater().inflate(R.layout.autosetting_lab1, null)).findViewById(R.id.autosetting_lab1_main);
        layout.addView(lab11);
        TextView title1 = lab11.findViewById(R.id.autosetting_lab1_title);
        title1.setText("魔力恢复:");
        title1.setTextColor(0xff0000ff);
        TextView name1 = lab11.findViewById(R.id.autosetting_lab1_name);
        SeekBar pro11 = lab11.findViewById(R.id.autosetting_lab1_seek);
        CheckBox ck11 = lab11.findViewById(R.id.autosetting_lab1_ck);
        TextView pro2 = lab11.findViewById(R.id.autosetting_lab1_pro);
        if (as.getMagicRecover() != -1)
            name1.setText(GoodsUnit.GetGoodsName(as.getMagicRecover()));
        else name1.setText("无");
        name1.setTextColor(0xff0000ff);
        pro11.setProgress(as.getMagicRecoverPro());
        ck11.setSelected(as.getMagicAuto());
        pro2.setText(as.getMagicRecoverPro() + "%");
        pro2.setTextColor(0xff0000ff);
        pro11.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                MyApp.playerData.getAutoSetting().setMagicRecoverPro(progress);
                pro2.setText(progress + "%");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        ck11.setListener((isSelected) -> {
            MyApp.playerData.getAutoSetting().setMagicAuto(isSelected);
        });
        ck11.setText("自动");
        name1.setOnClickListener((v) -> {
            (new PackShow(getContext(), PackShow.PackShowModel.MAGIC, (JsonElement[] element) -> {
                // Parsed with Long.parseLong on the element's string form instead of gson; a
                // non-numeric element throws NumberFormatException.
                Long ID = Long.parseLong(element[0].getAsString());
                MyApp.playerData.getAutoSetting().setMagicRecover(ID);
                name1.setText(ID == -1 ? "无" : GoodsUnit.GetGoodsName(ID));
            }, MyApp.gson.toJsonTree(MyApp.playerData.getAutoSetting().getMagicRecover()))).show();
        });
        addLine();
    }

    private void setReset(){
        TextView tv = title("重新开始");
        layout.addView(tv);
        // Full width and centered, so the whole row is the tap target.
        tv.setLayoutParams(new LinearLayout.LayoutParams(-1,-2));
        tv.setGravity(Gravity.CENTER);
        tv.setOnClickListener((v)->{
            // Asks for confirmation first. On OK, every target's lab is put into Wait, MyApp.running
            // is cleared, each Sign is reset and written back, and the player record is deleted.
            AlterBuild.init(getContext()).setOkText("重新开始").setCancelListener(()->{}).setOkListener((v0)->{
                for(AttackData data:MyApp.targets){
                    data.lab.Wait();
                }
                MyApp.running = false;
                for(Sign sign:MyApp.daoSession.getSignDao().loadAll()){
                    sign.setHas(false);
                    MyApp.daoSession.getSignDao().insertOrReplace(sign);
                }
                MyApp.daoSession.getPlayerDataDao().delete(MyApp.playerData);
                // Its OK ends the process with System.exit(0), so the game has to be started
                // again.
                AlterBuild.init(getContext()).setTitleText("请重新进入游戏").setOkListener((v02)->{
                    System.exit(0);
                }).setOkText("退出").build();
            }).setCancelText("取消").setContentText(Unit.SetInfoNoBr("重新开始将删除所有数据并且无法恢复，是否重新开始?","ff0000")).setTitleText("重新开始游戏").setTitleColor(Color.RED).build();
        });
    }

    private void setSkillRecover() {
        // Starts from as; each toggle saves the book recycling choice through getAutoSetting().
        layout.addView(checkBox("自动回收技能书(只回收已学习的)", "#000000", as.getSkillAutoRecover(), (isSelected) -> {
            MyApp.playerData.getAutoSetting().setSkillAutoRecover(isSelected);
        }));
        addLine();
    }

}
