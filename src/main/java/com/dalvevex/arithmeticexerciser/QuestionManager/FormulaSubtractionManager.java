/*
 * Plays a fixed drill of subtraction facts. The constructor fills the shared QuestionBankListBean
 * with every j − i for 1 ≤ i ≤ j ≤ 10 and loads an audio clip. getQuestion starts the clip and
 * posts message 0. Each message shows the next bank entry taken by createQuestion and reposts
 * itself after a delay, until createQuestion runs out and returns null. clickNum and clickOk only
 * defer to BaseManager, clickBack does nothing, and clear stops both the message chain and the
 * player.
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

public class FormulaSubtractionManager extends BaseManager {
    private TextView main_num1;
    private TextView main_num2;
    private TextView main_num3;
    private TextView main_symbol;
    private TextView main_equalsign;
    MediaPlayer mediaPlayer;
    /**
     * Index of the next bank entry to show; createQuestion advances it, and nothing in this class
     * resets it.
     */
    int position = 0;

    /**
     * Each message 0 shows one question and schedules the next, so the drill runs as a chain of
     * delayed messages.
     */
    Handler mHandler = new Handler(){

        @Override
        public void handleMessage(@NonNull Message msg) {

            // A null result means the bank is used up; returning without reposting ends the chain.
            if (createQuestion() == null) {
                return;
            }

            main_num1.setText(currBean.getNum1Str());
            main_num2.setText(currBean.getNum2Str());
            main_num3.setText(currBean.getNum3Str());
            main_symbol.setText(currBean.getSignbol());
            main_equalsign.setText(currBean.getEqualSign());

            if (isFirst) {

                isFirst = false;
                sendEmptyMessageDelayed(0, 4450);

            } else {

                // createQuestion has already advanced position. So after the 4450 ms first
                // question, entries with position 2–11 (bank indexes 1–10) stay 3450 ms, positions
                // 12–20 stay 3200 ms, and the rest stay 3550 ms.
                if(position < 12) {
                    sendEmptyMessageDelayed(0, 3450);
                } else if (position < 21) {
                    sendEmptyMessageDelayed(0, 3200);
                } else {
                    sendEmptyMessageDelayed(0, 3550);
                }
            }
        }
    };

    public FormulaSubtractionManager(Context context, SoundsMgr mgr) {
        super(context, mgr);

        mediaPlayer = MediaPlayer.create(context, R.raw.formula_sub);
        // Starts from an empty shared bank so the list holds only this drill's questions.
        QuestionBankListBean.get().clear();

        // Builds 10+9+…+1 = 55 questions in the order 1−1, 2−1 … 10−1, 2−2 …. num1 is the larger
        // value j, so each result j − i lies between 0 and 9.
        for(int i = 1; i <= 10; i++) {
            for(int j = i; j <= 10; j++) {
                QuestionBankBean bankBean = new QuestionBankBean();
                bankBean.setNum1(j);
                bankBean.setNum2(i);
                bankBean.setSignbol("－");
                bankBean.setNum3(j - i);
                QuestionBankListBean.get().addQuestion(bankBean);
            }
        }
    }

    @Override
    public void initData() {
        super.initData();
        ControlBean.type = ControlBean.TYPE_FORMULA_SUBTRACTION;
        // Empties the same shared bank the constructor fills, so the drill only has questions if
        // that fill happens after this call.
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
     * Left empty, so the base class's back handling does not run here.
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
        main_level.setVisibility(View.INVISIBLE);
        main_right_wrong.setVisibility(View.INVISIBLE);

        if (mediaPlayer != null) {
            mediaPlayer.start();
        }

        // Makes the first handled message use the longer first delay.
        isFirst = true;

        // The first question appears at once; later ones follow from the handler's own reposts.
        mHandler.sendEmptyMessage(0);
    }

    @Override
    public QuestionBankBean createQuestion() {
        if (position < QuestionBankListBean.get().getSize()) {
            currBean = QuestionBankListBean.get().getQuestion(position);
            position ++;
            return currBean;

        }
        // Drops any queued tick so the chain stops here.
        mHandler.removeMessages(0);
        return null;
    }

    @Override
    public void clear() {
        super.clear();
        mHandler.removeMessages(0);

        // The player is null after the first clear, so a second clear or a later getQuestion skips
        // it.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }


}
