/*
 * Base data record: its map conversion returns null and its reader does nothing.
 */
package com.zenbetro.cad.data;

import java.util.Map;

public class CADData
{
	public CADData(){}

	public Map toStringMap()
	{
		return null;
	}
	
	public void fromStringMap(Map sMap)
	{
	}
}
