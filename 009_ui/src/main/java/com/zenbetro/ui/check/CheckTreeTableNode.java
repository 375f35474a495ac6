package com.zenbetro.ui.check;

import com.zenbetro.swing.treetable.TreeTableNode;

/**
 * Check tree table node.
 */

public class CheckTreeTableNode 
  extends CheckTreeNode implements TreeTableNode,
	                                CheckTableNodeActionBroadcaster
{
  
  //values of other columns
  private Object[] columnValues = new Object[0];
  private  String[] columnTypes = new String[0];

  //display values
  private Object[] columnDisplayValues = new Object[0];
  //exceptions of other columns
  private Exception[] columnExceptions = new Exception[0];
  //if a column is editable
  private boolean[] valueIsEditable = new boolean[0];
  
  
  public CheckTreeTableNode(Object userObject) {
  	super(userObject);
  }


/* (non-Javadoc)
 * @see com.zenbetro.ui.check.CheckTreeNode#CheckTreeNode(java.lang.Object, boolean, boolean)
 */
public CheckTreeTableNode(Object userObject, 
	                        boolean enableCheckBox, 
	                        boolean checked)
{
	super(userObject, enableCheckBox, checked);
}

  
  /**
   * Sets column values and makes all of them editable.
   * @param columnValues column values
   */ 
  public void setOtherColumnValues(Object[] columnValues) {
  	setOtherColumnValues(columnValues, true);
  }  
  
  /**
   * Sets column values and all rows editable.
   * @param columnValues column values
   * @param allEditable all rows editable
   */
  public void setOtherColumnValues(Object[] columnValues, boolean allEditable) { 
    // A null array becomes an empty one, so getColumnCount and the loops never see null. The
    // editable flags are rebuilt to the new length: three values give flags for columns 1 to 3,
    // all set to allEditable.
    this.columnValues = columnValues;
    if (this.columnValues == null) {
      this.columnValues = new Object[0];
    }
    valueIsEditable = new boolean[this.columnValues.length];
	for (int i = 0; i < valueIsEditable.length; i++) {
		valueIsEditable[i] = allEditable;
	}
  }


  public void setOtherDisplayValues(Object[] displayValues) {
  	this.columnDisplayValues = displayValues;
  	if (this.columnDisplayValues == null) {
		this.columnDisplayValues = new Object[0];
	}
  }
  
  /**
   * Sets types of the other columns.
   * @param columnTypes column types
   */
  public void setOtherColumnTypes(String[] columnTypes) {  	
  	this.columnTypes = columnTypes;
  	if (this.columnTypes == null) {
		this.columnTypes = new String[0];
	}
  }


  /**
   * Sets exceptions for the other columns.
   * @param exceptions the exceptions
   */
  public void setOtherColumnExceptions(Exception[] exceptions) {
  	this.columnExceptions = exceptions;
  	if (this.columnExceptions == null) {
		this.columnExceptions = new Exception[0];
	}
  }

  /**
   * Sets if a column is editable
   * @param column the column
   * @param editable  if the column is editable
   */
  public void setEditable(int column, boolean editable) {
  	// Column 0 has no slot in the flags array and stays editable whatever is passed.
  	if (column > 0) {
  		valueIsEditable[column - 1] = editable;
  	}
  }
  
  /**
   * Returns if the cell is editable.
   * @param column the column
   * @return if the cell is editable
   */
  public boolean isEditable(int column) {
  	// The tree column is always reported as editable.
  	if (column == 0) {
		return true;
	}
	return valueIsEditable[column - 1];
  }

  /**
   * Returns display value for the specified column.
   * @param column the column
   * @return display value
   */ 
  public Object getColumnDisplayValue(int column) {
  	if (column == 0) {
		return getText();
	}
	return columnDisplayValues[column - 1];
  }
  
  /**
   * Sets other column display value for the specified column.
   * @param column the column
   * @param newValue the new value
   */
  public void setColumnDisplayValue(int column, Object newValue) {
  	if (column > 0) {
  		columnDisplayValues[column - 1] = newValue;
  		// Listeners receive a command ending in the column number, for example
  		// "...set.display.value.column=2".
  		fireActionPerformed("com.zenbetro.ui.check.CheckTreeTableNode.set.display.value.column=" + column);
  	}
  }  

  /**
   * Returns other column type.
   * @param column the column
   * @return other column type
   */
  public String getColumnType(int column) {
  	if (column == 0) {
		// The type of column 0 is the runtime class name of the user object, or null when there is
		// none.
		return getUserObject() != null ?
				getUserObject().getClass().getName() : null;
	}
	return columnTypes[column - 1];
  }
  
  /**
   * Sets other column type.
   * @param column the column
   * @param type other column type
   */
  public void setColumnType(int column, String type) {
  	if (column > 0) {
  		columnTypes[column - 1] = type;
  		fireActionPerformed("com.zenbetro.ui.check.CheckTreeTableNode.set.type.column=" + column);
  	}
  }
  
  /**
   * Returns exception for the column specified.
   * @param column the column
   * @return exception
   */
  public Exception getColumnException(int column) {
  	// This getter checks bounds, so a column with no exception slot, including column 0, yields
  	// null instead of throwing.
  	if (column > 0 && column <= columnExceptions.length) {
  		return columnExceptions[column - 1];
  	}
    return null;
  }  
  
  /**
   * Returns exceptions for the this node.
   * @return exceptions
   */
  public Exception[] getColumnExceptions() {
    // Returns the node's own array, so writes through it do not fire an action event.
    return columnExceptions;
  }
  
  /**
   * Checks if this node has exceptions set to cells.
   * @return if this node has exceptions set to cells.
   */
  public boolean hasColumnExceptions() {
  	for (int i = 0; i < columnExceptions.length; ++i) {
		if (columnExceptions[i] != null) {
			return true;
		}
	}
  	return false;
  }  
  
  /**
   * Sets other column exception for the specified column.
   * @param column the column
   * @param e the new exception (could be null)
   */
  public void setColumnException(int column, Exception e) {
  	if (column > 0 && column <= columnExceptions.length) {
  		columnExceptions[column - 1] = e;
  		fireActionPerformed("com.zenbetro.ui.check.CheckTreeTableNode.set.exception.column=" + column);
  	}
  }  
  
  
  /**
   * Returns value for the specified column.
   * @param column the column
   * @return column value
   */
  public Object getColumnValue(int column) {
  	if (column == 0) {
		return getUserObject();
	}
	return columnValues[column - 1];
  }
  
  /**
   * Sets other column value for the specified column.
   * @param column the column
   * @param newValue the new value
   */
  public void setColumnValue(int column, Object newValue) {
  	if (column > 0) {
  		columnValues[column - 1] = newValue;
  		fireActionPerformed("com.zenbetro.ui.check.CheckTreeTableNode.set.value.column=" + column);
  	}
  }

  /**
   * Returns the number of columns.
   * @return column count
   */
  public int getColumnCount()
  {
    // For example, two other values give a count of 3.
    return columnValues.length + 1;	//+1 is for checkbox + value
  }
  
}
