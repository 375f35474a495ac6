package com.zenbetro.business.charts;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.StringTokenizer;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * A renderer that renders a bar.<p>
 *
 * Syntax is: <i>numbers-separated-by-comma</i>. When using only one number begin=0 and end=number are assumed.<br>
 * When using two numbers begin=number and end=number are assumed.<br>
 * Numbers must be >= 0 and <= 1 and can be floating point numbers.<br>
 * A bar from begin to end (see descriptions of begin/end above) will be drawn.
 *
 */
public class BarTableCellRenderer extends DefaultTableCellRenderer {
	/**
	 * Separator between numbers. In this class, we need only one (,).
	 */
	public final static String SEPARATOR = ",";

	/**
	 * Default bar color.
	 */
	public final static Color DEFAULT_BAR_COLOR = Color.decode("0xa0a0ff");

	/** The table we are painting on. */
	protected JTable table;

	/** The value to display. */
	protected Object value;
	
	/** The row we are currently rendering. */
	protected int row;
	
	/** The column we are currently rendering. */
	protected int column;

	/** Whether we are currently rendering a selected value. */
	protected boolean isSelected;

	/** Bar color. */
	protected Color barColor;
	
	/** Breaks the value down into number tokens. */
	protected StringTokenizer stringTokenizer;

	/** Holds the relative weight (vertical height) of the bar. */
	protected double relativeBarYWeight;

	/** Holds the old color before drawing. */
	private Color oldColor;

	/**
	 * Creates a BarTableCellRenderer with default bar color and default height.
	 */
	public BarTableCellRenderer() {
		// -1 is outside 0..1 and null is not a color, so this gets a 0.5 weight and
		// DEFAULT_BAR_COLOR.
		this(-1, null);
	}

	/**
	 * Creates a BarTableCellRenderer.<br>
	 * @param yWeight The relative weight (height) of the bar (0..1).
	 * @param barColor The color of the bar.
	 */
	public BarTableCellRenderer(double yWeight, Color barColor) {
		super();
		setYWeight(yWeight);
		setBarColor(barColor);
	}

	/**
	 * Copy Constructor.
	 * @param model The model to copy properties from.
	 */
	public BarTableCellRenderer(BarTableCellRenderer model) {
		super();
		if (model != null) {
			this.setYWeight(model.getYWeight());
			this.setBarColor(model.getBarColor());
		}
		else {
			throw (new IllegalArgumentException("Can not copy properties from null."));
		}
	}

	/**
	 * Sets the relative vertical Weight of the bar.<br>
	 * @param yWeight The relative vertical weight (0..1).<br>
	 * If yWeight is not in the above range, yWeight is set to 1/2.
	 */
	public void setYWeight(double yWeight) {
		// NaN fails both comparisons, so it also falls back to 0.5.
		if 
		(
			(yWeight >= 0) &&
			(yWeight <= 1)
		) {
			relativeBarYWeight = yWeight;
		}
		else {
			relativeBarYWeight = 0.5;
		}
	}

	/**
	 * Gets the vertical weight of the bar.<br>
	 * @return The vertical weight of the bar (0..1).
	 */
	public double getYWeight() {
		return(relativeBarYWeight);
	}

	/**
	 * Sets the color of the progress bar.
	 *
	 * @param newColor The new color of the bar. If newColor is null, the color gets set to DEFAULT_BAR_COLOR.
	 */
	public void setBarColor(Color newColor) {
		if (newColor == null) {
			barColor = DEFAULT_BAR_COLOR;
		}
		else {
			barColor = newColor;
		}
	}

	/**
	 * Gets the color of the progress bar.
	 *
	 * @return The color of the bar.
	 */
	public Color getBarColor() {
		return(barColor);
	}

	/**
	 * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent
	 */
	public Component getTableCellRendererComponent(
		JTable table,
		Object value,
		boolean isSelected,
		boolean hasFocus,
		int row,
		int column) {
			// Remember the cell properties; the value itself is painted by this renderer, not as text.
			this.table = table;
			this.value = value;
			this.row = row;
			this.column = column;
			this.isSelected = isSelected;
			// Passing null leaves the label text blank, while the base class still applies the
			// selection colors, font and focus border.
			return(super.getTableCellRendererComponent(table, null, isSelected, hasFocus, row, column));
	}

	/**
	 * Paints the component.<br>
	 * @param g The graphics context to paint on.
	 */
	protected void paintComponent(Graphics g) {
		// The background is painted first so the bar is drawn over it.
		super.paintComponent(g);
		if (value != null) {
			// Value is not null. Create a tokenizer to break it up to simple tokens.
			createTokenizer(value);

			// Do custom painting of component.
			customPaint(g);
		}
	}

	/**
	 * Does our own component painting and uses the tokenized value.
	 */
	protected void customPaint(Graphics g) {
		// "0.7" gives begin 0 and end 0.7; "0.2,0.7" gives begin 0.2 and end 0.7. Tokens after the
		// second are ignored. Double.parseDouble ignores surrounding spaces, so "0.2, 0.7" also
		// works.
		double begin = 0;
		double end = 0;

		// Get begin number.
		if (hasMoreTokens()) {
			try {
				begin = Double.parseDouble(getNextToken());
			}
			catch (Exception e) {
				// An unparseable token draws no bar at all; the cell stays blank.
				return;	
			}
		}
		else {
			return;
		}

		// Get end number.
		if (hasMoreTokens()) {
			try {
				end = Double.parseDouble(getNextToken());
			}
			catch (Exception e) {
				return;	
			}
		}
		else {
			// If there only is one number (our begin number) we assume end is begin and begin is 0.
			end = begin;
			begin = 0;
		}
		// Check for begin and end to be between 0 and 1 (both included)
		if 
		(
			(begin >= 0) && 
			(begin <= 1) &&
			(end >= 0) &&
			(end <= 1)
		){
			// Painting our bar; failures while drawing are ignored.
			try {
				// For a 100 pixel wide cell, 0.2..0.7 fills x = (int)(20 + 0.5) = 20 with width
				// ceil(50) = 50.
				drawBar(g, begin, end);
			}
			catch (Exception e) {
			}
		}
	}

	/**
	 * Draws one bar.
	 *
	 * @param g 		The graphics context to draw on.
	 * @param begin The start of the bar (0..1)
	 * @param end		The end of the bar (0..1)
	 */
	protected void drawBar(Graphics g, double begin, double end) {
		// Set the bar color.
		setColorAndPaintMode(g);

		// Query for the cell rectangle to draw on.
		Rectangle cellRect = table.getCellRect(row, column, false);

		// Fill our bar.
		g.fillRect(
			(int) (begin * cellRect.getWidth() + 0.5),
			getBarY(cellRect.getHeight()),
			(int) Math.ceil(cellRect.getWidth() * (end-begin)),
			getBarHeight(cellRect.getHeight())
		);

		// Restore the color to draw needed children properly.
		restoreColorAndPaintMode(g);
	}

	/**
	 * Sets color and paint mode.
	 */
	protected void setColorAndPaintMode(Graphics g) {
		// The current color is kept here so restoreColorAndPaintMode can put it back for later
		// painting.
		oldColor = g.getColor();
		g.setColor(barColor);
		if (isSelected) {
			// In XOR mode a pixel that is already the table background comes out as barColor and
			// other colors shift, so the bar still shows on a selected row.
			g.setXORMode(table.getBackground());
		}
	}
	
	/**
	 * Restores drawing mode and color.
	 */
	protected void restoreColorAndPaintMode(Graphics g) {
		// This uses the same isSelected test as setColorAndPaintMode, so XOR mode is undone only
		// when it was set.
		if (isSelected) {
			g.setPaintMode();
		}
		g.setColor(oldColor);
	}

	/**
	 * Initializes the tokenizer.
	 *
	 * @param value The string containing the formatting characters.
	 */
	protected void createTokenizer(Object value) {
		// StringTokenizer skips empty tokens, so ",0.5" yields only "0.5", which is then read as
		// end.
		stringTokenizer = new StringTokenizer(value.toString(), SEPARATOR);
	}

	/**
	 * Returns next resulting token.
	 *
	 * @return Next token.
	 */
	protected String getNextToken() {
		return(stringTokenizer.nextToken());
	}
	
	/**
	 * Returns <code>true</code> if more tokens are available.
	 *
	 * @return The result of <code>hasMoreTokens()</code> method for <code>stringTokenizer</code>.
	 */
	protected boolean hasMoreTokens() {
		// The tokenizer is null until the first paint with a non-null value.
		return((stringTokenizer != null ? stringTokenizer.hasMoreTokens() : false));
	}

	/**
	 * Returns the y-coordinate to draw the bar at.
	 */
	protected int getBarY(double cellHeight) {
		// This centers the bar vertically. Height 20 with weight 0.5 gives y = (int)(5 + 0.5) = 5
		// and height 10.
		return((int) (0.5 * cellHeight * (1 - relativeBarYWeight) + 0.5));
	}
	
	/**
	 * Returns the height to draw the bar with.
	 */
	protected int getBarHeight(double cellHeight) {
		return((int) (cellHeight * relativeBarYWeight));
	}

}
