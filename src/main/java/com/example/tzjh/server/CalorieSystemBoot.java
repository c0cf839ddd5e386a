/*
 * Starts two background services whenever this receiver gets a broadcast: the step counter
 * service, then the time service, each through an explicit intent.
 */
package com.example.tzjh.server;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CalorieSystemBoot extends BroadcastReceiver {

	public CalorieSystemBoot() {
		
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// 计步服务
		Intent myIntent = new Intent(context, StepCounterService.class);
		context.startService(myIntent);
		// 时间服务
		Intent timeService = new Intent(context, TimeServer.class);
		context.startService(timeService);
	}
}
