/* Stand-in for the ad SDK (com.bytedance.sdk.openadsdk); see TTAdSdk. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TTAdManager {

    static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final int NO_AD = 20001;
    private static final String NO_AD_MESSAGE = "no ad";

    public TTAdNative createAdNative(final Context context) {
        return new TTAdNative() {
            @Override
            public void loadSplashAd(AdSlot adSlot, SplashAdListener listener, int timeout) {
                // This stub ignores the timeout and never calls onTimeout, whereas the SDK reports
                // a slow splash load that way.
                answer(() -> listener.onSplashAdLoad(new TTSplashAd(context)),
                        () -> listener.onError(NO_AD, NO_AD_MESSAGE));
            }

            @Override
            public void loadFullScreenVideoAd(AdSlot adSlot, FullScreenVideoAdListener listener) {
                answer(() -> {
                    TTFullScreenVideoAd ad = new TTFullScreenVideoAd();
                    listener.onFullScreenVideoAdLoad(ad);
                    listener.onFullScreenVideoCached();
                    listener.onFullScreenVideoCached(ad);
                }, () -> listener.onError(NO_AD, NO_AD_MESSAGE));
            }

            @Override
            public void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener listener) {
                answer(() -> {
                    TTRewardVideoAd ad = new TTRewardVideoAd();
                    listener.onRewardVideoAdLoad(ad);
                    listener.onRewardVideoCached();
                    listener.onRewardVideoCached(ad);
                }, () -> listener.onError(NO_AD, NO_AD_MESSAGE));
            }
        };
    }

    /** Answers a load later on the main thread, as the SDK does: filled or "no ad". */
    private static void answer(Runnable filled, Runnable noAd) {
        MAIN.post(() -> (TTAdSdk.fills() ? filled : noAd).run());
    }
}
