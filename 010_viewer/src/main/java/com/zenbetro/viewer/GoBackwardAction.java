/*
 * Moves the Locatable one step back in its history, bound to Alt+Left. accept reports whether such
 * a step exists right now, so it can be used to enable the action.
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
 * This Action is Go Backward history Action that is added to Source Viewer.
 */
public class GoBackwardAction
	extends NavigationAction
	implements ObjectFilter {
    
	public GoBackwardAction(Locatable locatable, String name) {
		this(locatable, name, null);
	}
    
	public GoBackwardAction(Locatable locatable, String name, Icon icon) {
		super(locatable, name, icon);
		putValue(AbstractAction.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, InputEvent.ALT_MASK));
	}
    
	/**
	 * All history state lives in the Locatable; this action keeps none.
	 */
	public boolean accept(Object target) {
		return locatable.canGoBackward();
	}
    
	/**
	 * canGoBackward is not checked here; that test is made only in accept.
	 */
	public void actionPerformed(ActionEvent e) {
		locatable.goBackward();
	}
    
}
