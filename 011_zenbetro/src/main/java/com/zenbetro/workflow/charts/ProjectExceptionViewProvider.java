package com.zenbetro.workflow.charts;

import com.zenbetro.ui.ExceptionRootViewProvider;

import java.awt.Component;

import javax.swing.Icon;

/**
 * Provider for the project exception view.
 */
public class ProjectExceptionViewProvider
  extends ExceptionRootViewProvider
{
  /**
   * Default constructor.
   */
  public ProjectExceptionViewProvider ()
  {
    // Creates the provider with no icon.
    this(null);
  }

  /**
   * Optional icon constructor.
   *
   * @param icon the icon for this view provider.
   */
  public ProjectExceptionViewProvider (Icon icon)
  {
    super(icon);
  }

  /**
   * Provides the name of the given view target.
   *
   * @param target the view target.
   * @return this view provider name.
   */
  public String getName (Object target)
  {
    return Messages.getString("ProjectExceptionViewProvider.Exception_1");
  }

  /**
   * Provides the tip about the given view target.
   *
   * @param target the view target.
   * @return this view provider tip.
   */
  public String getTip (Object target)
  {
    return Messages.getString("ProjectExceptionViewProvider.Root_cause_view_2");
  }

  /**
   * Provides the component to display the view.
   *
   * @param target the view target.
   * @return non-null component that displays a view or null if this view target is not supported.
   */
  public Component getComponent (Object target)
  {
    // Also covers a null target, since instanceof is false for null.
    if (!(target instanceof ProjectHolder)) {
      return null;
    }
    ProjectHolder holder = (ProjectHolder)target;
    // A project with no exception gets no exception view at all.
    if (!holder.hasException()) {
      return null;
    }
    // The parent view receives the exception itself, not the holder.
    return super.getComponent(holder.getException());
  }
}
