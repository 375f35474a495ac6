/*
 * A null-layout layered Swing panel shows the graphics objects of one SGContainer, paints its
 * background and optional grid, and passes every mouse press, release, click, move and drag to the
 * SGraphicsManager. The current tool of that manager paints last in paintComponent. The area field
 * holds the panel's size, which adjustDimenision rebuilds from the union of object bounds, and
 * which the Scrollable methods use to decide whether to stretch to the viewport.
 * setInternalConnectorShow creates and removes one SGContainerConnector per inside connector.
 * destruct must be called to detach the listeners, including the one registered on the container's
 * params.
 */
package com.zenbetro.cad.swing;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

import javax.swing.JLayeredPane;
import javax.swing.JViewport;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;

//class provida non transparent layers it is in fact colored panel on
//which the graph objects are placed.
//
// It is wrapper for main layout panel.
//
// it also have a list of special graphics objects SGContainerConnector,
// one for each connector

public class SGraphicsContentPane
extends JLayeredPane
implements Scrollable {
//dimension of this panel
	private Dimension area;
	private SGContainer itsContainer;
	private SGraphicsManager itsManager;
	/**
	 * Built the first time connectors are shown, which the constructor does; it is cleared but
	 * kept when they are hidden.
	 */
	private ArrayList itsSGConnectors;
	/**
	 * Starts false so that the constructor's call with true gets past the no-change check and
	 * builds the connectors.
	 */
	private boolean showInsideConnectors = false;
	
//handlers forwarding mouse events to the SGraphicsManager,
//so it may give the work to current working tool.
	private MouseAdapter mouseStaticEvents;
	private MouseMotionAdapter mouseMotionEvents;
	private PropertyChangeListener propChangeList;

	public SGraphicsContentPane(
			SGraphicsManager aManager,
			SGContainer container) {
		super();
		this.setBackground(container.getParams().getColor("CON_BG_COLOR"));
		this.setLayout(null);
		itsManager = aManager;
		itsContainer = container;
		// The starting size is then replaced in place by adjustDimenision, which zeroes area and
		// grows it over all objects.
		area = getPreferredSize();
//mouse event addressers
		mouseMotionEvents = new MouseMotionAdapter(){
			public void mouseMoved(MouseEvent e) {
				itsManager.panel_mouseMoved(e);
			}

			public void mouseDragged(MouseEvent e) {
				itsManager.panel_mouseDragged(e);
			}
			
		};

		mouseStaticEvents = new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				itsManager.panel_mousePressed(e);
			}

			public void mouseReleased(MouseEvent e) {
				itsManager.panel_mouseReleased(e);
			}

			public void mouseClicked(MouseEvent e) {
				itsManager.panel_mouseClicked(e);
			}
		};

		// Keeps the background in step with later changes of the CON_BG_COLOR parameter; the
		// listener is registered for that name alone.
		propChangeList = new PropertyChangeListener() {
			public void propertyChange( PropertyChangeEvent e) {
				SGraphicsContentPane.this.setBackground(itsContainer.getParams().getColor("CON_BG_COLOR"));
				SGraphicsContentPane.this.repaint();
			}
		};




		this.addMouseListener(mouseStaticEvents);
		this.addMouseMotionListener(mouseMotionEvents);
		itsContainer.getParams().addPropertyChangeListener("CON_BG_COLOR",
				propChangeList);
		// Objects already in the container become children first, so the full size rebuild below
		// sees them all.
		for (int i = 0; i < getGraphObjCount(); i++){
			add(getGraphObj(i));
		}
		// A sign of -1 forces the full rebuild from zero.
		adjustDimenision(null, -1);
		setInternalConnectorShow(true);
	}

	/**
	 * Undoes each listener registration of the constructor; without it the params object keeps a
	 * listener that refers to this pane.
	 */
	public void destruct(){
		this.removeMouseListener(mouseStaticEvents);
		this.removeMouseMotionListener(mouseMotionEvents);
		itsContainer.getParams().removePropertyChangeListener("CON_BG_COLOR",
				propChangeList);
	}

	public void setInternalConnectorShow(boolean aShow) {
		boolean old_value = showInsideConnectors ;
		showInsideConnectors = aShow;
		// Returns before any work when the value is unchanged, so showing twice does not add
		// duplicate connectors.
		if (showInsideConnectors == old_value)
			return;
		if (showInsideConnectors){
			itsSGConnectors = new ArrayList<SGContainerConnector>(itsContainer.getInsideConnectorCount());
			for(int i = 0; i < itsContainer.getInsideConnectorCount(); i++){
				// Connectors are stacked down the left edge at y = 20*(i+1), so the first is at 20
				// and the third at 60.
				SGContainerConnector contConn =
				new SGContainerConnector(itsContainer.getInsideConnector(i),
						0,20*(i + 1), 0.0, 20);
				contConn.setManager(itsManager);
				itsSGConnectors.add(contConn);
				add(contConn);
			}
		} else {
			for(int i = 0; i < itsSGConnectors.size(); i++)
				remove((SGContainerConnector)itsSGConnectors.get(i));
			itsSGConnectors.clear();
		}
	}

	/**
	 * The union is taken with a rectangle anchored at 0,0, and only its width and height are kept,
	 * so area always spans from the origin. Example: area 100x50 and bounds (120,10,30,30) give
	 * union (0,0,150,50), so area becomes 150x50.
	 */
	private void addDimension(SGraphicsObject o){
		if (o == null)
			return;
		Rectangle r = o.getBounds();
		Rectangle a = new Rectangle(area);
		r = a.union(r);
		area.width = r.width;
		area.height = r.height;
	}

// this method adjust dimensions of panel, due to adding, removing moving elements

	public void adjustDimenision(
			SGraphicsObject obj, int sign) {

		// A sign of zero or less rebuilds from zero, so removals can shrink the panel. A positive
		// sign only grows it, and only when the object is not already inside. The preferred size
		// and revalidate run only when the size really changed.
		Dimension oldarea = new Dimension(area);
		if (sign <= 0) {
			area.width = 0;
			area.height =0;
			for(int i = 0; i < getGraphObjCount(); i++)
				addDimension(getGraphObj(i));
		} else if  ((obj != null) &&
				(!new Rectangle(area).contains(
						obj.getBounds())))
			addDimension(obj);
		if(oldarea.equals(area))
			return;
		this.setPreferredSize(area);
		revalidate();
	}

	public SGContainer getContainer(){
		return itsContainer;
	}

	public String getContainerName(){
		return itsContainer.getCADObject().getName();
	}

	/**
	 * Adds to both the Swing children and the container so the two lists stay matched;
	 * removeSGObject does the reverse.
	 */
	public void addSGObject(
			SGraphicsObject obj) {
		this.add(obj);
		itsContainer.add(obj);
	}

	public void removeSGObject(
			SGraphicsObject obj) {
		this.remove(obj);
		itsContainer.remove(obj);
	}

	public int getGraphObjCount() {
		return itsContainer.getGraphObjCount();
	}

	public SGraphicsObject getGraphObj(int i) {
		return itsContainer.getGraphObj(i);
	}
	
	protected void paintComponent(Graphics g) {
		// Only the clip area is filled, which keeps partial repaints cheap.
		Rectangle r = g.getClipBounds();
		g.setColor(getBackground());
		g.fillRect(r.x, r.y, r.width, r.height);
		if (itsContainer.getGridShow()) {
			int stepX = itsContainer.getGridStepX(),
			stepY = itsContainer.getGridStepY();
			Color color = itsContainer.getGridColor();
			g.setColor(color);
			// Grid dots start at the clip edge rounded down to a step multiple and stop one step
			// past its far edge. Example: step 10, clip x 23 and width 30 give dots at x 20, 30,
			// 40 and 50. drawLine with equal ends draws one pixel.
			int xStart = r.x / stepX * stepX,
			yStart = r.y / stepY * stepY,
			xStop = ((r.x + r.width)/stepX + 1)*stepX,
			yStop = ((r.y + r.height)/ stepY + 1)*stepY;
			for(int i = xStart; i < xStop; i += stepX)
				for(int j = yStart; j < yStop; j += stepY)
					g.drawLine(i, j, i, j);
		}
		// The tool paints after the grid, so a selection rectangle shows on top.
		itsManager.getCurrentTool().paint(g);

	}

	public Dimension getPreferredScrollableViewportSize() {
		return null;
	}
	
	/**
	 * One unit is a tenth of the visible width or height; one block, below, is the full visible
	 * extent.
	 */
	public int getScrollableUnitIncrement(Rectangle visibleRect,
            int orientation, int direction) {
		if (orientation == SwingConstants.HORIZONTAL)
			return visibleRect.width / 10;
		return visibleRect.height / 10;
	}

	public int getScrollableBlockIncrement(Rectangle visibleRect,
            int orientation, int direction) {
		if (orientation == SwingConstants.HORIZONTAL)
			return visibleRect.width;
		return visibleRect.height;
	}

	public boolean getScrollableTracksViewportWidth() {
		// The panel stretches when the viewport's parent is wider than area, so no empty band
		// shows; otherwise it keeps its size and scrolls. The height method applies the same rule.
		if (getParent() instanceof JViewport) {
			JViewport vp = (JViewport)getParent();
			if (vp.getParent() != null){
				if (vp.getParent().getSize().width > area.width)
					return true;
				return false;
			}
		}
		return false;
	}

	public boolean getScrollableTracksViewportHeight() {
		if (getParent() instanceof JViewport) {
			JViewport vp = (JViewport)getParent();
			if (vp.getParent() != null){
				if (vp.getParent().getSize().height > area.height)
					return true;
				return false;
			}
		}
		return false;
	}

}
