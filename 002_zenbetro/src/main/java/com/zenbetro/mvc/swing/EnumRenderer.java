package com.zenbetro.mvc.swing;

import com.zenbetro.debug.ObjCounterManager;

import java.util.ArrayList;

import javax.swing.table.DefaultTableCellRenderer;

/**
  * Class <b><code>EnumRenderer</code></b> 
  * is used for showing integer index value
  * of standard editors as human-readable strings.
  */

public class EnumRenderer extends DefaultTableCellRenderer {
	private Object[] display_vals;
    
	/**
	 * Creates EnumRenderer object with specified values for conversion to.
	 * @param values
	 *			Strings to use as displayed value instead of Integer values.
	 */
	public EnumRenderer(Object[] values) {
		display_vals=values;

		ObjCounterManager.instance().addObject(this);
	}

	public EnumRenderer(ArrayList values) {
		this(values.toArray());
	}
	
	/**
	 * Resets already displayed values with new ones.
	 */
	public void resetValues(Object[] values) {
		display_vals=values;
	}

//  implementation

	/** 
	 * Sets the display value of renderer to corresponding string representation of
	 * passed Integer index of the value.
	 */
	protected void setValue(Object value) {
		// A value that parses as an integer is used as an index: "2" shows display_vals[2], when the
		// index lies within the array. Otherwise the value is matched against the display
		// entries. With no match the cell is left empty.
		int idx=-1;
		
		try{ idx=Integer.parseInt(value.toString()); } catch (Exception e) {}
		if(idx<0 || idx>=display_vals.length) idx=-1;
		
		if(idx==-1) {
			for(int i=0; i<display_vals.length; i++) {
				if(display_vals[i].equals(value)) {
					idx=i;
					break;
				}
			}
		}
		
		if(idx!=-1) super.setValue(display_vals[idx]);
		else super.setValue(null);
	}

	protected void finalize() throws Throwable {
		ObjCounterManager.instance().removeObject(this);
		super.finalize();
	}
}
