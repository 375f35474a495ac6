/*
 * Draws each list entry as an opaque label showing the value's toString text, white on blue when
 * selected and black on white otherwise. Employees whose isEnabled is false are drawn disabled.
 */
package com.zenbetro.wfserverconsole;

import com.zenbetro.organization.transport.TransportEmployee;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * List values are TransportEmployees, or the error message strings shown in their place.
 */
public class UMListCellRenderer extends JLabel implements ListCellRenderer{

	public UMListCellRenderer() {
		setOpaque(true);
	}

	@Override
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,	boolean cellHasFocus) {
		setText(value.toString());
		setBackground(isSelected ? Color.blue : Color.white);
		setForeground(isSelected ? Color.white : Color.black);
		// Values that are not employees, such as message strings, are always drawn enabled.
		if(!(value instanceof TransportEmployee)||((TransportEmployee)value).isEnabled()){setEnabled(true);}else{setEnabled(false);}
		return this;
	}
}
