/*
 * Paints a tree table whose links are drawn as Gantt-style arrows, styling each link by the status
 * and mode attributes parsed from its link-type string. paintComponent paints the links twice,
 * first with the current status "planned" and then "realized", and draw skips every link whose
 * status differs, so realized links land over planned ones. For each accepted link, draw records
 * its mode, picks the color through modifyColor and the stroke through modifyStroke, then
 * delegates to the superclass. drawEndElement later looks up the arrow shape and fill for that
 * mode. One AttributeSupport instance is shared by all these methods and is reloaded with the
 * link-type string before each read.
 */
package com.zenbetro.business.charts;

import com.zenbetro.business.AttributeSupport;
import com.zenbetro.swing.treetable.TreeTableModel;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.GeneralPath;
import java.awt.image.BufferedImage;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;

/**
 * The public String constants are the property names that the matching setters pass to
 * firePropertyChange, so listeners can watch one setting at a time.
 */
public class GanttTreeTable
    extends SmoothGraphTreeTable {

  /** The name for <i>and</i> arrow shape. */
  public static final String AND_ARROW_SHAPE =
      "com.zenbetro.business.charts." + "GanttTreeTable.andArrow";
  /** The name for <i>or</i> arrow shape. */
  public static final String OR_ARROW_SHAPE =
      "com.zenbetro.business.charts." + "GanttTreeTable.orArrow";
  /** The name for <i>xor</i> arrow shape. */
  public static final String XOR_ARROW_SHAPE =
      "com.zenbetro.business.charts." + "GanttTreeTable.xorArrow";
  /** The name for <i>time</i> arrow shape. */
  public static final String TIME_ARROW_SHAPE =
      "com.zenbetro.business.charts." + "GanttTreeTable.timeArrow";
  /** The name for <i>and</i> arrow fill. */
  public static final String AND_ARROW_FILL =
      "com.zenbetro.business.charts." + "GanttTreeTable.fillAndArrow";
  /** The name for <i>or</i> arrow fill. */
  public static final String OR_ARROW_FILL =
      "com.zenbetro.business.charts." + "GanttTreeTable.fillOrArrow";
  /** The name for <i>xor</i> arrow fill. */
  public static final String XOR_ARROW_FILL =
      "com.zenbetro.business.charts." + "GanttTreeTable.fillXorArrow";
  /** The name for <i>time</i> arrow fill. */
  public static final String TIME_ARROW_FILL =
      "com.zenbetro.business.charts." + "GanttTreeTable.fillTimeArrow";
  /** The name for planned link color. */
  public static final String PLANNED_LINK_COLOR =
      "com.zenbetro.business.charts." + "GanttTreeTable.plannedLinkColor";
  /** The name for realized link color. */
  public static final String REALIZED_LINK_COLOR =
      "com.zenbetro.business.charts." + "GanttTreeTable.realizedLinkColor";
  /** The name for expired link color. */
  public static final String EXPIRED_LINK_COLOR =
      "com.zenbetro.business.charts." + "GanttTreeTable.expiredLinkColor";
  /** The name for planned link stroke. */
  public static final String PLANNED_LINK_STROKE =
      "com.zenbetro.business.charts." + "GanttTreeTable.plannedLinkStroke";
  /** The name for realized link stroke. */
  public static final String REALIZED_LINK_STROKE =
      "com.zenbetro.business.charts." + "GanttTreeTable.realizedLinkStroke";

  // -------------------------------------------------------------------------
  /** The color of planned links. */
  private Color plannedColor;
  /** The color of planned links already passed by the view point. */
  private Color expiredPlannedColor;
  /** The color of realized links. */
  private Color realizedColor;
  /** The stroke of planned links. */
  private Stroke plannedStroke;
  /** The stroke of realized links. */
  private Stroke realizedStroke;
  /** The status of the links currently drawn. */
  private String currentDrawingStatus;
  /** The current drawing link mode. */
  private String currentLinkMode;

  // -------------------------------------------------------------------------
  /** The default shape of time arrow. */
  protected static final GeneralPath openedArrow = new GeneralPath();
  /** The default shape of alternative arrow. */
  protected static final GeneralPath smoothArrow = new GeneralPath();
  /** The arrow shape for <i>all</i> mode. */
  private Shape andArrow;
  /** The arrow shape for <i>any</i> mode. */
  private Shape orArrow;
  /** The arrow shape for <i>alternative</i> mode. */
  private Shape xorArrow;
  /** The arrow shape for <i>time</i> mode. */
  private Shape timeArrow;

  /** Whether the <i>all</i> arrow is filled. */
  private boolean fillAndArrow;
  /** Whether the <i>any</i> arrow is filled. */
  private boolean fillOrArrow;
  /** Whether the <i>alternative</i> arrow is filled. */
  private boolean fillXorArrow;
  /** Whether the <i>time</i> arrow is filled. */
  private boolean fillTimeArrow;

  /** The position of the view point. */
  private Position viewPointPosition;

  /** The helper instance. */
  private AttributeSupport attributeSupport;

  // -------------------------------------------------------------------------
  {
    // Created in an instance initializer so it exists before init() or the copy constructor run
    // any setter; each use calls setAttributeString first, so the parsed state lasts only until
    // the next parse.
    attributeSupport = new AttributeSupport();
  }

  // -------------------------------------------------------------------------
  static {
    // openedArrow is three separate strokes fanning from the tip at (0,0) back to x = -4 at y =
    // -4, 0 and 4, so it points toward positive x and its bounds are 4 wide and 8 high.
    openedArrow.moveTo(0, 0);
    openedArrow.lineTo( -4, -4);

    openedArrow.moveTo(0, 0);
    openedArrow.lineTo( -4, 0);

    openedArrow.moveTo(0, 0);
    openedArrow.lineTo( -4, 4);

    // smoothArrow runs from the tip to (-4,-4), curves through control point (-2,0) to (-4,4),
    // returns to the tip and adds a center spine to (-4,0); its bounds are also 4 by 8, so the
    // offsets in drawEndElement fit both defaults alike.
    smoothArrow.moveTo(0, 0);
    smoothArrow.lineTo( -4, -4);
    smoothArrow.quadTo( -2, 0, -4, 4);
    smoothArrow.lineTo(0, 0);
    smoothArrow.lineTo( -4, 0);
  }

  // -------------------------------------------------------------------------
  public GanttTreeTable() {
    // Both public constructors end in init(), which installs the default arrow shapes and fill
    // flags.
    super();
    this.init();
  }

  public GanttTreeTable(TreeTableModel newModel) {
    super(newModel);
    this.init();
  }

  /**
   * Copies the arrow, color and stroke settings of the given table.
   */
  public GanttTreeTable(GanttTreeTable g) {
    // Shapes and fills are copied through the setters, so a null shape from g falls back to the
    // default, and each copied value fires its property-change event on the new table.
    super(g);
    this.customPaintAllowed = false;

    this.setAndArrow(g.getAndArrow());
    this.setOrArrow(g.getOrArrow());
    this.setXorArrow(g.getXorArrow());
    this.setTimeArrow(g.getTimeArrow());

    this.setFillAndArrow(g.getFillAndArrow());
    this.setFillOrArrow(g.getFillOrArrow());
    this.setFillXorArrow(g.getFillXorArrow());
    this.setFillTimeArrow(g.getFillTimeArrow());

    this.setExpiredPlannedLinkColor(g.getExpiredPlannedLinkColor());
    this.setPlannedLinkColor(g.getPlannedLinkColor());
    this.setPlannedLinkStroke(g.getPlannedLinkStroke());

    this.setRealizedLinkColor(g.getRealizedLinkColor());
    this.setRealizedLinkStroke(g.getRealizedLinkStroke());
  }

  /**
   * Passing null makes each shape setter install its default: GraphTreeTable.arrow for the and and
   * or modes, smoothArrow for xor and openedArrow for time. Fill flags are assigned directly, so
   * no fill events fire here; colors and strokes stay null, and modifyColor and modifyStroke then
   * set no color or stroke.
   */
  private void init() {
    this.customPaintAllowed = false;

    this.setAndArrow(null);
    this.fillAndArrow = true;

    this.setOrArrow(null);
    this.fillOrArrow = false;

    this.setXorArrow(null);
    this.fillXorArrow = true;

    this.setTimeArrow(null);
    this.fillTimeArrow = false;
  }

  // -------------------------------------------------------------------------
  public void setPlannedLinkColor(final Color plannedColor) {
    // Storing the old value first lets firePropertyChange report the change; as with every firing
    // setter here, java.beans sends no event when old and new values are equal and non-null.
    Color oldValue = this.plannedColor;
    this.plannedColor = plannedColor;
    this.firePropertyChange(GanttTreeTable.PLANNED_LINK_COLOR, oldValue,
                            this.plannedColor);
  }

  public Color getPlannedLinkColor() {
    return this.plannedColor;
  }

  /**
   * modifyColor uses this for planned links whose end lies left of the view point; when it is
   * null, such links fall back to the planned color.
   */
  public void setExpiredPlannedLinkColor(final Color expiredPlannedColor) {
    Color oldValue = this.expiredPlannedColor;
    this.expiredPlannedColor = expiredPlannedColor;
    this.firePropertyChange(GanttTreeTable.EXPIRED_LINK_COLOR, oldValue,
                            this.expiredPlannedColor);
  }

  public Color getExpiredPlannedLinkColor() {
    return this.expiredPlannedColor;
  }

  public void setRealizedLinkColor(final Color realizedColor) {
    Color oldValue = this.realizedColor;
    this.realizedColor = realizedColor;
    this.firePropertyChange(GanttTreeTable.REALIZED_LINK_COLOR, oldValue,
                            this.realizedColor);
  }

  public Color getRealizedLinkColor() {
    return this.realizedColor;
  }

  /**
   * When this is null, modifyStroke sets no stroke for planned links.
   */
  public void setPlannedLinkStroke(final Stroke plannedStroke) {
    Stroke oldValue = this.plannedStroke;
    this.plannedStroke = plannedStroke;
    this.firePropertyChange(GanttTreeTable.PLANNED_LINK_STROKE, oldValue,
                            this.plannedStroke);
  }

  public Stroke getPlannedLinkStroke() {
    return this.plannedStroke;
  }

  public void setRealizedLinkStroke(final Stroke realizedStroke) {
    Stroke oldValue = this.realizedStroke;
    this.realizedStroke = realizedStroke;
    this.firePropertyChange(GanttTreeTable.REALIZED_LINK_STROKE, oldValue,
                            this.realizedStroke);
  }

  public Stroke getRealizedLinkStroke() {
    return this.realizedStroke;
  }

  // -------------------------------------------------------------------------
  public void setAndArrow(final Shape newAndArrow) {
    Shape oldValue = this.andArrow;

    // if any null
    if (newAndArrow == null) {
      // A null argument is replaced by a default shape rather than stored, as in the other three
      // shape setters; getEndElementLength and drawArrow call getBounds, draw and fill on these
      // fields.
      this.andArrow = GraphTreeTable.arrow;
    }
    else {
      this.andArrow = newAndArrow;
    }

    this.firePropertyChange(GanttTreeTable.AND_ARROW_SHAPE, oldValue,
                            this.andArrow);
  }

  public Shape getAndArrow() {
    return this.andArrow;
  }

  public void setFillAndArrow(final boolean newFillArrow) {
    // The flags are wrapped in Boolean objects for firePropertyChange, so setting the same value
    // again fires no event.
    Boolean oldValue = new Boolean(this.fillAndArrow);
    this.fillAndArrow = newFillArrow;
    this.firePropertyChange(GanttTreeTable.AND_ARROW_FILL, oldValue,
                            new Boolean(this.fillAndArrow));
  }

  public boolean getFillAndArrow() {
    return this.fillAndArrow;
  }

  // -------------------------------------------------------------------------
  public void setOrArrow(final Shape newOrArrow) {
    Shape oldValue = this.orArrow;

    // if any null
    if (newOrArrow == null) {
      this.orArrow = GraphTreeTable.arrow;
    }
    else {
      this.orArrow = newOrArrow;
    }
    this.firePropertyChange(GanttTreeTable.OR_ARROW_SHAPE, oldValue,
                            this.orArrow);
  }

  public Shape getOrArrow() {
    return this.orArrow;
  }

  public void setFillOrArrow(final boolean newFillArrow) {
    Boolean oldValue = new Boolean(this.fillOrArrow);
    this.fillOrArrow = newFillArrow;
    this.firePropertyChange(GanttTreeTable.OR_ARROW_FILL, oldValue,
                            new Boolean(this.fillOrArrow));
  }

  public boolean getFillOrArrow() {
    return this.fillOrArrow;
  }

  // -------------------------------------------------------------------------
  public void setXorArrow(final Shape newXorArrow) {
    Shape oldValue = this.xorArrow;

    // if any null
    if (newXorArrow == null) {
      // xor links default to the curved smoothArrow, while and and or links share the inherited
      // arrow.
      this.xorArrow = GanttTreeTable.smoothArrow;
    }
    else {
      this.xorArrow = newXorArrow;
    }
    this.firePropertyChange(GanttTreeTable.XOR_ARROW_SHAPE, oldValue,
                            this.xorArrow);
  }

  public Shape getXorArrow() {
    return this.xorArrow;
  }

  public void setFillXorArrow(final boolean newFillArrow) {
    Boolean oldValue = new Boolean(this.fillXorArrow);
    this.fillXorArrow = newFillArrow;
    this.firePropertyChange(GanttTreeTable.XOR_ARROW_FILL, oldValue,
                            new Boolean(this.fillXorArrow));
  }

  public boolean getFillXorArrow() {
    return this.fillXorArrow;
  }

  // -------------------------------------------------------------------------
  public void setTimeArrow(final Shape newTimeArrow) {
    Shape oldValue = this.timeArrow;

    // if any null
    if (newTimeArrow == null) {
      // time links default to the three-stroke openedArrow.
      this.timeArrow = GanttTreeTable.openedArrow;
    }
    else {
      this.timeArrow = newTimeArrow;
    }
    this.firePropertyChange(GanttTreeTable.TIME_ARROW_SHAPE, oldValue,
                            this.timeArrow);
  }

  public Shape getTimeArrow() {
    return this.timeArrow;
  }

  public void setFillTimeArrow(final boolean newFillArrow) {
    Boolean oldValue = new Boolean(this.fillTimeArrow);
    this.fillTimeArrow = newFillArrow;
    this.firePropertyChange(GanttTreeTable.TIME_ARROW_FILL, oldValue,
                            new Boolean(this.fillTimeArrow));
  }

  public boolean getFillTimeArrow() {
    return this.fillTimeArrow;
  }

  // -------------------------------------------------------------------------
  public void setViewPointPosition(final Position newPosition) {
    // Unlike the other setters, this fires no property-change event; the new position only takes
    // effect when modifyColor next runs for a planned link.
    this.viewPointPosition = newPosition;
  }

  public Position getViewPointPosition() {
    return this.viewPointPosition;
  }

  // -------------------------------------------------------------------------
  protected void setCurrenDrawingStatus(final String newCurrenDrawingStatus) {
    // Holds the pass being painted, "planned" or "realized", which draw compares with each link's
    // status; while it is null, draw filters nothing.
    this.currentDrawingStatus = newCurrenDrawingStatus;
  }

  protected String getCurrentDrawingStatus() {
    return this.currentDrawingStatus;
  }

  // -------------------------------------------------------------------------
  protected void setCurrenLinkMode(String m) {
    // draw sets this for every link it accepts, so getEndElementLength sizes the arrow for the
    // link being drawn rather than for a previous one.
    this.currentLinkMode = m;
  }

  protected String getCurrentLinkMode() {
    return this.currentLinkMode;
  }

  // -------------------------------------------------------------------------
  /**
   * Draws planned links first, then realized links over them.
   */
  protected void paintComponent(Graphics g) {
    // The superclass paints first, then the two link passes paint over its output.
    super.paintComponent(g);

    TreeModel m = this.getTree().getModel();
    Object root = m.getRoot();

    // Links are drawn only when the tree's root is a DefaultMutableTreeNode; any other root leaves
    // just the superclass painting. Planned links go first so realized links overlap them, and the
    // status stays "realized" after painting.
    if (root instanceof DefaultMutableTreeNode) {
      this.setCurrenDrawingStatus("planned");
      this.drawLinks(g, (DefaultMutableTreeNode) root);

      this.setCurrenDrawingStatus("realized");
      this.drawLinks(g, (DefaultMutableTreeNode) root);
    }
  }

  // -------------------------------------------------------------------------
  /**
   * Draws the link only if its status matches the status currently drawn.
   */
  protected void draw(final Graphics g, final Point begin, final Point end,
                      final String linkType) {

    // if any null
    if (g == null || begin == null || end == null) {
      // Missing graphics or endpoints draw nothing and leave the status, mode, color and stroke as
      // they were.
      return;
    }

    // A link whose status differs from the current pass is skipped, so within paintComponent's two
    // passes each link is drawn at most once. A link without a status attribute is drawn only
    // while no pass status is set.
    this.attributeSupport.setAttributeString(linkType);
    String status = this.attributeSupport.getAttribute("status");
    if (this.getCurrentDrawingStatus() != null &&
        !this.getCurrentDrawingStatus().equals(status)) {
      return;
    }

    // set current mode
    String linkMode = this.attributeSupport.getAttribute("mode");
    // Recorded before the super call so that getEndElementLength sees this link's mode; a missing
    // or unknown mode makes it use the superclass length.
    this.setCurrenLinkMode(linkMode);

    // Color is chosen before stroke, and each method calls its setter only when a matching
    // non-null setting exists.
    this.modifyColor(linkType, begin, end);

    this.modifyStroke(linkType);

    super.draw(g, begin, end, linkType);
  }

  // -------------------------------------------------------------------------
  /**
   * Chooses the link color from its status and the view point position.
   */
  protected void modifyColor(String linkType, Point begin, Point end) {
    // Reparsed here because the shared attributeSupport may hold another link's string when this
    // method is called on its own.
    this.attributeSupport.setAttributeString(linkType);

    String status = this.attributeSupport.getAttribute("status");

    // if link for PLANNED status
    if ("planned".equals(status)) {
      // The view point is turned into a pixel point through calcPoint for currentNode and compared
      // with the link's x range. Example with begin.x 10 and end.x 50: a view point at x 5, or
      // none, gives the planned color; at x 60 the link lies wholly before it and gets the expired
      // color, or the planned color if expired is null; at x 30, or exactly 10 or 50, no color is
      // set.
      Point viewPoint = null;
      viewPoint = this.calcPoint( this.
          currentNode, this.viewPointPosition);

      // if any null or behind left edge
      if (viewPoint == null || viewPoint.x < begin.x) {
        if (this.getPlannedLinkColor() != null) {
          this.setGraphColor(this.getPlannedLinkColor());
        }
      }
      else {

        if (viewPoint.x > end.x) {
          if (this.getExpiredPlannedLinkColor() != null) {
            this.setGraphColor(this.
                getExpiredPlannedLinkColor());
          }
          else if (this.getPlannedLinkColor() != null) {
            this.setGraphColor(this.getPlannedLinkColor());
          }
        }
      }
    }
    else if ("realized".equals(status)) {
      // Realized links ignore the view point.
      if (this.getRealizedLinkColor() != null) {
        this.setGraphColor(this.getRealizedLinkColor());
      }
    }
  }

  // -------------------------------------------------------------------------
  protected void modifyStroke(String linkType) {
    // Same status split as modifyColor but without a view point; no stroke is set for links whose
    // status is neither planned nor realized.
    this.attributeSupport.setAttributeString(linkType);

    String status = this.attributeSupport.getAttribute("status");

    // if link for PLANNED status
    if ("planned".equals(status)) {

      if (this.getPlannedLinkStroke() != null) {
        this.setGraphStroke(this.getPlannedLinkStroke());
      }
    }
    else if ("realized".equals(status)) {
      if (this.getRealizedLinkStroke() != null) {
        this.setGraphStroke(this.getRealizedLinkStroke());
      }
    }
  }

  // -------------------------------------------------------------------------
  /**
   * Gantt: draw arrow for link.
   */
  protected void drawEndElement(Graphics g, Point begin, Point end,
                                String linkType) {

    // With a Graphics2D the arrow is drawn straight onto g: a horizontal lead of
    // getMinElementLength pixels from begin, then the arrow shape moved to end and rotated by
    // calcAlpha(begin, end), with transform, stroke and color restored in reverse order of
    // setting.
    if (g instanceof Graphics2D) {
      this.setColorAndPaintMode(g);
      this.setStroke(g);
      g.drawLine(begin.x, begin.y,
                 begin.x + this.getMinElementLength(), begin.y);

      Graphics2D g2 = (Graphics2D) g;

      this.setTransform(g2, end,
                                            this.calcAlpha(
          begin, end));
      this.drawArrow(g2, linkType);
      this.restoreTransform(g2);
      this.restoreStroke(g);
      this.restoreColorAndPaintMode(g);
    }
    else {

      // get shape
      Shape shape = this.getArrowForType(linkType);
      // Without a Graphics2D no transform can be applied to g, so the arrow is painted into an
      // image instead; when no shape exists for the mode, only a line of getEndElementLength
      // pixels is drawn.
      if (shape == null) {

        this.setColorAndPaintMode(g);
        this.setStroke(g);

        g.drawLine(begin.x, begin.y, begin.x + this.getEndElementLength(),
                   begin.y);

        this.restoreColorAndPaintMode(g);
      }
      else {

        this.setColorAndPaintMode(g);
        this.setStroke(g);

        // The lead uses getMinLength, and the image is placed at that same x so the arrow
        // continues the line.
        g.drawLine(begin.x, begin.y,
                   begin.x + this.getMinLength(),
                   begin.y);

        this.restoreColorAndPaintMode(g);

        // render the arrow into an offscreen image first
        BufferedImage image = new BufferedImage(shape.getBounds().width + 1,
            shape.getBounds().height + 1, BufferedImage.TYPE_4BYTE_ABGR);

        // The image is one pixel larger than the shape bounds each way, so with the default 4 by 8
        // arrows it is 5 by 9. The tip is moved to (4, 4), since 8 * 0.5 + 0.5 truncates to 4, and
        // the image is drawn at begin.y - 4 so the tip sits on the link's row. TYPE_4BYTE_ABGR has
        // an alpha channel, and drawImage fills its transparent pixels with the table background.
        Graphics2D g2 = image.createGraphics();

        this.setColorAndPaintMode(g2);
        this.setStroke(g2);

        this.setTransform(g2,
                                              new Point(shape.getBounds().
            width, (int) (shape.getBounds().height * 0.5 + 0.5)),
                                              this.calcAlpha(
                                                  begin, end));
        this.drawArrow(g2, linkType);
        this.restoreTransform(g2);
        this.restoreColorAndPaintMode(g2);
        // Disposing releases the image graphics; the arrow pixels are already stored in the image.
        g2.dispose();

        // draw arrow
        g.drawImage(image, begin.x + this.getMinLength(),
                    begin.y - (int) (shape.getBounds().height * 0.5 + 0.5),
                    this.getBackground(), this);
      }
    }
  }

  // -------------------------------------------------------------------------
  /**
   * Adds the width of the arrow for the current link mode.
   */
  protected int getEndElementLength() {

    // Adds the arrow width for the mode that draw recorded last. Example: mode "time" with the
    // default openedArrow, bounds width 4, returns getMinElementLength() + 4; a null or
    // unrecognised mode falls through to the superclass value.
    if (this.getCurrentLinkMode() != null) {

      if (this.getCurrentLinkMode().equals("all")) {
        return this.getMinElementLength() +
            this.andArrow.getBounds().width;
      }
      else if (this.getCurrentLinkMode().equals("any")) {
        return this.getMinElementLength() +
            this.orArrow.getBounds().width;
      }
      else if (this.getCurrentLinkMode().equals("alternative")) {
        return this.getMinElementLength() +
            this.xorArrow.getBounds().width;
      }
      else if (this.getCurrentLinkMode().equals("time")) {
        return this.getMinElementLength() +
            this.timeArrow.getBounds().width;
      }
    }

    // else use super realization
    return super.getEndElementLength();
  }

  /**
   * Mode "any" maps to the or arrow, "alternative" to xor and "time" to time; "all", any other
   * value and a missing mode all get the and arrow. getFillArrowOfType keeps the same mapping so
   * that shape and fill agree.
   */
  protected Shape getArrowForType(String linkType) {
    this.attributeSupport.setAttributeString(linkType);
    String linkMode = this.attributeSupport.getAttribute("mode");
    if ("any".equals(linkMode)) {
      return this.orArrow;
    }
    else if ("alternative".equals(linkMode)) {
      return this.xorArrow;
    }
    else if ("time".equals(linkMode)) {
      return this.timeArrow;
    }
    return this.andArrow;
  }
  // -------------------------------------------------------------------------

  protected boolean getFillArrowOfType(String linkType) {
    // Reparses linkType rather than reading currentLinkMode, so the result also holds for callers
    // that bypass draw.
    this.attributeSupport.setAttributeString(linkType);
    String linkMode = this.attributeSupport.getAttribute("mode");

    if ("any".equals(linkMode)) {
      return this.fillOrArrow;
    }
    else if ("alternative".equals(linkMode)) {
      return this.fillXorArrow;
    }
    else if ("time".equals(linkMode)) {
      return this.fillTimeArrow;
    }
    return this.fillAndArrow;
  }
  // -------------------------------------------------------------------------

  protected void drawArrow(Graphics2D g2, String linkType) {
    // The shape is filled first and then outlined, so a filled arrow still gets a stroked edge in
    // the current stroke and color, while an unfilled one is outline only.
    Shape shape = this.getArrowForType(linkType);
    if (this.getFillArrowOfType(linkType)) {
      g2.fill(shape);
    }
    g2.draw(shape);
  }
  // -------------------------------------------------------------------------

}
