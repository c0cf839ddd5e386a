/*
 * Unit tests for jlib2's date, string, MD5 and stream helpers. at builds dates relative to now in
 * the server's format, so the expiry helpers are checked near the present. Fixed inputs cover
 * duration formatting, ago texts, mobile-number rules, known MD5 digests and decoding of
 * multi-byte text from a stream.
 */
package com.example.jlib2.utils;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

public class DateStrMd5Test {

	/**
	 * Formats now plus the offset in MyDateUtil.SERVER_DATE_FORMAT, the format the expiry helpers
	 * parse.
	 */
	private static String at(long offsetMs) {
		return new SimpleDateFormat(MyDateUtil.SERVER_DATE_FORMAT).format(new Date(System.currentTimeMillis() + offsetMs));
	}

	private static final long MIN = 60000L, HOUR = 60 * MIN;

	@Test
	public void roundDateAheadOrPassed() {
		// 36 h is 1.5 days and counts as 2, and 3 h counts as 1, so a partly remaining day counts
		// as a whole day.
		assertEquals(2, MyDateUtil.getExpiredDays(at(36 * HOUR)));
		assertEquals(1, MyDateUtil.getExpiredDays(at(3 * HOUR)));
		assertTrue(MyDateUtil.getExpiredDays(at(-3 * HOUR)) <= 0);
		assertEquals(90, MyDateUtil.getExpiredMin(at(90 * MIN)));
		// 30 s ahead still counts as one minute, while a time just passed gives less than one.
		assertEquals(1, MyDateUtil.getExpiredMin(at(30000)));
		assertTrue(MyDateUtil.getExpiredMin(at(-1000)) < 1);
		try {
			// Slashes do not match the server format, and the helper reports this with
			// IllegalArgumentException.
			MyDateUtil.getExpiredMin("2026/05/01");
			fail();
		} catch (IllegalArgumentException expected) {
		}
	}

	@Test
	public void durationsAndAgoTexts() {
		// 3723000 ms is 3723 s, which is 1 h 2 min 3 s.
		assertEquals("01:02:03", MyDateUtil.getFormatTime(3723000));
		assertEquals("5分钟前", MyDateTimeUtil.formatDateStr2Desc(at(-5 * MIN), "yyyy-MM-dd HH:mm"));
		// 50 hours back is reported in whole days: 50 / 24 gives 2.
		assertEquals("2天前", MyDateTimeUtil.formatDateStr2Desc(at(-50 * HOUR), "yyyy-MM-dd HH:mm"));
		// A date well in the past is written in the given pattern instead of an ago text.
		assertEquals("2020-01-02 08:30", MyDateTimeUtil.formatDateStr2Desc("2020-01-02 08:30:00", "yyyy-MM-dd HH:mm"));
		assertEquals("2020/01/02", MyDateTimeUtil.getStringByFormat("2020-01-02", "yyyy/MM/dd"));
	}

	@Test
	public void mobileNumbersAndMd5() {
		assertTrue(MyStrUtil.isMobileNo("13812345678"));
		// Each one fails a single rule: prefix 12, 10 digits, 12 digits, a letter, or null.
		for (String bad : new String[] { "12812345678", "1381234567", "138123456789", "1381234567a", null }) {
			assertFalse(bad, MyStrUtil.isMobileNo(bad));
		}
		assertEquals("e10adc3949ba59abbe56e057f20f883e", MD5.encode("123456"));
		assertEquals("d41d8cd98f00b204e9800998ecf8427e", MD5.encode(""));
	}

	@Test
	public void streamTextKeepsCharactersSplitAcrossChunks() throws Exception {
		// With UTF-8, 中 takes three bytes, so 2 + 3k bytes never lines up with a 1024-byte
		// boundary: (1024 - 2) / 3 is about 340.7, so a character is cut at the chunk edge.
		String text = "ab" + new String(new char[3000]).replace('\0', '中');
		assertEquals(text, PathUtils.inputStream2String(new ByteArrayInputStream(text.getBytes())));
	}
}
