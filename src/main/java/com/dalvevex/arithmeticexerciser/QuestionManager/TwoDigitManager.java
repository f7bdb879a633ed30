/*
 * Runs a drill of two-digit addition and subtraction questions on top of BaseManager. initData
 * sets the question type and total and empties the shared question list. Each getQuestion call
 * then either shows the next question or, once the list holds totalNum entries, shows the score
 * dialog. Keypad digits build an answer in InputBean, and clickOk compares it with the expected
 * text and records misses. On a miss, mHandler blinks the correct answer until the next OK press,
 * and the isShowResult and isWrong flags carry this state between calls.
 */
package com.dalvevex.arithmeticexerciser.QuestionManager;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvevex.arithmeticexerciser.R;
import com.dalvevex.arithmeticexerciser.adapter.MainNumberAdapter;
import com.dalvevex.arithmeticexerciser.bean.ControlBean;
import com.dalvevex.arithmeticexerciser.bean.InputBean;
import com.dalvevex.arithmeticexerciser.bean.QuestionBankBean;
import com.dalvevex.arithmeticexerciser.bean.QuestionBankListBean;
import com.dalvevex.arithmeticexerciser.builder.BaseBuilder;

public class TwoDigitManager extends BaseManager {


    /**
     * Answer view captured by getQuestion and used by mHandler and clickOk, so it stays null until
     * getQuestion has shown at least one question.
     */
    TextView main_num3;


    public TwoDigitManager(Context context, SoundsMgr mgr) {
        super(context, mgr);
    }
    /**
     * Message 0 switches main_num3 between visible and invisible and reschedules itself every 500
     * ms. It stops only when clickOk or clear calls removeMessages(0).
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 0:
                    main_num3.setText(currBean.getNum3Str());
                    if (main_num3.isShown()) {
                        main_num3.setVisibility(View.INVISIBLE);
                    } else {
                        main_num3.setVisibility(View.VISIBLE);
                    }
                    sendEmptyMessageDelayed(0, 500);
                    break;
            }
        }
    };

    @Override
    public void initData() {
        super.initData();

        // Sets the shared ControlBean type and question total, then empties the question list so
        // that question numbering and the wrong count start from zero for this drill.
        ControlBean.type = ControlBean.TYPE_TWO;
        ControlBean.totalNum = ControlBean.TOTAL_NUM1;
        QuestionBankListBean.get().clear();
    }

    @Override
    public void clickNum(int num, TextView main_num1, TextView main_num2, TextView main_num3, TextView main_equalsign) {
        super.clickNum(num, main_num1, main_num2, main_num3, main_equalsign);
        // Keypad positions 3 and 7 are not treated as digits here. Any other position appends
        // MAIN_NUMBER[num] to the shared InputBean, and the whole accumulated input is echoed in
        // the answer view.
        if (num != 3 && num != 7) {
            InputBean.get().input(MainNumberAdapter.MAIN_NUMBER[num]);
            main_num3.setText(InputBean.get().getResult());
        }

    }



    @Override
    public void clickOk() {
        super.clickOk();
        // Once the score dialog's confirm button sets isShowResult, OK presses do nothing until
        // getQuestion starts a new question.
        if (isShowResult) {
            return;
        }

        // A second OK after a wrong answer only stops the blinking and leaves the answer view
        // visible, then returns without checking anything. The input was already cleared when the
        // miss was recorded.
        if (isWrong) {
            isWrong = false;
            mHandler.removeMessages(0);
            main_num3.setVisibility(View.VISIBLE);
            return;
        }

        // Compares text, not numbers, so the input must match getNum3Str exactly: for 35 + 47 the
        // input must read 82.
        if (currBean.getNum3Str().equals(InputBean.get().getResult())) {
            //right
            rightOpt();
            isWrong = false;

        } else {
            //wrong
            QuestionBankListBean.get().addWrong(currBean);
            wrongOpt();
            isWrong = true;
            // After 800 ms the handler starts writing the correct answer into the answer view and
            // toggling it every 500 ms.
            mHandler.sendEmptyMessageDelayed(0, 800);
        }
        // Input is reset after both a right and a wrong answer, so the next attempt starts empty.
        InputBean.get().clear();
    }

    @Override
    public void clickBack(TextView main_num3) {
        super.clickBack(main_num3);
    }

    @Override
    public void getQuestion(ImageView main_clock_img, TextView main_time, ImageView main_flag, ImageView main_right_wrong, TextView main_big_level, TextView main_level, TextView main_num1, TextView main_symbol, TextView main_num2, TextView main_equalsign, TextView main_num3, TextView curr_toast) {
        super.getQuestion(main_clock_img, main_time, main_flag, main_right_wrong, main_big_level, main_level, main_num1, main_symbol, main_num2, main_equalsign, main_num3, curr_toast);
        // The check runs before the new question is added. If totalNum is 20, the twentieth
        // question is shown normally and the next call shows the score instead.
        if (QuestionBankListBean.get().getSize() == ControlBean.totalNum) {
            // The dialog reads the wrong count, so it must be built before the list is cleared on
            // the next line.
            showResultDialog();
            QuestionBankListBean.get().clear();
            // The finish sound plays 800 ms later through mHandler, and only if a SoundsMgr was
            // given.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mgr != null) {
                        mgr.playOne(R.raw.finish);
                    }
                }
            }, 800);
            return;
        }

        // Re-enables the OK handling that the score dialog's confirm button turned off.
        isShowResult = false;
        this.main_num3 = main_num3;

        currBean = createQuestion();

        // Adding the question before the label is built makes the counter 1-based: the first
        // question shows 1, then QUESTION_SECTION, then totalNum.
        QuestionBankListBean.get().addQuestion(currBean);
        main_flag.setVisibility(View.VISIBLE);
        main_level.setVisibility(View.VISIBLE);
        main_num1.setText(currBean.getNum1Str());
        main_num2.setText(currBean.getNum2Str());
        main_num3.setText("");
        main_symbol.setText(currBean.getSignbol());
        main_equalsign.setText(currBean.getEqualSign());
        StringBuffer buffer = new StringBuffer();
        buffer.append(QuestionBankListBean.get().getSize());
        buffer.append(ControlBean.QUESTION_SECTION);
        buffer.append(ControlBean.totalNum);
        main_level.setText(buffer.toString());
    }
    /**
     * Builds an HTML summary of total, correct and wrong counts and shows it. Correct is totalNum
     * minus the wrong count, so 20 total with 3 wrong shows 17. Only the confirm button sets
     * isShowResult; closing the dialog with the back key leaves it false, so OK still works.
     */
    private void showResultDialog(){
        final Dialog dialog = new Dialog(context, R.style.theme_dialog_alert);
        String content="总题数：<font color='#ff00ff00'>"+ControlBean.totalNum
                +"</font><br/>答对题数：<font color='#ff00ff00'>"+(ControlBean.totalNum-QuestionBankListBean.get().getWrongSize()) +
                "</font><br/>答错题数：<font color='#ff00ff00'>"+ QuestionBankListBean.get().getWrongSize()+"</font>";
        View view = View.inflate(context, R.layout.result_layout, null);
        dialog.setContentView(view);
        TextView main_dialog_content = (TextView) view.findViewById(R.id.result_content);
        main_dialog_content.setText(Html.fromHtml(content));
        Button confirm_button = (Button) view.findViewById(R.id.confirm_button);
        confirm_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isShowResult = true;
                dialog.cancel();
            }
        });
        // 设置点击返回按钮可以取消对话框
        dialog.setCancelable(true);
        // 设置点击其他地方不能取消对话框
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
    @Override
    public QuestionBankBean createQuestion() {
        // num1 is 0 to 99. The sign string picks the branch, and any sign other than the
        // full-width minus is treated as addition.
        int num1 = random.nextInt(100);
        String signbol = BaseBuilder.randomAddSubtractSignbol();
        int num2 ;
        int num3 ;
        if ("－".equals(signbol)) {
            // num2 is drawn from 0 to num1 inclusive so the difference is never negative: num1 =
            // 42 gives num2 and num3 both in 0..42.
            num2 = random.nextInt(num1+1);
            num3 = num1 - num2;
        } else {
            // Addition draws num2 independently from 0 to 99, so sums range from 0 to 198 and can
            // have three digits.
            num2 = random.nextInt(100);
            num3 = num1 + num2;
        }
        QuestionBankBean bean = new QuestionBankBean(num1, num2, num3, signbol);
        return bean;
    }

    @Override
    public void clear() {
        super.clear();
        // Stops the blinking so no tick runs after this manager is cleared.
        mHandler.removeMessages(0);
    }
}
