/*
 * Reformats server date strings for display. parse tries each input format in turn, and the public
 * methods then reformat the Date through MyDateUtil or turn a recent time into a relative Chinese
 * phrase. Whenever nothing parses, they hand back the input unchanged.
 */
package com.example.jlib2.utils;

import java.util.Date;

/**
 * 日期字符串工具类：输入为服务器下发的日期字符串
 */
public class MyDateTimeUtil {

	/** 可以读的输入格式，长的在前(短格式也能解析长串，只是丢掉时间) */
	private static final String[] INPUT_FORMATS = { MyDateUtil.SERVER_DATE_FORMAT, "yyyy-MM-dd HH:mm", "yyyy-MM-dd" };

	private static final long MINUTE = 60 * 1000L;
	private static final long HOUR = 60 * MINUTE;
	private static final long DAY = 24 * HOUR;

	/**
	 * 日期字符串转成指定格式；无法解析时原样返回
	 */
	public static String getStringByFormat(String strDate, String pattern) {
		Date date = parse(strDate);
		return date == null ? strDate : MyDateUtil.getFormatDateTime(date, pattern);
	}

	/**
	 * 同 getStringByFormat
	 */
	public static String getStringByDateFormat(String strDate, String pattern) {
		return getStringByFormat(strDate, pattern);
	}

	/**
	 * 当前时间，指定格式
	 */
	public static String getCurrentDate(String pattern) {
		return MyDateUtil.getFormatDateTime(new Date(), pattern);
	}

	/**
	 * 近期的时间描述为"刚刚"、"N分钟前"、"N小时前"、"N天前"(3 天内)，更早的按指定格式输出；无法解析时原样返回
	 */
	public static String formatDateStr2Desc(String strDate, String pattern) {
		Date date = parse(strDate);
		if (date == null) {
			return strDate;
		}
		// A date in the future makes ago negative, so it falls into the first branch and reads as
		// "刚刚".
		long ago = System.currentTimeMillis() - date.getTime();
		if (ago < MINUTE) {
			return "刚刚";
		} else if (ago < HOUR) {
			return (ago / MINUTE) + "分钟前";
		} else if (ago < DAY) {
			return (ago / HOUR) + "小时前";
		} else if (ago < 4 * DAY) {
			return (ago / DAY) + "天前";
		}
		return MyDateUtil.getFormatDateTime(date, pattern);
	}

	private static Date parse(String strDate) {
		// Order matters because SimpleDateFormat.parse only needs a matching prefix: tried first,
		// "yyyy-MM-dd" would accept a full timestamp and drop its time.
		for (String f : INPUT_FORMATS) {
			Date d = MyDateUtil.getDate(strDate, f);
			if (d != null) {
				return d;
			}
		}
		return null;
	}
}
