package com.zenbetro.swing.treetable;

import javax.swing.tree.TreeModel;

/**
 * The interface set for a treetable. A treetable needs a tree model but also 
 * needs a value set for each specific node.
 * The column count includes the column that displays the node itself.
 * For Example, a count of 2 specifies the node column and 
 * 1 additional column (the jtree renderer and the additonal
 * user value).
 * @see TreeTableCellRenderer
 * @see javax.swing.tree.TreeModel
 * @see javax.swing.tree.TreeNode 
 */
public interface TreeTableModel extends TreeModel {
	
	/**
	 * Returns the count of the columns to be displayed
	 * each row.
	 * @return total number of columns
	 */
	int getColumnCount();
	
	/**
	 * Returns the column name
	 * @param col Requested column index
	 */
	String getColumnName(int col);
	
	/**
	 * Returns the Class associated with column values. Column @0 should 
	 * be a tree table cell renderer representation of the base node.
	 * All other columns are object representations.
	 * @param col Column whose class is returned
	 */
	Class getColumnClass(int col);
	
	/**
	 * Returns the particular column value for the specified user object.
	 * @param node The object who should contain the user value
	 * @param col The requested column
	 */
	Object getValueAt(Object node, int col);
	
	/**
	 * Allows tree table column cells to be editable.
	 * @param node A User Node
	 * @param col Column to test edit ability.
	 */
	boolean isCellEditable(Object node, int col);
	
	/**
	 * Set the value at the nth column for the associated node.
	 * @param value The value to set
	 * @param node The node currently being updated 
	 * @param col The desired column to set value at.
	 */
	void setValueAt(Object value, Object node, int col);
}
