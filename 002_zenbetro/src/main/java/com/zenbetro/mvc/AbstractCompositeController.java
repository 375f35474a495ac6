package com.zenbetro.mvc;

import java.util.ArrayList;
import java.util.List;

/**
 * Simplifies creation of Composite controllers.
 * Adds functionality to tree management and to data state changes tracking.
 */
public abstract class AbstractCompositeController extends AbstractController implements CompositeController
{
  /**
   * Child controllers in insertion order. addChildCtrl refuses one already present by equals.
   */
  protected List ctrls;

  public AbstractCompositeController()
  {
    ctrls = new ArrayList(2);
  }
  
  public boolean addChildCtrl(Controller child)
  {
    if (ctrls.contains(child))
      return false;
    return ctrls.add(child);
  }

  public boolean removeChildCtrl(Controller child)
  {
    return ctrls.remove(child);
  }

  public Controller getSubCtrl(int i)
  {
    return (Controller) ctrls.get(i);
  }

  public int subCtrls()
  {
    return ctrls.size();
  }
  
  public void updateModelByView()
  {
  }

  /**
   * Returns summarized information about data change state on all branches managed.
   * @return
   *  <code>true</code> if data are changed, <code>false</code> otherwise
   */
  public boolean isDataChanged()
  {
    // Uses |= rather than an early return so every child is asked, because
    // DefaultPropertyController refreshes its changed flag inside isDataChanged.
    boolean isChanged = false;
    for (int i = 0; i < subCtrls(); i++)
      isChanged |= getSubCtrl(i).isDataChanged();
    return isChanged;
  }

  /**
   * Applies data changes to all branches managed.
   */
  public void applyChanges()
  {
    for (int i = 0; i < subCtrls(); i++)
      getSubCtrl(i).applyChanges();
  }

  /**
   * Own views go first, then the children. ctrls is null afterwards, so this controller cannot be
   * used again.
   */
  public void dispose()
  {
    super.dispose();
    for (int i = 0; i < subCtrls(); i++)
      getSubCtrl(i).dispose();
    ctrls.clear();
    ctrls = null;
  }
}
