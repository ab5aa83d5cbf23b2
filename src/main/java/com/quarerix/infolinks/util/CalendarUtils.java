package com.quarerix.infolinks.util;

import android.util.Log;

import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

public class CalendarUtils {
	

	/**
	 * Format: dd/MM/yy
	 */
	public static final String SHORT_DATE_FORMAT = "dd/MM/yy";
	
	/**
	 * Format: dd/MM/yy HH:mm
	 */
	public static final String SIMPLE_DATE_FORMAT = "dd/MM/yy HH:mm";
	
	/**
	 * 
	 * Format: yyyy-MM-dd HH:mm:ss
	 */
	public static final String WEB_DATE_FORMAT ="yyyy-MM-dd HH:mm:ss";
	
	/**
	 * These shared formatters are mutable and not thread safe; callers that set a time zone change
	 * it for every later use.
	 */
	public static SimpleDateFormat webDateFormat = new SimpleDateFormat(WEB_DATE_FORMAT);
	
	
	public static SimpleDateFormat simpleDateFormat = new SimpleDateFormat(SIMPLE_DATE_FORMAT);
	
	public static SimpleDateFormat shortDateFormat = new SimpleDateFormat(SHORT_DATE_FORMAT);

	public static final String HOURS_MINUTES_FORMAT = "{0}{1}:{2}";
	
	private static final String UTC = "UTC";
	
	public static Calendar getUTCCalendar() {
		return Calendar.getInstance(TimeZone.getTimeZone(UTC));
	}
	
	public static String toSimpleDateWithTimeZone(Calendar cal) {
		TimeZone tz = TimeZone.getDefault();
		// Built from the raw offset only, so daylight saving is not applied to the printed time.
		SimpleTimeZone tzz = new SimpleTimeZone(tz.getRawOffset(), tz.getDisplayName());
		// Changes the time zone of the caller's Calendar as a side effect.
		cal.setTimeZone(tzz);
		return simpleDateFormat.format(cal.getTime());
	}
	
	public static String toShortDateWithTimeZone(Calendar cal) {
		TimeZone tz = TimeZone.getDefault();
		shortDateFormat.setTimeZone(tz);
		return shortDateFormat.format(cal.getTime());
	}
	
	public static String webFormatDate(Calendar cal) {
		return webDateFormat.format(cal.getTime());
	}
	
	public static String toDbFormat(Calendar c) {
		return webDateFormat.format(c.getTime());
	}
	
	public static Calendar fromDbFormat(String string) {
		return getCalendarFromWebDateFormat(string);
	}
	
	/**
	 * Format the date from the web  to the Calendar.<br>
	 * String Format: yyyy-MM-dd HH:mm:ss
	 * @param dateAsString the Date as string in the format above
	 * @return Calendar in the UTC timezone
	 */
	public static Calendar getCalendarFromWebDateFormat(String dateAsString){
		Calendar cal = getUTCCalendar();
		try {
			// Accepts ISO style "yyyy-MM-ddTHH:mm:ss" by turning the T separator into the space
			// the pattern expects.
			dateAsString = dateAsString.replace('T', ' ');
			Date d = webDateFormat.parse(dateAsString);
			cal.setTime(d);
		} catch (ParseException e) {
			//TODO LOG..
			e.printStackTrace();
		}
		// On a parse failure the current UTC time is returned rather than null.
		return cal;
	}
	
	/**
	 * Format the date for the text field view<br>
	 * The format returns as MM-dd-yyyy.
	 * @param year The year to insert to the format
	 * @param month the month to insert to the format
	 * @param day the day of month to insert to the format
	 * @return The string value as MM-dd-yyyy
	 */
	public static String formatDateForTextField(int year, int month, int day) {
		// Month is zero based as in Calendar, hence the +1; a trailing space is always appended.
		return (month+1)+"-"+day+"-"+year+" ";
	}
	
	/**
	 * Return the difference between the dates in year (just the year, no months & days)
	 */
	public static int yearsBetween(Calendar currentCal, Calendar compareCal) {
	    // Counts only whole years: 2020-05-10 to 2023-05-09 gives 3 - 1 = 2 because the day has
	    // not yet been reached.
	    int numOfYears = currentCal.get(Calendar.YEAR) - compareCal.get(Calendar.YEAR);
	    if(currentCal.get(Calendar.MONTH) < compareCal.get(Calendar.MONTH)){
	        numOfYears--;
	    }
	    else if (currentCal.get(Calendar.MONTH) == compareCal.get(Calendar.MONTH)
	            && (currentCal.get(Calendar.DAY_OF_MONTH) < compareCal.get(Calendar.DAY_OF_MONTH))){
	        numOfYears--;
	    }
		return numOfYears;
	}
	
	/**
	 * Return the difference between the dates in day
	 */
	public static long daysBetween(Calendar currentCal, Calendar compareCal) {
		long milis1 = currentCal.getTimeInMillis();
		long milis2 = compareCal.getTimeInMillis();

		// Truncates toward zero, so a partial day counts as none; the result is positive when
		// compareCal is later than currentCal.
		return (milis2 - milis1) / (24 * 60 * 60 * 1000);
	}
	
	/**
	 * Hours, minutes and seconds keep the current time of day; month is zero based.
	 */
	public static Calendar getCalendar(int year, int month, int day) {
		Calendar cal = getUTCCalendar();
		cal.set(Calendar.YEAR, year);
		cal.set(Calendar.MONTH, month);
		cal.set(Calendar.DAY_OF_MONTH, day);
		return cal;
	}
	
	/**
	 * Return the minutes to hours and minutes string, with prefix of sign.
	 */
	public static String minutesToHours(int minutes){
		// Sign is taken before Math.abs so the remainder stays positive; -75 gives "-1:15".
		boolean isMinus = minutes < 0;
		minutes = Math.abs(minutes);
		int hours = minutes/60;
		int minutesLeft = minutes % 60;
		// Pads minutes to two digits, so 65 gives "1:05".
		String onlyMinutes = minutesLeft <= 9 ? "0"+minutesLeft : String.valueOf(minutesLeft);
		String sign = isMinus ? "-" : "";
		return MessageFormat.format(HOURS_MINUTES_FORMAT, sign, String.valueOf(hours), onlyMinutes);
	}
	
	/**
	 * Return 0 if the current date equals to the one that received as parameter,
	 * return 1 if the current date is later than the received one, and -1 if it is earlier.
	 * @param c The Compared object to compareTo
	 * @return  -1, 0, 1 if the current date is earlier, equal, later relatively. 
	 */
	public static int compareWithCurrentDate(Calendar c) {
		// Compares instants, so the time zone of c does not change the result.
		Calendar currentCalendar = getUTCCalendar();
		Log.e("currentCalendar", simpleDateFormat.format(currentCalendar.getTime()));
		Log.e("compareTo", simpleDateFormat.format(c.getTime()));
		return currentCalendar.compareTo(c);
	}
	
}
