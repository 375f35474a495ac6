package com.zenbetro.params.tree;

import java.util.ArrayList;

/**
 * Value of a property edited as a tree table: the columns (title and class; column 0 is the
 * tree), the root of the nodes, and whether the user may add or delete groups.
 */
public class TreePropData
{
	private ArrayList columnNames = new ArrayList();
	private ArrayList columnClasses = new ArrayList();
	private TreePropNode root;
	private boolean canAddGroups = true;
	private boolean canDeleteGroups = true;

	public TreePropData()
	{
	}

	public void addColumn(String title, Class columnClass)
	{	columnNames.add(title);
		columnClasses.add(columnClass);
	}

	public int getColumnCount() { return columnNames.size(); }

	public String getColumnName(int column) { return (String)columnNames.get(column); }

	public Class getColumnClass(int column) { return (Class)columnClasses.get(column); }

	public void setRootNode(TreePropNode root) { this.root = root; }

	public TreePropNode getRootNode() { return root; }

	public boolean canAddGroups() { return canAddGroups; }
	public void setCanAddGroups(boolean canAdd) { canAddGroups = canAdd; }

	public boolean canDeleteGroups() { return canDeleteGroups; }
	public void setCanDeleteGroups(boolean canDelete) { canDeleteGroups = canDelete; }
}
