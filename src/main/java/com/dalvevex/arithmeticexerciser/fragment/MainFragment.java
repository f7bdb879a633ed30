/*
 * Drives the main exercise screen. It holds one active question manager, which fills the shared
 * clock, level, operand, symbol and answer views, and it swaps that manager when a function tile
 * is tapped. Number-pad taps, OK, back and equals are passed to whichever manager is current. A
 * new manager is always set up only after the old one has been cleared, and then getQuestion is
 * called with the same twelve views. Non-VIP users are sent to VIPActivity for the gated modes,
 * and once the static MainActivity.questionCount reaches 15.
 */
package com.dalvevex.arithmeticexerciser.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvevex.arithmeticexerciser.Myapp;
import com.dalvevex.arithmeticexerciser.QuestionManager.BaseManager;
import com.dalvevex.arithmeticexerciser.QuestionManager.CompareNumManager;
import com.dalvevex.arithmeticexerciser.QuestionManager.FindLawManager;
import com.dalvevex.arithmeticexerciser.QuestionManager.FindMaxNumManager;
import com.dalvevex.arithmeticexerciser.QuestionManager.FormulaAdditionManager;
import com.dalvevex.arithmeticexerciser.QuestionManager.FormulaDivisionManager;
import com.dalvevex.arithmeticexerciser.QuestionManager.FormulaMultiplicationManager;
import com.dalvevex.arithmeticexerciser.QuestionManager.FormulaSubtractionManager;
import com.dalvevex.arithmeticexerciser.QuestionManager.MultidivisionManager;
import com.dalvevex.arithmeticexerciser.QuestionManager.OneDigitManager;
import com.dalvevex.arithmeticexerciser.QuestionManager.RemeberNumManager;
import com.dalvevex.arithmeticexerciser.QuestionManager.SoundsMgr;
import com.dalvevex.arithmeticexerciser.QuestionManager.TwoDigitManager;
import com.dalvevex.arithmeticexerciser.R;
import com.dalvevex.arithmeticexerciser.adapter.MainFuncAdapter;
import com.dalvevex.arithmeticexerciser.adapter.MainNumberAdapter;
import com.dalvevex.arithmeticexerciser.ui.MainActivity;
import com.dalvevex.arithmeticexerciser.view.NoScrollGridView;
import com.dalvevex.arithmeticexerciser.vip.VIPActivity;
import com.dalvevex.arithmeticexerciser.vip.VIPFileUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 主界面
 */
public class MainFragment extends BaseFragment implements
        View.OnClickListener, AdapterView.OnItemClickListener {

    private ImageView main_clock_img;
    private TextView main_time;
    private ImageView main_flag;
    private ImageView main_right_wrong;
    private TextView main_big_level;
    private TextView main_level;
    private TextView main_num1;
    private TextView main_symbol;
    private TextView main_num2;
    private TextView main_equalsign;
    private TextView main_num3;
    private NoScrollGridView main_func;
    private NoScrollGridView main_number;
    private ImageView main_ok;
    private ImageView main_back;
    private ImageView main_equal;
    private TextView curr_toast;
    /**
     * Used only to post the welcome sound after a delay.
     */
    Handler mHandler = new Handler();

    /**
     * The current question mode. Each tap on a function tile replaces it, and the old one is
     * cleared first.
     */
    BaseManager questionManager;
    SoundsMgr soundsMgr;

    /**
     * Clears the active manager so it does not outlive the fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        clearQuestionManager();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.main_activity_layout, container, false);
        // Created before initView and initData, because initData's delayed sound and every manager
        // constructor use it.
        soundsMgr = new SoundsMgr(context);
        initView(view);

        initData();
        return view;
    }

    private void initData() {
        // The 500 ms delay makes the welcome sound play shortly after the view is returned instead
        // of inside view creation.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                soundsMgr.playOne(R.raw.welcome);
            }
        }, 500);
        // Releases any manager left from an earlier view creation before the default one-digit
        // mode replaces it.
        clearQuestionManager();
        questionManager = new OneDigitManager(context, soundsMgr);
        questionManager.getQuestion(main_clock_img, main_time, main_flag, main_right_wrong,
                main_big_level, main_level, main_num1, main_symbol, main_num2, main_equalsign, main_num3, curr_toast);
    }

    private void initView(View view) {
        RelativeLayout input_root = (RelativeLayout) view.findViewById(R.id.input_root);
        input_root.getLayoutParams().width = Myapp.getmSWidth();
        // Keeps the input area at an aspect ratio of 1005:449. For example, a 1080 px wide screen
        // gives a height of 1080 * 449 / 1005, which is 482 after integer division.
        input_root.getLayoutParams().height = Myapp.getmSWidth() * 449 / 1005;

        main_clock_img = (ImageView) view.findViewById(R.id.main_clock_img);
        main_time = (TextView) view.findViewById(R.id.main_time);
        main_flag = (ImageView) view.findViewById(R.id.main_flag);
        main_right_wrong = (ImageView) view.findViewById(R.id.main_right_wrong);
        main_big_level = (TextView) view.findViewById(R.id.main_big_level);
        main_level = (TextView) view.findViewById(R.id.main_level);
        main_num1 = (TextView) view.findViewById(R.id.main_num1);
        main_symbol = (TextView) view.findViewById(R.id.main_symbol);
        main_num2 = (TextView) view.findViewById(R.id.main_num2);
        main_equalsign = (TextView) view.findViewById(R.id.main_equalsign);
        main_num3 = (TextView) view.findViewById(R.id.main_num3);

        main_func = (NoScrollGridView) view.findViewById(R.id.main_func);
        main_func.setAdapter(new MainFuncAdapter(context));
        main_func.setOnItemClickListener(this);

        main_number = (NoScrollGridView) view.findViewById(R.id.main_number);
        main_number.setAdapter(new MainNumberAdapter(context));
        main_number.setOnItemClickListener(this);

        main_ok = (ImageView) view.findViewById(R.id.main_ok);
        main_equal = (ImageView) view.findViewById(R.id.main_equal);
        main_back = (ImageView) view.findViewById(R.id.main_back);
        main_ok.setOnClickListener(this);
        main_equal.setOnClickListener(this);
        main_back.setOnClickListener(this);
        curr_toast = (TextView) view.findViewById(R.id.curr_toast);
    }

    /**
     * Tolerates a null manager, which can occur before the first initData.
     */
    private void clearQuestionManager() {
        if (questionManager != null)
            questionManager.clear();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Both grids share this listener, so the grid's id decides whether the tap picks a mode or
        // enters a digit.
        switch (parent.getId()) {
            case R.id.main_func:
                // Runs for every function tile, including non-VIP taps that only open VIPActivity.
                // In that case the cleared manager stays current.
                clearQuestionManager();
                switch (position) {
                    // VIP only. Repeated taps cycle through remember-number, find-max/min and
                    // find-law. Any other current mode, including find-law, starts the cycle again
                    // at remember-number. The two later modes are marked as the first question
                    // with setFirst(true).
                    case 0: {
                        if(VIPFileUtil.get().isVip()) {
                            if (questionManager instanceof RemeberNumManager) {
                                questionManager = new FindMaxNumManager(context, soundsMgr);
                                questionManager.setFirst(true);
                                soundsMgr.playOne(R.raw.findmaxmin);
                            } else if (questionManager instanceof FindMaxNumManager) {
                                questionManager = new FindLawManager(context, soundsMgr);
                                questionManager.setFirst(true);
                                soundsMgr.playOne(R.raw.findlaw);
                            } else {
                                questionManager = new RemeberNumManager(context, soundsMgr);
                                soundsMgr.playOne(R.raw.remebernum);
                            }
                            questionManager.getQuestion(main_clock_img, main_time, main_flag, main_right_wrong,
                                    main_big_level, main_level, main_num1, main_symbol, main_num2, main_equalsign, main_num3, curr_toast);
                        } else {
                            startActivity(new Intent(context, VIPActivity.class));
                        }
                    }
                    break;
                    // The only mode without a VIP check. It toggles between one-digit arithmetic
                    // and CompareNumManager with argument 0. Coming from any other mode, it goes
                    // to one-digit arithmetic.
                    case 1: {
                        if (questionManager instanceof OneDigitManager) {
                            questionManager = new CompareNumManager(context, soundsMgr, 0);
                            soundsMgr.playOne(R.raw.compare_max);
                            questionManager.getQuestion(main_clock_img, main_time, main_flag, main_right_wrong,
                                    main_big_level, main_level, main_num1, main_symbol, main_num2, main_equalsign, main_num3, curr_toast);
                        } else {
                            questionManager = new OneDigitManager(context, soundsMgr);
                            soundsMgr.playOne(R.raw.oneadd);
                            questionManager.getQuestion(main_clock_img, main_time, main_flag, main_right_wrong,
                                    main_big_level, main_level, main_num1, main_symbol, main_num2, main_equalsign, main_num3, curr_toast);
                        }
                    }
                    break;
                    // Works like tile 1 for two-digit arithmetic, but behind the VIP check. The
                    // comparison mode gets argument 1.
                    case 2: {
                        if(VIPFileUtil.get().isVip()) {
                            if (questionManager instanceof TwoDigitManager) {
                                questionManager = new CompareNumManager(context, soundsMgr, 1);
                                soundsMgr.playOne(R.raw.compare_max);
                                questionManager.getQuestion(main_clock_img, main_time, main_flag, main_right_wrong,
                                        main_big_level, main_level, main_num1, main_symbol, main_num2, main_equalsign, main_num3, curr_toast);
                            } else {
                                questionManager = new TwoDigitManager(context, soundsMgr);
                                soundsMgr.playOne(R.raw.twoadd);
                                questionManager.getQuestion(main_clock_img, main_time, main_flag, main_right_wrong,
                                        main_big_level, main_level, main_num1, main_symbol, main_num2, main_equalsign, main_num3, curr_toast);
                            }
                        } else {
                            startActivity(new Intent(context, VIPActivity.class));
                        }
                    }
                    break;
                    // Works like tile 1 for multiplication and division. The comparison mode gets
                    // argument 2.
                    case 3: {
                        if(VIPFileUtil.get().isVip()) {
                            if (questionManager instanceof MultidivisionManager) {
                                questionManager = new CompareNumManager(context, soundsMgr, 2);
                                soundsMgr.playOne(R.raw.compare_max);
                                questionManager.getQuestion(main_clock_img, main_time, main_flag, main_right_wrong,
                                        main_big_level, main_level, main_num1, main_symbol, main_num2, main_equalsign, main_num3, curr_toast);
                            } else {
                                questionManager = new MultidivisionManager(context, soundsMgr);
                                soundsMgr.playOne(R.raw.mutidivide);
                                questionManager.getQuestion(main_clock_img, main_time, main_flag, main_right_wrong,
                                        main_big_level, main_level, main_num1, main_symbol, main_num2, main_equalsign, main_num3, curr_toast);
                            }
                        } else {
                            startActivity(new Intent(context, VIPActivity.class));
                        }
                    }
                    break;
                    // VIP only. Cycles through the addition, subtraction, multiplication and
                    // division formula modes, and any non-formula mode starts at addition. Unlike
                    // the other tiles, it plays no mode sound.
                    case 4: {
                        if(VIPFileUtil.get().isVip()) {
                            if (questionManager instanceof FormulaAdditionManager) {
                                questionManager = new FormulaSubtractionManager(context, soundsMgr);
                            } else if (questionManager instanceof FormulaSubtractionManager) {
                                questionManager = new FormulaMultiplicationManager(context, soundsMgr);
                            } else if (questionManager instanceof FormulaMultiplicationManager) {
                                questionManager = new FormulaDivisionManager(context, soundsMgr);
                            } else {
                                questionManager = new FormulaAdditionManager(context,
                                        soundsMgr);
                            }
                            questionManager.getQuestion(main_clock_img, main_time, main_flag, main_right_wrong,
                                    main_big_level, main_level, main_num1, main_symbol, main_num2, main_equalsign, main_num3, curr_toast);
                        } else {
                            startActivity(new Intent(context, VIPActivity.class));
                        }
                    }
                    break;
                    default:
                        break;
                }
                break;
            // Passes the grid position straight to the manager, which writes into the operand and
            // answer views.
            case R.id.main_number:
                questionManager.clickNum(position, main_num1, main_num2, main_num3,
                        main_equalsign);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_ok:
                // Checks the count before incrementing it. A non-VIP user can confirm 15 times
                // (counts 0 through 14), and the 16th tap opens VIPActivity instead.
                if(!VIPFileUtil.get().isVip() && MainActivity.questionCount >= 15) {
                    startActivity(new Intent(context, VIPActivity.class));
                } else {
                    // The count rises even in formula modes, where no answer is checked.
                    MainActivity.questionCount++;
                    // The four times-table modes skip clickOk here, so OK does not disturb the
                    // recitation.
                    if (!(questionManager instanceof FormulaAdditionManager)
                            && !(questionManager instanceof FormulaSubtractionManager)
                            && !(questionManager instanceof FormulaMultiplicationManager)
                            && !(questionManager instanceof FormulaDivisionManager)) {
                        // clickOk must run before isWrong, because the check result comes from
                        // that call.
                        questionManager.clickOk();
                        // A wrong answer keeps the current question on screen so it can be
                        // retried. Only a correct one clears the first-question flag and loads the
                        // next question.
                        if (!questionManager.isWrong()) {
                            questionManager.setFirst(false);
                            questionManager.getQuestion(main_clock_img, main_time, main_flag, main_right_wrong,
                                    main_big_level, main_level, main_num1, main_symbol, main_num2, main_equalsign, main_num3, curr_toast);
                        }
                    }
                }
                break;
            // Only comparison questions use the equals button. In every other mode the tap does
            // nothing.
            case R.id.main_equal:
                if (questionManager instanceof CompareNumManager) {
                    if(soundsMgr != null) {
                        soundsMgr.playOne(R.raw.clickbutton);
                    }
                    ((CompareNumManager) questionManager).clickEqual(main_equalsign);
                }
                break;
            // The last case, so there is no break. The manager removes input from the answer view.
            case R.id.main_back:
                if(soundsMgr != null) {
                    soundsMgr.playOne(R.raw.clickbutton);
                }
                questionManager.clickBack(main_num3);
        }

    }
    @Override
    public void onResume() {
        super.onResume();
        // Reports this fragment as an analytics page while it is visible. onPause closes the page
        // with the same name, so the start and end calls must stay paired.
        MobclickAgent.onPageStart("MainFragment");
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MainFragment");
    }

}
