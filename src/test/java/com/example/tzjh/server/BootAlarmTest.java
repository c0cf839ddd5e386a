/*
 * Checks which services the boot receiver and the repeating-alarm receiver start, calling each
 * receiver's onReceive directly with the application context and reading the services
 * ShadowApplication recorded. The alarm restarts the step service only while the activity manager
 * does not list it as running.
 */
package com.example.tzjh.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class BootAlarmTest {
	Application app = RuntimeEnvironment.getApplication();
	ShadowApplication sa = shadowOf(app);

	/** The manifest's receivers get the broadcast (Robolectric registers no manifest receivers). */
	String sendAndNextService(String action) {
		// Cleared first so the next recorded service is this broadcast's.
		sa.clearStartedServices();
		Intent intent = new Intent(action);
		(action.equals("repeating") ? new Alarmreceiver() : new CalorieSystemBoot()).onReceive(app, intent);
		Intent i = sa.getNextStartedService();
		return i == null ? null : i.getComponent().getClassName();
	}

	@Test
	public void bootStartsStepAndTimeServicesAndAlarmRestartsStepService() {
		assertEquals(StepCounterService.class.getName(), sendAndNextService(Intent.ACTION_BOOT_COMPLETED));
		// Boot starts two services, the step service first; the time service is still queued here.
		assertEquals(TimeServer.class.getName(), sa.getNextStartedService().getComponent().getClassName());
		assertEquals(StepCounterService.class.getName(), sendAndNextService("repeating"));
		ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
		running.service = new ComponentName(app, StepCounterService.class);
		// Listing the step service as running makes the next alarm start nothing.
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
		assertNull(sendAndNextService("repeating"));
	}
}
