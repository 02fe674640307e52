/*
 * Builds display strings for the current moment from the system clock in the default time zone.
 * Each call creates its own SimpleDateFormat or Calendar. formatDate() also writes its parts into
 * the shared static fields, so each call overwrites what the previous one left there.
 */
package com.sellanex.flashlight.core;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Date and time related utilities
 * 
 */
public final class DateTimeUtils {

	private static String year;
	private static String month;
	private static String dayOfMonth;
	private static String dayOfWeek;

	/**
	 * Format time
	 * 
	 * @return Hour:Minute:Second
	 */
	public static String formatTime() {
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
		return sdf.format(new Date());
	}

	/**
	 * Format date/time
	 * 
	 * @return Year-Month-Day Hour:Minute:Second
	 */
	public static String formatDateTime() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(new Date());
	}

	/**
	 * Format hour and minute
	 * 
	 * @return Hour:Minute
	 */
	public static String formatHourMinute() {
		String time = formatTime();
		String[] times = time.split(":");
		// Keeps the first two fields of formatTime(): "14:05:09" splits into three parts and
		// becomes "14:05".
		return times[0] + ":" + times[1];
	}

	/**
	 * Format date
	 * 
	 * @return day of week, month day
	 */
	public static String formatDate() {
		Calendar c = Calendar.getInstance();
		c.setTimeZone(TimeZone.getDefault());

		year = String.valueOf(c.get(Calendar.YEAR));
		// Calendar.MONTH counts from 0, so the third month gives 2 + 1 = 3, which the chain below
		// maps to "Mar".
		month = String.valueOf(c.get(Calendar.MONTH) + 1);
		if ("1".equals(month)) {
			month = "Jan";
		} else if ("2".equals(month)) {
			month = "Feb";
		} else if ("3".equals(month)) {
			month = "Mar";
		} else if ("4".equals(month)) {
			month = "Apr";
		} else if ("5".equals(month)) {
			month = "May";
		} else if ("6".equals(month)) {
			month = "June";
		} else if ("7".equals(month)) {
			month = "July";
		} else if ("8".equals(month)) {
			month = "Aug";
		} else if ("9".equals(month)) {
			month = "Sept";
		} else if ("10".equals(month)) {
			month = "Oct";
		} else if ("11".equals(month)) {
			month = "Nov";
		} else if ("12".equals(month)) {
			month = "Dec";
		}

		dayOfMonth = String.valueOf(c.get(Calendar.DAY_OF_MONTH));
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, matching the chain below.
		dayOfWeek = String.valueOf(c.get(Calendar.DAY_OF_WEEK));

		if ("1".equals(dayOfWeek)) {
			dayOfWeek = "Sunday";
		} else if ("2".equals(dayOfWeek)) {
			dayOfWeek = "Monday";
		} else if ("3".equals(dayOfWeek)) {
			dayOfWeek = "Tuesday";
		} else if ("4".equals(dayOfWeek)) {
			dayOfWeek = "Wednesday";
		} else if ("5".equals(dayOfWeek)) {
			dayOfWeek = "Thursday";
		} else if ("6".equals(dayOfWeek)) {
			dayOfWeek = "Friday";
		} else if ("7".equals(dayOfWeek)) {
			dayOfWeek = "Saturday";
		}
		// With month 3, day of month 5 and day of week 3 the result is "Tuesday, Mar 5"; the day
		// of month has no leading zero.
		return dayOfWeek + ", " + month + " " + dayOfMonth;
	}

}
