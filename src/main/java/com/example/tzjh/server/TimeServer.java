/*
 * Counts elapsed seconds in the static timeCount while isStop is false. A Runnable reposts itself
 * each second from onCreate until onDestroy removes it. Both statics are shared with whatever code
 * starts, stops and reads the timer.
 */
package com.example.tzjh.server;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.example.tzjh.MainActivity;

/**
 * 计时服务：未停止时每秒加一，并广播 MainActivity.TIME_CHANGED_ACTION
 */
public class TimeServer extends Service {
	// 是否停止计时
	public static boolean isStop = true;
	// 已用时间(秒)
	public static long timeCount = 0;

	private Handler mHandler = new Handler();

	private Runnable tick = new Runnable() {
		@Override
		public void run() {
			if (!isStop) {
				timeCount++;
				Intent intent = new Intent(MainActivity.TIME_CHANGED_ACTION);
				// setPackage limits the broadcast to receivers in this app.
				intent.setPackage(getPackageName());
				sendBroadcast(intent);
			}
			// Reposting even while stopped keeps the loop alive, so clearing isStop resumes
			// counting within a second. Each tick is scheduled 1000 ms after the previous one
			// runs, so timing errors can add up over a long session.
			mHandler.postDelayed(this, 1000);
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		mHandler.postDelayed(tick, 1000);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		mHandler.removeCallbacks(tick);
		super.onDestroy();
	}
}
