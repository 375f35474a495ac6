package com.zenbetro.workflow.charts;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Texts of the reports tool, read from the bundle
 * <code>com.zenbetro.workflow.charts.messages</code>.
 */
public class Messages {

	private static final String BUNDLE_NAME = "com.zenbetro.workflow.charts.messages"; //$NON-NLS-1$

	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

	private Messages() {
	}

	/**
	 * A missing key comes back as the key between exclamation marks.
	 */
	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			return '!' + key + '!';
		}
	}
}
