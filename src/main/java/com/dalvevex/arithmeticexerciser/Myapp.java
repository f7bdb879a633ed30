/*
 * Runs once at process start as the Application: it caches the application context, screen size
 * and version name in static fields, opens the default shared preferences, creates the sharing API
 * handle and pre-initialises UMConfigure analytics. The heavier setup, the TTAdSdk ad SDK plus
 * full analytics, lives in initRes, and onCreate runs it only when the stored agreement flag is
 * true. Other code reads these statics directly, so they keep their defaults until onCreate has
 * run.
 */
package com.dalvevex.arithmeticexerciser;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.projection.MediaProjection;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

//初始化

public class Myapp extends Application {
    /**
     * Sharing API handle created in onCreate; null until then.
     */
    public static IWXAPI wxapi;
    public static Context mContext;
    /**
     * Filled from getAppVersionName; stays empty when the lookup fails or the package reports no
     * name.
     */
    public static String currVersion = "";
    /**
     * Default display size in pixels, set by getScreenWidthHeight; both stay 0 until onCreate
     * runs.
     */
    private static int mSWidth = 0;
    private static int mSHeight = 0;

    public static int getmSWidth() {
        return mSWidth;
    }

    public static int getmSHeight() {
        return mSHeight;
    }

    /**
     * Default shared preferences; onCreate also reads AGREE_PROTOCO_KEY from it to decide whether
     * initRes runs at startup.
     */
    public static SharedPreferences mSettings;
    public final static String AGREE_PROTOCO_KEY = "agree_protoco_key";
    public final static String HAVE_AGREE_VIPPRO = "have_agree_vippro";
    public final static String COPY_TIME = "copy_time";
    public static MediaProjection mMediaProjection;

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come before getAppVersionName, which reads mContext; without it the lookup throws
        // inside its try and the name comes back empty.
        mContext = getApplicationContext();
        getScreenWidthHeight();
        currVersion = getAppVersionName();
        mSettings = PreferenceManager.getDefaultSharedPreferences(this);
        wxapi = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID");//微信分享
        UMConfigure.preInit(this, null, null);//友盟统计，init放在同意隐私协议之后
        // A missing key counts as not agreed, so on a first launch neither the ad SDK nor full
        // analytics is started here.
        boolean isAgree = mSettings.getBoolean(AGREE_PROTOCO_KEY, false);
        if (isAgree) {
            initRes(this);
        }
    }

    /**
     * Starts the ad SDK, then full analytics with automatic page collection; being static and
     * public, it needs no Application instance and takes any Context.
     */
    public static void initRes(Context context) {
        initDYAD(context);
        UMConfigure.init(context, null, null, UMConfigure.DEVICE_TYPE_PHONE, null);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

    private static void initDYAD(Context context) {
        // Initialises asynchronously; the outcome arrives only through the callback below, which
        // just logs it.
        TTAdSdk.init(context, new TTAdConfig.Builder()
                .appId("YOUR_PANGLE_APP_ID")
                .useTextureView(true) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
                .appName("口算练习机")//app名称
                .titleBarTheme(1)//落地页主题
                .allowShowNotify(true) //是否允许sdk展示通知栏提示
                .allowShowPageWhenScreenLock(false) //是否在锁屏场景支持展示广告落地页
                .debug(false) //测试阶段打开，可以通过日志排查问题，上线时去除该调用
                .directDownloadNetworkType() //允许直接下载的网络状态集合
                .supportMultiProcess(true) //是否支持多进程，true支持
                .asyncInit(true)
                .build(), new TTAdSdk.InitCallback() {
            @Override
            public void success() {
                Log.i("xcf", "-------success----" + TTAdSdk.isInitSuccess());
            }

            @Override
            public void fail(int code, String message) {
                Log.i("xcf", "-------fail----i:" + code + "s:" + message);
            }
        });
    }

    /**
     * 获取应用程序版本名称信息
     *
     * @return 当前应用的版本名称
     */
    public static String getAppVersionName() {
        // Starts empty, so a failed lookup (any exception is caught and ignored) returns "".
        String versionName = "";
        try {
            // ---get the package info---
            PackageManager pm = mContext.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(mContext.getPackageName(), 0);
            versionName = pi.versionName;
            // A null or empty name becomes "", so this method never returns null.
            if (versionName == null || versionName.length() <= 0) {
                return "";
            }
        } catch (Exception e) {
        }
        return versionName;
    }

    private void getScreenWidthHeight() {
        // Reads the default display's metrics; these pixel sizes are what getmSWidth and
        // getmSHeight report afterwards.
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display d = windowManager.getDefaultDisplay();
        d.getMetrics(dm);
        mSWidth = dm.widthPixels;
        mSHeight = dm.heightPixels;
    }
}
