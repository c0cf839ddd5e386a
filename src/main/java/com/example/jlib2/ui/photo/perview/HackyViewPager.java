/*
 * Wraps ViewPager's two touch entry points so that an IllegalArgumentException thrown inside them
 * is swallowed and the event is reported as not handled, leaving a child such as a zoomable image
 * to keep receiving the gesture.
 */
package com.example.jlib2.ui.photo.perview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 看图用的 ViewPager：两指缩放图片时 ViewPager 会因手指序号越界抛 IllegalArgumentException，
 * 这里吞掉它，让缩放继续
 */
public class HackyViewPager extends ViewPager {

	public HackyViewPager(Context context) {
		super(context);
	}

	public HackyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		try {
			return super.onTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			return false;
		}
	}
}
