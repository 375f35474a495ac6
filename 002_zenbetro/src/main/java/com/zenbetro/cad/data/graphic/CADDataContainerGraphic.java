/*
 * Graphic data that adds one state string to the inherited layout fields. It is written to and
 * read from the string map under the key "state", after the parent's own entries.
 */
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
		
		// A missing or null state entry leaves the state null.
		Object stateValue = sMap.get("state");
		setState(stateValue == null ? null : stateValue.toString());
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
