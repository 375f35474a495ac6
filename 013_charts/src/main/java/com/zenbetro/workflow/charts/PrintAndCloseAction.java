package com.zenbetro.workflow.charts;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

class PrintAndCloseAction extends AbstractAction {
	final PrintAction printAction;
	PrintAndCloseAction(PrintAction printAction,
		String title,
		Icon icon) {
		super(title, icon);

		this.printAction = printAction;
	}

	/**
	 * Prints first, then closes the preview dialog when there is one.
	 */
	public void actionPerformed(ActionEvent e) {
		printAction.print();
		if (printAction.dialog != null) {
			printAction.dialog.dispose();
		}
	}
}
