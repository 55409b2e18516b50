/*
 * Main activity that takes the game from launch to the playing screen. A background thread
 * animates the loading label while the resource check runs. After that check passes outside debug,
 * the flow is: privacy consent once, ad SDK start, Tap login, profile fetch and anti-addiction
 * startup. A new player then picks a name and sees an opening text before being created; an
 * existing player is loaded directly. Once player data is ready, init builds every screen in the
 * shared layout and starts a per-second loop that saves progress and, for minors, counts down play
 * time. State is shared through MyApp static fields, the checkOver flag and the array kept in
 * loadText's tag.
 */
package com.example.bodymnq;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.example.bodymnq.ad.ADInfo;
import com.example.bodymnq.ad.ADUnit;
import com.example.bodymnq.alter.AlterBuild;
import com.example.bodymnq.alter.AlterUnit;
import com.example.bodymnq.attack.AttackLab;
import com.example.bodymnq.attack.MonsterUnit;
import com.example.bodymnq.attrs.AttrsUnit;
import com.example.bodymnq.customcontrol.Loading;
import com.example.bodymnq.customcontrol.SessionText;
import com.example.bodymnq.database.DataHelper;
import com.example.bodymnq.net.CheckListener;
import com.example.bodymnq.net.CheckVersion;
import com.example.bodymnq.planeat.PlaneAtUnit;
import com.example.bodymnq.player.MissionUnit;
import com.example.bodymnq.player.PlayerListener;
import com.example.bodymnq.player.PlayerUnit;
import com.example.bodymnq.view.AttackView;
import com.example.bodymnq.view.BodyView;
import com.example.bodymnq.view.BooksView;
import com.example.bodymnq.view.ForgeView;
import com.example.bodymnq.view.PackView;
import com.example.bodymnq.view.PlaneAtView;
import com.example.bodymnq.view.RoleView;
import com.example.bodymnq.view.SignView;
import com.example.bodymnq.view.SkillView;
import com.example.bodymnq.view.ViewListener;
import com.google.gson.JsonArray;
import com.tapsdk.antiaddiction.Config;
import com.tapsdk.antiaddictionui.AntiAddictionUIKit;
import com.taptap.sdk.AccessToken;
import com.taptap.sdk.AccountGlobalError;
import com.taptap.sdk.Profile;
import com.taptap.sdk.TapLoginHelper;
import com.taptap.sdk.net.Api;

import java.util.Calendar;

/**
 * The bottom menu calls onItemClick to switch screens, and the sign-in dialog calls onSigned when
 * the player signs in for the day.
 */
public class Main extends Activity implements MenuListener.MainMenu, ViewListener.SignListener {

    private Activity activity;
    private MainMenu menuBottom;
    private Loading loading;
    private ConstraintLayout layout,progressLayout,main,textLayout;
    private TextView loadText,sign,time;
    private RoleView roleView;
    private BodyView bodyView;
    private PlaneAtView planeAtView;
    private PackView packView;
    private BooksView booksView;
    private SkillView skillView;
    private AttackView attackView;
    private ForgeView forgeView;
    /**
     * The dot-animation thread in checkVersion polls this flag every 300 ms and exits once it is
     * true. It is set either when a new player is asked for a name or when init hides the loading
     * label.
     */
    private boolean checkOver;
    private SessionText text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        // Publishes this activity through the shared MyApp.context field before any other setup
        // runs.
        MyApp.context = this;
        activity = this;
        layout = findViewById(R.id.main_layout);
        menuBottom = findViewById(R.id.main_menu_bottom);
        progressLayout = findViewById(R.id.main_progress_layout);
        MyApp.exp = findViewById(R.id.main_exp);
        MyApp.topMenu = findViewById(R.id.main_menu_top);
        // Every top-menu tap is forwarded, but getGoldAd ignores every item except the one at
        // index 3.
        MyApp.topMenu.setListener((itemName, currentName) -> getGoldAd(itemName));
        main = findViewById(R.id.main_main);
        loading = findViewById(R.id.main_loading);
        loadText = findViewById(R.id.main_loadtext);
        text = findViewById(R.id.main_text);
        textLayout = findViewById(R.id.main_text_layout);
        sign = findViewById(R.id.main_sign);
        time = findViewById(R.id.main_time);
        loading.start();
        Unit.HideBottom(getWindow());
        // An empty click listener makes the progress overlay clickable, so taps during loading are
        // consumed instead of reaching the views beneath it.
        progressLayout.setOnClickListener(view -> {
        });

        menuBottom.setListener(this);

        // Starts the whole startup chain; nothing else in onCreate creates the game screens.
        checkVersion();
    }

    /**
     * Stays null until a profile fetch succeeds. AntiAddiction reads it to choose between starting
     * up with the player's openid and trying to log in again.
     */
    private Profile tapProfile;

    /**
     * Fetches the profile for the stored access token. On success the profile is kept and
     * AntiAddiction is posted to the main handler. On failure the player is sent to an interactive
     * login.
     */
    private void loginTapTap(){
        TapLoginHelper.init(this, "YOUR_TAPTAP_CLIENT_ID");
        TapLoginHelper.getCurrentAccessToken();
        TapLoginHelper.getCurrentProfile();
        TapLoginHelper.fetchProfileForCurrentAccessToken(new Api.ApiCallback<Profile>() {
            @Override
            public void onSuccess(Profile profile) {
                tapProfile = profile;
                MyApp.handler.post(()->{
                    AntiAddiction();
                });
            }

            @Override
            public void onError(Throwable throwable) {
                // After a successful interactive login, speedLogin calls loginTapTap again, so the
                // profile fetch is retried with the new token.
                speedLogin();
                Unit.Print(throwable.getMessage());
            }
        });
    }

    /**
     * The result callback is registered before the login is started so the outcome can reach it. A
     * cancelled login does nothing and leaves the loading screen showing.
     */
    private void speedLogin(){
        TapLoginHelper.registerLoginCallback(new TapLoginHelper.TapLoginResultCallback() {
            @Override
            public void onLoginSuccess(AccessToken token) {
                loginTapTap();
            }

            @Override
            public void onLoginError(AccountGlobalError e) {
                // The error message is shown in a dialog with an empty title, posted to the main
                // thread.
                MyApp.handler.post(()->{
                    AlterBuild.init(activity)
                            .setTitleText("")
                            .setContentText(e.getMessage())
                            .build();
                });
            }

            @Override
            public void onLoginCancel() {

            }
        });
        TapLoginHelper.startTapLogin(activity, "public_profile");
    }

    /**
     * Holds the minor's remaining play time in milliseconds. The SDK value is multiplied by 1000,
     * so it is treated as seconds. Example: 3600 gives 3,600,000; after 3600 ticks the value is 0,
     * and the 3601st tick takes it to -1000, which triggers the exit dialog.
     */
    private int remainingMs;

    /**
     * Sets up anti-addiction and registers its callback before startup is called. If no profile is
     * held yet, the login flow runs again instead, and that flow leads back here.
     */
    private void AntiAddiction(){
        final Config config = new Config.Builder()
                .withClientId("YOUR_TAPTAP_CLIENT_ID")
                .enableTapLogin(true)
                .showSwitchAccount(false)
                .build();
        AntiAddictionUIKit.init(activity, config, (code, callbackInfo) -> {
            // Only callback code 500 continues the startup; any other code is ignored here.
            if (code == 500) {
                // No player record under key 0 means there is no save yet. The name prompt is
                // shown and the loading animation stops; otherwise the saved player is loaded with
                // an empty name.
                if (MyApp.daoSession.getPlayerDataDao().load(Long.parseLong("0")) == null){
                    MyApp.handler.post(()->{
                        // The first prompt uses a black title; SetName switches to red after an
                        // invalid entry.
                        SetName(Color.BLACK);
                        loading.end();
                        loadText.setVisibility(View.GONE);
                        checkOver = true;
                    });
                }else {
                    initPlayer("");
                }
            }
        });
        if (tapProfile != null)
            AntiAddictionUIKit.startup(this, tapProfile.getOpenid());
        else
            loginTapTap();
    }

    /**
     * Marks entry into the game with the anti-addiction kit, then loads or creates the player.
     * Once loading finishes, the listener waits one second on a worker thread before posting init
     * to the main thread.
     */
    private void initPlayer(String name){
        AntiAddictionUIKit.enterGame();
        final PlayerListener.InitFinishListener finishListener =new PlayerListener.InitFinishListener() {
            @Override
            public void onFinish() {
                new Thread(()->{
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    MyApp.handler.post(()->init());
                }).start();
            }

            @Override
            public void onLeaveBalance() {
                // The tag is held as an Object, so it is turned back into a JsonArray through
                // Gson. Setting index 1 to 1 switches the loading label to the offline-settlement
                // text while keeping the dot count.
                JsonArray array = MyApp.gson.fromJson(MyApp.gson.toJsonTree(loadText.getTag()),JsonArray.class);
                array.set(1,MyApp.gson.toJsonTree(1));
                loadText.setTag(array);
            }
        };
        PlayerUnit.GetPlayerData(finishListener,name,this);
    }

    /**
     * Builds the playing screen once player data is loaded. The loading label may already be
     * hidden on the new-player path, which is why it is checked first. The progress overlay is
     * then removed from the tree, not just hidden.
     */
    private void init(){
        if (loadText.getVisibility() == View.VISIBLE){
            loading.end();
            loadText.setVisibility(View.GONE);
            checkOver = true;
        }
        progressLayout.setVisibility(View.GONE);
        main.removeView(progressLayout);
        sign.setOnClickListener(view -> new SignView(this,this).show());
        // Sign-in records are keyed by day of month minus one. On the 15th, for example, 15 - 1 +
        // "" gives "14", so record 14 is read. The label then shows white "signed in" or red "not
        // signed in".
        boolean has = MyApp.daoSession.getSignDao().load(Long.parseLong(Calendar.getInstance().get(Calendar.DAY_OF_MONTH) - 1+"")).getHas();
        sign.setTextColor(has?Color.WHITE:Color.RED);
        sign.setText(has?"已签到":"未签到");
        attackView = new AttackView(layout,this);
        roleView = new RoleView(activity,layout);
        packView = new PackView(activity, layout);
        // The experience bar's range and value come from MyApp.playerData, so this must run after
        // the player load has finished.
        MyApp.exp.setMax(AttrsUnit.GetLvExp(Integer.parseInt(Unit.RemoveLastZero(MyApp.playerData.getLevel(),0))));
        MyApp.exp.setValue(MyApp.playerData.getExp());
        bodyView = new BodyView(activity,layout);
        planeAtView = new PlaneAtView(activity,layout);
        skillView = new SkillView(activity,layout);
        booksView = new BooksView(activity,layout);
        forgeView = new ForgeView(activity,layout);
        // Posting through the attack layout defers the work until that view can run it. The
        // player's attack lab is added to the layout before setLayout and findTask are called, and
        // the monsters are created after it.
        attackView.getAttackLayout().post(()->{
            MyApp.handler.post(()->{
                MyApp.playerAttack.lab = new AttackLab(activity,attackView.getAttackLayout(), MyApp.playerAttack);
                attackView.getAttackLayout().addView(MyApp.playerAttack.lab);
                MyApp.playerAttack.lab.setLayout();
                MyApp.playerAttack.lab.findTask();
                MonsterUnit.Create(this,attackView.getAttackLayout());
                MyApp.body.init();
            });
        });
        // The save loop below keeps running only while this flag stays true.
        MyApp.running = true;
        // Once-per-second loop: refreshes counters, runs the minor play-time countdown and saves
        // the player. It stops when MyApp.running becomes false or the time runs out.
        Thread thread = new Thread(()->{
            // An age range of 18 is treated as adult, so no countdown runs; a minor sees the label.
            boolean adult = AntiAddictionUIKit.getAgeRange() == 18;
            // The countdown label appears only for players the kit does not report as adult.
            if (!adult)
                MyApp.handler.post(() -> time.setVisibility(View.VISIBLE));
            remainingMs = AntiAddictionUIKit.getRemainingTime() * 1000;
            while (true){
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Runs on every tick, whatever the player's age.
                PlayerUnit.initCount();
                // The countdown is skipped entirely while Unit.IsDebug is set.
                if (!adult && !Unit.IsDebug) {
                    remainingMs -= 1000;
                    MyApp.handler.post(() -> time.setText("防沉迷剩余游戏时间:" + Unit.TimeToStr(remainingMs + "", 0)));
                    // Once time runs out, an exit dialog is shown whose OK button ends the
                    // process. Returning here also stops all further saving.
                    if (remainingMs < 0) {
                        MyApp.handler.post(() -> {
                            AlterBuild.init(activity)
                                    .setTitleText("防沉迷提示")
                                    .setContentText("由于您是未成年人，您的游戏时间已到，即将退出")
                                    .setOkText("退出")
                                    .setOkListener(view -> {
                                        System.exit(0);
                                    })
                                    .build();
                        });
                        return;
                    }
                }
                // Checked after the countdown but before saving, so clearing MyApp.running stops
                // the next save.
                if (!MyApp.running)
                    return;
                //添加存档
                if (MyApp.playerData!= null) {
                    // Every tick auto-finishes missions, stamps the leave time in epoch
                    // milliseconds and upserts the whole player record.
                    MissionUnit.AutoFinishMission();
                    MyApp.playerData.setLeaveTime(System.currentTimeMillis() + "");
                    MyApp.daoSession.getPlayerDataDao().insertOrReplace(MyApp.playerData);
                }
            }
        });
        // As a daemon, this thread does not keep the process alive on its own.
        thread.setDaemon(true);
        thread.start();
    }

    private void checkVersion(){
        // tag holds [dot count, phase]: phase 0 = resource check, 1 = offline settlement
        JsonArray array = new JsonArray();
        array.add(0);
        array.add(0);
        loadText.setTag(array);
        checkOver = false;
        // Every 300 ms a label update is posted. It shows as many dots as the stored count, then
        // advances the count through 0, 1, 2, 3 and back to 0. Example: tag [2,0] gives the
        // resource-check text followed by two dots and stores [3,0]; [3,0] stores [0,0].
        Thread thread = new Thread(()->{
            while (true){
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (checkOver)
                    return;
                MyApp.handler.post(()->{
                    JsonArray tag = MyApp.gson.fromJson(MyApp.gson.toJsonTree(loadText.getTag()),JsonArray.class);
                    int num = tag.get(0).getAsInt();
                    StringBuilder s = new StringBuilder();
                    for (int i = 0; i < num; i++) {
                        s.append(".");
                    }
                    num++;
                    if (num>=4)
                        num=0;
                    tag.set(0,MyApp.gson.toJsonTree(num));
                    loadText.setTag(tag);
                    loadText.setText((tag.get(1).getAsInt() == 0?"资源检查ing":"离线结算ing")+ s.toString());
                });
            }
        });
        thread.setDaemon(true);
        thread.start();
        // On success outside debug, the privacy dialog is shown until the "privacy" preference is
        // true, and login follows it. In debug, privacy, the ad SDK and login are all skipped and
        // initPlayer runs directly.
        CheckVersion.getVersion(new CheckListener.Check() {
            @Override
            public void onSuccess() {
                if (!Unit.IsDebug) {
                    if (!Unit.GetShare().getBoolean("privacy", false))
                        MyApp.handler.post(() -> privacy());
                    else
                        login();
                }else{
                    initPlayer("");
                }
            }

            @Override
            public void onFailed() {
                // 资源检查失败时告知玩家, 不再一直显示加载
                MyApp.handler.post(() -> AlterBuild.init(activity)
                        .setTitleText("资源检查失败")
                        .setContentText("无法连接服务器,请检查网络后重新进入游戏")
                        .build());
            }
        },this);
    }

    /**
     * Agreeing stores the "privacy" flag in shared preferences and continues to login, so the
     * dialog does not return. Disagreeing ends the process.
     */
    private void privacy(){
        AlterBuild.init(activity)
                .setTitleText("隐私政策")
                .setContentText(DataHelper.getText("隐私政策"))
                .setOkListener(view -> MyApp.handler.post(()->{
                    SharedPreferences.Editor editor = Unit.GetShare().edit();
                    editor.putBoolean("privacy",true);
                    editor.apply();
                    editor.commit();
                    login();
                }))
                .setOkText("同意")
                .setCancelListener(()->{
                    System.exit(0);
                })
                .setCancelText("不同意")
                .setModel(AlterUnit.Model.Privacy)
                .build();
    }

    private void login(){
        // loginTapTap runs right after the ad SDK init is requested, without waiting for either
        // callback. The callbacks are empty, so the login happens whatever the init result.
        TTAdSdk.init(this,
                new TTAdConfig.Builder()
                        .appId("YOUR_PANGLE_APP_ID")
                        .appName("超能纪元")
                        .useTextureView(true)
                        .titleBarTheme(1)
                        .allowShowNotify(true)
                        .debug(true)
                        .directDownloadNetworkType(4)
                        .supportMultiProcess(false)
                        .build(), new TTAdSdk.InitCallback() {
                    @Override
                    public void success() {
                    }

                    @Override
                    public void fail(int code, String msg) {

                    }
                });
        loginTapTap();
    }

    /**
     * Plays the opening text. Its listener hides the text layer and creates the player with the
     * chosen name.
     */
    private void showText(String name){
        text.setListener(()->MyApp.handler.post(()->{
            textLayout.setVisibility(View.GONE);
            initPlayer(name);
        }));
        text.setText(DataHelper.getText("开幕"));
        textLayout.setVisibility(View.VISIBLE);
        text.start();
    }

    /**
     * The OK handler reads the typed name and reopens this prompt with a red title when the name
     * fails the check. Cancel opens an exit confirmation, and declining that reopens the prompt
     * with the same title colour.
     */
    private void SetName(int color){
        AlterBuild.init(this)
                .setModel(AlterUnit.Model.Input)
                .setTitleColor(color)
                .setTitleText("请输入你的名字,2-10个字符,不能有空格")
                .setOkListener(view -> {
                    String name = ((EditText)view).getText().toString();
                    // Requires 2 to 10 characters, each matching the class. Because the class
                    // includes \S, any character except whitespace passes. Example: "ab" passes,
                    // "a" is too short and "ab c" fails on the space.
                    if (!name.matches("^([\\da-zA-Z\\S\\u4e00-\\u9fa5]{2,10})$")){
                        SetName(Color.RED);
                        return;
                    }
                    showText(name);
                })
                .setContentColor(Color.BLACK)
                .setCancelListener(()->AlterBuild.init(this)
                        .setTitleText("退出")
                        .setContentText("是否退出?")
                        .setOkText("退出")
                        .setOkListener(view -> System.exit(0))
                        .setCancelListener(()->SetName(color))
                        .build())
                .build();
    }

    /**
     * selected is the screen being left and is hidden; title is the screen chosen and is shown. A
     * name matching no case leaves every view unchanged.
     */
    @Override
    public void onItemClick(String title, String selected) {
        switch (selected){
            case "角色":roleView.setVisibility(View.GONE);break;
            case "背包":packView.setVisibility(View.GONE);break;
            case "境界":planeAtView.setVisibility(View.GONE);break;
            case "健身房":bodyView.setVisibility(View.GONE);break;
            case "图鉴":booksView.setVisibility(View.GONE);break;
            case "技能":skillView.setVisibility(View.GONE);break;
            case "战斗":attackView.setVisibility(View.GONE);break;
            case "锻造":forgeView.setVisibility(View.GONE);break;
        }
        switch (title){
            case "角色":roleView.setVisibility(View.VISIBLE);break;
            case "背包":packView.setVisibility(View.VISIBLE);break;
            case "境界":planeAtView.setVisibility(View.VISIBLE);break;
            case "健身房":bodyView.setVisibility(View.VISIBLE);break;
            case "图鉴":booksView.setVisibility(View.VISIBLE);break;
            case "技能":skillView.setVisibility(View.VISIBLE);break;
            case "战斗":attackView.setVisibility(View.VISIBLE);break;
            case "锻造":forgeView.setVisibility(View.VISIBLE);break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // the request code tells which ad reward was watched
        if (resultCode == ADUnit.AD_SUCCESS){
            PlayerUnit.SetPlayerStatistics("AdTime");
            MyApp.playerData.getAdInfo().addAdNum(requestCode);
            switch (requestCode){
                case ADUnit.AD_PACK_NUM:packView.addPackNum();break;
                // ADInfo.gatherTime = 1,800,000 ms, which is 30 minutes of gather time at twice the speed.
                case ADUnit.AD_GATHER:MyApp.playerData.getPlaneAt().addGatherTime(ADInfo.gatherTime);MyApp.playerData.getPlaneAt().setGatherAdd("2");break;
                // Both speed-up ad codes lead to the same body-view speed-up.
                case ADUnit.AD_LEVEL_SPEED:case ADUnit.AD_CREATE_SPEED:bodyView.speed();break;
                case ADUnit.AD_GOLD:PlayerUnit.GetADGoldReward(this);break;
                // The divination time is reset to 0 before a new divination begins.
                case ADUnit.AD_DIVINATION:MyApp.playerData.getPlaneAt().setDivinationTime(0);PlaneAtUnit.BeginDivination();break;
            }
        }
    }

    /**
     * Only the top-menu item at index 3 opens the gold dialog. Its OK text reflects whether a gold
     * ad can be watched, and the click handler checks this again before showing the ad. The reward
     * then arrives through onActivityResult with AD_GOLD.
     */
    private void getGoldAd(String title){
        if (MyApp.topMenu.getIndex(title) != 3){
            return;
        }
        AlterBuild.init(this)
                .setTitleText("金币获得")
                .setContentText(MyApp.playerData.getAdInfo().GetGoldADStr())
                .setOkText(MyApp.playerData.getAdInfo().GetWatchStr(MyApp.playerData.getAdInfo().GoldCanWatch()))
                .setOkListener(view -> {
                    if (!MyApp.playerData.getAdInfo().GoldCanWatch()){
                        return;
                    }
                    ADUnit.ShowAd(this,ADUnit.AD_GOLD);
                })
                .setCancelListener(()->{
                })
                .setModel(AlterUnit.Model.AdGold)
                .build();
    }

    public static void setCustomDatabaseFiles(Context context) {
    }

    @Override
    public void onSigned() {
        // Updates the label directly instead of reading the sign record again.
        sign.setText("已签到");
        sign.setTextColor(Color.WHITE);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Hides the system bars again on each focus change, in addition to the call in onCreate.
        Unit.HideBottom(getWindow());
    }
}
