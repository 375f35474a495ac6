package com.zenbetro.mvc.swing;

import com.zenbetro.debug.ObjCounterManager;
import com.zenbetro.mvc.AbstractGroupController;
import com.zenbetro.params.ParamsProperty;

import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

/**
 * <b><code>JPropertyTableModel</code></b> model of editable table of property-value pairs.
 */

public class JPropertyTableModel extends AbstractTableModel {
	static ResourceBundle res=ResourceBundle.getBundle("com.zenbetro.res.MvcRes");

	protected AbstractGroupController ctrl;

	
	/**
	 * 0 until first set. -1 means the remembered row was already used.
	 */
	private int last_request_row;

// construction
	public JPropertyTableModel(AbstractGroupController ctrl) {
		super();
		
		ObjCounterManager.instance().addObject(this);
		
		this.ctrl=ctrl;
	}

//  implementation - required methods
	public int getColumnCount() {
		return 2;
	}

	public int getRowCount() {
		return ctrl.getUICtrlSize();
	}
	
	/** Returns property description. */
	public String getDescriptionAt(int row, int col) {
		if(col==1) {
			ParamsProperty prop=ctrl.getUICtrl(row).getProperty();
			String desc=prop.getDescription();
			return (desc==null)?"":desc;
		}
		return null;
	}

	public Object getValueAt(int row, int col) {
		Object result=null;
		ParamsProperty prop=ctrl.getUICtrl(row).getProperty();

		if(col==0) {
			String dname=prop.getDisplayName();
			result=(dname==null)?"":dname;
		} else if(col==1)	{
			try {
				Object value=prop.getValue();
				result=(value==null)?"":value;
			} catch(Exception ex) { return (ex.getMessage()==null)?"":ex.getMessage(); }
		}

		return result;
	}

	public void setValueAt(Object value, int row, int col) {
		if(col==1) {
			try {
				ctrl.getUICtrl(row).getProperty().setValue(value);
				// Fires only after setValue succeeds. A failure is printed and the cell keeps its
				// old value.
				fireTableCellUpdated(row, col);
			} catch(Exception ex) { ex.printStackTrace(); }
		}
	}

	public String getColumnName(int col) {
		return (col==0)?res.getString("Property"):(col==1)?res.getString("Value"):"";
	}

	/** Last called requested row (by UI) is remembered by the model */
	public void setRequestRow(int r) {
		last_request_row=r;
	}
	
	/**
	 * Uses the remembered row once, then resets it: after setRequestRow(3), the first call reads
	 * row 3 and later calls read row 0. A null value comes back as "", so its class is String.
	 */
	public Class getColumnClass(int c) {
		int r=last_request_row;
		if(last_request_row==-1) r=0;
		else last_request_row=-1;
		return getValueAt(r, c).getClass();
	}

	public boolean isCellEditable(int row, int col) {
// implementation of the table model is a bit dirty - col>0 presupposes that the table column model
// in interface of CustomizableEditDialog is 2 columns
		if((col>0)&&ctrl.getUICtrl(row).getProperty().canWrite()) {
			return true;
	    } 
		return false;  // cell is not editable
    } 
	
	protected void finalize() throws Throwable {
		ObjCounterManager.instance().removeObject(this);
		super.finalize();
	}
}
