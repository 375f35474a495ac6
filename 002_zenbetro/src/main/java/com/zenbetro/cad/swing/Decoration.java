package com.zenbetro.cad.swing;

import java.awt.Graphics;

/**
 * Interface Decoration is used by parts of SGraphicsObject ancestor.
 *
 *
 * @see com.zenbetro.cad.swing.SGraphicsObject
 */
public interface Decoration {

	void paint(Graphics g);

	/**
	 * Binds this decoration to the SGraphicsObject it paints for.
	 */
	void setOwner(SGraphicsObject own);

	SGraphicsObject getOwner();

}
