/*
 * Prints a JTable, with an optional logo and the table header on each page, through Printable and
 * Pageable. print does all the layout: it measures the table, works out a scale and the rows per
 * page, stores pageCount and the format, then draws one slice. getNumberOfPages and getPageFormat
 * report only what the last print call stored, so resize, which prints page 0 into a throwaway 1x1
 * image, must run first.
 */
package com.zenbetro.print;

import com.zenbetro.print.preview.Resizable;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;

/**
* A convenience class to make printing of a JTable easy, quick and painless.
*/
public class PageableTableHolder implements Printable, Pageable, Resizable {

	protected Component logo;
	
	protected JTable tableView;

	protected PageFormat pageFormat;

	protected int pageCount;
	
	public void setLogo(Component logo) {
		this.logo = logo;
	}
	
	public Component getLogo() {
		return logo;
	}
	
	public void setTable(JTable table) {
		this.tableView = table;
	}

	public JTable getTable() {
		return tableView;
	}
	
	/**
	 * Draws off-screen so that pageCount and pageFormat are set for this format without any
	 * visible output.
	 */
	public void resize(PageFormat pageFormat) throws PrinterException {
		BufferedImage img = new BufferedImage(1,1, BufferedImage.TYPE_INT_ARGB);
		Graphics g = img.createGraphics(); 
		try {
			print(g,pageFormat,0);
		} finally {
			g.dispose();
		}
	}
	
	public int print(Graphics g, PageFormat pageFormat, int pageIndex) throws PrinterException {
		// The field keeps the caller's value, so a null format stays null here even though a
		// fallback paper is built below.
		this.pageFormat = pageFormat;
		tableView.clearSelection();

		JTableHeader tableHeader = tableView.getTableHeader();
		int tableRowHeight = tableView.getRowHeight();

		Dimension tableDim = new Dimension(0,0);
		tableDim.width = tableView.getColumnModel().getTotalColumnWidth();
		tableDim.height = tableView.getRowCount() * tableRowHeight;

		Dimension headerDim = tableHeader.getPreferredSize();
		headerDim.width = tableDim.width;
		
		int logoHeight = 0;
		if (logo!=null) logoHeight = logo.getSize().height;
		  
		boolean pageFormatAvailable = true;
		if (pageFormat==null) {
			pageFormatAvailable = false;
			// A null format gets paper sized to the logo, header and all rows, and scale stays 1,
			// so everything fits on one page.
			pageFormat = new PageFormat();
			Paper paper = new Paper();
			double w = tableDim.getWidth();
			double h = logoHeight + headerDim.getHeight() + tableDim.getHeight(); 
			
			paper.setSize(w, h);
			paper.setImageableArea(0,0, w, h);
			
			pageFormat.setPaper(paper);
		}
		
		//fit the page, scale the table!
		Dimension page = new Dimension((int)pageFormat.getImageableWidth(),(int)pageFormat.getImageableHeight());
		int originX = (int)pageFormat.getImageableX();
		int originY = (int)pageFormat.getImageableY();
	
		double scale = 1.0d;
		//is there enough space for the whole table?
		if (g instanceof Graphics2D) {
			if ( pageFormatAvailable ) {
				if (page.width < tableDim.width ) {
					// Shrinks only to fit the width: a 468-point page and a 936-point table give
					// 0.5, and the height below is then divided by 0.5, so more rows fit on a
					// page.
					scale = page.getWidth() / tableDim.getWidth();
				}
			}
		}
		
		int width = (int)(page.getWidth()/scale);
		int height = (int)(page.getHeight()/scale);
		
		//how many rows of JTable can we print on one page?
		int tableHeight = height - headerDim.height - logoHeight;
	 	int rowsPerPage = tableHeight / tableRowHeight;
		// Rounds down to whole rows: 588 points at 16 per row is 36 rows, or 576 points; 100 such
		// rows then need ceil(1600/576) = 3 pages.
		tableHeight = rowsPerPage * tableRowHeight;
		
		pageCount = (int)Math.ceil(tableDim.getHeight() / tableHeight);
  	
		if ( pageIndex >= pageCount ) return Printable.NO_SUCH_PAGE;
		
		int x = originX;
		int y = originY;
  	
		g.translate(x, y);
	   	
		if ( g instanceof Graphics2D ) ((Graphics2D)g).scale(scale, scale);

		printLogo(g,pageFormat,pageIndex,scale);
		g.translate(0,logoHeight);
 
		//print the table header
		int cw = headerDim.width;
		int ch = headerDim.height;
		int cx = 0;
		int cy = 0;
		
		g.translate(-cx, -cy);
		g.setClip(cx, cy, cw, ch);
		tableHeader.print(g);
		g.translate(cx, cy);

		//print the table page
		y = ch;  
		g.translate(0,y);
		cw = tableDim.width;
		ch = tableDim.height>tableHeight?tableHeight:tableDim.height;
		cx = 0;
		// Shifting up by the height of the earlier pages brings this page's rows under the header,
		// and the clip hides the rest.
		cy = pageIndex * ch;

		g.translate(-cx, -cy);
		g.setClip(cx, cy, cw, ch);
		tableView.print(g);
		g.translate(cx, cy);
		y = -y;
		g.translate(0,y);

		// The translations and scale are undone in reverse order, so the caller's origin and scale
		// come back.
		g.translate(0,-logoHeight);
		
		if ( g instanceof Graphics2D ) ((Graphics2D)g).scale(1/scale, 1/scale);
  	
		g.translate(-originX, -originY);
  	
		return PAGE_EXISTS;
	}

	protected void printLogo(Graphics g, PageFormat pageFormat, int pageIndex, double scale) {
		if (logo!=null) logo.print(g);
	}

	public int getNumberOfPages() {
		return pageCount;
	}
  
  public PageFormat getPageFormat(int pageIndex) throws IndexOutOfBoundsException {
  	return pageFormat;
  }
	
	public Printable getPrintable(int pageIndex) throws IndexOutOfBoundsException {
	  return this;
  }

}
