/*
 * Builds an object for a target and signals failure with CreatorException.
 */
package com.zenbetro.ui;

public interface Creator {
	public Object create(Object target) throws CreatorException;
}
