/*
 * A graphic object type that adds nothing to SGraphicsObject beyond its constructor.
 */
package com.zenbetro.cad.swing;

import com.zenbetro.cad.CADObject;

public class SGBasicComponent extends SGraphicsObject
{

public SGBasicComponent(final CADObject object)
{
super(object);

}

}
