/*
 * Detects steps in accelerometer events by matching swings (frequency3) and writes the total into
 * a CalorieInfo. Each event's three axes are scaled, offset and averaged into one value, and the
 * turning points of that value become extremes. A swing between opposite extremes is a candidate
 * step if it exceeds SENSITIVITY, is comparable with the previous swing, and comes at least
 * stepTimesValue ms after the last accepted one. detectorEffectCalculate holds counting back until
 * ten candidates arrive without a 3 s gap. The count and the run list are static and are reset by
 * StepCounterService.
 */
package com.example.tzjh.server;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;

import com.example.jlib2.utils.MyDateUtil;
import com.example.tzjh.MyApplication;
import com.example.tzjh.db.entity.CalorieInfo;

import java.util.ArrayList;

public class StepDetector implements SensorEventListener {
	@Override
	public void onSensorChanged(SensorEvent event) {
		Sensor sensor = event.sensor;
		// Events are handled under the instance lock, so one event at a time updates the extreme
		// and timing state; orientation events are skipped.
		synchronized (this) {
			if (sensor.getType() != Sensor.TYPE_ORIENTATION) {
				 frequency3(event.values, sensor.getType());
			}
		}
	}

	/**
	 * 方案2
	 */
	public void frequency2(float[] values) {
		// Keeps a window of the last samplingCount y-axis values, newest at the end, and treats
		// the window as filled once its oldest slot is non-zero.
		float y = values[1];
		for (int i = 1; i < samplingCount; i++) {
			dataNew[i - 1] = dataOld[i];
		}
		dataNew[samplingCount - 1] = y;

		if (dataNew[0] != 0)
			fillFlag = true;

		if (fillFlag) {
			for (int i = 1; i < sampling / 2; i++) {
				if (dataNew[samplingCount / 2] > dataNew[samplingCount / 2 - i]
						&& dataNew[samplingCount / 2] > acceleration) {
					count++;
				}
			}
			for (int i = 1; i < sampling / 2; i++) {
				if (dataNew[samplingCount / 2] > dataNew[samplingCount / 2 + i]
						&& dataNew[samplingCount / 2] > acceleration) {
					count++;
				}
			}

			if (count >= qualified) {
				if (detectorEffectCalculate(end, lastPeakTime)) {
					CURRENT_STEP++;
					if (mCalorieInfoLister != null) {
						mCalorieInfoLister.setFrequency(CURRENT_STEP);
					}
				}
			}

		}
		count = 0;
		for (int n = 0; n < samplingCount; n++) {
			dataOld[n] = dataNew[n];
		}
	}

	/**
	 * 方案1
	 */
	public void frequency1(float[] values) {
		currentTime = System.currentTimeMillis();
		// Readings closer together than stepTimesValue ms are ignored; the first accepted reading
		// only allocates and stores the vector.
		if (currentTime - lastTime >= stepTimesValue) {
			int currentAngle = 0;
			if (accelerationData == null) {
				accelerationData = new float[3];
			} else {
				// 计算两次数据的角度
				currentAngle = calculateAngle(values, accelerationData);
				if (currentAngle > 2) {
					Log.d("角度:", currentAngle + "");
				}
				// 判断是否为步行
				if (currentAngle >= angle) {
					if (detectorEffectCalculate(end, lastPeakTime)) {
						CURRENT_STEP++;
						if (mCalorieInfoLister != null) {
							mCalorieInfoLister.setFrequency(CURRENT_STEP);
						}
						lastTime = currentTime;
					}
				}
			}

			// 记录数据
			for (int i = 0; i < 3; i++) {
				accelerationData[i] = values[i];
			}
		}
	}

	/**
	 * 方案3
	 */
	public void frequency3(float[] values, int type) {
		// Index 1 of mScale is used for accelerometer events and index 0 for any other type; each
		// axis is mapped around the 240 offset, and the three results are averaged.
		int scale = Sensor.TYPE_ACCELEROMETER == type ? 1 : 0;
		float sum = 0;
		for (int j = 0; j < 3; j++) {
			float vSum = mYOffset + values[j] * mScale[scale];
			sum +=vSum;
		}
		int k = 0;
		// direction is +1 when the averaged value rises, -1 when it falls and 0 when it is flat.
		int direction = (sum/3) > mLastValues[k] ? 1
				: ((sum/3) < mLastValues[k] ? -1 : 0);

		// A reversal marks an extreme: extType is 0 for a minimum (now rising) and 1 for a maximum.
		if (direction == -mLastDirections[k]) {
			int extType = direction > 0 ? 0 : 1;
			mLastExtremes[extType][k] = mLastValues[k];
			float diff = Math.abs(mLastExtremes[extType][k] - mLastExtremes[(1 - extType)][k]);
			if ((diff > SENSITIVITY)) {
				// The swing diff must exceed two thirds of the previous swing, and the previous
				// swing must exceed a third of diff. With a previous swing of 9, minDiff is 6, so a
				// swing of 7 passes.
				float minDiff = mLastDiff[k] * 2.0F / 3.0F;
				boolean isAlmostAsLargeAsPrevious = diff > minDiff;
				boolean isPreviousLargeEnough = mLastDiff[k] > diff / 3.0F;
				// After a matched maximum, the next minimum fails this test and resets mLastMatch
				// to -1, so only one extreme per full cycle can count.
				boolean isNotContra = mLastMatch != 1 - extType;
				
				if (isAlmostAsLargeAsPrevious && isPreviousLargeEnough && isNotContra) {
					end = System.currentTimeMillis();
					long stepTimes = end - start;
					if (stepTimes >= stepTimesValue) {
						/* 进行效果计算 */
						if (detectorEffectCalculate(end, lastPeakTime)) {
							CURRENT_STEP++;
							if (mCalorieInfoLister != null) {
								mCalorieInfoLister.setFrequency(CURRENT_STEP);
							}
						}
						// start moves only when the interval was long enough, so a swing that
						// comes too soon does not push back the next allowed time.
						start = end;
					}
					mLastMatch = extType;
				} else {
					mLastMatch = -1;
				}
			}
			// Every reversal updates mLastDiff, even one at or below SENSITIVITY, so small swings
			// also set the reference for the next comparison.
			mLastDiff[k] = diff;
		}
		mLastDirections[k] = direction;
		mLastValues[k] = sum/3;
	}

	static long stepTimesValue = 500;
	// 迈动次数
	public static long CURRENT_STEP = 0;
	public static ArrayList<Long> stepList = new ArrayList<Long>();
	private boolean isReboot = false;
	private long lastPeakTime = System.currentTimeMillis();
	public static float SENSITIVITY = 3;
	int angle = 2;
	int acceleration = 5;
	double currentTime = 0;
	double lastTime = 0;
	static private long end = 0;
	static private long start = 0;
	private boolean fillFlag = false;
	private int count = 0;
	int samplingCount = 30;
	int sampling = (int) (30 * 0);
	int qualified = (int) (sampling * 0.2);
	float[] dataOld = new float[samplingCount];
	float[] dataNew = new float[samplingCount];
	float[] accelerationData;

	private float[] mLastValues = new float[6];
	private float mYOffset;
	private float[] mScale = new float[2];
	private float[] mLastDirections = new float[6];
	private float[][] mLastExtremes = { new float[6], new float[6] };
	private float[] mLastDiff = new float[6];
	private int mLastMatch = -1;

	// 有效计步前需要累计的最少次数
	private int inStep = 10;
	private CalorieInfo mCalorieInfoLister = null;

	public CalorieInfo getmCalorieInfoLister() {
		return mCalorieInfoLister;
	}

	public void setmCalorieInfoLister(CalorieInfo mCalorieInfoLister) {
		this.mCalorieInfoLister = mCalorieInfoLister;
		// The supplied info is reset and stamped with the current time as its creation time, so
		// passing null throws a NullPointerException.
		this.mCalorieInfoLister.reset();
		this.mCalorieInfoLister.setCreateTime(MyDateUtil.getCurrentDateTime());
	}

	private boolean detectorEffectCalculate(long timeOfThisPeak,
			long timeOfLastPeak) {
		boolean ret = false;
		// Steps are counted only once stepList holds inStep (10) entries. A gap of 3 s or more
		// clears the list, and the peak after the gap starts it again.
		if (timeOfThisPeak - timeOfLastPeak < 3000) {
			stepList.add(timeOfThisPeak);
			if (stepList.size() >= inStep) {
				ret = true;
			} else {
				ret = false;
			}
			Log.d("StepList size:", stepList.size() + "");
		} else {
			isReboot = true;
			stepList.clear();
			stepList.add(timeOfThisPeak);
		}
		// lastPeakTime is set on every call, so the 3 s gap is measured between consecutive
		// candidates.
		lastPeakTime = timeOfThisPeak;
		return ret;
	}

	private long countStep() {
		long countSteps = CURRENT_STEP;

		if (CURRENT_STEP % 2 == 0) {
			countSteps = CURRENT_STEP;
		} else {
			countSteps = CURRENT_STEP + 1;
		}
		return CURRENT_STEP;
	}

	public int calculateAngle(float[] newPoints, float[] oldPoints) {
		int fange = 0;
		float vectorProduct = 0;
		float newMold = 0;
		float oldMold = 0;
		for (int i = 0; i < 3; i++) {
			vectorProduct += newPoints[i] * oldPoints[i];
			newMold += newPoints[i] * newPoints[i];
			oldMold += oldPoints[i] * oldPoints[i];
		}

		newMold = (float) Math.sqrt(newMold);
		oldMold = (float) Math.sqrt(oldMold);

		// The angle comes from the dot product divided by both magnitudes; (1,0,0) and (0,1,0)
		// give a cosine of 0, which is 90 degrees, truncated to an int. A zero-length vector gives
		// NaN, which the cast turns into 0.
		float cosineAngle = (float) (vectorProduct / (newMold * oldMold));
		fange = (int) ((float) Math.toDegrees(Math.acos(cosineAngle)));

		return fange;
	}

	public StepDetector(Context context) {
		samplingCount = 30;
		sampling = (int) (samplingCount * 0);
		qualified = (int) (sampling * 0.2);
		dataOld = new float[samplingCount];
		dataNew = new float[samplingCount];

		lastTime = System.currentTimeMillis();

		int h = 480;
		mYOffset = h * 0.5F;
		// Both scales are negative, so a larger reading lowers the mapped value below the 240
		// offset.
		mScale[0] = -(h * 0.5F * (1.0F / (SensorManager.STANDARD_GRAVITY * 2)));
		mScale[1] = -(h * 0.5F * (1.0F / (SensorManager.MAGNETIC_FIELD_EARTH_MAX)));
		// 判断用户配置信息是否存在
		SENSITIVITY = (MyApplication.configInfo != null)
				&& (!MyApplication.configInfo.getSensitivity().equals(""))
				&& (!MyApplication.configInfo.getSensitivity().equals("0")) ? Float
				.parseFloat(MyApplication.configInfo.getSensitivity())
				: 3.0F;
		// As with SENSITIVITY above, a missing config, an empty string or "0" falls back to a
		// default (3.0 there, 300 ms here), and any other non-numeric string throws
		// NumberFormatException. Both fields are static, so each new detector replaces the values
		// for all detectors.
		stepTimesValue = (MyApplication.configInfo != null)
				&& (!MyApplication.configInfo.getStepTimeValue().equals(""))
				&& (!MyApplication.configInfo.getStepTimeValue().equals("0")) ? Long
				.parseLong(MyApplication.configInfo.getStepTimeValue()) : 300L;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
