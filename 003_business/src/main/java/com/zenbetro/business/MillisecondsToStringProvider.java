package com.zenbetro.business;

import com.zenbetro.ui.ToStringProvider;

import java.util.HashMap;

/**
 * ToStringProvider for milliseconds interval - use this provider to 
 * represent long values as: d days HH hours mm minutes ss seconds ms milliseconds.
 * 
 * Use precision to represent only necessary fields (e.g. only hours and minutes or 
 * only seconds). 
 * @see ToStringProvider 
 */
public class MillisecondsToStringProvider implements ToStringProvider
{
	public static final String DAYS_LABEL_KEY = "days";
	public static final String HOURS_LABEL_KEY = "hours";
	public static final String MINUTES_LABEL_KEY = "minutes";
	public static final String SECONDS_LABEL_KEY = "seconds";
	public static final String MILLIS_LABEL_KEY = "millis";
	
	/**
	 * Precision values are bit flags meant to be combined with "|". ALL is 31.
	 */
	public static final int NONE_PRECISION = 0;
	public static final int DAYS_PRECISION = 1;
	public static final int HOURS_PRECISION = 2;
	public static final int MINUTES_PRECISION = 4;
	public static final int SECONDS_PRECISION = 8;
	public static final int MILLIS_PRECISION = 16;
	public static final int ALL = DAYS_PRECISION | HOURS_PRECISION | MINUTES_PRECISION | SECONDS_PRECISION
									| MILLIS_PRECISION;
	
	/**
	 * Unit sizes in milliseconds: MINUTE is 60000, HOUR is 3600000 and DAY is 86400000.
	 */
	protected static final long SECOND = 1000;
	protected static final long MINUTE = SECOND * 60;
	protected static final long HOUR = MINUTE * 60;
	protected static final long DAY = HOUR * 24;
	
	private int precision;
	private boolean showZeroFields;
	
	private boolean hideRezultWhenOutOfRange;
	
	/**
	 * If resulting string is empty for a positive time (e.g. the time is shorter than the smallest included field) 
	 * this value will be used to construct a string (unless {@link #hideRezultWhenOutOfRange} is true).
	 */
	private int defaultPrecision;
	
	private HashMap labels = new HashMap();
	
	public MillisecondsToStringProvider()
	{
		this(ALL, false, ALL, false);
	}
	
	public MillisecondsToStringProvider( int precision)
	{
		this(precision, false, ALL, false);
	}
	
	public MillisecondsToStringProvider( int precision, boolean showZeroFields)
	{
		this(precision, showZeroFields, ALL, false);
	}
	
	/**
	 * 
	 * @param precision - how much details to show (e.g. for DAYS_PRECISION will print only days).
	 * @param showZeroFields - will show zero fields - e.g. "0h 3m"
	 * @param defaultPrecision - if resulting string is empty for a positive time (e.g. the time is shorter than the smallest included field) this value will be used to construct string
	 */
	public MillisecondsToStringProvider( int precision, boolean showZeroFields, int defaultPrecision)
	{
		this(precision, showZeroFields, defaultPrecision, false);
	}
	
	public MillisecondsToStringProvider( int precision, boolean showZeroFields, int defaultPrecision, boolean hideRezultWhenOutOfRange)
	{
		this.precision = precision;
		this.showZeroFields = showZeroFields;
		this.defaultPrecision = defaultPrecision;
		this.hideRezultWhenOutOfRange = hideRezultWhenOutOfRange;
		
		setLabel(DAYS_LABEL_KEY, "d");
		setLabel(HOURS_LABEL_KEY, "h");
		setLabel(MINUTES_LABEL_KEY, "m");
		setLabel(SECONDS_LABEL_KEY, "s");
		setLabel(MILLIS_LABEL_KEY, "ms");
	}
	
	public synchronized String getLabel(String key)
	{
		return (String)labels.get(key);
	}
	
	public synchronized void setLabel(String key, String value)
	{
		if (value == null)
			value = "";
		labels.put(key, value);
	}
	
	public synchronized String toString(Object target)
	{
		if (!(target instanceof Long)) return null;
		// The sign is dropped, so -90000 and 90000 format the same.
		long time = Math.abs( ((Long)target).longValue() );
		String text = getText(time);
		// A positive time that gives empty text is formatted again with defaultPrecision. The
		// field is swapped and then restored. Example: DAYS_PRECISION with 5000 gives "", and the
		// retry with ALL gives "5s ".
		if (time > 0 && text.length() == 0 && !hideRezultWhenOutOfRange)
		{
			int oldPrecision = precision;
			precision = defaultPrecision;
			text = getText(time);
			precision = oldPrecision;
		}
		return text;
	}
	
	/**
	 * A field left out of precision is not split off, so its amount goes to the next included
	 * finer field. Whatever is left below seconds always ends in milliseconds, which are shown
	 * only with MILLIS_PRECISION. Example: HOURS_PRECISION | MINUTES_PRECISION with 90061000 gives
	 * "25h 1m ".
	 */
	protected String getText(long time)
	{
		long days = 0, hours = 0, minutes = 0, seconds = 0, milliseconds = 0;
		
		/* n*day - remainder */
		long remainder = time;
		// days
		if ( (precision & DAYS_PRECISION) == DAYS_PRECISION)
		{
			days = remainder / DAY; 
			remainder = remainder % DAY; 
		}
		
		// Once the remainder reaches zero, the finer fields stay 0.
		if (remainder > 0) 
		{
			/* n*hour - remainder */
			// hours
			if ( (precision & HOURS_PRECISION) == HOURS_PRECISION)
			{
				hours = remainder / HOUR; 
				remainder = remainder % HOUR; 
			}
			
			if (remainder > 0) 
			{
				/* n*minute - remainder */
				// minutes
				if ( (precision & MINUTES_PRECISION) == MINUTES_PRECISION)
				{
					minutes = remainder / MINUTE; 
					remainder = remainder % MINUTE; 
				}
				
				if (remainder > 0) 
				{
					/* n*seconds - remainder */
					// seconds
					if ( (precision & SECONDS_PRECISION) == SECONDS_PRECISION)
					{
						seconds = remainder / SECOND; 
						remainder = remainder % SECOND; 
					}
					
					if (remainder > 0) 
					{
						// milliseconds
						milliseconds = remainder;
					}
				}
			}
		}
		
		// formatting text
		String text = "";
		// Each field except millis is followed by its label and a space, so the text usually ends
		// with a space. With showZeroFields every included field is printed, so 180000 with hours
		// and minutes gives "0h 3m ".
		if ( (precision & DAYS_PRECISION) == DAYS_PRECISION)
		{
			if (days > 0 || showZeroFields)
				text += days + getLabel(DAYS_LABEL_KEY) + " ";
		}
		if ( (precision & HOURS_PRECISION) == HOURS_PRECISION)
		{
			if (hours > 0 || showZeroFields)
				text += hours + getLabel(HOURS_LABEL_KEY) + " ";
		}
		if ( (precision & MINUTES_PRECISION) == MINUTES_PRECISION)
		{
			if (minutes > 0 || showZeroFields)
				text += minutes + getLabel(MINUTES_LABEL_KEY) + " ";
		}
		if ( (precision & SECONDS_PRECISION) == SECONDS_PRECISION)
		{
			if (seconds > 0 || showZeroFields)
				text += seconds + getLabel(SECONDS_LABEL_KEY) + " ";
		}
		if ( (precision & MILLIS_PRECISION) == MILLIS_PRECISION)
		{
			if (milliseconds > 0 || showZeroFields)
				text += milliseconds + getLabel(MILLIS_LABEL_KEY);
		}
		
		return text;
	}
	
	/**
	 * Returns optimal precision for input interval.
	 */
	public static int getOptimalPrecision(TimeInterval typicalInterval)
	{
		int precision;
		if (typicalInterval.getUnit() == TimeInterval.YEARS || typicalInterval.getUnit() == TimeInterval.HALF_YEARS
				|| typicalInterval.getUnit() == TimeInterval.QUARTERS || typicalInterval.getUnit() == TimeInterval.MONTHS
				|| typicalInterval.getUnit() == TimeInterval.THIRDS_OF_MONTHS || typicalInterval.getUnit() == TimeInterval.WEEKS)
			precision = DAYS_PRECISION;
		else if (typicalInterval.getUnit() == TimeInterval.DAYS)
			precision = DAYS_PRECISION | HOURS_PRECISION;
		else if (typicalInterval.getUnit() == TimeInterval.HOURS)
			precision = DAYS_PRECISION | HOURS_PRECISION | MINUTES_PRECISION;
		else if (typicalInterval.getUnit() == TimeInterval.MINUTES)
			precision = DAYS_PRECISION | HOURS_PRECISION | MINUTES_PRECISION | SECONDS_PRECISION;
		else
			precision = DAYS_PRECISION | HOURS_PRECISION | MINUTES_PRECISION | SECONDS_PRECISION 
						| MILLIS_PRECISION;
		return precision;
	}
}
