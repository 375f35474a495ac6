package com.zenbetro.ui;

import javax.swing.Icon;

/**
 * Base of the actions on a tree. The managers put the tree into the property
 * "com.zenbetro.ui.BaseTreeAction.tree".
 */
public abstract class BaseTreeAction extends BaseAction
{
  public BaseTreeAction(String name)
  {
    super(name);
  }

  public BaseTreeAction(String name, Icon icon)
  {
    super(name, icon);
  }
}
