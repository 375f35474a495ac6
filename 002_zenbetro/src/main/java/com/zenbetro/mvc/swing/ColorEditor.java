package com.zenbetro.mvc.swing;

import com.zenbetro.debug.ObjCounterManager;
import com.zenbetro.params.objects.PColor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JTable;

/**
   <b><code>ColorEditor</code></b> 
   is a custom implementation of DefaultCellEditor for editing color 
   cells.
 */

public class ColorEditor extends DefaultCellEditor {
	static ResourceBundle res=ResourceBundle.getBundle("com.zenbetro.res.MvcRes");

//  editing stuff
	Color currentColor=null;
	JDialog dialog=null;
	JColorChooser colorChooser=new JColorChooser();

// construction
	public ColorEditor() {
		// The JCheckBox only satisfies the superclass constructor. editorComponent is replaced by
		// the button below.
		super(new JCheckBox());	// because super requires an editor component

		ObjCounterManager.instance().addObject(this);
        	
        // setText is ignored, so the value text set in getTableCellEditorComponent never shows.
        // Only the background shows the color.
        final JButton button=new JButton("") {
			public void setText(String s) {};	// ignore any button text
		};
		
		// One click opens the chooser.
		setClickCountToStart(1); // single click to edit
		editorComponent=button;
		button.setBackground(Color.white);
		button.setBorderPainted(false);
		button.setMargin(new Insets(0,0,0,0));
		// event from dialog ok
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ColorEditor.this.fireEditingStopped();
			}
		});
		
		// Opens the chooser on the current color. Each edit builds a new dialog, and it is
		// disposed here after it closes.
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				button.setBackground(currentColor);
				colorChooser.setColor(currentColor);

				if(dialog!=null) {
					dialog.show(); // blocks until user brings dialog down...
					dialog.dispose();
				}
			}
		});
	}
    
//  implementation	
	/** 
	 * Notification method for ending editing
	 * @see DefaultCellEditor
	 */
	protected void fireEditingStopped() {
		super.fireEditingStopped();
	}

	/**
	 * Returns the color of the editor
	 *
	 * @see DefaultCellEditor
	 */
	public Object getCellEditorValue() {
		// Needs currentColor to be set by getTableCellEditorComponent first, or this throws
		// NullPointerException.
		return new PColor(currentColor.getRGB());
	}

	/**
	 * Prepares the color cell editor
	 *
	 * @param 	table
	 *			The reference to the parent table.
	 * @param 	value
	 *			The cell value
	 * @param 	isSelected
	 *			Specifies whether the cell is being currently selected
	 * @param 	row
	 *			The row index of the cell
	 * @param 	column
	 *			The column index of the cell
	 * @return 	The specified editor for edititng the cell
	 *
	 * @see DefaultCellEditor
	 */
	public Component getTableCellEditorComponent(
		JTable table, 
		Object value,
		boolean isSelected,
		int row, int column) {
		
		((JButton)editorComponent).setText(value.toString());
		// The cell value must be a Color, or the cast throws.
		currentColor=(Color)value;
		ActionListener okListener=new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				currentColor=colorChooser.getColor();
			}
		};
		
		// The cancel listener is null, so Cancel leaves currentColor at the cell's original color.
		// Only OK copies the chooser's color.
		dialog=JColorChooser.createDialog(table,
			res.getString("ColorChooserTitle"), true, colorChooser, okListener, null);
		
		return editorComponent; // it will be superseded by popup dialog during editing...
	}

	protected void finalize() throws Throwable {
		ObjCounterManager.instance().removeObject(this);
		super.finalize();
	}
}
