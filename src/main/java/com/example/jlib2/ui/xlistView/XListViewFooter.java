/*
 * Footer row for XListView. setState switches between hint text and a progress bar. The bottom
 * margin of the inner content grows as the user pushes past the end of the list, and hide and show
 * collapse or restore the content's height. XListView reads the margin back to decide when
 * load-more is ready and animates it back to 0.
 */
package com.example.jlib2.ui.xlistView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.jlib2.R;

/**
 * XListView 的加载更多脚：点击或上拉加载；底边距随上拉变化
 */
public class XListViewFooter extends LinearLayout {

	public final static int STATE_NORMAL = 0;
	public final static int STATE_READY = 1;
	public final static int STATE_LOADING = 2;

	private final View mContent;
	private final ProgressBar mProgressBar;
	private final TextView mHintView;

	public XListViewFooter(Context context) {
		super(context);
		LinearLayout footer = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.jlib_xlistview_footer, null);
		addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mContent = footer.findViewById(R.id.jlib_xlistview_footer_content);
		mProgressBar = (ProgressBar) footer.findViewById(R.id.jlib_xlistview_footer_progressbar);
		mHintView = (TextView) footer.findViewById(R.id.jlib_xlistview_footer_hint_textview);
	}

	public void setState(int state) {
		// STATE_LOADING shows only the progress bar; every other state shows the hint, and only
		// STATE_READY uses the ready text.
		mProgressBar.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
		mHintView.setVisibility(state == STATE_LOADING ? View.GONE : View.VISIBLE);
		mHintView.setText(state == STATE_READY ? R.string.jlib_xlistview_footer_hint_ready
				: R.string.jlib_xlistview_footer_hint_normal);
	}

	public void setBottomMargin(int height) {
		LayoutParams lp = (LayoutParams) mContent.getLayoutParams();
		// Negative values are clamped to 0, so a finger moving back down cannot make the margin
		// negative.
		lp.bottomMargin = Math.max(0, height);
		mContent.setLayoutParams(lp);
	}

	public int getBottomMargin() {
		return ((LayoutParams) mContent.getLayoutParams()).bottomMargin;
	}

	/** 隐藏(不能加载更多时)：内容高度为 0 */
	public void hide() {
		LayoutParams lp = (LayoutParams) mContent.getLayoutParams();
		lp.height = 0;
		mContent.setLayoutParams(lp);
	}

	public void show() {
		LayoutParams lp = (LayoutParams) mContent.getLayoutParams();
		lp.height = LayoutParams.WRAP_CONTENT;
		mContent.setLayoutParams(lp);
	}
}
