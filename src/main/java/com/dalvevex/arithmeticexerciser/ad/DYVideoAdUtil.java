/*
 * Loads a rewarded video ad through the ad SDK, shows it on the given context as soon as it loads,
 * and reports through callback.doAfterClose whether the viewer earned the reward. loadVideoAd1
 * rotates through slot IDs with a counter kept in preferences, and the two-argument loadVideoAd
 * picks one by clock parity; both end in the four-argument loadVideoAd. Two static flags, reset at
 * the start of each load, record completion and reward arrival so that onAdClose can still report
 * success when the reward came without the video finishing.
 */
package com.dalvevex.arithmeticexerciser.ad;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.dalvevex.arithmeticexerciser.Myapp;
import com.dalvevex.arithmeticexerciser.vip.VideoAdCallbackForVip;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

public class DYVideoAdUtil {

    /**
     * Slot IDs that loadVideoAd1 uses in array order, one per call.
     */
    private static final String[] CODE_IDS = {"YOUR_CODE_ID_1", "YOUR_CODE_ID_2"};

    /**
     * Holds the ad from the latest successful load and is overwritten by each later load.
     */
    private static TTRewardVideoAd mttRewardVideoAd;

    /**
     * These flags are static, so every load shares them; each load resets them.
     */
    private static boolean isComplete = false;
    /**
     * Written only by onRewardArrived and read only by onAdClose.
     */
    private static boolean isRewardArrived = false;

    /**
     * Reads the stored index, wraps it to 0 when it has run past the array, starts the load, then
     * stores the index plus one. With two IDs and a stored 1, it uses CODE_IDS[1] and stores 2; on
     * the next call 2 is out of range, so it uses index 0 and stores 1.
     */
    public static void loadVideoAd1(final Context context, final VideoAdCallbackForVip callback, final Handler mHandler) {
        // 轮流使用各个广告位
        int pos = Myapp.mSettings.getInt("video_pos", 0);
        if(pos >= CODE_IDS.length) pos = 0;
        loadVideoAd(context, callback, CODE_IDS[pos], mHandler);
        // The load is asynchronous, so the counter moves on whether or not this load later
        // succeeds.
        Myapp.mSettings.edit().putInt("video_pos", pos + 1).apply();
    }

    /**
     * An even millisecond count picks the second ID and an odd one keeps the first. Because it
     * constructs a Handler, the calling thread needs a Looper.
     */
    public static void loadVideoAd(final Context context, final VideoAdCallbackForVip callback) {
        String CODE_ID = "YOUR_CODE_ID_1";
        if(System.currentTimeMillis() % 2 == 0) CODE_ID = "YOUR_CODE_ID_2";
        loadVideoAd(context, callback, CODE_ID, new Handler());
    }

    /**
     * The context must be an Activity, because the loaded ad is shown by casting it.
     */
    public static void loadVideoAd(final Context context, final VideoAdCallbackForVip callback, String CODE_ID, final Handler mHandler) {
        // Resetting here keeps flags from an earlier ad from affecting this ad's onAdClose.
        isComplete = false;
        isRewardArrived = false;
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(context);
        // 激励视频的参数
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(CODE_ID) // 广告位ID
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(500, 500) // 期望模板广告view的size,单位dp
                .setUserID("user123")// 用户id
                .setMediaExtra("media_extra") // 附加参数
                .setOrientation(1) // 期望视频的播放方向
                .build();
        // 进行广告加载
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int i, String s) {
                Log.i("xcf", "-----------onError------------s:" + s);
                // A load failure is reported as no reward.
                callback.doAfterClose(false);
            }
            @Override
            public void onRewardVideoCached() {

            }
            @Override
            public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {

            }
            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                mttRewardVideoAd = ad;
                // The listener is set before showRewardVideoAd so that every playback event
                // reaches the callback.
                mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                    @Override
                    public void onAdShow() {

                    }

                    @Override
                    public void onAdVideoBarClick() {

                    }

                    // If the video completed, onVideoComplete has already reported true, so
                    // nothing is reported here. If neither flag is set, closing reports nothing at
                    // all.
                    @Override
                    public void onAdClose() {
                        Log.i("xcf", "-----------onAdClose------------isComplete:" + isComplete);
                        // 未播放完但奖励已到账时，关闭后也算完成
                        if(!isComplete && isRewardArrived) {
                            callback.doAfterClose(true);
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        Log.i("xcf", "-----------onVideoComplete------------");
                        // Set before the callback so a later onAdClose sees completion and does
                        // not report a second time.
                        isComplete = true;
                        callback.doAfterClose(true);
                    }

                    @Override
                    public void onVideoError() {
                        Log.i("xcf", "-----------onVideoError------------");
                        callback.doAfterClose(false);
                    }

                    @Override
                    public void onRewardVerify(boolean b, int i, String s, int i1, String s1) {

                    }

                    @Override
                    public void onRewardArrived(boolean b, int i, Bundle bundle) {
                        // The SDK's value is taken as given, so false clears the flag.
                        isRewardArrived = b;
                        Log.i("xcf", "---onRewardArrived--b:" + b);
                    }

                    @Override
                    public void onSkippedVideo() {
                        Log.i("xcf", "-----------onSkippedVideo------------");
                    }

                });
                // A context that is not an Activity makes this cast throw ClassCastException.
                if(mttRewardVideoAd != null)
                    mttRewardVideoAd.showRewardVideoAd((Activity) context);
            }
        });
    }

}
