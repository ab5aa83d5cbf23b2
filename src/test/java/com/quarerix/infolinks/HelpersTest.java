package com.quarerix.infolinks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.quarerix.infolinks.domain.DisplayElement;
import com.quarerix.infolinks.util.CalendarUtils;
import com.quarerix.infolinks.util.StringUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

	private static Calendar at(int year, int month, int day, int hour, int minute) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year, month, day, hour, minute, 0);
		return c;
	}

	@Test
	public void webDatesKeepTheAfternoonAndAcceptTheIsoForm() {
		Calendar afternoon = at(2024, Calendar.MAY, 10, 14, 30);
		String web = CalendarUtils.toDbFormat(afternoon);
		assertEquals("2024-05-10 14:30:00", web);
		assertEquals("10/05/24 14:30", CalendarUtils.simpleDateFormat.format(afternoon.getTime()));
		assertEquals(afternoon.getTimeInMillis(), CalendarUtils.fromDbFormat(web).getTimeInMillis());
		assertEquals(afternoon.getTimeInMillis(),
				CalendarUtils.getCalendarFromWebDateFormat("2024-05-10T14:30:00").getTimeInMillis());

		long before = System.currentTimeMillis();
		long parsed = CalendarUtils.getCalendarFromWebDateFormat("not a date").getTimeInMillis();
		assertTrue(parsed >= before && parsed <= System.currentTimeMillis());
	}

	@Test
	public void yearsBetweenCountsOnlyWholeYears() {
		Calendar birth = at(2020, Calendar.MAY, 10, 0, 0);
		assertEquals(2, CalendarUtils.yearsBetween(at(2023, Calendar.APRIL, 20, 0, 0), birth));
		assertEquals(2, CalendarUtils.yearsBetween(at(2023, Calendar.MAY, 9, 0, 0), birth));
		assertEquals(3, CalendarUtils.yearsBetween(at(2023, Calendar.MAY, 10, 0, 0), birth));
	}

	@Test
	public void daysBetweenIsSignedAndTruncated() {
		Calendar start = at(2024, Calendar.JANUARY, 1, 0, 0);
		Calendar later = at(2024, Calendar.JANUARY, 2, 12, 0);
		assertEquals(1, CalendarUtils.daysBetween(start, later));
		assertEquals(-1, CalendarUtils.daysBetween(later, start));
	}

	@Test
	public void minutesPrintAsHours() {
		assertEquals("1:05", CalendarUtils.minutesToHours(65));
		assertEquals("-1:15", CalendarUtils.minutesToHours(-75));
		assertEquals("1.5", StringUtils.minutesToHours(90));
	}

	@Test
	public void datesCompareWithNowAndFormatForTheTextField() {
		assertEquals(1, CalendarUtils.compareWithCurrentDate(at(2000, Calendar.JANUARY, 1, 0, 0)));
		Calendar future = Calendar.getInstance();
		future.add(Calendar.YEAR, 1);
		assertEquals(-1, CalendarUtils.compareWithCurrentDate(future));
		assertEquals("1-5-2024 ", CalendarUtils.formatDateForTextField(2024, Calendar.JANUARY, 5));
	}

	@Test
	public void onlyNullAndEmptyStringsAreEmpty() {
		assertTrue(StringUtils.isEmptyString(null));
		assertTrue(StringUtils.isEmptyString(""));
		assertFalse(StringUtils.isEmptyString(" "));
	}

	@Test
	public void displayElementsReadIdAndNameWhenPresent() throws Exception {
		DisplayElement full = new DisplayElement(new JSONObject("{\"Id\":7,\"Name\":\"Seven\"}"));
		assertEquals(7, full.getId());
		assertEquals("Seven", full.getName());
		DisplayElement empty = new DisplayElement(new JSONObject("{}"));
		assertEquals(0, empty.getId());
		assertNull(empty.getName());
	}
}
