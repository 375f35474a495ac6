package com.zenbetro.cad;

import com.zenbetro.cad.data.graphic.CADDataGraphic;

/**
 * The GraphicsFactory generates the corresponding GraphicsObjects to a
 * CADObject object depending on the type.
 * This is the counterpart of the CADObjectFactory for instantiating the graphic
 * objects.<br>
 */
public interface GraphicsFactory
{
	/**
	 * Attempt to instantiate a GraphicsObject for a specific CADObject.
	 */
	public GraphicsObject instantiate(CADObject type)
			throws UnsupportedCADObjectException;

	/**
	 * Returns a CADDataGraphic object for a specific type.
	 * @see #instantiate
	 */
	public CADDataGraphic instDataGraphic(String type)
			throws UnsupportedCADObjectException;

	/**
	 * Returns the class of the requested type of compnent.
	 */
	public Class getTypeClass(String type) 
	throws UnsupportedCADObjectException;
}
