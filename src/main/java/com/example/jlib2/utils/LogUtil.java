package com.example.jlib2.utils;

import android.util.Log;

/**
 * 日志工具类
 */
public class LogUtil {

	/**
	 * 调试日志
	 */
	public static void d(String tag, String msg) {
		// Log.d refuses a null message, so null is written as "null".
		Log.d(tag, String.valueOf(msg));
	}
}
