package com.zenbetro.ui.check;

import com.zenbetro.ui.BaseTreeAction;
import com.zenbetro.ui.ObjectFilter;

import javax.swing.Icon;

/**
 * An abstract tree action that filters the objects it accepts.
 * <p>
 * The
 * {@link #accept(Object) accept(Object)}
 * method matches check tree nodes against the accepted object types.
 * @see #accept(Object)
 * @see #CheckTreeAbstractAction(String, Icon, Class[])
 */

public abstract class CheckTreeAbstractAction extends BaseTreeAction implements
		ObjectFilter {
	private Class[] acceptTypes;

	private CheckTreePopupManager manager;

	/**
	 * Creates a tree action with a name and an icon representing the action.
	 * @param name the name of the action, may be <code>null</code>
	 * @param icon the icon to be used with the action, may be <code>null</code>
	 */
	public CheckTreeAbstractAction(String name, Icon icon) {
		// Leaves acceptTypes null, so accept() returns false for every object.
		super(name, icon);
	}

	/**
	 * Constructs an action object with the specified name and icon,
	 * and with the specified accepted object types.
	 * <p>
	 * The accepted object types array is used to filter the objects
	 * accepted by this action.
	 * @param commandName the name of the action
	 * @param icon the icon representing the action
	 * @param acceptTypes the list of accepted object types
	 * @see #accept(Object)
	 */
	public CheckTreeAbstractAction(String commandName, Icon icon, Class[] acceptTypes) {
		super(commandName, icon);
		this.acceptTypes = acceptTypes;
	}

	/**
	 * Returns <code>true</code> if the specified object is accepted
	 * by this action; otherwise it returns false.
	 * <p>
	 * This implementation checks if the specified object is a
	 * CheckTreeNode; if so, its <code>userObject</code>
	 * and the node itself are matched against an array of classes
	 * representing accepting object types.
	 */
	public boolean accept(Object obj) {
		boolean ret = false;

		if (obj instanceof CheckTreeNode && acceptTypes != null) {
			CheckTreeNode node = (CheckTreeNode) obj;
			
			for (int i = 0; i < acceptTypes.length; i++) {
				// Matches when either the user object's class or the node's class is the listed
				// type or a subtype. The first match wins. An empty array accepts nothing, and a
				// null user object is checked only by node class.
				if ((node.getUserObject() != null &&
					acceptTypes[i].isAssignableFrom(node.getUserObject().getClass())) ||
					acceptTypes[i].isAssignableFrom(node.getClass())) {
					ret = true;
					break;
				}
			}
		}
		
		return ret;
	}
}
