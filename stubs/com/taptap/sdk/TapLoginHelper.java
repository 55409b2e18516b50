// Stand-in for the TapTap login SDK: one local account held in memory. The profile is served
// only after startTapLogin; callbacks arrive on the main thread.
package com.taptap.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.taptap.sdk.net.Api;

public class TapLoginHelper {
    private static final String OPENID = "local-openid-0001";
    private static volatile AccessToken token;
    private static volatile Profile profile;
    private static volatile TapLoginResultCallback loginCallback;

    public interface TapLoginResultCallback {
        void onLoginSuccess(AccessToken token);

        void onLoginError(AccountGlobalError error);

        void onLoginCancel();
    }

    public static void init(Context context, String clientId) {
    }

    public static AccessToken getCurrentAccessToken() {
        return token;
    }

    public static Profile getCurrentProfile() {
        return profile;
    }

    public static void fetchProfileForCurrentAccessToken(Api.ApiCallback<Profile> callback) {
        final Profile p = token == null ? null : profile;
        post(() -> {
            if (p == null) callback.onError(new IllegalStateException("not signed in"));
            else callback.onSuccess(p);
        });
    }

    public static void registerLoginCallback(TapLoginResultCallback callback) {
        loginCallback = callback;
    }

    /**
     * Signs in at once with the fixed OPENID and never calls onLoginError or onLoginCancel, unlike
     * the SDK, which opens a TapTap login flow.
     */
    public static void startTapLogin(Activity activity, String permission) {
        token = new AccessToken();
        profile = new Profile(OPENID);
        final AccessToken t = token;
        final TapLoginResultCallback c = loginCallback;
        if (c != null) post(() -> c.onLoginSuccess(t));
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
