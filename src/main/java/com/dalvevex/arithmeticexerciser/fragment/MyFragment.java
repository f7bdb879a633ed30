/*
 * Builds the personal page: a top banner sized to the screen width, a version label, a VIP icon
 * and rows for the user agreement, privacy, recommendations and feedback. The rows and the VIP and
 * show/hide controls all send clicks to onClick, which opens the matching activity or toggles the
 * recommendation flag. Recommendation visibility comes from RecommendUtil and is further limited
 * by the build channel. The VIP icon is refreshed on every resume.
 */
package com.dalvevex.arithmeticexerciser.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvevex.arithmeticexerciser.Myapp;
import com.dalvevex.arithmeticexerciser.R;
import com.dalvevex.arithmeticexerciser.ui.AppRecommend;
import com.dalvevex.arithmeticexerciser.ui.FeedbackActivity;
import com.dalvevex.arithmeticexerciser.ui.SimpleWebView;
import com.dalvevex.arithmeticexerciser.util.RecommendUtil;
import com.dalvevex.arithmeticexerciser.util.UiUtil;
import com.dalvevex.arithmeticexerciser.vip.VIPActivity;
import com.dalvevex.arithmeticexerciser.vip.VIPFileUtil;
import com.umeng.analytics.MobclickAgent;

public class MyFragment extends BaseFragment  implements View.OnClickListener {

    private TextView show_dismiss_rec;
    private View recommend_layout;
    private ImageView line5;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view=inflater.inflate(R.layout.my_layout,container,false);
        initView(view);

        return view;
    }

    private void initView(View root) {
        View topRoot= root.findViewById(R.id.my_top_root);
        topRoot.getLayoutParams().width=Myapp.getmSWidth();
        // The banner keeps a 1080:405 shape at full width; for example, a 1080 px wide screen
        // gives a height of 405.
        topRoot.getLayoutParams().height=Myapp.getmSWidth()*405/1080;
        TextView my_version= (TextView) root.findViewById(R.id.my_version);
        my_version.setText("V"+Myapp.getAppVersionName());
        my_vip=(ImageView)root. findViewById(R.id.my_vip);
        my_vip.setOnClickListener(this);
        // Each row layout holds children with ids image and text. The row itself is the click
        // target, so onClick receives the row's id.
        setImageText( root,R.id.protoco_layout,R.drawable.icon_protoco,R.string.str_protoco);
        setImageText( root,R.id.secret_layout,R.drawable.icon_secret,R.string.str_secret);
        setImageText( root,R.id.recommend_layout,R.drawable.icon_recommmend,R.string.str_recommend);
        setImageText( root,R.id.feedback_layout,R.drawable.icon_feedback,R.string.str_feedback);
        recommend_layout=root.findViewById(R.id.recommend_layout);
        line5=(ImageView)root. findViewById(R.id.line5);
        show_dismiss_rec=(TextView) root.findViewById(R.id.show_dismiss_rec);
        show_dismiss_rec.setOnClickListener(this);
        // The visibility rules are applied here once and again after each toggle.
        setShowRec();
    }

    private void setShowRec() {
        // RecommendUtil is updated before isShowRecommend is read, on every refresh.
        RecommendUtil.setCsjRecommend();
        if(RecommendUtil.isShowRecommend()){
            // The button label names the opposite action: while recommendations are shown, it
            // offers to dismiss them.
            show_dismiss_rec.setText(R.string.dismiss_rec);
            recommend_layout.setVisibility(View.VISIBLE);
            line5.setVisibility(View.VISIBLE);
        }else {
            show_dismiss_rec.setText(R.string.show_rec);
            recommend_layout.setVisibility(View.GONE);
            line5.setVisibility(View.GONE);

        }

        // The channel check runs last and overrides the flag, so on any other channel the row and
        // its divider stay hidden even though the label still toggles. Comparing against the
        // literal first treats a null channel name as another channel.
        if(!"huawei".equals(UiUtil.getChannelName(context))){
            recommend_layout.setVisibility(View.GONE);
            line5.setVisibility(View.GONE);
        }

    }

    private void setImageText(View root,int fatherId,int imgId,int strId){
        View father=root.findViewById(fatherId);
        father.setOnClickListener(this);
        ((ImageView) father.findViewById(R.id.image)).setImageResource(imgId);
        ((TextView)father.findViewById(R.id.text)).setText(strId);
    }

    ImageView my_vip;
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.my_vip:
                startActivity(new Intent(context, VIPActivity.class));
                break;
            case R.id.show_dismiss_rec:
                // Inverts the stored flag, then reapplies the visibility rules.
                RecommendUtil.setShowRecommend( !RecommendUtil.isShowRecommend());
                setShowRec();
                break;
            case R.id.protoco_layout:
                // Both document rows open SimpleWebView and pass the page address under the extra
                // key "url".
                String url="http://docs.example/arithmetic_user.html";
                Intent intent=new Intent(context, SimpleWebView.class);
                intent.putExtra("url",url);
                startActivity(intent);
                break;
            case R.id.secret_layout:
                String url1="http://docs.example/arithmetic_secret.html";
                Intent intent1=new Intent(context, SimpleWebView.class);
                intent1.putExtra("url",url1);
                startActivity(intent1);
                break;
            case R.id.feedback_layout:
                startActivity(new Intent(context, FeedbackActivity.class));
                break;
            case R.id.recommend_layout:
                Intent toRec=new Intent(context, AppRecommend.class);
                startActivity(toRec);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on each resume, so the icon updates after returning from VIPActivity. my_vip is
        // set in initView, which runs in onCreateView before onResume.
        if( VIPFileUtil.get().isVip()){
            my_vip.setImageResource(R.drawable.icon_vip_blue);
        }else {
            my_vip.setImageResource(R.drawable.icon_vip);

        }
        // Paired with onPageEnd in onPause under the same page name.
        MobclickAgent.onPageStart("MyFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MyFragment");
    }
}
