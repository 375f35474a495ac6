/*
 * Orders rows by the text of one column's values through an ascending text comparator, and the
 * sort manager sets that column with setColumn before each sort.
 */
package com.zenbetro.ui.check;

import com.zenbetro.ui.AscendingTextComparator;

import java.util.Comparator;

/**
 * Textual comparator for check tree node. 
 */
public class CheckTreeTableTextComparator
  extends CheckTreeTableColumnComparator
{
  private Comparator textComparator = new AscendingTextComparator(); 

  /** 
   * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
   */
  public int compare(Object o1, Object o2)
  {
    Object v1 = getColumnValue(o1);
    Object v2 = getColumnValue(o2);
    
    return textComparator.compare(v1, v2);
  }
}
