/*
 * Runs a timed game that asks for the largest or smallest of three random numbers; the player
 * types digits into main_num3 and confirms with OK. getQuestion builds and shows a question,
 * records it in the shared QuestionBankListBean and starts a one-second countdown on mHandler.
 * clickNum and clickOk both check delay_time, so input is ignored once the countdown reaches zero.
 * After ControlBean.totalNum questions have been recorded, the next getQuestion clears the list,
 * raises currLevel and plays that level's sound. Higher levels widen the range the numbers are
 * drawn from.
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
import com.dalvevex.arithmeticexerciser.util.MathUtil;

/**
 * 功能：找最大数、最小数
 */
public class FindMaxNumManager extends BaseManager {

    private TextView main_time;             //时间
    private TextView main_num1;
    private TextView main_num2;
    private TextView main_num3;
    private TextView curr_toast;
    /**
     * Starting value of the countdown. The first tick fires at once and decrements before it
     * displays, so the screen shows 15, 14, … 0, about 15 seconds per question.
     */
    private static final int MAX_DELAY_TIME = 4 * 4;    //最大延时时间
    /**
     * Seconds left for the current question. getQuestion resets it and mHandler decrements it; at
     * zero or below, clickNum and clickOk return early.
     */
    public int delay_time = MAX_DELAY_TIME; //延时时间
    /**
     * Static, so all instances share the level and it survives between games. It stays in 1 to 5
     * and sets the bound 20*currLevel used in createQuestion.
     */
    public static int currLevel = 1;

    public FindMaxNumManager(Context context, SoundsMgr mgr) {
        super(context, mgr);
    }

    @Override
    public void initData() {
        super.initData();
        // These static ControlBean settings select this game and the per-level question count that
        // getQuestion checks.
        ControlBean.type = ControlBean.TYPE_GAME_FINDMAX;
        ControlBean.totalNum = ControlBean.TOTAL_NUM3;
        QuestionBankListBean.get().clear();
    }

    @Override
    public void clickNum(int position, TextView main_num1, TextView main_num2, TextView main_num3, TextView equalSign) {
        super.clickNum(position, main_num1, main_num2, main_num3, equalSign);
        if (delay_time <=0){
            return;
        }
        // Positions 3 and 7 of MainNumberAdapter.MAIN_NUMBER are not entered as digits in this
        // game.
        if (position == 3 || position == 7){
            return;
        }
        //点击数字
        main_num1.setText("");
        main_num2.setText("");
        InputBean.get().input(MainNumberAdapter.MAIN_NUMBER[position]);
        main_num3.setText(InputBean.get().getResult());
    }

    @Override
    public void clickOk() {
        super.clickOk();
        // The typed result is compared as text with the decimal form of getMaxOrMin.
        if (delay_time <= 0){
            return;
        }
        //判断对错
        if (String.valueOf(currBean.getMaxOrMin()).equals(InputBean.get().getResult())){
            //对
            rightOpt();
        } else {
            //错
            QuestionBankListBean.get().addWrong(currBean);
            wrongOpt();
        }
        // Stops the countdown and resets the typed input for the next question; a wrong answer is
        // also stored in the wrong list before wrongOpt runs.
        mHandler.removeMessages(0);
        InputBean.get().clear();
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
        // Size is checked before this question is added, so a level ends once totalNum of its
        // questions are recorded, and the next question starts the new level on an empty list.
        if (QuestionBankListBean.get().getSize() ==  ControlBean.totalNum){
            //过一关
            QuestionBankListBean.get().clear();
            // Levels cycle 1, 2, 3, 4, 5, then back to 1.
            currLevel++;
            if (currLevel > 5){
                currLevel = 1;
            }
            mHandler.removeMessages(0);
            // The level sound plays 700 ms later; cases 1 to 5 cover every value currLevel can
            // hold after the wrap.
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
                        default:
                            break;
                    }
                }
            },700);
        }
        // Every question starts with a fresh countdown of MAX_DELAY_TIME.
        delay_time = MAX_DELAY_TIME;
        currBean = createQuestion();
        QuestionBankListBean.get().addQuestion(currBean);
        main_num1.setText(currBean.getNum1Str());
        main_num2.setText(currBean.getNum2Str());
        main_num3.setText(currBean.getNum3Str());
        main_symbol.setText(currBean.getSignbol());
        main_equalsign.setText(currBean.getEqualSign());
        StringBuffer buffer = new StringBuffer();
        // Progress reads count so far, QUESTION_SECTION, then totalNum; the count already includes
        // the question just added, so the first question shows 1.
        buffer.append(QuestionBankListBean.get().getSize()).append(ControlBean.QUESTION_SECTION).append(ControlBean.totalNum);
        main_level.setText(buffer.toString());
        main_big_level.setVisibility(View.VISIBLE);
        main_big_level.setText("L"+currLevel);
        curr_toast.setText(currBean.getMaxOrMinStr());
        main_clock_img.setVisibility(View.VISIBLE);
        main_time.setVisibility(View.VISIBLE);
        main_flag.setVisibility(View.VISIBLE);
        main_level.setVisibility(View.VISIBLE);
        // Starts the countdown with an immediate first tick.
        mHandler.sendEmptyMessage(0);
    }

    /**
     * Countdown driver: message 0 decrements delay_time, shows it and reschedules itself every
     * 1000 ms until zero, then shows the three numbers again because clickNum may have blanked two
     * of them.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull final Message msg) {
            switch (msg.what){
                case 0:
                    delay_time--;
                    main_time.setText(delay_time + "");
                    if (delay_time > 0) {
                        sendEmptyMessageDelayed(0,1000);
                    } else {
                        main_num1.setText(currBean.getNum1Str());
                        main_num2.setText(currBean.getNum2Str());
                        main_num3.setText(currBean.getNum3Str());
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public QuestionBankBean createQuestion() {
        // The bound grows with the level. At level 3 num1 is nextInt(60), from 0 to 59; num2 and
        // num3 come from MathUtil.getNoEqualNum with the same bound and the numbers already drawn.
        final int num1 = random.nextInt(20*currLevel);
        final int num2 = MathUtil.getNoEqualNum(random,20*currLevel,num1);
        final int num3 = MathUtil.getNoEqualNum(random,20*currLevel,num1,num2);
        final QuestionBankBean bean = new QuestionBankBean(num1,num2,num3,"");
        bean.setEqualSign("");
        // 0 asks for the minimum and 1 for the maximum, as playVoice shows.
        bean.setFindNumType(random.nextInt(2));
        // The prompt is spoken 2200 ms after creation when the inherited isFirst is set and 1400
        // ms otherwise; isFirst is not changed here.
        if (isFirst){
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    playVoice(bean);
                }
            },2200);
        } else {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    playVoice(bean);
                }
            },1400);
        }
        return bean;
    }

    private void playVoice(QuestionBankBean bean) {
        if (mgr != null){
            if (bean.getFindNumType() == 0){
                mgr.playOne(R.raw.findmin);
            } else {
                mgr.playOne(R.raw.findmax);
            }
        }
    }

    @Override
    public void clear() {
        super.clear();
        // Cancels pending countdown ticks so mHandler stops updating the views after the game is
        // cleared.
        mHandler.removeMessages(0);
        curr_toast.setText("");
    }
}
