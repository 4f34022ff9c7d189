/*
 * Checks that NewDayCheck.isSameDay gives 0 within one calendar day, 1 across one midnight, and -1
 * after a skipped day or when the times run backwards.
 */
package com.norvero.util;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;

import org.junit.Test;

/** The daily reward's login streak rests on NewDayCheck's same day / next day / broken rule. */
public class NewDayCheckTest {

	private static long at(int day, int hour, int minute) {
		Calendar c = Calendar.getInstance();
		// Clearing first leaves no leftover seconds or milliseconds from the current time.
		c.clear();
		c.set(2026, Calendar.MARCH, day, hour, minute);
		return c.getTimeInMillis();
	}

	@Test
	public void streakKeepsGrowsOrBreaksByCalendarDay() {
		assertEquals(0, NewDayCheck.isSameDay(at(10, 1, 0), at(10, 23, 0)));
		// Only ninety minutes apart, yet a midnight lies between them.
		assertEquals(1, NewDayCheck.isSameDay(at(10, 23, 0), at(11, 0, 30)));
		assertEquals(-1, NewDayCheck.isSameDay(at(10, 12, 0), at(12, 12, 0)));
		assertEquals(-1, NewDayCheck.isSameDay(at(11, 12, 0), at(10, 12, 0)));
		assertEquals(0, NewDayCheck.isSameDay(System.currentTimeMillis()));
	}
}
