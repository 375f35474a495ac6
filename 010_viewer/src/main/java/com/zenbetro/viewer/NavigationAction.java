/*
 * Base for the history actions: it stores the Locatable they drive and shows the name as the
 * tooltip. A null Locatable is rejected at construction, so subclasses use the field without null
 * checks.
 */
package com.zenbetro.viewer;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 * Locatable navigation actions.
 */
public abstract class NavigationAction extends AbstractAction {

	protected Locatable locatable;
	
	public NavigationAction(Locatable locatable, String name) {
		this(locatable, name, null);
	}
	
	public NavigationAction(Locatable locatable, String name, Icon icon) {
		super(name, icon);
		putValue(SHORT_DESCRIPTION, name);
		if (locatable == null)
			throw new IllegalArgumentException("Locatable is null.");
		this.locatable = locatable;
	}
	
}
