package com.zenbetro.ui.check;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.TreeCellRenderer;

/**
 * A cell renderer that defines how its cell's node
 * is shown with a checkbox by default.
 * 
 */
public class CheckTreeCellRenderer extends CheckCellRenderer implements TreeCellRenderer {
	public Component getTreeCellRendererComponent(JTree tree, Object value,
			boolean selected, boolean expanded, boolean leaf, int row,
			boolean hasFocus) {

		if (value instanceof CheckTreeNode) {
			CheckTreeNode node = (CheckTreeNode) value;

			// change the color of a node based on its
			// enabled state
			setEnabled(node.isEnabled());

			Color selFg, selBg;
			if (selected) {
				selFg = UIManager.getColor("Tree.selectionForeground");
				selBg = UIManager.getColor("Tree.selectionBackground");
			} else {
				// Unselected rows take the tree's own colours.
				selFg = tree.getForeground();
				selBg = tree.getBackground();
			}

			setForeground(selFg);
			setBackground(selBg);

			// change the icon based on if the node is currently
			// expanded
			if (expanded) {
				setIcon(node.getExpandedIcon());
				setDisabledIcon(node.getExpandedIcon());
			} else {
				setIcon(node.getIcon());
				setDisabledIcon(node.getIcon());
			}

			// set the title for this node to field
			setText(node.getText());

			// allow lighting up the selected node
			this.setPaintFocusRect(hasFocus);

			if (node.isCheckable()) {
				setChecked(node.isChecked());
				setCheckVisible(true);
			} else
				setCheckVisible(false);
		} else {
			setEnabled(true);
			setCheckVisible(false);

			// use the node's toString method to find out the value
			setText(value.toString());
		}

		// The same instance is reconfigured and returned for every row.
		return this;
	}

	// Adds a twentieth of the preferred width, kept between 10 and 100 pixels
	public Dimension getPreferredSize() {
		Dimension d = super.getPreferredSize();

		// A twentieth of the width, clamped to 10..100. Widths of 100, 300 and 3000 add 10, 15 and
		// 100.
		int maxX = d.width / 20;

		if (maxX > 100)
			maxX = 100;
		else if (maxX < 10)
			maxX = 10;

		d.width += maxX; // add inset width
		return d;
	}
}
