/*
 * Dialog that wraps caller content in a shared frame: a title bar preset to a common string and a
 * linear layout that receives the caller's view. The public constructors inflate the frame.
 * setContentView installs the frame and appends the given view to its content area. The title
 * setters hide the title bar or change its text.
 */
package com.dalvevex.arithmeticexerciser.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvevex.arithmeticexerciser.R;
import com.dalvevex.arithmeticexerciser.util.UiUtil;

public class CommonDialog extends Dialog{
	private static final String TAG = "CommonDialog";
	
	/**上下文*/
    private Context mContext;
	/** 最外部最大的view */
	protected View contentView;
	/** 内容部分的布局 */
	protected LinearLayout contentLayout;
	/** 对话框标题 */
	private TextView title;
	
	private LayoutInflater inflater;
	
	/**
	 * Does not inflate the frame, so the title and content methods need one of the other two
	 * constructors.
	 */
	protected CommonDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public CommonDialog(Context context, int theme){
		super(context, theme);
		commonOperate(context);
	}
	
	public CommonDialog(Context context) {
		// Uses the theme_dialog_alert style when no theme is given.
		super(context, R.style.theme_dialog_alert);
		commonOperate(context);
	}

	private void commonOperate(Context c){
		mContext = c;
		inflater = LayoutInflater.from(mContext);
		// Inflated without a parent; the frame becomes the window content only when setContentView
		// runs.
		contentView= inflater.inflate(R.layout.common_dialog, null);
		title = (TextView) contentView.findViewById(R.id.common_title);
		title.setText(R.string.toast_str);
		contentLayout = (LinearLayout) contentView.findViewById(R.id.common_content);
	}
	
	private void setBackground(){
		contentLayout.setBackgroundResource(R.drawable.white_corner);
	}
	

	public void setHeaderViewBackGround(int color) {
		title.setBackgroundColor(color);
	}
	
	/**
	 * 0 hides the title bar, -1 leaves the preset title untouched, and any other value is used as
	 * a string resource id.
	 */
	@Override
	public void setTitle(int titleStr){
		// 设置为0，表示不要标题
		if (titleStr == 0) {
			title.setVisibility(View.GONE);
		} else if(titleStr == -1){
			
		} else {
			title.setText(titleStr);
		}
	}
	/**
	 * 设置标题的字体大小
	 * @param size
	 */
	public void setTitleSize(int size){
		title.setTextSize(size);
	}
	
	/**
	 * A string that UiUtil.isStringNull flags hides the title bar; any other string replaces the
	 * text.
	 */
	public void setTitle(String titleStr){
		// 设置为null，表示不要标题
		if (UiUtil.isStringNull(titleStr)) {
			title.setVisibility(View.GONE);
		} else {
			title.setText(titleStr);
		}
	}
	
	@Override
	public void setContentView(View v) {
		// Installs the frame rather than v, then adds v to the content area, so each call appends
		// one more view beneath the title.
		super.setContentView(contentView);
		contentLayout.addView(v);
	}
	
}
