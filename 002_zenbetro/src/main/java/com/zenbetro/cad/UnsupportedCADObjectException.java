/*
 * Checked exception that carries only a caller-supplied message string.
 */
package com.zenbetro.cad;

public class UnsupportedCADObjectException extends Exception
{
	public UnsupportedCADObjectException(String s)
	{
		super(s);
	}
}
