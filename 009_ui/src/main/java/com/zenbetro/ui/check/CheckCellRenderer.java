package com.zenbetro.ui.check;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;

/**
 * An enhanced label that draws a checkbox in front of its icon and text.
 * Like the default tree and table cell renderers, this class simply draws the cell's
 * value and does not deal with changing values. Use this class in composition 
 * or extend it to customize the checkbox. 
 * 
 */
public class CheckCellRenderer extends JLabel {
	/** style drawing a check mark inside the box */
	public static final int CHECKMARK = 0;

	/** style drawing an X inside the box */
	public static final int XMARK = 1;

	/**
	 * One border instance shared by every renderer, with a 1 pixel margin on each side.
	 */
	protected static Border emptyBorder = BorderFactory.createEmptyBorder(1, 1,
			1, 1);

	private boolean checked;
	protected boolean checkVisible;
	protected int alignment, checkStyle;
	protected boolean drawsFocusBorderAroundIcon;

	/** the size of the checkbox */
	protected int boxSize = 12;  // Default length of the checkbox edge

	/** should a focus rectangle be drawn around the label; labels should not usually do this */
	protected boolean paintFocusRect;

	public void setCheckVisible(boolean checkVisible) {
		this.checkVisible = checkVisible;
	}

	public boolean isCheckVisible() {
		return checkVisible;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	/**
	 * Tests whether the given location lies inside the checkbox. Always false
	 * if the checkbox is hidden or this component is disabled.
	 * @param x, the x-location of the mouse click event
	 * @param y, the y-location of the mouse click event
	 * @return true if the user hit the checkbox
	 */
	public boolean hitTest(int x, int y) {
		if (checkVisible && isEnabled()) {
			Rectangle r = getBoxRectangle();
			// The bounds are inclusive, so a 12 pixel box at x=1 accepts x from 1 to 13.
			if (x >= r.x && x <= r.x + r.width && y >= r.y
					&& y <= r.y + r.height)
				return true;
		}

		return false;
	}

	/**
	 * @see javax.swing.JComponent#getInsets(java.awt.Insets)
	 */
	public Insets getInsets(Insets insets) {
		insets = super.getInsets(insets);

		// set left inset for the checkbox
		if (checkVisible) {
			// Reserves the box plus the icon-text gap, so the icon and text start to the right of
			// the box. With boxSize 12 and a gap of 4, left grows by 16.
			insets.left += boxSize + getIconTextGap();
		}

		return insets;
	}

	/**
	 * The insets of this component, including room for
	 * a checkbox.
	 */
	public Insets getInsets() {
		Insets insets = super.getInsets();

		// set left inset for the checkbox
		if (checkVisible) {
			insets.left += boxSize + getIconTextGap();
		}

		return insets;
	}

	/**
	 * The preferred size of this component. Adds an extra 3 pixels
	 * of padding.
	 */
	public Dimension getPreferredSize() {
		Dimension d = super.getPreferredSize();
		d.width += 3;
		return d;
	}

	/**
	 * Draws the check mark or the X inside the box.
	 */
	protected void drawCheck(Graphics g, int x, int y, int w, int h) {
		Color oldColor = g.getColor();
		// right and bottom sit two pixels inside the w by h area the mark may use.
		int bottom = h - 2;
		int right = w - 2;

		// Shift the mark one pixel into the box
		x++;
		y++;

		if (isEnabled())
			g.setColor(Color.black);
		else
			g.setColor(Color.gray);

		if (checkStyle == CHECKMARK) {
			// The tick's corner is a third of the way across. The loop draws h/3 stacked strokes
			// to thicken it; with boxSize 12 the mark area is 10 high, which gives 3 strokes.
			int xend = x + (w / 3) - 1;
			
			for (int i = 1; i <= (h / 3); i++) {
				g.drawLine(xend, y + h - i - 2, x, y + (h / 3) - i
						+ (h / 2) - 2);
				g.drawLine(xend, y + h - i - 2, x + right - 1, y + (h / 3)
						- i);
			}
		} else if (checkStyle == XMARK) {
			// draw both diagonals, each thickened by one line
			// on either side
			g.drawLine(x, y, x + right - 1, y + bottom - 1);
			g.drawLine(x + 1, y, x + (right - 1), y + bottom - 2);
			g.drawLine(x, y + 1, x + right - 2, y + bottom - 1);
			g.drawLine(x, y + bottom - 1, x + right - 1, y);
			g.drawLine(x + 1, y + bottom - 1, x + right - 1, y + 1);
			g.drawLine(x, y + bottom - 2, x + right - 2, y);
		}

		g.setColor(oldColor);
	}

	/**
	 * Draw the box to represent this component.
	 */
	protected void drawBox(Graphics g, int x, int y, int w, int h) {
		// Draw the edges
		Color oldColor = g.getColor();
		if (isEnabled())
			g.setColor(Color.black);
		else
			g.setColor(Color.gray);
		// Draws at w-1 and h-1 so the outline covers exactly w by h pixels.
		g.drawRect(x, y, w - 1, h - 1);
		g.setColor(oldColor);
	}

	private int xShift() {
		// Shift the label text over to accommodate the
		// checkbox to the left side
		int xshift = 0;

		if (checkVisible) {
			xshift = boxSize + getIconTextGap();
		}

		// only bump up gap if label has both icon and text
		Icon icon = getIcon();
		if (icon != null && getText() != null) {
			// Icon width plus the gap less one, never negative. Example: a 16 pixel icon with a
			// gap of 4 adds 19.
			xshift += icon.getIconWidth() + Math.max(0, getIconTextGap() - 1);
		}
		
		return xshift;
	}

	/**
	 * @param b indicates whether this label should "light up" if it has focus;
	 *   this is generally the case only if the cell is active and selected
	 */
	public void setPaintFocusRect(boolean b) {
		paintFocusRect = b;
	}

	/**
	 * Paints this component.
	 */
	public void paint(Graphics g) {
		// The box is drawn first. The background fill below starts at xShift() so it does not
		// cover the box, and the label is painted last, on top.
		if (checkVisible) {
			Rectangle rect = getBoxRectangle();
			
			drawBox(g, rect.x, rect.y, rect.width, rect.height);
			
			// draw the mark one pixel inside the box edges
			if (checked) {
				drawCheck(g, rect.x + 1, rect.y + 1, rect.width - 2, rect.height - 2);
			}
		}

		// paint background
		Color bg = getBackground();

		if (bg != null && isOpaque()) {
			// skip the area occupied by the checkbox and icon
			int xshift = xShift();

			g.setColor(bg);
			g.fillRect(xshift, 0, getWidth() - 1 - xshift, getHeight());
		}

		// draw a focus rectangle
		if (paintFocusRect) {
			int xshift = xShift();

			// figure out the correct border color
			Color col = UIManager.getColor("Tree.selectionBorderColor");

			if (col != null) {
				g.setColor(col);
				g.drawRect(xshift, 0, getWidth() - 1 - xshift, getHeight() - 1);
			}
		}

		// Paint the label
		super.paint(g);
	}

	/**
	 * Returns a <code>Rectangle</code> that represents where to
	 * draw the checkbox for this renderer. 
	 */
	protected Rectangle getBoxRectangle() {
		// start with the box
		Rectangle rect = new Rectangle(0, 0, boxSize, boxSize);
		
		if (alignment == SwingConstants.LEFT) {
			// here we simply pad the left side with one pixel
			rect.x++;
			// Vertically centred. A height of 20 with a 12 pixel box gives y=4.
			rect.y = (getHeight() - boxSize) / 2;
		} else if (alignment == SwingConstants.CENTER) {
			Dimension d = getPreferredSize();
			
			// Centres on the preferred width; x is negative when the component is narrower than
			// that. Alignments other than LEFT and CENTER leave the box at 0,0.
			rect.x = (getWidth() - d.width) / 2;
			rect.y = (getHeight() - boxSize) / 2;
		}
		
		return rect;
	}

	/**
	 * @return the style that this check is drawn,
	 * 	can be CHECKMARK or XMARK
	 * @see #setStyle
	 */
	public int getStyle() {
		return this.checkStyle;
	}

	/**
	 * Sets the style that this checkbox is drawn.
	 * @param style the style, can be CHECKMARK or XMARK
	 * @see #getStyle()
	 * @see #CHECKMARK
	 * @see #XMARK
	 * @throws IllegalArgumentException if <code>style</code> is not
	 * 	CHECKMARK or XMARK 
	 */
	public void setStyle(int style) {
		if (style == CHECKMARK || style == XMARK) {
			this.checkStyle = style;
		} else {
			throw new IllegalArgumentException("Unsupported style.");
		}
	}

	/**
	 * @return the size of the box in pixels
	 * @see #setBoxSize
	 */
	public int getBoxSize() {
		return this.boxSize;
	}

	/**
	 * Sets the size of the checkbox.
	 * @param size the size in pixels
	 * @see #getBoxSize()
	 */
	public void setBoxSize(int size) {
		this.boxSize = size;
	}

	public CheckCellRenderer(int size, int style) {
		this(size);
		this.checkStyle = style;
	}

	public CheckCellRenderer(int size) {
		this();
		this.boxSize = size;
	}

	public CheckCellRenderer() {
		this.checkStyle = CHECKMARK;
		this.alignment = SwingConstants.LEFT;
		this.checkVisible = true;
		// A new renderer starts out visibly checked.
		this.checked = true;
		this.drawsFocusBorderAroundIcon = false;
		this.paintFocusRect = false;
		setBorder(emptyBorder);
	}

}
