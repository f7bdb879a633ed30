/*
 * Requests a splash ad through the openadsdk SDK when AdCountControl allows it, places it in the
 * caller's container and moves on to MainActivity when the ad ends. The short loadSplashAd picks
 * one of two slot ids from the parity of the current time. The long one builds a full-screen
 * request and, on error or timeout, retries with the other id. On success the load is counted, the
 * caller's skip view is hidden and message 0 is removed from the caller's handler. Skip,
 * time-over, or an ad view that cannot be placed each lead to startCheckActivity.
 */
package com.dalvevex.arithmeticexerciser.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.dalvevex.arithmeticexerciser.ui.MainActivity;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTSplashAd;

public class DYSplashAd {


    /**
     * Shared across all calls in the process and not reset in this class, so onError and onTimeout
     * together allow a single retry: the first failure retries, and no later one does.
     */
    public static int count = 0;

    public static void loadSplashAd(final Context context, final ViewGroup adContainer, final TextView skipContainer, final Handler mHandler) {

        if (AdCountControl.get().isLoadAd((Activity) context)) {
            String codeId = "887961991";
            // currentTimeMillis is positive, so % 2 is 0 or 1, and an odd millisecond picks
            // 887961993.
            if (System.currentTimeMillis() % 2 == 1) {
                codeId = "887961993";
            }
            loadSplashAd(context, adContainer, skipContainer, mHandler, codeId);
        }
    }

    /**
     * Swaps between the two slot ids; any unknown id maps to 887961993.
     */
    private static String getOtherId(String codeid) {
        String otherId;
        if ("887961993".equals(codeid)) {
            otherId = "887961991";
        } else {
            otherId = "887961993";
        }
        return otherId;
    }

    /**
     * The request asks for an image sized to the full display in pixels, read from the default
     * display's metrics.
     */
    public static void loadSplashAd(final Context context, final ViewGroup adContainer, final TextView skipContainer, final Handler mHandler, final String codeId) {

        int mSWidth;
        int mSHeight;
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display d = windowManager.getDefaultDisplay(); // 为获取屏幕宽、高
        d.getMetrics(dm);
        mSWidth = dm.widthPixels;
        mSHeight = dm.heightPixels;
        //构建开屏广告请求参数
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(mSWidth, mSHeight)
                .build();

        // The request below is given a 3500 ms timeout. When no retry is left after an error or
        // timeout, this class neither shows anything nor starts MainActivity, and the caller's
        // message 0 stays queued.
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(context);
        //请求广告，调用开屏广告异步请求接口，对请求回调的广告作渲染处理

        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {

                Log.d("xcf", "onError:" + message + ",i" + code);


                if (count < 1) {
                    count++;
                    loadSplashAd(context, adContainer, skipContainer, mHandler, getOtherId(codeId));
                }


            }

            @Override
            public void onTimeout() {
                Log.d("xcf", "onTimeout");
                if (count < 1) {
                    count++;
                    loadSplashAd(context, adContainer, skipContainer, mHandler, getOtherId(codeId));
                }
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ttSplashAd) {
                Log.d("xcf", "开屏广告请求成功");

                // A null ad returns early, without being counted and without navigating.
                if (ttSplashAd == null) {
                    return;
                }
                AdCountControl.get().getNetTime((Activity) context);

                // Hiding the skip view and removing message 0 from the caller's handler keeps the
                // caller's pending message 0 from running while the ad is up.
                skipContainer.setVisibility(View.INVISIBLE);
                mHandler.removeMessages(0);
                //从response中拿到开屏广告视图，并添加到开屏广告容器中

                View view = ttSplashAd.getSplashView();
                // The view is attached only when it exists, a container was given and the Activity
                // is not finishing. Otherwise the ad is dropped and MainActivity opens at once.
                if (view != null && adContainer != null&&!((Activity) context).isFinishing()) {

                    // Clears the container first so it holds only the ad view.
                    adContainer.removeAllViews();
                    //把开屏广告的View添加到容器中
                    adContainer.addView(view);
                } else {
                    startCheckActivity((Activity) context);
                }

                //设置SplashView的交互监听器
                ttSplashAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    // A click only logs; leaving the splash waits for skip or time-over.
                    @Override
                    public void onAdClicked(View view, int type) {
                        Log.d("xcf", "onAdClicked");
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        Log.d("xcf", "onAdShow");
                    }

                    @Override
                    public void onAdSkip() {
                        Log.d("xcf", "onAdSkip");
                        startCheckActivity((Activity) context);
                    }

                    @Override
                    public void onAdTimeOver() {
                        Log.d("xcf", "onAdTimeOver");
                        startCheckActivity((Activity) context);
                    }
                });

            }
        }, 3500);

    }

    /**
     * Starts MainActivity and finishes the splash Activity, so back does not return to it.
     */
    private static void startCheckActivity(Activity activity) {
        Intent intent = new Intent(activity, MainActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }

}
