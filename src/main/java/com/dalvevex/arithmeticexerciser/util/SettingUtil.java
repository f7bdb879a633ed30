/*
 * Stores exercise settings in the app's shared preferences: an int for the spinner and four
 * booleans named Jia, Jian, Cheng and Chu. Each save commits synchronously. Each getter returns
 * its fixed default until the matching save has run: 10 for the spinner, true for Jia and Jian,
 * false for Cheng and Chu.
 */
package com.dalvevex.arithmeticexerciser.util;

import com.dalvevex.arithmeticexerciser.Myapp;

public class SettingUtil {

    /**
     * These strings are the stored keys; changing one makes values saved under the old name
     * unreachable, and the getter falls back to its default.
     */
    private static final String SPINNER_KEY = "spinner_key";
    private static final String OPERATION_KEY_JIA = "operation_key_JIA";
    private static final String OPERATION_KEY_JIAN = "operation_key_JIAN";
    private static final String OPERATION_KEY_CHENG = "operation_key_CHENG";
    private static final String OPERATION_KEY_CHU = "operation_key_CHU";

    public static void saveSpinner(int num) {
        Myapp.mSettings.edit().putInt(SPINNER_KEY, num).commit();
    }

    public static int getSpinner() {
        // 10 is what a fresh install sees before saveSpinner has ever been called.
        return Myapp.mSettings.getInt(SPINNER_KEY, 10);
    }

    public static void saveOperationJia(boolean isSelect) {
        Myapp.mSettings.edit().putBoolean(OPERATION_KEY_JIA, isSelect).commit();
    }

    public static boolean getOperationJia() {
        return Myapp.mSettings.getBoolean(OPERATION_KEY_JIA, true);
    }

    public static void saveOperationJian(boolean isSelect) {
        Myapp.mSettings.edit().putBoolean(OPERATION_KEY_JIAN, isSelect).commit();
    }

    public static boolean getOperationJian() {
        return Myapp.mSettings.getBoolean(OPERATION_KEY_JIAN, true);
    }

    public static void saveOperationCheng(boolean isSelect) {
        Myapp.mSettings.edit().putBoolean(OPERATION_KEY_CHENG, isSelect).commit();
    }

    public static boolean getOperationCheng() {
        return Myapp.mSettings.getBoolean(OPERATION_KEY_CHENG, false);
    }

    public static void saveOperationChu(boolean isSelect) {
        Myapp.mSettings.edit().putBoolean(OPERATION_KEY_CHU, isSelect).commit();
    }

    public static boolean getOperationChu() {
        return Myapp.mSettings.getBoolean(OPERATION_KEY_CHU, false);
    }
}
