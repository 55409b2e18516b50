/*
 * Application subclass holding the game's shared state in public static fields and filling the
 * basic ones in onCreate before any activity runs. onCreate opens the greenDAO database first,
 * then creates the Gson instance, target list, main-looper Handler, Body and unstarted Thread
 * objects. Fields such as playerData, playerAttack and topMenu stay null until assigned later,
 * which is why MainMenu polls for them before filling its top bar.
 */
package com.example.bodymnq;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.example.bodymnq.attack.AttackData;
import com.example.bodymnq.body.Body;
import com.example.bodymnq.customcontrol.Progress;
import com.example.bodymnq.database.DaoMaster;
import com.example.bodymnq.database.DaoSession;
import com.example.bodymnq.database.MyDaoMaster;
import com.example.bodymnq.database.PlayerData;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.greenrobot.greendao.database.Database;

public class MyApp extends Application {

    public static boolean bossHas;
    public static Thread sport;
    public static Thread bodyUpdate;
    public static Body body;
    public static AttackData playerAttack;
    public static DaoSession daoSession;//游戏数据
    public static ArrayList<AttackData> targets;
    public static PlayerData playerData;//玩家数据
    /**
     * Bound to the main looper, so posted work runs on the UI thread, as MainMenu.update relies
     * on.
     */
    public static Handler handler;
    public static Progress exp;
    public static Thread gather;
    public static Context context;
    public static MainMenu topMenu;
    public static boolean running;
    public static Gson gson;
    public static Thread breach;
    public static int toastNum;

    private void initDataSession() {
        MyDaoMaster masterOpenHelper = new MyDaoMaster(this, "data.db");
        Database db = masterOpenHelper.getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The session is built before the other state, so anything reading daoSession after
        // startup finds it set.
        initDataSession();
        gson = new Gson();
        targets = new ArrayList<>();
        handler = new Handler(Looper.getMainLooper());
        // Unstarted Thread objects keep these fields non-null, so isAlive() on them returns false
        // before any work starts.
        sport = new Thread();
        bodyUpdate = new Thread();
        body = new Body();
        bossHas = false;
        toastNum = 0;
        // The ad SDK is initialised only when Unit.IsDebug is true, and its success and failure
        // callbacks do nothing.
        if (Unit.IsDebug) {
            TTAdSdk.init(this,
                    new TTAdConfig.Builder()
                            .appId("YOUR_APP_ID")
                            .appName("超能纪元")
                            .useTextureView(true) //使用TextureView播放视频
                            .titleBarTheme(1)
                            .allowShowNotify(true) //是否允许sdk展示通知栏提示
                            .debug(true) //可以通过日志排查问题
                            .directDownloadNetworkType(4) //允许直接下载的网络状态
                            .supportMultiProcess(false)//是否支持多进程
                            .build(),
                    new TTAdSdk.InitCallback() {
                        @Override
                        public void success() {
                        }

                        @Override
                        public void fail(int code, String msg) {
                        }
                    });
        }
    }
}
