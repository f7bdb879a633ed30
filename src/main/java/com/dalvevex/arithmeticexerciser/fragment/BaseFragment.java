/*
 * Gives each main-screen page its host as an Activity, cast in onAttach; the field stays null
 * until attach.
 */
package com.dalvevex.arithmeticexerciser.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;

/**
 * 主界面各页的基类，context 是所在的 Activity
 */
public class BaseFragment extends Fragment {

    protected Activity context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that is not an Activity fails here with ClassCastException.
        this.context = (Activity) context;
    }
}
