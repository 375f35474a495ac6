package com.zenbetro.workflow.charts;

import com.zenbetro.interfaces.PrintLogoPanel;
import com.zenbetro.print.PageableTableHolder;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.print.PageFormat;

import javax.swing.JComponent;

/**
 *
 * Class PageableTableHolderWithLogo displays a part of a table as a page with
 * header or footer or title.
 * 
 * Modify the page number if needed.
 */

public class PageableTableHolderWithLogo extends PageableTableHolder {
	/**
	 * Override 
	 */
	protected void printLogo(
		Graphics g,
		PageFormat pageFormat,
		int p,
		double scaleW) {
		if (logo instanceof PrintLogoPanel) {
			// p is zero-based and the text is one-based; p=0 of 3 pages gives "1/3". Width is the
			// imageable width divided by scaleW so the logo spans the page after scaling.
			PrintLogoPanel pl = (PrintLogoPanel) logo;

			/**
			 * Update page number
			 */
			pl.setPageNumber(new StringBuffer("").append(p+1).append("/").append(pageCount).toString());
			((Component) pl).setSize(new Dimension((int)(pageFormat.getImageableWidth()/scaleW), ((JComponent) pl).getPreferredSize().height));
			// Texts are refreshed after number and size change and before the superclass draws the
			// logo.
			pl.RefreshTexts();
		}
		super.printLogo(g, pageFormat, p, scaleW);
	} // printLogo()
}//class end
