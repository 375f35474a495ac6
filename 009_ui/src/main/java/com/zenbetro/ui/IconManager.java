package com.zenbetro.ui;

import javax.swing.Icon;

/**
 * A manager of icon providers in strict priority: the next provider is asked only if
 * the previous one returned null or threw an exception.
 */
public class IconManager implements IconProvider
{
  private IconProvider[] providers;

  public IconManager(IconProvider[] providers)
  {
    if (providers == null)
      throw new IllegalArgumentException("Providers array is null.");
    this.providers = providers;
  }

  public Icon getIcon(Object target)
  {
    for (int i = 0; i < providers.length; i++)
    {
      if (providers[i] == null)
        continue;
      try
      {
        Icon icon = providers[i].getIcon(target);
        if (icon != null)
          return icon;
      }
      catch (Exception e)
      {
      }
    }
    return null;
  }
}
