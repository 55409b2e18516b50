/*
 * Builds the gym page inside a given container and keeps it in sync with MyApp.playerData and
 * MyApp.body: the body level, three attributes, the sport status with its timer, and a two-column
 * list whose rows depend on the menu item selected. A menu selection reaches onSelect, which
 * empties both columns and rebuilds them, through menuEvent for the three item lists or inline for
 * the "详细" attribute rows, and then calls update. The per-menu data objects are reached only by
 * method name through callMethod, with getData choosing the object from the current menu item.
 * setVisibility starts a once-a-second refresh loop while the page is shown, and speedId records
 * the row that speed() acts on.
 */
package com.example.bodymnq.view;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.example.bodymnq.BigDecimalUnit;
import com.example.bodymnq.MyApp;
import com.example.bodymnq.R;
import com.example.bodymnq.Unit;
import com.example.bodymnq.alter.AlterBuild;
import com.example.bodymnq.attack.AttackListener;
import com.example.bodymnq.attrs.AttrsUnit;
import com.example.bodymnq.body.BodyUnit;
import com.example.bodymnq.customcontrol.Progress;
import com.google.gson.JsonArray;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Registered with the menu in init, so every menu selection arrives in onSelect.
 */
public class BodyView implements AttackListener.MenuListener {
    private final Menu menu;
    private final ConstraintLayout page, labLayout;
    private final TextView
            title,//健身房
    bodyUp,//总升级
    sport, time,//运动按键、运动 ,挂机时间
    power,spirit, tech,//力量、精神力、技巧
    info;             //字1

    /**
     * Rows alternate between the two columns by index parity: with five ids, column 0 holds items
     * 0, 2 and 4 and column 1 holds items 1 and 3.
     */
    private final LinearLayout[] labLayouts;//实验室一层，二层
    private final ScrollView scroll;
    private final Activity activity;
    /**
     * Set only by row clicks, detail-view clicks and speed clicks, and read by speed() to choose
     * which item to accelerate.
     */
    private Long speedId;
    // 每次 setVisibility 的编号，旧的刷新线程见到更新的编号即停
    private volatile int shown;

    public BodyView(Activity activity, ConstraintLayout list) {
        // Inflated without a parent and kept GONE until setVisibility shows it.
        page = activity.getLayoutInflater().inflate(R.layout.body, null).findViewById(R.id.body_main);

        list.addView(page);
        page.setVisibility(View.GONE);
        ViewUnit.SetLayoutParams(list, page);
        this.activity = activity;

        labLayouts = new LinearLayout[]{
                page.findViewById(R.id.body_lab_l1),
                page.findViewById(R.id.body_lab_l2)
        };

        sport = page.findViewById(R.id.body_sport);
        title = page.findViewById(R.id.body_title);
        spirit = page.findViewById(R.id.body_spirit);
        power = page.findViewById(R.id.body_power);
        tech = page.findViewById(R.id.body_tech);
        info = page.findViewById(R.id.body_info);
        menu = page.findViewById(R.id.body_menu);
        labLayout = page.findViewById(R.id.body_lab_layout);
        scroll = page.findViewById(R.id.body_scroll);
        time = page.findViewById(R.id.body_time);
        bodyUp = page.findViewById(R.id.body_up);
        // Must run last, because init and update read every field assigned above.
        init();
    }

    /**
     * Builds rows for the menu's initial item directly through menuEvent; the columns are still
     * empty here, so the clearing that onSelect does is not needed.
     */
    private void init() {
        sport.setOnClickListener(v -> sportEvent());

        menu.setListener(this);
        bodyUp.setOnClickListener(v -> {
            // A max-level body ignores the click; otherwise update is passed as the callback so
            // the page refreshes afterwards.
            if (MyApp.body.isMax()) return;
            MyApp.body.conditionShow(activity, this::update);
        });

        update();
        menuEvent(menu.getItem());
    }

    /**
     * Recomputes every visible text from shared player state, and is called on each menu change,
     * each personnel change and once a second while the page is shown.
     */
    private void update() {
        title.setText("健身房Lv" + (MyApp.body.isMax() ? "Max" : MyApp.playerData.getPlayerBody().getLevel()));
        power.setText("力量:" + BodyUnit.GetAttrsStr("力量"));
        spirit.setText("精神力:" + BodyUnit.GetAttrsStr("精神力"));
        tech.setText("技巧:" + BodyUnit.GetAttrsStr("技巧"));

        BodyUnit.SportStatus status = MyApp.playerData.getPlayerBody().getSportStatus();
        // Gray marks that the body cannot level up yet, white that it can.
        if (!MyApp.body.isBodyCanLevelUp()) bodyUp.setTextColor(0xFF767676);
        else bodyUp.setTextColor(0xffffffff);
        // The timer is shown for every status except Wait, and visibility is changed only when it
        // actually differs from what it should be.
        if (status != BodyUnit.SportStatus.Wait && time.getVisibility() == View.GONE) time.setVisibility(View.VISIBLE);
        else if (time.getVisibility() == View.VISIBLE && status == BodyUnit.SportStatus.Wait) time.setVisibility(View.GONE);

        // Wait leaves the timer color as it was, because the timer is hidden in that state.
        switch (status) {
            case Wait:
                sport.setText("未运动");
                sport.setTextColor(0xffffffff);
                break;
            case Sport:
                sport.setText("运动");
                sport.setTextColor(0xff00f6ff);
                time.setTextColor(0xff00f6ff);
                break;
            case Rest:
                sport.setText("休息");
                sport.setTextColor(0xff00ff12);
                time.setTextColor(0xff00ff12);
                break;
            case Injured:
                sport.setText("受伤");
                sport.setTextColor(0xffff4e00);
                time.setTextColor(0xffff4e00);
                break;
            case Dying:
                sport.setText("濒死");
                sport.setTextColor(0xffff0000);
                time.setTextColor(0xffff0000);
                break;
        }
        time.setText(MyApp.playerData.getPlayerBody().getLastTimeStr());
        info.setText(Html.fromHtml(MyApp.playerData.getPlayerBody().getSportInfo()));

        // Scrolls to the bottom on every refresh, so this also runs once a second while the page
        // is visible.
        scroll.fullScroll(View.FOCUS_DOWN);
        // "详细" rows lack the body_lab ids that updateLab looks up, so they are refreshed by
        // updateDetailed instead.
        if (!menu.getItem().equals("详细")) {
            for (LinearLayout layout : labLayouts) updateLab(layout);
        } else updateDetailed();

        info.setText(Html.fromHtml(MyApp.playerData.getPlayerBody().getSportInfo()));
    }

    /**
     * Refreshes rows that menuEvent already built, recovering each row's item id from the tag
     * stored on its name view and querying the current menu's data object per row.
     */
    private void updateLab(LinearLayout labLayout) {
        for (int i = 0; i < labLayout.getChildCount(); i++) {
            ConstraintLayout listRoot = (ConstraintLayout) labLayout.getChildAt(i);
            TextView name = listRoot.findViewById(R.id.body_lab_name),
                    up = listRoot.findViewById(R.id.body_lab_up),
                    speed = listRoot.findViewById(R.id.body_lab_speed),
                    lock = listRoot.findViewById(R.id.body_lab_lock);
            Progress progress = listRoot.findViewById(R.id.body_lab_progress);
            ConstraintLayout listLock = listRoot.findViewById(R.id.body_lab_locklayout);
            Long id = Long.parseLong(name.getTag() + "");
            Object data = getData();
            BodyUnit.Status status = getStatus(data, id);
            // Locked rows only get their lock tint refreshed; the rest of the row is filled only
            // once the lock overlay is gone.
            // 在详情里解锁后锁也去掉
            if (listLock.getVisibility() == View.VISIBLE && status == BodyUnit.Status.Wait && (callMethod(data, "getLevel", id) + "").equals("-1")) {
                // A still-locked row only turns its lock green once isCanLevel is true; it is not
                // turned back to gray here.
                if (Boolean.parseBoolean(callMethod(data, "isCanLevel", id) + "")) {
                    lock.setTextColor(0xff00ff00);
                }
                continue;
            }
            // From here on the overlay stays hidden, which also clears rows that were unlocked
            // elsewhere while their lock was still showing.
            listLock.setVisibility(View.GONE);

            name.setText(callMethod(data, "getShowName", id) + "");

            if (menu.getItem().equals("贩卖机")) {
                TextView explain = listRoot.findViewById(R.id.body_lab_explain);
                explain.setText(callMethod(data, "getExplain", id) + "");
            }

            if (menu.getItem().equals("器材")) {
                TextView createNum = listRoot.findViewById(R.id.body_lab_createnum),
                        num = listRoot.findViewById(R.id.body_lab_num);
                ConstraintLayout createLayout = listRoot.findViewById(R.id.body_lab_create_layout);
                // Only equipment rows carry production controls, so only they get them refreshed.
                BodyUnit.SetCreateView(status, createNum, id, createLayout, num, listRoot.findViewById(R.id.body_lab_create)); //生产
            }

            BodyUnit.SetProgress(data, status, progress, speed, up, id);
        }
    }

    /**
     * Walks the keys in the same alternating order onSelect used to add them, advancing the child
     * index only after odd keys: i=0 uses column 0 child 0, i=1 uses column 1 child 0, then index
     * becomes 1 and i=2 uses column 0 child 1. It relies on the children onSelect built for
     * exactly these keys.
     */
    private void updateDetailed() {
        int index = 0;
        for (int i = 0; i < AttrsUnit.BodyDetailedInfo.length; i++) {
            View view = labLayouts[i % 2].getChildAt(index);
            String key = AttrsUnit.BodyDetailedInfo[i];

            // The "员工" row is an add/subtract layout, so only its number view is set, showing
            // assigned personnel over the total.
            if (!key.equals("员工")) ((TextView) view).setText(key + ":" + BodyUnit.GetAttrsStr(key));
            else ((TextView) view.findViewById(R.id.addsub_num))
                    .setText(BodyUnit.GetAttrsStr(key, MyApp.playerData.getPlayerBody().getPersonnel()) + "/" + BodyUnit.GetAttrsStr(key));

            index += (i % 2);
        }
    }

    @Override
    public void onSelect(int id, String menuItem) {
        for (LinearLayout layout : labLayouts) layout.removeAllViews();

        if (!menuItem.equals("详细")) menuEvent(menuItem);
        else {
            for (int i = 0; i < AttrsUnit.BodyDetailedInfo.length; i++) {
                String key = AttrsUnit.BodyDetailedInfo[i];
                if (key.equals("员工")) {
                    ConstraintLayout layout = activity.getLayoutInflater().inflate(R.layout.addsub_lab, null).findViewById(R.id.addsub_main);
                    labLayouts[i % 2].addView(layout);
                    TextView title = layout.findViewById(R.id.addsub_title),
                            num = layout.findViewById(R.id.addsub_num);
                    Button add = layout.findViewById(R.id.addsub_add),
                    sub = layout.findViewById(R.id.addsub_sub);

                    title.setText(key + ":");
                    num.setText(BodyUnit.GetAttrsStr(key, MyApp.playerData.getPlayerBody().getPersonnel()) + "/" + BodyUnit.GetAttrsStr(key));
                    add.setOnClickListener(v -> {
                        // The number and the page refresh only when personnelAdd reports success;
                        // personnelSub below follows the same pattern.
                        if (MyApp.body.personnelAdd()) {
                            num.setText(BodyUnit.GetAttrsStr(key, MyApp.playerData.getPlayerBody().getPersonnel()) + "/" + BodyUnit.GetAttrsStr(key));
                            update();
                        }
                    });
                    sub.setOnClickListener(v -> {
                        if (MyApp.body.personnelSub()) {
                            num.setText(BodyUnit.GetAttrsStr(key, MyApp.playerData.getPlayerBody().getPersonnel()) + "/" + BodyUnit.GetAttrsStr(key));
                            update();
                        }
                    });
                } else {
                    labLayouts[i % 2].addView(Unit.CreateText(key + ":" + BodyUnit.GetAttrsStr(key), activity, 0xffffffff));
                }
            }
        }

        update();
    }

    //菜单点击事件：menuItem：名字
    private void menuEvent(String menuItem) {
        // Starts as an empty array, so an item that matches no case, such as "详细", builds no rows.
        JsonArray id = new JsonArray();
        switch (menuItem) {
            case "贩卖机":
                id = MyApp.playerData.getVm().getId();
                break;
            case "器材":
                id = MyApp.playerData.getAppa().getId();
                break;
            case "环境":
                id = MyApp.playerData.getEnvironment().getId();
                break;
        }
        for (int i = 0; i < id.size(); i++) {
            Long item = id.get(i).getAsLong();
            ConstraintLayout listRoot = activity.getLayoutInflater().inflate(R.layout.body_lab, null).findViewById(R.id.body_lab_main),//根布局
                    listLock = listRoot.findViewById(R.id.body_lab_locklayout);//锁住图标
            TextView name = listRoot.findViewById(R.id.body_lab_name),//名称
                    time = listRoot.findViewById(R.id.body_lab_time),//时间
                    speed = listRoot.findViewById(R.id.body_lab_speed),//加速符号
                    num = listRoot.findViewById(R.id.body_lab_num),//数量
                    create = listRoot.findViewById(R.id.body_lab_create);//立即制造
            ConstraintLayout createLayout = listRoot.findViewById(R.id.body_lab_create_layout);//制造
            Button sub = listRoot.findViewById(R.id.body_lab_sub),//制造-
                    add = listRoot.findViewById(R.id.body_lab_add);//制造+
            TextView createNum = listRoot.findViewById(R.id.body_lab_createnum),//（数量）
                    lock = listRoot.findViewById(R.id.body_lab_lock),//锁住
                    up = listRoot.findViewById(R.id.body_lab_up),//升级
                    explain = listRoot.findViewById(R.id.body_lab_explain);//说明
            Progress progress = listRoot.findViewById(R.id.body_lab_progress);//进度条

            // The timer text shows max minus surplus: with a max of 60000 and a surplus of 15000,
            // it formats 45000.
            progress.setListener(surplus -> time.setText(Unit.TimeToStr(BigDecimalUnit.sub(progress.getMax(), surplus), 0)));
            // Opening the detail view also records this row as the target for speed().
            listRoot.setOnClickListener(v -> {
                BodyDetailedView view = new BodyDetailedView(activity, item, menu.getItem(), activity);
                speedId = item;
                view.show();
            });
            labLayouts[i % 2].addView(listRoot);

            // The speed listener below keeps this data object from build time, while the lock
            // listener fetches it again when clicked.
            Object data = getData();
            // A level of -1 marks the item as locked, which keeps the lock overlay visible.
            int level = Integer.parseInt(callMethod(data, "getLevel", item) + "");
            name.setText(callMethod(data, "getShowName", item) + "");

            // updateLab later parses this tag back into the item id.
            name.setTag(item);//名字绑定id

            up.setOnClickListener(new MenuEventClickListener(this, item, speed, up, progress, create));

            speed.setOnClickListener(v -> BodyUnit.SpeedEvent(activity, item, data,
                    () -> speedId = item,
                    speed));

            if (menuItem.equals("器材")) {
                BodyUnit.InitCreateView(createLayout, num, data, item, sub, add, createNum, progress, create, this::update, menuItem);//启用制造
            }

            if (menuItem.equals("贩卖机")) {
                explain.setVisibility(View.VISIBLE);
                explain.setText(callMethod(data, "getExplain", item) + "");
            }

            // Locked rows show a green lock when the item can be unlocked and a dark gray one
            // otherwise.
            if (level == -1) {
                lock.setTextColor(Boolean.parseBoolean(callMethod(data, "isCanLevel", item) + "") ? 0xff00ff00 : 0xff393939);
                // When the item cannot level, the click opens the detail view instead. Otherwise
                // levelStart is invoked with the row's up view and progress bar and the overlay is
                // hidden. isCanLevel is then checked again, and if it is now false the name, up
                // color and production controls are left unchanged.
                lock.setOnClickListener(v -> {
                    Object dts = getData();
                    if (!Boolean.parseBoolean(callMethod(dts, "isCanLevel", item) + "")) {
                        BodyDetailedView show = new BodyDetailedView(activity, item, menu.getItem(), activity);
                        speedId = item;
                        show.show();
                        return;
                    }

                    callMethod(dts, "levelStart", item, up, progress);
                    listLock.setVisibility(View.GONE);
                    if (!Boolean.parseBoolean(callMethod(dts, "isCanLevel", item) + "")) return;
                    up.setTextColor(0xff000000);
                    name.setText(callMethod(dts, "getShowName", item) + "");
                    if (menu.getItem().equals("器材")) {
                        createLayout.setVisibility(View.VISIBLE);
                    }
                    update();
                });
            } else {
                // Unlocked rows skip the lock handling and go straight to progress setup.
                listLock.setVisibility(View.GONE);
                BodyUnit.InitProgress(data, item, progress, num, speed, up, menu.getItem(), create);//初始化进度条
            }
        }
    }

    /**
     * Hands the level-up to BodyUnit.LevelEvent with the current menu's data, passing update as
     * the refresh callback.
     */
    public void onUpClick(Long item, TextView speed, TextView up, Progress progress, TextView create, View v) {
        BodyUnit.LevelEvent(getData(), item, speed, menu.getItem(), up, progress, create, this::update, activity);
    }

    /**
     * Returns null for "详细" and for any item other than the three list menus.
     */
    private Object getData() {
        switch (menu.getItem()) {
            case "贩卖机":
                return MyApp.playerData.getVm();
            case "器材":
                return MyApp.playerData.getAppa();
            case "环境":
                return MyApp.playerData.getEnvironment();
            default:
                return null;
        }
    }

    /**
     * Converts whatever getStatus returns into BodyUnit.Status by serializing it to a Gson tree
     * and parsing it back; an enum constant round-trips by its name.
     */
    private BodyUnit.Status getStatus(Object unit, Long id) {
        return MyApp.gson.fromJson(MyApp.gson.toJsonTree(callMethod(unit, "getStatus", id)), BodyUnit.Status.class);
    }

    // object[0]: target, object[1]: method name, rest: arguments
    private Object callMethod(Object... object) {
        // Parameter types come from each argument's runtime class, so a boxed Long id matches only
        // a method declared with Long, not long, and a null argument fails at getClass. Lookup and
        // invocation failures are printed and return null, which callers that append "" see as the
        // string "null".
        Class[] c = new Class[object.length - 2];
        Object[] o1 = new Object[object.length - 2];
        for (int i = 2; i < object.length; i++) {
            c[i - 2] = object[i].getClass();
            o1[i - 2] = object[i];
        }

        try {
            Method method = object[0].getClass().getMethod(object[1] + "", c);
            return method.invoke(object[0], o1);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
        }

        return null;
    }

    public void setVisibility(int visibility) {
        // update runs before showing so the page never appears with stale values.
        update();
        int n = ++shown;
        // While the page is shown, a background thread posts update to the main handler once a
        // second. It stops at the first check that finds the page GONE or a newer call's thread
        // started, and the first check comes only after a one-second sleep.
        if (visibility == View.VISIBLE) new Thread(() -> {
            while (true) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                if (page.getVisibility() == View.GONE || n != shown) break;

                // The update is posted to the main handler because views may only be changed on
                // the UI thread.
                MyApp.handler.post(this::update);
            }
        }).start();
        // Set after the thread starts; the thread first checks visibility a second later, so it
        // sees this new value.
        page.setVisibility(visibility);
    }

    /**
     * Wait starts sport at once; Sport, Rest and Injured ask for confirmation in a dialog; Dying
     * only shows a notice. Ending sport does not start the polling thread.
     */
    private void sportEvent() {
        switch (MyApp.playerData.getPlayerBody().getSportStatus()) {
            case Wait:
                MyApp.playerData.getPlayerBody().sportStart();
                StartSport();
                break;
            case Sport:
                AlterBuild.init(activity).setTitleText("运动提示")
                        .setContentText(
                                MyApp.playerData.getPlayerBody().getGodStatus() == BodyUnit.GodStatus.God
                                        ? "你正在超神状态中，是否结束本次运动？" :
                                        "你目前正在运动中。是否结束本次运动？"
                        )
                        .setOkListener(v -> MyApp.playerData.getPlayerBody().sportEnd(false, true))
                        .setOkText("结束")
                        .setCancelListener(() -> {})
                        .build();
                break;
            case Rest:
                AlterBuild.init(activity).setTitleText("运动提示")
                        .setContentText("你目前正在休息中。终止休息将会增大受伤与濒死几率，是否结束休息开始运动？")
                        .setOkListener(v -> { MyApp.playerData.getPlayerBody().sportStart(); StartSport(); })
                        .setOkText("开始运动")
                        .setCancelListener(() -> {})
                        .build();
                break;
            case Injured:
                AlterBuild.init(activity).setTitleText("运动提示")
                        .setContentText("你目前正在疗伤中。终止疗伤将会极大增加受伤与濒死几率，是否结束疗伤开始运动？")
                        .setOkListener(v -> { MyApp.playerData.getPlayerBody().sportStart(); StartSport(); })
                        .setOkText("开始运动")
                        .setContentColor(0xffff0000)
                        .setCancelListener(() -> {})
                        .build();
                break;
            case Dying:
                AlterBuild.init(activity).setTitleText("运动提示")
                        .setContentText("濒死状态无法进行运动")
                        .build();
                break;
        }
    }

    /**
     * A daemon thread calls sportGo with the current time every ten seconds and stops at the first
     * true result. Each call stores a new thread in MyApp.sport, and nothing here stops a thread
     * that is already running.
     */
    public static void StartSport() {
        MyApp.sport = new Thread(() -> {
            while (true) {
                try {
                    Thread.sleep(10000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                if (MyApp.playerData.getPlayerBody().sportGo(System.currentTimeMillis())) break;
            }
        });
        MyApp.sport.setDaemon(true);
        MyApp.sport.start();
    }

    /**
     * Speeds up the item in speedId by its remaining time, capped at one day of 86,400,000 ms: a
     * surplus of 90,000,000 is cut to 86,400,000, while 3,600,000 is used as is. Wait and any
     * status other than Level or Create do nothing.
     */
    public void speed() {
        Object data = getData();

        BodyUnit.Status status = getStatus(data, speedId);
        if (status == BodyUnit.Status.Wait) return;

        switch (status) {
            case Level:
                long levelSpeed = Long.parseLong(callMethod(data, "getLevelSurplusTime", speedId) + "");

                // The capped long is boxed to Long, so callMethod looks up levelSpeed declared
                // with (Long, Long).
                callMethod(data, "levelSpeed", speedId, Math.min(levelSpeed, 24 * 60 * 60 * 1000L));
                break;
            case Create:
                long createSpeed = Long.parseLong(callMethod(data, "getCreateSurplusTime", speedId) + "");
                callMethod(data, "createSpeed", speedId, Math.min(createSpeed, 24 * 60 * 60 * 1000L));
                break;
        }
    }
}
