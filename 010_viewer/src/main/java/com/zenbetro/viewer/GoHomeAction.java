/*
 * Sends the Locatable to its home location, bound to Alt+Home. accept reports whether going home
 * is possible right now, so it can be used to enable the action.
 */
package com.zenbetro.viewer;

import com.zenbetro.ui.ObjectFilter;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.KeyStroke;

/**
 * This Action is Go Home history Action that is added to Source Viewer.
 */
public class GoHomeAction
	extends NavigationAction
	implements ObjectFilter {

	public GoHomeAction(Locatable locatable, String name) {
		this(locatable, name, null);
	}
    
	public GoHomeAction(Locatable locatable, String name, Icon icon) {
		super(locatable, name, icon);
		putValue(AbstractAction.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_HOME, InputEvent.ALT_MASK));
	}
    
	/**
	 * All location state lives in the Locatable; this action keeps none.
	 */
	public boolean accept(Object target) {
		return locatable.canGoHome();
	}
    
	/**
	 * canGoHome is not checked here; that test is made only in accept.
	 */
	public void actionPerformed(ActionEvent e) {
		locatable.goHome();
	}
    
}
