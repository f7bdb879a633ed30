/*
 * Runs a quiz of random multiplication and division questions, ControlBean.TOTAL_NUM1 of them per
 * round. getQuestion either generates a question with createQuestion, records it in the shared
 * QuestionBankListBean and displays it, or, once that bank already holds totalNum questions, shows
 * the score dialog and empties the bank. Keypad digits build the answer in the shared InputBean,
 * shown in main_num3. clickOk grades the answer; a wrong one is recorded with addWrong, and its
 * correct value blinks through mHandler until the next OK. The isWrong and isShowResult flags from
 * BaseManager decide what each OK press does.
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
import com.dalvevex.arithmeticexerciser.util.MathUtil;

public class MultidivisionManager extends BaseManager {

    /**
     * Answer field from the latest getQuestion, kept so clickOk and the blink can reach it.
     */
    TextView main_num3;

    /**
     * Message 0 toggles the correct answer's visibility and reposts itself every 500 ms. It keeps
     * blinking until removeMessages(0), on the next OK press after a wrong answer or on clear.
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

    public MultidivisionManager(Context context, SoundsMgr mgr) {
        super(context, mgr);
    }

    @Override
    public void initData() {
        super.initData();
        ControlBean.type = ControlBean.TYPE_MUTIDEVIDE;
        ControlBean.totalNum = ControlBean.TOTAL_NUM1;
        QuestionBankListBean.get().clear();
    }

    @Override
    public void clickNum(int position, TextView main_num1, TextView main_num2, TextView main_num3, TextView equalSign) {
        super.clickNum(position, main_num1, main_num2, main_num3, equalSign);

        // Key slots 3 and 7 add nothing to the typed answer; any effect they have comes from the
        // base class.
        if(position == 3 || position == 7) {

        } else {
            // Appends the key's value from MainNumberAdapter.MAIN_NUMBER and shows the whole typed
            // string.
            InputBean.get().input(MainNumberAdapter.MAIN_NUMBER[position]);
            main_num3.setText(InputBean.get().getResult());
        }
    }

    @Override
    public void clickOk() {
        super.clickOk();
        // Once the score dialog is confirmed, OK does nothing until getQuestion starts a new
        // question and resets the flag.
        if(!isShowResult) {
            // This is the second press after a wrong answer. It stops the blink and leaves the
            // correct answer shown, without checking the input again.
            if(isWrong) {
                isWrong = false;
                mHandler.removeMessages(0);
                main_num3.setVisibility(View.VISIBLE);
            } else {
                // The answer is compared as a string, so for 3 × 4 the typed text must be exactly
                // "12".
                if(currBean.getNum3Str().equals(InputBean.get().getResult())) {

                    rightOpt();

                    isWrong = false;
                } else {

                    QuestionBankListBean.get().addWrong(currBean);

                    wrongOpt();

                    isWrong = true;
                    // Blinking starts 800 ms later, then toggles every 500 ms.
                    mHandler.sendEmptyMessageDelayed(0, 800);
                }

                // Only a graded press clears the input; the acknowledging press leaves it as
                // typed.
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

        // The size is checked before a question is added, so the round ends on the call after the
        // totalNum-th question was shown.
        if (QuestionBankListBean.get().getSize() == ControlBean.totalNum) {
            // The dialog reads the bank's counts before the clear below wipes them.
            showResultDialog();
            QuestionBankListBean.get().clear();
            // The finish sound plays 800 ms after the dialog; the mgr check skips it when no sound
            // manager was given.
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
            // The question is added before the counter is built, so the first question shows 1,
            // then QUESTION_SECTION, then totalNum.
            QuestionBankListBean.get().addQuestion(currBean);

            main_flag.setVisibility(View.VISIBLE);
            main_level.setVisibility(View.VISIBLE);

            main_num1.setText(currBean.getNum1Str());
            main_num2.setText(currBean.getNum2Str());
            // Blanks the previous answer so the field shows only what is typed for this question.
            main_num3.setText("");
            main_symbol.setText(currBean.getSignbol());
            main_equalsign.setText(currBean.getEqualSign());

            StringBuffer buffer = new StringBuffer();
            buffer.append(QuestionBankListBean.get().getSize());
            buffer.append(ControlBean.QUESTION_SECTION);
            buffer.append(ControlBean.totalNum);

            main_level.setText(buffer.toString());
        }
    }

    /**
     * Builds an HTML summary of total, right (totalNum minus the wrong count) and wrong counts;
     * with 10 questions and 3 wrong it shows 10, 7 and 3.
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

        // Back cancels the dialog but a touch outside does not; only the confirm button sets
        // isShowResult.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public QuestionBankBean createQuestion() {

        // In the × branch, num1 and num2 come from MathUtil.getCenterNum with bounds 0–10 and
        // 1–10, and num3 is their product.
        int num1 = MathUtil.getCenterNum(random, 0, 10);
        String topSig = BaseBuilder.randomMultiMultiDivisionSignbol();
        int num2, num3;

        if ("×".equals(topSig)) {
            num2 = MathUtil.getCenterNum(random, 1, 10);

            num3 = num1 * num2;
        } else {
            // Division takes a row from BaseBuilder.DIVISION_ARRAY whose first entry becomes the
            // dividend, replacing num1 above. A random 0 or 1 picks which of the other two entries
            // is the divisor, so a row {12, 3, 4} gives 12 ÷ 3 = 4 or 12 ÷ 4 = 3.
            int[] array = BaseBuilder.DIVISION_ARRAY[random.nextInt(BaseBuilder.DIVISION_ARRAY.length)];

            num1 = array[0];
            int pos = random.nextInt(2);
            if (pos == 0) {
                num2 = array[1];
                num3 = array[2];
            } else {
                num2 = array[2];
                num3 = array[1];
            }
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
