package com.zenbetro.ui;

import java.util.Comparator;

/**
 * Compares numbers and numeric strings by value. Null comes first, values that are not
 * numbers come last, in text order.
 */
public class AscendingNumberComparator implements Comparator
{
  private Comparator textComparator = new AscendingTextComparator();

  public int compare(Object o1, Object o2)
  {
    if (o1 == null || o2 == null)
      return (o1 == null ? 0 : 1) - (o2 == null ? 0 : 1);
    Double d1 = toDouble(o1);
    Double d2 = toDouble(o2);
    if (d1 != null && d2 != null)
      return d1.compareTo(d2);
    if (d1 == null && d2 == null)
      return textComparator.compare(o1, o2);
    return d1 == null ? 1 : -1;
  }

  protected Double toDouble(Object o)
  {
    if (o instanceof Number)
      return new Double(((Number)o).doubleValue());
    try
    {
      return Double.valueOf(o.toString().trim());
    }
    catch (NumberFormatException e)
    {
      return null;
    }
  }
}
