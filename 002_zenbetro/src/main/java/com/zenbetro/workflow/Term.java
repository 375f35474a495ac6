/*
 * Parses and formats durations written as a whole number followed by one unit letter: h, d, w or
 * m, where m means 30 days. The count is stored with its hours per unit, and get turns it into
 * milliseconds. set does the reverse by choosing the largest unit that divides the whole hours.
 */
package com.zenbetro.workflow;

import java.util.Date;

public class Term
{
  /**
   * Hours per unit.
   */
  private static final int hour = 1;      
  private static final int day = 24;      
  private static final int week = 24*7;      
  private static final int month = 24*30;      
  private static final char hourC = 'h';
  private static final char dayC = 'd';
  private static final char weekC = 'w';
  private static final char monthC = 'm';

  private long   term = 0;        // Term
  private int    time_scale = 0;  // Time scale 
  private char   type;            // Day, Hour... Symbol

  public Term()
  {
    // fromString(null) returns false, so the term stays 0 and toString gives an empty string.
    fromString(null);
  }

  public Term(String term)
  {
    fromString(term);
  }

  /**
   * The last character, in lowercase, is the unit, and the trimmed rest is parsed as a long. For
   * example, "2 W" gives term 2 with 168 hours per unit. A bad number or unit returns false and
   * leaves every field unchanged.
   */
  public boolean fromString(String aterm)
  {
    if(aterm == null || aterm.length()==0)
      return false;
      
    int len = aterm.length();    
    char typChar = aterm.substring(len - 1).toLowerCase().charAt(0);
    aterm = aterm.substring(0, len - 1).trim();
    
    long candidate=0;
    boolean valid=true;

    try
    {
      candidate = Long.parseLong(aterm);
    }
    catch (Exception ex)
    { 
      return false;
    }

    if(typChar==hourC)        time_scale = hour;
    else if(typChar==dayC)    time_scale = day;
    else if(typChar==weekC)   time_scale = week;
    else if(typChar==monthC)  time_scale = month;
    else 
      valid = false;
      
      
    if(valid)
    {
      term = candidate;
      type  = typChar;
    }

    return valid;
  }
  
  public String toString()
  {
    // Empty when no unit was set or the count is zero.
    if(type==0 || term == 0)
      return "";
    else  
      return ""+term+type;
  }

  public void set(long time)
  {
    // Truncates to whole hours. 1,209,600,000 ms is 336 h, which is not a multiple of 720 but is 2
    // × 168, so the result is 2w. Zero hours matches the month branch with a count of 0.
    long t = time / 3600000; //millisec to hours
   
    if( (t % month) == 0)
    {
      term = t / month;
      time_scale = month;
      type = monthC;
    }
    else if( (t % week) == 0)
    {
      term = t / week;
      time_scale = week;
      type = weekC;
    }
    else if( (t % day) == 0)
    {
      term = t / day;
      time_scale = day;
      type = dayC;
    }
    else if( (t % hour) == 0)
    {
      term = t / hour;
      time_scale = hour;
      type = hourC;
    }
  }

  //return milliseconds
  public long get()
  {
    // For 2d this is 2 × 24 × 3,600,000 = 172,800,000 ms.
    return (term * time_scale) * 60 * 60 * 1000;
  }

  public static void main(String[] args)
  {
    Term term = new Term("1h");
    Date d = new Date();
    d.setTime(d.getTime() + term.get());
    System.out.println("End= "+d.toString());
  }  
}
