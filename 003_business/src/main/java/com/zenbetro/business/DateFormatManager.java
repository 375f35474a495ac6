/*
 * Chains date-format providers: the first provider in array order that returns a non-null format
 * for the interval wins. If none does, or no array was given, the shared default format is
 * returned.
 */
package com.zenbetro.business;

import java.text.DateFormat;

public class DateFormatManager implements DateFormatProvider
{
	public static final DateFormat DEFAULT_DATE_FORMAT = DateFormat.getInstance();
	private DateFormatProvider[] providers;
	
	public DateFormatManager()
	{
		
	}
	
	public DateFormatManager(DateFormatProvider[] providers)
	{
		this.providers = providers;
	}
	
	public DateFormat getDateFormat(TimeInterval timeInterval)
	{
		if (providers != null)
		{
			for (int i = 0; i < providers.length; i++)
			{
				DateFormat dateForamt = providers[i].getDateFormat(timeInterval);
				if (dateForamt != null)
				{
					return dateForamt;
				}
			}
		}
		return	DEFAULT_DATE_FORMAT;
	}
	
	public DateFormatProvider[] getProviders()
	{
		return providers;
	}
}
