/*
 * Supplies a Creator for a target; a null result makes CreatorManager move on to its next
 * provider.
 */
package com.zenbetro.ui;

public interface CreatorProvider {
	public Creator getCreator(Object target) throws CreatorException;
}
