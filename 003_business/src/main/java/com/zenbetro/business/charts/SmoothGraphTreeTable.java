package com.zenbetro.business.charts;

import com.zenbetro.swing.treetable.TreeTableModel;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.GeneralPath;

/**
 * Smooth version of the GraphTreeTable representing tree links with smooth
 * arcs instead of square corners.
 */
public class SmoothGraphTreeTable extends GraphTreeTable {
    /**
     * Construct SmoothGraphTreeTable.
     */
    public SmoothGraphTreeTable() {
    }

    /**
     * Constructs a SmoothGraphTreeTable with a specified TreeTableModel.
     *
     * @param model                 treetable node model
     */
    public SmoothGraphTreeTable(TreeTableModel model) {
        super(model);
    }

    /**
     * Clones SmoothGraphTreeTable.
     *
     * @param st                    SmoothGraphTreeTable source
     */
    public SmoothGraphTreeTable(SmoothGraphTreeTable st) {
        super(st);
    }

    /**
     * Draw a path from the begin point to the end point, given the type
     * of the link.
     *
     * @param g                     graphics
     * @param begin                 begin node location
     * @param end                   end node location
     * @param linkType              link type
     */
    protected void drawPath(Graphics g, Point begin, Point end, String
        linkType) {
        // Only Graphics2D can draw a Shape with antialiasing. Other Graphics objects get the same
        // route built from lines and arcs.
        if (g instanceof Graphics2D) {
            Shape path = generatePath(begin, end, linkType);
            Graphics2D g2 = (Graphics2D) g;
            if (path != null) {
                // The previous antialiasing hint is restored after drawing, so later painting with
                // the same Graphics is unaffected.
                Object oldHints = g2.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
                g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                g2.draw(path);
                g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, oldHints);
            }
            else {
                // A null path means the vertical distance is shorter than 4 * getMinLength(), so
                // the square-cornered link of the superclass is drawn instead.
                super.drawPath(g, begin, end, linkType);
            }

        }
        else {
            int dx = end.x - begin.x;
            int dy = end.y - begin.y;
            int h = 0;
            int v = 0;
            if (dx >= 0) {
                if (dx > 2 * getMinLength()) {
                    h = (int) ((dx - 2 * getMinLength()) * 0.5 + 0.5);
                }
                else {
                    h = (int) (dx * 0.5 + 0.5);
                }
            }
            else {
                h = dx;
            }
            if (Math.abs(dy) < 4 * getMinLength()) {
                super.drawPath(g, begin, end, linkType);
                return;
            }
            else {
                if (h < 0) {
                    v = Math.abs(dy) - 4 * getMinLength();
                }
                else {
                    v = Math.abs(dy) - 2 * getMinLength();
                }
            }
            // initial values
            int x = begin.x;
            int y = begin.y;
            int x1 = x;
            int y1 = y;
            // go right
            if (h > 0) {
                x += h;
                g.drawLine(x1, y1, x, y);
                x1 = x;
            }
            // smooth curve
            x += getMinLength();
            y += sign(dy) * getMinLength();
            int arcWidth = Math.abs(x - x1);
            int arcHeight = Math.abs(y1 - y);
            g.drawArc(x1 - arcWidth, y1 - (dy > 0 ? 0 : 2 * arcHeight), 2 * arcWidth, 2 * arcHeight,
                sign(dy) * 90, -sign(dy) * 90);
            x1 = x;
            y1 = y;
            // end lies left of begin
            if (h < 0) {
                y += sign(dy) * getMinLength();
                x -= getMinLength();
                arcWidth = Math.abs(y1 - y);
                arcHeight = Math.abs(y1 - y);
                g.drawArc(x1 - 2 * arcWidth, y1 - arcHeight, 2 * arcWidth, 2 * arcHeight, 0, -sign(dy) * 90);
                // go left
                x1 = x;
                y1 = y;
                x += h;
                g.drawLine(x1, y1, x, y);
                // smooth curve
                x1 = x;
                x -= getMinLength();
                y += sign(dy) * getMinLength();
                arcWidth = Math.abs(y1 - y);
                arcHeight = Math.abs(y1 - y);
                g.drawArc(x1 - arcWidth, y1 - (dy > 0 ? 0 : 2 * arcHeight), 2 * arcWidth, 2 * arcHeight,
                    sign(dy) * 90, sign(dy) * 90);
                x1 = x;
                y1 = y;
            }
            // go down
            if (v > 0) {
                y += sign(dy) * v;
                g.drawLine(x1, y1, x, y);
                y1 = y;
            }
            // back to initial level
            y += sign(dy) * getMinLength();
            x += getMinLength();
            arcWidth = Math.abs(x1 - x);
            arcHeight = Math.abs(y1 - y);
            g.drawArc(x1, y1 - (dy > 0 ? arcHeight : arcHeight), 2 * arcWidth, 2 * arcHeight,
                180, sign(dy) * 90);
            x1 = x;
            y1 = y;
            // go right
            if (h > 0) {
                x += h;
                g.drawLine(x1, y1, x, y);
                x1 = x;
            }
        }
    }

    /**
     * Generate a path from the begin point to the end point, given the type
     * of the link.
     *
     * @param begin                 begin node location
     * @param end                   end node location
     * @param linkType              link type
     *
     * @return                      path, or null if the vertical distance
     *                              is too short for a smooth path
     */
    protected Shape generatePath(Point begin, Point end, String linkType) {
        GeneralPath path = new GeneralPath();
        int dx = end.x - begin.x;
        int dy = end.y - begin.y;
        int h = 0;
        int v = 0;
        // h is the straight run before and after the corners. With minLength 5 and dx 30, h =
        // (int)(20 * 0.5 + 0.5) = 10, so 10 + 5 + 5 + 10 = 30. A negative dx is kept as h and
        // drives the detour to the left.
        if (dx >= 0) {
            if (dx > 2 * getMinLength()) {
                h = (int) ((dx - 2 * getMinLength()) * 0.5 + 0.5);
            }
            else {
                h = (int) (dx * 0.5 + 0.5);
            }
        }
        else {
            h = dx;
        }
        // Every corner uses minLength of vertical distance. A direct route has two corners and a
        // detour has four, which gives the two formulas for v. With minLength 5 and dy 40, v is 30
        // direct and 20 with the detour.
        if (Math.abs(dy) < 4 * getMinLength()) {
            // draw simple path
            return null;
        }
        else {
            if (h < 0) {
                v = Math.abs(dy) - 4 * getMinLength();
            }
            else {
                v = Math.abs(dy) - 2 * getMinLength();
            }
        }
        // initial values
        int x = begin.x;
        int y = begin.y;
        // begin path
        path.moveTo(x, y);
        // go right
        if (h > 0) {
            x += h;
            path.lineTo(x, y);
        }
        // smooth curve
        x += getMinLength();
        // The control point at the corner, with the end point minLength along the next direction,
        // rounds the corner to a radius of minLength.
        path.quadTo(x, y, x, y + sign(dy) * getMinLength());
        y += sign(dy) * getMinLength();
        // end lies left of begin
        if (h < 0) {
            y += sign(dy) * getMinLength();
            path.quadTo(x, y, x - getMinLength(), y);
            // go left
            x -= getMinLength();
            x += h;
            path.lineTo(x, y);
            // smooth curve
            x -= getMinLength();
            path.quadTo(x, y, x, y + sign(dy) * getMinLength());
            y += sign(dy) * getMinLength();
        }
        // go down
        if (v > 0) {
            y += sign(dy) * v;
            path.lineTo(x, y);
        }
        // back to initial level
        y += sign(dy) * getMinLength();
        path.quadTo(x, y, x + getMinLength(), y);
        x += getMinLength();
        // go right
        if (h > 0) {
            x += h;
            path.lineTo(x, y);
        }
        // return path
        return path;
    }

    /**
     * Calculates sign of number.
     *
     * @param value                 integer value
     *
     * @return                      signum of value: if value >= 0 then
     *                              signum is +1, else -1
     */
    private int sign(int value) {
        // Zero counts as positive, so a zero value turns downwards.
        return value >= 0 ? 1 : -1;
    }
}

//=============================================================================
// end of file SmoothGraphTreeTable.java
//=============================================================================
