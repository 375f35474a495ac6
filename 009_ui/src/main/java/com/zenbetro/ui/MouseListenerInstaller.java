package com.zenbetro.ui;

import java.awt.Component;
import java.awt.event.MouseListener;

/**
 * Moves a mouse listener to the component it is updated with, e.g. the view selected in a
 * ContentPane. Subclasses choose the parts of the component that get the listener.
 */
public class MouseListenerInstaller implements Updateable
{
  /** The component that has the listener, or null. */
  protected Object component;

  protected MouseListener mouseListener;

  public MouseListenerInstaller(MouseListener mouseListener)
  {
    this.mouseListener = mouseListener;
  }

  /**
   * Removes the listener from the previous component and adds it to the target. It is done
   * even for the same target, whose parts may have been rebuilt.
   */
  public void update(Object target)
  {
    if (component != null)
      removeMouseListener();
    component = target;
    if (component != null)
      addMouseListener();
  }

  protected void addMouseListener()
  {
    if (component instanceof Component)
      ((Component)component).addMouseListener(mouseListener);
  }

  protected void removeMouseListener()
  {
    if (component instanceof Component)
      ((Component)component).removeMouseListener(mouseListener);
  }
}
