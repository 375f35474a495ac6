/*
 * Stores a property tree node as a Swing DefaultMutableTreeNode, so the tree table's
 * DefaultTreeModel can display and expand it directly, while TreePropNode callers work through
 * getNode, addNode and removeNode. Children live in the inherited Swing child list. The parent is
 * held twice: in parentNode, set by the constructor and by addNode, and in the Swing parent, set
 * only by add. getParentNode answers from the field, not from the Swing parent.
 */
package com.zenbetro.params.tree;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * TreePropNode kept in a Swing tree model; its text in the tree is its name. The constructor only records the parent; the parent's addNode attaches the node.
 */
public class TreeTablePropNode extends DefaultMutableTreeNode implements TreePropNode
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

	/**
	 * Swing's add first detaches the child from any earlier Swing parent, then appends it last.
	 * The child must be a TreeTablePropNode, or the cast throws ClassCastException.
	 */
	public void addNode(TreePropNode child)
	{	add((TreeTablePropNode)child);
		((TreeTablePropNode)child).parentNode = this;
	}

	/**
	 * Swing's remove throws IllegalArgumentException when child is not a child of this node.
	 * parentNode is left as it was, so the removed node still reports its old parent until addNode
	 * sets a new one.
	 */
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
	public boolean canRename() { return isGroup && canRename; }
	public void setCanRename(boolean canRename) { this.canRename = canRename; }

	public String getCellEditor() { return cellEditor; }
	public void setCellEditor(String className) { cellEditor = className; }

	public String getCellRenderer() { return cellRenderer; }
	public void setCellRenderer(String className) { cellRenderer = className; }

	public Object getCellEditorParams() { return cellEditorParams; }
	public void setCellEditorParams(Object params) { cellEditorParams = params; }

	/**
	 * JTree's default renderer labels a node with toString, which is how the name appears in the
	 * tree column.
	 */
	public String toString() { return name; }
}
