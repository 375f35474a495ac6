/*
 * Scrollable preview canvas that paints each object of the printed manager's active pane through
 * printComponent, then overlays a dashed grid marking page breaks. Links are drawn in a first pass
 * and other objects in a second, so other objects paint over links. Tile size comes from the
 * shared PrintManager format minus the header height, and the grid dimensions come from the pX and
 * pY fields set by the preview dialog.
 */
package com.zenbetro.cad.swing;

import java.awt.BasicStroke;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.print.PageFormat;

import javax.swing.JPanel;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;

class PrintPanel extends JPanel implements Scrollable {
	
	/**
	 * Dash pattern of 10 pixels on and 10 off, one pixel wide.
	 */
	static final BasicStroke dashed =
    new BasicStroke(1.0f, BasicStroke.CAP_BUTT,
                    BasicStroke.JOIN_MITER, 10.0f, new float[]{10.0f}, 0.0f);

	public int pX;
	public int pY;
        public SGraphicsManager printed;

	public PrintPanel() {
	}

	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		 Graphics2D g2 = (Graphics2D)g;
		 Stroke origStroke = g2.getStroke();
		 PrintManager pm = PrintManager.instance();
		 PageFormat pf = pm.getPageFormat();
		 // The header height is read before the null check on printed, so PrintManager must
		 // already hold a printable component.
		 int headerH = pm.getPrintableComponent().getHeaderHeight();
	     int pW = (int)(pf.getImageableWidth());
	     int pH = (int)(pf.getImageableHeight())-headerH;
		 if(printed !=null){
                     SGraphicsContentPane sgcp = printed.getActivePane();
                     if (sgcp == null) return;
			for(int i=0;i<sgcp.getGraphObjCount();i++){
				SGraphicsObject sgo = sgcp.getGraphObj(i);
				if(sgo instanceof SGLink){
				Rectangle objR = sgo.getBounds();
				// Each object gets a child graphics translated to its bounds origin and 10 pixels
				// larger in each direction, so it draws from 0,0 without clipping wide strokes.
				Graphics objG = g2.create(objR.x,objR.y,objR.width+10,objR.height+10);//compensate for line width
				sgo.printComponent(objG);
				objG.dispose();
				}
			}
			for(int i=0;i<sgcp.getGraphObjCount();i++){
				SGraphicsObject sgo = sgcp.getGraphObj(i);
				if(!(sgo instanceof SGLink)){
				Rectangle objR = sgo.getBounds();
				Graphics objG = g2.create(objR.x,objR.y,objR.width+10,objR.height+10);//compensate for line width
				sgo.printComponent(objG);
				objG.dispose();
				}
			}
			g2.setStroke(dashed);
			/*Dashed grid showing page breaks*/ 
			for(int i=0;i<pY;i++){
				g2.drawLine(0,i*pH,pX*pW,i*pH);
				for(int j=0;j<pX;j++) g2.drawLine(j*pW,i*pH,j*pW,(i+1)*pH);
				g2.drawLine(pX*pW,i*pH,pX*pW,(i+1)*pH);
			}
			g2.drawLine(0,pY*pH,pX*pW,pY*pH);
			g2.setStroke(origStroke);
	     }
	}

    /**
     * Provides a suggested size for displaying this view in a viewport.
     */
    public Dimension getPreferredScrollableViewportSize() {
		PageFormat pf = PrintManager.instance().getPageFormat();
		int headerH = printed.getHeaderHeight();
	    int pW = (int)(pf.getImageableWidth());
	    int pH = (int)(pf.getImageableHeight())-headerH;

	    //Make sure we are at most 3/4 of the screen size
	    Dimension ss = getToolkit().getScreenSize();
	    // Halving repeats until the value is within three quarters of the screen; a height of 1600
	    // on a 1080 screen halves once to 800, since 800 is under 810.
	    while (pW > ss.width*0.75)
	    	pW = pW/2;
	    while (pH > ss.height*0.75)
	    	pH = pH/2;
	    
		return new Dimension(pW,pH);
    }

    /**
     * Returns 10% of visible rectangle width.
     */
    public int getScrollableUnitIncrement(Rectangle visibleRect,
                                          int orientation,
                                          int direction) {
        // The unit increment is a tenth of the visible extent along the scroll axis, while the
        // block increment is the full extent.
        if (orientation == SwingConstants.HORIZONTAL)
		    return visibleRect.width/10;
		else
		    return visibleRect.height/10;
    }

    /**
     * Returns the view width or height.
     */
    public int getScrollableBlockIncrement(Rectangle visibleRect,
                                           int orientation,
                                           int direction) {
        if (orientation == SwingConstants.HORIZONTAL)
            return visibleRect.width;
        else 
            return visibleRect.height;
    }

    /**
     * Returning false keeps the panel at its preferred size instead of stretching it to the
     * viewport, so scrollbars appear for large grids.
     */
    public boolean getScrollableTracksViewportWidth() {
    	return false;
    }
    
    public boolean getScrollableTracksViewportHeight() {
    	return false;
    }
}
