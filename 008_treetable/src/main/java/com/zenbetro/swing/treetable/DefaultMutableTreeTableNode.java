package com.zenbetro.swing.treetable;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;

/**
 * A default implementaton for utilization of most treetable structures.
 * @see DefaultTreeTableModel
 * @see DefaultTreeTableCellRenderer
 * @see MutableTreeTableNode
 * @see TreeTableNode
 * @see TreeTableModel
 */
public class DefaultMutableTreeTableNode extends DefaultMutableTreeNode 
    implements MutableTreeTableNode {

	/**
	 * Array containing the values associated with the additional columns
	 * of data (other than the node itself).
	 */
    Object[] columnValues;

    /**
     * Constructs a new node with the given number of columns.
     * @param colCount number of total columns,
     * including the column required to display the node itself 
     */
    public DefaultMutableTreeTableNode(int colCount) {
        // colCount includes the node column, so 3 leaves two extra value slots. It must be at
        // least 1, because 0 gives a negative array size.
        columnValues = new Object[colCount - 1];
    }

    /**
     * Constructs a new node with an array of any user values.
     * @param userValues user values for the row
     * @see getColumnCount()
     */
    public DefaultMutableTreeTableNode(Object[] userValues) {
        // Element 0 becomes the user object for the tree column and the rest fill the extra
        // columns, so {"a", 1, 2} gives three columns. An empty array fails here.
        super(userValues[0]);

        columnValues = new Object[userValues.length - 1];
        for(int i = 0; i < columnValues.length; i++)
            columnValues[i] = userValues[i+1];
    }

    /**
     * Constructs a new node with an array of any user values.
     * @param userValues user values for the row 
     * @param allowsChildren in order for the node to have children
     * @see getColumnCount()
     */
    public DefaultMutableTreeTableNode(Object[] userValues, 
        boolean allowsChildren) {
        
        super(userValues[0], allowsChildren);
        columnValues = new Object[userValues.length - 1];
        for(int i = 0; i < columnValues.length; i++)
            columnValues[i] = userValues[i+1];
    }

    /**
     * Returns the value which should be displayed at the column.
     * @param   nColumnIndex    zero based column index
     * @return  <b>nColumnIndex</b> value for the specified
     * column, otherwise <b>null</b> if the value of the column does not exist.
     */
    public Object getColumnValue(int nColumnIndex) {
        // Column 0 is the node itself.
        if(nColumnIndex == 0)
            return(this);
        
        // Check the column count of the requested value to make
        // sure it is not greater than the actual value.
        else if( nColumnIndex > columnValues.length )
            return null;

        // Column n is stored in slot n-1 because column 0 is the node itself. Negative indices are
        // not caught by the checks above.
        return columnValues[nColumnIndex-1];
    }

    /**
     * Sets the value of the <b>nColumnIndex</b> column.
     * @param   nColumnIndex    Zero based index for the desired column.
     * @param   tmValue         Value to set.
     */
    public void setColumnValue(int nColumnIndex, Object tmValue) {
        // Column 0 replaces the user object rather than a slot. Unlike getColumnValue there is no
        // upper bound check before the write, so callers must keep indices below getColumnCount().
        if (nColumnIndex == 0 ) {
            
			// Set the user object in the super class
			// when the user changes the first column
			// of a jtree cell. This sets the actual
			// node name.
			setUserObject(tmValue);
		} else if(nColumnIndex > 0) {
            columnValues[nColumnIndex -1 ] = tmValue;
		}
	}

    /**
     * Returns the number of columns that exist, including the node column
     */
    public int getColumnCount() {
        return(columnValues.length+1);
    }
    
    /**
     * Only MutableTreeTableNode children are accepted, so every descendant can answer column
     * queries. Any other child throws IllegalArgumentException.
     */
    public void add(MutableTreeNode newChild) {
        if (newChild instanceof MutableTreeTableNode) {
            super.add(newChild);
        } else {
            throw new IllegalArgumentException
                ("add(): child is not MutableTreeTableNode.");
        }
    }
}
