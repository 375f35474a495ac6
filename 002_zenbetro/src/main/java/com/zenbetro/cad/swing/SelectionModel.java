package com.zenbetro.cad.swing;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Vector;

/**
 * The objects selected in a manager's panes, in the order they were selected. Adding or removing
 * an object marks it selected or not; every change reports the new count to the listeners as the
 * new value of the "selection" property.
 */
public class SelectionModel {
  private Vector selection = new Vector();
  private PropertyChangeSupport changes = new PropertyChangeSupport(this);

  public int count() {
    return selection.size();
  }

  public SGraphicsObject get(int i) {
    return (SGraphicsObject) selection.get(i);
  }

  /** An object already selected is not added twice. */
  public void add(SGraphicsObject obj) {
    if (selection.contains(obj))
      return;
    selection.add(obj);
    obj.setSelected(true);
    fireSelectionChange();
  }

  public void remove(SGraphicsObject obj) {
    if (selection.remove(obj)) {
      obj.setSelected(false);
      fireSelectionChange();
    }
  }

  public void clear() {
    for (int i = 0; i < selection.size(); i++)
      get(i).setSelected(false);
    selection.clear();
    fireSelectionChange();
  }

  public void addPropertyChangeListener(PropertyChangeListener l) {
    changes.addPropertyChangeListener(l);
  }

  /** The old value is left null, so a change of the objects with the same count is reported too. */
  protected void fireSelectionChange() {
    changes.firePropertyChange("selection", null, new Integer(selection.size()));
  }
}
