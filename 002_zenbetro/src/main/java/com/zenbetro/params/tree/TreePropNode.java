package com.zenbetro.params.tree;

/**
 * A node of a TreePropData: a group or an item. The key identifies the node to the code that
 * reads the tree back, the name is what the user sees and the value is the data the node stands
 * for. A node may name the class of the editor and renderer of its value, with the parameter
 * handed to their constructors.
 */
public interface TreePropNode
{
	public TreePropNode getParentNode();

	public void addNode(TreePropNode child);

	public void removeNode(TreePropNode child);

	public int getNodeNum();

	public TreePropNode getNode(int index);

	public String getKey();

	public void setKey(String key);

	public String getName();

	public void setName(String name);

	public Object getValue();

	public void setValue(Object value);

	public boolean isGroup();

	public void setIsGroup(boolean isGroup);

	public boolean canRename();

	public void setCanRename(boolean canRename);

	public String getCellEditor();

	public void setCellEditor(String className);

	public String getCellRenderer();

	public void setCellRenderer(String className);

	public Object getCellEditorParams();

	public void setCellEditorParams(Object params);
}
