/*
 * Wraps one SGConnector in a small graphic object placed at a fixed point: the constructor sets
 * the connector's geometry, adds it as a child and sizes itself around it. Hit tests, the
 * acceptable-connector list and the bounds all go through that connector, while messages,
 * painting, menus and new connectors are turned off.
 */
package com.zenbetro.cad.swing;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Vector;

import javax.swing.JPopupMenu;

public class SGContainerConnector extends SGraphicsObject {

	private Point itsPosition;
	private SGConnector itsConnector;
	private int offs;
	
	public SGContainerConnector(SGConnector sgConnector, int x, int y, double orientation, int len){
		itsConnector = sgConnector;
		itsPosition = new Point(x, y);
		offs = 3;
		int sx = 0;
		// Example: len 10 at orientation 0 gives sy = 0 + 3 + 2 = 5.
		int sy = (int)(len*Math.sin(orientation)) + offs + len/5;
		itsConnector.setStartPoint(new Point(sx, sy));
		itsConnector.setAngle(orientation);
		itsConnector.setLength(len);
		itsConnector.setBounds(itsConnector.getRectangle());
		add(itsConnector);
		// getRectangle reads the connector's rectangle, so the connector must be set up first.
		setBounds(getRectangle());
	}

	public boolean postMessage(SGEvent e) {
		//do nothing!
		return true;
	}

	public SGConnector getConnector(int x, int y) {
		Rectangle r = getRectangle();
		// Turns global coordinates into local ones before testing the connector's rectangle.
		int xt = x - r.x, yt = y - r.y;
		return itsConnector.getConnectorRectangle().contains(xt, yt) ? itsConnector : null;
	}

	public Vector getAcceptableConnectors(SGConnector obj) {
		Vector result = new Vector();
		if( itsConnector.acceptConnector(obj, false) )
			result.add(itsConnector);

		return result;
	}

	protected void initSize() {
		//do nothing!
	}

	public void setManager(SGraphicsManager m) { this.manager = m; }

	public Rectangle getRectangle() {
		Rectangle r = new Rectangle( itsConnector.getRectangle() );
		// Example: connector rectangle (0,0,10,10) at position (50,40) gives (47,40,16,16).
		r.x += itsPosition.x - offs;
		r.y += itsPosition.y;
		r.width += 2*offs;
		r.height += 2*offs;
		return r;
	}

	protected void paintCADObject(Graphics g) {
		//do nothing!
	}

	protected JPopupMenu getPopupMenu() { return null; }

	protected boolean canGetNewConnector(int x, int y) {
		//do nothing!
		return false;
	}

	protected void initModelParams() {
		//do nothing!
	}

	// проверяет, принадлежит ли объект типу, связанному с данным коннектором
	public boolean isAcceptableType( SGraphicsObject obj ) {
		// Checked first so that getType is never called on a missing object.
		if( obj.getCADObject() == null )
			return false;

		return obj.getCADObject().getType().startsWith("Link");
	}
	
}//class SGContainerConnector
