package com.zenbetro.ui;

import javax.swing.Action;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * This is the default implementation of the PopupManager interface.
 * It uses two arrays, one of Action elements and the other of ObjectFilter elements.
 * If the constructor has no ObjectFilter argument, the actions implementing
 * ObjectFilter are used as their own filters.<br>
 * For a certain target, an action is added to the popup if its filter accepts the target,
 * or if it has no filter. A null action marks a place for a separator, which is added
 * before the next filtered action that is accepted.
 */
public class DefaultPopupManager implements PopupManager
{
  /** The pop up menu filled on each update. */
  protected JPopupMenu popupMenu = new JPopupMenu();

  /**
   * A list of actions to choose the popu item to add from.
   */
  protected Action[] actions;

  /**
   * The array of ObjectFilters for the actions.
   */
  protected ObjectFilter[] filters;

  /**
   * Creates a new instance of the DefaultPopupManager from an Action array.
   * Because filters are not supplied, an Action implementing ObjectFilter
   * determines if it is applicable to a certain target through its accept(target) method.
   */
  public DefaultPopupManager(Action[] actions)
  {
    // The filters field is still null here, so init builds the filters from the actions
    // themselves.
    init(actions, filters);
  }

  /**
   * Creates a new instance of the DefaultPopupManager from the Action and
   * its ObjectFilter arrays. 
   * @param actions An array of concrete Action elements like menu items or tool buttons.
   * @param filters An array of filters (ObjectFilter interface). The action and the filter with the same index
   *  must refer to the same command. An action with a null filter is always added.
   */
  public DefaultPopupManager(Action[] actions, ObjectFilter[] filters)
  {
    init(actions, filters);
  }

  // Common for every constructor initialization
  private void init(Action[] actions, ObjectFilter[] filters)
  {
    if (actions == null)
      throw new IllegalArgumentException("Action array is null.");
    if (filters != null && filters.length != actions.length)
      throw new IllegalArgumentException("Action and filter arrays are whith different lengths.");
    this.actions = actions;
    if (filters == null)
    {
      // Actions that implement ObjectFilter act as their own filter. The others get null and are
      // always added.
      this.filters = new ObjectFilter[actions.length];
      for (int i = 0; i < this.actions.length ; i++)
      {
        if (this.actions[i] instanceof ObjectFilter)
          this.filters[i] = (ObjectFilter)this.actions[i];
      }
    }
    else this.filters = filters;
  }

  /**
   * Calls the update method for the target and returns the updated pop up menu.
   * @return The pop up menu to show after right-click on relevant object.
   */
  public JPopupMenu getPopupMenu(Object target)
  {
    update(target);
    return popupMenu;
  }

  /**
   * Refills the pop up menu with the actions applicable to the target.
   */
  public void update(Object target)
  {
    // The same menu instance is emptied and refilled on every call.
    popupMenu.removeAll();
    boolean addSeparator = false;
    for (int i = 0 ; i < actions.length ; i++)
    {
      // The target is stored before the filter check, so it is set even on actions that are then
      // left out.
      if (actions[i] instanceof BaseAction)
        actions[i].putValue("com.zenbetro.ui.BaseAction.target", target);
      if (actions[i] != null)
      {
        if (filters[i] != null)
        {
          if (filters[i].accept(target))
          {
            // A pending separator is emitted only before an accepted filtered action. This way a
            // filtered-out group leaves no separator behind.
            if (addSeparator)
            {
              addSeparator = false;
              popupMenu.addSeparator();
            }
            JMenuItem item = (JMenuItem)popupMenu.add(actions[i]);
            item.setEnabled(true);
            item.setToolTipText(null);
          }
        }
        else
        {
          JMenuItem item = (JMenuItem)popupMenu.add(actions[i]);
          item.setEnabled(true);
        }
      }
      else
      {
        // A null entry asks for a separator only once the menu has items, so the menu never starts
        // with one.
        if (popupMenu.getComponentCount() > 0) addSeparator = true;
      }
    }
  }
}
