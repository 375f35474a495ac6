package com.zenbetro.params.objects;

import javax.swing.ImageIcon;

/**
 * Icon parameter value loaded from a class path resource; toString gives that path back, so the
 * String constructor can load it again.
 */
public class PImageIcon extends ImageIcon
{
	private String path;

	public PImageIcon(String resourcePath)
	{	super(PImageIcon.class.getResource(resourcePath));
		path = resourcePath;
	}

	public String toString()
	{	return path;}
}
