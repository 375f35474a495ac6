package com.zenbetro.workflow.charts;

import com.zenbetro.ui.DefaultViewProvider;
import com.zenbetro.ui.ToStringProvider;

import java.awt.Component;

import javax.swing.Icon;

/**
 * Provider for the project message view.
 */
public class ProjectMessageViewProvider
  extends DefaultViewProvider
{
  /**
   * Default constructor.
   */
  public ProjectMessageViewProvider ()
  {
    super();
  }

  /**
   * Optional constructor.
   *
   * @param toStringProvider the <code>toString()</code> provider.
   * @param icon the icon for this view provider.
   */
  public ProjectMessageViewProvider (ToStringProvider toStringProvider, Icon icon)
  {
    super(toStringProvider, icon);
  }

  /**
   * The name and tip are the same for every target.
   */
  public String getName (Object target)
  {
    return Messages.getString("ProjectMessageViewProvider.Message_1");
  }

  public String getTip (Object target)
  {
    return Messages.getString("ProjectMessageViewProvider.Message_view_2");
  }

  public Component getComponent (Object target)
  {
    // Also covers a null target, since instanceof is false for null.
    if (!(target instanceof ProjectHolder)) {
      return null;
    }
    ProjectHolder holder = (ProjectHolder)target;
    if (!holder.hasMessage()) {
      return null;
    }
    // The default provider renders the message string, not the holder.
    return super.getComponent(holder.getMessage());
  }
}
