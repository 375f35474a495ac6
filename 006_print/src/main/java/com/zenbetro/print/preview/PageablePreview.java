package com.zenbetro.print.preview;

import com.zenbetro.print.Messages;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;

/**
* Renders a Pageable object in a panel, using the specified times N scale.
*/
public class PageablePreview extends JPanel implements Scrollable {
	
	protected Pageable pageable;
	
	protected Insets pageInsets = new Insets(5,5,5,5);
	
	protected double scale = 1.0d;
	
	protected JLabel statusLabel;
	
	GridBagLayout gridBagLayout = new GridBagLayout();

	/**
	* Constructs a PageablePreview object, taking the pageable object.
	* The times 1.0 scale is automatically used.
	* @param pageable pageable object to preview.
	*/
	public PageablePreview(Pageable pageable) {
		this(pageable, null);
	}
	
	/**
	* Constructs a PageablePreview object, taking the pageable object and the page insets.
	* The times 1.0 scale is automatically used.
	* @param pageable pageable object to preview.
	* @param pageInsets insets to use around the printable page in the preview.
	*/
	public PageablePreview(Pageable pageable, Insets pageInsets) {
		super();
		
		if (pageable==null) throw new IllegalArgumentException("Pageable missing.");
		this.pageable = pageable;
		
		if (pageInsets!=null) this.pageInsets = pageInsets;

		// Layout errors are only logged; the constructor still completes.
		try {
			setLayout(gridBagLayout);
			forceInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * When true, init rebuilds the child PagePreviews. When false, it only recomputes size and
	 * status text.
	 */
	private boolean firstTime = true;

	/** forces the re-initialization of the preview */
	public void forceInit() throws Exception {
		firstTime = true;
		init();
	}

	/**
	* initialize the grid layout and add the PagePreviews to the panel.
	*/
	public void init() throws Exception {
		if (firstTime) removeAll();
		
		//count the rows and columns if it's 2D pageable, otherwise index will do
		int rowCount = 0;
		int colCount = 1;
		// A 2D pageable needs rows times columns to equal the page count. Otherwise there is one
		// column with one page per row.
		if (pageable instanceof Pageable2D) {
			Pageable2D pageable2 = (Pageable2D)pageable;
			rowCount = pageable2.getNumberOfRows();
			colCount = pageable2.getNumberOfColums();
			if (rowCount*colCount!=pageable.getNumberOfPages()) throw new IllegalArgumentException("Incorrect row/column count.");
		} else {
			rowCount = pageable.getNumberOfPages();
		}
		
		int pw,ph;
		pw = ph = 0;
		int index = 0;
		for (int y=0;y<rowCount; y++) {
			int rw,rh;
			rw = rh = 0;
			for (int x=0; x<colCount; x++) {
				Printable painter = pageable.getPrintable(index);
				PageFormat pageFormat = pageable.getPageFormat(index);
				if (firstTime) {
					PagePreview pp = new PagePreview(painter, pageFormat, index, scale);
					GridBagConstraints gbc = new GridBagConstraints(x,y,1,1,1.0,1.0,GridBagConstraints.CENTER,GridBagConstraints.NONE,pageInsets,0,0);
					add(pp, gbc);
				}
				// Pages are indexed row by row. Example: with 3 columns, row 1 column 2 is index
				// 5.
				index ++;
				// A row is as wide as the sum of its pages and as tall as its tallest page. The
				// panel takes the widest row and the sum of row heights.
				rw += (int)pageFormat.getWidth();
				if (rh < (int)pageFormat.getHeight()) rh = (int)pageFormat.getHeight();
  		}
			if (pw < rw) pw = rw;
			ph += rh;
		}
		
		// Only the pages are scaled; insets are added unscaled per column and row. Example: two
		// 600-wide columns at 0.5 with 5+5 insets give 600 + 20 = 620.
		Dimension dim = new Dimension((int)(pw*scale) + (colCount*(pageInsets.left+pageInsets.right)),
																	(int)(ph*scale) + (rowCount*(pageInsets.top+pageInsets.bottom)));
		setMinimumSize(dim);
		setPreferredSize(dim);
		setSize(dim);
		
		firstTime = false;

		initStatusLabel(pageable.getNumberOfPages(),rowCount, colCount);
	}	
	
	/**
	* Returns the times N scale of the preview image (100% = 1.0).
	*/
	public double getScale() {
		return scale;
	}
	
	/**
	* Sets the times N scale of the preview image (100% = 1.0).
	*/
	public void setScale(double scale) {
		double s = Math.abs(scale);
		// Changes under 1e-6 are ignored, which avoids a full rebuild.
		if (Math.abs(this.scale - s) < 0.000001d) return;
		this.scale = s;
		Component c; 
		for(int i=0;i<getComponentCount();i++) {
			c = getComponent(i);
			if (c instanceof PagePreview) ((PagePreview)c).setScale(this.scale);
		}
		try {
			// Recreates every child page at the new scale and recomputes the panel size.
			forceInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
		invalidate();
		repaint();
	}

	protected void initStatusLabel(int pageCount, int rowCount, int colCount) {
		// The status label is optional. Rows and columns are shown only when there is more than
		// one column.
		if (statusLabel!=null) {
			statusLabel.setText(
				Messages.getString("PageablePreview.Number_of_pages_1") + ": " + //$NON-NLS-1$ //$NON-NLS-2$
					pageCount +
					(colCount>1?(" (" + Messages.getString("PageablePreview.rows_4") + ": " + rowCount + ", " +  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
												Messages.getString("PageablePreview.columns_7") + ": " + colCount + ")"):"") //$NON-NLS-1$ //$NON-NLS-2$
				);
		}
	}
	
	public Dimension getPreferredScrollableViewportSize() {
		return getPreferredSize();
	}

	public int getScrollableUnitIncrement(Rectangle visibleRect,
																				int orientation,
																				int direction) {
		// One unit step is a twentieth of the visible extent; a block step is the whole visible
		// extent.
		return orientation==SwingConstants.HORIZONTAL?visibleRect.width / 20:visibleRect.height / 20;
	}

	public int getScrollableBlockIncrement(Rectangle visibleRect,
																				int orientation,
																				int direction) {
		return orientation==SwingConstants.HORIZONTAL?visibleRect.width:visibleRect.height;
	}

	/**
	 * Never tracks the viewport, so the panel keeps its own size and the scroll pane scrolls it.
	 */
	public boolean getScrollableTracksViewportWidth() {
		return false;
	}

	public boolean getScrollableTracksViewportHeight() {
		return false;
	}
	
	public JLabel getStatusLabel() {
		return statusLabel;
	}
	
	public void setStatusLabel(JLabel label) {
		this.statusLabel = label;
	}
}
