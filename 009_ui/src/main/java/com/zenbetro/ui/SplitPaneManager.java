package com.zenbetro.ui;

/**
 * Opens and closes the split pane side that holds a ContentPane.
 */
public interface SplitPaneManager
{
  public void open();

  public void close();
}
