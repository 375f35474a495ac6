/*
 * Chooses a tree icon for a node: a Task with children gets the look-and-feel's closed-folder
 * icon, and a leaf Task gets one of three bundled icons by status.
 */
package com.zenbetro.business.charts;

import com.zenbetro.business.Task;
import com.zenbetro.ui.IconProvider;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.UIManager;

public class DefaultTaskIconProvider implements IconProvider {
	private Icon plannedTaskIcon = new ImageIcon(this.getClass().getResource("/toolbarButtonGraphics/general/Add16.gif")); 
	private Icon activeTaskIcon = new ImageIcon(this.getClass().getResource("/toolbarButtonGraphics/general/New16.gif")); 
	private Icon realizedTaskIcon = new ImageIcon(this.getClass().getResource("/toolbarButtonGraphics/general/Properties16.gif")); 

	public Icon getIcon(Object node) {
		Icon icon = null;
		if (node instanceof Task) {
			Task aTask = (Task) node;
			if (aTask.getChildCount() > 0) {
				icon = UIManager.getIcon("Tree.closedIcon");  
			}  
			else if (aTask.isRealized()) {
				icon = realizedTaskIcon;
			}
			else if (aTask.isStarted()) {
				icon = activeTaskIcon;
			}
			else {
				icon = plannedTaskIcon;
			}
		}
		// Null for any node that is not a Task.
		return icon;
	}
}
