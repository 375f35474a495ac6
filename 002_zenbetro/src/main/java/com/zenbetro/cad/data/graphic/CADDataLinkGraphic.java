/*
 * Extends the line graphic data with an ordered list of break points, stored in the map as
 * breakP_X{i}/breakP_Y{i} pairs after all parent entries.
 */
package com.zenbetro.cad.data.graphic;

import java.awt.Point;
import java.util.Map;
import java.util.Vector;

public class CADDataLinkGraphic extends CADDataSampleLinkGraphic
{
	private	Vector		breakPs;	//points where the lines change direction

	
	public CADDataLinkGraphic()
	{
		super();
		breakPs = new Vector();		
	}

	public Map toStringMap()
	{
		Map sMap =  super.toStringMap();
		for(int i = 0; i < breakPs.size(); i++)
		{
			Point cP = (Point)breakPs.get(i);
			sMap.put(new String("breakP_X") + i, new Integer(cP.x));
			sMap.put(new String("breakP_Y") + i, new Integer(cP.y));
		}
		return sMap;
	}
	
	
	public void fromStringMap(Map sMap)
	{
		// The parent's entries are read first; a bad number there is caught by the parent, so
		// break points are still read.
		super.fromStringMap(sMap);
		int i = 0;

		try
		{
			Object bPX = sMap.get(new String("breakP_X") + i);
			Object bPY = sMap.get(new String("breakP_Y") + i);
			// Stops at the first index missing either coordinate; a malformed value ends the loop
			// and keeps the points already added.
			while(bPX != null && bPY != null)
			{
				addBreakP(Integer.parseInt(bPX.toString()), Integer.parseInt(bPY.toString()));
				i++;
				bPX = sMap.get(new String("breakP_X") + i);
				bPY = sMap.get(new String("breakP_Y") + i);
			}
		}
		catch(NumberFormatException ex) {ex.printStackTrace();}
	}

	
	public int getNumBreakPs()
	{
		return breakPs.size();
	}

	public int getBreakP_X(int index)
	{
		return ((Point)breakPs.get(index)).x;
	}
	public int getBreakP_Y(int index)
	{
		return ((Point)breakPs.get(index)).y;
	}


	public void addBreakP(int x, int y)
	{
		breakPs.add(new Point(x, y));
	}
}
