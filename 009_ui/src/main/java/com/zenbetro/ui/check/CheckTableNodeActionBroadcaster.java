package com.zenbetro.ui.check;

/**
 * Commands for setting column properties of check tree table nodes.
 */
public interface CheckTableNodeActionBroadcaster {
	/**
	 * Indicates that a column's value should be set.
	 */
	public static final String SET_COLUMN_VALUE =
		"com.zenbetro.ui.check.CheckTreeTableNode.set.value.column=";

	/**
	 * Indicates that a column's display value should be set.
	 */
	public static final String SET_COLUMN_DISPLAY_VALUE =
		"com.zenbetro.ui.check.CheckTreeTableNode.set.display.value.column=";

	/**
	 * Indicates that a column's type has been determined.
	 */
	public static final String SET_COLUMN_TYPE =
		"com.zenbetro.ui.check.CheckTreeTableNode.set.type.column=";

	/**
	 * Indicates that a column's value has thrown an exception.
	 */
	public static final String SET_COLUMN_EXCEPTION =
		"com.zenbetro.ui.check.CheckTreeTableNode.set.exception.column=";
}
