package com.zenbetro.ui;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

/**
 * The default implementation of ViewManager interface.
 */
public class DefaultViewManager implements ViewManager
{
  private ViewProvider[] providers;
  private ObjectFilter[] filters;
  private ViewProvider defaultViewProvider;

  /**
   * Creates a new instance of the DefaultViewManager with the specified array of
   * ViewProviders. Every provider returning a non-null component is used.
   * @param providers The list of ViewProviders.
   */
  public DefaultViewManager(ViewProvider[] providers)
  {
    // No filters are given, so every provider that returns a component is used.
    this(providers, null, null, null);
  }
  
  /**
   * Creates a new instance of the DefaultViewManager with the specified array of
   * ViewProviders and the array of ObjectFilters.
   * The sizes of the arrays must be equal.
   * The elements of the both arrays with the same index form a pair (provider-filter).
   * The filter of the pair decides if the provider is used for an object.
   * @param providers The list of ViewProviders.
   * @param filters The list of ObjectFilters.
   */
  public DefaultViewManager(ViewProvider[] providers, ObjectFilter[] filters)
  {
    this(providers, filters, null, null);
  }

  /**
   * Creates a new instance of the DefaultViewManager with the specified array of
   * ViewProviders and the array of ObjectFilters.
   * The sizes of the arrays must be equal.
   * The elements of the both arrays with the same index form a pair (provider-filter).
   * The filter of the pair decides if the provider is used for an object.
   * @param providers The list of ViewProviders.
   * @param filters The list of ObjectFilters.
   * @param toStringProvider A ToStringProvider that will be used by the default provider.
   * @param defaultIcon An icon that precedes the default view component.
   */
  public DefaultViewManager(ViewProvider[] providers, ObjectFilter[] filters, ToStringProvider toStringProvider, Icon defaultIcon)
  {
    // A null providers array is treated as empty.
    this.providers = providers;
    if (this.providers == null)
      this.providers = new ViewProvider[0];
    if (filters != null && filters.length != providers.length)
      throw new IllegalArgumentException("Provider and filter arrays are whith different lengths.");
    this.filters = filters;
    // Built in every case, so a default view can always be appended by getViews.
    defaultViewProvider = new DefaultViewProvider(toStringProvider, defaultIcon);
  }

  /**
   * Returns an array of ViewHolders containing the component objects corresponding
   * to the actual viewers (ViewProviders) ready to add to the container,
   * each one editing/viewing the given object differently.<br>
   * The ViewHolder, along with the component, holds the icons, names 
   * and descriptions of the view components.<br>
   * Applicability of a viewer to edit the object is determined by applying it's
   * filter to the object.<br>
   * The default viewer is not included.
   * In case we need to get the default provider in the case the array returned
   * by this call has a length of 0, use the alternative version of the method.
   */
  public ViewHolder[] getViews(Object target)
  {
    // Mode 0 never adds the default view.
    return getViews(target, 0);
  }

  /**
   * Returns an array of ViewHolders containing the component objects corresponding
   * to the actual viewers (ViewProviders) ready to add to the container,
   * each one editing/viewing the given object differently.<br>
   * The ViewHolder, along with the component, holds the icons, names 
   * and descriptions of the view components.<br>
   * Applicability of a viewer to edit the object is determined by applying it's
   * filter to the object.<br>
   * In case the defaultViewMode is greater >0, the default viewer will
   * be returned if either a) no other viewers exist (defaultViewMode == 1)
   * or b) even if other viewers exist (defaultViewMode == 2).
   * The default viewer will be returned as the last one in the list (list array).
   * @param target The object to construct viewers to.
   * @param defaultMode 0 - no plain text viewer; 1 - plain text viewer
   *  if no other viewers;	2 - plain text viewer always.
   */
  public ViewHolder[] getViews(Object target, int defaultMode)
  {
    List viewerList = (List)new ArrayList();
    ViewHolder holder;
    Component c;
    for (int i = 0 ; i < providers.length ; i++)
    {
      // When a filters array is given, every element is called, so none may be null.
      if (filters == null || filters[i].accept(target))
      {
        c = providers[i].getComponent(target);
        // Providers that return no component for this target are left out.
        if (c != null)
        {
          Icon icon = providers[i].getIcon(target);
          String name = providers[i].getName(target);
          String tip = providers[i].getTip(target);
          holder = new ViewHolder(c, icon, name, tip);
          viewerList.add(holder);
        }
      }
    }
    // The && binds first. The default view is added for mode 2, or for mode 1 with no other view.
    // Any other mode acts like 0, and the default view always comes last.
    if (defaultMode == 2 || viewerList.size() == 0 && defaultMode == 1)
      viewerList.add(new ViewHolder(defaultViewProvider.getComponent(target),
                                    defaultViewProvider.getIcon(target),
                                    defaultViewProvider.getName(target),
                                    defaultViewProvider.getTip(target)));
    // The typed array makes toArray return ViewHolder[] rather than Object[].
    ViewHolder[] holders = new ViewHolder[viewerList.size()];
    return (ViewHolder[])viewerList.toArray(holders);
  }
}
