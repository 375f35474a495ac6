package com.zenbetro.params.info;

import com.zenbetro.mvc.ObjectModel;
import com.zenbetro.params.ParamsList;

import java.util.ArrayList;

/**
 * Describes which groups of a ParamsList an edit dialog shows, and in which order.
 */
public class ListInfo implements ObjectModel
{
	private ParamsList params;
	private ArrayList groups = new ArrayList();
	private String name;

	public ListInfo(ParamsList params)
	{	this.params = params;}

	public ParamsList getParams() { return params; }

	public Object getModel() { return params; }

	public void setName(String name) { this.name = name; }

	public void addGroupInfo(GroupInfo gi) { groups.add(gi); }

	public GroupInfo[] getGroupInfo()
	{	return (GroupInfo[])groups.toArray(new GroupInfo[groups.size()]);}

	/**
	 * @return the group description of that name, or null
	 */
	public GroupInfo getGroupInfo(String groupName)
	{	for(int i=0;i<groups.size();i++)
		{	GroupInfo gi = (GroupInfo)groups.get(i);
			if(gi.getName().equals(groupName))
				return gi;
		}
		return null;
	}

	public void dispose()
	{	groups.clear();
		params = null;
	}
}
