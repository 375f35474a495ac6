/*
 * Base controller with a duplicate-free list of views; it registers itself with the debug object
 * counter when constructed and unregisters when finalized.
 */
package com.zenbetro.mvc;

import com.zenbetro.debug.ObjCounterManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Abstract implementation of simplest controller
 */
public abstract class AbstractController implements Controller
{
  protected List views;

  public AbstractController()
  {
    ObjCounterManager.instance().addObject(this);
    views = new ArrayList(5);
  }

  public boolean addView(View view)
  {
    if (views.contains(view))
      return false;
    return views.add(view);
  }

  public boolean removeView(View view)
  {
    return views.remove(view);
  }

  /**
   * The list becomes null, so addView and removeView cannot be used after disposal.
   */
  public void dispose()
  {
    views.clear();
    views = null;
  }

  protected void finalize() throws Throwable
  {
    ObjCounterManager.instance().removeObject(this);
    super.finalize();
  }
}
