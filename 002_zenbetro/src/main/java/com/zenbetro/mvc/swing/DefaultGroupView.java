package com.zenbetro.mvc.swing;

import com.zenbetro.mvc.AbstractGroupController;
import com.zenbetro.mvc.AbstractGroupView;

import javax.swing.JComponent;
import javax.swing.JScrollPane;

/**
  * Class <b><code>DefaultGroupView</code></b> represents a standard view for group of properties.
  * 
  * Default group view is editable JScrollPane object with JPropertyTable items in it.
  */
public class DefaultGroupView extends AbstractGroupView {
		JPropertyTable table;
// implementation
	/**
	 * Returns the scrolled property table, or null if there is nothing to show.
	 */
	public JComponent getGroupComponent() {
		// ctrl is inherited. A controller that is not a group controller gets no tab.
		if(!(ctrl instanceof AbstractGroupController)) return null;
		
		AbstractGroupController grctrl=(AbstractGroupController)ctrl;
		
		JPropertyTableModel model=new JPropertyTableModel(grctrl);
		
		table=new JPropertyTable(grctrl);
		table.setModel(model);

		// An empty group returns null, so no tab is added. The table stays in the field and
		// clearView still releases it.
		if(table.getModel().getRowCount()==0) return null;
		return new JScrollPane(table);
	}

	/** Removes the table */
	public void clearView() {
		super.clearView();
		
		if(table!=null) {
			table.disposeTable();
			table=null;
		}
	}
}
