/*
 * Lazily created shared holder for the page format, the graphics manager to print and the
 * page-grid counts, used by the preview dialog and panel. Printing appends the manager to a Book
 * as pagesX times pagesY pages in the current format and shows the platform print dialog. Changing
 * the format asks the manager to recalculate its pages.
 */
package com.zenbetro.cad.swing;

import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;

import javax.swing.JOptionPane;

/**
 * The Print manager is responsible for managing Print PageFormat, Books,
 * and PrinterJobs
 * 
 *
 */
public class PrintManager {
	/**
	 * setPrintable casts its argument to SGraphicsManager, so any other Printable fails with a
	 * ClassCastException.
	 */
	private SGraphicsManager printable = null;
	private PageFormat pageFormat = null;
	private int pagesX = 0;
	private int pagesY = 0;
	private static PrintManager instance = null;

        public static PrintManager instance() {
            if (instance == null) {
		instance = new PrintManager();
            }
            return instance;
        }

	protected PrintManager() {
		// Starts from the default page of the platform printer job.
		pageFormat = PrinterJob.getPrinterJob().defaultPage();
	}
	
	public void openPrintPreview() {
		PrintFrame pf = new PrintFrame(printable.getParentFrame());
		pf.setVisible(true);
	}

	public void openPageFormatDialog() {
		setPageFormat(PrinterJob.getPrinterJob().pageDialog(getPageFormat()));
	}
	
	public boolean printPrintable() {
		if ((pageFormat == null) || (printable == null)) {
			return false;
		}
		Book bk = new Book();
		// The page count is the grid product; while both counts are still 0, the book holds no
		// pages.
		bk.append(printable, pageFormat, (pagesX*pagesY));
		PrinterJob job = PrinterJob.getPrinterJob();
		job.defaultPage(pageFormat);
		job.setPageable(bk);
		if (job.printDialog()) {
			try {
				job.print();
			} catch (Exception e) {
				JOptionPane.showMessageDialog(null, SGraphicsManager.res.getString("SGManager_PrintFailed"),
						SGraphicsManager.res.getString("PrintButton"), JOptionPane.ERROR_MESSAGE);
			}
		}
		// Returns true whenever a format and printable exist, even if the user cancels the dialog
		// or printing fails.
		return true;
	}

	public void setPrintable(Printable prt) {
		printable = (SGraphicsManager) prt;
	}
	
	public Printable getPrintable() {
		return printable;
	}
	
	public SGraphicsManager getPrintableComponent() {
		return printable;
	}
	
	public void setPageFormat(PageFormat pf) {
		pageFormat = pf;
		if (printable != null)
		    printable.recalcPages();
	}
	
	public PageFormat getPageFormat() {
		return pageFormat;
	}

	public void setPagesX(int pX) {
		pagesX = pX;		
	}

	public int getPagesX() {
		return pagesX;		
	}

	public void setPagesY(int pY) {
		pagesY = pY;
	}

	public int getPagesY() {
		return pagesY;
	}
}
