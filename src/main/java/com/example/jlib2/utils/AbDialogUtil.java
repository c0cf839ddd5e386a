/*
 * Shows a View in an AbSampleDialogFragment on the FragmentActivity that owns the view's Context.
 * The fragment is shown with a fixed tag and returned so the caller can dismiss it.
 */
package com.example.jlib2.utils;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.example.jlib2.Dialog.AbSampleDialogFragment;

/**
 * 对话框工具类：在 view 所属的 FragmentActivity 上弹出
 */
public class AbDialogUtil {

	private static final String TAG = "AbDialogUtil";

	public static AbSampleDialogFragment showDialog(View view) {
		return showDialog(view, null);
	}

	/**
	 * @param view 用 FragmentActivity(或包着它的 Context)inflate 的内容
	 * @param onCancelListener 取消时回调
	 */
	public static AbSampleDialogFragment showDialog(View view, DialogInterface.OnCancelListener onCancelListener) {
		FragmentActivity activity = findActivity(view.getContext());
		AbSampleDialogFragment f = AbSampleDialogFragment.newInstance(view, onCancelListener);
		f.show(activity.getSupportFragmentManager(), TAG);
		return f;
	}

	private static FragmentActivity findActivity(Context con) {
		// A view inflated through a wrapper such as a theme wrapper holds that wrapper rather than
		// the activity. Each getBaseContext step peels off one layer until a FragmentActivity is
		// found; if the chain ends first, an exception is thrown.
		while (con instanceof ContextWrapper) {
			if (con instanceof FragmentActivity) {
				return (FragmentActivity) con;
			}
			con = ((ContextWrapper) con).getBaseContext();
		}
		throw new IllegalArgumentException("view 不属于 FragmentActivity: " + con);
	}
}
