/*
 * Runs the reward ad request through TTAdSdk. CreateRewardAd chains a permission request, creation
 * of a native ad object and a slot load. After that, control moves into the SDK callbacks: the
 * cached callback attaches the interaction listener and only then shows the ad, so every playback
 * event reaches that listener.
 */
package com.example.bodymnq.ad;

import android.app.Activity;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

/**
 * Loads one reward video ad and plays it once cached. The listener hears onRewardVerify only for a
 * verified reward, and onFailed for a load error, a video error or an unverified reward.
 */
public class ADCreate {
    /**
     * The activity both hosts the ad and is where it is shown. The listener may be that same
     * activity, as ADView does.
     */
    public static void CreateRewardAd(Activity activity,ADListener listener){
        TTAdManager adManager = TTAdSdk.getAdManager();
        TTAdSdk.getAdManager().requestPermissionIfNecessary(activity);
        TTAdNative ad = adManager.createAdNative(activity);
        ad.loadRewardVideoAd(new AdSlot.Builder().setCodeId("949924681")
        .setSupportDeepLink(true)
        .setAdCount(1)
        .setExpressViewAcceptedSize(1000,1000)
        .setImageAcceptedSize(500,500)
        .setOrientation(1)
        .build(), new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                listener.onFailed();
            }

            // Loading alone shows nothing; playback waits for the cached callback that receives
            // the ad.
            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
            }

            @Override
            public void onRewardVideoCached() {
            }

            // The no-argument cached overload above does nothing, so this overload, which receives
            // the ad, is the only place playback starts.
            @Override
            public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {
                ttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {

                    }

                    @Override
                    public void onAdVideoBarClick() {

                    }

                    @Override
                    public void onAdClose() {

                    }

                    @Override
                    public void onVideoComplete() {

                    }

                    @Override
                    public void onVideoError() {
                        listener.onFailed();
                    }

                    // Only this callback, video errors and onError reach the listener. Close and
                    // skip leave it untouched.
                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                        if(rewardVerify) listener.onRewardVerify();
                        else listener.onFailed();
                    }

                    @Override
                    public void onSkippedVideo() {

                    }

                    @Override
                    public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {

                    }
                });
                // The ad is shown on the activity passed in, under a custom scene label.
                ttRewardVideoAd.showRewardVideoAd(activity, TTAdConstant.RitScenes.CUSTOMIZE_SCENES,"ad_video");
            }
        });
    }
}
