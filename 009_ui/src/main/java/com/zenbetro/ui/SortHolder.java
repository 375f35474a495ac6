package com.zenbetro.ui;

/**
 * The sort state of a table: the sorted model column and the mode
 * (0 ascending, 1 descending, 2 natural order).
 */
public class SortHolder
{
  /** The sorted model column; -1 while no column is sorted. */
  public int column = -1;
  /** 0 ascending, 1 descending, 2 natural order. */
  public int mode = 2;
}
