/*
 * Date helpers built on SimpleDateFormat with Locale.US. A formatter is made per call, so none is
 * shared between threads. getDate signals bad input with null, while the two countdown methods go
 * through millisTo, which throws instead, and both round the remaining time up.
 */
package com.example.jlib2.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具类
 */
public class MyDateUtil {

	/** 服务器下发日期(如活动轮次的起止日期)的格式 */
	public static final String SERVER_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

	private static final long MINUTE = 60 * 1000L;
	private static final long DAY = 24 * 60 * MINUTE;

	/**
	 * 时长(毫秒)格式化为 HH:mm:ss，超过 99 小时照常累加
	 */
	public static String getFormatTime(long ms) {
		long seconds = ms / 1000;
		// Hours do not wrap at 24; e.g. 90061000 ms is 90061 s, printed as "25:01:01".
		return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, (seconds / 60) % 60, seconds % 60);
	}

	/**
	 * 按格式解析日期，解析失败返回 null
	 */
	public static Date getDate(String strDate, String pattern) {
		if (strDate == null) {
			return null;
		}
		try {
			return new SimpleDateFormat(pattern, Locale.US).parse(strDate);
		} catch (ParseException e) {
			return null;
		}
	}

	/**
	 * 日期按格式输出
	 */
	public static String getFormatDateTime(Date date, String pattern) {
		return new SimpleDateFormat(pattern, Locale.US).format(date);
	}

	/**
	 * 当前时间，服务器日期格式
	 */
	public static String getCurrentDateTime() {
		return DateTimeUtils.getNowDatetime();
	}

	/**
	 * 从现在到该日期还有几天(不足一天按一天)：日期未到时大于 0，已到或已过时小于等于 0
	 * @param date 服务器日期格式；无法解析时抛出 IllegalArgumentException
	 */
	public static long getExpiredDays(String date) {
		// The ceiling counts any positive remainder as a whole day: 1.5 days left gives 2, and 1
		// ms past gives the ceiling of a tiny negative, which casts to 0.
		return (long) Math.ceil(millisTo(date) / (double) DAY);
	}

	/**
	 * 从现在到该日期还有几分钟(不足一分钟按一分钟)：日期已到或已过时小于 1
	 * @param date 服务器日期格式；无法解析时抛出 IllegalArgumentException
	 */
	public static long getExpiredMin(String date) {
		return (long) Math.ceil(millisTo(date) / (double) MINUTE);
	}

	private static long millisTo(String date) {
		Date d = getDate(date, SERVER_DATE_FORMAT);
		if (d == null) {
			throw new IllegalArgumentException("日期格式应为 " + SERVER_DATE_FORMAT + ": " + date);
		}
		// Positive while the date lies ahead, negative once it has passed.
		return d.getTime() - System.currentTimeMillis();
	}
}
