package com.zenbetro.workflow.charts;

import com.zenbetro.print.preview.PageablePreview;
import com.zenbetro.print.preview.PrintPreview;
import com.zenbetro.print.preview.PrintPreviewSettings;
import com.zenbetro.print.preview.Resizable;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JDialog;

/**
 * Base of the print actions. The subclasses put a Pageable (and Resizable) holder of what they
 * print under the target key and call performCustomAction of this class, which prints it, or
 * shows it in a modal print preview with "print and close" and "page setup" buttons.
 */
public abstract class PrintAction extends ServerAccessCheckTreeAction {

	private boolean printPreview;

	private Frame previewOwner;

	private PrinterJob printerJob;

	/**
	 * The format of the last page setup, kept between runs; the printer's default page until then.
	 */
	private PageFormat pageFormat;

	/**
	 * What the current run prints: the target, while performCustomAction runs.
	 */
	private Pageable pageable;

	/**
	 * The open print preview, disposed by PrintAndCloseAction; null when none is open.
	 */
	JDialog dialog;

	public PrintAction(String name, Icon icon, RegetTimerTask timerTask,
			boolean printPreview, Frame previewOwner) {
		super(name, icon);
		putValue(SHORT_DESCRIPTION, name);
		setTimerTask(timerTask);
		this.printPreview = printPreview;
		this.previewOwner = previewOwner;
	}

	protected PrinterJob getPrinterJob() {
		if (printerJob == null)
			printerJob = PrinterJob.getPrinterJob();
		return printerJob;
	}

	public PageFormat getPageFormat() {
		if (pageFormat == null)
			pageFormat = getPrinterJob().defaultPage();
		return pageFormat;
	}

	/**
	 * Prints the target, or shows it in the preview; the preview is modal, so this returns only
	 * once it is closed.
	 */
	protected void performCustomAction(ActionEvent e) {
		Object target = getValue("com.zenbetro.ui.BaseAction.target"); //$NON-NLS-1$
		if (!(target instanceof Pageable))
			return;
		pageable = (Pageable) target;
		try {
			if (printPreview) {
				PageablePreview preview = new PageablePreview(pageable);
				PrintPreviewSettings settings = new PrintPreviewSettings(
						Messages.getString("PrintAction.Print_preview_1"), preview); //$NON-NLS-1$
				settings.setActions(new Action[] {
						new PrintAndCloseAction(this,
								Messages.getString("PrintAction.Print_and_close_2"), //$NON-NLS-1$
								new ImageIcon(getClass().getResource("/org/javalobby/icons/20x20/Print.gif"))), //$NON-NLS-1$
						new PageSetupAction(this,
								Messages.getString("PrintAction.Page_setup_3"), //$NON-NLS-1$
								new ImageIcon(getClass().getResource("/org/javalobby/icons/20x20/Options.gif")), //$NON-NLS-1$
								preview) });
				dialog = new PrintPreview(previewOwner, settings);
				dialog.setLocationRelativeTo(previewOwner);
				dialog.show();
			} else {
				print();
			}
		} finally {
			dialog = null;
			pageable = null;
		}
	}

	/**
	 * Prints the current pageable through the printer dialog; nothing is printed if it is
	 * cancelled.
	 */
	public void print() {
		if (pageable == null)
			return;
		PrinterJob job = getPrinterJob();
		job.setPageable(pageable);
		try {
			if (job.printDialog())
				job.print();
		} catch (PrinterException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Lets the user change the page format; a cancelled dialog keeps the old one.
	 */
	public void showPageSetupDialog() {
		pageFormat = getPrinterJob().pageDialog(getPageFormat());
	}

	/**
	 * Lays the current pageable out again for the page format.
	 */
	public void initPageable() {
		if (pageable instanceof Resizable) {
			try {
				((Resizable) pageable).resize(getPageFormat());
			} catch (PrinterException ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Rebuilds the pages of the preview from the current pageable.
	 */
	public void initPreview(PageablePreview preview) {
		try {
			preview.forceInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		preview.revalidate();
		preview.repaint();
	}
}
