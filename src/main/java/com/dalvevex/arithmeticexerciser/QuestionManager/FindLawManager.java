/*
 * Runs the number-pattern quiz: each question shows three terms of an arithmetic sequence with a
 * step of 1 to 9, and the player types the fourth within a countdown. getQuestion stores the views
 * it is given, builds and shows a question, and starts mHandler's once-a-second countdown;
 * clickNum and clickOk act only while delay_time is above zero. A round is totalNum questions in
 * the shared QuestionBankListBean. After a round, the static currLevel rises by one, wrapping from
 * 5 back to 1, and widens the range the sequences start from.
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

//寻找规律模式

public class FindLawManager extends BaseManager {
    /**
     * Seconds left for the current question. getQuestion resets it to 21 and the first tick at
     * once drops it to 20, so the player has about 20 seconds before it reaches 0.
     */
    public int delay_time = MAX_DELAY_TIME;
    private static final int MAX_DELAY_TIME = 21;
    private TextView main_num1;
    private TextView main_num2;
    private TextView main_time;
    private TextView main_num3;
    private TextView curr_toast;
    /**
     * Static, so the level carries over to every new FindLawManager in the process.
     */
    public static int currLevel = 1;
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 0:
                    delay_time--;
                    main_time.setText(delay_time + "");
                    // At 0 the tick is not rescheduled and the three terms are shown again,
                    // undoing the blanking done by clickNum; input is then ignored until the next
                    // question.
                    if (delay_time > 0) {
                        this.sendEmptyMessageDelayed(0, 1000);
                    } else {
                        main_num1.setText(currBean.getNum1Str());
                        main_num2.setText(currBean.getNum2Str());
                        main_num3.setText(currBean.getNum3Str());
                    }
                    break;
            }
        }
    };

    public FindLawManager(Context context, SoundsMgr mgr) {
        super(context, mgr);
    }

    @Override
    public void initData() {
        super.initData();
        ControlBean.type = ControlBean.TYPE_GAME_PATTERN;
        ControlBean.totalNum = ControlBean.TOTAL_NUM3;
        QuestionBankListBean.get().clear();
    }

    @Override
    public void clickNum(int position, TextView main_num1, TextView main_num2, TextView main_num3, TextView equalSign) {
        super.clickNum(position, main_num1, main_num2, main_num3, equalSign);
        // Input is accepted only while the countdown runs; keys 3 and 7 are ignored in this mode.
        if (delay_time > 0) {
            if (position == 3 || position == 7) {
                return;
            }
            // The first two terms are blanked once typing starts, and the typed answer replaces
            // the third term's text.
            main_num1.setText("");
            main_num2.setText("");

            InputBean.get().input(MainNumberAdapter.MAIN_NUMBER[position]);
            main_num3.setText(InputBean.get().getResult());
        }
    }

    @Override
    public void clickOk() {
        super.clickOk();
        if (delay_time > 0) {
            // 判断做对了还是做错了
            if (String.valueOf(currBean.getNum4()).equals(InputBean.get().getResult())) {
                rightOpt();
            } else {
                QuestionBankListBean.get().addWrong(currBean);
                wrongOpt();
            }
            // Removing the pending tick freezes the countdown at its current value.
            mHandler.removeMessages(0);
            InputBean.get().clear();
        }
    }

    @Override
    public void clickBack(TextView main_num3) {
        super.clickBack(main_num3);
    }

    @Override
    public void getQuestion(ImageView main_clock_img, TextView main_time, ImageView main_flag, ImageView main_right_wrong, TextView main_big_level, TextView main_level, TextView main_num1, TextView main_symbol, TextView main_num2, TextView main_equalsign, TextView main_num3, TextView curr_toast) {
        super.getQuestion(main_clock_img, main_time, main_flag, main_right_wrong, main_big_level, main_level, main_num1, main_symbol, main_num2, main_equalsign, main_num3, curr_toast);
        this.main_num1 = main_num1;
        this.main_num2 = main_num2;
        this.main_num3 = main_num3;
        this.main_time = main_time;
        this.curr_toast = curr_toast;
        // Unlike the comparison mode, a finished round does not stop here: the level is raised and
        // the next round's first question is built below in the same call.
        if (QuestionBankListBean.get().getSize() == ControlBean.totalNum) {
            //最后的题目；
            QuestionBankListBean.get().clear();
            currLevel++;
            // Wraps after level 5; finishing a level-5 round returns to level 1.
            if (currLevel > 5) {
                currLevel = 1;
            }
            // Clears any leftover tick before the new question restarts the countdown.
            mHandler.removeMessages(0);
            // The level announcement waits 700 ms and picks the clip for the new currLevel.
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
        // Reset before the first tick is sent at the end of this method, so each countdown starts
        // from the full value.
        delay_time = MAX_DELAY_TIME;
        currBean = createQuestion();
        QuestionBankListBean.get().addQuestion(currBean);
        main_num1.setText(currBean.getNum1Str());
        main_num2.setText(currBean.getNum2Str());
        main_num3.setText(currBean.getNum3Str());
        main_symbol.setText(currBean.getSignbol());
        main_equalsign.setText(currBean.getEqualSign());
        //显示题目进度；
        StringBuffer buffer = new StringBuffer();
        buffer.append(QuestionBankListBean.get().getSize());
        buffer.append(ControlBean.QUESTION_SECTION);
        buffer.append(ControlBean.totalNum);
        main_level.setText(buffer.toString());
        main_big_level.setVisibility(View.VISIBLE);
        main_big_level.setText("L" + currLevel);
        curr_toast.setText("");
        main_clock_img.setVisibility(View.VISIBLE);
        main_time.setVisibility(View.VISIBLE);
        main_flag.setVisibility(View.VISIBLE);
        main_level.setVisibility(View.VISIBLE);
        mHandler.sendEmptyMessage(0);
    }

    @Override
    public QuestionBankBean createQuestion() {
        // Step between terms, 1..9.
        final int law = random.nextInt(9) + 1;
        QuestionBankBean bean = new QuestionBankBean();
        bean.setSignbol("");
        bean.setEqualSign("");
        int x = random.nextInt(3);
        // x is 0, 1 or 2, so two questions in three are increasing (type 1) and one in three is
        // decreasing.
        bean.setFindNumType(x <= 1 ? 1 : 0);
        int num1;
        int num2;
        int num3;
        int num4;
        if (bean.getFindNumType() == 1) {//递增数列
            // The start term is below currLevel × 20, for example 0..59 at level 3; with step 3
            // and start 5 the terms are 5, 8, 11 and the answer is 14.
            num1 = random.nextInt(currLevel * 20);
            num2 = num1 + law;
            num3 = num2 + law;
            num4 = num3 + law;
        } else {//递减数列
            // Built from the answer upward so every term stays non-negative; with answer 2 and
            // step 3 the shown terms are 11, 8, 5.
            num4 = random.nextInt(currLevel * 20);
            num3 = num4 + law;
            num2 = num3 + law;
            num1 = num2 + law;
        }
        bean.setNum1(num1);
        bean.setNum2(num2);
        bean.setNum3(num3);
        bean.setNum4(num4);
        // The spoken prompt waits 2200 ms when isFirst is set and 1400 ms otherwise.
        if (isFirst) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    playVoice(bean);
                }
            }, 2200);
        } else {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    playVoice(bean);
                }
            }, 1400);
        }
        return bean;
    }

    private void playVoice(QuestionBankBean bean) {
        if (mgr != null) {
            mgr.playOne(R.raw.findlawnext);
        }
    }

    @Override
    public void clear() {
        super.clear();
        mHandler.removeMessages(0);
        // curr_toast is assigned only in getQuestion, so clear expects at least one question to
        // have been shown.
        curr_toast.setText("");
    }
}
