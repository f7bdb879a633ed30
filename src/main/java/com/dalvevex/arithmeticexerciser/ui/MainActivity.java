/*
 * Hosts the three bottom tabs and swaps a newly built page fragment into main_container on each
 * tap, marking only the chosen tab as selected. onCreate shows the first tab, loads an interaction
 * ad that onDestroy releases, and starts two vip-package tasks. The static counters belong to the
 * process rather than to this activity, so any page can read or reset them.
 */
package com.dalvevex.arithmeticexerciser.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalvevex.arithmeticexerciser.BaseActivity;
import com.dalvevex.arithmeticexerciser.R;
import com.dalvevex.arithmeticexerciser.ad.DYInteractionAd;
import com.dalvevex.arithmeticexerciser.fragment.MainFragment;
import com.dalvevex.arithmeticexerciser.fragment.MainFragment1;
import com.dalvevex.arithmeticexerciser.fragment.MyFragment;
import com.dalvevex.arithmeticexerciser.vip.BlacklistUtil;
import com.dalvevex.arithmeticexerciser.vip.UUIDUtil;

/**
 * 主页：底部三个标签，依次是练习、算式转盘、我的
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 非会员已答题数（练习页 / 转盘页）
     */
    public static int questionCount = 0;
    /**
     * Being static, both counts survive tab switches and recreation of this activity within one
     * process.
     */
    public static int questionCount1 = 0;

    private TextView[] tabs;
    private DYInteractionAd interactionAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Array order fixes the tab indexes (0 practice, 1 spinner, 2 my), and both showTab and
        // onClick depend on it.
        tabs = new TextView[]{(TextView) findViewById(R.id.tab_practice),
                (TextView) findViewById(R.id.tab_spinner), (TextView) findViewById(R.id.tab_my)};
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
        showTab(0);

        interactionAd = new DYInteractionAd();
        interactionAd.loadAd(this);
        // These run on every creation of this activity, recreation included.
        UUIDUtil.get().writeFile();
        BlacklistUtil.downladActionSwitch();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ad loaded in onCreate, which is the only place it is created.
        interactionAd.destroyAd();
    }

    @Override
    public void onClick(View v) {
        // Matches by identity against the tab array, so a view outside it is ignored.
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i] == v) {
                showTab(i);
            }
        }
    }

    /**
     * replace 会销毁离开的页面，其 onDestroy 清掉题目
     */
    private void showTab(int index) {
        Fragment fragment;
        if (index == 0) {
            fragment = new MainFragment();
        } else if (index == 1) {
            fragment = new MainFragment1();
        } else {
            fragment = new MyFragment();
        }
        // A new fragment is built even when the current tab is tapped again, so a repeat tap
        // restarts that page.
        getFragmentManager().beginTransaction().replace(R.id.main_container, fragment).commit();
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == index);
        }
    }
}
