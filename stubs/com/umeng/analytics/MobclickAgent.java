/*
 * Stand-in for the analytics SDK (com.umeng), which no registry here serves: only the members the
 * app calls. It records what it is told in RECORDED and sends nothing.
 */
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class MobclickAgent {

    public static final List<String> RECORDED = new ArrayList<>();

    public enum PageMode {
        AUTO
    }

    public static void setPageCollectionMode(PageMode mode) {
        RECORDED.add("pageMode:" + mode);
    }

    public static void onPageStart(String page) {
        RECORDED.add("pageStart:" + page);
    }

    public static void onPageEnd(String page) {
        RECORDED.add("pageEnd:" + page);
    }

    public static void onEvent(Context context, String event, String label) {
        RECORDED.add("event:" + event + ":" + label);
    }
}
