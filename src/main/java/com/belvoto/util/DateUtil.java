/*
 * Formats the current time and parses text in one date-time pattern, in the default time zone, and
 * turns parse failures into the unchecked SystemException.
 */
package com.belvoto.util;

import com.belvoto.exception.SystemException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期工具类，now与parseDate使用同一格式.
 */
public class DateUtil {

	private static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

	/**
	 * 当前时间的字符串.
	 */
	public static String now() {
		// Each call builds its own SimpleDateFormat because that class keeps mutable state, so
		// sharing one instance across threads would not be safe.
		return new SimpleDateFormat(DATE_TIME_PATTERN).format(new Date());
	}

	/**
	 * 将now()格式的字符串转为日期.
	 */
	public static Date parseDate(String date) {
		try {
			// Parsing starts at the beginning of the text and ignores trailing text. Milliseconds
			// come back as 0, so "2026-12-16 10:20:30" parses to exactly 30 seconds.
			return new SimpleDateFormat(DATE_TIME_PATTERN).parse(date);
		} catch (ParseException e) {
			throw new SystemException(e);
		}
	}
}
