/*
 * Checks whether a service with the given full class name is in ActivityManager's running-services
 * list. It asks for every entry and compares class names one by one; a null list counts as not
 * running.
 */
package com.example.jlib2.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * 应用工具类
 */
public class AbAppUtil {

	/**
	 * 服务是否正在运行
	 * @param className 服务的完整类名
	 */
	public static boolean isServiceRunning(Context context, String className) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
		if (services == null) {
			return false;
		}
		for (ActivityManager.RunningServiceInfo info : services) {
			if (info.service != null && className.equals(info.service.getClassName())) {
				return true;
			}
		}
		return false;
	}
}
