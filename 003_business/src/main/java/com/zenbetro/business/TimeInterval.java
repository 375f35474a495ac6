package com.zenbetro.business;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
  *	Defines an estimate for a time interval.
  */
public class TimeInterval
implements Comparable
{

    /**
     * The smallest valid unit is a millisecond.
     */
    public static final int MIN_UNIT = 0;
    /**
     * Unit codes run from 0 to 10 and index defaultUnitLabels directly, so the array order must
     * follow these values.
     */
    public static final int MILLISECONDS = MIN_UNIT;
    public static final int SECONDS = 1;
    public static final int MINUTES = 2;
    public static final int HOURS = 3;
    public static final int DAYS = 4;
    public static final int WEEKS = 5;
    public static final int THIRDS_OF_MONTHS = 6;
    public static final int MONTHS = 7;
    public static final int QUARTERS = 8;
    public static final int HALF_YEARS = 9;
    public static final int YEARS = 10;
    public static final int MAX_UNIT = YEARS;

    /**
     * Labels for the units.
     * The size of this array must always equal YEARS -MILLISECONDS +1.
     */
    public static final String defaultUnitLabels[] =
    {
        "milliseconds",
        "seconds",
        "minutes",
        "hours",
        "days",
        "weeks",
        "thirds of months",
        "months",
        "quarters",
        "half years",
        "years",
    };
    /**
     * Labels belong to each instance. init fills them from defaultUnitLabels, and setLabel changes
     * only this instance.
     */
    private HashMap labels = new HashMap();


    // -------------------------------------
    // initialization of internal variables
    // -------------------------------------
    /**
     * The number of one SECONDS in milliseconds.
     */
    protected static final long ONE_SECOND = 1000L;
    /**
     * The number of one MINUTES in milliseconds.
     */
    protected static final long ONE_MINUTE = 60L * ONE_SECOND;
    /**
     * The number of one HOURS in milliseconds.
     */
    protected static final long ONE_HOUR = 60L * ONE_MINUTE;
    /**
     * The number of one DAYS in milliseconds.
     */
    protected static final long ONE_DAY = 24L * ONE_HOUR;
    /**
     * The number of one MONTHS in milliseconds.
     * This will be a month of 30 days (30d).
     */
    protected static final long ONE_MONTH = 30L * ONE_DAY;

    /**
     * The number of one YEARS in milliseconds.
     * This will be a year of 12 months (360d).
     */
    protected static final long ONE_YEAR = 12L* ONE_MONTH;


    // ---------------------
    // member-variables
    // ---------------------
    private int count;
    private int unit;
    private int field;
    private int multiplier;

    private Calendar calendar;

    // -------------
    // constructors
    // -------------
    /**
     *	Creates a new TimeInterval-object.
     *
     *	@param count         count of units
     *	@param unit          the unit for the count
     */
    public TimeInterval( int count, int unit )
    {
        // The unit must be one of the codes above, since init maps it to a Calendar field.
        if ((unit < MIN_UNIT) || (unit > MAX_UNIT))
            throw new IllegalArgumentException(new StringBuffer("Unit ")
                                                .append(unit)
                                                .append(" out of range [")
                                                .append(MIN_UNIT)
                                                .append(", ")
                                                .append(MAX_UNIT)
                                                .append("].")
                                                .toString());
        this.unit = unit;
        // The count is not checked. Zero or negative counts are accepted, and calcFinalTime then
        // stays put or moves backwards.
        this.count = count;
        init();
    }

    // -------------
    // methods
    // -------------
    // initialize
    private void init()
    {
        // Units without their own Calendar field scale a coarser one. THIRDS_OF_MONTHS is 10 days,
        // QUARTERS 3 months and HALF_YEARS 6 months, so 2 QUARTERS adds 6 to Calendar.MONTH.
        multiplier = 1;
        if (unit == MILLISECONDS)
        {
            field = Calendar.MILLISECOND;
        }
        else if (unit == SECONDS)
        {
            field = Calendar.SECOND;
        }
        else if (unit == MINUTES)
        {
            field = Calendar.MINUTE;
        }
        else if (unit == HOURS)
        {
            field = Calendar.HOUR_OF_DAY;
        }
        else if (unit == DAYS)
        {
            field = Calendar.DAY_OF_YEAR;
        }
        else if (unit == WEEKS)
        {
            field = Calendar.WEEK_OF_YEAR;
        }
        else if (unit == THIRDS_OF_MONTHS)
        {
            field = Calendar.DAY_OF_YEAR;
            multiplier = 10;
        }
        else if (unit == MONTHS)
        {
            field = Calendar.MONTH;
        }
        else if (unit == QUARTERS)
        {
            field = Calendar.MONTH;
            multiplier = 3;
        }
        else if (unit == HALF_YEARS)
        {
            field = Calendar.MONTH;
            multiplier = 6;
        }
        else // YEARS
        {
            field = Calendar.YEAR;
        }

        // Each instance owns a calendar in the default time zone and locale. Month and year
        // lengths therefore follow the real calendar, not ONE_MONTH or ONE_YEAR.
        calendar = Calendar.getInstance();
        calendar.setLenient( true );
        
        // Every array index goes through setLabel, so the array must not be longer than MAX_UNIT +
        // 1, or setLabel throws.
        for (int i = 0; i < defaultUnitLabels.length; i++)
        {
            setLabel(i, defaultUnitLabels[ i ]);
        }
    }


    /**
     *	Returns the count of the time unit.
     *
     *	@return count
     */
    public int getCount()
    {
        return count;
    }

    /**
     *	Returns the unit of the time.
     *
     *	@return unit
     */
    public int getUnit()
    {
        return unit;
    }

    
    /**
      * Sets the label for the given unit.
      *
      * @param unit            unit in the range [MIN_UNIT, MAX_UNIT]
      * @param label           Label for the unit. Might be <code>null</code>
      **/
    public synchronized void setLabel(int unit, String label)
    {
        if ((unit < MIN_UNIT) || (unit > MAX_UNIT))
            throw new IllegalArgumentException(new StringBuffer("Unit ")
                                                .append(unit)
                                                .append(" out of range [")
                                                .append(MIN_UNIT)
                                                .append(", ")
                                                .append(MAX_UNIT)
                                                .append("].")
                                                .toString());
                                                
        labels.put(new Integer(unit), label);
    }

    /**
      * @return                Label for the unit. Might be <code>null</code>
      **/
    public synchronized String getLabel(int unit)
    {
        // Not range-checked; a unit without a label yields null.
        return (String)labels.get(new Integer(unit));
    }


    /**
     *	Compare this object with another.
     *
     *	@param o   the object to be compared.
     *
     *	@return	a negative integer, zero, or a positive integer as this object
     *		 is less than, equal to, or greater than the specified object.
     *
     */
    public int compareTo( Object o ) throws ClassCastException
    {
        // Any argument that is not a TimeInterval throws ClassCastException here.
        TimeInterval t = (TimeInterval)o;
        // Both sides are measured from the same instant, so real calendar spans are compared. 7
        // DAYS and 1 WEEKS compare equal, while 1 MONTHS against 30 DAYS depends on the current
        // month.
        Date now = new Date();
        return calcFinalTime(now).compareTo( t.calcFinalTime(now) );
    }

    /**
     *	Calculates the final Time. Add the time to the parameter.
     *
     *	@return Final time as a date.
     */
    public Date calcFinalTime( Date initTime )
    {
        calendar.setTime( initTime );
        // Adds multiplier * count, e.g. 3 THIRDS_OF_MONTHS adds 30 to DAY_OF_YEAR. Calendar.add
        // carries the result into the larger fields.
        calendar.add( field, multiplier * count );
        return calendar.getTime();
    }

    /**
     * Determines an estimate for the optimal time interval for a given
     * time interval in which we think it's not exactly, but might be.
     *
     * This is usefull if you want to estimate a good time interval for presenting
     * data for start- and endtimes in a usefull format.
     *
     * @param timeInterval  length of the time interval in milliseconds. 
     * 
     * @return A time interval for the given time interval
     */
    public static TimeInterval getOptimalInterval(long timeInterval)
    {
        // take the absolute length of the interval:
        timeInterval = Math.abs(timeInterval);

        // if 10 years has passed all over
        if (timeInterval/ONE_YEAR > 10)
        {
            // The thresholds use integer division on the fixed 360-day year and 30-day month.
            // "More than 10" thus means at least 11 such years, i.e. 342,144,000,000 ms or more.
            return new TimeInterval(5, YEARS);
        }
        // 2 years over:
        if (timeInterval/ONE_YEAR > 2)
        {
            return new TimeInterval(1, YEARS);
        }
        // 2 months over
        if (timeInterval/ONE_MONTH > 2)
        {
            // For example, 90 days gives 90 / 30 = 3 > 2, so 1 MONTHS. 89 days gives 2 and falls
            // to the week check, which yields 1 WEEKS.
            return new TimeInterval(1, MONTHS);
        }
        // 15 days over
        if (timeInterval/ONE_DAY > 15)
        {
            return new TimeInterval(1, WEEKS);
        }
        // 2 days:
        if (timeInterval/ONE_DAY > 2)
        {
            // For example, 3 days (259,200,000 ms) gives 3 > 2, so 1 DAYS.
            return new TimeInterval(1, DAYS);
        }
        // 12 Hours over:
        if (timeInterval/ONE_HOUR > 12)
        {
            return new TimeInterval(6, HOURS);
        }
        // 2 hours:
        if (timeInterval/ONE_HOUR > 2)
        {
            return new TimeInterval(1, HOURS);
        }
        // 30 minutes over:
        if (timeInterval/ONE_MINUTE > 30)
        {
            return new TimeInterval(5, MINUTES);
        }
        // 2 minutes:
        if (timeInterval/ONE_MINUTE > 2)
        {
            return new TimeInterval(1, MINUTES);
        }
        // 30 seconds over:
        if (timeInterval/ONE_SECOND > 30)
        {
            return new TimeInterval(5, SECONDS);
        }
        // 2seconds:
        if (timeInterval/ONE_SECOND > 2)
        {
            return new TimeInterval(1, SECONDS);
        }

        // else:
        if (timeInterval > 200)
        {
            return new TimeInterval(100, MILLISECONDS);
        }
        // 20 ms or less, including 0, falls through to 1 MILLISECONDS, so the result never has a
        // zero count.
        if (timeInterval > 20)
        {
            return new TimeInterval(10, MILLISECONDS);
        }

        // let's be sure that we have any interval > 0:
        return new TimeInterval(1, MILLISECONDS);
    }


    /**
      *	Determines a lower scale time interval for a given time interval.
      * With higher time intervals, this might be of less precision/danularity.
      *
      *	@param interval       base time interval for this time sclae
      *
      *	@return A time interval with lower scale for the given time interval
      **/
    public static TimeInterval getLowerScaleInterval(TimeInterval interval)
    {
        if (interval == null)
            throw new IllegalArgumentException("Interval is null.");

        // The result goes through the constructor, so it always has a valid unit.
        int count = interval.getCount();
        int unit = interval.getUnit();
        int newCount = 1;
        int newUnit = unit;

        if (count> 500)
        {
            newCount = count/ 100;
        }
        else if (count> 100)
        {
            newCount = count/ 50;
        }
        // Counts from 11 to 100 are divided by 5 with integer division, e.g. 60 MINUTES gives 12
        // MINUTES.
        else if (count> 10)
        {
            newCount = count/ 5;
        }
        else if (count> 3)
        {
            // Counts 4 to 10 give 2 and counts 2 or 3 give 1, with the unit unchanged.
            newCount = 2;
        }
        else if (count> 1)
        {
            newCount = 1;
        }

        // go to the next lower unit:
        else if (unit == YEARS)
        {
            // The unit steps down only when the count is 1 or less, including zero and negatives.
            // newCount stays 1 unless set below, e.g. 1 DAYS gives 4 HOURS and 1 SECONDS gives 200
            // MILLISECONDS. MILLISECONDS has no lower unit and yields 1 MILLISECONDS.
            newUnit = HALF_YEARS;
        }
        else if (unit == HALF_YEARS)
        {
            newUnit = MONTHS;
        }
        else if (unit == QUARTERS)
        {
            newUnit = MONTHS;
        }
        else if (unit == MONTHS)
        {
            newUnit = WEEKS;
        }
        else if (unit == THIRDS_OF_MONTHS)
        {
            newUnit = DAYS;
        }
        else if (unit == WEEKS)
        {
            newUnit = DAYS;
        }
        else if (unit == DAYS)
        {
            newUnit = HOURS;
            newCount = 4;
        }
        else if (unit == HOURS)
        {
            newUnit = MINUTES;
            newCount = 10;
        }
        else if (unit == MINUTES)
        {
            newUnit = SECONDS;
            newCount = 10;
        }
        else if (unit == SECONDS)
        {
            newUnit = MILLISECONDS;
            newCount = 200;
        }

        return new TimeInterval(newCount, newUnit);
    }

    /**
     * Indicates whether some other object is equal to this one.
     * This is the case if the compare result of the Interval (compare-method)
     * is 0, i.e. if thoes both Intervals correspond to the same time span.
     * Be aware of that the two instances of this class need not have the same
     * unit and count.
     *
     * @param   obj   the reference object with which to compare.
     * @return  <code>true</code> if this object is the same as the obj
     *          argument; <code>false</code> otherwise.
     */
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }

        // Equality goes through compareTo, so it depends on the current date and can hold across
        // units, e.g. 12 MONTHS equals 1 YEARS.
        if (!(obj instanceof TimeInterval))
        {
            return false;
        }

        // otherwise, compare:
        return (compareTo(obj) == 0);
    }

    /**
     * Returns a integerify-value for this class.
     * It depends only on the sign of the count, since equal intervals may
     * differ in unit and count.
     *
     * @return  a integerify-value for this class.
     */
    public int hashCode()
    {
        return (count > 0) ? 1 : ((count < 0) ? -1 : 0);
    }


    public String toString()
    {
        // Uses this instance's label for its own unit, e.g. "5 minutes" with the defaults, or "5
        // null" once that label is set to null.
        return new StringBuffer("").append(count)
                                    .append(" ")
                                    .append(getLabel(unit))
                                    .toString();
    }

}
