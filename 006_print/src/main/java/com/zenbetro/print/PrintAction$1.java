/*
 * Action that prints through its PrintAction and then disposes that PrintAction's dialog, if one
 * is set.
 */
package com.zenbetro.print;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

// prints and closes the dialog, if any
final class PrintAction$1 extends AbstractAction {

	final PrintAction printAction;
	
	PrintAction$1(PrintAction printAction, String $anonymous0, Icon $anonymous1) {
		super($anonymous0, $anonymous1);
		this.printAction = printAction;
	}

	public void actionPerformed(ActionEvent e) {
		printAction.print();
		// Without a dialog, printing still happens and nothing is closed.
		if (printAction.dialog!=null) printAction.dialog.dispose();
	}
}
