/*
 * Exercises XListView's header, pull-to-refresh and footer load-more through a real activity. It
 * uses synthetic touch drags and footer clicks. The counters record how often each listener method
 * runs, to show that a refresh or load in progress blocks a second one until stopRefresh or
 * stopLoadMore.
 */
package com.example.jlib2.ui.xlistView;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class XListViewTest {

	/**
	 * calls[0] counts onRefresh and calls[1] counts onLoadMore.
	 */
	private final int[] calls = new int[2];

	/**
	 * A downward drag at x 50 from y 10 to y 300, all with event time 0.
	 */
	private static void pull(XListView lv) {
		for (int[] e : new int[][] { { MotionEvent.ACTION_DOWN, 10 }, { MotionEvent.ACTION_MOVE, 150 },
				{ MotionEvent.ACTION_MOVE, 300 }, { MotionEvent.ACTION_UP, 300 } }) {
			lv.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], 50, e[1], 0));
		}
	}

	@Test
	public void headerRowAndListenerCalls() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		XListView lv = new XListView(a);
		lv.setAdapter(new ArrayAdapter<String>(a, android.R.layout.simple_list_item_1, Arrays.asList("a", "b")));
		lv.setXListViewListener(new XListView.IXListViewListener() {
			public void onRefresh() { calls[0]++; }
			public void onLoadMore() { calls[1]++; }
		});
		a.setContentView(lv);
		shadowOf(Looper.getMainLooper()).idle();
		// Position 0 is the header row, so the first item "a" sits at position 1.
		assertEquals("a", lv.getItemAtPosition(1));
		// The header row is disabled, so it cannot be clicked like a data row.
		assertFalse(lv.getAdapter().isEnabled(0));

		pull(lv);
		// A second pull while the first refresh is still running must not fire onRefresh again.
		pull(lv);
		assertEquals("no second refresh while refreshing", 1, calls[0]);
		lv.stopRefresh();
		lv.setPullRefreshEnable(false);
		// With pull refresh turned off, a full pull fires nothing.
		pull(lv);
		assertEquals(1, calls[0]);

		// The footer is the last adapter position.
		int footer = lv.getAdapter().getCount() - 1;
		lv.getAdapter().getView(footer, null, lv).performClick();
		assertEquals("load more is off by default", 0, calls[1]);
		lv.setPullLoadEnable(true);
		lv.getAdapter().getView(footer, null, lv).performClick();
		// Two clicks during one load fire onLoadMore only once. After stopLoadMore the next click
		// fires it again.
		lv.getAdapter().getView(footer, null, lv).performClick();
		assertEquals(1, calls[1]);
		lv.stopLoadMore();
		lv.getAdapter().getView(footer, null, lv).performClick();
		assertEquals(2, calls[1]);
	}
}
