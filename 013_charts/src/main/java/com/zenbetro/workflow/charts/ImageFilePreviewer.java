/*
 * Shows a preview of the image file selected in a JFileChooser, which it joins as a property
 * listener in the constructor. propertyChange records the selected file and, if the component is
 * showing, loads and repaints at once; otherwise it clears paintIcon so that paint loads the image
 * later. loadImage picks the file's image, or the default image when there is no file, and with
 * shrinking on scales wide images down to fit the preferred width. With shrinking off, the
 * component resizes to the image instead, and the Scrollable methods let a scroll pane scroll it.
 */
package com.zenbetro.workflow.charts;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;

public class ImageFilePreviewer extends JComponent implements PropertyChangeListener, Scrollable {
	/**
	 * paintIcon is what paint draws, either currentIcon itself or a scaled copy of it; null means
	 * the image is loaded on the next paint.
	 */
	ImageIcon paintIcon = null;
	ImageIcon defaultIcon = null;
	ImageIcon currentIcon = null;
	File currentFile = null;
	boolean shrinkLargeImages = true;

	public ImageFilePreviewer(JFileChooser fc, Frame owner) {
		setPreferredSize(new Dimension(100, 50));
		fc.addPropertyChangeListener(this);
	}

	public void loadImage() {
		if (currentFile != null)
			currentIcon = new ImageIcon(currentFile.getPath());
		else {
			if (defaultIcon == null) {
				paintIcon = null;
				return;
			}
			currentIcon = defaultIcon;
		}

		paintIcon = currentIcon;
		if (shrinkLargeImages) {

			// Example: the constructor's preferred width of 100 gives 90, so a 300-pixel-wide
			// image is scaled to 90 wide, and a height of -1 keeps its aspect ratio.
			int width = getPreferredSize().width - 10;
			if (width < 90) width = 90;
			if (currentIcon.getIconWidth() > width)
				paintIcon = new ImageIcon(
					currentIcon.getImage().getScaledInstance(width, -1, Image.SCALE_DEFAULT));
		} else {

			// With shrinking off, the preferred and actual size follow the image so an enclosing
			// scroll pane can scroll the whole picture.
			this.setPreferredSize(new Dimension(paintIcon.getIconWidth(), paintIcon.getIconHeight()));
			this.setSize(new Dimension(paintIcon.getIconWidth(), paintIcon.getIconHeight()));
		}
	}

	public void setDefaultImage(Image image) {
		if (image != null)
			defaultIcon = new ImageIcon(image);
		else
			defaultIcon = null;
	}

	public Image getDefaultImage() {
		return defaultIcon == null ? null : defaultIcon.getImage();
	}

	public void propertyChange(PropertyChangeEvent e) {

		String prop = e.getPropertyName();
		if (prop == JFileChooser.SELECTED_FILE_CHANGED_PROPERTY) {
			currentFile = (File) e.getNewValue();
			// While hidden the image is not loaded here; paintIcon is cleared so paint loads it
			// later.
			if (isShowing()) {
				loadImage();
				repaint();
			} else {
				paintIcon = null;
			}
		} else {
			// Any other chooser property clears the file, so the default image is shown, or
			// nothing if no default is set.
			currentFile = null;
			loadImage();
			repaint();
		}
	}

	public void paint(Graphics g) {
		if (paintIcon == null)
			loadImage();
		if (paintIcon != null) {
			int x = 0;
			int y = 0;
			if (shrinkLargeImages) {
				// Example: a preferred size of 100x50 and a 90x40 icon give x = 50 - 45 = 5 and y
				// = 25 - 20 = 5; an image taller than the component is clamped to y = 0, and x
				// never drops below a 5-pixel margin.
				x = getPreferredSize().width / 2 - paintIcon.getIconWidth() / 2;
				y = getPreferredSize().height / 2 - paintIcon.getIconHeight() / 2;
				if (y < 0) y = 0;
				if (x < 5) x = 5;
			}
			paintIcon.paintIcon(this, g, x, y);
		}
	}

	public boolean isShrinkLargeImages() {
		return shrinkLargeImages;
	}

	public void setShrinkLargeImages(boolean shrink) {
		shrinkLargeImages = shrink;
	}

	//Methods required by the Scrollable interface
	public Dimension getPreferredScrollableViewportSize() {
		return getPreferredSize();

	}

	public int getScrollableUnitIncrement(
		Rectangle visibleRect,
		int orientation,
		int direction) {
		// One scroll unit is a twentieth of the visible width or height.
		return (orientation == SwingConstants.HORIZONTAL)
			? (visibleRect.width / 20)
			: (visibleRect.height / 20);
	}

	public int getScrollableBlockIncrement(
		Rectangle visibleRect,
		int orientation,
		int direction) {
		return (orientation == SwingConstants.HORIZONTAL)
			? visibleRect.width
			: visibleRect.height;
	}

	public boolean getScrollableTracksViewportWidth() {
		// Returning false keeps the component's own size, so scroll bars appear when the image is
		// larger than the viewport.
		return false;
	}

	public boolean getScrollableTracksViewportHeight() {
		return false;
	}
}
