package com.zenbetro.workflow.charts;

import com.zenbetro.business.charts.GanttChart;
import com.zenbetro.business.charts.GanttChartSettings;
import com.zenbetro.business.charts.GanttModel;
import com.zenbetro.interfaces.PrintLogoPanel;
import com.zenbetro.print.preview.Pageable2D;
import com.zenbetro.print.preview.Resizable;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

/**
 * This class combines gantt chart and print logo into one printable entity.
 * The object of this class is supposing for printing.
 */
public class GanttChartWithLogo extends GanttChart implements Pageable2D, Resizable
{

  /**
   * The print logo.
   */
  protected PrintLogoPanel logoPanel;


	/**
	 * Creates GanttChart with specified model and default settings.
	 */	
	public GanttChartWithLogo (GanttModel model)
	{
		super(model);
	}


	/**
	 * Creates GanttChart with specified model and settings.
	 */	
	public GanttChartWithLogo (GanttModel model, GanttChartSettings settings)
	{
		super(model, settings);
	}
  
  
  /**
   * Creates gantt chart as a copy of given one.
   * @param copyMe is the gantt chart to creaet copy from.
   */
  public GanttChartWithLogo (GanttChart copyMe)
  {
    super(copyMe);
  }
	
  
  /**
   * Resizes components after changing page format.
   * @param the pageFormat to set.
   * @exception PrinterException if some printer error occurs.
   */
  public void resize(PageFormat pageFormat) throws PrinterException
  {
    // create graphics for calculations
    BufferedImage img = new BufferedImage(1, 1, BufferedImage.TYPE_INT_BGR);
    // The 1x1 image only supplies a Graphics. What page 0 draws is thrown away; the print call is
    // made only for its page calculation.
    Graphics g = img.createGraphics();
    try
    {
      // calculate pages
      print(g, pageFormat, 0);
    }
    finally
    {
      g.dispose();
    }
  }


  /**
   * Returns logo height.
   * @return logo height.
   */
  protected int getLogoHeight()
  {
    // The logo panel must be set through setLogoPanel before layout or printing, or this call
    // throws NullPointerException. In printLogo the logo width is the imageable width divided by
    // zoom, e.g. 540 at zoom 2.0 gives 270.
    return logoPanel.getPreferredSize().height;
  }


  /**
   * Prints logo panel.
   *
   * @param g,
   * @param pageFormat,
   * @param pageIndex,
   * @param zoom.
   */
  protected void printLogo (Graphics g,
                            PageFormat pageFormat,
                            int pageIndex,
                            double zoom)
  {
    // set page number
    logoPanel.setPageNumber(evaluatePageExpression());
    // set size
    logoPanel.setSize(new Dimension((int) (pageFormat.getImageableWidth() / zoom),
                                    logoPanel.getPreferredSize().height));
    // refresh texts
    logoPanel.RefreshTexts();
    // print logo
    logoPanel.print(g);
  }


  public PrintLogoPanel getLogoPanel ()
  {
    return logoPanel;
  }

  public void setLogoPanel (PrintLogoPanel value)
  {
    logoPanel = value;
  }

  ///////////////////////////////////////////////////////////////
  // IMPLEMENTS INTERFACE Pageable2D
  ///////////////////////////////////////////////////////////////

  
  public int getNumberOfColums()
  {
    // These counts are the chart's own fields, read as they stand after the last print pass.
    return super.columnCount;
  }
  
  
  public int getNumberOfRows()
  {
    return super.rowCount;
  }


  public int getNumberOfPages()
  {
    return super.pageCount;
  }


  /**
   * Every index gets the same page format. The index is never checked, so no
   * IndexOutOfBoundsException is thrown.
   */
  public PageFormat getPageFormat(int pageIndex) throws IndexOutOfBoundsException
  {
    return super.pageFormat;
  }

  
  public Printable getPrintable(int pageIndex) throws IndexOutOfBoundsException
  {
    // The chart itself prints every page, whatever the index.
    return this;
  }

  
}
