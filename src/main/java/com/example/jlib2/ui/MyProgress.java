package com.example.jlib2.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.WindowManager;

import com.example.jlib2.R;

/**
 * 全局唯一的等待框：show 时关掉上一个
 */
public class MyProgress {

	private static ProgressDialog dialog = null;

	/**
	 * 显示等待框。只有 Activity 才能挂对话框：传入其它 Context(如 Application)时不显示。
	 * @param cancelable 返回键能否关闭
	 * @param indeterminate 是否不确定进度(转圈)
	 */
	public static synchronized void show(Context con, boolean cancelable, boolean indeterminate) {
		dismiss();
		if (!(con instanceof Activity) || ((Activity) con).isFinishing()) {
			return;
		}
		ProgressDialog pd = new ProgressDialog(con);
		pd.setMessage(con.getString(R.string.jlib_Waiting));
		pd.setIndeterminate(indeterminate);
		pd.setCancelable(cancelable);
		pd.setCanceledOnTouchOutside(false);
		try {
			pd.show();
			dialog = pd;
		} catch (WindowManager.BadTokenException e) {
			// The activity's window is already gone.
		}
	}

	/**
	 * 关闭等待框(没有时什么也不做)
	 */
	public static synchronized void dismiss() {
		if (dialog == null) {
			return;
		}
		try {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		} catch (IllegalArgumentException e) {
			// The window was detached together with its activity.
		}
		dialog = null;
	}
}
