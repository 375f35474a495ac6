package com.zenbetro.ui;

/**
 * A value whose string form is empty.
 */
public class EmptyValue
{
  public String toString()
  {
    // Displays as blank while still being a non-null object.
    return "";
  }
}
