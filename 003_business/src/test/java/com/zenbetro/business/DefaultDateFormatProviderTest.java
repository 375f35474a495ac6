package com.zenbetro.business;

import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import org.junit.Test;

public class DefaultDateFormatProviderTest {

	/** The default pattern, used when the deviations leave no field, shows the calendar year. */
	@Test
	public void defaultPatternShowsTheCalendarYear() {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(2024, Calendar.DECEMBER, 30);
		String text = new DefaultDateFormatProvider(7, 0).getDateFormat(new TimeInterval(1, TimeInterval.DAYS)).format(c.getTime());
		assertTrue(text, text.startsWith("2024 "));
	}
}
