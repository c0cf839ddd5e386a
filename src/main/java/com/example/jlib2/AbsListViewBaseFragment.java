/*
 * Gives list fragments a shared image-loader scroll listener that pauses loading during scroll or
 * fling, attached on each resume, and writes both pause flags into the saved state bundle.
 */
package com.example.jlib2;

import android.os.Bundle;
import android.widget.AbsListView;

import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

public class AbsListViewBaseFragment extends BaseFragment {
	
	protected AbsListView listView;
	protected boolean pauseOnScroll = true;
	protected boolean pauseOnFling = true;

	protected static final String STATE_PAUSE_ON_SCROLL = "STATE_PAUSE_ON_SCROLL";
	protected static final String STATE_PAUSE_ON_FLING = "STATE_PAUSE_ON_FLING";
	
	public AbsListViewBaseFragment() {
	}
	
	public void refreshData(){}

	@Override
	public void onResume() {
		super.onResume();
		applyScrollListener();
	}

	/**
	 * Does nothing until a subclass sets listView, and the flags are read only now, so changes
	 * apply from the next resume.
	 */
	private void applyScrollListener() {
		if (listView != null) {
			listView.setOnScrollListener(new PauseOnScrollListener(BaseApplication.imageloader, pauseOnScroll, pauseOnFling));
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putBoolean(STATE_PAUSE_ON_SCROLL, pauseOnScroll);
		outState.putBoolean(STATE_PAUSE_ON_FLING, pauseOnFling);
	}
}
