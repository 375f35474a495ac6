/*
 * Draws and manages a straight link between two graphic objects on a Swing canvas, backed by a CAD
 * Link whose two connectors are wrapped as c1 and c2. A link is created by a drag in three calls:
 * createStart attaches end 1 to the object under the cursor, createMove makes endP follow the
 * cursor, and createStop attaches end 2. startP and endP hold the endpoints in the same
 * coordinates as the component bounds; MOVE_NOTIFY events from attached owners shift them, and
 * every change recomputes the bounds with a 10-pixel margin. Deletion tells both owners, detaches
 * both ends and removes the CAD object, while getData and setData save the endpoints and connect
 * points and re-attach to owners found by ID.
 */
package com.zenbetro.cad.swing;

import com.zenbetro.cad.CADObject;
import com.zenbetro.cad.CADObjectManager;
import com.zenbetro.cad.Connector;
import com.zenbetro.cad.Link;
import com.zenbetro.cad.data.CADData;
import com.zenbetro.cad.data.graphic.CADDataSampleLinkGraphic;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;


public class SGLink extends SGraphicsObject
{
    /**
     * Graphic wrapper for the CAD link's first connector; its attached connector marks the start
     * object.
     */
    protected SGConnector c1;
    /**
     * Graphic wrapper for the CAD link's second connector; its attached connector marks the end
     * object.
     */
    protected SGConnector c2;

    /**
     * Endpoints in the parent's coordinates; paintCADObject subtracts the bounds origin to draw
     * them locally.
     */
    protected Point startP, endP;

    public SGLink(CADObject cadLink)
    {
        super();

        startP = new Point(0, 0);
        endP = new Point(0, 0);

        setCADObject(cadLink);

        // The CAD object must be a Link, or this cast throws ClassCastException.
        Link link = (Link) cadLink;

        c1 = new SGConnector(this, link.getConnector1());
        c2 = new SGConnector(this, link.getConnector2());

        // Registering both ends with the base class lets it find and hit-test them like any other
        // connectors.
        addConnector(c1);
        addConnector(c2);

    }



    protected void initSize()
    {
        // Bounds are the endpoint box plus the 10-pixel margin added by setObjectBounds.
        setObjectBounds(getRectangle());
    }

    protected void paintCADObject(Graphics g)
    {
        // A link that has just been started has both ends on one point, so nothing is drawn until
        // it is dragged.
        if (startP.equals(endP)) return;
        Color clr = params.getColor("LINK_COLOR");

        Rectangle rMy = getBounds();
        int x1 = startP.x - rMy.x;
        int y1 = startP.y - rMy.y;

        int x2 = endP.x - rMy.x;
        int y2 = endP.y - rMy.y;


        Graphics2D g2 = (Graphics2D) g;
        // The previous antialiasing hint is saved and restored below so later painting on the same
        // Graphics is not affected.
        Object rendH = g2.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        g.setColor(clr);
        g.drawLine(x1, y1, x2, y2);

        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,rendH);
    }

    /**
     * Builds the smallest box holding both connector start points, inclusive of both ends: for
     * (10,20) and (4,30) it gives width 7, height 11 and origin (4,20).
     */
    public Rectangle getRectangle()
    {
        // p1 is a copy because its x and y are overwritten below; p2 is only read.
        Point p1 = new Point(c1.getStartPoint());
        Point p2 = c2.getStartPoint();

        int w, h;

        w = Math.abs(p2.x - p1.x) + 1;
        h = Math.abs(p2.y - p1.y) + 1;

        p1.x = Math.min(p1.x, p2.x);
        p1.y = Math.min(p1.y, p2.y);

        return new Rectangle(p1.x, p1.y, w, h);
    }

    public void setObjectBounds(Rectangle b)
    {
        // Grows the box by 10 on every side, so the example box becomes (-6,10) with size 27 by
        // 31, leaving room for the antialiased line and the hit tolerance.
        b.grow(10, 10);
        setBounds(b);
    }

    protected ArrayList getNeighbourObjects(boolean followLinks)
    {
        // A link has no neighbours of its own and never has another link attaching to it.
        return new ArrayList();
    }

    public SGLink getLinkAttachingTo(SGraphicsObject obj)
    {
        return null;
    }

    public boolean isCursorOver(int x, int y)
    {

        // Uses a 10-pixel tolerance and passes copies of the endpoints.
        return isCursorOver(x, y, new Point(startP), new Point(endP), 10);
    }

    // True when the point (x, y) lies closer than minD to the segment p1-p2.
    protected boolean isCursorOver(int x, int y, Point p1, Point p2, double minD)
    {
        double fi, si;

        double x1 = 0;
        double y1 = 0;

        double bUk;

        si = Double.MAX_VALUE;


        // Horizontal segment: the nearest point on the line has the cursor's x; inside the segment
        // the distance is vertical, outside it is measured to the nearer end.
        if (p1.y == p2.y) {
            bUk = p1.y;

            x1 = x;
            y1 = bUk;

            if ((x1 >= Math.min(p1.x, p2.x))
                    && (x1 <= Math.max(p1.x, p2.x))) {
                fi = Math.abs(y1 - y);
            } else {
                // First assumes the cursor lies left of the segment, then replaces it with the
                // right-end distance when x1 is past the maximum.
                fi = Math.sqrt((y1 - y) * (y1 - y)
                        + (x1 - Math.min(p1.x, p2.x))
                        * (x1 - Math.min(p1.x, p2.x)));

                if (x1 > Math.max(p1.x, p2.x)) {
                    fi = Math.sqrt((y1 - y) * (y1 - y)
                            + (x1 - Math.max(p1.x, p2.x))
                            * (x1 - Math.max(p1.x, p2.x)));
                }

            }

            si = fi;
        } else if (p1.x == p2.x) {
            bUk = p1.x;

            x1 = bUk;
            y1 = y;

            if ((y1 >= Math.min(p1.y, p2.y))
                    && (y1 <= Math.max(p1.y, p2.y))) {
                fi = Math.abs(x1 - x);
            } else {
                fi = Math.sqrt((x1 - x) * (x1 - x)
                        + (y1 - Math.min(p1.y, p2.y))
                        * (y1 - Math.min(p1.y, p2.y)));

                if (y1 > Math.max(p1.y, p2.y)) {
                    fi = Math.sqrt((x1 - x) * (x1 - x)
                            + (y1 - Math.max(p1.y, p2.y))
                            * (y1 - Math.max(p1.y, p2.y)));
                }
            }

            si = fi;
        } else {
            double a1, b1, a2, b2;

            // General case: slope a1 and intercept b1 of the segment, then the perpendicular
            // through the cursor with slope -1/a1. For p1=(0,0), p2=(10,10) and cursor (0,10) the
            // foot is (5,5), which is inside the segment, so the distance is about 7.07 and the
            // result is true for the default tolerance 10.
            a1 = ((double) p2.y - (double) p1.y)
                    / ((double) p2.x - (double) p1.x);
            b1 = p1.y - a1 * p1.x;

            a2 = -1 / a1;
            b2 = y - a2 * x;

            // foot of the perpendicular from (x, y) onto the line
            x1 = (b2 - b1) / (a1 - a2);
            y1 = a1 * x1 + b1;

            if (x1 >= Math.min(p1.x, p2.x)
                    && (x1 <= Math.max(p1.x, p2.x))) {
                fi = Math.sqrt((x1 - x) * (x1 - x) + (y1 - y) * (y1 - y));
            } else {
                // When the foot falls outside the segment's x range, the nearer endpoint gives the
                // distance.
                double d1, d2;
                double dx, dy;

                dx = x - p1.x;
                dy = y - p1.y;
                d1 = Math.sqrt(dx * dx + dy * dy);
                dx = x - p2.x;
                dy = y - p2.y;
                d2 = Math.sqrt(dx * dx + dy * dy);
                fi = Math.min(d1, d2);
            }
            si = fi;
        }

        if (si < minD) return true;
        return false;
    }

    public boolean isAcceptableType(SGraphicsObject obj)
    {
        // Links accept nothing dropped onto them and never stand alone without both ends.
        return false;
    }

    public boolean accept(SGraphicsObject obj, int x, int y, boolean connect)
    {
        return false;
    }

    public boolean isStandalone()
    {
        return false;
    }

    public boolean createStart(int x, int y)
    {

        // A synthetic mouse event at (x, y) lets the manager's hit test find the object under the
        // point.
        MouseEvent e = new MouseEvent(manager.getActivePane(), 0, 0, 0, x, y, 0, false);

        if (attachToObject1(manager.getObjectUnderCursor(e), x, y)) {
            // placed is set only when end 1 really attaches; otherwise creation is refused.
            placed = true;
            return true;
        } else
            return false;
    }

    public boolean createMove(int x, int y)
    {
        // Only endP follows the cursor while dragging; startP stays on the first object.
        endP.setLocation(x, y);
        setObjectBounds(getRectangle());
        return true;

    }

    public boolean createStop(int x, int y)
    {

        SGraphicsObject obj = manager.getObjectUnderCursor(
                new MouseEvent(manager.getActivePane(), 0, 0, 0, x, y, 0, false));


        if (attachToObject2(obj, x, y)) {
            // With the inherited reconnect flag set, the end object is also asked to reconnect
            // this link.
            if (reconnect) obj.reconectLink(this);
            return true;
        } else
            return false;
    }

    public boolean postMessage(SGEvent e)
    {

        switch (e.getType()) {

        case SGEvent.MOVE_NOTIFY:
            // Custom params 0 and 1 carry the sender's Integer move deltas.
            int deltax = ((Integer) e.getCustomParam(0)).intValue();

            int deltay = ((Integer) e.getCustomParam(1)).intValue();

            // Only the end attached to the sender moves. Start is checked first, so when both ends
            // belong to the sender only startP shifts.
            if (c1.getAttachedConn() != null && c1.getAttachedConn().getOwner() == e.getSender()) {

                startP.translate(deltax, deltay);
                setObjectBounds(getRectangle());

                damaged(100);
            } else if (c2.getAttachedConn() != null && c2.getAttachedConn().getOwner() == e.getSender()) {

                endP.translate(deltax, deltay);
                setObjectBounds(getRectangle());

                damaged(100);
            }
            break;

        case SGEvent.DELETE_NOTIFY:
            // An owner being deleted takes the link with it: a DELETE_OBJECT event for this link
            // is posted to the manager with param 1.
            manager.postMessage(new SGEvent(SGEvent.DELETE_OBJECT, 1, this));
            break;

        case SGEvent.DELETE_OBJECT:

            // Deletion first tells each attached owner with a DELETE_NOTIFY event, then detaches both
            // ends, then removes the CAD object.
            if (c1.getAttachedConn() != null) c1.getAttachedConn().getOwner().postMessage(new SGEvent(
                    SGEvent.DELETE_NOTIFY, e.getParam(), this));

            if (c2.getAttachedConn() != null) c2.getAttachedConn().getOwner().postMessage(new SGEvent(
                    SGEvent.DELETE_NOTIFY, e.getParam(), this));
            // Both ends are detached only after the owners have been told.
            c1.attach(null);
            c2.attach(null);
            CADObject cobj = getCADObject();

            CADObjectManager cadm = cobj.getCADManager();
            // The CAD object is removed from its manager by its ID and container ID.
            cadm.delObject(cobj.getID(), cobj.getContainerID());

            break;

        default:
            break;
        }

        return true;
    }

    public Vector getAcceptableConnectors(SGConnector c)
    {

        // Gathers the ends of this link that would accept c, never c itself.
        Vector vc = new Vector();

        if (c1.acceptConnector(c, false) && c1 != c) {
            vc.add(c1);
        }

        if (c2.acceptConnector(c, false) && c2 != c) {
            vc.add(c2);
        }

        return vc;
    }

    public SGConnector getConnector(int x, int y)
    {
        // Matches exact pixels only; start is checked first, so when both ends coincide c1 is
        // returned.
        if (x == startP.x && y == startP.y) {
            return c1;
        }
        if (x == endP.x && y == endP.y) {
            return c2;
        } else
            return null;
    }

    public boolean attachToObjectOptimize1(SGraphicsObject obj, int x, int y)
    {

        // Same steps as attachToObject1, but the object is asked through connectOptimize.
        if (obj != null && obj.connectOptimize(this, c1, x, y)) {
            Link link = (Link) this.getCADObject();
            Connector objConn = null;
            SGConnector sgrConn = c1.getAttachedConn();
            objConn = sgrConn.getConnector();
            Point p = sgrConn.getLinkPoint();
            startP.setLocation(p);
            endP.setLocation(p);
            // Direction is copied only when the object's connector is strictly in or strictly out.
            // For an out-only connector, link connector 1 becomes in-only and connector 2
            // out-only; when both or neither flag is set, the link keeps its flags.
            if ( (objConn!=null) && (objConn.isIn()^objConn.isOut())){
                link.getConnector1().setIn(!objConn.isIn());
                link.getConnector2().setIn(objConn.isIn());
                link.getConnector1().setOut(!objConn.isOut());
                link.getConnector2().setOut(objConn.isOut());
            }



            // Re-attaches c1 to the connector the object chose, after the link's directions are
            // set.
            c1.attach(sgrConn);

            return true;
        }

        return false;

    }

    public boolean attachToObjectOptimize2(SGraphicsObject obj, int x, int y)
    {

        // Refuses this link itself as the end object, so a link cannot end on itself.
        if (obj != null && obj != this && obj.connectOptimize(this, c2, x, y)) {
            endP.setLocation(((SGConnector)(c2.getAttachedConn())).getLinkPoint());



            return true;
        }

        return false;
    }

    public boolean attachToObject1(SGraphicsObject obj, int x, int y)
    {

        // After connecting, both endpoints sit on the object's link point, giving a zero-length
        // link until end 2 is placed.
        if (obj != null && obj.connect(this, c1, x, y)) {
            SGConnector sgrConn;
            Link link = (Link) this.getCADObject();
            Connector objConn = null;
            sgrConn = c1.getAttachedConn();
            objConn = sgrConn.getConnector();
            Point p = sgrConn.getLinkPoint();
            startP.setLocation(p);
            endP.setLocation(p);
            if ((objConn!=null) && (objConn.isIn()^objConn.isOut())){
                link.getConnector1().setIn(!objConn.isIn());
                link.getConnector2().setIn(objConn.isIn());
                link.getConnector1().setOut(!objConn.isOut());
                link.getConnector2().setOut(objConn.isOut());
            }



            c1.attach(sgrConn);

            return true;
        }

        return false;
    }

    public boolean attachToObject2(SGraphicsObject obj, int x, int y)
    {

        if (obj != null && obj != this && obj.connect(this, c2, x, y)) {
            // endP jumps to the exact link point of the connector the object attached to c2, not
            // the raw cursor position.
            endP.setLocation(c2.getAttachedConn().getLinkPoint());



            return true;
        }

        return false;
    }

    public SGConnector getOtherEnd(SGConnector c)
    {
        // Returns null for a connector that is neither end of this link.
        SGConnector r = null;

        if (c == c1) r = c2;
        if (c == c2) r = c1;

        return r;
    }

    public SGConnector getConnector1()
    {
        return c1;
    }

    public SGConnector getConnector2()
    {
        return c2;
    }

    public CADData getData(CADData data)
    {
        // A fresh data object is made when the caller passes null; super fills the common fields
        // first.
        if (data == null) data = new CADDataSampleLinkGraphic();

        super.getData(data);
        CADDataSampleLinkGraphic cd = (CADDataSampleLinkGraphic) data;


        cd.setStartP_X(startP.x);
        cd.setStartP_Y(startP.y);

        cd.setEndP_X(endP.x);
        cd.setEndP_Y(endP.y);

        // The connect points are saved in the order c1, c2, since setData reads them back as index
        // 0 and 1.
        Point cp1 = c1.getAttachedConn().getConnectPoint().getConnectPoint();
        int cpx1 = cp1.x;
        int cpy1 = cp1.y;

        Point cp2 = c2.getAttachedConn().getConnectPoint().getConnectPoint();
        int cpx2 = cp2.x;
        int cpy2 = cp2.y;

        cd.addConnectP(cpx1, cpy1);
        cd.addConnectP(cpx2, cpy2);

        return cd;
    }

    public boolean setData(CADData data)
    {
        if (super.setData(data) == false)
            return false;

        // Reads back the endpoints, then the two connect points, which are treated as offsets from
        // each owner's rectangle origin.
        CADDataSampleLinkGraphic cd = (CADDataSampleLinkGraphic) data;

        startP.x = cd.getStartP_X();
        startP.y = cd.getStartP_Y();

        endP.x = cd.getEndP_X();
        endP.y = cd.getEndP_Y();



        int cpX1 = cd.getConnectP_X(0);
        int cpY1 = cd.getConnectP_Y(0);

        int cpX2 = cd.getConnectP_X(1);
        int cpY2 = cd.getConnectP_Y(1);


        // The owners are found through the owner IDs stored in the CAD connectors, not through the
        // graphic attachments.
        long id1 = c1.getConnector().connectorOwnerID;
        long id2 = c2.getConnector().connectorOwnerID;

        SGraphicsObject obj1 = manager.getObject(id1);
        SGraphicsObject obj2 = manager.getObject(id2);


        Rectangle r1 = obj1.getRectangle();
        Rectangle r2 = obj2.getRectangle();

        // Tries a plain attach first and falls back to the optimizing variant at the same point;
        // the same is then done for end 2.
        boolean res1 = attachToObject1(obj1, cpX1 + r1.x, cpY1 + r1.y);

        if (res1 == false) {
            res1 = attachToObjectOptimize1(obj1, cpX1 + r1.x, cpY1 + r1.y);
        }

        boolean res2 = attachToObject2(obj2, cpX2 + r2.x, cpY2 + r2.y);

        if (res2 == false) {
            res2 = attachToObjectOptimize2(obj2, cpX2 + r2.x, cpY2 + r2.y);
        }

        // Bounds are recomputed from the restored ends before returning.
        initSize();

        return true;
    }

    public Map getDataParams()
    {
        // A link exposes no editable parameters: an empty map, and setting any is refused.
        return new TreeMap();
    }

    public boolean setDataParams(Map dp)
    {

        return false;
    }

    public void drawArrow(Graphics g, int x1, int y1, int x2, int y2)
    {
        // Default arrow head 25 pixels long and 5 pixels wide on each side.
        drawArrow(g, x1, y1, x2, y2, 25, 5);
    }

    // Fills a triangular arrow head of length l and half-width k at (x2, y2).
    public void drawArrow(Graphics g, int x1, int y1, int x2, int y2, int l, int k)
    {
        boolean isy = false;
        float x1o = x1, y1o = y1, x2o = x2, y2o = y2;
        int x2a = x2, y2a = y2, x2b = x2, y2b = y2;
        // sign points back from the tip toward (x1, y1) along the axis the head is measured on.
        int sign = x2 > x1 ? -1 : 1;
        if (x1 != x2 && y1 != y2) {
            float a = (y2o - y1o) / (x2o - x1o);
            // For lines flatter than 45 degrees the axes are swapped so the slope used below is
            // always at least 1 in size and the perpendicular's slope stays finite.
            if (Math.abs(a) < 1) {
                // work with swapped axes for flat lines
                a = (x2o - x1o) / (y2o - y1o);
                isy = true;
                float temp;
                temp = x1o;
                x1o = y1o;
                y1o = temp;
                temp = x2o;
                x2o = y2o;
                y2o = temp;
                sign = y2 > y1 ? -1 : 1;
            }
            // b is the intercept and as the cosine of the line's angle, so l*as is the axis step
            // that moves l along the line to the head's base xp.
            float b = y1o - a * x1o;
            float as = (float) (1 / Math.sqrt(1 + a * a));
            float xp = x2o + sign * l * as;
            // c and d describe the perpendicular through the base point, on which both back
            // corners lie.
            float c = -1 / a;
            float d = b + (a - c) * xp;
            int Xp = Math.round(xp);
            // dx is the axis offset that puts each corner k from the base along the perpendicular.
            int dx = Math.round(a * k * as);
            x2a = Xp - dx;
            y2a = Math.round(c * x2a + d);
            x2b = Xp + dx;
            y2b = Math.round(c * x2b + d);
            // Swapped coordinates are turned back before drawing.
            if (isy) {
                dx = x2a;
                x2a = y2a;
                y2a = dx;
                dx = x2b;
                x2b = y2b;
                y2b = dx;
            }
        } else if (x1 == x2) {
            // Vertical line: from (0,0) to (0,100) with l 25 and k 5 the corners are (-5,75) and
            // (5,75).
            sign = y2 > y1 ? -1 : 1;
            y2a = y2b = y2 + sign * l;
            x2a = x1 - k;
            x2b = x1 + k;
        } else if (y1 == y2) {
            // Horizontal line: the base lies l behind the tip on x, with corners k above and
            // below.
            x2a = x2b = x2 + sign * l;
            y2a = y1 - k;
            y2b = y1 + k;
        }
        g.fillPolygon(new int[] {x2, x2a, x2b}, new int[] {y2, y2a, y2b}, 3);

    }


}
