/*
 * Paints a JTable header cell as part of a two-tier time scale. The upper major band carries the
 * column's value as text. The lower minor band appears only when minor marks are set and the band
 * is not hidden; its marks and labels may start in one column and run across the following ones.
 * Marks are Position objects that pair a column identifier with a fraction of that column's width,
 * and minor labels come from a MultiDimensionalList keyed by column identifier and mark order.
 * getTableCellRendererComponent must run before painting, because it stores the table, value and
 * view column that paintComponent and every draw method read; paintComponent then caches font,
 * metrics and header rectangle, lets the label paint placeholder text, and customPaint overlays
 * selection, bands, marks and text.
 */
package com.zenbetro.business.charts;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Per-cell state lives in fields that each getTableCellRendererComponent call overwrites, so one
 * instance can paint any number of header cells one after another.
 */
public class GanttTableHeaderCellRenderer extends DefaultTableCellRenderer {

  /**
   * Property names that the matching setters pass to firePropertyChange; the override below
   * delivers only these seven names straight to listeners.
   */
  public static final String MAJOR_SCALE_CENTER_TEXT = "com.zenbetro.business.charts.GanttTableHeaderCellRenderer.centerMajorText";
  public static final String MAJOR_SCALE_FILL = "com.zenbetro.business.charts.GanttTableHeaderCellRenderer.fillMajorScale";
  public static final String MAJOR_SCALE_BACKGROUND = "com.zenbetro.business.charts.GanttTableHeaderCellRenderer.majorScaleColor";
  public static final String MINOR_SCALE_CENTER_TEXT = "com.zenbetro.business.charts.GanttTableHeaderCellRenderer.centerMinorText";
  public static final String MINOR_SCALE_FILL = "com.zenbetro.business.charts.GanttTableHeaderCellRenderer.fillMinorScale";
  public static final String MINOR_SCALE_HIDE = "com.zenbetro.business.charts.GanttTableHeaderCellRenderer.hideMinorScale";
  public static final String MINOR_SCALE_BACKGROUND = "com.zenbetro.business.charts.GanttTableHeaderCellRenderer.minorScaleColor";

  /**
   * Arguments of the latest getTableCellRendererComponent call; they are read during painting, so
   * they hold meaningful values only after that call.
   */
  protected JTable table;
  protected Object value;
  protected boolean isSelected;
  protected boolean hasFocus;
  protected int row;
  protected int column;
  /**
   * Scale marks, each naming a column identifier and a fraction of that column's width; null turns
   * the matching band off. Their setters fire no property change event, unlike the colour and flag
   * setters.
   */
  private Position[] majorScaleMarkPositions;
  private Position[] minorScaleMarkPositions;
  private Color majorScaleColor;
  private Color minorScaleColor;
  /**
   * Minor labels keyed first by column identifier, then by the order of the minor marks inside
   * that column.
   */
  private MultiDimensionalList minorScaleLabels;
  private boolean hideMinorScale;
  /**
   * Both fill flags start true and both centering flags false; hideMinorScale is set by the
   * constructors.
   */
  private boolean fillMajorScale = true;
  private boolean fillMinorScale = true;
  private boolean centerMajorText;
  private boolean centerMinorText;
  /**
   * Recomputed by every paintComponent call and then used by drawText and the scale painters.
   */
  protected Font font;
  protected FontMetrics fontMetrics;
  protected Rectangle cellRect;

  /**
   * Uses the look and feel's panel background for both bands and hides the minor band.
   */
  public GanttTableHeaderCellRenderer() {

    this(UIManager.getColor("Panel.background"));

  }

  public GanttTableHeaderCellRenderer(Color scaleColor) {

    this(scaleColor, scaleColor, true);

  }

  /**
   * The minor band stays hidden until setHideMinorScale(false) is called.
   */
  public GanttTableHeaderCellRenderer(Color majorScaleColor, Color minorScaleColor) {

    this(majorScaleColor, minorScaleColor, true);

  }

  public GanttTableHeaderCellRenderer(Color majorScaleColor, Color minorScaleColor,
                                      boolean hideMinorScale) {
    this.majorScaleColor = majorScaleColor;
    this.minorScaleColor = minorScaleColor;
    this.hideMinorScale = hideMinorScale;
  }

  /**
   * Copies the colours and the hide, fill and centering flags only; mark positions and minor
   * labels are not copied, so the copy draws no marks until they are set.
   */
  public GanttTableHeaderCellRenderer(GanttTableHeaderCellRenderer other) {

    this(other.getMajorScaleColor(), other.getMinorScaleColor(), other.getHideMinorScale());
    setFillMajorScale(other.getFillMajorScale());
    setFillMinorScale(other.getFillMinorScale());
    setCenterMajorText(other.getCenterMajorText());
    setCenterMinorText(other.getCenterMinorText());

  }

  /**
   * Stores the arguments for painting, then passes the label a placeholder of one HTML line, or
   * two when both mark arrays are set and the minor band shows, so the preferred height fits one
   * or two text rows. The foreground is set to the table background, so the placeholder is painted
   * in that colour; the visible text is drawn later by drawText in the table foreground.
   */
  public Component getTableCellRendererComponent(JTable table, Object value,
                                                 boolean isSelected,
                                                 boolean hasFocus, int row, int column) {

    this.table = table;
    this.value = value;
    this.isSelected = isSelected;
    this.hasFocus = hasFocus;
    this.row = row;
    this.column = column;
    setForeground(table.getBackground());

    String text;
    if (minorScaleMarkPositions != null && majorScaleMarkPositions != null && !hideMinorScale) {
      text = "<html>.<br>.</html>";
    } else {
      text = "<html>.</html>";
    }
    return super.getTableCellRendererComponent(table, text, isSelected, hasFocus, row, column);

  }

  public void setMajorScaleMarkPositions(Position[] positions) {

    majorScaleMarkPositions = positions;

  }

  public Position[] getMajorScaleMarkPositions() {

    return majorScaleMarkPositions;

  }

  /**
   * Fires MAJOR_SCALE_BACKGROUND with the old and new colour even when they are equal, because the
   * firePropertyChange override compares nothing.
   */
  public void setMajorScaleColor(Color color) {

    Color oldValue = majorScaleColor;
    majorScaleColor = color;
    firePropertyChange(MAJOR_SCALE_BACKGROUND, oldValue, majorScaleColor);

  }

  public Color getMajorScaleColor() {

    return majorScaleColor;

  }

  public void setMinorScaleMarkPositions(Position[] positions) {

    minorScaleMarkPositions = positions;

  }

  public Position[] getMinorScaleMarkPositions() {

    return minorScaleMarkPositions;

  }

  public void setMinorScaleColor(Color color) {

    Color oldValue = minorScaleColor;
    minorScaleColor = color;
    firePropertyChange(MINOR_SCALE_BACKGROUND, oldValue, minorScaleColor);

  }

  public Color getMinorScaleColor() {

    return minorScaleColor;

  }

  public void setMinorScaleLabels(MultiDimensionalList labels) {

    minorScaleLabels = labels;

  }

  public MultiDimensionalList getMinorScaleLabels() {

    return minorScaleLabels;

  }

  /**
   * Boxed values are needed because firePropertyChange takes objects; the event fires even when
   * the flag is unchanged.
   */
  public void setHideMinorScale(boolean hide) {

    Boolean oldValue = new Boolean(hideMinorScale);
    hideMinorScale = hide;
    firePropertyChange(MINOR_SCALE_HIDE, oldValue, new Boolean(hideMinorScale));

  }

  public boolean getHideMinorScale() {

    return hideMinorScale;

  }

  public void setFillMajorScale(boolean fill) {

    Boolean oldValue = new Boolean(fillMajorScale);
    fillMajorScale = fill;
    firePropertyChange(MAJOR_SCALE_FILL, oldValue, new Boolean(fillMajorScale));

  }

  public boolean getFillMajorScale() {

    return fillMajorScale;

  }

  public void setFillMinorScale(boolean fill) {

    Boolean oldValue = new Boolean(fillMinorScale);
    fillMinorScale = fill;
    firePropertyChange(MINOR_SCALE_FILL, oldValue, new Boolean(fillMinorScale));

  }

  public boolean getFillMinorScale() {

    return fillMinorScale;

  }

  public void setCenterMajorText(boolean center) {

    Boolean oldValue = new Boolean(centerMajorText);
    centerMajorText = center;
    firePropertyChange(MAJOR_SCALE_CENTER_TEXT, oldValue, new Boolean(centerMajorText));

  }

  public boolean getCenterMajorText() {

    return centerMajorText;

  }

  public void setCenterMinorText(boolean center) {

    Boolean oldValue = new Boolean(centerMinorText);
    centerMinorText = center;
    firePropertyChange(MINOR_SCALE_CENTER_TEXT, oldValue, new Boolean(centerMinorText));

  }

  public boolean getCenterMinorText() {

    return centerMinorText;

  }

  /**
   * Caches font, metrics and header rectangle before super paints the placeholder and customPaint
   * draws on top. When the label has no font, the TableHeader.font default is used.
   */
  protected void paintComponent(Graphics g) {

    font = getFont();
    if (font == null) {
      font = UIManager.getFont("TableHeader.font");
    }
    fontMetrics = getFontMetrics(font);

    cellRect = table.getTableHeader().getHeaderRect(column);

    super.paintComponent(g);
    customPaint(g);

  }

  /**
   * Selection fill goes first, so the scale fills drawn next cover it inside their bands; text
   * comes last, so it stays above fills and marks.
   */
  protected void customPaint(Graphics g) {

    // Both getSelectedColumns and column are view indexes, so reordered columns still match.
    int[] selectedColumns = table.getSelectedColumns();
    for (int i = 0; i < selectedColumns.length; i++) {
      if (selectedColumns[i] == column) {
        Color oldColor = g.getColor();
        g.setColor(table.getSelectionBackground());
        g.drawRect(0, 0, cellRect.width, cellRect.height);
        g.fillRect(0, 0, cellRect.width, cellRect.height);
        g.setColor(oldColor);
        break;
      }
    }

    drawMajorScale(g);
    drawMinorScale(g);
    drawMajorText(g);
    drawMinorText(g);

  }

  protected void drawMajorText(Graphics g) {

    String majorText = "";

    if (value != null) {
      majorText = value.toString();
    }

    // The major text uses the whole cell width from x = 0, and the top half of the height when the
    // minor band shows, otherwise the full height.
    drawText(g, majorText, cellRect.width, 0, 0., minorScaleMarkPositions != null && !hideMinorScale ? 0.5 : 1., centerMajorText);

  }

  /**
   * Linear search for the major mark placed in the column with this identifier; returns its array
   * index, or -1 when there is none or no major marks are set. The minor helpers below use it as a
   * guard and do nothing for columns without a major mark.
   */
  protected int findMajorPositionIndex(int columnIndex) {

    if (majorScaleMarkPositions != null) {
      for (int i = 0; i < majorScaleMarkPositions.length; i++) {
        Position pos = majorScaleMarkPositions[i];
        if (pos.getIndex() == columnIndex) {
          return i;
        }
      }
      return -1;
    } else {
      return -1;
    }

  }

  /**
   * Finds the minor mark whose segment covers the left edge of the column with this identifier: a
   * mark at the column's very start, or the last mark before it. Returns -1 if the column has no
   * major mark or no case matches. Example: with minor marks (3, 0.5) then (5, 0.4) and column 5,
   * mark 0 lies at or before column 4 and its successor is inside column 5 but not at its start,
   * so 0 is returned.
   */
  protected int findPreviousMinorPositionIndex(int columnIndex) {

    int majorIndex = findMajorPositionIndex(columnIndex);
    if (majorIndex >= 0 && majorScaleMarkPositions != null && minorScaleMarkPositions != null) {
      Position majorPosition = majorScaleMarkPositions[majorIndex];
      for (int i = 0; i < minorScaleMarkPositions.length; i++) {
        Position pos = minorScaleMarkPositions[i];
        if (pos != null) {
          // A relative position under 1e-06 counts as exactly the column start.
          if (pos.getIndex() == majorPosition.getIndex() && Math.abs(pos.getRelativePosition()) < 1e-06) {
            return i;
          } else if (pos.getIndex() == majorPosition.getIndex() - 1 && i == minorScaleMarkPositions.length - 1) {
            return i;
          } else if (pos.getIndex() <= majorPosition.getIndex() - 1 && i + 1 < minorScaleMarkPositions.length && minorScaleMarkPositions[i + 1].getIndex() > majorPosition.getIndex()) {
            return i;
          } else if (pos.getIndex() <= majorPosition.getIndex() - 1 && i + 1 < minorScaleMarkPositions.length && minorScaleMarkPositions[i + 1].getIndex() == majorPosition.getIndex() && minorScaleMarkPositions[i + 1].getRelativePosition() >= 1e-06) {
            return i;
          }
        }
      }
      return -1;
    } else {
      return -1;
    }

  }

  /**
   * True when the minor mark lies in the column with this identifier; false also when that column
   * has no major mark. minorIndex must be a valid index into the minor array.
   */
  protected boolean minorPositionIsInsideColumn(int minorIndex, int columnIndex) {

    int majorIndex = findMajorPositionIndex(columnIndex);
    if (majorIndex >= 0 && majorScaleMarkPositions != null && minorScaleMarkPositions != null) {
      Position majorPosition = majorScaleMarkPositions[majorIndex];
      Position minorPosition = minorScaleMarkPositions[minorIndex];
      if (majorPosition.getIndex() == minorPosition.getIndex()) {
        return true;
      } else {
        return false;
      }
    } else {
      return false;
    }

  }

  /**
   * Maps a column identifier to its current view position by scanning the column model, so
   * reordered or removed columns are handled; returns -1 when no column carries that Integer
   * identifier.
   */
  protected int getCurrentTableColumnIndex(int columnIndex) {

    for (int i = 0; i < table.getColumnCount(); i++) {
      TableColumn col = table.getColumnModel().getColumn(i);
      Object identifier = col.getIdentifier();
      if (identifier instanceof Integer && ((Integer) identifier).intValue() == columnIndex) {
        return i;
      }
    }
    return -1;

  }

  /**
   * Pixel width of the minor segment from mark minorIndex to the next non-null mark, falling back
   * to the last major mark. Returns -1 for the last index, an out-of-range index or a null start
   * mark, which makes drawText skip. Across columns it sums the rest of the start column, every
   * column strictly between, and the lead-in of the end column. Example: start (2, 0.75), end (4,
   * 0.5), columns 40 wide: 10 + 40 + 20 = 70.
   */
  protected int calcMinorWidth(int minorIndex) {

    if (majorScaleMarkPositions != null && minorScaleMarkPositions != null && minorIndex >= 0 && minorIndex < minorScaleMarkPositions.length - 1) {

      Position previousPosition = minorScaleMarkPositions[minorIndex];
      Position nextPosition = minorScaleMarkPositions[minorIndex + 1];

      if (previousPosition == null) {
        return -1;
      }

      if (nextPosition == null) {
        int i = 2;
        // The empty body is intended: the update clause steps to each further mark until one is
        // non-null or the array ends.
        for (; i + minorIndex < minorScaleMarkPositions.length && nextPosition == null; nextPosition = minorScaleMarkPositions[minorIndex + i], i++) {
        }
        if (nextPosition == null) {
          nextPosition = majorScaleMarkPositions[majorScaleMarkPositions.length - 1];
        }
        if (nextPosition == null) {
          return -1;
        }
      }

      int width = -1;
      if (previousPosition.getIndex() != nextPosition.getIndex()) {
        int interColumnSpace = 0;
        // Columns not currently in the view add no width.
        for (int j = previousPosition.getIndex() + 1; j < nextPosition.getIndex(); j++) {
          int c = getCurrentTableColumnIndex(j);
          if (c > -1) {
            interColumnSpace += table.getTableHeader().getHeaderRect(c).width;
          }
        }
        int c = getCurrentTableColumnIndex(previousPosition.getIndex());
        if (c > -1) {
          // The start part is truncated, while the end part below is rounded.
          width = (int) ((1. - previousPosition.getRelativePosition()) * table.getTableHeader().getHeaderRect(c).getWidth());
        } else {
          width = 0;
        }
        width += interColumnSpace;
        c = getCurrentTableColumnIndex(nextPosition.getIndex());
        if (c > -1) {
          width += (int) (nextPosition.getRelativePosition() * table.getTableHeader().getHeaderRect(c).getWidth() + 0.5);
        }
        // A zero width is reported as -1 so that no text is drawn into it.
        if (width == 0) {
          width = -1;
        }
      } else {
        // Same column: the difference of the two rounded pixel offsets, e.g. 0.75 and 0.25 of 40
        // give 30 - 10 = 20. It stays -1 if the column is not in the view.
        int c1 = getCurrentTableColumnIndex(nextPosition.getIndex());
        int c2 = getCurrentTableColumnIndex(previousPosition.getIndex());
        if (c1 > -1 && c2 > -1) {
          width = (int) (nextPosition.getRelativePosition() * table.getTableHeader().getHeaderRect(c1).getWidth() + 0.5) -
              (int) (previousPosition.getRelativePosition() * table.getTableHeader().getHeaderRect(c2).getWidth() + 0.5);
        }
      }

      return width;

    }

    return -1;

  }

  /**
   * Draws the label of the segment covering this column's left edge, then one label for each
   * further minor mark inside the column. Labels for a column's own marks are taken in order from
   * that column's entry in minorScaleLabels.
   */
  protected void drawMinorText(Graphics g) {

    if (hideMinorScale || majorScaleMarkPositions == null ||
        minorScaleMarkPositions == null || minorScaleLabels == null ||
        table == null) {
      return;
    }

    Object identifier = table.getColumnModel().getColumn(column).getIdentifier();
    if (!(identifier instanceof Integer)) {
      return;
    }

    int currentColumn = ((Integer) identifier).intValue();

    int previousMinorIndex = findPreviousMinorPositionIndex(currentColumn);
    if (previousMinorIndex < 0) {
      return;
    }

    Position previousPosition = minorScaleMarkPositions[previousMinorIndex];

    int labelCount = 0;

    int x = 0;

    Object label;
    // The covering segment starts in an earlier column. Its label is the last label of that
    // column, and x is shifted left by the distance from the segment start to this cell, so every
    // cell the segment spans draws the same string at the same absolute place and clipping shows
    // the matching piece. Example: start at 0.75 of a 40-pixel view column 2, column 3 40 wide,
    // current column 4: x = -10 - 40 = -50.
    if (!minorPositionIsInsideColumn(previousMinorIndex, currentColumn)) {
      label = minorScaleLabels.get(previousPosition.getIndex(), minorScaleLabels.size(previousPosition.getIndex()) - 1);
      int c = getCurrentTableColumnIndex(previousPosition.getIndex());
      if (c > -1) {
        x = -(int) ((1. - previousPosition.getRelativePosition()) * table.getTableHeader().getHeaderRect(c).getWidth());
        for (int i = c + 1; i < column; i++) {
          x -= table.getTableHeader().getHeaderRect(i).getWidth();
        }
      } else {
        // The starting column is not in the view, so its offset is unknown and no label is drawn.
        label = null;
      }
    } else {
      // The segment starts at this column's left edge, so it takes label 0 and later marks
      // continue from label 1.
      label = minorScaleLabels.get(previousPosition.getIndex(), 0);
      labelCount++;
    }

    if (label != null) {
      drawText(g, label.toString(), calcMinorWidth(previousMinorIndex), x, 0.5, 0.5, centerMinorText);
    }

    int nextMinorIndex = previousMinorIndex + 1;
    // Stops at the first mark in a different column, so all marks of one column must be adjacent
    // in the array to be labelled.
    while (nextMinorIndex < minorScaleMarkPositions.length && minorPositionIsInsideColumn(nextMinorIndex, currentColumn)) {

      Position nextPosition = minorScaleMarkPositions[nextMinorIndex];

      x = (int) (nextPosition.getRelativePosition() * cellRect.getWidth() + 0.5);

      label = minorScaleLabels.get(currentColumn, labelCount++);
      if (label != null) {
        drawText(g, label.toString(), calcMinorWidth(nextMinorIndex), x, 0.5, 0.5, centerMinorText);
      }

      nextMinorIndex++;

    }

  }

  protected void drawText(Graphics g, String text, int width, int x, double relativeY, double relativeH) {

    drawText(g, text, width, x, relativeY, relativeH, false);

  }

  /**
   * Draws text in a slot width pixels wide starting at x, vertically centred in the band from
   * relativeY to relativeY + relativeH of the cell height. A negative width means the slot size is
   * unknown, and nothing is drawn.
   */
  protected void drawText(Graphics g, String text, int width, int x, double relativeY, double relativeH, boolean centerText) {

    if (width < 0) {
      return;
    }
    if (!centerText) {
      // The leading space keeps left-aligned text one space away from the mark line.
      text = (new StringBuffer(" ")).append(text).toString();
    }

    Rectangle2D textRect = fontMetrics.getStringBounds(text, g);
    boolean textIsReduced = false;

    // Drops trailing characters until the text plus an ellipsis fits within width - 2 pixels. Once
    // shortening starts, the measured string includes the ellipsis, so the centering below uses
    // the final width. If even the ellipsis is too wide, the loop ends with empty text.
    while ((int) textRect.getWidth() > width - 2 && text.length() > 0) {
      text = text.substring(0, text.length() - 1);
      textIsReduced = true;
      textRect = fontMetrics.getStringBounds(text + "...", g);
    }

    if (textIsReduced) {
      text += "...";
    }

    Color oldColor = g.getColor();
    // Text uses the table foreground, while the label's own foreground was set to the table
    // background.
    g.setColor(table.getForeground());

    if (centerText) {
      x += (int) ((width - (int) textRect.getWidth()) * 0.5 + 0.5);
    }

    // The baseline centres the glyphs in the band: band top plus half of (band height + ascent -
    // descent), rounded. Example: cell height 40, band from 0 to 0.5, ascent 12, descent 3: (20 +
    // 12 - 3) * 0.5 + 0.5 = 15.
    int y = (int) (cellRect.getHeight() * relativeY + (cellRect.getHeight() * relativeH + fontMetrics.getLineMetrics(text, g).getAscent() -
                                                    fontMetrics.getLineMetrics(text, g).getDescent()) * 0.5 + 0.5);

    g.drawString(text, x, y);
    g.setColor(oldColor);

  }

  /**
   * Spans the whole cell width; a null colour draws nothing.
   */
  protected void drawHorizontalLine(Graphics g, Color color, int y) {

    if (color != null) {
      Color oldColor = g.getColor();
      g.setColor(color);
      g.drawLine(0, y, cellRect.width, y);
      g.setColor(oldColor);
    }

  }

  /**
   * The major band is the rounded top half when the minor band shows, otherwise the full height.
   * With fill on, each mark gets a plain line, a brighter line one pixel to its right and a darker
   * one at its x + cell width - 1; the band's top and bottom edges are drawn brighter and darker.
   */
  protected void drawMajorScale(Graphics g) {

    if (majorScaleMarkPositions == null || majorScaleColor == null) {
      return;
    }

    if (fillMajorScale) {
      Color oldColor = g.getColor();
      g.setColor(majorScaleColor);

      g.fillRect(0, 0, cellRect.width, minorScaleMarkPositions != null && !hideMinorScale ? (int) (cellRect.height * 0.5 + 0.5) : cellRect.height - 1);
      g.setColor(oldColor);
    }

    for (int i = 0; i < majorScaleMarkPositions.length; i++) {
      drawVerticalLine(g, majorScaleColor, majorScaleMarkPositions[i], 0, (minorScaleMarkPositions != null && !hideMinorScale ? (int) (cellRect.height * 0.5 + 0.5) : cellRect.height) - 1);
      if (fillMajorScale) {
        drawVerticalLine(g, majorScaleColor.brighter(), majorScaleMarkPositions[i], 0, (minorScaleMarkPositions != null && !hideMinorScale ? (int) (cellRect.height * 0.5 + 0.5) : cellRect.height) - 1, 1);
        drawVerticalLine(g, majorScaleColor.darker(), majorScaleMarkPositions[i], 0, (minorScaleMarkPositions != null && !hideMinorScale ? (int) (cellRect.height * 0.5 + 0.5) : cellRect.height) - 1, cellRect.width - 1);
      }
    }

    if (fillMajorScale) {
      drawHorizontalLine(g, majorScaleColor.brighter(), 0);
      drawHorizontalLine(g, majorScaleColor.darker(), minorScaleMarkPositions != null && !hideMinorScale ? (int) (cellRect.height * 0.5 + 0.5) : cellRect.height - 1);
    } else {
      drawHorizontalLine(g, majorScaleColor, 0);
      drawHorizontalLine(g, majorScaleColor, minorScaleMarkPositions != null && !hideMinorScale ? (int) (cellRect.height * 0.5 + 0.5) : cellRect.height - 1);
    }

  }

  /**
   * The minor band lies below the major band: its fill starts two pixels under the half line and
   * its marks run from one pixel under it to the bottom row. With fill on, each mark gets a
   * brighter line at +1 and a darker line at -1, plus a darker line at the segment's far end
   * (width - 1) when the segment is wider than 2 pixels.
   */
  protected void drawMinorScale(Graphics g) {


    if (hideMinorScale || minorScaleMarkPositions == null || minorScaleColor == null) {

      return;

    }

    if (fillMinorScale) {
      Color oldColor = g.getColor();
      g.setColor(minorScaleColor);

      g.fillRect(0, (int) (cellRect.height * 0.5 + 0.5) + 2, cellRect.width, (int) (cellRect.height * 0.5 + 0.5) - 1);
      g.setColor(oldColor);
    }

    for (int i = 0; i < minorScaleMarkPositions.length; i++) {
      drawVerticalLine(g, minorScaleColor, minorScaleMarkPositions[i], (int) (cellRect.height * 0.5 + 0.5) + 1, cellRect.height - 1);
      if (fillMinorScale) {
        drawVerticalLine(g, minorScaleColor.brighter(), minorScaleMarkPositions[i], (int) (cellRect.height * 0.5 + 0.5) + 1, cellRect.height - 1, 1);
        int width = calcMinorWidth(i);
        if (width > 2) {
          drawVerticalLine(g, minorScaleColor.darker(), minorScaleMarkPositions[i], (int) (cellRect.height * 0.5 + 0.5) + 1, cellRect.height - 1, width - 1);
        }
        drawVerticalLine(g, minorScaleColor.darker(), minorScaleMarkPositions[i], (int) (cellRect.height * 0.5 + 0.5) + 1, cellRect.height - 1, -1);
      }

    }

    // A mark at the very start of the next view column would draw its -1 darker line outside that
    // cell, where it is clipped, so this cell draws the line at its own right edge instead.
    Object identifier = table.getColumnModel().getColumn(column).getIdentifier();
    if (identifier instanceof Integer) {
      int currentColumn = ((Integer) identifier).intValue();
      int previousMinorIndex = findPreviousMinorPositionIndex(currentColumn);
      // Skips the last view column and keeps previousMinorIndex + 1 inside the array.
      if (column < table.getColumnCount() - 1 && previousMinorIndex < minorScaleMarkPositions.length - 2) {
        Object nextIdentifier = table.getColumnModel().getColumn(column + 1).getIdentifier();
        if (nextIdentifier instanceof Integer && minorScaleMarkPositions[previousMinorIndex + 1].getIndex() == ((Integer) nextIdentifier).intValue() && minorScaleMarkPositions[previousMinorIndex + 1].getRelativePosition() < 1e-06) {
          drawVerticalLine(g, minorScaleColor.darker(), new Position(currentColumn, 0.), (int) (cellRect.height * 0.5 + 0.5) + 1, cellRect.height - 1, cellRect.width - 1);
        }
      }
    }

    if (fillMinorScale) {
      drawHorizontalLine(g, minorScaleColor.brighter(), (int) (cellRect.height * 0.5 + 0.5) + 1);
      drawHorizontalLine(g, minorScaleColor.darker(), cellRect.height - 1);
    } else {
      drawHorizontalLine(g, minorScaleColor, cellRect.height - 1);
    }

  }

  protected void drawVerticalLine(Graphics g, Color color, Position position, int yMin, int yMax) {

    drawVerticalLine(g, color, position, yMin, yMax, 0);

  }

  /**
   * Draws only when the mark belongs to this cell's column identifier. x is the mark's fraction of
   * the cell width, rounded and pulled back one pixel if it would land on the right edge, e.g. 1.0
   * of 40 gives 39 rather than 40. xOffset moves the line for the brighter and darker edge lines.
   */
  protected void drawVerticalLine(Graphics g, Color color, Position position, int yMin, int yMax, int xOffset) {

    if (color == null || position == null || table == null) {
      return;
    }

    Object identifier = table.getColumnModel().getColumn(column).getIdentifier();
    if (!(identifier instanceof Integer)) {
      return;
    }

    if (position.getIndex() != ((Integer) identifier).intValue()) {
      return;
    }

    Color oldColor = g.getColor();
    g.setColor(color);

    // Overwrites the cached cellRect with this column's current header rectangle.
    cellRect = table.getTableHeader().getHeaderRect(column);

    int x = (int) (position.getRelativePosition() * cellRect.getWidth() + 0.5);
    if (x == cellRect.getWidth()) {
      x--;
    }
    g.drawLine(x + xOffset, yMin, x + xOffset, yMax);

    g.setColor(oldColor);

  }

  /**
   * DefaultTableCellRenderer drops most property change events for speed. This override sends the
   * seven renderer properties straight to each registered listener, without comparing old and new
   * values, and leaves every other name to the inherited behaviour.
   */
  protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {

    if (propertyName != null && (propertyName.equals(MAJOR_SCALE_CENTER_TEXT) || propertyName.equals(MAJOR_SCALE_FILL) || propertyName.equals(MAJOR_SCALE_BACKGROUND) || propertyName.equals(MINOR_SCALE_CENTER_TEXT) || propertyName.equals(MINOR_SCALE_FILL) || propertyName.equals(MINOR_SCALE_BACKGROUND) || propertyName.equals(MINOR_SCALE_HIDE))) {
      PropertyChangeListener[] listeners = getPropertyChangeListeners();
      if (listeners != null && listeners.length != 0) {
        PropertyChangeEvent evt = new PropertyChangeEvent(this, propertyName, oldValue, newValue);
        for (int i = 0; i < listeners.length; i++) {
          listeners[i].propertyChange(evt);
        }
      }
      return;
    }

    super.firePropertyChange(propertyName, oldValue, newValue);

  }

}
