/*
 * Runs the membership purchase screen: a grid of five plans built from a price table, a price line
 * for the chosen plan, and the number of membership days left. Tapping a cell stores its index in
 * clickPos, then refreshes the price line and the grid highlight. The pay button then does one of
 * two things. For cell 4 it starts a rewarded video ad. For any other cell it stores the plan's
 * duration in openTime and sends the price in cents to PayConfig, but only if the saved agreement
 * flag is set and the payment app is installed. When the ad closes, doAfterClose grants one day
 * through VIPFileUtil after the first successful view. Days left are read again on every resume.
 */
package com.dalvevex.arithmeticexerciser.vip;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvevex.arithmeticexerciser.BaseActivity;
import com.dalvevex.arithmeticexerciser.Myapp;
import com.dalvevex.arithmeticexerciser.R;
import com.dalvevex.arithmeticexerciser.ad.DYVideoAdUtil;
import com.dalvevex.arithmeticexerciser.ui.SimpleWebView;
import com.dalvevex.arithmeticexerciser.util.UiUtil;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;

public class VIPActivity extends BaseActivity implements VideoAdCallbackForVip {
    GridView vip_type_grid;
    private VipAdapter vipAdapter;
    private TextView vip_cost;
    private TextView vip_favour;
    TextView vip_last_time;
    TextView vip_last_title1;
    TextView pay_root;

    /**
     * Each row is {duration, price, comparison price}. A duration of -1 is shown by VipAdapter as
     * permanent, a positive value as that many months, and 0 as a day plan. The all-zero last row,
     * index 4, is the free ad option.
     */
    private static final float[][] TYPE2={{-1,14.9f,14.9f},{12,13.9f,13.9f},{1,9.8f,9.8f},{0,6.9f,6.9f},{0,0,0}};

    private float[][] vipType ={{-1,14.9f,14.9f},{12,13.9f,13.9f},{1,9.8f,9.8f},{0,6.9f,6.9f},{0,0,0}};
    /**
     * Index of the selected row, starting at the first plan. setPrice, the adapter highlight and
     * the pay handler all index vipType with it, and 4 selects the ad row.
     */
    private int clickPos = 0;
    /**
     * Counts the ads watched to the end during this activity instance. Only the first one grants a
     * day.
     */
    private int adPlayNum = 0;

    /**
     * Formats to one decimal place: 14.9 - 13.9 gives "1.0".
     */
    DecimalFormat fnum1 = new DecimalFormat("##0.0");

    private CheckBox vip_protoco;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vip_layout);

        UiUtil.initPermission(this, "android.permission.QUERY_ALL_PACKAGES");
        MobclickAgent.onEvent(this, "vip_activity", "vip_enter_in");

        // Points vipType at the shared static table rather than a copy, so the adapter and the pay
        // code read the same rows.
        vipType=TYPE2;

        initView();
    }
    /**
     * Set from column 0 of the chosen row just before the payment request: -1, 12, 1 or 0. It is
     * public static so it can be read outside this activity after payment.
     */
    public static  int openTime=-1; //开通会员时长

    private void initView() {
        vip_protoco = (CheckBox) findViewById(R.id.vip_protoco);
        // The checkbox is restored from the saved flag, and every change is committed at once. The
        // pay handler reads the preference, not the checkbox.
        vip_protoco.setChecked(Myapp.mSettings.getBoolean("have_agree_vippro",false));
        vip_protoco.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Myapp.mSettings.edit().putBoolean("have_agree_vippro",isChecked).commit();
            }
        });
        vip_last_title1 = (TextView)findViewById(R.id.vip_last_title1);

        vip_cost = (TextView)findViewById(R.id.vip_cost);

        pay_root = (TextView)findViewById(R.id.pay_root);

        vip_favour = (TextView)findViewById(R.id.vip_favour);

        // Safe to run before vip_last_time is looked up, because setPrice touches only vip_cost
        // and vip_favour.
        setPrice();

        vip_last_time = (TextView)findViewById(R.id.vip_last_time);
        vip_last_time.setText(VIPFileUtil.get().lastTime() +"天");

        // Any remaining time over 3000 days replaces the day count with the permanent label.
        if (VIPFileUtil.get().lastTime() > 3000) {
            vip_last_time.setText("永久");
        }

        vip_type_grid = (GridView)findViewById(R.id.vip_type_grid);
        // The adapter gets the same array reference and the current ad count.
        vipAdapter = new VipAdapter(this,vipType,adPlayNum);
        vip_type_grid.setAdapter(vipAdapter);

        vip_type_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // clickPos must be stored before setPrice and the adapter refresh, since both read
                // it.
                clickPos = position;
                setPrice();
                vipAdapter.setClickPos(clickPos);
                vipAdapter.notifyDataSetChanged();
                // The button text resets to the default on every tap. Only the ad row, for a
                // non-member, switches it to the alternate text.
                pay_root.setText(R.string.sure_pay);
                if (position == 4) {
                    //广告
                    if (!VIPFileUtil.get().isVip()) {
                        Toast.makeText(VIPActivity.this, "观看完整视频获取1天会员", Toast.LENGTH_SHORT).show();
                        pay_root.setText(R.string.sure_pay1);
                    }else{
                        Toast.makeText(VIPActivity.this, "还有"+VIPFileUtil.get().lastTime() +"天会员，无需看广告", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        pay_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ad row skips both the agreement check and the payment-app check.
                if (clickPos == 4) {
                    loadAd();
                }else{
                    if (!PayUtil.isWeChatAppInstalled(VIPActivity.this)) {
                        Toast.makeText(VIPActivity.this, R.string.install_wechat, Toast.LENGTH_SHORT).show();
                    }else{
                        //微信
                        if (Myapp.mSettings.getBoolean("have_agree_vippro", false)) {
                            // Converts the price to cents and truncates: 9.8 gives 980.
                            int tempPay = (int) (vipType[clickPos][1] * 100);
                            if (VIPFileUtil.get().isVip()) {
                                tempPay = (int) (vipType[clickPos][1] * 100);
                            }
                            // The cast keeps the duration code: -1 for permanent, otherwise a
                            // month count.
                            openTime = (int)vipType[clickPos][0];
                            PayConfig.sendUfdoder(String.valueOf(tempPay), null);
                        } else {
                            Toast.makeText(VIPActivity.this, R.string.vip_pro_agree, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
    }

    private void loadAd() {
        // This activity is both the context and the callback, so the result comes back through
        // doAfterClose.
        DYVideoAdUtil.loadVideoAd(this, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again here so days granted while the user was on another screen show on return.
        vip_last_time.setText(VIPFileUtil.get().lastTime() + "天");
        if (VIPFileUtil.get().lastTime() > 3000) {
            vip_last_time.setText("永久");
        }

    }

    /**
     * Shows the selected row's price with vip_favour hidden in both branches. The non-member
     * branch also fills vip_favour with column 1 minus column 2, which is 0 for every TYPE2 row.
     */
    private void setPrice() {
        if (VIPFileUtil.get().isVip()) {
            vip_cost.setText(""+vipType[clickPos][1]);
            vip_favour.setVisibility(View.INVISIBLE);
        }else{
            vip_cost.setText(""+vipType[clickPos][1]);
            vip_favour.setVisibility(View.INVISIBLE);
            vip_favour.setText(getString(R.string.youhui_str,fnum1.format(vipType[clickPos][1] - vipType[clickPos][2])));
        }
    }

    @Override
    public void doAfterClose(final boolean success) {
        // Posting to the grid's view queues these UI updates on the main thread.
        vip_type_grid.post(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    adPlayNum++;
                    vipAdapter.setAdPlayNum(adPlayNum);
                    vipAdapter.notifyDataSetChanged();
                    // Only the first success grants time. Later successes just raise the count
                    // shown to the adapter.
                    if (adPlayNum == 1) {
                        // Adds one day in milliseconds. openVip extends an unexpired deadline
                        // instead of restarting it.
                        VIPFileUtil.get().openVip(VIPFileUtil.TIME_DITANCE * 1 );
                        Toast.makeText(Myapp.mContext,R.string.get_one_day ,Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(VIPActivity.this, R.string.no_ad_str, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Takes a View so it can serve as a click handler. It opens SimpleWebView with the agreement
     * page address in the "url" extra.
     */
    public void startVipProtoco(View v) {
        String url = "http://docs.example/arithmetic_vip.html";
        Intent intent = new Intent(this, SimpleWebView.class);
        intent.putExtra("url",url);
        startActivity(intent);
    }
}
