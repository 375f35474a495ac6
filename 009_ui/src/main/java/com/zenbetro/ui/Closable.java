package com.zenbetro.ui;

/**
 * An object that is asked before its view is closed.
 */
public interface Closable
{
  /**
   * @return false to refuse the closing
   */
  public boolean close();
}
