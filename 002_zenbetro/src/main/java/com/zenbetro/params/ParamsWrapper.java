/*
 * A getter and setter pair through which one value is read and replaced.
 */
package com.zenbetro.params;

public interface ParamsWrapper
{	public Object get();
	public void set(Object newval);
}
