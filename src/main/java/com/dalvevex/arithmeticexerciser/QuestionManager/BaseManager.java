/*
 * Base class for the quiz modes: it holds the current question, a shared Random and an optional
 * sound player, and gives default behaviour that each mode overrides. A mode is driven from
 * outside: getQuestion shows a question, clickNum and clickBack edit the answer kept in the shared
 * InputBean, and clickOk checks it. clear resets the shared question list and the input.
 */
package com.dalvevex.arithmeticexerciser.QuestionManager;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvevex.arithmeticexerciser.R;
import com.dalvevex.arithmeticexerciser.bean.InputBean;
import com.dalvevex.arithmeticexerciser.bean.QuestionBankBean;
import com.dalvevex.arithmeticexerciser.bean.QuestionBankListBean;

import java.util.Random;

//基类

public class BaseManager {
    Random random;
    QuestionBankBean currBean;
    Context context;
    /**
     * May be null; every sound call checks it first, so a manager without a player runs silently.
     */
    SoundsMgr mgr;
    /**
     * Read by FindLawManager to choose a longer delay for its first spoken prompt.
     */
    boolean isFirst;
    /**
     * Set after a wrong answer; CompareNumManager uses it so the next OK stops the blinking hint
     * instead of checking again.
     */
    boolean isWrong = false;
    boolean isShowResult = false;

    public BaseManager(Context context, SoundsMgr mgr) {
        this.context = context;
        this.mgr = mgr;
        random = new Random();
        // Calls the overridable initData before the subclass's own field initialisers and
        // constructor body have run, so overrides must use only statics and the fields set above.
        initData();
    }

    public void setMgr(SoundsMgr mgr) {this.mgr = mgr;}

    public void setFirst(boolean first) {isFirst = first;}

    public boolean isWrong() {return isWrong;}

    public void setWrong(boolean wrong) {isWrong = wrong;}

    /**
     * 初始化数据
     */
    public void initData() {
        // A memory game narrows the input to its numbers' digits; every mode starts from the default.
        InputBean.get().setMaxSize(InputBean.DEFAULT_MAX_SIZE);
    }

    public void clickNum(int position, TextView main_num1, TextView main_num2, TextView main_num3, TextView equalSign) {
        if (mgr != null) {
            mgr.playOne(R.raw.clickbutton);
        }
    }

    public void clickOk() {

    }

    /**
     * 做对了声音
     */
    void rightOpt() {
        if (mgr != null) {
            mgr.playOne(R.raw.amazing);
        }
    }

    /**
     * 做错声音
     */
    void wrongOpt() {
        if (mgr != null) {
            mgr.playOne(R.raw.faied);
        }
    }

    /**
     * Drops the last typed character and shows what remains in the answer field.
     */
    public void clickBack(TextView main_num3) {
        InputBean.get().removeLast();
        main_num3.setText(InputBean.get().getResult());
    }

    public void getQuestion(ImageView main_clock_img, TextView main_time, ImageView main_flag, ImageView main_right_wrong, TextView main_big_level, TextView main_level, TextView main_num1, TextView main_symbol, TextView main_num2, TextView main_equalsign, TextView main_num3, TextView curr_toast) {
        main_big_level.setVisibility(View.INVISIBLE);
        main_clock_img.setVisibility(View.INVISIBLE);
        main_time.setVisibility(View.INVISIBLE);
    }

    /**
     * Returns null here; each mode supplies its own generator.
     */
    public QuestionBankBean createQuestion() {
        return null;
    }

    public void clear() {
        QuestionBankListBean.get().clear();
        InputBean.get().clear();
    }
}
