/*
 * Action that reruns page setup on a PrintAction and then rebuilds the pageable and the given
 * preview from the result.
 */
package com.zenbetro.workflow.charts;

import com.zenbetro.print.preview.PageablePreview;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

class PageSetupAction extends AbstractAction{
	final PrintAction printAction;
	private final PageablePreview preview;

	PageSetupAction(PrintAction printAction, String title, Icon icon, PageablePreview preview) {
		super(title, icon);
		this.printAction = printAction;
		this.preview = preview;
	}

	/**
	 * The dialog runs first so that the pageable is re-initialised with the new setup before the
	 * preview is rebuilt from it.
	 */
	public void actionPerformed(ActionEvent e) {
		printAction.showPageSetupDialog();
		printAction.initPageable();
		printAction.initPreview(preview);
	}
}
