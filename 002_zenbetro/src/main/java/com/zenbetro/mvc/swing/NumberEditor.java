package com.zenbetro.mvc.swing;

import com.zenbetro.mvc.checkers.Checker;
import com.zenbetro.mvc.checkers.RangeIntChecker;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
  * <b><code>NumberEditor</code></b> edits an Integer cell as text. Editing stops only on a
  * number that the checker accepts; otherwise the field is marked red and stays open.
  */
public class NumberEditor extends DefaultCellEditor {
	private Checker checker;

	public NumberEditor(RangeIntChecker checker) {
		super(new JTextField());
		this.checker=checker;
		((JTextField)editorComponent).setHorizontalAlignment(SwingConstants.RIGHT);
		setClickCountToStart(1);
	}

	/** Returns the typed number, or null if the text is not a number */
	public Object getCellEditorValue() {
		try {
			return new Integer(((JTextField)editorComponent).getText().trim());
		} catch(NumberFormatException ex) {
			return null;
		}
	}

	public boolean stopCellEditing() {
		JTextField field=(JTextField)editorComponent;
		if(!checker.check(getCellEditorValue())) {
			field.setBorder(BorderFactory.createLineBorder(Color.red));
			return false;
		}
		field.setBorder(BorderFactory.createLineBorder(Color.black));
		return super.stopCellEditing();
	}
}
