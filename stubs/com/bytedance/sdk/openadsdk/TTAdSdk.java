/*
 * Stand-in for the ad SDK (com.bytedance.sdk.openadsdk), which no registry here serves: only the
 * members the app calls. By default every load answers "no ad" (the listener's onError); a test's
 * own TTAdSdk.setFill(true) makes loads fill, and the filled ads call the listeners the app waits for.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {

    private static boolean initSuccess;
    private static boolean fill;

    public interface InitCallback {
        void success();

        void fail(int code, String message);
    }

    public static void init(Context context, TTAdConfig config, InitCallback callback) {
        initSuccess = true;
        callback.success();
    }

    public static boolean isInitSuccess() {
        return initSuccess;
    }

    public static TTAdManager getAdManager() {
        return new TTAdManager();
    }

    /** Tests only: loads after this fill (true) or answer "no ad" (false). */
    public static void setFill(boolean fill) {
        TTAdSdk.fill = fill;
    }

    /** Tests only: back to the state of a new process (not started, no fill). */
    public static void reset() {
        initSuccess = false;
        fill = false;
        TTRewardVideoAd.closedEarly = false;
    }

    static boolean fills() {
        return initSuccess && fill;
    }
}
