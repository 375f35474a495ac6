/*
 * Tracks a parent tab pane and its currently selected child tab pane, and passes the selected view
 * to the Updateable. An event from the tracked child reports that child's selection. Any other
 * tab-pane event makes the parent's newly selected child the tracked one, moving this listener
 * from the old child to the new one, and reports that child's selection. When no view can be
 * found, null is reported.
 */
package com.zenbetro.ui;

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ContentPaneSelectionManager implements ChangeListener {
	private Updateable updateable;
	private JTabbedPane lastChildTabbedPane;
	private Object target;

	public ContentPaneSelectionManager(Updateable updateable) {
		if (updateable == null) {
			throw new IllegalArgumentException("Updateable is null.");
		}
		this.updateable = updateable;
	}

	public void stateChanged(ChangeEvent e) {
		// Reset on each event, so a non-tab source or a selected component that is not a tabbed
		// pane reports null.
		target = null;
		Object sourceTabbedPane = e.getSource();
		if (sourceTabbedPane instanceof JTabbedPane) {
			if (lastChildTabbedPane != null 
				&& lastChildTabbedPane.equals(sourceTabbedPane)) {
				target = lastChildTabbedPane.getSelectedComponent();
			}
			else {
				Object childTabbedPane = 
					 ((JTabbedPane) sourceTabbedPane).getSelectedComponent();
				if (childTabbedPane instanceof JTabbedPane) {
					if (lastChildTabbedPane != null) {
						lastChildTabbedPane.removeChangeListener(this);
					}
					lastChildTabbedPane = (JTabbedPane) childTabbedPane;
					lastChildTabbedPane.addChangeListener(this);
					target = lastChildTabbedPane.getSelectedComponent();
				}
			}
		}
		updateable.update(target);
	}
}
