/*
 * Runs as a started service that listens for the system connectivity broadcast. On each broadcast
 * it reads the active network and calls either OnConnected with the network's type name or
 * OnDisconnect on one static listener. The receiver is registered in onCreate and removed in
 * onDestroy, so events arrive only while the service exists. START_STICKY asks the system to
 * restart the service after it is killed. The listener field is static, so every caller shares it
 * and it outlives any single service instance.
 */
package com.example.jlib2;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;

import com.example.jlib2.utils.LogUtil;

/**
 * 后台网络状态服务：网络连上或断开时通知 setOnNetworkEvent 设置的监听器(当前界面)
 */
public class JBNetStateService extends Service {

	private static final String TAG = "JBNetStateService";
	private static INetworkChangedEventLister onNetworkEvent = null;

	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
				notifyState();
			}
		}
	};

	/**
	 * 设置监听器，替换上一个
	 */
	public static void setOnNetworkEvent(INetworkChangedEventLister lister) {
		onNetworkEvent = lister;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	private void notifyState() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		// Copied once into a local, so the null check and the call use the same listener even if
		// setOnNetworkEvent replaces it meanwhile.
		INetworkChangedEventLister lister = onNetworkEvent;
		if (info != null && info.isConnected()) {
			LogUtil.d(TAG, "网络已连接: " + info.getTypeName());
			if (lister != null) {
				lister.OnConnected(info.getTypeName());
			}
		} else {
			LogUtil.d(TAG, "网络已断开");
			if (lister != null) {
				lister.OnDisconnect();
			}
		}
	}
}
