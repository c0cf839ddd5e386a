package com.example.tzjh.server;

import static org.junit.Assert.assertEquals;

import android.hardware.Sensor;

import com.example.tzjh.MyApplication;
import com.example.tzjh.db.entity.CalorieInfo;
import com.example.tzjh.db.entity.ConfigInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class StepDetectorTest {
	static final Sensor ACC = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);

	/** One stride: a high and a low accelerometer reading, then a pause of ms (real time: the detector reads the wall clock). */
	static void stride(StepDetector d, long ms) throws InterruptedException {
		for (float v : new float[] { 13f, 6.6f }) {
			d.onSensorChanged(SensorEventBuilder.newBuilder(ACC, new float[] { v, v, v }).build());
		}
		Thread.sleep(ms);
	}

	/** A detector with a 100 ms step time, reporting to info, with no steps counted yet. */
	private static StepDetector detector(CalorieInfo info) {
		MyApplication.configInfo = new ConfigInfo();
		MyApplication.configInfo.setStepTimeValue("100");
		StepDetector.stepList.clear();
		StepDetector.CURRENT_STEP = 0;
		StepDetector d = new StepDetector(RuntimeEnvironment.getApplication());
		MyApplication.configInfo = null; // read by the constructor only; other tests load the server's
		d.setmCalorieInfoLister(info);
		return d;
	}

	@Test
	public void countsFromTheTenthPeakAndSkipsPeaksCloserThanTheStepTime() throws Exception {
		CalorieInfo info = new CalorieInfo();
		StepDetector d = detector(info);
		// two strides set up the swing the peaks are matched against, then nine matched peaks
		for (int i = 0; i < 11; i++) stride(d, 120);
		assertEquals(0, info.getFrequency());
		stride(d, 120); // tenth matched peak: the first step
		assertEquals(1, info.getFrequency());
		stride(d, 0);
		stride(d, 0); // under 100 ms after the last one: not a step
		assertEquals(2, info.getFrequency());
		Thread.sleep(120);
		stride(d, 0);
		assertEquals(3, info.getFrequency());
		assertEquals(0.12, info.getCalorie(), 1e-9);
	}

	@Test
	public void aLongStopStartsTheWarmUpAgain() throws Exception {
		CalorieInfo info = new CalorieInfo();
		StepDetector d = detector(info);
		for (int i = 0; i < 12; i++) stride(d, 120);
		assertEquals(1, info.getFrequency());
		Thread.sleep(3100); // a stop of over 3 s
		for (int i = 0; i < 3; i++) stride(d, 120);
		assertEquals(1, info.getFrequency());
		assertEquals(3, StepDetector.stepList.size());
	}
}
