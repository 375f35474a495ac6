package com.zenbetro.swing.treetable;

import javax.swing.tree.TreeNode;

/**
 * The set of operations representing a particular tree node 
 * that can be displayed in a tree table.
 * A tree node should contain the functionality of the TreeNode interface 
 * to perform basic operations such as getting a child at an index position.
 * Its also possible to get the column number for this node as well
 * as the count.
 * @see TreeTable
 * @see MutableTreeTableNode
 * @see DefaultMutableTreeTableNode
 * @see TreeTableCellRenderer
 * @see TreeTableModel
 */
public interface TreeTableNode extends TreeNode {
	
	/**
	 * Returns the value assiciated with the specified column.
	 * This value should be the actual user information and not the
	 * string representation for the particular user data.
	 * @param nColumnIndex requested column @ position
	 */
	Object getColumnValue(int nColumnIndex);
	
	/**
	 * Set the column value for the particular
	 * column.
	 * @param pntColumnIndex    The requested column index
	 * @param pntColValue       The column value to set
	 */
	void setColumnValue(int pntColumnIndex, Object pntColValue);
	
	/**
	 * Returns the total count of information to displayed in the tree table.
	 */
	int getColumnCount();
}
