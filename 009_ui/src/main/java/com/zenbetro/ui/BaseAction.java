package com.zenbetro.ui;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 * Base of the actions managed by ToolbarManager and DefaultPopupManager, which put the
 * current target into the property "com.zenbetro.ui.BaseAction.target".
 */
public abstract class BaseAction extends AbstractAction
{
  public BaseAction(String name)
  {
    super(name);
  }

  public BaseAction(String name, Icon icon)
  {
    super(name, icon);
  }
}
