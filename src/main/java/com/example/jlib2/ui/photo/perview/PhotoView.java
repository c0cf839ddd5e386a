/*
 * Places its drawable with two matrices. A base matrix fits the image centred in the view, and a
 * user matrix collects pinch, double-tap and drag changes; their product is what gets drawn. Every
 * change goes through apply, which corrects the user matrix so no gap is left. reset rebuilds both
 * matrices whenever the drawable or the view size changes. requestDisallowInterceptTouchEvent
 * decides when a parent pager may take the swipe.
 */
package com.example.jlib2.ui.photo.perview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 看图的 ImageView：图片居中完整显示，两指缩放、双击放大/还原，放大后可拖动；
 * 拖到图片边上(或未放大)时把横向滑动让给外面的 ViewPager 翻页
 */
public class PhotoView extends ImageView {

	private static final float MAX_SCALE = 4f;
	private static final float DOUBLE_TAP_SCALE = 2.5f;

	/** 居中完整显示 */
	private final Matrix mBaseMatrix = new Matrix();
	/** 用户的缩放与拖动 */
	private final Matrix mSuppMatrix = new Matrix();
	private final Matrix mDrawMatrix = new Matrix();
	private final RectF mRect = new RectF();
	private final float[] mValues = new float[9];
	private ScaleGestureDetector mScaleDetector;
	private GestureDetector mGestureDetector;

	public PhotoView(Context context) {
		super(context);
		init(context);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PhotoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		super.setScaleType(ScaleType.MATRIX);
		mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float scale = getScale();
				// Clamps the zoom to between 1 and MAX_SCALE, then scales by the ratio to the
				// current value: at scale 3 a factor of 2 gives target 4, so the matrix is scaled
				// by 4/3.
				float target = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
				mSuppMatrix.postScale(target / scale, target / scale, detector.getFocusX(), detector.getFocusY());
				apply();
				return true;
			}
		});
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				float scale = getScale();
				// Anything up to 1.01 counts as fitted, so float rounding near 1 still zooms in to
				// DOUBLE_TAP_SCALE; a larger scale returns to 1.
				float target = scale > 1.01f ? 1f : DOUBLE_TAP_SCALE;
				mSuppMatrix.postScale(target / scale, target / scale, e.getX(), e.getY());
				apply();
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				if (getScale() <= 1.01f || mScaleDetector.isInProgress()) {
					return false;
				}
				mSuppMatrix.postTranslate(-dx, -dy);
				apply();
				// At the image's left or right edge the pager may take the swipe.
				RectF r = getDisplayRect();
				// dx is the finger's movement reversed, so dx < 0 is a rightward swipe. If apply
				// has already held the image's left edge at the view's left, the image cannot move
				// further and the parent may intercept.
				boolean atEdge = (dx < 0 && r.left >= 0) || (dx > 0 && r.right <= getWidth());
				if (getParent() != null) {
					getParent().requestDisallowInterceptTouchEvent(!atEdge);
				}
				return true;
			}
		});
	}

	@Override
	public void setScaleType(ScaleType scaleType) {
		// Always MATRIX: the view places the image itself.
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		reset();
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		reset();
	}

	@Override
	public void setImageURI(Uri uri) {
		super.setImageURI(uri);
		reset();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		reset();
	}

	/** 当前放大倍数，1 为居中完整显示 */
	public float getScale() {
		mSuppMatrix.getValues(mValues);
		// Reads only the x scale of the user matrix; it is only ever scaled by equal amounts on
		// both axes and translated, so this equals the zoom.
		return mValues[Matrix.MSCALE_X];
	}

	private void reset() {
		if (mSuppMatrix == null) {
			// Called by ImageView's constructor (android:src) before the fields are set.
			return;
		}
		Drawable d = getDrawable();
		mSuppMatrix.reset();
		if (d == null || getWidth() == 0 || getHeight() == 0 || d.getIntrinsicWidth() <= 0
				|| d.getIntrinsicHeight() <= 0) {
			mBaseMatrix.reset();
		} else {
			mBaseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
					new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
		}
		apply();
	}

	private RectF getDisplayRect() {
		Drawable d = getDrawable();
		mRect.set(0, 0, d == null ? 0 : d.getIntrinsicWidth(), d == null ? 0 : d.getIntrinsicHeight());
		mDrawMatrix.set(mBaseMatrix);
		mDrawMatrix.postConcat(mSuppMatrix);
		mDrawMatrix.mapRect(mRect);
		return mRect;
	}

	/** 图片比视图小的方向居中，比视图大的方向不留空边，然后应用矩阵 */
	private void apply() {
		RectF r = getDisplayRect();
		float dx = offset(r.left, r.right, getWidth());
		float dy = offset(r.top, r.bottom, getHeight());
		mSuppMatrix.postTranslate(dx, dy);
		// Called again so mDrawMatrix holds the corrected user matrix before it becomes the image
		// matrix.
		getDisplayRect();
		setImageMatrix(mDrawMatrix);
	}

	/**
	 * Gives the shift along one axis: centre the image when it fits, otherwise close a gap at the
	 * start or the end. Example: an image spanning 50 to 250 in a view of 400 fits and shifts by
	 * (400 - 200) / 2 - 50 = 50, while one spanning -100 to 700 needs no shift.
	 */
	private static float offset(float start, float end, int size) {
		if (end - start <= size) {
			return (size - (end - start)) / 2 - start;
		} else if (start > 0) {
			return -start;
		} else if (end < size) {
			return size - end;
		}
		return 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if (getParent() != null && (action == MotionEvent.ACTION_POINTER_DOWN
				|| (action == MotionEvent.ACTION_DOWN && getScale() > 1.01f))) {
			// Zoomed in, or a second finger down: the pager keeps off until an edge is reached.
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		mScaleDetector.onTouchEvent(ev);
		mGestureDetector.onTouchEvent(ev);
		// Always consumes the event, so both detectors receive the rest of the gesture after
		// ACTION_DOWN.
		return true;
	}
}
