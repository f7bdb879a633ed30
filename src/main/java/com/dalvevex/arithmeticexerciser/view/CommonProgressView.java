/*
 * Shows one shared progress dialog at a time, guarded by a static counter that the show path
 * raises and the dismiss listener lowers. An optional Handler receives PROGRESS_KEY after 30
 * seconds, so the caller can react if the work stalls. The dialog and the counter are static and
 * shared by every caller.
 */
package com.dalvevex.arithmeticexerciser.view;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvevex.arithmeticexerciser.R;

public class CommonProgressView {
	public static final int PROGRESS_KEY = 1000;
	/** 进度窗 **/
	private static  CommonDialog mProgressDialog;
	
	private static int progressControl = 0;

	public static void showProgressDialog(Context c, final Handler h, int resId) {
		try {
			// The counter is 1 while a dialog is up, so repeat calls do nothing until that dialog
			// is dismissed.
			if (progressControl == 0) {
				mProgressDialog = new CommonDialog(c);
				// 0 hides the title bar, as CommonDialog.setTitle defines.
				mProgressDialog.setTitle(0);
				View view = LinearLayout.inflate(c, R.layout.window_layout, null);
				TextView progressTv = (TextView) view.findViewById(R.id.progress_message);
				// A resId of 0 keeps the message text set in the layout.
				if (resId != 0){
					progressTv.setText(resId);
				}
				mProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {
						// Runs on every dismissal, including a back press or an outside touch,
						// bringing the counter back to 0 so the next call can show a dialog.
						progressControl--;
					}
				});
				mProgressDialog.setContentView(view);
				mProgressDialog.setCancelable(true);
				mProgressDialog.setCanceledOnTouchOutside(true);
				if (progressControl == 0) {
					if (h != null) {
						// The Handler gets PROGRESS_KEY after 30000 ms; this class never removes
						// that message itself.
						h.sendEmptyMessageDelayed(PROGRESS_KEY, 30000);
					}
					
					mProgressDialog.show();
					progressControl++;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void dismissProgressDialog() {
		try {
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
				// Cleared so that the next show builds a fresh dialog on the context passed then.
				mProgressDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
