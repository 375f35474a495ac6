package com.zenbetro.mvc.swing;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.table.TableCellRenderer;

/**
  * <b><code>ColorRenderer</code></b> shows a color cell as a box filled with the color.
  */
public class ColorRenderer extends JLabel implements TableCellRenderer {
	Border unselectedBorder=null;
	Border selectedBorder=null;
	boolean isBordered=true;

	/**
	 * @param isBordered whether the box keeps a margin in the cell's background color
	 */
	public ColorRenderer(boolean isBordered) {
		this.isBordered=isBordered;
		setOpaque(true); // the background is the color shown
	}

	public Component getTableCellRendererComponent(JTable table, Object color,
			boolean isSelected, boolean hasFocus, int row, int column) {
		setBackground((Color)color);
		if(isBordered) {
			if(isSelected) {
				if(selectedBorder==null)
					selectedBorder=BorderFactory.createMatteBorder(2,5,2,5, table.getSelectionBackground());
				setBorder(selectedBorder);
			} else {
				if(unselectedBorder==null)
					unselectedBorder=BorderFactory.createMatteBorder(2,5,2,5, table.getBackground());
				setBorder(unselectedBorder);
			}
		}
		return this;
	}
}
