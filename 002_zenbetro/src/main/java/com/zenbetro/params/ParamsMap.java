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
	 * Removes by key; anything that is not a key removes nothing.
	 */
	public void remove(Object key)
	{	if(map.containsKey(key))
		{	map.remove(key);
			keys.remove(key);
		}
	}

	public boolean containsKey(Object key) { return map.containsKey(key); }

	public int size() { return keys.size(); }

	public void clear()
	{	map.clear();
		keys.clear();
	}
}
