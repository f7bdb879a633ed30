/* Stand-in for the ad SDK (com.bytedance.sdk.openadsdk); see TTAdSdk. */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Bundle;

/** A filled rewarded video: showing it plays it through, grants the reward and closes. */
public class TTRewardVideoAd {

    static boolean closedEarly;
    private static boolean rewardedEarly;
    private RewardAdInteractionListener listener;

    /** Tests only: the viewer closes later videos before their end, with the reward earned or not. */
    public static void closeEarly(boolean rewarded) {
        closedEarly = true;
        rewardedEarly = rewarded;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        TTAdManager.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdShow();
                    if (!closedEarly) {
                        listener.onVideoComplete();
                    }
                    if (!closedEarly || rewardedEarly) {
                        listener.onRewardArrived(true, 0, new Bundle());
                    }
                    listener.onAdClose();
                }
            }
        });
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean verify, int amount, String name, int code, String message);

        void onRewardArrived(boolean verify, int type, Bundle extra);

        void onSkippedVideo();
    }
}
