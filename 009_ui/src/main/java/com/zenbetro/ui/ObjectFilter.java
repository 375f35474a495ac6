package com.zenbetro.ui;

/**
 * Decides whether an object is accepted, e.g. whether an action applies to a target.
 */
public interface ObjectFilter
{
  /**
   * @param target the object to check, may be null
   * @return true if the target is accepted
   */
  public boolean accept(Object target);
}
