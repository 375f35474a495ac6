/*
 * Base for views holding an ordered list of child views; adding a child already present (by
 * equals) returns false and changes nothing.
 */
package com.zenbetro.mvc;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractCompositeView implements CompositeView
{
  private List views;

  public AbstractCompositeView()
  {
    views = new ArrayList();
  }

  public boolean addChildView(View child)
  {
    if (views.contains(child))
      return false;
    return views.add(child);
  }

  public boolean removeChildView(View child)
  {
    return views.remove(child);
  }

  public View getSubView(int i)
  {
    return (View) views.get(i);
  }

  public int subViews()
  {
    return views.size();
  }
}
