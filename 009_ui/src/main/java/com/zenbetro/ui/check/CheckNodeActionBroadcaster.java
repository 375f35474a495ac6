package com.zenbetro.ui.check;

import com.zenbetro.ui.NodeActionBroadcaster;

/**
 * Extensions to
 * {@link com.zenbetro.ui.NodeActionBroadcaster NodeActionBroadcaster}
 * defining events in a checkable node.
 * 
 */
public interface CheckNodeActionBroadcaster extends NodeActionBroadcaster {
	/**
	 * Indicates that the node has been unchecked.
	 */
	public static final String UNCHECKED = "node unchecked";

	/**
	 * Indicates that the node has been checked.
	 */
	public static final String CHECKED = "node checked";

	/**
	 * Indicates that the node has been enabled.
	 */
	public static final String ENABLED = "node enabled";

	/**
	 * Indicates that the node has been disabled.
	 */
	public static final String DISABLED = "node disabled";
}
