/*
 * Base for local-file helpers; getSdPath passes through UiUtil to BlacklistUtil.getSdPath.
 */
package com.dalvevex.arithmeticexerciser.vip;

import android.content.Context;

import com.dalvevex.arithmeticexerciser.util.UiUtil;

/**
 * 本地文件工具的基类，filePath 由子类设定
 */
public class BaseUtil {

    protected String filePath;

    public static String getSdPath(Context context) {
        return UiUtil.getSdPath(context);
    }
}
