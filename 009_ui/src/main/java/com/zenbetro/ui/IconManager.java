package com.zenbetro.ui;

import javax.swing.Icon;

/**
 * A manager of icon providers in strict priority: the next provider is asked only if
 * the previous one returned null.
 */
public class IconManager implements IconProvider
{
  private IconProvider[] providers;

  public IconManager(IconProvider[] providers)
  {
    this.providers = providers;
  }

  public Icon getIcon(Object target)
  {
    for (int i = 0; i < providers.length; i++)
    {
      Icon icon = providers[i].getIcon(target);
      if (icon != null)
        return icon;
    }
    return null;
  }
}
