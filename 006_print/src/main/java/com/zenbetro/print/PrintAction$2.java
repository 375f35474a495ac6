/*
 * Action that, on each event, runs page setup, then initPageable, then initPreview on the preview
 * stored at construction, in that order.
 */
package com.zenbetro.print;

import com.zenbetro.print.preview.PageablePreview;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

final class PrintAction$2 extends AbstractAction {

	final PrintAction printAction;
	
	/**
	 * Fixed at construction, so every event refreshes the same preview.
	 */
	private final PageablePreview paramPreview;
	
	PrintAction$2(PrintAction printAction, String $anonymous0, Icon $anonymous1, PageablePreview paramPreview) {
		super($anonymous0, $anonymous1);
		this.printAction = printAction;
		this.paramPreview = paramPreview;
	}

	public void actionPerformed(ActionEvent e) {
		printAction.showPageSetupDialog();
		printAction.initPageable();
		printAction.initPreview(paramPreview);
	}
}
