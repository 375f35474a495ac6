/*
 * Builds toolbar buttons from groups of Swing actions stored under keys. On each update it shows
 * the group whose key matches the target and enables that group's actions through per-action
 * filters. The array constructors store one group under the null key and add its buttons at once;
 * the map constructors store one group per map key and add nothing until update picks a key. The
 * three maps share keys, and lastInstalledKey records which group's buttons and accelerators are
 * on the toolbar, so uninstalling must run before the next group is installed.
 */
package com.zenbetro.ui;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;

/**
 * Controller of toolbar<br><br>
 *
 * Known problems: none.
 *
 */
public class ToolbarManager implements Updateable {
	
	protected JToolBar toolbar;
	/**
	 * Maps a key to its Action[]; the null key holds the group given to the array constructors.
	 */
	protected HashMap actionsMap = new HashMap ();
	/**
	 * Maps a key to its ObjectFilter[], index-aligned with the actions of the same key.
	 */
	protected HashMap filtersMap = new HashMap ();
	/**
	 * Maps a key to its JButton[], the same length as the actions, with null where a separator
	 * stands.
	 */
	protected HashMap buttonsMap = new HashMap ();
	protected Object lastInstalledKey;

/**
 * Constructor.
 * @param toolbar toolbar object.
 * @param actions action array.
 */
	public ToolbarManager (JToolBar toolbar, Action[] actions) {
		this (toolbar, actions, null);
	}

/**
 * Constructor.
 * @param toolbar toolbar object.
 * @param actions action array.
 * @param filters filter array, may be null. The length must be equal to the action array.
 */
	public ToolbarManager (JToolBar toolbar, Action[] actions, ObjectFilter[] filters) {
		if (toolbar == null)
			throw new IllegalArgumentException ("Toolbar is null.");
		this.toolbar = toolbar;
		init (null, actions, filters);
	}

/**
 * Constructor.
 * @param toolbar toolbar object.
 * @param actions map of action-key bounded arrays.
 */
	public ToolbarManager (JToolBar toolbar, Map actions) {
		this (toolbar, actions, null);
	}
	
/**
 * Constructor.
 * @param toolbar toolbar object.
 * @param actions map of action-key bounded arrays.
 * @param filters map of filter-key bounded arrays.
 */
	public ToolbarManager (JToolBar toolbar, Map actions, Map filters) {
		if (toolbar == null)
			throw new IllegalArgumentException ("Toolbar is null.");
		this.toolbar = toolbar;

		if (actions == null)
			throw new IllegalArgumentException ("Action map is null.");

		Iterator iter = actions.entrySet ().iterator ();
		while (iter.hasNext ()) {
			Map.Entry entry = (Map.Entry)iter.next ();
			// Filters are looked up with the same key as the actions; a missing entry means the
			// actions serve as their own filters.
			init (entry.getKey (), (Action[])entry.getValue (), (ObjectFilter[])(filters == null? null : filters.get (entry.getKey ())));
		}
	}

	private void init (Object key, Action[] actions, ObjectFilter[] filters) {
		if (actions == null)
			throw new IllegalArgumentException ("Action array is null.");
		Action[] currentActions = actions;

		if (filters != null && filters.length != actions.length)
			throw new IllegalArgumentException ("Action and filter arrays are whith different lengths.");

		ObjectFilter[] currentFilters;
		// With no filter array, an action that is itself an ObjectFilter, such as
		// TreeExpanderAcion, decides its own enabled state; other slots stay null and update never
		// toggles them.
		if (filters == null) {
			currentFilters = new ObjectFilter [actions.length];
			for (int curInd = 0; curInd < actions.length; ++curInd) {
				if (actions [curInd] instanceof ObjectFilter)
					currentFilters [curInd] = (ObjectFilter)actions [curInd];
			}
		}
		else
			currentFilters = filters;

		ArrayList buttonList = new ArrayList ();
		for (int index = 0; index < actions.length; index++)
			if (actions [index] != null) {
				// Actions start disabled until update runs their filters, and the short
				// description, shown as the tooltip, falls back to the action's name.
				actions [index].setEnabled (false);
				if (actions [index].getValue (Action.SHORT_DESCRIPTION) == null)
					actions [index].putValue (Action.SHORT_DESCRIPTION, actions [index].getValue (Action.NAME));
				JButton button = new JButton (actions [index]);
				if (button.getIcon () != null)
					button.setText (null);
				buttonList.add (button);
				if (key == null)
					toolbar.add (button);
			}
			else {
				// A null action yields a separator, and the null is kept in the list so button
				// indexes stay aligned with actions and filters.
				buttonList.add (null);
				if (key == null)
					toolbar.addSeparator ();
			}

		JButton[] currentButtons = new JButton [buttonList.size ()];
		currentButtons = (JButton[])buttonList.toArray (currentButtons);

		actionsMap.put (key, currentActions);
		filtersMap.put (key, currentFilters);
		buttonsMap.put (key, currentButtons);

		// Only the null-key group is shown at once; keyed groups get their buttons and
		// accelerators in update.
		if (key == null)
			installAccelerators (key);
	}

	/**
	 * Scans keys in HashMap order, so when several keys accept the object, the first one met wins.
	 * Filter keys match by accept, Class keys by the object's class being that class or a
	 * subclass, and other keys by equals. A null object or no match gives null, which selects the
	 * array-constructor group if there is one.
	 */
	protected Object getKey (Object obj) {
		if (obj == null)
			return null;

		Iterator iter = actionsMap.keySet ().iterator ();
		while (iter.hasNext ()) {
			Object key = iter.next ();
			if (key instanceof ObjectFilter) {
				if (((ObjectFilter)key).accept (obj))
					return key;
			}
			else if (key instanceof Class) {
				if (((Class)key).isAssignableFrom (obj.getClass ()))
					return key;
			}
			else if (obj.equals (key))
				return key;
		} 

		return null;
	}

	public void update (Object target) {
		Object key = getKey (target);

		// True when the matched key differs from the installed one, including a change to or from
		// null. The toolbar is then cleared and rebuilt, so if the new key has no group the
		// toolbar ends up empty.
		if (lastInstalledKey != null && !lastInstalledKey.equals (key) || lastInstalledKey == null && key != null) {
			uninstallAccelerators ();
			uninstallButtons ();
			installButtons (key);
			installAccelerators (key);
			toolbar.revalidate ();
			toolbar.repaint ();
		}

		Action[] actions = (Action[])actionsMap.get (key);
		ObjectFilter[] filters = (ObjectFilter[])filtersMap.get (key);

		if (actions == null || filters == null)
			return;

		for (int index = 0; index < actions.length; index++) {
			// BaseAction instances get the target stored under their target key so their
			// actionPerformed can read it.
			if (actions [index] instanceof BaseAction && target != null)
				actions [index].putValue ("com.zenbetro.ui.BaseAction.target", target);
			if (actions [index] != null && filters [index] != null)
				actions [index].setEnabled (filters [index].accept (target));
		}

		toolbar.invalidate ();
		toolbar.repaint ();
	}

	protected void installAccelerators (Object key) {
		// The key is recorded even when it has no group, so the next update compares against it.
		lastInstalledKey = key;

		Action[] actions = (Action[])actionsMap.get (key);

		if (actions == null)
			return;

		for (int index = 0; index < actions.length; index++)
			if (actions [index] != null) {
				Object name = actions [index].getValue (Action.NAME);
				Object accelerator = actions [index].getValue (Action.ACCELERATOR_KEY);
				if (accelerator instanceof KeyStroke && name != null) {
					// The keystroke is bound in the window-wide input map to the action's name,
					// and the name to the action, so two actions sharing a name overwrite each
					// other's binding.
					toolbar.getInputMap (JComponent.WHEN_IN_FOCUSED_WINDOW).put ((KeyStroke)accelerator, name);
					toolbar.getActionMap ().put (name, actions [index]);
				}
			}
	}

	protected void uninstallAccelerators () {
		Action[] actions = (Action[])actionsMap.get (lastInstalledKey);

		if (actions == null)
			return;

		for (int index = 0; index < actions.length; index++)
			if (actions [index] != null) {
				Object name = actions [index].getValue (Action.NAME);
				Object accelerator = actions [index].getValue (Action.ACCELERATOR_KEY);
				if (accelerator instanceof KeyStroke && name != null) {
					toolbar.getInputMap (JComponent.WHEN_IN_FOCUSED_WINDOW).remove ((KeyStroke)accelerator);
					toolbar.getActionMap ().remove (name);
				}
			}
	}
	
	protected void installButtons (Object key) {
		JButton[] buttons = (JButton[])buttonsMap.get (key);

		if (buttons == null)
			return;

		for (int index = 0; index < buttons.length; index++)
			if (buttons [index] != null)
				toolbar.add (buttons [index]);
			else
				toolbar.addSeparator ();
	}

	protected void uninstallButtons () {
		// Removes every component, including ones added to the toolbar outside this manager.
		toolbar.removeAll ();
	}
	
	public Action[] getActions () {
		return getActions (null);
	}

	public JButton[] getButtons () {
		return getButtons (null);
	}

	public Action[] getActions (Object key) {
		return (Action[])actionsMap.get (key);
	}

	public JButton[] getButtons (Object key) {
		return (JButton[])buttonsMap.get (key);
	}
	
}
