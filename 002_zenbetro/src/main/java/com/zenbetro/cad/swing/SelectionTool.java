/*
 * A rubber-band selection tool. A left press sets the anchor, dragging resizes a rectangle between
 * the anchor and the pointer, and release replaces the manager's selection with every object whose
 * rectangle lies fully inside it, then resets. paint draws the rectangle in green. Each handler
 * returns true.
 */
package com.zenbetro.cad.swing;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

public class SelectionTool implements Tool {
	private SGraphicsManager manager;
	private Point start;
	private Rectangle r;

	public SelectionTool(SGraphicsManager manager) {
		super();
		this.manager = manager;
		r = new Rectangle(0, 0, 0, 0);
		manager.setCursor(Cursor.getDefaultCursor());
	}

	public boolean handleMousePressed(MouseEvent e) {
		// Only a left-button press starts a band; other buttons leave start unchanged.
		if ((e.getModifiers()&MouseEvent.BUTTON1_MASK) != 0) {
		start = new Point(e.getX(), e.getY());
		r.setBounds(start.x, start.y, 0, 0);
		} 
		return true;
	}

	public boolean handleMouseReleased(MouseEvent e) {
		// A release with no left press before it changes nothing.
		if (start != null) {
			SelectionModel selection = manager.getSelectionManager();
			SGContainer container = manager.getActivePane().getContainer();
			selection.clear();
			for(int i = 0; i < container.getGraphObjCount(); i++)
				if (r.contains(container.getGraphObj(i).getRectangle()))
					selection.add(container.getGraphObj(i));
			damaged();
			r.setBounds(0, 0, 0, 0);
			start = null;
			return true;
		} else
			return true;
	}

	public boolean handleMouseDragged(MouseEvent e) {
		if (start == null)
			return true;
		// Repainting before and after the resize clears the old outline and draws the new one.
		damaged();
		// Normalised so that width and height stay positive. Example: press at (50,40) and pointer
		// at (20,60) give x 20, y 40, width 30, height 20.
		r.setBounds(Math.min(start.x, e.getX()), Math.min(start.y, e.getY()),
				Math.abs(start.x - e.getX()), Math.abs(start.y - e.getY()));
		damaged();
		return true;
	}

	public boolean handleMouseMoved(MouseEvent e) {
		return true;
	}

	public boolean handleMouseClicked(MouseEvent e) {
		return true;
	}

	public void release(){
		this.manager = null;
	}

	private void damaged() {
		// Repaints the rectangle with a 32-pixel margin on every side, within 1000 ms.
		manager.getActivePane().repaint(1000, r.x - 32, r.y - 32,
				r.width + 64, r.height + 64);
	}

	public void paint(Graphics g) {
		if (r != null) {
			g.setColor(Color.green);
			g.drawRect(r.x, r.y, r.width, r.height);
		}
	}
}
