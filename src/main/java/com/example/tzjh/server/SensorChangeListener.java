/*
 * Counts steps from raw accelerometer readings and stores the running total in a CalorieInfo. Each
 * event is reduced to the magnitude of its three axes, and DetectorNewStep passes it to
 * DetectorPeak to track rising and falling runs. A peak counts only if it comes at least 250 ms
 * after the last accepted peak, its swing above the last valley reaches a dynamic threshold, and
 * DetectorEffectCalculate has seen six close peaks. Swings of at least 0.4 feed a ten-value window
 * whose graded average becomes the next threshold.
 */
package com.example.tzjh.server;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.util.Log;

import com.example.tzjh.db.entity.CalorieInfo;

import java.util.ArrayList;

public class SensorChangeListener implements SensorEventListener {
	public SensorChangeListener(CalorieInfo calorieInfo) {
		mCalorieInfo = calorieInfo;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {

		for (int i = 0; i < 3; i++) {
			// 手机本身接收到的重力值
			oriValues[i] = event.values[i];
		}

		gravityNew = (float) Math.sqrt(oriValues[0] * oriValues[0]
				+ oriValues[1] * oriValues[1] + oriValues[2] * oriValues[2]);

		DetectorNewStep(gravityNew);
	}

	/*
	 * 检测新的一步，values为当前加速度的模
	 */
	public void DetectorNewStep(float values) {
		// A zero previous magnitude means there is no sample yet, so the first reading only seeds
		// gravityOld and is never tested for a peak.
		if (gravityOld == 0) {
			gravityOld = values;
		} else {
			if (DetectorPeak(values, gravityOld)) {
				timeOfLastPeak = timeOfThisPeak;
				timeOfNow = System.currentTimeMillis();
				if (timeOfNow - timeOfLastPeak >= 250
						&& (peakOfWave - valleyOfWave >= ThreadValue)) {
					timeOfThisPeak = timeOfNow;
					/*
					 * 调用执行效果计算
					 */
					if (DetectorEffectCalculate()) {
						// The total is reloaded from the CalorieInfo before incrementing, so a
						// count set elsewhere on that object carries on from its value.
						CURRENT_STEP = mCalorieInfo.getFrequency();
						mCalorieInfo.setFrequency(++CURRENT_STEP);
						Log.d("计步", CURRENT_STEP + "");
					}
				}
				// Every peak of at least initialValue feeds the dynamic threshold.
				if (peakOfWave - valleyOfWave >= initialValue) {
					ThreadValue = Peak_Valley_Thread(peakOfWave - valleyOfWave);
				}
			}
			gravityOld = values;
		}
	}

	/*
	 * 检测波峰：目前点为下降的趋势(isDirectionUp==false)，前点为上升的趋势(lastStatus==true)，
	 * 且持续上升次数不少于2或峰值不小于20
	 */
	public boolean DetectorPeak(float newValue, float oldValue) {
		boolean flag = true;
		// A peak is reported only on the first falling sample after a rise, while
		// continueUpFormerCount still holds that rise's length; readings 9, 10, 11, 10 give a rise
		// of two and a peak of 11.
		lastStatus = isDirectionUp;
		if (newValue >= oldValue) {
			// 上升趋势
			isDirectionUp = true;
			continueUpCount++;
		} else {
			// 下降趋势
			continueUpFormerCount = continueUpCount;
			continueUpCount = 0;
			isDirectionUp = false;
		}

		if (!isDirectionUp && lastStatus
				&& (continueUpFormerCount >= 2 || oldValue >= 20)) {
			// 最大值
			peakOfWave = oldValue;
		} else if (!lastStatus && isDirectionUp) {
			// 最低值
			valleyOfWave = oldValue;
			flag = false;
		} else {
			flag = false;
		}
		return flag;
	}

	/*
	 * 阈值的计算 1.通过均值计算阈值
	 */
	public float Peak_Valley_Thread(float value) {
		// The first ten swings only fill the buffer and keep the current threshold; after that,
		// each call returns the graded average of the previous ten, then drops the oldest and
		// appends value.
		float tempThread = ThreadValue;
		if (tempCount < valueNum) {
			tempValue[tempCount] = value;
			tempCount++;
		} else {
			tempThread = averageValue(tempValue, valueNum);
			for (int i = 1; i < valueNum; i++) {
				tempValue[i - 1] = tempValue[i];
			}
			tempValue[valueNum - 1] = value;
		}
		return tempThread;
	}

	/*
	 * 梯度化阈值 1.计算数组的均值 2.通过均值将阈值梯度化在一个范围里
	 */
	public float averageValue(float value[], int n) {
		float ave = 0;
		for (int i = 0; i < n; i++) {
			ave += value[i];
		}
		ave = ave / valueNum;
		// The mean maps to fixed steps: a mean of 5 falls in [4, 7) and gives 2.3, and anything
		// below 3 gives 1.3.
		if (ave >= 8)
			ave = (float) 4.3;
		else if (ave >= 7 && ave < 8)
			ave = (float) 3.3;
		else if (ave >= 4 && ave < 7)
			ave = (float) 2.3;
		else if (ave >= 3 && ave < 4)
			ave = 2;
		else {
			ave = (float) 1.3;
		}
		return ave;
	}

	// 用于存放计算阈值的波峰波谷差值
	private final int valueNum = 10;
	private float[] tempValue = new float[valueNum];
	private int tempCount = 0;
	// 是否上升的标志位
	private boolean isDirectionUp = false;
	// 持续上升次数
	private int continueUpCount = 0;
	// 上一点的持续上升次数，为了记录波峰的上升次数
	private int continueUpFormerCount = 0;
	// 上一点的状态，上升还是下降
	private boolean lastStatus = false;
	// 波峰值
	private float peakOfWave = 0;
	// 波谷值
	private float valleyOfWave = 0;
	// 此次波峰的时间
	private long timeOfThisPeak = 0;
	// 上次波峰的时间
	private long timeOfLastPeak = 0;
	// 当前的时间
	private long timeOfNow = 0;
	// 当前传感器的值
	private float gravityNew = 0;
	// 上次传感器的值
	private float gravityOld = 0;
	// 动态阈值需要动态的数据，这个值用于这些动态数据的阈值
	private final float initialValue = (float) 0.4;
	// 初始阈值
	private float ThreadValue = (float) 4.0;

	private float oriValues[] = new float[3];
	private ArrayList<Long> stepList = new ArrayList<Long>();
	private CalorieInfo mCalorieInfo;
	public static long CURRENT_STEP = 0;

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	/*
	 * 有效步数判断：两次波峰间隔小于3秒时累计，累计满6次后才计步
	 */
	private boolean DetectorEffectCalculate() {
		boolean ret = false;
		// A gap of 3 s or more clears the run without adding this peak, so counting resumes only
		// after six further close peaks.
		if (timeOfThisPeak - timeOfLastPeak < 3000) {
			stepList.add(timeOfThisPeak);
			if (stepList.size() >= 6) {
				ret = true;
			} else {
				ret = false;
			}
		} else {
			stepList.clear();
		}
		return ret;
	}
}
