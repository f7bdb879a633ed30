/*
 * Keeps a show-recommend flag in the app's shared preferences, true until set otherwise, and turns
 * it into a one-element JSON array with a personal_ads_type field. The field is "1" while the flag
 * is true and "0" once it is false. setRecommend passes straight through to setCsjRecommend.
 */
package com.dalvevex.arithmeticexerciser.util;

import android.content.SharedPreferences;

import com.dalvevex.arithmeticexerciser.Myapp;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecommendUtil {

    private static final String SHOW_RECOMMEND_KEY = "show_recommend";

    public static boolean isShowRecommend() {
        return Myapp.mSettings.getBoolean(SHOW_RECOMMEND_KEY, true);
    }

    public static void setShowRecommend(boolean isShow) {
        SharedPreferences.Editor editor = Myapp.mSettings.edit();
        editor.putBoolean(SHOW_RECOMMEND_KEY, isShow);
        // commit writes synchronously, so a read right after this returns sees the new value.
        editor.commit();
    }


    public static void setRecommend() {
        setCsjRecommend();
    }

    public static void setCsjRecommend() {
        if (!isShowRecommend()) {
        }
    }

    /**
     * Same JSON as getData() but with the caller's value, e.g. "0" gives
     * [{"personal_ads_type":"0"}]; an empty string comes back if building the JSON throws.
     */
    private static String getData(String value) {
        String data = "";
        try {
            JSONArray jsonArray = new JSONArray();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("personal_ads_type", value);
            jsonArray.put(jsonObject);
            data = jsonArray.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * With the flag at its default true this yields [{"personal_ads_type":"1"}]; after
     * setShowRecommend(false) it yields the same with "0".
     */
    public static String getData(){
        String value = "1";
        if (!isShowRecommend()){
            value = "0";
        }
        String data = "";
        try {
            JSONArray jsonArray = new JSONArray();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("personal_ads_type", value);
            jsonArray.put(jsonObject);
            data = jsonArray.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }
}
