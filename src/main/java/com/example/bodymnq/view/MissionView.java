/*
 * Dialog listing the player's missions from MyApp.playerData.getMission(), one clickable row each
 * in names. Clicking a row stores it in nowId and nowView, highlights it, and fills the title, the
 * explanation and a progress text built from the mission's condition array. The finish and cancel
 * buttons act on the selected mission and end in finishMission, which clears the panel and removes
 * the row. A background thread runs update() about once a second while the dialog shows, posting
 * UI work through MyApp.handler. update() rebuilds the rows when their count differs from the
 * mission count and refreshes the selected mission's progress. dismiss interrupts that thread.
 */
package com.example.bodymnq.view;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.bodymnq.MyApp;
import com.example.bodymnq.R;
import com.example.bodymnq.Unit;
import com.example.bodymnq.alter.AlterBuild;
import com.example.bodymnq.attrs.AttrsUnit;
import com.example.bodymnq.database.Equipment;
import com.example.bodymnq.database.Goods;
import com.example.bodymnq.database.Mission;
import com.example.bodymnq.database.Monster;
import com.example.bodymnq.player.GoodsUnit;
import com.example.bodymnq.player.MissionData;
import com.example.bodymnq.player.MissionUnit;
import com.example.bodymnq.player.PlayerUnit;
import com.google.gson.JsonArray;

public class MissionView extends BaseDialog
{
    private TextView title;

    private TextView explain;

    private LinearLayout names;

    private TextView progress;

    private TextView finish;

    private TextView cancel;

    private TextView close;

    //记录当前选择的任务的ID
    private Long nowId;

    //记录当前选择的任务的样式的背景, 用于取消选择时改变颜色
    private View nowView;

    //用于每秒更新一下目前的任务
    private Thread update;

    public MissionView(Context context)
    {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mission);
        Unit.SetDialog(getWindow());
        dismissID(R.id.mission_mian,R.id.mission_background);

        finish = findViewById(R.id.mission_finish);
        cancel = findViewById(R.id.mission_cancel);
        title = findViewById(R.id.mission_title);
        close = findViewById(R.id.mission_close);
        progress = findViewById(R.id.mission_progress);
        names = findViewById(R.id.mission_names);
        explain = findViewById(R.id.mission_explain);
        // Must follow the findViewById calls, since init adds rows to names and attaches the
        // button listeners.
        init();
    }

    private void init()
    {
        //当前没有选择任务
        nowId = null;
        // One row per MissionData, in list order.
        for(MissionData data : MyApp.playerData.getMission())
        {
            setMission(data);
        }
        cancel.setOnClickListener(v -> {cancelEvent();});
        close.setOnClickListener(v -> {dismiss();});
        finish.setOnClickListener(v -> {finish();});

        // The thread runs while the dialog is showing. Each update() sleeps one second and posts
        // its UI changes through MyApp.handler. The check comes after the first update(): while
        // onCreate runs the dialog is not showing yet.
        update = new Thread(() -> {
            do
            {
                update();
            } while (isShowing());
        });
        update.start();
    }

    /**
     * 初始化某个任务
     * @param data
     * @return
     */
    private TextView setMission(MissionData data)
    {
        TextView v = new TextView(getContext());
        v.setTextColor(0xffffffff);
        v.setTextSize(10);
        v.setTypeface(Typeface.DEFAULT_BOLD);
        v.setGravity(Gravity.CENTER);
        v.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        v.setPadding(0,5,0,5);
        Long id = data.getId();
        String name = MyApp.daoSession.getMissionDao().loadByRowId(id).getName();
        v.setText(name);
        // The listener captures this row's id, so a click always selects the mission the row was
        // built for.
        v.setOnClickListener(view -> {
            //把所有背景变成初始，然后把新选中的设置成红色
            for(int i = 0;i < names.getChildCount(); i ++)
            {
                // 0xffffff has zero alpha, so this clears every row's highlight back to
                // transparent before the clicked row turns red.
                names.getChildAt(i).setBackgroundColor(0xffffff);
            }
            view.setBackgroundColor(0xffff0000);
            //设置nowId
            nowId = id;
            //设置nowView
            nowView = view;
            missionShow();
        });

        names.addView(v);
        return v;
    }

    /**
     * 把数据库中的任务数据显示到页面上
     */
    private void missionShow()
    {
        //把原数据填写到右侧的地方
        MissionData data = PlayerUnit.GetMissionData(nowId);
        // No data for nowId leaves the previous texts on screen.
        if(data == null) return;
        Mission mission = MyApp.daoSession.getMissionDao().load(nowId);

        title.setText(data.name());
        explain.setText(data.explain());
        showProgress(mission,data);
    }

    /**
     * 设置进度从数据库的任务数据属性中设置进度
     * @param mission
     */
    private void showProgress(Mission mission, MissionData data)
    {
        //可能是组合条件
        StringBuilder ss = new StringBuilder();

        // Each condition is a JSON array whose element 0 indexes AttrsUnit.Attrs and whose element
        // 1 is a target ID or kind. Progress entry i in data pairs with condition i. The later
        // elements and the goal count depend on the type.
        for(int i = 0;i < mission.getCondition().size();i ++)
        {
            JsonArray jar = mission.getCondition().get(i).getAsJsonArray();
            String type = AttrsUnit.Attrs[jar.get(0).getAsInt()];
            Long id = jar.get(1).getAsLong();
            // Equipment conditions read [type, equipment ID or -1, quality index or -1, goal]; a
            // -1 for either means any.
            if(type.equals("提交装备") || type.equals("获取装备"))
            {
                String t = "";
                if(type.equals("提交装备"))
                {
                    t = "提交";
                }
                else
                {
                    t = "获取";
                }
                ss.append(t);
                //这一步不应该要这么麻烦要直接在mission里面加载一个 equipment的实例才对
                Equipment e = (jar.get(1).getAsInt() == -1) ? null : MyApp.daoSession.getEquipmentDao().load(id);
                int q = jar.get(2).getAsInt();
                // isq is false only when q is the last index of EquipmentStrengthStr. For a
                // specific item that case falls through to the suit name.
                boolean isq = q != (AttrsUnit.EquipmentStrengthStr.length - 1);
                // The item part is chosen in order: neither given gives a generic item, only a
                // quality gives that quality's item, only an ID gives the item's name, and both
                // give quality plus name.
                if(q == -1 && jar.get(1).getAsInt() == -1)
                {
                    ss.append("装备");
                }
                else if(jar.get(1).getAsInt() == -1)
                {
                    ss.append(AttrsUnit.EquipmentStrengthStr[q]).append("品质").append("的装备");
                }
                else if(q == -1)
                {
                    ss.append(e.getName());
                }
                else if(isq)
                {
                    ss.append(AttrsUnit.EquipmentStrengthStr[q]).append("品质的").append(e.getName());
                }
                else if(jar.get(1).getAsInt() == -1 && !isq)
                {
                    ss.append("传承级装备");
                }
                else if(jar.get(1).getAsInt() != -1 && !isq)
                {
                    ss.append(e.getSuitName());
                }
                ss.append(":")
                        .append(data.getProgress().get(i).getAsString())
                        .append("/")
                        .append(jar.get(3).getAsString());
            }
            else if(type.equals("道具"))
            {
                Goods goods = MyApp.daoSession.getGoodsDao().load(id);
                // The current count comes from GoodsUnit, not from the stored progress, and the
                // goal is element 2.
                String num = GoodsUnit.GetGoodsNum(id);
                ss.append("获取").append(goods.getName())
                        .append(":")
                        .append(num)
                        .append("/")
                        .append(jar.get(2).getAsString());
            }
            else if(type.equals("获取金币") || type.equals("消费金币"))
            {
                ss.append(type)
                        .append(":")
                        .append(data.getProgress().get(i).getAsString())
                        .append("/")
                        .append(jar.get(2).getAsString());
            }
            else if(type.equals("怪物"))
            {
                // str is "-1" for any strength; otherwise it parses as [min, max] indexes into
                // MonsterStrengthStr. For example [2,2] names one level and [1,3] names a range.
                String str = jar.get(2).getAsString();
                JsonArray j = new JsonArray();
                int kind = jar.get(1).getAsInt();
                if(!str.equals("-1"))
                {
                    j = MyApp.gson.fromJson(str, JsonArray.class);
                }
                // Kind 0 means any monster; any other kind loads the monster by element 1 and uses
                // its name.
                if(kind == 0)
                {
                    if(str.equals("-1"))
                    {
                        ss.append("击杀怪物");
                    }
                    else
                    {
                        if(j.get(0).getAsInt() == j.get(1).getAsInt())
                        {
                            ss.append("击杀")
                                    .append(AttrsUnit.MonsterStrengthStr[j.get(0).getAsInt()])
                                    .append("级怪物");
                        }
                        else
                        {
                            ss.append("击杀")
                                    .append(AttrsUnit.MonsterStrengthStr[j.get(0).getAsInt()])
                                    .append("级至")
                                    .append(AttrsUnit.MonsterStrengthStr[j.get(1).getAsInt()])
                                    .append("级怪物");
                        }
                    }
                }
                else
                {
                    Monster monster = MyApp.daoSession.getMonsterDao().load(id);
                    if(str.equals("-1"))
                    {
                        ss.append("击杀").append(monster.getName());
                    }
                    else
                    {
                        if(j.get(0).getAsInt() == j.get(1).getAsInt())
                        {
                            ss.append("击杀")
                                    .append(AttrsUnit.MonsterStrengthStr[j.get(0).getAsInt()])
                                    .append("级").append(monster.getName());
                        }
                        else
                        {
                            ss.append("击杀")
                                    .append(AttrsUnit.MonsterStrengthStr[j.get(0).getAsInt()])
                                    .append("级至")
                                    .append(AttrsUnit.MonsterStrengthStr[j.get(1).getAsInt()])
                                    .append("级")
                                    .append(monster.getName());
                        }
                    }
                }
                // The stored progress passes through AttrsUnit.removePoint before the "/goal"
                // part.
                ss.append(":")
                        .append(AttrsUnit.removePoint(data.getProgress().get(i).getAsString()))
                        .append("/")
                        .append(jar.get(3).getAsString());
            }
        }
        ss.append("\n");
        progress.setText(ss.toString());
    }

    /**
     * 点击完成按钮发生的事件
     */
    private void finish()
    {
        if(nowId == null) return;
        // The row is cleared only when MissionUnit.Finish returns true.
        if(MissionUnit.Finish(PlayerUnit.GetMissionData(nowId)))
        {
            finishMission();
        }
    }

    /**
     * 清空当前选择的任务及其显示
     */
    private void finishMission()
    {
        title.setText("");
        progress.setText("");
        explain.setText("");
        // Removing the row keeps the row count in step with a shortened mission list, so update
        // does not trigger a full rebuild for it.
        names.removeView(nowView);

        nowView = null;
        nowId = null;
    }

    /**
     * 点击取消按钮发生事件
     */
    private void cancelEvent()
    {
        if(nowId == null) return;
        // Nothing is removed until the confirm dialog's OK listener runs.
        AlterBuild.init(getContext())
                .setTitleText("任务删除")
                .setContentColor(0xffff0000)
                .setContentColor(0xffffffff)
                .setContentText("是否删除：\"" + MyApp.daoSession.getMissionDao().load(nowId).getName() + "\"任务？")
                .setCancelListener(() -> {})
                .setOkListener(v -> {
                    for(MissionData data : MyApp.playerData.getMission())
                    {
                        if(data.getId().equals(nowId))
                        {
                            MyApp.playerData.getMission().remove(data);
                            // The break matters: removing from the list inside its for-each and
                            // then continuing would throw ConcurrentModificationException.
                            break;
                        }
                    }
                    finishMission();
                })
                .build();
    }

    private void update()
    {
        try
        {
            // The sleep comes first, so the first check is one second after start. The interrupt
            // from dismiss cuts it short; the catch lets this pass finish, and the loop then ends
            // because the dialog no longer shows.
            Thread.sleep(1000);
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
        }

        //如果任务列表有变化，变更
        if(MyApp.playerData.getMission().size() != names.getChildCount())
        {
            MyApp.handler.post(() -> {
                //先全部清除掉
                names.removeAllViews();
                explain.setText("");
                title.setText("");
                progress.setText("");
                // After the rebuild, nowId is cleared when the selected mission is no longer listed.
                if(!rebuildList())
                {
                    nowId = null;
                }
            });
        }

        // Progress is refreshed only while a mission is selected and the list is not empty.
        if(nowId == null) return;
        if(MyApp.playerData.getMission().size() == 0) return;

        MyApp.handler.post(() -> {
            Mission mission = MyApp.daoSession.getMissionDao().load(nowId);
            MissionData data = PlayerUnit.GetMissionData(nowId);
            // 投递后任务可能已完成、取消或被移出列表
            if(data == null) return;
            showProgress(mission,data);
        });
    }

    /**
     * 因为如果当前选择任务，刷新时会丢勾，所以用这个方法
     */
    private boolean rebuildList()
    {
        // Rebuilds the rows from the current mission list. It returns true when the selected
        // mission is among them, and in that case restores its highlight, nowView, title,
        // explanation and progress.
        boolean selected = false;
        //记录传入时任务的值，如果发现列表值变了调用rebuildList()
        int missionCount = MyApp.playerData.getMission().size();
        for(int i = 0;i < missionCount;i ++)
        {
            //如果中途有改变就退出
            if(missionCount != MyApp.playerData.getMission().size())
            {
                selected = rebuildList();
                break;
            }
            MissionData data = MyApp.playerData.getMission().get(i);
            View nv = setMission(data);
            //选中了就更改为选中样式
            if(nowId != null && nowId.equals(data.getId()))
            {
                Mission mission = MyApp.daoSession.getMissionDao().load(nowId);
                MissionData md = PlayerUnit.GetMissionData(nowId);
                showProgress(mission,md);
                nowView = nv;
                nv.setBackgroundColor(0xffff0000);
                explain.setText(data.explain());
                title.setText(data.name());
                selected = true;
            }
        }
        return selected;
    }

    @Override
    public void dismiss()
    {
        //关闭掉不断更新的线程
        update.interrupt();
        super.dismiss();
    }
}
