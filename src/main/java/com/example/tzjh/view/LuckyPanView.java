/*
 * Drawing and hit-testing both work from mAngle, the canvas angle of slot 0's start edge: slot i
 * spans mAngle + i*60 to mAngle + (i+1)*60. A frame is posted every 16 ms on the main looper. Each
 * frame recomputes mAngle from elapsed time rather than adding a step, so a late frame does not
 * slow the wheel. During the spin the angle grows linearly from mSpinFromAngle. luckyEnd switches
 * to a decelerating curve that ends with the chosen slot's middle under the pointer. The loop then
 * stops and the listener gets the label that slotAtPointer finds there.
 */
package com.example.tzjh.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.dorterio.livingstep.R;

/**
 * 抽奖转盘：六个奖区围着圆心，指针在正上方。
 * luckyStart(slot) 让转盘全速转动并记下要停的奖区；luckyEnd() 让它减速，
 * 停稳时该奖区正对指针，然后在主线程通知 OnStopEventListener。
 */
public class LuckyPanView extends View {
	private static final String TAG = "LuckyPanView";
	//奖区个数
	private static final int SLOT_COUNT = 6;
	/**
	 * 60 degrees per slot.
	 */
	private static final float SLOT_ANGLE = 360f / SLOT_COUNT;
	//指针方向（画布角度，0 度在三点钟方向，顺时针）
	private static final float POINTER_ANGLE = 270f;
	//全速：每毫秒转过的角度（每秒两圈）
	private static final float SPEED = 0.72f;
	//减速时至少多转的圈数
	private static final int END_TURNS = 3;
	//每帧间隔
	private static final long FRAME_MS = 16;

	/**
	 * 转盘停稳时的回调，msg 为指针所指奖区的名称。
	 */
	public static class OnStopEventListener {
		/**
		 * The default listener only logs the label, so a view with no custom listener still
		 * reports its stop.
		 */
		public void onStop(String msg) {
			Log.i(TAG, "stop: " + msg);
		}
	}

	/**
	 * Read from a resource array. It must hold at least six entries, since onDraw and the stop
	 * callback index it by slot.
	 */
	private final String[] mLabels;
	private final int[] mSlotColors;
	private final Paint mSlotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mPointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mOval = new RectF();
	private final RectF mTextOval = new RectF();
	private final Path mPath = new Path();
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private OnStopEventListener mListener;

	//第 0 个奖区起始边的角度
	private float mAngle = 0;
	/**
	 * isStart is true while the frame loop is scheduled. isShouldEnd is true during deceleration.
	 */
	private boolean isStart = false;
	private boolean isShouldEnd = false;
	private int mStopIndex = 0;
	//全速转动的起点
	private float mSpinFromAngle;
	private long mSpinFromTime;
	//减速段：起点、要转过的角度、用时
	private float mEndFromAngle;
	private float mEndDistance;
	private long mEndFromTime;
	private long mEndDuration;

	private final Runnable mFrame = new Runnable() {
		@Override
		public void run() {
			nextFrame();
		}
	};

	public LuckyPanView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mLabels = getResources().getStringArray(R.array.luck_pan_slots);
		mSlotColors = new int[] { getResources().getColor(R.color.luck_slot_a), getResources().getColor(R.color.luck_slot_b) };
		mTextPaint.setColor(getResources().getColor(R.color.luck_slot_text));
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		mPointerPaint.setColor(getResources().getColor(R.color.luck_pointer));
	}

	public void setOnStopEventListener(OnStopEventListener listener) {
		mListener = listener;
	}

	/**
	 * 全速转起来，之后 luckyEnd() 会停在 slot 号奖区。
	 */
	public void luckyStart(int slot) {
		// Folds any int into 0..5, negatives included: -1 gives 5 and 7 gives 1.
		mStopIndex = ((slot % SLOT_COUNT) + SLOT_COUNT) % SLOT_COUNT;
		// Starting again from the current angle keeps the wheel from jumping. A call made during
		// deceleration puts it back at full speed.
		mSpinFromAngle = mAngle;
		mSpinFromTime = SystemClock.uptimeMillis();
		isShouldEnd = false;
		// A frame is posted only if the loop is not already running, so repeated starts do not
		// double the frame rate.
		if (!isStart) {
			isStart = true;
			mHandler.post(mFrame);
		}
	}

	/**
	 * 开始减速：先转满 END_TURNS 圈再到目标奖区，初速等于全速，匀减速到停。
	 */
	public void luckyEnd() {
		// Ignored when the wheel is idle or already slowing, so a second call cannot move the
		// target.
		if (!isStart || isShouldEnd) {
			return;
		}
		long now = SystemClock.uptimeMillis();
		// The angle is taken from the clock instead of the last frame, so deceleration begins
		// exactly where the full-speed spin is at this moment.
		mAngle = normalize(mSpinFromAngle + SPEED * (now - mSpinFromTime));
		// The angle mAngle must reach to put slot mStopIndex's middle under the pointer. For slot
		// 2 that is 270 - (120 + 30) = 120.
		float target = POINTER_ANGLE - (mStopIndex * SLOT_ANGLE + SLOT_ANGLE / 2);
		mEndFromAngle = mAngle;
		// normalize gives the forward gap in 0..360, and three full turns are added. From mAngle
		// 100 to target 120 the distance is 20 + 1080 = 1100.
		mEndDistance = normalize(target - mAngle) + END_TURNS * 360f;
		mEndFromTime = now;
		// With constant deceleration from SPEED to rest, distance = SPEED * T / 2, so T = 2 *
		// distance / SPEED. For 1100 that is about 3055 ms. The distance is at least 1080, so T is
		// never below 3000 and the division in nextFrame never divides by zero.
		mEndDuration = (long) (2 * mEndDistance / SPEED);
		isShouldEnd = true;
	}

	private void nextFrame() {
		long now = SystemClock.uptimeMillis();
		if (isShouldEnd) {
			float s = Math.min(1f, (now - mEndFromTime) / (float) mEndDuration);
			// The ease-out curve 1 - (1 - s)^2 starts with slope 2 * distance / duration, which
			// equals SPEED, so the switch from spinning has no speed jump. At s = 1 it reaches
			// exactly mEndFromAngle + mEndDistance.
			mAngle = normalize(mEndFromAngle + mEndDistance * (1 - (1 - s) * (1 - s)));
			// No new frame is posted, which ends the loop. The flags are cleared before the
			// listener runs, so the listener may call luckyStart again.
			if (s >= 1f) {
				isStart = false;
				isShouldEnd = false;
				invalidate();
				if (mListener != null) {
					mListener.onStop(mLabels[slotAtPointer()]);
				}
				return;
			}
		} else {
			mAngle = normalize(mSpinFromAngle + SPEED * (now - mSpinFromTime));
		}
		invalidate();
		mHandler.postDelayed(mFrame, FRAME_MS);
	}

	//指针所指的奖区
	private int slotAtPointer() {
		// Finds the slot whose span holds the pointer. With mAngle 120 this gives normalize(150) /
		// 60 = 2.5, which truncates to slot 2.
		return (int) (normalize(POINTER_ANGLE - mAngle) / SLOT_ANGLE) % SLOT_COUNT;
	}

	/**
	 * Java's % keeps the sign of the dividend, so -30 stays -30 and is shifted to 330.
	 */
	private static float normalize(float angle) {
		float a = angle % 360f;
		return a < 0 ? a + 360f : a;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Makes the view a square on its smaller side. If one side measured 0, the larger side is
		// used instead.
		int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
		if (size == 0) {
			size = Math.max(getMeasuredWidth(), getMeasuredHeight());
		}
		setMeasuredDimension(size, size);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		// Leaving 8% of the half-size free makes room for the pointer, whose base sits at 1.04 r
		// above the centre.
		float r = Math.min(cx, cy) * 0.92f;
		if (r <= 0) {
			return;
		}
		mOval.set(cx - r, cy - r, cx + r, cy + r);
		mTextPaint.setTextSize(r * 0.13f);
		float textR = r * 0.72f;
		mTextOval.set(cx - textR, cy - textR, cx + textR, cy + textR);
		for (int i = 0; i < SLOT_COUNT; i++) {
			float from = mAngle + i * SLOT_ANGLE;
			// The two colours alternate. With an even number of slots, slot 5 and slot 0 also
			// differ where the circle wraps.
			mSlotPaint.setColor(mSlotColors[i % 2]);
			canvas.drawArc(mOval, from, SLOT_ANGLE, true, mSlotPaint);
			//奖区名称沿弧线写在奖区中间
			mPath.reset();
			mPath.addArc(mTextOval, from, SLOT_ANGLE);
			canvas.drawTextOnPath(mLabels[i], mPath, 0, 0, mTextPaint);
		}
		//指针：正上方向内的三角
		mPath.reset();
		mPath.moveTo(cx - r * 0.1f, cy - r * 1.04f);
		mPath.lineTo(cx + r * 0.1f, cy - r * 1.04f);
		mPath.lineTo(cx, cy - r * 0.8f);
		mPath.close();
		canvas.drawPath(mPath, mPointerPaint);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Removing the pending frame stops the loop. The wheel stops where it is and the listener
		// is not called.
		mHandler.removeCallbacks(mFrame);
		isStart = false;
		isShouldEnd = false;
		super.onDetachedFromWindow();
	}
}
