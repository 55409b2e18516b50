// Stand-in for the ad SDK's entry point: init always succeeds, on the main thread.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TTAdSdk {
    private static final TTAdManager manager = new TTAdManager();

    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }

    public static void init(Context context, TTAdConfig config, InitCallback callback) {
        if (callback != null) post(callback::success);
    }

    public static TTAdManager getAdManager() {
        return manager;
    }

    // SDK callbacks arrive on the main thread
    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
