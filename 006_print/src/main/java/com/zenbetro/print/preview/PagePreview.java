package com.zenbetro.print.preview;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.lang.ref.WeakReference;

import javax.swing.JPanel;

/**
* Renders the printable in a panel, using the specified page format.
*/
public class PagePreview extends JPanel {

	protected Printable painter;

	protected PageFormat pageFormat;

	protected int pageIndex;

	protected double scale;
	
	private Color paperColor = Color.white;
	
	/**
	 * The rendered page is held only weakly. If it is collected, getImage renders it again on the
	 * next paint.
	 */
	private WeakReference imageRef;

	/**
	* Constructs a PagePreview object, taking the printable object, page format and index of the page.
	* The times 1.0 scale is automatically used.
	* @param painter printable object to print to the page.
	* @param pageFormat format of the page, usually returned from a Pageable object.
	* @param pageIndex index of a page within the Pageable.
	*/
	public PagePreview(Printable painter, PageFormat pageFormat, int pageIndex) {
		this(painter, pageFormat, pageIndex, 1.0d, null);
	}

	/**
	* Constructs a PagePreview object, taking the printable object, page format, index of the page and
	* times N scale.
	* @param painter printable object to print to the page.
	* @param pageFormat format of the page, usually returned from a Pageable object.
	* @param pageIndex index of a page within the Pageable.
	* @param scale times N scale of the preview image (100% = 1.0).
	*/
	public PagePreview(Printable painter, PageFormat pageFormat, int pageIndex, double scale) {
		this(painter, pageFormat, pageIndex, scale, null);
	}
	
	/**
	* Constructs a PagePreview object, taking the printable object, page format, index of the page,
	* paper color and times N scale.
	* @param painter printable object to print to the page.
	* @param pageFormat format of the page, usually returned from a Pageable object.
	* @param pageIndex index of a page within the Pageable.
	* @param scale times N scale of the preview image (100% = 1.0).
	* @param paperColor sets paper color of the page.
	*/
	public PagePreview(Printable painter, PageFormat pageFormat, int pageIndex, double scale, Color paperColor) {
		super();
	
		if (painter==null) throw new IllegalArgumentException("Printable missing.");
		this.painter = painter;
		
		if (pageFormat==null) throw new IllegalArgumentException("PageFormat missing.");
		this.pageFormat = pageFormat;
		
		this.pageIndex = pageIndex;
		
		if (paperColor!=null) this.paperColor = paperColor;
		
		// A negative scale is used by its magnitude.
		this.scale = Math.abs(scale);

		initImage();
	}

	/**
	* Sets the times N scale of the preview image (100% = 1.0).
	*/
	public void setScale(double scale) {
		this.scale = Math.abs(scale);
		initImage();
		invalidate();
		repaint();
	}

	/**
	* Returns the times N scale of the preview image (100% = 1.0).
	*/
	public double getScale() {
		return scale;
	}

	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		BufferedImage image = getImage();
		g.drawImage(image, 0, 0, this);
	}

	/**
	 * Rebuilds and re-caches the image when the weak reference was cleared.
	 */
	protected BufferedImage getImage() {
		BufferedImage image = (BufferedImage) imageRef.get();
		if (image==null) {
			image = createImage();
			imageRef = new WeakReference(image);
		}
		return image;
	}
	
	protected BufferedImage createImage() {
		// Pixel size is page size times scale. Example: 612x792 at 0.5 gives 306x396. The graphics
		// is then scaled, so the painter draws in page units.
		BufferedImage image = new BufferedImage((int)(pageFormat.getWidth()*scale), (int)(pageFormat.getHeight()*scale), BufferedImage.TYPE_INT_ARGB);
		Graphics g = image.createGraphics();
		((Graphics2D)g).scale(scale,scale);
		
		// The paper is filled before the painter runs, so page content lies on top.
		g.setColor(paperColor);
		g.drawRect(0,0,(int)pageFormat.getWidth(), (int)pageFormat.getHeight());
		g.fillRect(0,0,(int)pageFormat.getWidth(), (int)pageFormat.getHeight());

		// A print failure is only logged; the preview then shows blank paper.
		try {
			painter.print(g, pageFormat, pageIndex);
		} catch (PrinterException e) {
			e.printStackTrace();
		}

		return image;
	}

	/** if painter has changed re-initialize image */
	public void initImage() {
		BufferedImage image = createImage();
		imageRef = new WeakReference(image);
		initSize();
	}
	
	/** when pagePainter has changed, re-initialize size of the panel */
	public void initSize() {
		// Minimum, preferred and actual size are all the same, so the layout neither stretches nor
		// shrinks the page.
		Dimension dim = new Dimension((int)(pageFormat.getWidth()*scale),(int)(pageFormat.getHeight()*scale));
		setMinimumSize(dim);
		setPreferredSize(dim);
		setSize(dim);
	}

}
