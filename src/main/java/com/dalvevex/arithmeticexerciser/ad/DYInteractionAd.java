/*
 * Loads and immediately shows one full-screen video ad through the openadsdk SDK, if
 * AdCountControl allows it. The public loadAd picks one of two slot ids at random. The private
 * loadAd requests that slot and, on an error, retries with the other id. When a video is cached,
 * the load is counted via AdCountControl.getNetTime and bindAdListener shows it. The Context
 * passed in must be an Activity, since it is cast for the count check and for showing.
 */
package com.dalvevex.arithmeticexerciser.ad;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

import java.util.Random;

public class DYInteractionAd {
    /**
     * Holds the last shown ad; destroyAd only clears this reference.
     */
    private TTFullScreenVideoAd mTTAd;
    /**
     * Counts errors seen by this instance over its whole life and is never reset. Only the first
     * error ever triggers the fallback retry: error 1 retries, error 2 and later do not.
     */
    private int count = 0;
    /**
     * Swaps between the two slot ids; any unknown id maps to 950013412.
     */
    private String getOtherId(String codeid) {
        String otherId;
        if ("950013412".equals(codeid)) {
            otherId = "950013425";
        } else {
            otherId = "950013412";
        }
        return otherId;
    }


    public void loadAd(final Context context) {
        if (AdCountControl.get().isLoadAd((Activity) context)) {

            String codeid = "950013412";
            Random random = new Random();
            // nextInt(2) returns 0 or 1 with equal chance, so each slot id is tried first about
            // half the time.
            if (random.nextInt(2) == 0) {
                codeid = "950013425";
            }

            loadAd(context, codeid);
        }
    }

    private void loadAd(final Context context, final String codeid) {

        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(context);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeid)
                .setExpressViewAcceptedSize(500, 500)
                .setSupportDeepLink(true)
                .setOrientation(2)
                .setAdLoadType(TTAdLoadType.PRELOAD)//标注此次的广告请求用途为预加载（当做缓存）
                .build();


        // Only the cached callback that carries the ad object leads to counting and showing.
        mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.i("xcf","--------onError--------code:"+code+",message:"+message);

                count++;

                if (count < 2) {
                    loadAd(context, getOtherId(codeid));
                }
            }

            // A plain load does nothing here; showing waits for the cached callback.
            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                Log.i("xcf","--------onFullScreenVideoAdLoad--------");
            }

            @Override
            public void onFullScreenVideoCached() {
                Log.i("xcf","--------onFullScreenVideoCached--------");
            }


            // Counts the load, which may also record the window start, before showing the ad.
            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {
                Log.i("xcf","--------onFullScreenVideoCached--------ttFullScreenVideoAd:"+ttFullScreenVideoAd);
                AdCountControl.get().getNetTime((Activity) context);
                bindAdListener(context, ttFullScreenVideoAd);

            }
        });
    }


    private void bindAdListener(Context context, TTFullScreenVideoAd ttFullScreenVideoAd) {

        mTTAd = ttFullScreenVideoAd;


        // Shows the ad on the given Activity as soon as it is cached. The interaction listener set
        // next only logs events.
        ttFullScreenVideoAd.showFullScreenVideoAd((Activity) context, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
        ttFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdShow() {
                Log.i("xcf","--------onAdShow--------");
            }

            @Override
            public void onAdVideoBarClick() {
                Log.i("xcf","--------onAdVideoBarClick--------");
            }

            @Override
            public void onAdClose() {
                Log.i("xcf","--------onAdClose--------");
            }

            @Override
            public void onVideoComplete() {
                Log.i("xcf","--------onVideoComplete--------");
            }

            @Override
            public void onSkippedVideo() {
                Log.i("xcf","--------onSkippedVideo--------");
            }
        });
    }

    public void destroyAd() {
        if (mTTAd != null) {
            mTTAd = null;
        }


    }

}
