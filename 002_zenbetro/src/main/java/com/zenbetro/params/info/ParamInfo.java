package com.zenbetro.params.info;

/**
 * Names one property that an edit dialog shows.
 */
public class ParamInfo
{
	private String name;

	public ParamInfo(String propertyName)
	{	name = propertyName;}

	public String getName() { return name; }
}
