/*
 * Converts between Calendar objects and strings in fixed day-first display patterns and year-first
 * MySQL patterns. Each named wrapper picks one pattern and delegates to either stringToCalendar or
 * calendarToString, so parsing and formatting rules live in those two methods. A null input gives
 * a null result in both directions. isDifferenceMoreThanSpecifiedSeconds compares two dates within
 * a tolerance, and formatTime renders an android.text.format.Time as a clock string.
 */
package com.ixralio.reader.util;

import android.text.format.Time;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CDateUtil {
    /**
     * Display patterns put the day first with slashes; MySQL patterns put the year first with
     * dashes. The two time patterns are identical.
     */
    public static final String DATETIME_FORMAT_DISPLAY = "dd/MM/yyyy HH:mm:ss";
    public static final String DATETIME_FORMAT_MYSQL = "yyyy-MM-dd HH:mm:ss";
    public static final String DATE_FORMAT_DISPLAY = "dd/MM/yyyy";
    public static final String DATE_FORMAT_MYSQL = "yyyy-MM-dd";
    public static final String TIME_FORMAT_MYSQL = "HH:mm:ss";
    public static final String TIME_FORMAT_DISPLAY = "HH:mm:ss";
    
    /* Algorithm's constants */
    public static final int SECONDS_PER_DAY = 86400;
    public static final int HOURS_PER_DAY = 24;
    public static final int MINUTES_PER_DAY = 1440;
    public static final int MINUTES_PER_HOUR = 60;
    public static final int SECONDS_PER_MINUTE = 60;
    public static final int SECONDS_PER_HOUR = 3600;

    /**
     * A new SimpleDateFormat is created on every call, since SimpleDateFormat is not thread-safe.
     */
    public static Calendar stringToCalendar(final String stringDate, final String dateFormat) throws ParseException {
        // Stays null for a null input, so callers get null rather than an exception.
        Calendar calendar = null;
        if (stringDate != null) {
            // Uses the default locale and time zone. The default lenient parsing rolls bad fields
            // over, so "31/02/2021" with the display pattern becomes 3 March 2021. Text that
            // cannot be parsed from its start throws ParseException.
            final SimpleDateFormat format = new SimpleDateFormat(dateFormat);
            final Date date = format.parse(stringDate);
            if (date != null) {
                // For a time-only pattern the date part is 1 January 1970, so "14:30:00" parses to
                // 14:30 on that day in the default time zone.
                calendar = Calendar.getInstance();
                calendar.setTime(date);
            }
        }
        return calendar;
    }

    public static String calendarToString(final Calendar calendar, final String dateFormat) {
        String stringDate;
        // A null Calendar is returned as null instead of reaching getTime.
        if (calendar == null) {
            stringDate = null;
        } else {
            final SimpleDateFormat format = new SimpleDateFormat(dateFormat);
            stringDate = format.format(calendar.getTime());
        }

        return stringDate;
    }

    /* --------------------------------------------------------------------------------------------------------
     * String       ->  XxxStringToCalendar(xxxStringDate)
     * Calendar     ->  calendarToXxxDateString(calendarDate)
     * ----------------------------------------------------------------------------------------------------- */
    /* ****************************************************
     * MySQL Date
     * **************************************************** */
    // --------------------- Calendar -> MySQL Date -------------------
    public static String calendarToMySqlDateString(final Calendar calendar) {
        return calendarToString(calendar, DATE_FORMAT_MYSQL);
    }

    // --------------------- MySQL Date -> Calendar -------------------
    public static Calendar mySqlDateStringToCalendar(final String mySqlDateStr) throws ParseException {
        return stringToCalendar(mySqlDateStr, DATE_FORMAT_MYSQL);
    }

    /* ****************************************************
     * Display Date
     * **************************************************** */
    // --------------------- Calendar -> Display Date -------------------
    public static String calendarToDisplayDateString(final Calendar calendar) {
        return calendarToString(calendar, DATE_FORMAT_DISPLAY);
    }

    // --------------------- Display Date -> Calendar -------------------
    public static Calendar displayDateStringToCalendar(final String displayDateStr) throws ParseException {
        return stringToCalendar(displayDateStr, DATE_FORMAT_DISPLAY);
    }

    /* ****************************************************
         * MySQL Time
         * **************************************************** */
    // --------------------- Calendar -> MySQL Time -------------------
    public static String calendarToMySqlTimeString(final Calendar calendar) {
        return calendarToString(calendar, TIME_FORMAT_MYSQL);
    }

    // --------------------- MySQL Time -> Calendar -------------------
    public static Calendar mySqlTimeStringToCalendar(final String mySqlTimeStr) throws ParseException {
        return stringToCalendar(mySqlTimeStr, TIME_FORMAT_MYSQL);
    }

    /* ****************************************************
         * Display Time
         * **************************************************** */
    // --------------------- Calendar -> Display Time -------------------
    public static String calendarToDisplayTimeString(final Calendar calendar) {
        return calendarToString(calendar, TIME_FORMAT_DISPLAY);
    }

    // --------------------- Display Time -> Calendar -------------------
    public static Calendar displayTimeStringToCalendar(final String displayTimeStr) throws ParseException {
        return stringToCalendar(displayTimeStr, TIME_FORMAT_DISPLAY);
    }

    /* ****************************************************
     * MySQL DateTime
     * **************************************************** */
    // --------------------- Calendar -> MySQL DateTime -------------------
    public static String calendarToMySqlDateTimeString(final Calendar calendar) {
        return calendarToString(calendar, DATETIME_FORMAT_MYSQL);
    }

    // --------------------- MySQL DateTime -> Calendar -------------------
    public static Calendar mySqlDateTimeStringToCalendar(final String mySqlDateTimeStr) throws ParseException {
        return stringToCalendar(mySqlDateTimeStr, DATETIME_FORMAT_MYSQL);
    }

    /* ****************************************************
     * Display DateTime
     * **************************************************** */
    // --------------------- Calendar -> Display DateTime -------------------
    public static String calendarToDisplayDateTimeString(final Calendar calendar) {
        // Null gives null here, and calendarToString would return the same for null.
        String displayDateTimeStr;
        if (calendar == null) {
            displayDateTimeStr = null;
        } else {
            displayDateTimeStr = calendarToString(calendar, DATETIME_FORMAT_DISPLAY);
        }

        return displayDateTimeStr;
    }

    // --------------------- Display DateTime -> Calendar -------------------
    public static Calendar displayDateTimeStringToCalendar(final String displayDateTimeStr) throws ParseException {
        return stringToCalendar(displayDateTimeStr, DATETIME_FORMAT_DISPLAY);
    }

    /**
     * -1 whenever minuend < subtrahend
     * 0 whenever minuend == subtrahend within the specified range
     * +1 whenever minuend > subtrahend
     */
    public static int isDifferenceMoreThanSpecifiedSeconds(final Date minuend, final Date subtrahend, final int secondsUpTo) {
        // Differences are truncated to whole seconds before the tolerance test. With secondsUpTo
        // 5, a gap of 4999 ms counts as 4 s and gives 0, while 5999 ms counts as 5 s and gives +1
        // or -1. An exact tie first gets -1, and only a positive secondsUpTo turns it into 0.
        int result;
        final long difference = minuend.getTime() - subtrahend.getTime();
        result = difference > 0 ? 1 : -1;
        final long differenceInSeconds = Math.abs(difference) / 1000;
        result = differenceInSeconds < secondsUpTo ? 0 : result;
        return result;
    }

    
    public static String formatTime(final Time time) {
        // Pads hour and minute to two digits and always writes "00" for seconds, ignoring
        // time.second. For example, hour 9 and minute 5 give "09:05:00".
        StringBuilder timeString = new StringBuilder();
        final int hour = time.hour;
        if (hour < 10)
            timeString.append("0").append(hour).append(":");
        else
            timeString.append(hour).append(":");

        final int minute = time.minute;
        if (minute < 10)
            timeString.append("0").append(minute).append(":");
        else
            timeString.append(minute).append(":");

        timeString.append("00");
        return timeString.toString();
    }
}
