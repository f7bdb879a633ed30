/*
 * Plays the recorded addition-table recitation while stepping through the table on screen, with no
 * answer input. The constructor fills the shared QuestionBankListBean with every sum i + j for i
 * from 1 to 10 and j from 0 to 10 - i. That gives 55 entries, none with a total above 10.
 * getQuestion hides the scoring views, starts the audio and sends the first message. Each mHandler
 * message takes the next entry through createQuestion, shows it and schedules the next, until the
 * list runs out.
 */
package com.dalvevex.arithmeticexerciser.QuestionManager;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvevex.arithmeticexerciser.R;
import com.dalvevex.arithmeticexerciser.bean.ControlBean;
import com.dalvevex.arithmeticexerciser.bean.QuestionBankBean;
import com.dalvevex.arithmeticexerciser.bean.QuestionBankListBean;

/**
 * 加法口诀背诵
 */
public class FormulaAdditionManager extends BaseManager {

    private TextView main_num1;             //加数
    private TextView main_symbol;           //符号
    private TextView main_num2;             //加数
    private TextView main_equalsign;        //等号
    private TextView main_num3;             //和
    /**
     * Index of the next entry to show; it is never reset here, so the table is walked once per
     * instance.
     */
    int position = 0;
    /**
     * Holds the recitation audio. It is null after clear, and getQuestion checks for that before
     * starting it.
     */
    MediaPlayer mediaPlayer;

    public FormulaAdditionManager(Context context, SoundsMgr mgr) {
        super(context, mgr);
        mediaPlayer = MediaPlayer.create(context, R.raw.formula_add);
        // Clears the shared list before filling it, so entries from an earlier game are dropped.
        QuestionBankListBean.get().clear();
        for (int i = 1; i <= 10; i++) {
            for (int j = 0; j <= (10 - i); j++) {
                QuestionBankBean bean = new QuestionBankBean();
                bean.setNum1(i);
                bean.setNum2(j);
                bean.setSignbol("＋");
                bean.setNum3(i + j);
                QuestionBankListBean.get().addQuestion(bean);
            }
        }
    }

    @Override
    public void initData() {
        super.initData();
        ControlBean.type = ControlBean.TYPE_FORMULA_ADDITION;
        QuestionBankListBean.get().clear();
    }

    @Override
    public void clickNum(int position, TextView main_num1, TextView main_num2, TextView main_num3, TextView equalSign) {
        super.clickNum(position, main_num1, main_num2, main_num3, equalSign);
    }

    @Override
    public void clickOk() {
        super.clickOk();

    }


    /**
     * Empty, so backspace has no effect in this mode.
     */
    @Override
    public void clickBack(TextView main_num3) {

    }

    @Override
    public void getQuestion(ImageView main_clock_img, TextView main_time, ImageView main_flag, ImageView main_right_wrong, TextView main_big_level, TextView main_level, TextView main_num1, TextView main_symbol, TextView main_num2, TextView main_equalsign, TextView main_num3, TextView curr_toast) {
        super.getQuestion(main_clock_img, main_time, main_flag, main_right_wrong, main_big_level, main_level, main_num1, main_symbol, main_num2, main_equalsign, main_num3, curr_toast);
        this.main_num1 = main_num1;
        this.main_num2 = main_num2;
        this.main_num3 = main_num3;
        this.main_symbol = main_symbol;
        this.main_equalsign = main_equalsign;
        main_flag.setVisibility(View.INVISIBLE);
        main_right_wrong.setVisibility(View.INVISIBLE);
        main_level.setVisibility(View.INVISIBLE);
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
        // Makes the first mHandler step use the longer opening delay.
        isFirst = true;
        mHandler.sendEmptyMessage(0);
    }

    @Override
    public QuestionBankBean createQuestion() {
        // Past the last entry, pending steps are cancelled and returning null ends the mHandler
        // chain.
        if (position >= QuestionBankListBean.get().getSize()) {
            mHandler.removeMessages(0);
            return null;
        }
        currBean = QuestionBankListBean.get().getQuestion(position);
        position ++;
        return currBean;
    }

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (createQuestion() == null) {
                return;
            }
            main_num1.setText(currBean.getNum1Str());
            main_num2.setText(currBean.getNum2Str());
            main_num3.setText(currBean.getNum3Str());
            main_symbol.setText(currBean.getSignbol());
            main_equalsign.setText(currBean.getEqualSign());
            // The wait is 4450 ms after the first entry. After that, position already counts the
            // shown entry: entries 2 to 12 wait 3210 ms, entries 13 to 20 wait 3100 ms and later
            // ones 3300 ms.
            if (isFirst) {
                isFirst = false;
                sendEmptyMessageDelayed(0, 4450);
            } else {
                if (position < 13) {
                    sendEmptyMessageDelayed(0, 3210);
                } else if (position < 21) {
                    sendEmptyMessageDelayed(0, 3100);
                } else {
                    sendEmptyMessageDelayed(0, 3300);
                }
            }
        }
    };

    @Override
    public void clear() {
        super.clear();
        mHandler.removeMessages(0);
        // The player is stopped, released and set to null; a released MediaPlayer cannot be
        // started again, and the null makes getQuestion skip it.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
