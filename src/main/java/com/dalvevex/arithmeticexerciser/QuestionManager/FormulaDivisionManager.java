/*
 * Plays the recorded division-table recitation and shows each line of the table in turn, with no
 * answer input. The constructor copies every DIVISION row into the shared QuestionBankListBean as
 * dividend, divisor and quotient with the ÷ sign. getQuestion hides the scoring views, starts the
 * audio and sends the first message. Each mHandler message advances through createQuestion, shows
 * the entry and schedules the next. The chain stops when createQuestion returns null at the end of
 * the list.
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
 * 除法口诀背诵
 */
public class FormulaDivisionManager extends BaseManager {

    private TextView main_num1;             //被除数
    private TextView main_symbol;           //符号
    private TextView main_num2;             //除数
    private TextView main_equalsign;        //等号
    private TextView main_num3;             //商
    /**
     * 53 rows of {dividend, divisor, quotient}, each dividend equal to divisor times quotient,
     * e.g. {24, 6, 4}. Rows are grouped by n from 1 to 9: each group lists n ÷ 1 and n ÷ n, then
     * 2n ÷ n up to n·n ÷ n, so group 9 runs 9÷1, 9÷9, 18÷9 … 81÷9. Row order here is the display
     * order.
     */
    private static final int[][] DIVISION = {
            {1, 1, 1},
            {2, 1, 2},
            {2, 2, 1},
            {4, 2, 2},
            {3, 1, 3},
            {3, 3, 1},
            {6, 3, 2},
            {9, 3, 3},

            {4, 1, 4},
            {4, 4, 1},
            {8, 4, 2},
            {12, 4, 3},
            {16, 4, 4},

            {5, 1, 5},
            {5, 5, 1},
            {10, 5, 2},
            {15, 5, 3},
            {20, 5, 4},
            {25, 5, 5},

            {6, 1, 6},
            {6, 6, 1},
            {12, 6, 2},
            {18, 6, 3},
            {24, 6, 4},
            {30, 6, 5},
            {36, 6, 6},

            {7, 1, 7},
            {7, 7, 1},
            {14, 7, 2},
            {21, 7, 3},
            {28, 7, 4},
            {35, 7, 5},
            {42, 7, 6},
            {49, 7, 7},

            {8, 1, 8},
            {8, 8, 1},
            {16, 8, 2},
            {24, 8, 3},
            {32, 8, 4},
            {40, 8, 5},
            {48, 8, 6},
            {56, 8, 7},
            {64, 8, 8},

            {9, 1, 9},
            {9, 9, 1},
            {18, 9, 2},
            {27, 9, 3},
            {36, 9, 4},
            {45, 9, 5},
            {54, 9, 6},
            {63, 9, 7},
            {72, 9, 8},
            {81, 9, 9}
    };
    /**
     * Index of the next row to show; it is not reset, so the walk runs once per instance.
     */
    int position = 0;
    /**
     * Holds the recitation audio; it is null after clear, and getQuestion checks for that.
     */
    MediaPlayer mediaPlayer;

    public FormulaDivisionManager(Context context, SoundsMgr mgr) {
        super(context, mgr);
        mediaPlayer = MediaPlayer.create(context, R.raw.formula_division);
        QuestionBankListBean.get().clear();
        // One entry per DIVISION row, kept in table order.
        for (int i = 0; i < DIVISION.length; i++) {
            QuestionBankBean bean = new QuestionBankBean();
            bean.setNum1(DIVISION[i][0]);
            bean.setNum2(DIVISION[i][1]);
            bean.setNum3(DIVISION[i][2]);
            bean.setSignbol("÷");
            QuestionBankListBean.get().addQuestion(bean);
        }
    }

    @Override
    public void initData() {
        super.initData();
        ControlBean.type = ControlBean.TYPE_FORMULA_DIVISION;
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
        // Gives the first step the longer opening delay.
        isFirst = true;
        mHandler.sendEmptyMessage(0);
    }

    @Override
    public QuestionBankBean createQuestion() {
        // Once position passes the end of the list, pending steps are cancelled and returning null
        // ends the chain.
        if (position >= QuestionBankListBean.get().getSize()) {
            mHandler.removeMessages(0);
            return null;
        }
        currBean = QuestionBankListBean.get().getQuestion(position);
        position++;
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
            // The wait is 4500 ms after the first row. After that, position already counts the
            // shown row, so rows 2 to 10 wait 3700 ms, and from row 11, {8, 4, 2}, onward the wait
            // is 4100 ms.
            if (isFirst) {
                isFirst = false;
                sendEmptyMessageDelayed(0, 4500);
            } else {
                if (position < 11) {
                    sendEmptyMessageDelayed(0, 3700);
                } else {
                    sendEmptyMessageDelayed(0, 4100);
                }
            }
        }
    };

    @Override
    public void clear() {
        super.clear();
        mHandler.removeMessages(0);
        // The player is stopped, released and set to null; a released MediaPlayer cannot be
        // restarted, and the null makes getQuestion skip it.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
