/*
 * Reports whether WeChat is installed by asking the shared Myapp.wxapi.
 */
package com.dalvevex.arithmeticexerciser.vip;

import android.content.Context;

import com.dalvevex.arithmeticexerciser.Myapp;

public class PayUtil {

    public static boolean isWeChatAppInstalled(Context context) {
        return Myapp.wxapi.isWXAppInstalled();
    }
}
