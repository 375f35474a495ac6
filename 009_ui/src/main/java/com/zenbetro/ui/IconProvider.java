package com.zenbetro.ui;

import javax.swing.Icon;

/**
 * Provides an icon for a target.
 */
public interface IconProvider
{
  /**
   * @return the icon of the target, or null if none
   */
  public Icon getIcon(Object target);
}
