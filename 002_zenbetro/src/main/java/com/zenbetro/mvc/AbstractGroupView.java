/*
 * Base for group views. It holds the group, its metadata, a parent object, the group controller
 * and a duplicate-free list of child views. It registers with the debug object counter when
 * created and unregisters when finalized, and clearView tears down the whole view subtree.
 */
package com.zenbetro.mvc;

import com.zenbetro.debug.ObjCounterManager;
import com.zenbetro.params.Group;
import com.zenbetro.params.info.GroupInfo;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractGroupView implements GroupView
{
  private List views;

  protected Group group;
  protected GroupInfo info;
  protected Object parent;
  protected CompositeController ctrl;

  public AbstractGroupView()
  {
    ObjCounterManager.instance().addObject(this);
    views = new ArrayList();
  }

  public void setGroup(Group g)
  {
    group = g;
  }

  public void setGroupInfo(GroupInfo gi)
  {
    info = gi;
  }

  public void setGroupCtrl(CompositeController ctrl)
  {
    this.ctrl = ctrl;
  }

  public void setParent(Object parent)
  {
    this.parent = parent;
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

  public void clearView()
  {
    // Children are cleared before the list, and every reference is then nulled, so the view cannot
    // be reused after clearView.
    for (int i = 0; i < subViews(); i++)
      getSubView(i).clearView();
    views.clear();
    views = null;
    group = null;
    info = null;
    parent = null;
    ctrl = null;
  }

  protected void finalize() throws Throwable
  {
    ObjCounterManager.instance().removeObject(this);
    super.finalize();
  }
}
