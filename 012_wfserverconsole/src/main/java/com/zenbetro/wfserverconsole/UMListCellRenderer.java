package com.zenbetro.wfserverconsole;

import com.zenbetro.organization.transport.TransportEmployee;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Every list value must be a TransportEmployee. Any other type throws ClassCastException.
 */
public class UMListCellRenderer extends JLabel implements ListCellRenderer{

	public UMListCellRenderer() {
		// JLabel is not opaque by default, and without opacity the selection background would not
		// be painted.
		setOpaque(true);
	}

	@Override
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,	boolean cellHasFocus) {
		TransportEmployee temp=(TransportEmployee)value;
		setText(value.toString());
		setBackground(isSelected ? Color.blue : Color.white);
		setForeground(isSelected ? Color.white : Color.black);
		// Disabled employees are drawn with the label's disabled look.
		if(temp.isEnabled()){setEnabled(true);}else{setEnabled(false);}
		return this;
	}
}
