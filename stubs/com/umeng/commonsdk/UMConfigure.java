/* Stand-in for the analytics SDK (com.umeng); see MobclickAgent. */
package com.umeng.commonsdk;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * Each call only records a marker, while Umeng's own calls set up the SDK.
 */
public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    public static void preInit(Context context, String appKey, String channel) {
        MobclickAgent.RECORDED.add("preInit");
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        MobclickAgent.RECORDED.add("init");
    }
}
