/*
 * Draws link arrows over a check tree table. After the table paints, paintComponent walks the tree
 * model's DefaultMutableTreeNode hierarchy depth first. For every Link held by a node's LinkHolder
 * user object, it finds a sibling node with the link's target id, turns both Positions into pixel
 * points inside table cells, and calls draw. draw splits each link into a start element, a
 * connecting line and an arrow-headed end element, painted with the configured color, optional XOR
 * color and stroke. The set and restore helpers keep the previous color, stroke and transform in
 * single instance fields, so each set must be followed by its restore before the next set of the
 * same kind.
 */
package com.zenbetro.business.charts;

import com.zenbetro.swing.treetable.TreeTableModel;
import com.zenbetro.ui.check.CheckTreeTable;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.util.Iterator;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class GraphTreeTable extends CheckTreeTable {
  public final static Color DEFAULT_COLOR = Color.gray;
  /**
   * Null means links are painted in normal paint mode; a non-null value switches the Graphics to
   * XOR mode with this color while a piece is drawn.
   */
  public final static Color DEFAULT_XOR_COLOR = null;
  public final static Stroke DEFAULT_STROKE = new BasicStroke(1,
    BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 0, null, 0);
  /**
   * Also the upper limit accepted by setRelativeMinLength; with a 16 pixel row it gives 4 pixels.
   */
  public final static double DEFAULT_RELATIVE_MIN_LENGTH = 0.25d;                      // Relative to row's height.

  /**
   * Arrow head with its tip at the origin and its body reaching back to x = -4 over y -4..4, so
   * its bounds are 4 wide and 8 tall; drawEndElement moves the origin onto the link's end point so
   * the tip lands there.
   */
  protected final static Shape arrow = new Polygon(new int[] {0, -1, -2, -3,
    -4, -4, -4, -4, -4, -4, -4, -4, -4, -3, -2, -1},
    new int[] {0, -1, -2, -3, -4, -3, -3, -1, 0, 1, 2, 3, 4, 3, 2, 1},
    16);

  private Color color = DEFAULT_COLOR;
  private Color xorColor = DEFAULT_XOR_COLOR;
  private Stroke stroke = DEFAULT_STROKE;
  private double relativeMinLength = DEFAULT_RELATIVE_MIN_LENGTH;
  private double relativeMinElementLength = DEFAULT_RELATIVE_MIN_LENGTH;

  /**
   * Filled by the set helpers and put back by the matching restore helpers; there is one slot
   * each, so calls of the same kind must not nest.
   */
  private Color oldColor;
  private Stroke oldStroke;
  private AffineTransform oldTransform;

  /**
   * Node whose links drawLinks is processing; it is set before that node's links are drawn and
   * keeps the last visited node afterwards.
   */
  protected DefaultMutableTreeNode currentNode;
  /**
   * When false, paintComponent paints only the table and draws no links.
   */
  protected boolean customPaintAllowed = true;
  /**
   * Set by drawLinks for each link and read by drawStartElement: true when the source point lay
   * right of the target and was moved onto the target's x.
   */
  private boolean intermediateStartOfLink;

  public GraphTreeTable() {}

  public GraphTreeTable(TreeTableModel treeTableModel) {
    super(treeTableModel);
  }

  /**
   * Copies only the five graph drawing properties, not the model; the two relative lengths are
   * checked against this new table's row height, so a source value can be rejected here.
   */
  public GraphTreeTable(GraphTreeTable sourceTable) {
    if (sourceTable == null)
      throw new IllegalArgumentException("Can not copy properties from null.");
    setGraphColor(sourceTable.getGraphColor());
    setGraphStroke(sourceTable.getGraphStroke());
    setGraphXORColor(sourceTable.getGraphXORColor());
    setRelativeMinElementLength(sourceTable.getRelativeMinElementLength());
    setRelativeMinLength(sourceTable.getRelativeMinLength());
  }

  public Color getGraphColor() {
    return color;
  }

  public void setGraphColor(Color graphColor) {
    color = graphColor;
  }

  public Color getGraphXORColor() {
    return xorColor;
  }

  public void setGraphXORColor(Color graphXORColor) {
    xorColor = graphXORColor;
  }

  public Stroke getGraphStroke() {
    return stroke;
  }

  public void setGraphStroke(Stroke graphStroke) {
    stroke = graphStroke;
  }

  public double getRelativeMinLength() {
    return relativeMinLength;
  }

  /**
   * Accepts values up to DEFAULT_RELATIVE_MIN_LENGTH that still give at least one whole pixel at
   * the current row height; with rowHeight 16, 0.05 gives (int)0.8 = 0 and is rejected, while
   * 0.0625 gives exactly 1.
   */
  public void setRelativeMinLength(double newRelativeMinLength) {
    if (newRelativeMinLength > DEFAULT_RELATIVE_MIN_LENGTH)
      throw new IllegalArgumentException("Too large value (> "
        + DEFAULT_RELATIVE_MIN_LENGTH + ").");
    if ((int)(newRelativeMinLength*getRowHeight()) < 1)
      throw new IllegalArgumentException("Too small or negative value (< "
        + (1/(double)getRowHeight()) +  ").");
    relativeMinLength = newRelativeMinLength;
  }

  public double getRelativeMinElementLength() {
    return relativeMinElementLength;
  }

  /**
   * Same one-pixel lower bound as setRelativeMinLength, but with no upper bound.
   */
  public void setRelativeMinElementLength(double newRelativeMinLength) {
    if ((int)(newRelativeMinLength*getRowHeight()) < 1)
      throw new IllegalArgumentException("Too small or negative value (< "
        + (1/(double)getRowHeight()) +  ").");
    relativeMinElementLength = newRelativeMinLength;
  }

  /**
   * Truncated to whole pixels: rowHeight 16 times 0.25 gives 4.
   */
  protected int getMinLength() {
    return (int)(getRowHeight() * getRelativeMinLength());
  }

  protected int getMinElementLength() {
    return (int)(getRowHeight() * getRelativeMinElementLength());
  }

  protected void paintComponent(Graphics g) {
    super.paintComponent(g);
    if (customPaintAllowed) {
      TreeModel model = tree.getModel();
      Object root = model.getRoot();
      // Links are drawn only when the root is a DefaultMutableTreeNode; the root itself is never a
      // link source, only its descendants.
      if (root instanceof DefaultMutableTreeNode)
        drawLinks(g, (DefaultMutableTreeNode)root);
    }
  }

  /**
   * Recurses over all descendants of root; each child's link targets are searched among root's
   * children only, so a link resolves only to a sibling of its source node or to the node itself.
   */
  protected void drawLinks(Graphics g, DefaultMutableTreeNode root) {
    for (int i=0; i<root.getChildCount(); i++) {
      if (root.getChildAt(i) instanceof DefaultMutableTreeNode) {
        DefaultMutableTreeNode node = (DefaultMutableTreeNode)root.getChildAt(i);
        currentNode = node;
        Object o = node.getUserObject();
        if (o instanceof LinkHolder) {
          LinkHolder linkHolder = (LinkHolder)o;
          List linksList = linkHolder.getLinksList();
          if (linksList != null) {
            Iterator iter = linksList.iterator();
            while (iter.hasNext()) {
              Object linkObject = iter.next();
              if (linkObject instanceof Link) {
                Link link = (Link)linkObject;
                // The target is resolved first; a missing target or an undisplayed row skips the
                // link without computing the source point.
                Point endPoint = calcPoint(link.getTargetId(), root,
                  link.getTargetPosition());
                if (endPoint != null) {
                  Point startPoint = calcPoint(node, link.getSourcePosition());
                  if (startPoint != null) {
                    // A source right of its target is pulled back to the target's x, so the link
                    // starts there and drawStartElement marks it with a vertical tick.
                    if (startPoint.x > endPoint.x) {
                      startPoint.x = endPoint.x;
                      intermediateStartOfLink = true;
                    } else
                      intermediateStartOfLink = false;
                    // Integer.MAX_VALUE is the x that calcPoint returns when the position's column
                    // is not in the view, so such links are not drawn.
                    if (startPoint.x<Integer.MAX_VALUE && endPoint.x<Integer.MAX_VALUE)
                      draw(g, startPoint, endPoint, link.getType());
                  }
                }
              }
            }
          }
        }
        // Recursion comes after the child's own links are drawn, so a parent's links are painted
        // before its children's.
        drawLinks(g, (DefaultMutableTreeNode)root.getChildAt(i));
      }
    }
  }

  /**
   * Returns the point of the first child of root whose id matches: a LinkHolder child is matched
   * by getId(), any other by toString(). A null or empty id, null arguments, no match or any
   * exception all give null.
   */
  protected Point calcPoint(String id, DefaultMutableTreeNode root,
    Position position) {
    if (id == null || id.length() == 0 || root == null || position == null)
      return null;
    try {
      for (int i=0; i<root.getChildCount(); i++) {
        if (root.getChildAt(i) instanceof DefaultMutableTreeNode) {
          DefaultMutableTreeNode node = (DefaultMutableTreeNode)root.getChildAt(i);
          String nodeId;
          if (node.getUserObject() instanceof LinkHolder)
            nodeId = ((LinkHolder)(node.getUserObject())).getId();
          else
            nodeId = node.toString();
          if (id.equals(nodeId))
            return calcPoint(node, position);
        }
      }
    } catch (Exception e) {
      return null;
    }
    return null;
  }

  /**
   * Maps a Position to a pixel using the view column whose identifier is an Integer equal to
   * position.getIndex() and the node's tree row. x sits at the relative fraction of the cell width
   * and y at the cell's vertical middle, both rounded by adding 0.5 before truncation. A cell at x
   * 100, width 80, y 32, height 16 with relative position 0.25 gives (120, 40).
   */
  protected Point calcPoint(DefaultMutableTreeNode node, Position position) {
    if (node == null || position == null)
      return null;

    int viewColumnIndex = -1;
    for (int i=0; i<getColumnCount(); i++) {
      Object v = getColumnModel().getColumn(i).getIdentifier();
      if (v instanceof Integer)
        if (position.getIndex() == ((Integer)v).intValue()) {
          viewColumnIndex = i;
          break;
        }
    }

    double relativeX = position.getRelativePosition();

    // getRowForPath gives -1 when the node's row is not displayed, for instance under a collapsed
    // parent.
    int rowIndex = tree.getRowForPath(new TreePath(node.getPath()));
    // A relative position outside 0..1 or a row outside the table gives null.
    if (relativeX >= 0 && relativeX <= 1 && rowIndex > -1 && rowIndex < getRowCount()) {
      if (viewColumnIndex > -1 && viewColumnIndex < getColumnCount()) {
        Rectangle rect = getCellRect(rowIndex, viewColumnIndex, true);
        return new Point((int)(rect.getX() + rect.getWidth()*relativeX + 0.5d),
          (int)(rect.getY() + rect.getHeight()*0.5d + 0.5d));
      } else if (viewColumnIndex == -1) {
        Rectangle rect = getCellRect(rowIndex, 0, true);
        return new Point(Integer.MAX_VALUE, (int)(rect.getY() + rect.getHeight()*0.5d + 0.5d));
      }

    }
    return null;
  }

  protected void draw(Graphics g, Point begin, Point end, String type) {
    if (g == null || begin == null || end == null)
      return;
    drawStartElement(g, begin, new Point(begin.x + getStartElementLength() - 1, begin.y), type);
    drawLink(g, new Point(begin.x + getStartElementLength(), begin.y),
      new Point(end.x - getEndElementLength(), end.y), type);
    drawEndElement(g, new Point(end.x - getEndElementLength() + 1, end.y), end, type);
  }

  /**
   * Angle of the line from begin to end in radians, used to rotate the arrow; atan keeps it
   * between -π/2 and π/2. For the points that draw passes, both share end.y, so the angle is 0.
   */
  protected double calcAlpha(Point begin, Point end) {
    return  Math.atan((end.y-begin.y)/(double)(end.x-begin.x));
  }

  protected void drawLink(Graphics g, Point begin, Point end, String type) {
    setColorAndPaintMode(g);
    setStroke(g);
    drawPath(g, begin, end, type);
    restoreStroke(g);
    restoreColorAndPaintMode(g);
  }

  protected void drawPath(Graphics g, Point begin, Point end, String type) {
    // Draws a straight line; the type argument is not used here.
    g.drawLine(begin.x, begin.y, end.x, end.y);
  }

  protected void drawStartElement(Graphics g, Point begin, Point end, String type) {
    setColorAndPaintMode(g);
    setStroke(g);
    g.drawLine(begin.x, begin.y, end.x, end.y);
    // A vertical tick of getMinLength pixels above and below begin marks a start that drawLinks
    // moved onto the target's x.
    if (intermediateStartOfLink) {
      g.drawLine(begin.x, begin.y - getMinLength(), begin.x, begin.y + getMinLength());
    }
    restoreStroke(g);
    restoreColorAndPaintMode(g);
  }

  protected int getStartElementLength() {
    return getMinElementLength();
  }

  /**
   * With Graphics2D, it draws a lead line of getMinElementLength pixels and then fills the arrow
   * translated to end and rotated by calcAlpha, so the tip sits on end.
   */
  protected void drawEndElement(Graphics g, Point begin, Point end, String type) {
    if (g instanceof Graphics2D) {
      setColorAndPaintMode(g);
      setStroke(g);
      g.drawLine(begin.x, begin.y, begin.x + getMinElementLength(), begin.y);
      Graphics2D g2d = ((Graphics2D)g);
      setTransform(g2d, end, calcAlpha(begin, end));
      g2d.fill(arrow);
      restoreTransform(g2d);
      restoreStroke(g);
      restoreColorAndPaintMode(g);
    } else
      if (arrow == null) {
        setColorAndPaintMode(g);
        setStroke(g);
        g.drawLine(begin.x, begin.y, begin.x + getEndElementLength(), begin.y);
        restoreColorAndPaintMode(g);
      } else {
        setColorAndPaintMode(g);
        setStroke(g);
        g.drawLine(begin.x, begin.y, begin.x + getMinLength(), begin.y);
        restoreColorAndPaintMode(g);

        // Render the arrow into an image since plain Graphics cannot rotate.
        BufferedImage im = new BufferedImage(arrow.getBounds().width + 1,
          arrow.getBounds().height + 1, BufferedImage.TYPE_4BYTE_ABGR);
        Graphics2D img2d = im.createGraphics();
        setColorAndPaintMode(img2d);
        setStroke(img2d);
        // Puts the tip at the image's right edge and vertical middle, so the arrow body fills the
        // image to its left.
        setTransform(img2d,
          new Point(arrow.getBounds().width, (int)(arrow.getBounds().height*0.5d + 0.5d)),
          calcAlpha(begin, end));
        img2d.fill(arrow);
        restoreTransform(img2d);
        restoreColorAndPaintMode(img2d);
        img2d.dispose();
        // Placed right after the getMinLength lead line and shifted up by half the arrow height to
        // centre it on the link's y; transparent pixels are drawn in the table background color.
        g.drawImage(im, begin.x + getMinLength(),
          begin.y - (int)(arrow.getBounds().height*0.5d + 0.5d),
          getBackground(), this);
      }
  }

  /**
   * Adds the arrow's bounds width (4 for the shape above) so draw leaves room for the head; with
   * default lengths at a 16 pixel row this is 8.
   */
  protected int getEndElementLength() {
    return getMinElementLength() + arrow.getBounds().width;
  }

  /**
   * Saves the current color in oldColor before switching; must be paired with
   * restoreColorAndPaintMode.
   */
  protected void setColorAndPaintMode(Graphics g) {
    oldColor = g.getColor();
    g.setColor(getGraphColor());
    if (getGraphXORColor() != null)
      g.setXORMode(getGraphXORColor());
  }

  /**
   * Returns to normal paint mode only when an XOR color is set, matching the branch in
   * setColorAndPaintMode.
   */
  protected void restoreColorAndPaintMode(Graphics g) {
    g.setColor(oldColor);
    if (getGraphXORColor() != null)
      g.setPaintMode();
  }

  protected void setStroke(Graphics g) {
    // Strokes exist only on Graphics2D; for other Graphics both stroke helpers do nothing.
    if (g instanceof Graphics2D) {
      Graphics2D g2d = ((Graphics2D)g);
      oldStroke = g2d.getStroke();
      g2d.setStroke(getGraphStroke());
    }
  }

  protected void restoreStroke(Graphics g) {
    if (g instanceof Graphics2D) {
      Graphics2D g2d = ((Graphics2D)g);
      g2d.setStroke(oldStroke);
    }
  }

  /**
   * Rotation is applied after translation, so the shape turns around point p rather than the
   * original origin.
   */
  protected void setTransform(Graphics2D g2d, Point p, double alpha) {
    oldTransform = g2d.getTransform();
    g2d.translate(p.x, p.y);
    g2d.rotate(alpha);
  }

  protected void restoreTransform(Graphics2D g2d) {
    g2d.setTransform(oldTransform);
  }

}
