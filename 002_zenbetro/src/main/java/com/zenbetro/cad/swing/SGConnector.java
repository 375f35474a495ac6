package com.zenbetro.cad.swing;

import com.zenbetro.cad.Connector;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.geom.Line2D;

import javax.swing.JPopupMenu;

/**
 * The SGConnector class is java.awt equivalent of the Connector class.
 * Connectors are used by components as "connectors" to other components in the
 * box (SGraphicsBox class). They are represented by a circle with a line 
 * annotating a connection point on this circle.
 * <p>
 * Logically SGConnector object is a "controller" which manages Connector and
 * ConnectPoint objects.
 *
 * @see Connector
 * @see ConnectPoint
 *
 */
public class SGConnector extends javax.swing.JComponent {
  
  /** The length of the lines representing a connector. */
  private double length;

  /** The color of the lines representing a connector.  */
  private Color color;

  /**
   * Point representing the center of the circle representing a connector ({@link #p}).
   * It is given relative to the frame of the {@link #boundR}. 
   */
  private Point pC;
  // points draw connectors
  // p[0] is the upper-left corner of the circle-connector
  // p[1] is the point where the connector's line meets the circle
  // p[2] is the start point of the connector
  /**
   * points that makes the drawing of the connector. All points are given relative to 
   * the {@link #boundR}'s frame of reference. If a different frame is used it will be
   * explicitly stated (e.g. {@link #getStartPoint}).
   */
  private Point[] p;

  /** The radius of the circle-connector. */
  private int radius;

  /** Reference to the actual connector object. */
  private Connector connector;

  /**
   * The reference to the SGConnector object that this connector is attached to.
   */
  private SGConnector attachee;
  
  /** Reference to the modeler object that is the owner of this connector */
  private SGraphicsObject owner;

  /**
   * The rectangle that frames the drawing of the connector, relative to
   * the parent (SGraphicsObject).
   */
  private Rectangle boundR;
  
  /** Reference to the connect point at which the connector starts */
  private ConnectPoint connectP;
  
  /** Type of the connector */
  private int type;
  
  private boolean isVisible;

  /** True while the mouse button is held down on this connector. */
  private boolean pressed;
  
  /**
   * Constructs a connector with start point, angle, length and color as given in the
   * parameters. Initialises the pointers to the classes that are related to the
   * actual "meat" of connecting components, connector and connect point.
   *
   * @param own the graphics object owning this connector
   * @param c The pointer to the connector class that is initialised connector
   *              represents
   * @param sP Start point of the connector in relation to the upper-left corner
   *           of the SGBox.
   * @param L the length of the connector
   * @param A the angle of the connector in a normal <b>trygonometric</b>
   *          representation.
   * @param C The color of the lines representing the connector. 
   */
  public SGConnector(SGraphicsObject own, Connector c, Point sP, double L, double A, Color C) {
    owner = own;
    connector = c;
    length = L;
    color = C;
    radius = 0;
    attachee = null;
    pC = new Point(sP);
    // p, boundR and connectP must exist before recalcHelperData, which reads and fills them.
    p = new Point[3];
    boundR = new Rectangle();
    connectP = new ConnectPoint(sP, A, 0, this);
    setType(1);
    setIsVisible(true);

    // Any non-null text registers the component with the tooltip manager. The text shown comes
    // from the overridden getToolTipText.
    setToolTipText(" ");
    recalcHelperData();
    initListeners();
  }

  /**
   * Constructs a connector linked with a connector with a given default
   * parameter values.
   *
   * @param own the graphics object owning this connector
   * @param c connector linked with this connector
   */
  public SGConnector(SGraphicsObject own, Connector c) {
    this(own, c, new Point(0, 0), 20.0, 0.0, Color.black);
  }

  /**
   * Initializes the event listeners for this connector and associated
   * components.
   */
  void initListeners() {
    this.addMouseListener(
        new MouseAdapter() {
          public void mouseClicked(MouseEvent e) {
            mClicked(e);
          } // if we click we redirect to parent
          public void mousePressed(MouseEvent e) {
            mPressed(e);
          }
          public void mouseReleased(MouseEvent e) {
            mReleased(e);
          }
        }
    );

		this.addMouseMotionListener(
      new MouseMotionAdapter() {
        public void mouseMoved(MouseEvent e) {
          mMoved(e);
        } // if we move we redirect to parent
        public void mouseDragged(MouseEvent e) {
          mDragged(e);
        }
      }
    );      
        
    // Makes the current connect point record this connector as its user.
    setConnectPoint(getConnectPoint());
  }
  
  // this should be overrided by a normal connector implementation
  JPopupMenu getConnectorMenu() {    
    return null;
  }
  
  void redispatchMouseEvent(MouseEvent e) {
    // Coordinates are converted so the parent receives the event as if it happened on itself.
    getParent().dispatchEvent(
      javax.swing.SwingUtilities.convertMouseEvent(this, e, getParent())
    );
  }
  
  public SGraphicsObject getOwner() {
    return owner;   
  }
  
  public String getToolTipText() {
    return owner.getConnectorTooltip(this);
  }
  
  /**
   * Each click of the mouse is to be redirected to the parent object
   */
  public void mClicked(MouseEvent e) {
    redispatchMouseEvent(e);
  }
  
  /** This method is used when the user presses the mouse button while this
	 * connector is active. The event is redirected to the parent while the
	 * creation tool is in use.
   */  
  public void mPressed(MouseEvent e) {   
    // Blue marks the pressed state until mReleased restores the connector's color.
    pressed = true;
    SGraphicsObject parent = (SGraphicsObject)getParent();
    // The parent is assumed to be an SGraphicsObject. While creating, presses belong to the
    // parent's tool.
    if (parent.getManager().getCurrentTool() instanceof CreationTool) {
      redispatchMouseEvent(e);
    }
    if ( getIsVisible() ) {
      repaint();
    }
  }
  
  /**
   * This method is redirecing mouseReleased events to the parent, or shows
   * the connector menu on a right-click.
   */
  public void mReleased(MouseEvent e) {
    pressed = false;
    // check if it's a right-click
    if ( ! e.isPopupTrigger()
        && (e.getModifiers() & MouseEvent.BUTTON3_MASK) == 0 ) {

      SGraphicsObject parent = (SGraphicsObject)getParent();
      if (parent.getManager().getCurrentTool() instanceof CreationTool) {
        redispatchMouseEvent(e);
      }
      if ( getIsVisible() ) {
        repaint();
      }
    }
    else {
      // Subclasses supply the menu. With null, a right-click does nothing more.
      JPopupMenu menu = getConnectorMenu();
      if ( menu != null )
        menu.show(e.getComponent(), e.getX(), e.getY());
    }
  }
  
  /**
   *Mouse moved events are redispatched to the parent object 
   */
  public void mMoved(MouseEvent e) {
    redispatchMouseEvent(e);
  }
  
  public void mDragged(MouseEvent e) {
    SGraphicsObject parent = (SGraphicsObject)getParent();
    if (parent.getManager().getCurrentTool() instanceof CreationTool) {
      // Outside the creation tool, dragging moves this connector onto a free connect point of its
      // owner.
      redispatchMouseEvent(e);
    }
    else {
      // get the point in relation to the box's frame
      Point p3 = javax.swing.SwingUtilities.convertPoint(this, 
                                                         e.getX(), e.getY(),
                                                         getParent());
      // check if the point lies over a non-connected, free connect point
      ConnectPoint cP = owner.getFreeConnectPoint(p3);
      // p3 is in the owner's frame, as getFreeConnectPoint expects.
      if (cP != null && cP.getConnector() == null) {
        // if so we need to dissconnect the link from current position
        // (which is handled by setConnectPoint) and conect the link to point
        // specified by cP        
        Point oldLinkP = getLinkPoint();
        // The old point is released before the new one is claimed, so it no longer refers to this
        // connector.
        setConnectPoint(null);        
        setConnectPoint(cP);
        // finally reinit the actual connector with the point pC (from our 
        // side) that he should keepin consideration. This is continuaslly 
        // updated to allow dragging.
        initConnector(oldLinkP);
      }
    }
  }
  
  /**
   * Attaches this SGConnector to the given SGConnector and vice versa.
   * To avoid a possible loop the attachee is only called back when the
   * attachment has changed.
   * <p>
   * If "con" is null then we want to detach this connector. Again we call
   * detach for the attachee (if any) so avoid any loops.
   *
   * @param con the reference to an SGConnector to which we want to attach 
   *             this connector.
   * @return true - if the attach was succesful, 
   *         false - in other case.
   */
  public boolean attach(SGConnector con) {
    if (con == null) { // we want to detach
      if (attachee == null) { // all is well
        return true;
      }
      // attachee is cleared before calling the other side back, so its reciprocal attach(null)
      // finds nothing attached and returns at once instead of looping.
      SGConnector sgc = attachee;
      attachee = null;
      connector.disconnect();
      // try detach again to avoid looping and other bad things
      sgc.attach(null);
      // if we do not show the connector then we must instruct the connect 
      // point and the owner to drop the connection and mark the connector as
      // non existant
      if (! getIsVisible() ) {
        connectP.setConnector(null);
        owner.delConnector(this);
      }
    }
    else if ( acceptConnector(con, true) ) {     
      if (attachee == con) // if we already are attached we already are 
        return true;
      // attachee is set before the reciprocal call, so the other side's call back into this method
      // stops at the "already attached" check.
      attachee = con;
      attachee.attach(this); // call to attachee to avoid looping
    }
    else {
      return false;
    }
    return true;
  }
  
  /**
   * Gets the pointer to an SGConnector to which is this connector attached.
   * @return the attached connector or null if it has no attachee.
   */
  public SGConnector getAttachedConn() {
    return attachee;
  }
  
  /**
   * Recalculates the connector's drawing data and bounds after its connect
   * point has changed, and notifies the owner of the attached connector
   * about the move of the link point.
   * <p>
   * It should be overwritten to implement more serious stuff.
   * 
   * @param oldLinkP The link point of the connector before the change.
   */
  public void initConnector(Point oldLinkP) {
    recalcHelperData();
    // boundR is relative to the parent, so it places this component inside the owner.
    setBounds(getRectangle());
    repaint();
    // here we should notify the owner that some of the connectors has changed
    // and the owner should notify the parent if any...
    owner.damaged(100L);
		// update the associated connector if possible
		Point p1 = oldLinkP;
		Point p2 = getLinkPoint();
		// if we are attached then probably (I hope) the object at the other
		// side will do the same but we don't care. If it does not it is
		// it's problem (err.. bug) - it cannot be within this object because
		// due to the recloning mechanism it could desappear any time
		if (getAttachedConn() != null) {
			// The partner gets the link point's move as dx, dy, e.g. (10,10) to (15,8) posts 5 and
			// -2. It is notified by message instead of a direct change to the other object.
			SGEvent ne = new SGEvent(SGEvent.MOVE_NOTIFY,getOwner());
			ne.addCustomParam( new Integer(p2.x-p1.x) );
			ne.addCustomParam( new Integer(p2.y-p1.y) );
			getAttachedConn().getOwner().postMessage(ne);
		}
  }

  public void setConnectPoint(ConnectPoint cP) {
    if (cP == null) {
      connectP.setConnector(null);
      connectP = null;
      return;
    }
    connectP = cP;
    cP.setConnector(this);
  }

  public ConnectPoint getConnectPoint() {
    return connectP;
  }

  /**
   * Get the link point of the connector. "Link point" is the point "on the
   * end" of the connector which is used for linking. It can be understood
   * as the "pointer" to the connector.
   * @return the point in relation to the parent's frame of reference 
   *         representing the link point of this connector.
   */
  public Point getLinkPoint() {
    // The parent's own position is added, so the result is in the frame of the owner's container.
    // pC also needs boundR's offset because it is stored relative to boundR.
    Rectangle rect = getParent().getBounds();

    Point sP = new Point(connectP.getConnectPoint());
    sP.translate(rect.x, rect.y);
    Point cP = new Point(pC);
    cP.translate(rect.x+boundR.x, rect.y+boundR.y);

    // An invisible connector has no circle, so it links at its start point.
    if ( getIsVisible() )
      return cP;
    else  // if invisible return the startpoint
      return sP;
  }

  /**
   * Get the start point of the connector. "Start point" is the point "located"
   * at the opposite end from the link point.
   * @return the point in relation to the parent's frame of reference.
   * for relation to the internal frame of reference use p[2].
   */
  public Point getStartPoint() {
    Rectangle rect = getParent().getBounds();
    Point startP = connectP.getConnectPoint();
    Point retP = new Point(startP.x+rect.x, startP.y+rect.y);

    return retP;
  }

  /**
   * This method sets the start point of the connector to the given point
   * and updates the drawing data.
   *
   * @param sP the new start point of the connector.
   */
  public void setStartPoint(Point sP) {
    // recalcHelperData reads the start point back from the connect point, so it runs after the
    // values are written.
    Point startP = connectP.getConnectPoint();
    startP.x = sP.x;
    startP.y = sP.y;
    recalcHelperData();
  }

  /** Get the length of the connector. */
  public double getLenght() { return length; }
  /** Set the length of the connector and update rectangle containing it.*/
  public void setLength(double L) {
    length = L;
    recalcHelperData();
  }

  /** Get the angle of the connector. */
  public double getAngle() { return connectP.getAngle(); }
  /** Set the angle of the connector and update rectangle containing it.*/
  public void setAngle(double A) {
    connectP.setAngle(A);
    recalcHelperData();
  }

  public void setColor(Color C) { color = C; }

  /**
   * Recalculates so-called helper data which is used to speed up painting of the
   * connector. I.e. we calculate values of points of the circle which is used
   * to draw the circle in the drawing function. In addition we calculate the
   * rectangle bounding the connector and when we can update the local frame of
   * reference to the frame of the parent object. Should be called each time
   * a new point of the startpoint, length or angle of the conected is changed.
   */
  public void recalcHelperData() {
    Point startP = connectP.getConnectPoint();
    double angle = connectP.getAngle();
    // cosine and sine of the angle given in radians
    double COS = Math.cos(angle);
    double SIN = Math.sin(angle);
    // if we deal with very small numbers we round them to zero
    if ( Math.abs(COS) < 0.00000001 ) COS = 0.0;
    if ( Math.abs(SIN) < 0.00000001 ) SIN = 0.0;

    // calculate necessary points for drawing the connector
    radius = Math.round( (float)length/5 );
    pC = new Point( startP.x+(int)( (length-radius)*COS),
                    startP.y-(int)( (length-radius)*SIN) );
    p[0] = new Point(pC.x - radius,
                     pC.y - radius);
    p[1] = new Point(pC.x - (int)(radius*COS),
                             pC.y + (int)(radius*SIN) );
    p[2] = new Point(startP.x, startP.y);

    Line2D Line = new Line2D.Float(p[1], p[2]);
    Rectangle circleR = new Rectangle(p[0].x, p[0].y, 2*radius, 2*radius);
    Rectangle lineR = new Rectangle(Line.getBounds());
    boundR.setBounds(circleR);
    boundR.add(lineR);
    // drawOval and drawLine paint one pixel past width and height, which the union of the
    // rectangles leaves out. In the example the bounds grow from (0,-4,20,8) to (0,-4,21,9).
    boundR.width++; // to be sure ;)
    boundR.height++;

    // Bounds must be built from the unshifted points first. Only then are the points moved into
    // boundR's frame, so the example centre becomes (16,4).
    pC.translate(-boundR.x, -boundR.y);
    for (int i=0; i < p.length; i++)
      p[i].translate(-boundR.x, -boundR.y);

  }

  protected void paintComponent(Graphics g) {
    if ( getIsVisible() ) {
  		g.setColor(pressed ? Color.blue : color);
  		// draw connector's circle
  		g.drawOval(p[0].x, p[0].y, 2*radius, 2*radius);
  		// draw connector's line
  		g.drawLine(p[1].x, p[1].y, p[2].x, p[2].y);

  		// draw connector's in/out flag
  		if ( connector.isIn() && ! connector.isOut() ) {
  			g.setColor(new Color(255, 172, 160));
  			// The fill is inset by one pixel so the outline drawn above stays visible.
  			g.fillOval(p[0].x+1, p[0].y+1, 2*radius-2, 2*radius-2);
  		}
  		else if (! connector.isIn() && connector.isOut() ) {
  			g.setColor(new Color(160, 255, 160));
  			g.fillOval(p[0].x+1, p[0].y+1, 2*radius-2, 2*radius-2);
  		}

  		// restore stadard drawing color
  		g.setColor(color);
  	}
  }
  
  /**
   * Get the rectangle bounding the connector's circle.
   * The rectangle is relative to the connector's bounding rectangle
   * <b>(not</b> relative to the global screen).
   */
  Rectangle getConnectorRectangle() {
    // Its size matches the oval drawn in paintComponent. Like p, it is relative to boundR.
    return new Rectangle(p[0].x, p[0].y, 2*radius, 2*radius);
  }

  /**
   * Get the rectangle bounding the whole connector (the circle and the line).
   * The rectangle is relative to the bounding rectangle of the box
   * (not relative to the global screen).
   */
  public Rectangle getRectangle() { return boundR; }

  /** Get the pointer to the local instance of Connector class. */
  public Connector getConnector() { return connector; }

  /**
   * Checks whether a given SGConnector conTr can be 
   * attached to this connector (that is the associated connector).
   *
   * @param conTr a pointer to a connector which will be checked.
   * @param connect if true we want to connect the conTr at this point (if possible).
   * @return true if the conTr can be attached, false - if not.
   */
  public boolean acceptConnector(SGConnector conTr, boolean connect) {
    if ( conTr == null )
      return false;
    
    Connector c1 = connector;
    Connector c2 = conTr.getConnector();
    // important note - to avoid long and unnecessary procedures a global
    // check is made - if THIS connector is already connected and this
    // particular conTr is connected to it AND the Connector associated with 
    // conTr is this connector (means they are already connected.. .at least 
    // internally.) - then accept.
    if ( c1.isConnected() && c2.isConnected() && c1.getConnector() == c2 )
      return true;
    
    // Only a free connector accepts. With connect false this is a dry-run check. Otherwise conTr's
    // connector is released from any earlier link first.
    if ( ! c1.isConnected() && c1.isConnectable(c2)) {
			if (connect) {
				c2.disconnect();
				c2.connect(c1);
			}
			return true;
		}
    
    return false;
  }
  
  /** Gets the type of this connector */
  public int getType() {
    return type;
  }
  
  /** Sets the type of this connector */
  public void setType(int t) {
    type = t;
  }
  
  /** 
   * Checks if this connector is supposed to be visible.
   */
  public boolean getIsVisible() {
    return isVisible;
  }
  
  public void setIsVisible(boolean isV) {
    isVisible = isV;
  }
  
}
