/*
 * Draws a link as a polyline through its bend points, with the thickness and colors taken from its
 * display parameters. An arrow ends the last segment, and a circle marks every interior bend
 * point. The stroke and antialiasing hint are saved first and restored after drawing.
 */
package com.zenbetro.workflow.swing;

import com.zenbetro.cad.CADObject;
import com.zenbetro.cad.swing.SGLinkBreakable;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Stroke;

/** Графическое отображение связи между объектами.
 *
 */
public class SWFLink extends SGLinkBreakable{

    public SWFLink(CADObject object){
        super(object);
	}

    protected void paintCADObject(Graphics g){
		Graphics2D g2 = (Graphics2D)g;
		Stroke norSt =  g2.getStroke();
		Object rendH = g2.getRenderingHint(RenderingHints.KEY_ANTIALIASING);

		float thick = Float.parseFloat(params.getProperty("LINK_THICK").getValue().toString());
		Color bColor = params.getColor("LINK_BREAK");
		Color color = params.getColor("LINK_COLOR");
		g2.setStroke(new BasicStroke(thick));
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);

		g.setColor(color);

		Rectangle rect = getBounds();
		// Bend points are absolute, so each is shifted by the bounds origin; a point at (120,80)
		// with bounds at (100,50) is drawn at (20,30).
		int xo = rect.x;
		int yo = rect.y;
		int w = (int)bSens;
		// n points give n-1 segments; fewer than two points draw nothing.
		for(int i = 0; i < bPoints.size()-1; i++){
			Point p1 = (Point)bPoints.get(i);
			Point p2 = (Point)bPoints.get(i+1);
			int x1 = p1.x - xo;
			int y1 = p1.y - yo;
			int x2 = p2.x - xo;
			int y2 = p2.y - yo;

			g.drawLine(x1,y1,x2,y2);
			if(i == bPoints.size()-2)
				drawArrow(g,x1,y1,x2,y2);
			// Every segment except the first starts at an interior bend point, which gets a circle
			// of diameter bSens centred on it in the break color.
			if(i != 0){
				g.setColor(bColor);
				g.drawOval(x1-w/2,y1-w/2,w,w);
				g.setColor(color);
			}
		}
		g2.setStroke(norSt);
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,rendH);
	}
}
