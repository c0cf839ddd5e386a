/*
 * On each "repeating" broadcast, checks by class name whether StepCounterService is running. If it
 * is not, starts it and stores the start intent in MainActivity.MyStepServer.
 */
package com.example.tzjh.server;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.example.jlib2.utils.AbAppUtil;
import com.example.tzjh.MainActivity;

/**
 * 接收 MainActivity 每 3 秒的 "repeating" 闹钟，计步服务不在运行时重新启动它（息屏时保持计步）
 */
public class Alarmreceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// The service name is a literal string, so renaming or moving the class means changing it
		// here too.
		if ("repeating".equals(intent.getAction())
				&& !AbAppUtil.isServiceRunning(context, "com.example.tzjh.server.StepCounterService")) {
			MainActivity.MyStepServer = new Intent(context, StepCounterService.class);
			context.startService(MainActivity.MyStepServer);
		}
	}
}
