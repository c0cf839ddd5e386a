/*
 * Provides a bound Android service that owns one StepDetector and its CalorieInfo and exposes step
 * control through MyBinder. onCreate builds the CalorieInfo, wires it into the detector and
 * fetches the SensorManager, and the binder calls depend on that having run. Starting and resuming
 * register the detector on the accelerometer at the fastest rate. Pausing and stopping unregister
 * it and clear StepDetector's static run list, and stopping also zeroes the static step count.
 */
package com.example.tzjh.server;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Binder;
import android.os.IBinder;
import android.os.PowerManager;

import com.example.tzjh.Sensor.OnCalorieEventListener;
import com.example.tzjh.db.entity.CalorieInfo;

import java.util.EventListener;

@SuppressLint("NewApi")
public class StepCounterService extends Service {
	private SensorManager mSensorManager;// 传感器管理
	/**
	 * Static flag set true in onCreate and false in onDestroy, readable without a reference to the
	 * service.
	 */
	public static Boolean FLAG = false;
	public StepDetector detector;
	public CalorieInfo _calorieInfo = null;
	private final IBinder binder = new MyBinder();
	private PowerManager mPowerManager;
	private PowerManager.WakeLock mWakeLock;

	public class MyBinder extends Binder implements ServiceInterface {
		public StepCounterService getService() {
			return StepCounterService.this;// Service对象
		}

		public void stopStep() {
			if (detector != null) {
				StepDetector.stepList.clear();
				mSensorManager.unregisterListener(detector);
				StepDetector.CURRENT_STEP = 0;
			}

		}

		public void puseStep() {
			if (detector != null) {
				StepDetector.stepList.clear();
				mSensorManager.unregisterListener(detector);
			}
		}

		public void goonStep(long currentStep) {
			if (detector != null) {
				// A non-positive count leaves the static total as it is, so resuming with 0
				// continues from where the pause stopped.
				if (currentStep > 0)
					StepDetector.CURRENT_STEP = currentStep;
				mSensorManager.registerListener(
						detector,
						mSensorManager
								.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
						SensorManager.SENSOR_DELAY_FASTEST);
			}
		}

		public void startStep(OnCalorieEventListener lister) {
			// A null listener makes the whole call a no-op, so counting is not started.
			if (lister != null) {
				if (_calorieInfo != null) {
					_calorieInfo.setOnCalorieEventListener(lister);
				}
				StepDetector.CURRENT_STEP = 0;
				mSensorManager.registerListener(
						detector,
						mSensorManager
								.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
						SensorManager.SENSOR_DELAY_FASTEST);
			}
		}
	}

	public StepCounterService() {

	}

	OnCountTimeEventListener __OnCountTimeLister;

	/**
	 * 步速监听时要触发的事件
	 */
	public static class OnCountTimeEventListener implements EventListener {
		/**
		 * 当步速处理器循环计步后要触发的方法
		 */
		public void onCount(long runingTimes) {
		}
	}

	public void setOnCountTimeLister(OnCountTimeEventListener lister) {
		// Null is ignored, which keeps any listener set earlier.
		if (lister != null) {
			this.__OnCountTimeLister = lister;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onRebind(Intent intent) {
		super.onRebind(intent);
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		FLAG = true;
		_calorieInfo = new CalorieInfo();
		// The detector constructor reads the sensitivity and step-interval settings from the
		// application config.
		detector = new StepDetector(this);
		detector.setmCalorieInfoLister(_calorieInfo);
		mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		FLAG = false;
		if (detector != null) {
			mSensorManager.unregisterListener(detector);
		}
		if (mWakeLock != null) {
			mWakeLock.release();
		}
	}

}
