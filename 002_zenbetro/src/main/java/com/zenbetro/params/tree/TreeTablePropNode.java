package com.zenbetro.params.tree;

import com.zenbetro.swing.treetable.TreeTableNode;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * TreePropNode that a tree table can show: column 0 is the node's name, column 1 its value.
 * The constructor only records the parent; the parent's addNode attaches the node.
 */
public class TreeTablePropNode extends DefaultMutableTreeNode implements TreePropNode, TreeTableNode
{
	private TreePropNode parentNode;
	private String key;
	private String name;
	private Object value;
	private boolean isGroup;
	private boolean canRename = true;
	private String cellEditor;
	private String cellRenderer;
	private Object cellEditorParams;

	public TreeTablePropNode(TreePropNode parent, String key, String name, Object value)
	{	parentNode = parent;
		this.key = key;
		this.name = name;
		this.value = value;
	}

	public TreePropNode getParentNode() { return parentNode; }

	public void addNode(TreePropNode child)
	{	add((TreeTablePropNode)child);
		((TreeTablePropNode)child).parentNode = this;
	}

	public void removeNode(TreePropNode child) { remove((TreeTablePropNode)child); }

	public int getNodeNum() { return getChildCount(); }

	public TreePropNode getNode(int index) { return (TreePropNode)getChildAt(index); }

	public String getKey() { return key; }
	public void setKey(String key) { this.key = key; }

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }

	public Object getValue() { return value; }
	public void setValue(Object value) { this.value = value; }

	public boolean isGroup() { return isGroup; }
	public void setIsGroup(boolean isGroup) { this.isGroup = isGroup; }

	/**
	 * Groups may be renamed unless told otherwise; items never are.
	 */
	public boolean canRename() { return canRename; }
	public void setCanRename(boolean canRename) { this.canRename = canRename; }

	public String getCellEditor() { return cellEditor; }
	public void setCellEditor(String className) { cellEditor = className; }

	public String getCellRenderer() { return cellRenderer; }
	public void setCellRenderer(String className) { cellRenderer = className; }

	public Object getCellEditorParams() { return cellEditorParams; }
	public void setCellEditorParams(Object params) { cellEditorParams = params; }

	/**
	 * A group shows a leaf icon only when it has no items, so it is not taken for an item.
	 */
	public boolean getAllowsChildren() { return isGroup || getChildCount()>0 || parentNode==null; }

	public Object getColumnValue(int column) { return column==0 ? name : value; }

	public void setColumnValue(int column, Object newValue)
	{	if(column==0)
			name = newValue==null ? null : newValue.toString();
		else
			value = newValue;
	}

	public int getColumnCount() { return 2; }

	public String toString() { return name; }
}
