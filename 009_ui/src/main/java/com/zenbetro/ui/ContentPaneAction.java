/*
 * Base for content-pane popup actions; accept limits them to JTabbedPane targets, which the
 * "Close" action relies on when it casts.
 */
package com.zenbetro.ui;

import javax.swing.Icon;
import javax.swing.JTabbedPane;

public abstract class ContentPaneAction extends BaseAction
	implements ObjectFilter {

	public ContentPaneAction(String name) {
		super(name);
	}

	public ContentPaneAction(String name, Icon icon) {
		super(name, icon);
	}
	
	public boolean accept(Object target) {
		return target instanceof JTabbedPane;
	}
}
