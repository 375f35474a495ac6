package com.zenbetro.params.info;

import java.util.ArrayList;

/**
 * Names a group that an edit dialog shows, the properties it shows in their order, and the view
 * and controller classes of the group (null means the default ones).
 */
public class GroupInfo
{
	private String name;
	private ArrayList params = new ArrayList();
	private Class groupView;
	private Class groupCtrl;

	public GroupInfo(String groupName)
	{	name = groupName;}

	public String getName() { return name; }

	public void addParamInfo(ParamInfo pi) { params.add(pi); }

	public ParamInfo[] getParamInfo()
	{	return (ParamInfo[])params.toArray(new ParamInfo[params.size()]);}

	public void setGroupView(Class view) { groupView = view; }
	public Class getGroupView() { return groupView; }

	public void setGroupCtrl(Class ctrl) { groupCtrl = ctrl; }
	public Class getGroupCtrl() { return groupCtrl; }
}
