/*
 * Gates entry on a stored agreement flag. Without the flag, a non-cancelable agree/disagree dialog
 * appears; agreeing stores the flag, initialises resources and continues. Continuing schedules
 * message 0 for WAIT_TIME and hands the same handler to the splash ad. The main page can then be
 * reached through that message, the skip view, or whatever the ad code does with the handler.
 * goMain and onDestroy both drop pending message 0.
 */
package com.dalvevex.arithmeticexerciser.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dalvevex.arithmeticexerciser.BaseActivity;
import com.dalvevex.arithmeticexerciser.Myapp;
import com.dalvevex.arithmeticexerciser.R;
import com.dalvevex.arithmeticexerciser.ad.DYSplashAd;
import com.dalvevex.arithmeticexerciser.view.CommonDialog;

/**
 * 启动页：首次先同意隐私协议，然后开屏广告，没有广告时到时进入主页
 */
public class SplashActivity extends BaseActivity {

    /**
     * 没有广告时在启动页停留的时间
     */
    public static final long WAIT_TIME = 3000;

    private ViewGroup splash_container;
    private TextView splash_skip;

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only message 0 leads to goMain; any other what value is ignored.
            if (msg.what == 0) {
                goMain();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_layout);
        splash_container = (ViewGroup) findViewById(R.id.splash_container);
        splash_skip = (TextView) findViewById(R.id.splash_skip);
        splash_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goMain();
            }
        });
        // The default of false means a first launch always gets the dialog.
        if (Myapp.mSettings.getBoolean(Myapp.AGREE_PROTOCO_KEY, false)) {
            loadSplash();
        } else {
            showProtocoDialog();
        }
    }

    private void showProtocoDialog() {
        final CommonDialog dialog = new CommonDialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.two_button_dialog, null);
        ((TextView) view.findViewById(R.id.main_text)).setText(R.string.protoco_text);
        Button confirm = (Button) view.findViewById(R.id.confirm_button);
        Button cancel = (Button) view.findViewById(R.id.cancel_button);
        confirm.setText(R.string.agree);
        cancel.setText(R.string.disagree);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // commit() writes synchronously, so the flag is stored before the ad starts
                // loading.
                Myapp.mSettings.edit().putBoolean(Myapp.AGREE_PROTOCO_KEY, true).commit();
                Myapp.initRes(SplashActivity.this);
                loadSplash();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The flag stays unset, so the next launch asks again.
                finish();
            }
        });
        dialog.setContentView(view);
        // Not cancelable, so back or an outside tap cannot skip the choice.
        dialog.setCancelable(false);
        dialog.show();
    }

    private void loadSplash() {
        // The timer is armed before the ad loads, so after 3000 ms the main page opens even if the
        // ad never answers, unless message 0 is removed first.
        mHandler.sendEmptyMessageDelayed(0, WAIT_TIME);
        DYSplashAd.loadSplashAd(this, splash_container, splash_skip, mHandler);
    }

    private void goMain() {
        // Removing the message first stops a pending timer from starting a second MainActivity
        // after a skip.
        mHandler.removeMessages(0);
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this, a timer still pending when the page dies, as after disagreeing, could open
        // the main page later.
        mHandler.removeMessages(0);
    }
}
