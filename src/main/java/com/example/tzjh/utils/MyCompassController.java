/*
 * Drives an AbCompassView from the orientation sensor, easing its needle toward each new heading.
 * startCompass registers the listener at game rate when the device has an orientation sensor, and
 * stopCompass unregisters it. Each sensor event stores a negated, normalized target heading and
 * posts mCompassViewUpdater 100 ms later. That runnable moves mDirection part of the way along the
 * shorter arc and pushes it to the view. The two heading fields are shared between the listener
 * and the runnable.
 */
package com.example.tzjh.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.example.jlib2.ui.AbCompassView;

public class MyCompassController {
	private Context con;
	private AbCompassView compass;
	private SensorEventListener mSensorEventListener = null;
	private SensorManager mSensorManager;
	private Sensor mOrientationSensor;
	private float mDirection;
	private float mTargetDirection;
	private AccelerateInterpolator mInterpolator;
	protected final Handler mHandler = new Handler();
	private boolean mStopDrawing;

	public MyCompassController(Context _con, AbCompassView _compass) {
		con = _con;
		compass = _compass;
		mSensorEventListener = new MySensorEventListener();

		mSensorManager = (SensorManager) con
				.getSystemService(Context.SENSOR_SERVICE);
		// The listener assigned here is the instance that startCompass registers and stopCompass
		// unregisters.
		mSensorEventListener = new MySensorEventListener();
		// The device may lack this sensor; the resulting null is handled in startCompass.
		mOrientationSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);

		mDirection = 0.0f;
		mTargetDirection = 0.0f;
		mInterpolator = new AccelerateInterpolator();

	}

	public void stopCompass() {
		// Only unregisters; updater runs already posted still execute.
		mSensorManager.unregisterListener(mSensorEventListener);

	}

	public void startCompass() {

		if (mOrientationSensor != null) {
			mSensorManager.registerListener(mSensorEventListener,
					mOrientationSensor, SensorManager.SENSOR_DELAY_GAME);
		} else {
			Log.d("MyCompassController", "没有可用传感器");

		}
	}

	public class MySensorEventListener implements SensorEventListener {
		public void onSensorChanged(SensorEvent event) {

			// values[0] is the azimuth in degrees, negated so the dial turns against the device;
			// for example, 90 becomes -90 and normalizes to 270.
			float direction = event.values[0] * -1.0f;
			mTargetDirection = normalizeDegree(direction);

			if (compass != null) {
				mStopDrawing = false;
				compass.setVisibility(View.VISIBLE);
				// Each event posts one more run, and each run takes one easing step, so the needle
				// advances once per sensor event.
				mHandler.postDelayed(mCompassViewUpdater, 100);
			}
		}

		public void onAccuracyChanged(Sensor arg0, int arg1) {
		}
	}

	/**
	 * 将角度归一化到 [0, 360) 区间
	 * @param degree
	 * @return
	 */
	private float normalizeDegree(float degree) {
		// Adding 720 keeps the dividend positive for inputs down to -720, because Java % keeps the
		// dividend's sign; for example, -90 gives 630 % 360 = 270.
		return (degree + 720) % 360;
	}

	protected Runnable mCompassViewUpdater = new Runnable() {
		public void run() {

			if (compass != null && !mStopDrawing) {
				if (mDirection != mTargetDirection) {


					float to = mTargetDirection;
					// The target is unwrapped to lie within 180 degrees of the current heading so
					// the needle takes the shorter way: current 350 and target 10 give a
					// difference of -340, so the target becomes 370.
					if (to - mDirection > 180) {
						to -= 360;
					} else if (to - mDirection < -180) {
						to += 360;
					}

					float distance = to - mDirection;
					// After this clamp |distance| is at most 1, so the 0.3 branch below is taken.
					// The default AccelerateInterpolator maps that to 0.09, so each step covers 9%
					// of the remaining arc; for example, 20 degrees gives a 1.8-degree step.
					if (Math.abs(distance) > 1) {
						distance = distance > 0 ? 1 : -1.0f;
					}

					// The result is normalized again because the unwrapped target can lie outside
					// [0, 360).
					mDirection = normalizeDegree(mDirection
							+ ((to - mDirection) * mInterpolator
									.getInterpolation(Math.abs(distance) > 1 ? 0.4f
											: 0.3f)));



					compass.setDirection(mDirection);

				}
			}
		}
	};
}
