// Stand-in for the anti-addiction SDK: the account is always a minor whose remaining play time
// is the system property antiaddiction.remaining (seconds, default 3600); startup answers 500.
package com.tapsdk.antiaddictionui;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.tapsdk.antiaddiction.Config;

import java.util.Collections;
import java.util.Map;

public class AntiAddictionUIKit {
    /** Code startup answers with: the player may enter the game. */
    private static final int LOGIN_SUCCESS = 500;
    private static volatile AntiAddictionCallback callback;

    public interface AntiAddictionCallback {
        void onCallback(int code, Map<String, Object> extras);
    }

    public static void init(Activity activity, Config config, AntiAddictionCallback cb) {
        callback = cb;
    }

    public static void startup(Activity activity, String userId) {
        final AntiAddictionCallback cb = callback;
        if (cb == null) return;
        new Handler(Looper.getMainLooper()).post(() -> cb.onCallback(LOGIN_SUCCESS, Collections.emptyMap()));
    }

    public static void enterGame() {
    }

    /** A minor's age range (never 18, the adult one). */
    public static int getAgeRange() {
        return 8;
    }

    public static int getRemainingTime() {
        return Integer.getInteger("antiaddiction.remaining", 3600);
    }
}
