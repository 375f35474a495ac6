package com.zenbetro.ui;

/**
 * A holder of a value that may have to be shown again when it changes.
 */
public interface Refreshable
{
  /**
   * Returns the current value.
   */
  public Object getValue();

  /**
   * Returns true if the value changed since it was last got.
   */
  public boolean needsRefresh();
}
