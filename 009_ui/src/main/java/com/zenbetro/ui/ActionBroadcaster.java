package com.zenbetro.ui;

import java.awt.event.ActionListener;

/**
 * An object that informs its action listeners about its changes.
 */
public interface ActionBroadcaster
{
  public void addActionListener(ActionListener l);

  public void removeActionListener(ActionListener l);
}
