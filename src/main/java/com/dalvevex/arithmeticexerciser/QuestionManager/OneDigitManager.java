/*
 * Runs a quiz of random one-digit addition and subtraction questions, ControlBean.TOTAL_NUM1 per
 * round. getQuestion shows a new question from createQuestion and stores it in the shared
 * QuestionBankListBean, or shows the score dialog once that bank already holds totalNum entries.
 * Digits typed through clickNum collect in the shared InputBean and appear in main_num3. clickOk
 * grades them; a miss is logged with addWrong, and the correct result blinks until the next OK, so
 * a wrong answer takes two presses to move past.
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

public class OneDigitManager extends BaseManager {

    /**
     * Holds the answer view passed to the latest getQuestion; the blink handler and clickOk both
     * write to it.
     */
    TextView main_num3;

    /**
     * Message 0 makes the correct answer blink by flipping its visibility every 500 ms. It reposts
     * itself, so only removeMessages(0) in clickOk or clear stops it.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {

            switch (msg.what) {
                case 0:
                    // blink the correct answer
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

    public OneDigitManager(Context context, SoundsMgr mgr) {
        super(context, mgr);
    }

    @Override
    public void initData() {
        super.initData();
        ControlBean.type = ControlBean.TYPE_ONE;
        ControlBean.totalNum = ControlBean.TOTAL_NUM1;
        QuestionBankListBean.get().clear();
    }

    @Override
    public void clickNum(int position, TextView main_num1, TextView main_num2, TextView main_num3, TextView equalSign) {
        super.clickNum(position, main_num1, main_num2, main_num3, equalSign);

        // Slots 3 and 7 are not appended to the answer; only the base class may react to them.
        if(position == 3 || position == 7) {

        } else {
            // The typed string grows by the MAIN_NUMBER entry for the pressed slot and is shown in
            // full.
            InputBean.get().input(MainNumberAdapter.MAIN_NUMBER[position]);
            main_num3.setText(InputBean.get().getResult());
        }
    }

    @Override
    public void clickOk() {
        super.clickOk();
        // isShowResult is set by the dialog's confirm button and cleared by the next getQuestion;
        // while it is set, OK is ignored.
        if(!isShowResult) {
            // This press only acknowledges the previous miss: it stops the blink and keeps the
            // answer visible.
            if(isWrong) {
                isWrong = false;
                mHandler.removeMessages(0);
                main_num3.setVisibility(View.VISIBLE);
            } else {
                // A string match: for 7 + 8 only the text "15" counts as right.
                if(currBean.getNum3Str().equals(InputBean.get().getResult())) {

                    rightOpt();

                    isWrong = false;
                } else {

                    QuestionBankListBean.get().addWrong(currBean);

                    wrongOpt();

                    isWrong = true;
                    // The first blink tick comes 800 ms after the miss.
                    mHandler.sendEmptyMessageDelayed(0, 800);
                }

                // Input is reset only after grading, ready for the next question.
                InputBean.get().clear();
            }
        }
    }

    @Override
    public void clickBack(TextView main_num3) {
        super.clickBack(main_num3);

    }

    @Override
    public void getQuestion(ImageView main_clock_img, TextView main_time, ImageView main_flag, ImageView main_right_wrong, TextView main_big_level, TextView main_level, TextView main_num1, TextView main_symbol, TextView main_num2, TextView main_equalsign, TextView main_num3, TextView curr_toast) {
        super.getQuestion(main_clock_img, main_time, main_flag, main_right_wrong, main_big_level, main_level, main_num1, main_symbol, main_num2, main_equalsign, main_num3, curr_toast);

        // The bank holds one entry per shown question, so equality means the round is complete.
        if (QuestionBankListBean.get().getSize() == ControlBean.totalNum) {
            showResultDialog();
            // Clearing comes after showResultDialog has already read the total and wrong counts.
            QuestionBankListBean.get().clear();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mgr != null) {
                        mgr.playOne(R.raw.finish);
                    }
                }
            }, 800);


        } else {
            isShowResult = false;
            this.main_num3 = main_num3;

            currBean = createQuestion();
            // Recorded before the counter is built, so the counter shows the current question's
            // number.
            QuestionBankListBean.get().addQuestion(currBean);

            main_flag.setVisibility(View.VISIBLE);
            main_level.setVisibility(View.VISIBLE);

            main_num1.setText(currBean.getNum1Str());
            main_num2.setText(currBean.getNum2Str());
            main_num3.setText("");
            main_symbol.setText(currBean.getSignbol());
            main_equalsign.setText(currBean.getEqualSign());

            // Counter text is the count so far, then QUESTION_SECTION, then totalNum.
            StringBuffer buffer = new StringBuffer();
            buffer.append(QuestionBankListBean.get().getSize());
            buffer.append(ControlBean.QUESTION_SECTION);
            buffer.append(ControlBean.totalNum);

            main_level.setText(buffer.toString());
        }
    }

    /**
     * Counts right answers as totalNum minus the wrong count, so 2 misses out of 10 show 8 right.
     */
    private void showResultDialog() {
        final Dialog dialog = new Dialog(context, R.style.theme_dialog_alert);
        String str = "总题数：<font color='#ff00ff00'>" +
                ControlBean.totalNum + "</font><br/>答对题数：<font color='#ff00ff00'>" +
                (ControlBean.totalNum - QuestionBankListBean.get().getWrongSize()) + "</font><br/>答错题数：<font color='#ff00ff00'>" +
                QuestionBankListBean.get().getWrongSize() + "</font>";

        View view = View.inflate(context, R.layout.result_layout, null);
        dialog.setContentView(view);

        TextView content = view.findViewById(R.id.result_content);
        content.setText(Html.fromHtml(str));

        Button confirmButton = view.findViewById(R.id.confirm_button);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isShowResult = true;
                dialog.cancel();
            }
        });

        // Back can dismiss the dialog, but outside touches cannot; isShowResult changes only
        // through the button.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public QuestionBankBean createQuestion() {

        // num1 is 0–9. For the full-width "－" sign, num2 is drawn from 0 to num1, so the
        // difference is never negative: num1 = 6 gives num2 in 0–6 and a result in 0–6. Any other
        // sign is treated as addition with num2 in 0–9, giving sums up to 18.
        int num1 = random.nextInt(10);
        String topSig = BaseBuilder.randomAddAddSubtractSignbol();
        int num2, num3;

        if ("－".equals(topSig)) {
            num2 = random.nextInt((num1 + 1));
            num3 = num1 - num2;
        } else {
            num2 = random.nextInt(10);
            num3 = num1 + num2;
        }

        QuestionBankBean bean = new QuestionBankBean(num1, num2, num3, topSig);


        return bean;
    }

    @Override
    public void clear() {
        super.clear();
        // Stops the blinking so no tick runs after this manager is cleared.
        mHandler.removeMessages(0);
    }
}
