package com.zenbetro.params;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Map that keeps its entries in insertion order, so they can be reached both by key and by
 * index. A key put again keeps its place.
 */
public class ParamsMap
{
	private HashMap map = new HashMap();
	private ArrayList keys = new ArrayList();

	public ParamsMap()
	{
	}

	public void put(String key, Object value)
	{	if(!map.containsKey(key))
			keys.add(key);
		map.put(key,value);
	}

	public Object get(Object key) { return map.get(key); }

	public Object get(int index) { return map.get(keys.get(index)); }

	/**
	 * Removes by key; a value held in the map is removed under its key as well.
	 */
	public void remove(Object key)
	{	if(!map.containsKey(key))
		{	int i = indexOfValue(key);
			if(i<0)
				return;
			key = keys.get(i);
		}
		map.remove(key);
		keys.remove(key);
	}

	private int indexOfValue(Object value)
	{	for(int i=0;i<keys.size();i++)
			if(map.get(keys.get(i))==value)
				return i;
		return -1;
	}

	public boolean containsKey(Object key) { return map.containsKey(key); }

	public int size() { return keys.size(); }

	public void clear()
	{	map.clear();
		keys.clear();
	}
}
