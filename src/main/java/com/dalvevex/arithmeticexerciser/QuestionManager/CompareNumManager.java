/*
 * Runs the comparison quiz: each question shows an arithmetic expression and a second number, and
 * the player enters <, > or = for how the expression's true result compares with that number.
 * compareType picks the question family: 0 is one-digit add/subtract, 1 is two-digit add/subtract,
 * and any other value is multiply/divide. getQuestion adds each new question to the shared
 * QuestionBankListBean until it holds totalNum, then shows a score dialog and empties the list.
 * clickOk checks the sign typed into InputBean and, on a miss, records it and blinks the correct
 * sign through mHandler until the next OK.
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

//大小比较模式（三个），加减一位数，加减两位数，乘除法

public class CompareNumManager extends BaseManager {
    /**
     * 0 and 1 select the add/subtract families; every other value falls through to
     * multiply/divide.
     */
    private int compareType = 0;
    /**
     * Taken from getQuestion's equals-sign view; clickOk and the blink handler write to it, so
     * getQuestion must run first.
     */
    TextView equalSign;
    /**
     * After a wrong answer, shows the correct sign and toggles its visibility every 500 ms; only
     * removeMessages(0) in clickOk or clear stops it.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 0:
                    // Rewrites the correct sign on each tick, replacing whatever the player had
                    // entered.
                    equalSign.setText(currBean.getEqualSign());
                    if (equalSign.isShown()) {
                        equalSign.setVisibility(View.INVISIBLE);
                    } else {
                        equalSign.setVisibility(View.VISIBLE);
                    }
                    this.sendEmptyMessageDelayed(0, 500);
                    break;
            }
        }
    };

    public CompareNumManager(Context context, SoundsMgr mgr, int compareType) {
        super(context, mgr);
        this.compareType = compareType;
    }

    @Override
    public void initData() {
        super.initData();
        // Other code reads these statics as the global mode and round length. initData runs from
        // the base constructor before compareType is assigned, so it must not depend on it.
        ControlBean.type = ControlBean.TYPE_GAME_COMPARE;
        ControlBean.totalNum = ControlBean.TOTAL_NUM1;
        QuestionBankListBean.get().clear();
    }

    @Override
    public void clickNum(int position, TextView main_num1, TextView main_num2, TextView main_num3, TextView equalSign) {
        super.clickNum(position, main_num1, main_num2, main_num3, equalSign);
        // Only keys 3 and 7 of MainNumberAdapter.MAIN_NUMBER are taken as comparison input; every
        // other key just plays the click sound.
        if (position == 3 || position == 7) {
            InputBean.get().inputForCompare(MainNumberAdapter.MAIN_NUMBER[position]);
            equalSign.setText(InputBean.get().getResult());
        }
    }

    /**
     * Enters = directly, separate from the number-pad path in clickNum.
     */
    public void clickEqual(TextView equalSign) {
        InputBean.get().inputForCompare("=");
        equalSign.setText(InputBean.get().getResult());
    }


    @Override
    public void clickOk() {
        super.clickOk();
        // After the score dialog's confirm button, OK does nothing until getQuestion shows a new
        // question.
        if (isShowResult) {
            return;
        }
        // The OK after a miss only stops the blink and leaves the correct sign showing, without
        // checking anything; isWrong is reset so a later OK checks again.
        if (isWrong) {
            isWrong = false;
            mHandler.removeMessages(0);
            equalSign.setVisibility(View.VISIBLE);
            return;
        } else {
            // A match needs the whole typed input to equal the stored sign exactly.
            if (currBean.getEqualSign().equals(InputBean.get().getResult())) {
                rightOpt();
                isWrong = false;
            } else {
                QuestionBankListBean.get().addWrong(currBean);
                wrongOpt();
                isWrong = true;
                // The first blink tick comes after 800 ms, so the player's wrong entry stays
                // visible briefly.
                mHandler.sendEmptyMessageDelayed(0, 800);
            }
        }
        InputBean.get().clear();
    }

    @Override
    public void clickBack(TextView main_num3) {
        InputBean.get().removeLast();
        if (equalSign != null) {
            equalSign.setText(InputBean.get().getResult());
        }
    }

    @Override
    public void getQuestion(ImageView main_clock_img, TextView main_time, ImageView main_flag, ImageView main_right_wrong, TextView main_big_level, TextView main_level, TextView main_num1, TextView main_symbol, TextView main_num2, TextView main_equalsign, TextView main_num3, TextView curr_toast) {
        super.getQuestion(main_clock_img, main_time, main_flag, main_right_wrong, main_big_level, main_level, main_num1, main_symbol, main_num2, main_equalsign, main_num3, curr_toast);
        // Reached when the previous call added the round's last question; no new question is made
        // in this call.
        if (QuestionBankListBean.get().getSize() == ControlBean.totalNum) {
            //最后的题目；
            showResultDialog();
            // Cleared only after showResultDialog has read the wrong count; the next getQuestion
            // call then starts a fresh round at question 1.
            QuestionBankListBean.get().clear();
            // The finish sound plays 800 ms after the dialog appears, through the same handler.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mgr != null) {
                        mgr.playOne(R.raw.finish);
                    }
                }
            }, 800);
        } else {
            // Re-enables OK after a finished round.
            isShowResult = false;
            equalSign = main_equalsign;
            currBean = createQuestion();
            QuestionBankListBean.get().addQuestion(currBean);
            main_flag.setVisibility(View.VISIBLE);
            main_level.setVisibility(View.VISIBLE);
            main_num1.setText(currBean.getNum1Str());
            main_num2.setText(currBean.getNum2Str());
            main_num3.setText(currBean.getNum3Str());
            main_symbol.setText(currBean.getSignbol());
            // The answer slot starts empty; the player fills it through clickNum or clickEqual.
            main_equalsign.setText("");
            //显示题目进度；
            StringBuffer buffer = new StringBuffer();
            // The size already includes the question just added, so the first question reads 1,
            // then QUESTION_SECTION, then totalNum.
            buffer.append(QuestionBankListBean.get().getSize());
            buffer.append(ControlBean.QUESTION_SECTION);
            buffer.append(ControlBean.totalNum);
            main_level.setText(buffer.toString());
        }
    }

    private void showResultDialog() {
        final Dialog dialog = new Dialog(context, R.style.theme_dialog_alert);
        // The correct count is derived as totalNum minus recorded misses; for example, in a round
        // of 20, 3 misses shows 17 right.
        String str = "总题数：<font color='#ff00ff00'>" + ControlBean.totalNum + "</font><br/>答对题数：<font color='#ff00ff00'>" + (ControlBean.totalNum - QuestionBankListBean.get().getWrongSize()) + "</font><br/>答错题数：<font color='#ff00ff00'>" + QuestionBankListBean.get().getWrongSize() + "</font>";
        View view = View.inflate(context, R.layout.result_layout, null);
        dialog.setContentView(view);
        TextView content = (TextView) view.findViewById(R.id.result_content);
        content.setText(Html.fromHtml(str));
        Button confirm_button = (Button) view.findViewById(R.id.confirm_button);
        confirm_button.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the confirm button sets isShowResult; closing the cancelable dialog
                        // with the back key leaves OK active.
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
        QuestionBankBean bean;
        // num3 is the true result and num4 the number shown for comparison; the bean stores num4,
        // not num3, in its third slot, and the sign records how num3 relates to num4.
        if (compareType == 0) {//一位数加减法大小比较
            int num1 = random.nextInt(10);
            String sign = BaseBuilder.randomAddAddSubtractSignbol();
            int num2;
            int num3;
            if ("－".equals(sign)) {
                // The subtrahend is drawn from 0..num1, so the difference is never negative.
                num2 = random.nextInt(num1 + 1);
                num3 = num1 - num2;
            } else {
                num2 = random.nextInt(10);
                num3 = num1 + num2;
            }
            int temp;
            // temp is min(num3, 4), so num3 − temp is never below 0. For example, 7 − 3 gives num3
            // = 4 and temp = 4, and num4 comes from getCenterNum with bounds 0 and 8.
            if (num3 > 4) {
                temp = 4;
            } else {
                temp = num3;
            }
            int num4;
            //间隔不能为零
            if (temp == 0) {
                // With num3 = 0 the bounds would collapse, so num4 is any digit 0..9 instead; 0
                // then gives =, and anything else gives <.
                num4 = random.nextInt(10);
            } else {
                num4 = MathUtil.getCenterNum(random, num3 - temp, num3 + temp);
            }
            String equalSign;
            if (num3 < num4) {
                equalSign = "<";
            } else if (num3 > num4) {
                equalSign = ">";
            } else {
                equalSign = "=";
            }
            bean = new QuestionBankBean(num1, num2, num4, sign, equalSign);
        } else if (compareType == 1) {//两位数加减法大小比较
            // Same scheme with operands 0..99 and a spread of up to 20; for example, 50 + 30 gives
            // num3 = 80 and bounds 60 and 100.
            int num1 = random.nextInt(100);
            String sign = BaseBuilder.randomAddSubtractSignbol();
            int num2;
            int num3;
            if ("－".equals(sign)) {
                num2 = random.nextInt(num1 + 1);
                num3 = num1 - num2;
            } else {
                num2 = random.nextInt(100);
                num3 = num1 + num2;
            }

            int temp;
            if (num3 > 20) {
                temp = 20;
            } else {
                temp = num3;
            }
            int num4;
            //间隔不能为零
            if (temp == 0) {
                num4 = random.nextInt(10);
            } else {
                num4 = MathUtil.getCenterNum(random, num3 - temp, num3 + temp);
            }
            String equalSign;
            if (num3 < num4) {
                equalSign = "<";
            } else if (num3 > num4) {
                equalSign = ">";
            } else {
                equalSign = "=";
            }
            bean = new QuestionBankBean(num1, num2, num4, sign, equalSign);
        } else {//乘除大小比较
            // For × both factors come from getCenterNum, with num2 between bounds 1 and 10, and
            // num3 is their product.
            int num1 = MathUtil.getCenterNum(random, 0, 10);
            String sign = BaseBuilder.randomMultiMultiDivisionSignbol();
            int num2;
            int num3;
            if ("×".equals(sign)) {
                num2 = MathUtil.getCenterNum(random, 1, 10);
                num3 = num1 * num2;
            } else {
                // For ÷ a row of DIVISION_ARRAY supplies num1 and, in either order with equal
                // chance, num2 and the true result num3.
                int tempArray[] = BaseBuilder.DIVISION_ARRAY[random.nextInt(BaseBuilder.DIVISION_ARRAY.length)];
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
            int temp;
            // The spread here is min(num3, 10).
            if (num3 > 10) {
                temp = 10;
            } else {
                temp = num3;
            }
            int num4;
            //间隔不能为零
            if (temp == 0) {
                num4 = random.nextInt(10);
            } else {
                num4 = MathUtil.getCenterNum(random, num3 - temp, num3 + temp);
            }
            String equalSign;
            if (num3 < num4) {
                equalSign = "<";
            } else if (num3 > num4) {
                equalSign = ">";
            } else {
                equalSign = "=";
            }
            bean = new QuestionBankBean(num1, num2, num4, sign, equalSign);
        }
        return bean;
    }

    @Override
    public void clear() {
        super.clear();
        // Stops the blinking so no tick runs after this manager is cleared.
        mHandler.removeMessages(0);
    }
}
