/*
 * Builds SimpleDateFormat patterns sized to a time interval's unit. getDateFormat maps the unit to
 * a starting field index (YEAR to MILLIS, 0 to 6) and a field count. getPattern then walks that
 * many fields from the start, emitting each field's pattern letters with separators and quoted
 * labels. The two deviation settings shift the start field and widen or narrow the count for every
 * request. shortNotation chooses compact letters, and synchronized accessors guard the label map.
 */
package com.zenbetro.business;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;

/**
 * 
 * You can specify two parameters:<br/>
 * <ul>
 * <li>fieldDeviation - an offset added to the index of the first date field 
 * (e.g. year, month, etc.) in the resulting pattern</li>
 * <li>spanDeviation - an offset added to the number of displayed date fields</li>
 * </ul>
 * The labels appended to the fields are customizable via {@link #setLabel(String, String)}.
 */
public class DefaultDateFormatProvider implements DateFormatProvider
{
	private final static int YEAR = 0;
	private final static int MONTH = 1;
	private final static int DATE = 2;
	private final static int HOUR = 3;
	private final static int MINUTE = 4;
	private final static int SECOND = 5;
	private final static int MILLIS = 6;
	
	/**
	 * Maps each unit key to the label appended after that field; an empty label adds nothing.
	 */
	private HashMap labels = new HashMap();
	
	public static final String DEFAULT_PATTERN = "yyyy MMM dd HH:mm";
	
	public static final String YEARS_LABEL_KEY = "years";
	public static final String MONTHS_LABEL_KEY = "months";
	public static final String DATES_LABEL_KEY = "dates";
	public static final String HOURS_LABEL_KEY = "hours";
	public static final String MINUTES_LABEL_KEY = "minutes";
	public static final String SECONDS_LABEL_KEY = "seconds";
	public static final String MILLIS_LABEL_KEY = "millis";
	
	private int fieldDeviation;
	private int spanDeviation;
	private boolean shortNotattion;
	private String defaultPattern;
	
	public DefaultDateFormatProvider()
	{
		this(0, 0, false, null);
	}
	
	public DefaultDateFormatProvider(int fieldDeviation, int spanDeviation)
	{
		this(fieldDeviation, spanDeviation, false, null);
	}
	
	public DefaultDateFormatProvider(int fieldDeviation, int spanDeviation, boolean shortNotation)
	{
		this(fieldDeviation, spanDeviation, shortNotation, null);
	}
	
	public DefaultDateFormatProvider(int fieldDeviation, int spanDeviation, boolean shortNotation, String defaultPattern)
	{
		this.fieldDeviation = fieldDeviation;
		this.spanDeviation = spanDeviation;
		this.shortNotattion = shortNotation;
		
		// The fallback pattern is used whenever getPattern would otherwise produce an empty
		// string.
		if (defaultPattern != null) this.defaultPattern = defaultPattern;
		else this.defaultPattern = DEFAULT_PATTERN;
		
		// By default the year, month and date fields get no label, and the time fields get short
		// unit suffixes.
		setLabel(YEARS_LABEL_KEY, "");
		setLabel(MONTHS_LABEL_KEY, "");
		setLabel(DATES_LABEL_KEY, "");
		setLabel(HOURS_LABEL_KEY, "h");
		setLabel(MINUTES_LABEL_KEY, "m");
		setLabel(SECONDS_LABEL_KEY, "s");
		setLabel(MILLIS_LABEL_KEY, "ms");
	}
	
	protected String getQuatedLabel(String key)
	{
		String label = getLabel(key);
		// Quotes the label so SimpleDateFormat prints it literally, so "h" becomes "'h'". A
		// missing or empty label yields "" rather than an empty quoted pair.
		return (label != null && label.length() > 0 ? "'" + label + "'" : "");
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
	
	public DateFormat getDateFormat(TimeInterval timeInterval)
	{
		if (timeInterval == null)
			return null;
		
		DateFormat dF = DateFormat.getInstance();
		// Only a SimpleDateFormat supports applyPattern, so any other kind of default format makes
		// this provider decline with null.
		if (!(dF instanceof SimpleDateFormat))
			return null;
		
		SimpleDateFormat dateFormat = (SimpleDateFormat)dF;
		
		// Units are matched by TimeInterval unit code. Any unit not listed returns null.
		if (timeInterval.getUnit() == TimeInterval.YEARS)
			dateFormat.applyPattern(getPattern(YEAR, shortNotattion ? 1 : 2) );
		else if (timeInterval.getUnit() == TimeInterval.HALF_YEARS || timeInterval.getUnit() == TimeInterval.QUARTERS 
					|| timeInterval.getUnit() == TimeInterval.MONTHS)
			dateFormat.applyPattern(getPattern(MONTH, shortNotattion ? 1 : 2) );
		
		else if (timeInterval.getUnit() == TimeInterval.THIRDS_OF_MONTHS || timeInterval.getUnit() == TimeInterval.WEEKS)
		{
			// For weeks and thirds of months, short notation shows just the day ("dd "); otherwise
			// it shows month and day as "MMMM, dd ".
			if (shortNotattion)
				dateFormat.applyPattern(getPattern(DATE, 1));
			else
				dateFormat.applyPattern(getPattern(MONTH, 2));
		}
		else if (timeInterval.getUnit() == TimeInterval.DAYS)
			dateFormat.applyPattern(getPattern(DATE, 1));
		else if (timeInterval.getUnit() == TimeInterval.HOURS)
			dateFormat.applyPattern(getPattern(HOUR, shortNotattion ? 1 : 2));
		else if (timeInterval.getUnit() == TimeInterval.MINUTES)
			dateFormat.applyPattern(getPattern(MINUTE, shortNotattion ? 1 : 2));
		else if (timeInterval.getUnit() == TimeInterval.SECONDS)
			dateFormat.applyPattern(getPattern(SECOND, shortNotattion ? 1 : 2));
		else if (timeInterval.getUnit() == TimeInterval.MILLISECONDS)
			dateFormat.applyPattern(getPattern(MILLIS, 1));
		else return null;
		
		return dateFormat;
	}
	
	public String getPattern(int field, int span)
	{
		String pattern = "";
		
		// The deviations apply after the caller's choice, so with fieldDeviation 1 a YEARS request
		// starts at the month field.
		field += fieldDeviation;
		span += spanDeviation;
		
		boolean hasHour = false;
		boolean hasMinute = false;
		boolean hasSecond = false;
		
		// A field index outside 0 to 6 adds nothing to the pattern but still uses up one step of
		// the span.
		while (span > 0)
		{
			// "''yy" is an escaped single quote followed by a two-digit year. For example, YEARS
			// without short notation gives getPattern(0, 2), which emits "yyyy " and then "MMMM "
			// for "yyyy MMMM ".
			if (field == YEAR)
				pattern += (shortNotattion ? "''yy" : "yyyy") + getQuatedLabel(YEARS_LABEL_KEY) + " ";
			else if (field == MONTH)
				pattern += (shortNotattion ? "MM" : "MMMM") + getQuatedLabel(MONTHS_LABEL_KEY) + (span > 1 ? ", " : " ");
			else if (field == DATE)
			{
				// Without short notation, a date field that comes first is preceded by the
				// weekday: DAYS gives getPattern(2, 1) = "EEE, dd ".
				if (shortNotattion)
					pattern += "dd" + getQuatedLabel(DATES_LABEL_KEY) + (span > 1 ? ", " : " "); 
				else
					pattern += (pattern.length() == 0 ? "EEE, " : "") + "dd" + getQuatedLabel(DATES_LABEL_KEY) + (span > 1 ? ", " : " "); 
			}
			else if (field == HOUR)
			{
				// The hour ends with its label only when it is the last field; otherwise a colon
				// joins it to the minutes, so HOURS without short notation yields "HH:mm ".
				pattern += "HH" + (span == 1 ? getQuatedLabel(HOURS_LABEL_KEY) + " " : ":");
				hasHour = true;
			}
			else if (field == MINUTE)
			{
				// After an hour, the minutes take a colon or a closing space; on their own they
				// take the minutes label instead, with no trailing space.
				pattern += "mm" + (hasHour ? (span == 1 ? " " : ":") : getQuatedLabel(MINUTES_LABEL_KEY));
				hasMinute = true;
			}
			else if (field == SECOND)
			{
				// Seconds use a dot before milliseconds only when minutes came before them;
				// seconds alone, as in short SECONDS, give "ss's'".
				pattern += "ss" + (hasMinute ? (span == 1 ? " " : ".") : getQuatedLabel(SECONDS_LABEL_KEY));
				hasSecond = true;
			}
			else if (field == MILLIS)
			{
				// Milliseconds alone give "SSS'ms'"; after seconds they end with a space.
				pattern += "SSS" + (hasSecond ? " " : getQuatedLabel(MILLIS_LABEL_KEY));
			}
			
			span--;
			field++;
		}
		
		// An empty result, from out-of-range fields or a span that is not positive, falls back to
		// the default pattern.
		if (pattern.length() == 0) 
			pattern = defaultPattern;
		
		return pattern;
	}
	
}
