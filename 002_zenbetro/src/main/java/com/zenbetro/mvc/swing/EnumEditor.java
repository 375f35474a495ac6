package com.zenbetro.mvc.swing;

import com.zenbetro.debug.ObjCounterManager;

import java.awt.Component;
import java.util.ArrayList;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTable;

/**
  * <b><code>EnumEditor</code></b> 
  * is a JComboBox-based DefaultCellEditor.
  * The editor allows to select one item from the list of
  * string representations of needed cell values.
  * It can be used for fixed set of properties with finite number of settings.
*/

public class EnumEditor extends DefaultCellEditor {

	/**
	 * Equality is by index only, so two equal display strings stay distinct items and selection
	 * maps back to its position.
	 */
	class ComboItem {
		private int idx;
		private Object val;
		
		public ComboItem(int i, Object value) {
			idx=i;
			val=value;
		}
		
		public boolean equals(Object o) {
			if(o instanceof ComboItem) {
				if(((ComboItem)o).idx==idx) return true;
				return false;
			}
			return false;
		}

		public String toString() {
			return val.toString();
		}
	}

// construction
	/**
	 * Creates EnumEditor with the specified array of values for editor drop down list.
	 * @param vals
	 *			An array of strings for drop list
	 */
	public EnumEditor(Object[] vals) {
		super(new JComboBox());
		ObjCounterManager.instance().addObject(this);
		
		// wrap values into indexed combo items
		Object[] nvals=new Object[0];
		// With null vals the combo box is empty.
		if(vals!=null) {
			nvals=new Object[vals.length];
			for(int i=0; i<vals.length; i++) {
				nvals[i]=new ComboItem(i, vals[i]);
			}
		}
		JComboBox box = (JComboBox)editorComponent;
		box.setModel(new DefaultComboBoxModel(nvals));
	}
    
	public EnumEditor(ArrayList values) {
		this(values.toArray());
	}
	
//  implementation
	/** 
	 * Returns the cell value as Integer corresponding to selected combo box item.
	 * @see DefaultCellEditor
	 */
	public Object getCellEditorValue() {
		// The stored value is the position in vals, not the item: choosing the third entry gives
		// 2. With nothing selected it gives -1.
		return new Integer(((JComboBox)editorComponent).getSelectedIndex());
	}

	/**
	 * The cell holds the index of an item, so the combo box starts on that item; an index outside
	 * the list starts with nothing selected.
	 */
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		Component c=super.getTableCellEditorComponent(table, value, isSelected, row, column);
		JComboBox box=(JComboBox)editorComponent;
		int idx=-1;
		try { idx=Integer.parseInt(value.toString()); } catch(Exception e) {}
		box.setSelectedIndex(idx>=-1 && idx<box.getItemCount() ? idx : -1);
		return c;
	}

	protected void finalize() throws Throwable {
		ObjCounterManager.instance().removeObject(this);
		super.finalize();
	}
}
