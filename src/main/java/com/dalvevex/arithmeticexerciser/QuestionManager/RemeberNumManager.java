/*
 * Runs a number-memory drill: each question shows three random numbers for a short look, blanks
 * them, and the player must key them back in before a countdown ends. getQuestion builds the
 * question, starts the one-second countdown on mHandler and schedules the blanking. clickNum and
 * clickBack redraw the three fields from the shared InputBean buffer, and clickOk checks that
 * buffer against currBean. Keys act only while isStartAnswer is true and delay_time is above zero,
 * so they are ignored during the preview and after time runs out. The level is static and the
 * question bank is a shared singleton, so both outlive a single question.
 */
package com.dalvevex.arithmeticexerciser.QuestionManager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvevex.arithmeticexerciser.R;
import com.dalvevex.arithmeticexerciser.adapter.MainNumberAdapter;
import com.dalvevex.arithmeticexerciser.bean.ControlBean;
import com.dalvevex.arithmeticexerciser.bean.InputBean;
import com.dalvevex.arithmeticexerciser.bean.QuestionBankBean;
import com.dalvevex.arithmeticexerciser.bean.QuestionBankListBean;

/**
 * <p>
 * 记数
 */
public class RemeberNumManager extends BaseManager {

    /**
     * Starting value of the countdown. The first tick runs at once and shows 15, and later ticks
     * reach 0 about 15 seconds on. With the 3 second preview, that leaves roughly 12 seconds to
     * answer.
     */
    private static final int MAX_DELAY_TIME = 16;
    private TextView main_num1;
    private TextView main_num2;
    private TextView main_num3;
    private TextView main_time;
    private TextView main_big_level;
    public int delay_time = MAX_DELAY_TIME;
    /**
     * Static, so the level carries over to new instances and through initData, which does not
     * reset it. It stays in 1 to 5 and sets the number range in createQuestion.
     */
    public static int currLevel = 1;
    /**
     * Stays false during the preview, so the digit, OK and back keys do nothing until the numbers
     * are hidden.
     */
    boolean isStartAnswer = false;

    public RemeberNumManager(Context context, SoundsMgr mgr) {
        super(context, mgr);
    }

    @Override
    public void initData() {
        super.initData();
        // Clearing the bank restarts the per-level question count that getQuestion compares
        // against ControlBean.totalNum.
        ControlBean.type = ControlBean.TYPE_GAME_REMENBER;
        ControlBean.totalNum = ControlBean.TOTAL_NUM3;
        QuestionBankListBean.get().clear();
    }

    @Override
    public void clickNum(final int position, TextView main_num1
            , TextView main_num2, TextView main_num3, TextView main_equalsign) {
        super.clickNum(position, main_num1, main_num2, main_num3, main_equalsign);
        if (isStartAnswer && delay_time > 0) {
            // Positions 3 and 7 of the key grid add nothing to the input.
            if (position == 3 || position == 7) {
                return;
            }
            InputBean.get().setMaxSize(currBean.getTotalDigit());
            InputBean.get().input(MainNumberAdapter.MAIN_NUMBER[position]);
            String num1Str = "";
            String num2Str = "";
            String num3Str = "";
            // The buffer is one run of digits, split by each number's digit count. With counts 1,
            // 2 and 1, the buffer 7153 fills the fields as 7, 15 and 3.
            for (int i = 0; i < currBean.getNum1Digit(); i++) {
                num1Str += InputBean.get().get(i);
            }
            main_num1.setText(num1Str);
            for (int i = 0; i < currBean.getNum2Digit(); i++) {
                num2Str += InputBean.get().get(currBean.getNum1Digit() + i);
            }
            main_num2.setText(num2Str);
            for (int i = 0; i < currBean.getNum3Digit(); i++) {
                num3Str += InputBean.get().get(currBean.getNum1Digit() + currBean.getNum2Digit() + i);
            }
            main_num3.setText(num3Str);
        }
    }

    @Override
    public void clickOk() {
        super.clickOk();
        if (isStartAnswer && delay_time > 0) {


            // Rebuilds the three answers with the same split as clickNum, so the check matches
            // what the player sees on screen.
            String num1Str = "";
            String num2Str = "";
            String num3Str = "";
            for (int i = 0; i < currBean.getNum1Digit(); i++) {
                num1Str += InputBean.get().get(i);
            }
            for (int i = 0; i < currBean.getNum2Digit(); i++) {
                num2Str += InputBean.get().get(currBean.getNum1Digit() + i);
            }
            for (int i = 0; i < currBean.getNum3Digit(); i++) {
                num3Str += InputBean.get().get(currBean.getNum1Digit() + currBean.getNum2Digit() + i);
            }
            // An answer is right only if all three strings match exactly; a missing or extra digit
            // in any field makes it wrong.
            if (currBean.getNum1Str().equals(num1Str) && currBean.getNum2Str().equals(num2Str) && currBean.getNum3Str().equals(num3Str)) {
                if (delay_time > 0) {
                    rightOpt();
                }
            } else {
                QuestionBankListBean.get().addWrong(currBean);
                if (delay_time > 0) {
                    wrongOpt();
                }
            }
            // Removing the pending tick stops the countdown, so it cannot later reveal the numbers
            // over an answered question. The buffer is then emptied for the next question.
            mHandler.removeMessages(0);
            InputBean.get().clear();
        }
    }

    @Override
    public void clickBack(TextView main_num3) {
        // Uses the number fields captured in getQuestion, so a question must have been posted
        // first. Like the other keys, it does nothing once the countdown has run out.
        if (isStartAnswer && delay_time > 0) {
            // Drops the last digit, then redraws all three fields because the removed digit may
            // belong to any of them.
            InputBean.get().removeLast();
            String num1Str = "";
            String num2Str = "";
            String num3Str = "";
            for (int i = 0; i < currBean.getNum1Digit(); i++) {
                num1Str += InputBean.get().get(i);
            }
            main_num1.setText(num1Str);
            for (int i = 0; i < currBean.getNum2Digit(); i++) {
                num2Str += InputBean.get().get(currBean.getNum1Digit() + i);
            }
            main_num2.setText(num2Str);
            for (int i = 0; i < currBean.getNum3Digit(); i++) {
                num3Str += InputBean.get().get(currBean.getNum1Digit() + currBean.getNum2Digit() + i);
            }
            main_num3.setText(num3Str);
        }
    }

    @Override
    public void getQuestion(ImageView main_clock_img, TextView main_time
            , final ImageView main_flag, ImageView main_right_wrong
            , TextView main_big_level, TextView main_level, final TextView main_num1
            , TextView main_symbol, final TextView main_num2, TextView main_equalsign
            , final TextView main_num3, TextView curr_toast) {
        super.getQuestion(main_clock_img, main_time, main_flag, main_right_wrong, main_big_level
                , main_level, main_num1, main_symbol, main_num2, main_equalsign
                , main_num3, curr_toast);
        this.main_num1 = main_num1;
        this.main_num2 = main_num2;
        this.main_num3 = main_num3;
        this.main_time = main_time;
        this.main_big_level = main_big_level;
        // Checked before the new question is added. Once the bank holds totalNum questions, this
        // call clears it and moves up a level, wrapping from 5 back to 1.
        if (QuestionBankListBean.get().getSize() == ControlBean.totalNum) {
            QuestionBankListBean.get().clear();
            currLevel++;
            if (currLevel > 5) {
                currLevel = 1;
            }
            // Cancels the running countdown before the level announcement is queued.
            mHandler.removeMessages(0);
            // The level clip plays 700 ms later. The switch picks the clip for levels 1 to 5 and
            // plays nothing for any other value.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    switch (currLevel) {
                        case 1:

                            if (mgr != null) {
                                mgr.playOne(R.raw.level_1);
                            }
                            break;
                        case 2:

                            if (mgr != null) {
                                mgr.playOne(R.raw.level_2);
                            }
                            break;
                        case 3:
                            if (mgr != null) {
                                mgr.playOne(R.raw.level_3);
                            }
                            break;
                        case 4:
                            if (mgr != null) {
                                mgr.playOne(R.raw.level_4);
                            }
                            break;
                        case 5:
                            if (mgr != null) {
                                mgr.playOne(R.raw.level_5);
                            }
                            break;
                    }
                }
            }, 700);
        }
        // Reset before the question is built, so the new countdown starts full and the keys stay
        // locked during the preview.
        delay_time = MAX_DELAY_TIME;
        isStartAnswer = false;
        currBean = createQuestion();
        // The bank size after this add is the question's number in the level, so the label reads 1
        // for the first question.
        QuestionBankListBean.get().addQuestion(currBean);

        this.main_num1.setText(currBean.getNum1Str());
        this.main_num2.setText(currBean.getNum2Str());
        this.main_num3.setText(currBean.getNum3Str());
        main_symbol.setText(currBean.getSignbol());
        main_equalsign.setText(currBean.getEqualSign());
        StringBuffer buffer = new StringBuffer();
        buffer.append(QuestionBankListBean.get().getSize());
        buffer.append(ControlBean.QUESTION_SECTION);
        buffer.append(ControlBean.totalNum);
        main_level.setText(buffer.toString());


        main_big_level.setVisibility(View.VISIBLE);
        main_big_level.setText("L" + currLevel);
        main_clock_img.setVisibility(View.VISIBLE);
        main_time.setVisibility(View.VISIBLE);
        main_flag.setVisibility(View.VISIBLE);
        main_level.setVisibility(View.VISIBLE);

        // Starts the countdown immediately, so the timer shows 15 straight away.
        mHandler.sendEmptyMessage(0);


        // hide the numbers after a short look, then accept answers
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                main_num1.setText("");
                main_num2.setText("");
                main_num3.setText("");
                isStartAnswer = true;
            }
        }, 3000);
    }


    @Override
    public QuestionBankBean createQuestion() {
        // Each number is drawn from 0 to currLevel*10 - 1, for example 0 to 29 at level 3. Its
        // digit count is its decimal length, so 27 counts 2 digits and 0 counts 1.
        int num1 = random.nextInt(currLevel * 10);
        int num2 = random.nextInt(currLevel * 10);
        int num3 = random.nextInt(currLevel * 10);
        // The empty sign and equal sign leave those fields blank, so only the three numbers are
        // shown.
        QuestionBankBean bean = new QuestionBankBean(num1, num2, num3, "");
        bean.setNum1Digit(String.valueOf(num1).length());
        bean.setNum2Digit(String.valueOf(num2).length());
        bean.setNum3Digit(String.valueOf(num3).length());
        bean.setEqualSign("");
        return bean;
    }


    /**
     * Message 0 is the countdown tick. It lowers delay_time, shows it, and reschedules itself
     * every second while the value is above zero. At zero it stops and puts the correct numbers
     * back on screen.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {

                case 0:
                    delay_time--;
                    main_time.setText(delay_time + "");
                    if (delay_time > 0) {
                        sendEmptyMessageDelayed(0, 1000L);
                    } else {
                        main_num1.setText(currBean.getNum1Str());
                        main_num2.setText(currBean.getNum2Str());
                        main_num3.setText(currBean.getNum3Str());
                    }
                    break;
            }
        }
    };

    @Override
    public void clear() {
        super.clear();
        // Stops the countdown so no tick updates the views after the manager is cleared.
        mHandler.removeMessages(0);
    }
}
