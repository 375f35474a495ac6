package com.zenbetro.business;

import java.text.DateFormat;

/**
 * Chooses a date format that fits the scale of a time interval. Returns null to let another
 * provider decide.
 */
public interface DateFormatProvider
{
	/**
	 * 
	 * @param timeInterval
	 * @return null if this provider cannot handle input time interval
	 */
	DateFormat getDateFormat(TimeInterval timeInterval);
}
