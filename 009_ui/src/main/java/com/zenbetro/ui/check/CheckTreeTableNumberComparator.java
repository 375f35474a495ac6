/*
 * Orders rows by the values of one column through an ascending number comparator, and the sort
 * manager sets that column with setColumn before each sort.
 */
package com.zenbetro.ui.check;

import com.zenbetro.ui.AscendingNumberComparator;

import java.util.Comparator;

/**
 * Number comparator for check tree table. 
 */

public class CheckTreeTableNumberComparator
  extends CheckTreeTableColumnComparator
{
  private Comparator numberComparator = new AscendingNumberComparator();

  /** 
   * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
   */
  public int compare(Object o1, Object o2)
  {
    Object v1 = getColumnValue(o1);
	Object v2 = getColumnValue(o2);
	
	return numberComparator.compare(v1, v2);
  }
}
