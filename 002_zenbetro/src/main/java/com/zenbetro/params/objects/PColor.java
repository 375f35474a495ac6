package com.zenbetro.params.objects;

import java.awt.Color;

/**
 * Color parameter value that can be saved as text: toString gives the RGB value as a number and
 * the String constructor reads it back.
 */
public class PColor extends Color
{
	public PColor(int rgb)
	{	super(rgb);}

	public PColor(String rgb)
	{	this(Integer.parseInt(rgb.trim()));}

	public String toString()
	{	return String.valueOf(getRGB());}
}
