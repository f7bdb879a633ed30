/* Stand-in for the ad SDK (com.bytedance.sdk.openadsdk); see TTAdSdk. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TTAdManager {

    static final Handler MAIN = new Handler(Looper.getMainLooper());

    public TTAdNative createAdNative(final Context context) {
        return new TTAdNative() {
            @Override
            public void loadSplashAd(AdSlot adSlot, final SplashAdListener listener, int timeout) {
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (TTAdSdk.fills()) {
                            listener.onSplashAdLoad(new TTSplashAd(context));
                        } else {
                            listener.onError(NO_AD, NO_AD_MESSAGE);
                        }
                    }
                });
            }

            @Override
            public void loadFullScreenVideoAd(AdSlot adSlot, final FullScreenVideoAdListener listener) {
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (TTAdSdk.fills()) {
                            TTFullScreenVideoAd ad = new TTFullScreenVideoAd();
                            listener.onFullScreenVideoAdLoad(ad);
                            listener.onFullScreenVideoCached();
                            listener.onFullScreenVideoCached(ad);
                        } else {
                            listener.onError(NO_AD, NO_AD_MESSAGE);
                        }
                    }
                });
            }

            @Override
            public void loadRewardVideoAd(AdSlot adSlot, final RewardVideoAdListener listener) {
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (TTAdSdk.fills()) {
                            TTRewardVideoAd ad = new TTRewardVideoAd();
                            listener.onRewardVideoAdLoad(ad);
                            listener.onRewardVideoCached();
                            listener.onRewardVideoCached(ad);
                        } else {
                            listener.onError(NO_AD, NO_AD_MESSAGE);
                        }
                    }
                });
            }
        };
    }

    static final int NO_AD = 20001;
    static final String NO_AD_MESSAGE = "no ad";
}
