/*
 * Runs a fixed-length arithmetic quiz: each question shows two operands and a sign, the player
 * keys the result into the third field, and OK checks it. getQuestion either posts the next
 * question or, once the bank holds ControlBean.totalNum questions, shows a score dialog and plays
 * the finish sound. After a wrong answer, mHandler blinks the correct result until the next OK
 * press. The inherited flags isWrong and isShowResult decide what OK does. createQuestion draws
 * the operands with a bound read from SettingUtil.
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
import android.widget.Toast;

import com.dalvevex.arithmeticexerciser.R;
import com.dalvevex.arithmeticexerciser.adapter.MainNumberAdapter;
import com.dalvevex.arithmeticexerciser.bean.ControlBean;
import com.dalvevex.arithmeticexerciser.bean.InputBean;
import com.dalvevex.arithmeticexerciser.bean.QuestionBankBean;
import com.dalvevex.arithmeticexerciser.bean.QuestionBankListBean;
import com.dalvevex.arithmeticexerciser.builder.BaseBuilder;
import com.dalvevex.arithmeticexerciser.util.MathUtil;
import com.dalvevex.arithmeticexerciser.util.SettingUtil;

/**
 * <p>
 * 算式转盘
 */
public class SpinnerManager extends BaseManager {

    public SpinnerManager(Context context, SoundsMgr mgr) {
        super(context, mgr);
    }

    @Override
    public void initData() {
        super.initData();
        ControlBean.type = ControlBean.TYPE_ONE;
        ControlBean.totalNum = ControlBean.TOTAL_NUM0;
        // Empties the bank so the count toward the end of the quiz starts from zero.
        QuestionBankListBean.get().clear();
    }

    @Override
    public void clickNum(int position, TextView main_num1
            , TextView main_num2, TextView main_num3, TextView main_equalsign) {
        super.clickNum(position, main_num1, main_num2, main_num3, main_equalsign);
        // Positions 3 and 7 add nothing to the input.
        if (position == 3 || position == 7) {
            return;
        }
        InputBean.get().input(MainNumberAdapter.MAIN_NUMBER[position]);
        // Shows the whole buffered input as the answer.
        main_num3.setText(InputBean.get().getResult());
    }

    @Override
    public void clickOk() {
        super.clickOk();
        // Once the score dialog is confirmed, OK does nothing until a new question resets the
        // flag.
        if (!isShowResult) {
            // A press while the answer blinks only stops the blinking and leaves the answer
            // visible; it checks nothing.
            if (isWrong) {

                isWrong = false;
                mHandler.removeMessages(0);
                main_num3.setVisibility(View.VISIBLE);
            } else {

                // Compares the buffered digits with the expected result as strings.
                if (currBean.getNum3Str().equals(InputBean.get().getResult())) {
                    rightOpt();
                    isWrong = false;
                } else {
                    QuestionBankListBean.get().addWrong(currBean);
                    wrongOpt();
                    isWrong = true;
                    // Blinking starts 800 ms after the failure sound and goes on until the next OK
                    // or clear.
                    mHandler.sendEmptyMessageDelayed(0, 800L);
                    Toast.makeText(context, "点击OK继续答题", Toast.LENGTH_SHORT).show();
                }
                // The buffer is emptied on both outcomes, so the next attempt starts blank.
                InputBean.get().clear();
            }
        }
    }

    @Override
    void rightOpt() {
        if (mgr != null) {
            mgr.playOne(R.raw.amazing);
        }
    }

    @Override
    void wrongOpt() {
        if (mgr != null) {
            mgr.playOne(R.raw.faied);
        }
    }

    @Override
    public void clickBack(TextView main_num3) {
        super.clickBack(main_num3);
    }

    /**
     * Answer field captured by getQuestion. The blink handler writes to it, so a question must be
     * posted before any blink.
     */
    TextView main_num3;

    @Override
    public void getQuestion(ImageView main_clock_img, TextView main_time
            , final ImageView main_flag, ImageView main_right_wrong
            , TextView main_big_level, TextView main_level, TextView main_num1
            , TextView main_symbol, TextView main_num2, TextView main_equalsign
            , TextView main_num3, TextView curr_toast) {
        super.getQuestion(main_clock_img, main_time, main_flag, main_right_wrong, main_big_level
                , main_level, main_num1, main_symbol, main_num2, main_equalsign
                , main_num3, curr_toast);

        // Checked before a question is added, so the dialog appears on the call after the last
        // answer. The dialog is built before clear() because it reads the wrong count from the
        // bank.
        if (QuestionBankListBean.get().getSize() == ControlBean.totalNum) {
            showResultDialog();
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
            // Re-enables OK for the new question.
            isShowResult = false;
            this.main_num3 = main_num3;
            currBean = createQuestion();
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
    }

    /**
     * Correct answers are counted as totalNum minus the wrong count, so 20 questions with 3 wrong
     * show 17 right and 3 wrong. Back can dismiss the dialog but a touch outside cannot, and only
     * the confirm button sets isShowResult.
     */
    private void showResultDialog() {
        final Dialog dialog = new Dialog(context, R.style.theme_dialog_alert);
        String str = "总题数：<font color='#ff00ff00'>" + ControlBean.totalNum
                + "</font><br/>答对题数：<font color='#ff00ff00'>" + (ControlBean.totalNum
                - QuestionBankListBean.get().getWrongSize())
                + "</font><br/>答错题数：<font color='#ff00ff00'>" + QuestionBankListBean.get().getWrongSize() + "</font>";
        View view = View.inflate(context, R.layout.result_layout, null);
        dialog.setContentView(view);
        TextView content = (TextView) view.findViewById(R.id.result_content);
        content.setText(Html.fromHtml(str));
        Button confirm_button = (Button) view.findViewById(R.id.confirm_button);
        confirm_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isShowResult = true;
                dialog.cancel();
            }
        });
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public QuestionBankBean createQuestion() {

        // The first operand is in 0 to getSpinner() - 1. Any sign other than plus, minus or times
        // falls through to the division branch.
        int num1 = random.nextInt(SettingUtil.getSpinner());
        String sign = BaseBuilder.getSignFromList();
        int num2;
        int num3;
        if ("＋".equals(sign)) {
            num2 = random.nextInt(SettingUtil.getSpinner());
            num3 = num1 + num2;
        } else if ("－".equals(sign)) {
            // The second operand never exceeds the first, so the result is never negative; for
            // example, 7 minus n with n in 0 to 7.
            num2 = random.nextInt(num1 + 1);
            num3 = num1 - num2;
        } else if ("×".equals(sign)) {
            num2 = MathUtil.getCenterNum(random, 1, SettingUtil.getSpinner());
            num3 = num1 * num2;
        } else {

            // division: the product becomes the dividend, the original number the quotient
            int temp = num1;
            // For example, num1 6 and num2 4 yield 24 ÷ 4 = 6, so a division question always has a
            // whole-number answer.
            num2 = MathUtil.getCenterNum(random, 1, SettingUtil.getSpinner());
            num3 = temp * num2;
            num1 = num3;
            num3 = temp;
        }


        QuestionBankBean bean = new QuestionBankBean(num1, num2, num3, sign);
        return bean;
    }


    /**
     * Follows the add and subtract cases of createQuestion with a fixed bound of 10. Operands are
     * 0 to 9, and subtraction keeps the result at zero or above.
     */
    private QuestionBankBean createQuestion1() {

        int num1 = random.nextInt(10);
        String sign = BaseBuilder.randomAddAddSubtractSignbol();


        int num2;
        int num3;
        if ("－".equals(sign)) {
            num2 = random.nextInt(num1 + 1);
            num3 = num1 - num2;
        } else {
            num2 = random.nextInt(10);
            num3 = num1 + num2;
        }

        QuestionBankBean bean = new QuestionBankBean(num1, num2, num3, sign);
        return bean;
    }


    public QuestionBankBean createQuestion2() {

        int num1 = MathUtil.getCenterNum(random, 0, 10);
        String sign = BaseBuilder.randomMultiMultiDivisionSignbol();


        int num2;
        int num3;
        if ("×".equals(sign)) {
            num2 = MathUtil.getCenterNum(random, 1, 10);
            num3 = num1 * num2;
        } else {
            // Takes a random row of DIVISION_ARRAY. Its first entry becomes num1, and the other
            // two fill num2 and num3 in random order.
            int[] tempArray = BaseBuilder.DIVISION_ARRAY[random.nextInt(BaseBuilder.DIVISION_ARRAY.length)];
            num1 = tempArray[0];
            int tempPos = random.nextInt(2);
            if (tempPos == 0) {
                num2 = tempArray[1];
                num3 = tempArray[2];
            } else {
                num2 = tempArray[2];
                num3 = tempArray[1];
            }
        }

        QuestionBankBean bean = new QuestionBankBean(num1, num2, num3, sign);
        return bean;
    }

    /**
     * Message 0 is one blink. It writes the correct result into main_num3, flips its visibility
     * and reschedules itself every 500 ms, so it runs until removeMessages(0) in clickOk or clear.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 0:
                    main_num3.setText(currBean.getNum3Str());
                    if(main_num3.isShown()){
                        main_num3.setVisibility(View.INVISIBLE);
                    }else{
                        main_num3.setVisibility(View.VISIBLE);
                    }
                    sendEmptyMessageDelayed(0, 500L);
                    break;
            }
        }
    };

    @Override
    public void clear() {
        super.clear();
        // Stops the blinking so no tick runs after this manager is cleared.
        mHandler.removeMessages(0);
    }
}
