package com.zenbetro.ui;

import java.util.Comparator;

/**
 * Compares objects by their string form, ignoring case first. Null comes first.
 */
public class AscendingTextComparator implements Comparator
{
  public int compare(Object o1, Object o2)
  {
    if (o1 == null || o2 == null)
      return (o1 == null ? 0 : 1) - (o2 == null ? 0 : 1);
    String s1 = String.valueOf(o1);
    String s2 = String.valueOf(o2);
    int result = s1.compareToIgnoreCase(s2);
    return result != 0 ? result : s1.compareTo(s2);
  }
}
