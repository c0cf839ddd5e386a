/*
 * Shows a caller-built View as a title-less dialog. newInstance keeps the view and an optional
 * cancel callback in plain fields. onCreateView hands that same view back, onStart clears the
 * window background, and onCancel passes back-key or outside-tap cancellation to the callback. The
 * view is held only in a field and not in the arguments Bundle, so an instance the system rebuilds
 * closes itself.
 */
package com.example.jlib2.Dialog;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 显示一个自定义 View 的对话框 Fragment
 */
public class AbSampleDialogFragment extends DialogFragment {

	private View mContentView;
	private DialogInterface.OnCancelListener mOnCancelListener;

	/**
	 * @param contentView 对话框内容
	 * @param onCancelListener 返回键或点外面取消时回调，可为 null
	 */
	public static AbSampleDialogFragment newInstance(View contentView,
			DialogInterface.OnCancelListener onCancelListener) {
		AbSampleDialogFragment f = new AbSampleDialogFragment();
		f.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
		f.mContentView = contentView;
		f.mOnCancelListener = onCancelListener;
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (mContentView == null) {
			// Recreated by the system after the process died: the view passed in is gone.
			dismissAllowingStateLoss();
			return null;
		}
		// A View can have only one parent, so a view still attached elsewhere, for example from an
		// earlier showing, is detached first; otherwise returning it would fail when the dialog
		// adds it.
		if (mContentView.getParent() instanceof ViewGroup) {
			((ViewGroup) mContentView.getParent()).removeView(mContentView);
		}
		return mContentView;
	}

	@Override
	public void onStart() {
		super.onStart();
		if (getDialog() != null && getDialog().getWindow() != null) {
			// The content view draws its own background.
			getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		if (mOnCancelListener != null) {
			mOnCancelListener.onCancel(dialog);
		}
	}
}
