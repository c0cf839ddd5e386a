/*
 * Header row for XListView. Its visible height is the height of an inner container, which starts
 * at 0. Bottom gravity keeps the arrow, hint and time at the bottom, so pulling reveals them from
 * below. XListView changes the container height during a drag and compares it with
 * getContentHeight to decide readiness. It calls setState to switch between the pull, release and
 * refreshing looks.
 */
package com.example.jlib2.ui.xlistView;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.jlib2.R;

/**
 * XListView 的下拉刷新头：高度随下拉变化，内容贴底
 */
public class XListViewHeader extends LinearLayout {

	public final static int STATE_NORMAL = 0;
	public final static int STATE_READY = 1;
	public final static int STATE_REFRESHING = 2;

	private final LinearLayout mContainer;
	private final View mContent;
	private final ImageView mArrowImageView;
	private final ProgressBar mProgressBar;
	private final TextView mHintTextView;
	private final TextView mTimeTextView;
	/**
	 * -1 matches no state, so the constructor's first setState(STATE_NORMAL) is not skipped by the
	 * early return.
	 */
	private int mState = -1;

	public XListViewHeader(Context context) {
		super(context);
		// The container starts at height 0: the header row takes no room until pulled.
		mContainer = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.jlib_xlistview_header, null);
		addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		setGravity(Gravity.BOTTOM);
		mContent = findViewById(R.id.jlib_xlistview_header_content);
		mArrowImageView = (ImageView) findViewById(R.id.jlib_xlistview_header_arrow);
		mProgressBar = (ProgressBar) findViewById(R.id.jlib_xlistview_header_progressbar);
		mHintTextView = (TextView) findViewById(R.id.jlib_xlistview_header_hint_textview);
		mTimeTextView = (TextView) findViewById(R.id.jlib_xlistview_header_time);
		setState(STATE_NORMAL);
	}

	/**
	 * 下拉提示、松开刷新、刷新中
	 */
	public void setState(int state) {
		// Repeated calls with the same state, which happen on every drag move, return here without
		// touching the views.
		if (state == mState) {
			return;
		}
		mArrowImageView.setVisibility(state == STATE_REFRESHING ? View.INVISIBLE : View.VISIBLE);
		mProgressBar.setVisibility(state == STATE_REFRESHING ? View.VISIBLE : View.INVISIBLE);
		// The arrow points down while pulling, up once releasing would refresh.
		mArrowImageView.setRotation(state == STATE_READY ? 180 : 0);
		if (state == STATE_READY) {
			mHintTextView.setText(R.string.jlib_xlistview_header_hint_ready);
		} else if (state == STATE_REFRESHING) {
			mHintTextView.setText(R.string.jlib_xlistview_header_hint_loading);
		} else {
			mHintTextView.setText(R.string.jlib_xlistview_header_hint_normal);
		}
		mState = state;
	}

	public void setVisiableHeight(int height) {
		LayoutParams lp = (LayoutParams) mContainer.getLayoutParams();
		lp.height = Math.max(0, height);
		mContainer.setLayoutParams(lp);
	}

	public int getVisiableHeight() {
		// Returns the layout height last set by setVisiableHeight, not a measured value, so it is
		// correct before the next layout pass.
		return mContainer.getLayoutParams().height;
	}

	/**
	 * 内容(箭头与文字)的高度：拉过它就可以松开刷新
	 */
	public int getContentHeight() {
		// Taken from the layout params declared for the content view, not from its measured
		// height.
		return mContent.getLayoutParams().height;
	}

	/** 内容是否显示(关闭下拉刷新时隐藏) */
	public void setContentVisible(boolean visible) {
		mContent.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
	}

	public void setTime(String time) {
		mTimeTextView.setText(getContext().getString(R.string.jlib_xlistview_header_last_time) + time);
	}
}
