/*
 * Holds an object's layout (start point, width, height and a list of connect points) and converts
 * it to and from a key map. toStringMap writes X, Y, W, H and one connectP_X{i}/connectP_Y{i} pair
 * per point, and fromStringMap reads those same keys back.
 */
package com.zenbetro.cad.data.graphic;

import com.zenbetro.cad.data.CADData;

import java.awt.Point;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

public class CADDataGraphic extends CADData
{
	//this is also the id of CADDataModel
	private long				modelCADID;

	//layout: startP determines the draw area of this object, with widthxheight
	//connectPs determine the connector area of connectors of this object
	private Point				startP;
	private int					width;
	private int					height;
	private Vector				connectPs;


	public CADDataGraphic()
	{
		startP = new Point();
		connectPs = new Vector();
	}
	
	public Map toStringMap()
	{
		// TreeMap keeps the keys sorted; subclasses add their own entries to this same map.
		Map sMap = new TreeMap();
		
		// The getters are called rather than the fields, so a subclass that overrides getStartP_X
		// or getStartP_Y decides the X and Y values.
		sMap.put(new String("X"), new Integer(getStartP_X()));
		sMap.put(new String("Y"), new Integer(getStartP_Y()));
		sMap.put(new String("W"), new Integer(getWidth()));
		sMap.put(new String("H"), new Integer(getHeight()));
		for(int i = 0; i < connectPs.size(); i++)
		{
			Point cP = (Point)connectPs.get(i);
			sMap.put(new String("connectP_X") + i, new Integer(cP.x));
			sMap.put(new String("connectP_Y") + i, new Integer(cP.y));
		}
		//modelCADID is not part of the map
		return sMap;
	}
	


	public void fromStringMap(Map sMap)
	{
		Object X = sMap.get("X");
		Object Y = sMap.get("Y");
		Object W = sMap.get("W");
		Object H = sMap.get("H");
		int i = 0;
		
		try 
		{
			// All four of X, Y, W and H must be present: a missing one is null, and its toString
			// throws NullPointerException, which this catch does not take. On a bad number, fields
			// set before it keep their new values.
			setStartP_X(Integer.parseInt(X.toString()));
			setStartP_Y(Integer.parseInt(Y.toString()));
			setWidth(Integer.parseInt(W.toString()));
			setHeight(Integer.parseInt(H.toString()));
			
			Object cPX = sMap.get(new String("connectP_X") + i);
			Object cPY = sMap.get(new String("connectP_Y") + i);
			// Reads pairs from index 0 upward and stops at the first index lacking either key, so
			// with points 0 and 2 only point 0 is read; points are appended to any already held.
			while(cPX != null && cPY != null)
			{
				addConnectP(Integer.parseInt(cPX.toString()), Integer.parseInt(cPY.toString()));
				i++;
				cPX = sMap.get(new String("connectP_X") + i);
				cPY = sMap.get(new String("connectP_Y") + i);
			}
		}
		catch(NumberFormatException ex) {ex.printStackTrace();}
	}


	public long getModelCADID()
	{
		return modelCADID;
	}


	public int getStartP_X()
	{
		return startP.x;
	}
	public int getStartP_Y()
	{
		return startP.y;
	}


	public int getWidth()
	{
		return width;
	}
	public int getHeight()
	{
		return height;
	}


	public int getNumConnectPs()
	{
		return connectPs.size();
	}

	public int getConnectP_X(int index)
	{
		return ((Point)connectPs.get(index)).x;
	}
	public int getConnectP_Y(int index)
	{
		return ((Point)connectPs.get(index)).y;
	}


	public void setModelCADID(long id)
	{
		modelCADID = id;
	}


	public void setStartP_X(int X)
	{
		startP.x = X;
	}
	public void setStartP_Y(int Y)
	{
		startP.y = Y;
	}


	public void setWidth(int W)
	{
		width = W;
	}
	public void setHeight(int H)
	{
		height = H;
	}


	public void addConnectP(int x, int y)
	{
		connectPs.add(new Point(x, y));
	}
}
