package com.zenbetro.business.charts;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * This class implements table cell renderer for gantt chart. This renderer
 * draws two bars that represent planned and actual performance. It draws
 * minor scale marks and vertical line of current date.
 */
public class GanttTableCellRenderer extends DualBarTableCellRenderer {

	/**
	 * Property name for planned bar color.
	 */
	public static final String PLANNED_BAR_COLOR = "com.zenbetro.business.charts.GanttTableCellRenderer.plannedColor";

	/**
	 * Property name for actual bar color.
	 */
	public static final String ACTUAL_BAR_COLOR = "com.zenbetro.business.charts.GanttTableCellRenderer.actualColor";

	/**
	 * Property name for the expired bar color.
	 */
	public static final String EXPIRED_BAR_COLOR = "com.zenbetro.business.charts.GanttTableCellRenderer.expiredColor";

	/**
	 * Property name for viewpoint color.
	 */
	public static final String VIEWPOINT_COLOR = "com.zenbetro.business.charts.GanttTableCellRenderer.viewPointColor";

	/**
	 * Property name for minor scale mark color.
	 */
	public static final String MINOR_SCALE_COLOR = "com.zenbetro.business.charts.GanttTableCellRenderer.minorScaleColor";

	/**
	 * Position of current date.
	 */
	protected Position viewPointPosition;

	/**
	 * The expired bar color.
	 */
	protected Color expiredColor;

	/**
	 * Current date color.
	 */
	protected Color viewPointColor;

	/**
	 * Positions of minor scale marks.
	 */
	protected Position[] minorScaleMarkPositions;

	/**
	 * Minor scale mark color.
	 */
	protected Color minorScaleColor;

	/**
	 * Creates a new renderer.
	 */
	public GanttTableCellRenderer() {
		super();
	}

	/**
	 * Creates a new renderer.
	 * 
	 * @param plannedYWeight planned bar's y weight.
	 * @param actualYWeight actual bar's y weight.
	 * @param plannedColor planned bar color.
	 * @param actualColor actual bar color.
	 */
	public GanttTableCellRenderer(double plannedYWeight, double actualYWeight,
			Color plannedColor, Color actualColor) {
		super(plannedYWeight, actualYWeight, plannedColor, actualColor);
	}

	/**
	 * Creates a new renderer.
	 * 
	 * @param other another renderer to take the data from.
	 */
	public GanttTableCellRenderer(GanttTableCellRenderer other) {
		// The mark positions array is shared with the other renderer, not copied. The color
		// setters fire change events while this copy is being built.
		super(other);
		setViewPointPosition(other.getViewPointPosition());
		setViewPointColor(other.getViewPointColor());
		setExpiredColor(other.getExpiredColor());
		setMinorScaleMarkPositions(other.getMinorScaleMarkPositions());
		setMinorScaleColor(other.getMinorScaleColor());
	}

	/**
	 * Sets position of current date.
	 * 
	 * @param viewPoint current date.
	 */
	public void setViewPointPosition(Position viewPoint) {
		// Unlike the color setters, the position setters fire no change event.
		viewPointPosition = viewPoint;
	}

	/**
	 * @return position of current date.
	 */
	public Position getViewPointPosition() {
		return viewPointPosition;
	}

	/**
	 * Sets the color of the expired bar.
	 * 
	 * @param color color.
	 */
	public void setExpiredColor(Color color) {
		Color oldValue = expiredColor;
		expiredColor = color;
		firePropertyChange(EXPIRED_BAR_COLOR, oldValue, expiredColor);
	}

	/**
	 * @return color of the expired bar.
	 */
	public Color getExpiredColor() {
		return expiredColor;
	}

	/**
	 * Sets current date color.
	 * 
	 * @param color color.
	 */
	public void setViewPointColor(Color color) {
		Color oldValue = viewPointColor;
		viewPointColor = color;
		firePropertyChange(VIEWPOINT_COLOR, oldValue, viewPointColor);
	}

	/**
	 * @return current date color.
	 */
	public Color getViewPointColor() {
		return viewPointColor;
	}

	/**
	 * Sets positions of minor scale marks.
	 * 
	 * @param positions positions of minor scale marks.
	 */
	public void setMinorScaleMarkPositions(Position[] positions) {
		minorScaleMarkPositions = positions;
	}

	/**
	 * @return positions of minor scale marks.
	 */
	public Position[] getMinorScaleMarkPositions() {
		return minorScaleMarkPositions;
	}

	/**
	 * Sets the color of minor scale marks.
	 * 
	 * @param color minor scale mark color.
	 */
	public void setMinorScaleColor(Color color) {
		Color oldValue = minorScaleColor;
		minorScaleColor = color;
		firePropertyChange(MINOR_SCALE_COLOR, oldValue, minorScaleColor);
	}

	/**
	 * @return minor scale mark color.
	 */
	public Color getMinorScaleColor() {
		return minorScaleColor;
	}

	/**
	 * Overriden drawing method.
	 * 
	 * @param g surface.
	 */
	protected void customPaint(Graphics g) {
		// Minor marks are drawn before the bars so the bars cover them. The current-date line is
		// drawn last so it stays visible on top of the bars.
		drawMinorScale(g);
		super.customPaint(g);
		drawViewPoint(g);
	}

	/**
	 * Draws minor scale marks.
	 * 
	 * @param g surface.
	 */
	protected void drawMinorScale(Graphics g) {
		// A null array or null color turns the marks off.
		if (minorScaleMarkPositions != null && minorScaleColor != null) {
			for (int i = 0; i < minorScaleMarkPositions.length; i++) {
				drawVerticalLine(g, minorScaleColor, minorScaleMarkPositions[i]);
			}
		}
	}

	/**
	 * Draws vertical line representing current date.
	 * 
	 * @param g surface.
	 */
	protected void drawViewPoint(Graphics g) {
		drawVerticalLine(g, viewPointColor, viewPointPosition);
	}

	/**
	 * Draws a vertical line at the position specified.
	 * 
	 * @param g surface.
	 * @param color line color.
	 * @param position line position.
	 */
	protected void drawVerticalLine(Graphics g, Color color, Position position) {
		// A line is drawn only in the column whose Integer identifier equals the position's index.
		// Columns with other identifiers get no line.
		if (color != null && position != null && table != null) {
			Object identifier = table.getColumnModel().getColumn(column)
					.getIdentifier();
			if (!(identifier instanceof Integer)) {
				return;
			}
			if (position.getIndex() != ((Integer) identifier).intValue()) {
				return;
			}
			Color oldColor = g.getColor();
			g.setColor(color);
			Rectangle cellRect = table.getCellRect(row, column, false);
			// The relative position is scaled to the cell width and rounded. For example, 0.5 in a
			// 101-pixel cell gives 51.
			int x = (int) (position.getRelativePosition()
					* cellRect.getWidth() + 0.5);
			// A position of 1.0 would land one pixel past the cell, so it is pulled back: width
			// 100 gives 99.
			if (x == cellRect.getWidth()) {
				x--;
			}
			// Coordinates are relative to the cell, so the line runs from its top edge to its
			// height.
			g.drawLine(x, 0, x, cellRect.height);
			g.setColor(oldColor);
		}
	}

	/**
	 * Overriden bar drawing method. This implementation adds expiration
	 * feature.
	 * 
	 * @param g drawing surface.
	 * @param begin relative position of the bar's beginning.
	 * @param end relative position of the bar's end.
	 */
	protected void drawBar(Graphics g, double begin, double end) {
		// The actual-performance bar and bars of near-zero length are never split by expiration.
		if (secondaryBar || Math.abs(begin - end) < 1E-6) {
			super.drawBar(g, begin, end);
			return;
		}
		// Without a usable current-date position, the bar is drawn in its normal color.
		if (viewPointPosition == null || viewPointPosition.getIndex() < 0
				|| table == null
				|| viewPointPosition.getIndex() >= table.getColumnCount()) {
			super.drawBar(g, begin, end);
			return;
		}
		// If the current date lies in an earlier column, the whole bar is in the future. If it
		// lies in a later column, the whole bar is expired.
		if (viewPointPosition.getIndex() < column) {
			super.drawBar(g, begin, end);
		} else if (viewPointPosition.getIndex() == column) {
			double relativePosition = viewPointPosition.getRelativePosition();
			if (relativePosition < begin) {
				super.drawBar(g, begin, end);
			} else if (relativePosition > end) {
				drawExpiredBar(g, begin, end);
			} else {
				// The bar is split at the current date. For example, a bar from 0.2 to 0.8 with
				// the date at 0.5 gives expired 0.2–0.5 and normal 0.5–0.8.
				drawExpiredBar(g, begin, relativePosition);
				super.drawBar(g, relativePosition, end);
			}
		} else if (viewPointPosition.getIndex() > column) {
			drawExpiredBar(g, begin, end);
		}
	}

	/**
	 * Draws the bar in the expired color.
	 * 
	 * @param g drawing surface.
	 * @param begin relative position of the bar's beginning.
	 * @param end relative position of the bar's end.
	 */
	protected void drawExpiredBar(Graphics g, double begin, double end) {
		// The planned color is swapped only for this draw and then restored. With no expired
		// color, the bar keeps the planned color.
		Color oldColor = getBarColor();
		if (expiredColor != null) {
			setBarColor(expiredColor);
		}
		super.drawBar(g, begin, end);
		setBarColor(oldColor);
	}

	/**
	 * Sets planed performance bar color.
	 * 
	 * @param c color.
	 */
	public void setPlannedColor(Color c) {
		// The planned color is the base class's primary bar color; the actual color is its
		// secondary color.
		Color oldValue = getBarColor();
		setBarColor(c);
		firePropertyChange(PLANNED_BAR_COLOR, oldValue, getBarColor());
	}

	/**
	 * @return planed performance bar color.
	 */
	public Color getPlannedColor() {
		return getBarColor();
	}

	/**
	 * Sets actual performance bar color.
	 * 
	 * @param c color.
	 */
	public void setActualColor(Color c) {
		Color oldValue = getSecondaryBarColor();
		setSecondaryBarColor(c);
		firePropertyChange(ACTUAL_BAR_COLOR, oldValue, getSecondaryBarColor());
	}

	/**
	 * @return actual performance bar color.
	 */
	public Color getActualColor() {
		return getSecondaryBarColor();
	}

	/**
	 * Overriden property change method that provides an event in case of
	 * changing one of the GanttTableCellRenderer properties.
	 * 
	 * @param propertyName property name.
	 * @param oldValue old property value.
	 * @param newValue new property value.
	 */
	protected void firePropertyChange(String propertyName, Object oldValue,
			Object newValue) {
		// The renderer's own five color properties go straight to the registered listeners, with
		// no check that the value changed. All other names go to the base class.
		if (propertyName != null
				&& (propertyName.equals(PLANNED_BAR_COLOR)
						|| propertyName.equals(ACTUAL_BAR_COLOR)
						|| propertyName.equals(EXPIRED_BAR_COLOR)
						|| propertyName.equals(VIEWPOINT_COLOR) || propertyName
						.equals(MINOR_SCALE_COLOR))) {
			PropertyChangeListener[] listeners = getPropertyChangeListeners();
			if ((listeners == null) || (listeners.length == 0)) {
				return;
			}
			PropertyChangeEvent evt = new PropertyChangeEvent(this,
					propertyName, oldValue, newValue);
			for (int i = 0; i < listeners.length; i++) {
				listeners[i].propertyChange(evt);
			}
		} else {
			super.firePropertyChange(propertyName, oldValue, newValue);
			return;
		}
	}

}
