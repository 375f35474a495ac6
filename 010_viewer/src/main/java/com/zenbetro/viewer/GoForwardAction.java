/*
 * Moves the Locatable one step forward in its history, bound to Alt+Right. accept reports whether
 * a forward step exists right now, so it can be used to enable the action.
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
 * This Action is Go Forward history Action that is added to Source Viewer.
 */
public class GoForwardAction
	extends NavigationAction
	implements ObjectFilter {
      
	public GoForwardAction(Locatable locatable, String name) {
		this(locatable, name, null);
	}
    
	public GoForwardAction(Locatable locatable, String name, Icon icon) {
		super(locatable, name, icon);
		putValue(AbstractAction.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, InputEvent.ALT_MASK));
	}
    
	/**
	 * All history state lives in the Locatable; this action keeps none.
	 */
	public boolean accept(Object target) {
		return locatable.canGoForward();
	}
    
	/**
	 * canGoForward is not checked here; that test is made only in accept.
	 */
	public void actionPerformed(ActionEvent e) {
		locatable.goForward();
	}
    
}
