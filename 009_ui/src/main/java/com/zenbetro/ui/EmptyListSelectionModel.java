package com.zenbetro.ui;

import javax.swing.DefaultListSelectionModel;

/**
 * A list selection model that never holds a selection.
 */
public class EmptyListSelectionModel extends DefaultListSelectionModel
{
  public void setSelectionInterval(int index0, int index1)
  {
  }

  public void addSelectionInterval(int index0, int index1)
  {
  }
}
