/*
 * Controller for one parameter group whose children are property controllers. Besides the
 * original/working group pair, it maps the positions of editable properties to child indexes for
 * getUICtrlSize and getUICtrl. A subclass sets wcopy and the children first; setModelOriginal then
 * attaches the original and rebuilds that map.
 */
package com.zenbetro.mvc;

import com.zenbetro.params.Group;
import com.zenbetro.params.ParamsProperty;

/**
 * Class adds some common methods for controllers operating with Group objects.
 */
public abstract class AbstractGroupController extends AbstractCompositeController
{
  // original and working copy pair
  protected Group source;
  protected Group wcopy;
  // reference to parent
  protected CompositeController parent;

  /**
   * Entry k is the child index of the k-th editable property of wcopy.
   */
  private int[] editableIndexes;

  public AbstractGroupController()
  {
    editableIndexes = new int[0];
  }

  public void setParentCtrl(CompositeController parent)
  {
    this.parent = parent;
  }

  public CompositeController getParentCtrl()
  {
    return parent;
  }

  public Group getGroup()
  {
    return wcopy;
  }

  public Object getModel()
  {
    return wcopy;
  }

  /**
   * Every child is cast to DefaultPropertyController; -1 means no child's property has that name.
   */
  private int getPropertyCtrlIndex(String propertyName)
  {
    int result = -1;
    for (int i = 0; i < subCtrls(); i++)
    {
      DefaultPropertyController c = (DefaultPropertyController) getSubCtrl(i);
      ParamsProperty p = c.getProperty();
      if (p != null && p.getName().equals(propertyName))
      {
        result = i;
        break;
      }
    }
    return result;
  }

  public void setModelOriginal(Group original)
  {
    source = original;

    // Children are matched to the original group by property name, not by position.
    for (int i = 0; i < subCtrls(); i++)
    {
      DefaultPropertyController ctrl = (DefaultPropertyController) getSubCtrl(i);
      String name = ctrl.getProperty().getName();
      ctrl.setModelOriginal(original.get(name));
    }

    reinitIndexes();
  }

  protected void reinitIndexes()
  {
    if (wcopy == null)
      return;

    // Two passes: count editable properties to size the array, then fill it. With a (editable), b
    // (not), c (editable) at children 0,1,2 the array becomes [0, 2], so getUICtrl(1) returns
    // child 2.
    int editable = 0;
    for (int i = 0; i < wcopy.size(); i++)
      if (wcopy.get(i).canEdit())
        editable++;
    int j = 0;
    editableIndexes = new int[editable];
    for (int i = 0; i < wcopy.size(); i++)
    {
      ParamsProperty prop = wcopy.get(i);
      if (prop.canEdit())
        editableIndexes[j++] = getPropertyCtrlIndex(prop.getName());
    }
  }

  public int getUICtrlSize()
  {
    return editableIndexes != null ? editableIndexes.length : 0;
  }

  public DefaultPropertyController getUICtrl(int index)
  {
    return (DefaultPropertyController) getSubCtrl(editableIndexes[index]);
  }

  public void dispose()
  {
    super.dispose();
    wcopy.clear();
    wcopy = null;
    parent = null;
    editableIndexes = null;
  }
}
