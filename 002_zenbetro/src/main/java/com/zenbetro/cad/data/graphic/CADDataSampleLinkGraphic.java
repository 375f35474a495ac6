/*
 * Adds a line's start and end points to the graphic data, writing them under startP_X, startP_Y,
 * endP_X and endP_Y.
 */
package com.zenbetro.cad.data.graphic;

import java.awt.Point;
import java.util.Map;

public class CADDataSampleLinkGraphic extends CADDataGraphic
{
	/**
	 * Separate from the parent's private startP; the overriding getStartP and setStartP methods
	 * below make the parent's X and Y map entries and setters use this field, so X equals startP_X
	 * in every written map.
	 */
	private	Point			startP;
	private Point			endP;
	
	
	public CADDataSampleLinkGraphic()
	{
		super();
		startP = new Point();
		endP = new Point();
	}
	
	
	public Map toStringMap()
	{
		Map sMap =  super.toStringMap();
		//CADDataGraphic.toStringMap
		sMap.put("startP_X", new Integer(startP.x));
		sMap.put("startP_Y", new Integer(startP.y));
		sMap.put("endP_X", new Integer(endP.x));
		sMap.put("endP_Y", new Integer(endP.y));
		return sMap;
	}
	
	
	public void fromStringMap(Map sMap)
	{
		super.fromStringMap(sMap);
		
		try
		{
			Object sPX = sMap.get("startP_X");
			Object sPY = sMap.get("startP_Y");
			Object ePX = sMap.get("endP_X");
			Object ePY = sMap.get("endP_Y");
			// A missing key throws NullPointerException, which is not caught here; after a parse
			// failure the later coordinates keep their old values.
			startP.x = Integer.parseInt(sPX.toString());
			startP.y = Integer.parseInt(sPY.toString());
			endP.x = Integer.parseInt(ePX.toString());
			endP.y = Integer.parseInt(ePY.toString());
		}
		catch(NumberFormatException ex) {ex.printStackTrace();}
	}


	public int getStartP_X()
	{
		return startP.x;
	}
	public int getStartP_Y()
	{
		return startP.y;
	}


	public int getEndP_X()
	{
		return endP.x;
	}
	public int getEndP_Y()
	{
		return endP.y;
	}


	public void setStartP_X(int x)
	{
		startP.x = x;
	}
	public void setStartP_Y(int y)
	{
		startP.y = y;
	}


	public void setEndP_X(int x)
	{
		endP.x = x;
	}
	public void setEndP_Y(int y)
	{
		endP.y = y;
	}

}
