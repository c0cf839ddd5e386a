/*
 * Date and time helpers that parse, format and describe times in the device's default time zone
 * and locale, with Chinese labels for relative days. Text in "yyyy-MM-dd HH:mm:ss" form,
 * optionally with a trailing ".0", is parsed through formatDateTimeString and stringToDatetime,
 * and other methods reformat the result. The pattern helpers choose a pattern by comparing
 * calendar fields with the current time or a reference date. formatDate(Date), formatDateCommon,
 * formatForStream and formatTimeShort share one static SimpleDateFormat. The first three apply
 * their own pattern before formatting, so formatTimeShort uses whatever pattern was applied last.
 */
package com.example.jlib2.utils;

import android.annotation.SuppressLint;
import android.text.format.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateTimeUtils {
	/**
	 * Takes milliseconds and gives minutes and seconds, with hours left out of the result: 125000
	 * ms gives 125 s, so "02:05", and 3725000 ms gives 62 minutes, which wraps to "02:05" too.
	 */
	public static String toTime(int time) {

		time /= 1000;
		int minute = time / 60;
		int hour = minute / 60;
		int second = time % 60;
		minute %= 60;
		return String.format("%02d:%02d", minute, second);
	}

	@SuppressLint("SimpleDateFormat")
	public static String getNowDatetime() {
		Calendar calendar = Calendar.getInstance();
		Date date = calendar.getTime();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return formatter.format(date);
	}

	/**
	 * Removes the last two characters whenever the text contains a dot, so a value ending in ".0"
	 * loses that suffix before it is parsed.
	 */
	public static String formatDateTimeString(String datetimestr) {

		String res = datetimestr;
		// 去掉末尾的小数部分，如 ".0"
		if (res.indexOf(".") != -1) {
			res = res.substring(0, datetimestr.length() - 2);
		}
		return res;
	}

	/**
	 * Gives null when the text does not match the full date-time pattern. The stack trace is
	 * printed and no exception reaches the caller, so callers must check for null.
	 */
	@SuppressLint("SimpleDateFormat")
	public static Date stringToDatetime(String datetimestr) {
		String ds = formatDateTimeString(datetimestr);
		Date date = null;
		try {
			date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(ds.toString());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

	/**
	 * Parses the text and formats it again with the same pattern, which normalises it. Unparseable
	 * input gives "" rather than null.
	 */
	@SuppressLint("SimpleDateFormat")
	public static String formatDatetime(String myDate) {

		Date date = stringToDatetime(myDate);
		if (date != null) {
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String datetime = formatter.format(date);
			return datetime;
		}
		return "";
	}

	public static String dateToString(Date date) {

		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String datetime = formatter.format(date);
		return datetime;
	}

	/**
	 * Keeps only the date part of a full date-time string and gives "" when parsing fails.
	 */
	public static String formatDate(String myDate) {
		Date date = null;
		date = stringToDatetime(myDate);
		if (date != null) {
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
			String datetime = formatter.format(date);
			return datetime;
		}
		return "";
	}

	public static String getCurrDatetime() {

		SimpleDateFormat tempDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String datetime = tempDate.format(new java.util.Date());
		return datetime;
	}

	/**
	 * True only when now is strictly later than ti; equal instants count as not expired.
	 */
	public static boolean isExpire(Date ti){
		Calendar calendar = Calendar.getInstance();
		Date date = calendar.getTime();
		return date.after(ti);
	}

	public static String getTimeStamp() {

		return java.lang.Long.toString(System.currentTimeMillis());
	}

	/**
	 * Parses only the leading date; the parse failure is swallowed and null is returned.
	 */
	public static Date stringToDate(String dateStr) {
		String ds = formatDateTimeString(dateStr);

		Date date = null;
		try {
			date = new SimpleDateFormat("yyyy-MM-dd").parse(ds.toString());
		} catch (ParseException e) {
		}
		return date;
	}


	public static String getCurrDate() {

		SimpleDateFormat tempDate = new SimpleDateFormat("yyyy-MM-dd");
		String datetime = tempDate.format(new java.util.Date());
		return datetime;
	}

	/**
	 * Calendar numbering applies: 1 is Sunday and 7 is Saturday.
	 */
	public static int getCurrWeekDay() {
		//获取今天是星期几
		int todayOfWeek = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
		return todayOfWeek;
	}


	public static Date getAddMonthDate(int addMonth) {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.MONTH, addMonth);
		return calendar.getTime();
	}

	//加天数
	public static Date getAddDayDate(int addDay)
	{
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_YEAR, addDay);
		return calendar.getTime();
	}

	//加小时
	public static Date getAddHourDate(int addHour) {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.HOUR, addHour);
		return calendar.getTime();
	}

	 //加分钟
	public   static   String AddMinute(int minutes)
	 {
		 Calendar calendar = Calendar.getInstance();
		 calendar.add(Calendar.MINUTE, minutes);
		 return getStringForDate(calendar.getTime());
	 }

	//返回字符串型日期时间 2010年01月01日
	public static String getStringForDate(Date d) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日");
		return formatter.format(d);
	}

	private static final SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat();


    /**
     * Formats with the shared formatter's current pattern. A five-character result with a leading
     * zero such as "09:30" becomes "9:30".
     */
    public static String formatTimeShort(long when) {
        String temp = mSimpleDateFormat.format(when);

        // 去掉五位结果的前导零
        if (temp != null && temp.length() == 5 && temp.substring(0, 1).equals("0")) {
            temp = temp.substring(1);
        }

        return temp;
    }

    /**
     * The month in values[1] is zero-based as in Calendar, and values[3] uses the 24-hour clock.
     */
    public static int[] GetCurrDate() {

        int[] values = new int[6];
        Calendar calendar = Calendar.getInstance();
        values[0] = calendar.get(Calendar.YEAR);
        values[1] = calendar.get(Calendar.MONTH);
        values[2] = calendar.get(Calendar.DAY_OF_MONTH);
        values[3] = calendar.get(Calendar.HOUR_OF_DAY);
        values[4] = calendar.get(Calendar.MINUTE);
        values[5] = calendar.get(Calendar.SECOND);
        return values;
    }

    /**
     * Integer division of epoch milliseconds gives UTC day numbers, so days are split at UTC
     * midnight, not local midnight: 86399999 and 86400000 fall on days 0 and 1.
     */
    public static boolean isSameDate(long date1, long date2) {
        long days1 = date1 / 86400000;
        long days2 = date2 / 86400000;
        return days1 == days2;
    }
    
    /**
     * Chinese characters are not pattern letters for SimpleDateFormat, so they are copied into the
     * output as they are, while E gives the weekday name.
     */
    public static final String pattern = "yyyy年M月d日 (E) HH:mm";
    public static final String pattern1 = "M月d日 (E) HH:mm";
    public static final String pattern2 = " (E) HH:mm";
    public static final String pattern4 = "HH:mm";
    public static final String pattern5 = "yyyy-M-d HH:mm";
    public static final String pattern6 = "M-d HH:mm";
    public static final String pattern7 = "yyyy年M月d日 HH:mm";

    public static String getAM_PM()
    {
    	String smPmStr = DateUtils.getAMPMString(Calendar.getInstance().get(Calendar.AM_PM));
        return smPmStr;
    }
    
	public static final String formatDate(Date date) {
		String pattern = getPatternByDate(date, true);
		mSimpleDateFormat.applyPattern(pattern);
		return mSimpleDateFormat.format(date);
	}

	public static final String formatDateCommon(Date date) {
		String pattern = getPatternByDate(date);
		mSimpleDateFormat.applyPattern(pattern);
		return mSimpleDateFormat.format(date);
	}

	public static final String formatForStream(Date date) {
		return formatForStream(date, null);
	}

	/**
	 * referenceDate defaults to now. A year difference is checked first so that the later
	 * DAY_OF_YEAR subtraction compares days within one year.
	 */
	public static final String formatForStream(Date date, Date referenceDate) {
		Calendar cal1 = Calendar.getInstance();
		if (referenceDate != null)
			cal1.setTime(referenceDate);
		Calendar cal2 = Calendar.getInstance();
		cal2.setTime(date);

		if (cal1.get(Calendar.YEAR) != cal2.get(Calendar.YEAR)) {
			mSimpleDateFormat.applyPattern(pattern7);
			return mSimpleDateFormat.format(date);
		}
		// Only past times within the last hour get second or minute text. For example 37 s becomes
		// 3 after the division, so "30秒前", and anything under 10 s becomes "几秒前". Future times
		// fall through to the day comparison.
		long difference = (cal1.getTimeInMillis() - cal2.getTimeInMillis())/1000;
		if (difference >= 0) {
			if (difference < 60) {
				difference /= 10;
				return difference<=0?"几秒前":difference*10+"秒前";
			}
			difference /= 60;
			if (difference < 60) {
				return (difference == 1) ? "1分钟前" : difference+"分钟前";
			}
		}

		int y1 = cal1.get(Calendar.YEAR);
		int m1 = cal1.get(Calendar.MONTH);
		int d1 = cal1.get(Calendar.DATE);
		int y2 = cal2.get(Calendar.YEAR);
		int m2 = cal2.get(Calendar.MONTH);
		int d2 = cal2.get(Calendar.DATE);

		// Clearing and setting only year, month and day moves both calendars to midnight, so the
		// day difference ignores the time of day.
		cal1.clear();
		cal1.set(y1, m1, d1);
		cal2.clear();
		cal2.set(y2, m2, d2);

		int diff = cal1.get(Calendar.DAY_OF_YEAR) - cal2.get(Calendar.DAY_OF_YEAR);
		// Beyond two days either way the full date is shown, with the month made one-based.
		if (diff < -2 || diff > 2) {
			return String.format("%1$tY年%2$d月%3$d日 %1$tH:%1$tM", date, m2 + 1, d2);
		}
		switch (diff) {
		case 0:
			return String.format("今天 %1$tH:%1$tM", date);
		case 1:
			return String.format("昨天 %1$tH:%1$tM", date);
		case 2:
			return String.format("前天 %1$tH:%1$tM", date);
		case -1:
			return String.format("明天 %1$tH:%1$tM", date);
		case -2:
			return String.format("后天 %1$tH:%1$tM", date);
		default:
			if (cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR)) {
				return String.format("%2$d月%3$d日 %1$tH:%1$tM", date, m2 + 1, d2);
			}
			return String.format("后天 %1$tH:%1$tM", date);
		}
	}

	public static final String formatForStreamDate(Date date) {
		return formatForStreamDate(date, null);
	}

	/**
	 * Midnight-to-midnight hours are used instead of DAY_OF_YEAR, so a reference on the last day
	 * of a year and a date on the next day give -24 hours and "明天".
	 */
	public static final String formatForStreamDate(Date date, Date referenceDate) {
		Calendar cal1 = Calendar.getInstance();
		if (referenceDate != null)
			cal1.setTime(referenceDate);
		Calendar cal2 = Calendar.getInstance();
		cal2.setTime(date);

		int y1 = cal1.get(Calendar.YEAR);
		int m1 = cal1.get(Calendar.MONTH);
		int d1 = cal1.get(Calendar.DATE);
		int y2 = cal2.get(Calendar.YEAR);
		int m2 = cal2.get(Calendar.MONTH);
		int d2 = cal2.get(Calendar.DATE);

		cal1.clear();
		cal1.set(y1, m1, d1);
		cal2.clear();
		cal2.set(y2, m2, d2);

		long diffHours = (((cal1.getTimeInMillis() - cal2.getTimeInMillis())
				/1000)/3600);
		// A positive value means the date falls on an earlier day than the reference, and less
		// than -48 means more than two days ahead. Both cases get the full date with the weekday.
		if (diffHours < -24*2 || diffHours > 0) {
			return String.format("%1$tY年%2$d月%3$d日（%1$tA）", date, m2 + 1, d2);
		}
		// Midnights a day apart differ by 24 hours, or 23 or 25 across a daylight-saving change, so
		// rounding to whole days gives -1 for tomorrow.
		switch ((int)Math.round(diffHours / 24.0)) {
		case 0:
			return String.format("今天 （%1$tA）", date);
		case -1:
			return String.format("明天 （%1$tA）", date);
		case -2:
			return String.format("后天 （%1$tA）", date);
		default:
			if (cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR)) {
				return String.format("%2$d月%3$d日（%1$tA）", date, m2 + 1, d2);
			}
			return String.format("后天 （%1$tA）", date);
		}
	}

	public static final String formatRemainingTime(Date date) {
		return formatRemainingTime(date, null);
	}

	/**
	 * Either argument defaults to now. The sign follows date minus otherDate, and Java division
	 * truncates toward zero, so a past date gives negative parts.
	 */
	public static final String formatRemainingTime(Date date, Date otherDate) {

		if (date == null)
			date = new Date();

		if (otherDate == null)
			otherDate = new Date();

		// Whole minutes are split into days, hours and minutes: 1570 minutes is 26 hours, so " 1 天
		// 2 小时 10 分". %,d adds grouping separators to large day counts.
		long difference = (date.getTime() - otherDate.getTime()) / 60000;
		long hours = difference / 60;
		long days = hours / 24;
		hours %= 24;
		difference %= 60;
		String durationMin = null;
		if (days != 0) {
			durationMin = String.format(" %1$,d 天 %2$d 小时 %3$d 分", days, hours,
					difference);
		} else if (hours != 0) {
			durationMin = String.format(" %1$d 小时 %2$d 分", hours, difference);
		} else if (difference != 0) {
			durationMin = String.format(" %1$d 分", difference);
		} else {
			durationMin = " 0 分";
		}
		return durationMin;
	}

	public static final String getPatternByDate(Date date) {
		return getPatternByDate(date, false);
	}

	/**
	 * The day offset is now minus the date, so 1 means yesterday and -1 tomorrow. isContainDate
	 * only changes the today case, adding the 今天 prefix. Dates in another year always use
	 * pattern5, even when they are a single day away.
	 */
	public static final String getPatternByDate(Date date, boolean isContainDate) {
		Calendar calendarNow = Calendar.getInstance();
		calendarNow.setTimeInMillis(System.currentTimeMillis());
		Calendar calendarSend = Calendar.getInstance();
		calendarSend.setTime(date);

		String pattern = null;
		if (calendarNow.get(Calendar.YEAR) == calendarSend.get(Calendar.YEAR)) {
			int day = calendarNow.get(Calendar.DAY_OF_YEAR) - calendarSend.get(Calendar.DAY_OF_YEAR);
			switch (day) {
			case 0:
				pattern = isContainDate ? "今天HH:mm" : pattern4;
				break;
			case -1:
				pattern = "明天HH:mm";
				break;
			case 1:
				pattern = "昨天HH:mm";
				break;
			case -2:
				pattern = "后天HH:mm";
				break;
			case 2:
				pattern = "前天HH:mm";
				break;

			default:
				pattern = pattern6;
				break;
			}
		} else {
			pattern = pattern5;
		}
		return pattern;
	}

	/**
	 * Same day selection as getPatternByDate, but each relative label is followed by the weekday
	 * and time. Other-year dates get the full pattern with the year.
	 */
	public static final String getPatternDate(Date date) {
		Calendar calendarNow = Calendar.getInstance();
		calendarNow.setTimeInMillis(System.currentTimeMillis());
		Calendar calendarSend = Calendar.getInstance();
		calendarSend.setTime(date);

		String pattern = null;
		if (calendarNow.get(Calendar.YEAR) == calendarSend.get(Calendar.YEAR)) {
			int day = calendarNow.get(Calendar.DAY_OF_YEAR) - calendarSend.get(Calendar.DAY_OF_YEAR);
			switch (day) {
			case 0:
				pattern = "今天" + pattern2;
				break;
			case -1:
				pattern = "明天" + pattern2;
				break;
			case 1:
				pattern = "昨天" + pattern2;
				break;
			case -2:
				pattern = "后天" + pattern2;
				break;
			case 2:
				pattern = "前天" + pattern2;
				break;

			default:
				pattern = pattern1;
				break;
			}
		} else {
			pattern = DateTimeUtils.pattern;
		}
		return pattern;
	}

	public static final Calendar toCalendar(long timeInMillis) { // 将时间戳转为Calendar
		Date date = toDate(timeInMillis);
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		return cal;
	}

	public static final Date toDate(long timeInMillis) { // 将时间戳转为Date
		Date date = new Date();
		date.setTime(timeInMillis);
		return date;
	}

	/**
	 * A null input gives 0 instead of throwing.
	 */
	public static final long toUnixTimeInMillis(Calendar cal) {
		return cal != null ? toUnixTimeInMillis(cal.getTime()) : 0;
	}

	public static final long toUnixTimeInMillis(Date date) {
		return date != null ? date.getTime() : 0;
	}

	/**
	 * Works like formatForStreamDate but allows up to 48 hours on both sides, so yesterday and the
	 * day before yesterday get labels, and the output shows the time instead of the weekday.
	 */
	public static final String workFormatForStream(Date date, Date referenceDate) {
		Calendar cal1 = Calendar.getInstance();
		if (referenceDate != null)
			cal1.setTime(referenceDate);
		Calendar cal2 = Calendar.getInstance();
		cal2.setTime(date);

		int y1 = cal1.get(Calendar.YEAR);
		int m1 = cal1.get(Calendar.MONTH);
		int d1 = cal1.get(Calendar.DATE);
		int y2 = cal2.get(Calendar.YEAR);
		int m2 = cal2.get(Calendar.MONTH);
		int d2 = cal2.get(Calendar.DATE);

		cal1.clear();
		cal1.set(y1, m1, d1);
		cal2.clear();
		cal2.set(y2, m2, d2);

		long diffHours = (((cal1.getTimeInMillis() - cal2.getTimeInMillis())
				/1000)/3600);
		if (diffHours < -24*2 || diffHours > 24*2) {
			return String.format("%1$tY年%2$d月%3$d日 %1$tH:%1$tM", date, m2 + 1, d2);
		}
		// Rounding absorbs the 23- or 25-hour days around a daylight-saving change, so for example
		// -47 hours still maps to -2.
		switch ((int)Math.round(diffHours / 24.0)) {
		case 0:
			return String.format("今天 %1$tH:%1$tM", date);
		case 1:
			return String.format("昨天 %1$tH:%1$tM", date);
		case 2:
			return String.format("前天 %1$tH:%1$tM", date);
		case -1:
			return String.format("明天 %1$tH:%1$tM", date);
		case -2:
			return String.format("后天 %1$tH:%1$tM", date);
		default:
			if (cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR)) {
				return String.format("%2$d月%3$d日 %1$tH:%1$tM", date, m2 + 1, d2);
			}
			return String.format("后天 %1$tH:%1$tM", date);
		}
	}

}
