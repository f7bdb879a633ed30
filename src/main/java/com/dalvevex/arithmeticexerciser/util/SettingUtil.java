package com.dalvevex.arithmeticexerciser.util;

import com.dalvevex.arithmeticexerciser.Myapp;

public class SettingUtil {

    private static final String SPINNER_KEY = "spinner_key";
    private static final String OPERATION_KEY_JIA = "operation_key_JIA";
    private static final String OPERATION_KEY_JIAN = "operation_key_JIAN";
    private static final String OPERATION_KEY_CHENG = "operation_key_CHENG";
    private static final String OPERATION_KEY_CHU = "operation_key_CHU";

    public static void saveSpinner(int position) {
        Myapp.mSettings.edit().putInt(SPINNER_KEY, position).commit();
    }

    public static int getSpinner() {
        return Myapp.mSettings.getInt(SPINNER_KEY, 10);
    }

    public static void saveOperationJia(boolean position) {
        Myapp.mSettings.edit().putBoolean(OPERATION_KEY_JIA, position).commit();
    }

    public static boolean getOperationJia() {
        return Myapp.mSettings.getBoolean(OPERATION_KEY_JIA, true);
    }

    public static void saveOperationJian(boolean position) {
        Myapp.mSettings.edit().putBoolean(OPERATION_KEY_JIAN, position).commit();
    }

    public static boolean getOperationJian() {
        return Myapp.mSettings.getBoolean(OPERATION_KEY_JIAN, true);
    }

    public static void saveOperationCheng(boolean position) {
        Myapp.mSettings.edit().putBoolean(OPERATION_KEY_CHENG, position).commit();
    }

    public static boolean getOperationCheng() {
        return Myapp.mSettings.getBoolean(OPERATION_KEY_CHENG, false);
    }

    public static void saveOperationChu(boolean position) {
        Myapp.mSettings.edit().putBoolean(OPERATION_KEY_CHU, position).commit();
    }

    public static boolean getOperationChu() {
        return Myapp.mSettings.getBoolean(OPERATION_KEY_CHU, false);
    }
}
