package com.zenbetro.cad.data.graphic;

import java.util.Map;

public class CADDataContainerGraphic extends CADDataGraphic
{
	private	String state;

	public CADDataContainerGraphic()
	{
		super();
	}


	public Map toStringMap()
	{
		Map sMap = super.toStringMap();
		sMap.put("state", getState());
		return sMap;
	}


	public void fromStringMap(Map sMap)
	{
		super.fromStringMap(sMap);
		
		// A missing or null state entry throws NullPointerException, after the base fields have
		// already been read.
		setState(sMap.get("state").toString());
	}


	public String getState()
	{
		return state;
	}


	public void setState(String _state)
	{
		state = _state;
	}
}
