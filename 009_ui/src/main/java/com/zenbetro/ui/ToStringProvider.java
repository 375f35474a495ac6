package com.zenbetro.ui;

/**
 * Some utilities should need a toString-plugin for hints in some places. Believe
 * the prog-developers are realizing theirs own and want to define uniques the
 * way to hint providing. This interface is performs such functionallity separating
 * toString-methods of the entity classes from the using of them in various places.
 *
 * The <code>toString (Object obj)</code> method must check arguments for null.
 *
 * Known problems: none.
 *
 */
public interface ToStringProvider {

	/**
	 * Implementations receive null and must handle it. Returning null lets ToStringManager ask the
	 * next provider.
	 */
	public String toString (Object target);
	
}
