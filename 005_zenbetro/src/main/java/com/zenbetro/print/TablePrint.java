package com.zenbetro.print;

import com.zenbetro.interfaces.PrintLogoPanel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

import javax.swing.JTable;

/**
 *	TablePrint class allows to print tableView with a logo header
 *	through the standard print system
 */
public class TablePrint implements Printable  
{
	protected JTable tableView = null;

	protected Component logo = null;

	public void setLogo(Component c)
	{
		logo = c;
	}

	public void setTable(JTable t)
	{
		tableView = t;
	}

	/**
	 * A missing or empty table produces no pages at all.
	 */
	public int print(Graphics g, PageFormat pageFormat, int pageIndex) 
	{  
		if(tableView == null || tableView.getRowCount() <= 0)
			return NO_SUCH_PAGE;

		return printTable((Graphics2D) g, pageFormat, pageIndex); 
	}

	/**
	 * Internal function do all work on print tableView and 
	 * returns NO_SUCH_PAGE when all table was printed 
	 * or PAGE_EXISTS when current page was printed successfully.
	 */
	private int printTable(Graphics2D g2, PageFormat pageFormat, int pageIndex) 
	{
		g2.setColor(Color.black);

		// Calculation current dimensions of table. It can be changed  
		// when user resize column of table dynamically.
		int tableWidth = tableView.getColumnModel().getTotalColumnWidth();
		// The row pitch includes the margin, so row count times this value is the full table
		// height.
		int rowHeight = tableView.getRowHeight();
		double unroundedRowHeight = (double)rowHeight;
		int tableHeight = tableView.getRowCount() * rowHeight;
		Dimension tableDim = new Dimension(tableWidth, tableHeight);

		// Create dimension object to place multi line logo on printer page. 
		Dimension originalLogoDim = new Dimension(0, 0);
		Dimension logoDim = new Dimension(0, 0);
		if(logo != null)
		{
			logoDim = logo.getPreferredSize();
			originalLogoDim = new Dimension(logoDim);
			// Adjust logo size by width
			logoDim.width = tableDim.width;
			logo.setSize(logoDim);
			logo.validate();
		}

		Dimension headerDim = tableView.getTableHeader().getPreferredSize();

		int pageHeight = (int) pageFormat.getImageableHeight();
		int pageWidth = (int) pageFormat.getImageableWidth();
		int x0 = (int) pageFormat.getImageableX();
		int y0 = (int) pageFormat.getImageableY();
		double scale = 1.0;


		// Scaling only shrinks; a table narrower than the page prints at full size. For example, a
		// table 1000 wide on a 500 page gives scale 0.5, and a 17-dot row becomes 9 rounded or 8.5
		// unrounded.
		if(tableDim.width > pageWidth)
		{
			// Scale width of components to width of printer
			scale = (double)pageWidth / (double)tableDim.width;

			logoDim.width = (int)((double)logoDim.width * scale + 0.5);
			logoDim.height = (int)((double)logoDim.height * scale + 0.5);
			headerDim.width = (int)((double)headerDim.width * scale + 0.5); 
			headerDim.height = (int)((double)headerDim.height * scale + 0.5); 
			tableDim.width = (int)((double)tableDim.width * scale + 0.5);
			tableDim.height = (int)((double)tableDim.height * scale + 0.5); 
			rowHeight = (int)((double)rowHeight * scale + 0.5);
			unroundedRowHeight *= scale;
		}

		// Header and logo repeat on every page, so each page holds only the height that remains.
		int maxTableHeightOnPage = pageHeight - headerDim.height - logoDim.height;
		int numPages = (int)Math.ceil((double)tableView.getRowCount() / (double)(int)(maxTableHeightOnPage / unroundedRowHeight));

		// The printing system keeps calling until NO_SUCH_PAGE; the logo size is restored before
		// stopping.
		if (pageIndex >= numPages) 
		{
			if(logo != null) 
			{
				logo.setSize(originalLogoDim);
				logo.validate();
			}
			return NO_SUCH_PAGE;
		}

		// Update current page number
		if(logo instanceof PrintLogoPanel)
		{
			PrintLogoPanel p = (PrintLogoPanel) logo;
			p.setPageNumber(""+(pageIndex+1)+"/"+numPages);
			p.RefreshTexts();  
		}

		// Rows per page come from the unrounded height so that rounding does not accumulate. For
		// example, 300 / 8.5 gives 35 rows, and 297.5 rounds up to 298 dots per page.
		int rowCountOnPage = (int) (maxTableHeightOnPage / unroundedRowHeight);
		int tableHeightOnPage = (int)Math.ceil((double)rowCountOnPage * unroundedRowHeight);

		g2.translate(x0, y0);

		g2.scale(scale, scale);
		if(logo != null) 
		{
			logo.print(g2);
			// The offsets are already scaled sizes, so the scale is undone before each translate
			// and reapplied before each print.
			g2.scale(1.0 / scale, 1.0 / scale);
			g2.translate(0, logoDim.height);
			g2.scale(scale, scale);
		}

		tableView.getTableHeader().print(g2);
		g2.scale(1.0 / scale, 1.0 / scale);
		g2.translate(0, headerDim.height);
		// Shifting up by the height of earlier pages and clipping to one page-sized window leaves
		// only this page's rows visible.
		g2.translate(0, -pageIndex * tableHeightOnPage);
		g2.setClip(0, pageIndex * tableHeightOnPage, pageWidth, tableHeightOnPage); 

		// Scale again before printing table
		g2.scale(scale, scale);
		tableView.print(g2); 
		g2.scale(1.0 / scale, 1.0 / scale);
		g2.translate(0, pageIndex * tableHeightOnPage);
		g2.translate(0, -headerDim.height);
		g2.translate(0, -logoDim.height);
		g2.translate(-x0, -y0);


		g2.dispose();

		// The logo's on-screen size is restored after every printed page.
		if(logo != null) 
		{
			logo.setSize(originalLogoDim);
			logo.validate();
		}

		return PAGE_EXISTS;  
	}
}
