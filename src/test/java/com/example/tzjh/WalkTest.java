package com.example.tzjh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorterio.livingstep.R;
import com.example.stubserver.StubServer;
import com.example.tzjh.api.ApiManager;
import com.example.tzjh.server.StepCounterService;
import com.example.tzjh.server.StepDetector;
import com.example.tzjh.server.TimeServer;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
public class WalkTest {
	Application app = RuntimeEnvironment.getApplication();

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Waits a little, then runs the main looper 50 ms on: a frame clears the layout barrier that holds back messages. */
	static void idle() throws InterruptedException {
		Thread.sleep(50);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}

	/** Strides of the phone in a pocket: a high and a low reading each, apart by more than the step time (real time: the detector reads the wall clock). */
	static void walk(ShadowSensorManager ssm, Sensor acc, int strides) throws InterruptedException {
		for (int i = 0; i < strides; i++) {
			for (float v : new float[] { 13f, 6.6f }) {
				ssm.sendSensorEventToListeners(SensorEventBuilder.newBuilder(acc, new float[] { v, v, v }).build());
			}
			Thread.sleep(120);
		}
	}

	/** The next TimeServer that was started, or null. */
	Intent startedTimer() {
		Intent started;
		do {
			started = shadowOf(app).getNextStartedService();
		} while (started != null && !started.getComponent().getClassName().equals(TimeServer.class.getName()));
		return started;
	}

	@Test
	public void startCountsStepsAndSecondsStopUploadsTheWalk() throws Exception {
		StubServer server = TestServer.start();
		server.config().addProperty("stepTimeValue", "100");
		MyApplication.configInfo = ApiManager.getConfig().getData();
		String userID = TestServer.register("1", "13900000031", "孙七").getUserID();
		Sensor acc = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		ShadowSensorManager ssm = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
		ssm.addSensor(acc);
		StepDetector.stepList.clear(); // statics left by another test in this JVM
		MainActivity.MyTimerServer = null;
		StepCounterService steps = Robolectric.buildService(StepCounterService.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, StepCounterService.class),
				new ComponentName(app, StepCounterService.class), steps.onBind(null));
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		View v = main.fw.getView();
		ShadowChoreographer.setPaused(true); // the walk's footprints animate without end: frames only as the clock moves

		v.findViewById(R.id.iv_begin).performClick();
		Robolectric.buildService(TimeServer.class, startedTimer()).create();
		walk(ssm, acc, 14); // 2 strides to learn the swing, 12 peaks: steps from the tenth
		for (int i = 0; i < 3; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		idle(); // the third second's broadcast
		assertEquals("3", text(v, R.id.tv_count));
		assertEquals(3, MyApplication.sh.getInt("stepCount", 0));
		assertEquals("00:00:03", text(v, R.id.tv_time));

		shadowOf(main).clearNextStartedActivities(); // the permission request
		v.findViewById(R.id.iv_stop).performClick();
		for (int n = 0; n < 100 && shadowOf(main).peekNextStartedActivity() == null; n++) idle();
		Intent result = shadowOf(main).getNextStartedActivity();
		assertEquals(ActivityStopStep.class.getName(), result.getComponent().getClassName());
		assertEquals(3, result.getLongExtra("step", 0));
		assertEquals(3, result.getLongExtra("times", 0));
		assertEquals("3", ApiManager.getMyInfo(userID).getData().getTodayWalkCount());

		v.findViewById(R.id.iv_begin).performClick();
		v.findViewById(R.id.iv_stop).performClick(); // no steps: nothing uploaded
		for (int n = 0; n < 10; n++) idle();
		assertNull(shadowOf(main).getNextStartedActivity());
		assertEquals("3", ApiManager.getMyInfo(userID).getData().getTodayWalkCount());

		// the GPS icon follows each fix's accuracy (the client hands on one fix per 8 s interval)
		ImageView gps = v.findViewById(R.id.iv_gps_signal);
		for (int i = 0; i < 7; i++) {
			Location fix = new Location(LocationManager.GPS_PROVIDER);
			fix.setAccuracy(i == 0 ? 30 : 300);
			shadowOf(lm).simulateLocation(fix);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
			if (i < 6) {
				assertEquals(R.drawable.s04, shadowOf(gps.getDrawable()).getCreatedFromResId());
				assertEquals(View.GONE, v.findViewById(R.id.tv_tip_gps).getVisibility());
			}
		}
		assertEquals(R.drawable.s01, shadowOf(gps.getDrawable()).getCreatedFromResId());
		assertEquals(View.VISIBLE, v.findViewById(R.id.tv_tip_gps).getVisibility());

		main.stopAllService(); // 退出登录: the next user's walk starts the clock again
		v.findViewById(R.id.iv_begin).performClick();
		assertNotNull(startedTimer());
		v.findViewById(R.id.iv_stop).performClick(); // no walk left running (a static) for the next test
	}

	@Test
	public void stopBeforeTheStepServiceIsBoundShowsBeginAgain() throws Exception {
		TestServer.start();
		TestServer.register("1", "13900000032", "周八");
		MyApplication.serverBinder = null; // no service here: the bind brings no binder
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		View v = main.fw.getView();
		v.findViewById(R.id.iv_begin).performClick();
		v.findViewById(R.id.iv_stop).performClick();
		assertEquals(View.VISIBLE, v.findViewById(R.id.iv_begin).getVisibility());
		assertEquals(0, MainActivity.walkStatus);
	}

	@Test
	public void walkingPageMadeByTheSystemShowsBegin() throws Exception {
		TestServer.start();
		TestServer.register("1", "13900000033", "吴九");
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		FragmentWalking fw = new FragmentWalking(); // as the system restores it
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fw).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		assertEquals(View.VISIBLE, fw.getView().findViewById(R.id.iv_begin).getVisibility());
	}

	@Test
	public void recreatedMainScreenStillLeaves() throws Exception {
		TestServer.start().data.getAsJsonObject("app").addProperty("version", "1.0"); // no update dialog
		TestServer.register("1", "13900000034", "郑十");
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		c.get().viewPager.setCurrentItem(2); // on the show tab
		idle();
		MainActivity main = c.recreate().get();
		idle();
		main.stopAllService(); // what 退出登录 and leaving do
		assertEquals("0", text(main.fw.getView(), R.id.tv_count));
	}
}
