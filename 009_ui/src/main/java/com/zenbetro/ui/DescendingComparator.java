package com.zenbetro.ui;

import java.util.Comparator;

/**
 * A class to compare item as if they are arranged in descending order.
 * You must notice, that in the ascending order, when its comparator returns 0, 
 * the items are equal so the position of one item relative to the other one 
 * is not important. In the descending order also the items are equal if 
 * the comparator returns 0 and their position is also not important.
 */
public class DescendingComparator implements Comparator
{
  Comparator ascendingComparator;

  public DescendingComparator(Comparator ascendingComparator)
  {
    setAscendingComparator(ascendingComparator);
  }

  /** Sets the comparator whose order is reversed. */
  public void setAscendingComparator(Comparator ascendingComparator)
  {
    // Rejected here so compare never needs a null check.
    if (ascendingComparator == null) throw new IllegalArgumentException("Comparator is null.");
    this.ascendingComparator = ascendingComparator;
  }

  /** Implements reverse comparison of objects. */
  public int compare(Object object1, Object object2)
  {
    // Reverses the order: 3 becomes -3, and 0 stays 0, so equal items stay equal.
    return -ascendingComparator.compare(object1, object2);
  }
}
