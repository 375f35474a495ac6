/*
 * Draws an organization link as a polyline through its break points, using the configured
 * thickness and colours. An arrow is drawn on the first segment, and each interior break point is
 * marked with a circle. Its popup menu is the inherited one with the entry at index 1 removed.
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

import javax.swing.JPopupMenu;

public class SOrgLink extends SGLinkBreakable {
  public SOrgLink(CADObject obj) {
    super(obj);
  }

  protected void paintCADObject(Graphics g) {
    Graphics2D g2=(Graphics2D)g;
    Stroke norSt=g2.getStroke();
    Object rendH=g2.getRenderingHint(RenderingHints.KEY_ANTIALIASING);

    // Thickness comes from the LINK_THICK property and is parsed from its string form.
    float thick=Float.parseFloat(params.getProperty("LINK_THICK").getValue().toString());
    Color bColor=params.getColor("LINK_BREAK");
    Color color=params.getColor("LINK_COLOR");
    g2.setStroke(new BasicStroke(thick));
    g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
    g.setColor(color);

    Rectangle rect=getBounds();
    // The break points are in container coordinates; subtracting the bounds origin converts them
    // to this component's local coordinates.
    int xo=rect.x,yo=rect.y;
    for(int i=0;i<bPoints.size()-1;i++) {
      Point p1=(Point)bPoints.get(i);
      Point p2=(Point)bPoints.get(i+1);

      int x1=p1.x-xo,y1=p1.y-yo;
      int x2=p2.x-xo,y2=p2.y-yo;
      g.drawLine(x1,y1,x2,y2);

      //gdy poczatek oznacz jako strzalka!
      if(i==0)
        this.drawArrow(g,x2,y2,x1,y1);


      // p1 is an interior point only when i is at least 1. With three points, only point 1 gets a
      // circle of diameter bSens centred on it; the line colour is restored afterwards.
      if(i!=0) {
        // nie rysuj pierwszej i ostatniej jako kropki
        g.setColor(bColor);
        int w=(int)bSens;
        g.drawOval(p1.x-xo-w/2,p1.y-yo-w/2,w,w);
        g.setColor(color);
      }
    }

    // The original stroke and antialiasing hint are restored so that later painting is unaffected.
    g2.setStroke(norSt);
    g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,rendH);
  }

  protected JPopupMenu getPopupMenu() {
    JPopupMenu menu=super.getPopupMenu();

    // usun drugi element menu
    menu.remove(1);
    return menu;
  }
}
