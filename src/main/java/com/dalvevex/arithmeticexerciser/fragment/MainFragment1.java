/*
 * Drives the main exercise screen: a question display, a function grid, a number keypad,
 * OK/equal/back buttons, a range spinner and four operation check boxes. One BaseManager at a time
 * holds the current exercise mode. It starts as a SpinnerManager. Each function-grid tap clears it
 * and swaps in another manager, chosen from the tap position and the current manager's type, then
 * asks the new one to fill the shared views. Keypad and button taps go to whichever manager is
 * active. Spinner and check box changes are saved through SettingUtil, and the check boxes also
 * keep BaseBuilder's symbol list in step with those settings.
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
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
import com.dalvevex.arithmeticexerciser.QuestionManager.SpinnerManager;
import com.dalvevex.arithmeticexerciser.QuestionManager.TwoDigitManager;
import com.dalvevex.arithmeticexerciser.R;
import com.dalvevex.arithmeticexerciser.adapter.MainFuncAdapter;
import com.dalvevex.arithmeticexerciser.adapter.MainNumberAdapter;
import com.dalvevex.arithmeticexerciser.builder.BaseBuilder;
import com.dalvevex.arithmeticexerciser.ui.MainActivity;
import com.dalvevex.arithmeticexerciser.util.SettingUtil;
import com.dalvevex.arithmeticexerciser.view.NoScrollGridView;
import com.dalvevex.arithmeticexerciser.vip.VIPActivity;
import com.dalvevex.arithmeticexerciser.vip.VIPFileUtil;
import com.umeng.analytics.MobclickAgent;

public class MainFragment1 extends BaseFragment  implements View.OnClickListener,
        AdapterView.OnItemClickListener ,CompoundButton.OnCheckedChangeListener {

    /**
     * The active exercise mode. Clearing it never sets it to null, so the instanceof tests in
     * onItemClick still see the mode being left.
     */
    BaseManager questionManager;
    Handler mHandler=new Handler();
    /**
     * Created once per view in onCreateView and passed to every manager built here, so all modes
     * share one sound player.
     */
    SoundsMgr soundsMgr;
    private NoScrollGridView main_func;
    private NoScrollGridView main_number;
    private ImageView  main_equal;
    private ImageView main_back;
    private ImageView main_ok;
    private TextView main_num1;
    private TextView main_symbol;
    private TextView main_num2;
    private TextView main_equalsign;
    private TextView main_num3;
    private TextView main_time;
    private ImageView main_clock_img;
    private ImageView main_flag;
    private ImageView main_right_wrong;
    private TextView main_big_level;
    private TextView main_level;
    private TextView curr_toast;
    CheckBox check1;
    CheckBox check2;
    CheckBox check3;
    CheckBox check4;
    Spinner main_spinner;
    /**
     * Releases whatever the active manager holds when the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        clearQuestionManager();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View root=inflater.inflate(R.layout.main_activity_layout1,container,false);
        // The sound manager must exist before initData hands it to the first SpinnerManager.
        soundsMgr=new SoundsMgr(context);
        // initView has to run before initData, because initData passes the looked-up views to
        // getQuestion.
        initView(root);
        initData();


        return root;
    }

    private void initData() {
        // The first call finds no manager yet. A later call clears the one left from an earlier
        // view of this fragment before it is replaced.
        clearQuestionManager();
        questionManager=new SpinnerManager(context,soundsMgr);
        // The manager gets the clock, time, flag, right/wrong mark, both level labels, the two
        // operands, the symbol, the equal sign, the answer and the hint text. Every getQuestion
        // call below uses this same argument order.
        questionManager.getQuestion(main_clock_img,main_time, main_flag,  main_right_wrong, main_big_level,  main_level, main_num1, main_symbol, main_num2,main_equalsign, main_num3,curr_toast);
    }

    private void initView(View root) {
        RelativeLayout input_root= (RelativeLayout) root.findViewById(R.id.input_root);
        // The input area spans the full screen width and keeps a 1005:449 shape. Multiplying
        // before dividing avoids integer truncation to 0; for example, a width of 1080 gives
        // 1080*449/1005 = 482.
        input_root.getLayoutParams().width= Myapp.getmSWidth();
        input_root.getLayoutParams().height= Myapp.getmSWidth()*449/1005;

        main_clock_img= (ImageView) root.findViewById(R.id.main_clock_img);
        main_time= (TextView) root.findViewById(R.id.main_time);
        main_flag=  (ImageView)root. findViewById(R.id.main_flag);
        main_right_wrong=  (ImageView)root. findViewById(R.id.main_right_wrong);
        main_big_level= (TextView) root.findViewById(R.id.main_big_level);
        main_level= (TextView) root.findViewById(R.id.main_level);
        main_num1= (TextView) root.findViewById(R.id.main_num1);
        main_symbol= (TextView) root.findViewById(R.id.main_symbol);
        main_num2= (TextView) root.findViewById(R.id.main_num2);
        main_equalsign=(TextView)root.findViewById(R.id.main_equalsign);
        main_num3=(TextView)root. findViewById(R.id.main_num3);

        main_func= (NoScrollGridView) root.findViewById(R.id.main_func);
        // Both grids report taps to onItemClick, which tells them apart by the parent's id.
        main_func.setAdapter(new MainFuncAdapter(context));
        main_func.setOnItemClickListener(this);
        main_number= (NoScrollGridView) root.findViewById(R.id.main_number);
        main_number.setAdapter(new MainNumberAdapter(context));
        main_number.setOnItemClickListener(this);

        main_ok= (ImageView) root.findViewById(R.id.main_ok);
        main_equal= (ImageView) root.findViewById(R.id.main_equal);
        main_back= (ImageView) root.findViewById(R.id.main_back);
        main_ok.setOnClickListener(this);
        main_equal.setOnClickListener(this);
        main_back.setOnClickListener(this);
        curr_toast=(TextView)root.findViewById(R.id.curr_toast);
        main_spinner= (Spinner) root.findViewById(R.id.main_spinner);
        // Maps the stored range back to a spinner index: 10 is index 0, and any other value is
        // divided by 20, so 60 selects index 3.
        int selectPos=0;
        if(SettingUtil.getSpinner()!=10){
            selectPos=SettingUtil.getSpinner()/20;
        }
        main_spinner.setSelection(selectPos);
        main_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Inverse of the mapping in initView: index 0 saves 10 and index n saves n*20, so
                // index 3 saves 60 and reads back as 3.
                int num=10;
                if(position==0){
                    num=10;
                }else {
                    num=position*20;
                }
                SettingUtil.saveSpinner(num);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        check1= (CheckBox) root.findViewById(R.id.check1);
        check2= (CheckBox) root.findViewById(R.id.check2);
        check3= (CheckBox) root.findViewById(R.id.check3);
        check4= (CheckBox) root.findViewById(R.id.check4);
        // The states are restored before the listeners are attached at the end of this method.
        // Restoring them therefore does not fire onCheckedChanged and change the symbol list a
        // second time.
        check1.setChecked(SettingUtil.getOperationJia());
        check2.setChecked(SettingUtil.getOperationJian());
        check3.setChecked(SettingUtil.getOperationCheng());
        check4.setChecked(SettingUtil.getOperationChu());
        // 符号列表按设置重建，再次进入本页时不重复添加
        BaseBuilder.getSignbolList().clear();
        // Each call adds or removes one operation in the builder's list according to the saved
        // flag passed in.
        BaseBuilder.addOrRemoveListJia(SettingUtil.getOperationJia());
        BaseBuilder.addOrRemoveListJian(SettingUtil.getOperationJian());
        BaseBuilder.addOrRemoveListCheng(SettingUtil.getOperationCheng());
        BaseBuilder.addOrRemoveListChu(SettingUtil.getOperationChu());
        check1.setOnCheckedChangeListener(this);
        check2.setOnCheckedChangeListener(this);
        check3.setOnCheckedChangeListener(this);
        check4.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each box saves its flag and updates BaseBuilder's symbol list in the same step, so the
        // stored setting and the builder's list change together.
        switch (buttonView.getId()) {
            case R.id.check1:
                SettingUtil.saveOperationJia( isChecked);
                BaseBuilder.addOrRemoveListJia(isChecked);
                break;
            case R.id.check2:
                SettingUtil.saveOperationJian( isChecked);
                BaseBuilder.addOrRemoveListJian(isChecked);

                break;
            case R.id.check3:
                SettingUtil.saveOperationCheng( isChecked);
                BaseBuilder.addOrRemoveListCheng(isChecked);

                break;
            case R.id.check4:
                SettingUtil.saveOperationChu( isChecked);
                BaseBuilder.addOrRemoveListChu(isChecked);

                break;
            default:
                break;

        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Keypad taps go to the active manager along with the operand, answer and equal-sign
        // views. Function-grid taps switch the mode.
        switch (parent.getId()){
            case R.id.main_number:

                questionManager.clickNum(position,main_num1,main_num2,main_num3,main_equalsign);
                break;
            case R.id.main_func:
                // The old manager is cleared but kept, so the instanceof tests below still branch
                // on the mode being left.
                clearQuestionManager();
                switch (position){
                    // Repeated taps on this cell cycle RemeberNum, then FindMaxNum, then FindLaw,
                    // then back to RemeberNum. From FindLaw, or from any other mode, the else
                    // branch applies. Only FindMaxNum and FindLaw get setFirst(true).
                    case 0:
                        if(questionManager instanceof RemeberNumManager){
                            questionManager=new FindMaxNumManager(context,soundsMgr);
                            questionManager.setFirst(true);
                            soundsMgr.playOne(R.raw.findmaxmin);

                        }else if(questionManager instanceof FindMaxNumManager){
                            questionManager=new FindLawManager(context,soundsMgr);
                            questionManager.setFirst(true);
                            soundsMgr.playOne(R.raw.findlaw);

                        }

                        else {
                            questionManager=new RemeberNumManager(context,soundsMgr);
                            soundsMgr.playOne(R.raw.remebernum);
                        }


                        questionManager.getQuestion(main_clock_img,main_time, main_flag,  main_right_wrong, main_big_level,  main_level, main_num1, main_symbol, main_num2,main_equalsign, main_num3,curr_toast);

                        break;
                    // Taps alternate between OneDigitManager and CompareNumManager with mode 0.
                    // From any other mode, including a compare mode opened by another cell, the
                    // one-digit manager starts.
                    case 1:
                        if(questionManager instanceof OneDigitManager){
                            questionManager=new CompareNumManager(context,soundsMgr,0);
                            soundsMgr.playOne(R.raw.compare_max);

                            questionManager.getQuestion(main_clock_img,main_time, main_flag,  main_right_wrong, main_big_level,  main_level, main_num1, main_symbol, main_num2,main_equalsign, main_num3,curr_toast);
                        }else {
                            questionManager=new OneDigitManager(context,soundsMgr);
                            soundsMgr.playOne(R.raw.oneadd);

                            questionManager.getQuestion(main_clock_img,main_time, main_flag,  main_right_wrong, main_big_level,  main_level, main_num1, main_symbol, main_num2,main_equalsign, main_num3,curr_toast);
                        }

                        break;
                    // The same toggle for two-digit practice, with compare mode 1.
                    case 2:
                        if(questionManager instanceof TwoDigitManager){
                            questionManager=new CompareNumManager(context,soundsMgr,1);
                            soundsMgr.playOne(R.raw.compare_max);
                            questionManager.getQuestion(main_clock_img,main_time, main_flag,  main_right_wrong, main_big_level,  main_level, main_num1, main_symbol, main_num2,main_equalsign, main_num3,curr_toast);
                        }else {
                            questionManager=new TwoDigitManager(context,soundsMgr);
                            soundsMgr.playOne(R.raw.twoadd);
                            questionManager.getQuestion(main_clock_img,main_time, main_flag,  main_right_wrong, main_big_level,  main_level, main_num1, main_symbol, main_num2,main_equalsign, main_num3,curr_toast);
                        }
                        break;
                    // The same toggle for multiply/divide practice, with compare mode 2.
                    case 3:
                        if(questionManager instanceof MultidivisionManager){
                            questionManager=new CompareNumManager(context,soundsMgr,2);
                            soundsMgr.playOne(R.raw.compare_max);
                            questionManager.getQuestion(main_clock_img,main_time, main_flag,  main_right_wrong, main_big_level,  main_level, main_num1, main_symbol, main_num2,main_equalsign, main_num3,curr_toast);
                        }else {
                            questionManager=new MultidivisionManager(context,soundsMgr);
                            soundsMgr.playOne(R.raw.mutidivide);
                            questionManager.getQuestion(main_clock_img,main_time, main_flag,  main_right_wrong, main_big_level,  main_level, main_num1, main_symbol, main_num2,main_equalsign, main_num3,curr_toast);
                        }
                        break;
                    // Cycles addition, subtraction, multiplication, division and back to addition.
                    // Unlike the other cells, this one plays no sound.
                    case 4:
                        if(questionManager instanceof  FormulaAdditionManager){
                            questionManager=new FormulaSubtractionManager(context,soundsMgr);
                        } else if(questionManager instanceof FormulaSubtractionManager){
                            questionManager=new FormulaMultiplicationManager(context,soundsMgr);
                        } else if(questionManager instanceof FormulaMultiplicationManager){
                            questionManager=new FormulaDivisionManager(context,soundsMgr);
                        }else {
                            questionManager=new FormulaAdditionManager(context,soundsMgr);
                        }

                        questionManager.getQuestion(main_clock_img,main_time, main_flag,  main_right_wrong, main_big_level,  main_level, main_num1, main_symbol, main_num2,main_equalsign, main_num3,curr_toast);
                        break;
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.main_ok:
                // For non-VIP users, OK presses are counted in a static field on MainActivity.
                // Counts 0, 1 and 2 pass and are bumped, up to 3. Once the count reaches 3, the
                // next press opens VIPActivity instead.
                if(!VIPFileUtil.get().isVip()&&MainActivity.questionCount1>=3){
                    startActivity(new Intent(context, VIPActivity.class));
                }else {
                    MainActivity.questionCount1++;
                    // While a formula manager is active, the press only adds to the count; no
                    // answer is checked here.
                    if(questionManager instanceof  FormulaAdditionManager
                            ||questionManager instanceof FormulaSubtractionManager
                            ||questionManager instanceof FormulaMultiplicationManager
                            ||questionManager instanceof FormulaDivisionManager){

                    }else {
                        // The answer is checked first. Only when isWrong is false does the code
                        // clear the first-question flag and load the next question; otherwise the
                        // current question stays on screen.
                        questionManager.clickOk();
                        if(!questionManager.isWrong()){
                            questionManager.setFirst(false);
                            questionManager.getQuestion(main_clock_img,main_time, main_flag,  main_right_wrong, main_big_level,  main_level, main_num1, main_symbol, main_num2,main_equalsign, main_num3,curr_toast);

                        }
                    }
                }
                break;
            case R.id.main_equal:
                // The equal button acts only in compare mode, where the manager receives the
                // equal-sign view.
                if(questionManager instanceof  CompareNumManager){
                    if(soundsMgr!=null){
                        soundsMgr.playOne(R.raw.clickbutton);
                    }
                    ((CompareNumManager)questionManager).clickEqual(main_equalsign);
                }
                break;
            case R.id.main_back:
                // Back is handed to the active manager along with the answer view.
                questionManager.clickBack(main_num3);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and page end are paired in onResume and onPause under the same name for the
        // analytics agent.
        MobclickAgent.onPageStart("MainFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MainFragment");
    }

    private void clearQuestionManager(){
        if(questionManager!=null){
            questionManager.clear();
        }

    }
}
