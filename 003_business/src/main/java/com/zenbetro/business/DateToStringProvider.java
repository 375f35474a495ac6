/*
 * Formats Date objects as text through a date-format provider at one scale fixed at construction,
 * so every date gets the same pattern.
 */
package com.zenbetro.business;

import com.zenbetro.ui.ToStringProvider;

import java.util.Date;

/**
 * DateToStringProvider converts date to text, using {@link DateFormatProvider}.
 */
public class DateToStringProvider implements ToStringProvider
{
	private DateFormatProvider dateFormatProvider;
	private TimeInterval typicalScale;
	
	public DateToStringProvider()
	{
		this(null, null);
	}
	
	public DateToStringProvider(DateFormatProvider dateFormatProvider) 
	{
		this(dateFormatProvider, null);
	}
	
	public DateToStringProvider(DateFormatProvider dateFormatProvider, TimeInterval typicalScale) 
	{
		// A null provider falls back to a DefaultDateFormatProvider, and a null scale falls back
		// to TimeInterval(1, 4).
		if (dateFormatProvider != null) this.dateFormatProvider = dateFormatProvider;
		else this.dateFormatProvider = new DefaultDateFormatProvider();
		
		if (typicalScale != null) this.typicalScale = typicalScale;
		else this.typicalScale = new TimeInterval(1, 4);
	}
	
	public String toString(Object target)
	{
		// Any target that is not a Date, including null, yields null.
		if (!(target instanceof Date)) 
			return null;
		return dateFormatProvider.getDateFormat(typicalScale).format(target);
	}
}
