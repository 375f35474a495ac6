package com.zenbetro.cad.swing;

import java.awt.Graphics;
import java.awt.event.MouseEvent;

//works with SGraphicManager and his event;
//is responsible for action on them
public interface Tool {
	public boolean handleMousePressed(MouseEvent e);

	public boolean handleMouseReleased(MouseEvent e);

	public boolean handleMouseDragged(MouseEvent e);

	public boolean handleMouseMoved(MouseEvent e);

	public boolean handleMouseClicked(MouseEvent e);
	
	/**
	 * SelectionTool drops its manager here, so a released tool cannot be used again.
	 */
	public void release();
	// we want to paint only on graphs d panel
	public void paint(Graphics g);
}
