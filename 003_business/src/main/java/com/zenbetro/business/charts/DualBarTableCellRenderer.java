package com.zenbetro.business.charts;

import java.awt.Color;
import java.awt.Graphics;
import java.util.StringTokenizer;

/**
 * A renderer that renders a dual bar.<br>
 * Actually two bars - planned and actual:
 * <br>
 * Syntax is: <i>numbers-separated-by-comma</i>;<i>numbers-separated-by-comma</i>.
 * 
 */
public class DualBarTableCellRenderer extends BarTableCellRenderer {

	/**
	 * Separator between planned and actual values.
	 */
	public final static String SECONDARY_SEPARATOR = ";";

	/**
	 * Default secondary bar color.
	 */
	public final static Color DEFAULT_SECONDARY_BAR_COLOR = Color.decode("0x4040ff");

	/** Actual bar color. */
	protected Color secondaryBarColor;

	/** Breaks the secondary value down into number tokens. */
	protected StringTokenizer secondaryStringTokenizer;

	/** Determine whether we are currently painting the secondary bar. */
	protected boolean secondaryBar;

	/** Holds the relative weight (vertical height) of the secondary bar. */
	protected double relativeSecondaryBarYWeight;

	/**
	 * Creates a DualBarTableCellRenderer.
	 */
	public DualBarTableCellRenderer() {
		// -1 is out of range, so the weights fall back to 0.5 for the primary bar and 0.3 for the
		// secondary bar.
		this(-1, -1, null, null);
	}

	/**
	 * Creates a DualBarTableCellRenderer.<br>
	 * @param yWeight The relative weight (height) of the primary bar (0..1).
	 * @param secondaryYWeight The relative weight (height) of the secondary bar (0..1).
	 * @param barColor The color of the primary bar.
	 * @param secondaryBarColor The color of the secondary bar.
	 */
	public DualBarTableCellRenderer(double yWeight, double secondaryYWeight, Color barColor, Color secondaryBarColor) {
		super(yWeight, barColor);
		setSecondaryBarColor(secondaryBarColor);
		setSecondaryYWeight(secondaryYWeight);
	}

	/**
	 * Copy Constructor.
	 * @param model The model to copy properties from.
	 */
	public DualBarTableCellRenderer(DualBarTableCellRenderer model) {
		// super(model) throws on null before model is dereferenced below.
		super(model);
		this.setSecondaryBarColor(model.getSecondaryBarColor());
		this.setSecondaryYWeight(model.getSecondaryYWeight());
	}

	/**
	 * Sets the color of the secondary bar.
	 *
	 * @param newColor The new color of the secondary bar. If newColor is null, the color gets set to DEFAULT_SECONDARY_BAR_COLOR.
	 */
	public void setSecondaryBarColor(Color newColor) {
		if (newColor != null) {
			secondaryBarColor = newColor;
		}
		else {
			secondaryBarColor = DEFAULT_SECONDARY_BAR_COLOR;
		}
	}

	/**
	 * Gets the color of the secondary bar.
	 *
	 * @return The color of the secondary bar.
	 */
	public Color getSecondaryBarColor() {
		return(secondaryBarColor);
	}

	/**
	 * Sets the relative weight (height) of the secondary bar.
	 * @param newValue The new weight (height) of the secondary bar (0..1).
	 */
	public void setSecondaryYWeight(double newValue) {
		if 
		(
			(newValue >= 0) &&
			(newValue <= 1)
		) {
			relativeSecondaryBarYWeight = newValue;
		}
		else {
			relativeSecondaryBarYWeight = 0.3;
		}
	}

	/**
	 * Returns the weight(height) of the secondary bar.
	 * @return The weight(height) of the secondary bar (0..1).
	 */
	public double getSecondaryYWeight() {
		return(relativeSecondaryBarYWeight);
	}

	/**
	 * Does our own component painting and uses the tokenized value.
	 */
	protected void customPaint(Graphics g) {
		// Draw the primary bar first.
		secondaryBar = false;
		// The secondaryBar flag routes the token, Y and height calls to the matching bar. The
		// secondary bar is drawn second, so it lies over the primary one. With the default weights
		// 0.3 and 0.5 it sits inside it vertically.
		super.customPaint(g);
		// Draw the secondary bar.
		secondaryBar = true;
		// Switch the color of the parent's protected bar color to ours.
		Color oldColor = barColor;
		// drawBar reads barColor, so it is swapped for the second pass and restored afterwards.
		barColor = secondaryBarColor;
		super.customPaint(g);
		// Switch back colors for the previous bar to be drawn properly.
		barColor = oldColor;
	}

	/**
	 * Initializes the tokenizers.
	 *
	 * @param value The string containing the formatting characters.
	 */
	protected void createTokenizer(Object value) {
		// "0.2,0.7;0.5" draws a primary bar 0.2..0.7 and a secondary bar 0..0.5. A leading ";"
		// means an empty primary part, so ";0.5" draws only the secondary bar 0..0.5.
		StringTokenizer tokenizer = new StringTokenizer(value.toString(), SECONDARY_SEPARATOR);
		String tokenValue = "";
		if (!value.toString().startsWith(SECONDARY_SEPARATOR) && tokenizer.hasMoreTokens()) {
			tokenValue = tokenizer.nextToken();
		}
		stringTokenizer = new StringTokenizer(tokenValue, SEPARATOR);

		if (tokenizer.hasMoreTokens()) {
			secondaryStringTokenizer = new StringTokenizer(tokenizer.nextToken(), SEPARATOR);
		}
		else {
			// With no ';' part, hasMoreTokens is false for the secondary pass, so only the primary
			// bar is drawn.
			secondaryStringTokenizer = null;
		}
	}

	/**
	 * Returns next resulting token.
	 *
	 * @return Next token.
	 */
	protected String getNextToken() {
		if (!secondaryBar) {
			return(stringTokenizer.nextToken());
		}
		else {
			// This is only reached after hasMoreTokens returned true, so the tokenizer is not null
			// here.
			return(secondaryStringTokenizer.nextToken());
		}
	}

	/**
	 * Returns <code>true</code> if more tokens are available.
	 *
	 * @return The result of <code>hasMoreTokens()</code> method for the tokenizer of the bar being painted.
	 */
	protected boolean hasMoreTokens() {
		if (!secondaryBar) {
			return((stringTokenizer != null ? stringTokenizer.hasMoreTokens() : false));
		}
		else {
			return((secondaryStringTokenizer != null ? secondaryStringTokenizer.hasMoreTokens() : false));
		}
	}

	/**
	 * Returns the y-coordinate to draw the bar at.
	 */
	protected int getBarY(double cellHeight) {
		if (!secondaryBar) {
			return(super.getBarY(cellHeight));
		}
		else {
			// This is the base formula with the secondary weight. Height 20 with weight 0.3 gives
			// y = (int)(7 + 0.5) = 7 and height 6.
			return((int) (0.5 * cellHeight * (1 - relativeSecondaryBarYWeight) + 0.5));
		}
	}

	/**
	 * Returns the height to draw the bar with.
	 */
	protected int getBarHeight(double cellHeight) {
		if (!secondaryBar) {
			return(super.getBarHeight(cellHeight));
		}
		else {
			return((int) (cellHeight * relativeSecondaryBarYWeight));
		}
	}

}
