package com.zenbetro.swing.treetable;

import javax.swing.tree.DefaultTreeModel;

/**
 * Default implementation of the TreeTableModel interface. This implementation
 * should be utilized mostly with the DefaultMutableTreeTableNode.
 * @see DefaultMutableTreeTableNode
 * @see MutableTreeTableNode
 * @see TreeTableNode
 * @see TreeTableModel
 */
public class DefaultTreeTableModel extends DefaultTreeModel 
    implements TreeTableModel {

	/** The count of how many columns to manage */
    private int colCount = 1;

	/**
	 * sets the root node of the tree 
	 */
    public DefaultTreeTableModel(TreeTableNode root)  {
        super(root);
        // The column count is read once from the root. A later setRoot does not update it, and a
        // DefaultMutableTreeTableNode with fewer columns returns null for the columns it lacks.
        colCount = root.getColumnCount();
    }

	/**
	 * Sets the root node of the tree
	 * @param root The node object to use as the root node
	 * @param asksAllowsChildren whether leaf nodes are determined
	 * by asking the nodes if they allow children
	 */
    public DefaultTreeTableModel(TreeTableNode root, 
        boolean asksAllowsChildren) {
        
        super(root, asksAllowsChildren);
        colCount = root.getColumnCount();
    }

	/**
	 * Set the value of a column
	 * @param newValue The model value to utilize
	 * @param node The tree node triggering the change
	 * @param columnId The associated column of the node that the value change
	 * was issued at
	 */
    public void setValueAt(Object newValue, Object node, int columnId) {
        ( (TreeTableNode)node ).setColumnValue(columnId , newValue);
    }

	/**
	 * non leaf nodes are not editable
	 * @see TreeTableModel.isCellEditable()
	 */
    public boolean isCellEditable(Object node, int columnIndex) {
        // Only childless nodes are editable, and this applies to every column, including the tree
        // column.
        if (( (TreeTableNode)node ).getChildCount() != 0)
            return false;
        else
            return true;
    }

	/**
	 * obtain the value stored at the column of the given node
	 * @param node The tree node requesting the information
	 * @param columnId The id to retrieve the value
	 * @return the associated node value, otherwise null if the
	 * value does not exist
	 */
    public Object getValueAt(Object node, int columnId) {
        return ( (TreeTableNode)node ).getColumnValue(columnId);
    }

    
    /**
     * These are filled lazily by getColumnClass and shared by all instances of this model.
     */
    static Class objectClass; 
    static Class treeTableModelClass;
    
    /**
     * gets the associated column class.
     * Column 0 returns the TreeTableModel class, all others
     * return Object types.
     * @param column The column id
     * @return The class type associated with the value
     * managed by this column id
     */
    public Class getColumnClass(int column) {
        // Column 0 reports TreeTableModel to mark it as the tree column, as the TreeTableModel
        // contract describes. Every other column reports Object.
        if(column == 0) 
            return(treeTableModelClass == null ? 
                    (treeTableModelClass = 
                        classForName("com.zenbetro.swing.treetable." +
                        "TreeTableModel")) 
                    : treeTableModelClass);

        return(objectClass == null ?
                (objectClass = 
                    classForName("java.lang.Object")) 
                : objectClass);
    }

	/**
	 * obtain the associated column name for the the column
	 * @param columnId The column id requesting the name
	 * @return The associated column name
	 */
    public String getColumnName(int columnId) {
        // Names are one-based, so column 0 is named "Column 1".
        return "Column "+(columnId+1);
    }

	/**
	 * obtain the associated column count
	 * @return The total # of columns
	 */
    public int getColumnCount() {
        return colCount;
    }
    
    /**
     * get the index of the child, comparing children with equals().
     * @param parent The node whose child to search for
     * @param child The child whose index is to be found
     * @return The children index in the Jtree model
     */
    public int getIndexOfChild(Object parent, Object child) {
        // Children are matched with equals() rather than identity, so the first equal child wins.
        // The method returns -1 when nothing matches.
        for(int i = 0; i < getChildCount(parent); i++) {
            Object node = getChild(parent , i);
            if(node.equals(child))
                return(i);
        }
        return(-1);
    }
    
    static Class classForName( String className ) {
        try {
            // Return the desired class.
            return(Class.forName( className ));
        }
        catch( ClassNotFoundException e ) {
            // A missing class is rethrown as an Error, so callers of getColumnClass need no
            // checked-exception handling.
            throw new NoClassDefFoundError( e.getMessage( ) );
        }
    }
}
