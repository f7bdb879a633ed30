/*
 * Gathers static helpers used by screens; most keep no state. isMoreTwoDay is the exception: it
 * stores its first-call time in Myapp.mSettings, so later calls and launches measure from that
 * same moment.
 */
package com.dalvevex.arithmeticexerciser.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.dalvevex.arithmeticexerciser.Myapp;
import com.dalvevex.arithmeticexerciser.R;
import com.dalvevex.arithmeticexerciser.vip.BlacklistUtil;
import com.dalvevex.arithmeticexerciser.vip.VIPFileUtil;

public class UiUtil {

    public static final int PERMISSION_REQUESTCODE = 100;

    /**
     * 应用保存文件的目录
     */
    public static String getSdPath(Context context) {
        return BlacklistUtil.getSdPath(context);
    }

    public static int dp2px(Context context, int dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 is 27.5,
        // and 27.5 + 0.5 truncates to 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 渠道名，取自清单的 UMENG_CHANNEL
     */
    public static String getChannelName(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                // A missing key falls back to the empty default, and a missing metadata bundle
                // reaches the same default below, so the result is never null.
                return info.metaData.getString("UMENG_CHANNEL", "");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static boolean isStringNull(String str) {
        // trim strips leading and trailing whitespace, so " \n " counts as empty.
        return str == null || str.trim().length() == 0;
    }

    /**
     * 没有权限时先说明用途，确认后再申请
     */
    public static boolean initPermission(Activity activity, String permission) {
        // Every caller shares request code 100 and the same rationale string, whatever permission
        // it asks for.
        return PermissionUtil.initPermission(activity, R.string.permission_query_packages, permission, PERMISSION_REQUESTCODE);
    }

    /**
     * 首次调用时记下时间，之后超过两天返回 true（试用期结束）
     */
    public static boolean isMoreTwoDay() {
        long firstTime = Myapp.mSettings.getLong(Myapp.COPY_TIME, 0);
        // A stored 0 means no time was kept yet; the current time is saved once, so the period
        // starts at the first call.
        if (firstTime == 0) {
            firstTime = System.currentTimeMillis();
            Myapp.mSettings.edit().putLong(Myapp.COPY_TIME, firstTime).commit();
        }
        // Compares elapsed milliseconds with twice VIPFileUtil.TIME_DITANCE; if the clock moves
        // back past firstTime, the difference is negative and the result is false.
        return System.currentTimeMillis() - firstTime > 2 * VIPFileUtil.TIME_DITANCE;
    }
}
