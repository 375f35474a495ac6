package com.zenbetro.ui;

import javax.swing.JPopupMenu;

/**
 * Provides the pop up menu for a right-clicked object.
 */
public interface PopupManager
{
  public JPopupMenu getPopupMenu(Object target);
}
