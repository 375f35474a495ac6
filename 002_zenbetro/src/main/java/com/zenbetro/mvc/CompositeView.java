/*
 * Extends View with an indexed list of child views.
 */
package com.zenbetro.mvc;

public interface CompositeView extends View
{
  public boolean addChildView(View child);

  public boolean removeChildView(View child);

  public View getSubView(int i);

  public int subViews();
}
