/*
 * Cell editor that offers only Sunday and Monday as the first day of the week. Both choices are
 * ValueHolder constants whose text is the locale's full weekday name. That name comes from setting
 * the day of week on one shared lenient Calendar and formatting it with "EEEE". The base editor
 * gets the choices from a provider that returns the same array for every target.
 * getCellEditorValue turns anything that is not a ValueHolder back into one of the two constants.
 */
package com.zenbetro.business;

import com.zenbetro.ui.DefaultValueProvider;
import com.zenbetro.ui.GenericCellEditor;
import com.zenbetro.ui.ToStringProvider;
import com.zenbetro.ui.ValueHolder;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Cell editor for "FirstDayOfWeek" - Sunday or Monday.
 */
public class FirstDayOfWeekCellEditor extends GenericCellEditor
{
	/**
	 * Text key for first day of week
	 */
	public final static String FIRST_DAY_OF_WEEK = "com.zenbetro.business.FirstDayOfWeekCellEditor.firstDayOfWeek";
	
	protected static final Calendar calendar = Calendar.getInstance();
	protected static final DateFormat dateFormat;
	
	static
	{
		calendar.setLenient(true);
		dateFormat = new SimpleDateFormat("EEEE");
	}
	
	/**
	 * Shared toString provider for "first day of week" value. 
	 */
	public static ToStringProvider TO_STRING_PROVIDER = new ToStringProvider()
	{
    	public String toString(Object target)
    	{
    		if (target instanceof Integer)
    		{
    			int i = (Integer)target;
    			// Moves the shared calendar to the given weekday; the resulting date serves only
    			// to print the weekday name.
    			calendar.set(Calendar.DAY_OF_WEEK, i);
    			Date date = calendar.getTime();
    			return dateFormat.format(date);
    		}
    		// Values that are not an Integer, including null, display as "?".
    		return "?";
    	}
    };
    
    /**
     * Sunday
     */
	public final static ValueHolder SUNDAY = new ValueHolder(new Integer(Calendar.SUNDAY), TO_STRING_PROVIDER);

    /**
     * Monday
     */
	public final static ValueHolder MONDAY = new ValueHolder(new Integer(Calendar.MONDAY), TO_STRING_PROVIDER);
	
	/**
	 * Sunday is listed first.
	 */
	protected static Object[] defaultValues = new Object[]
			{
				SUNDAY, 
				MONDAY
			};
	
	protected static DefaultValueProvider defaultValueProvider = new DefaultValueProvider()
	{
		public Object[] getDefaultValues(Object target)
		{
			return defaultValues;
		}
	};
	
	public FirstDayOfWeekCellEditor()
	{
		super(FIRST_DAY_OF_WEEK, null, defaultValueProvider);
	}
	
	/**
	 * If {@link GenericCellEditor} cannot match value
	 * Sunday will be returned
	 */
    public Object getCellEditorValue()
    {
    	Object value = super.getCellEditorValue();
    	// Text that matches Monday's display text, ignoring case, becomes MONDAY; any other text,
    	// or null, falls back to SUNDAY.
    	if (!(value instanceof ValueHolder))
    	{
    		String inputText = null;
    		if (value != null)
    		{
    			inputText = value.toString().toLowerCase();
    			if (MONDAY.toString().toLowerCase().equals(inputText))
	    			return MONDAY;
	    		else
	    			return SUNDAY;
    		}
    		else
    			return SUNDAY;
    	}
    	else
    		return value;
    }
}
