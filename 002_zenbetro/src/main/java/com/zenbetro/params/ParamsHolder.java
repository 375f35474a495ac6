package com.zenbetro.params;

import java.beans.PropertyChangeListener;

/**
 * Root of the parameters composite: a ParamsList holds Groups, a Group holds ParamsProperties.
 * Every holder reports the changes of its values to property change listeners.
 */
public interface ParamsHolder
{
	/**
	 * @return true for composites (lists and groups), false for single properties
	 */
	public boolean hasChilds();

	/**
	 * Takes over the data of source, which should be a holder of the same kind.
	 */
	public void copyFrom(ParamsHolder source);

	public void addPropertyChangeListener(PropertyChangeListener l);

	public void removePropertyChangeListener(PropertyChangeListener l);

	public void firePropertyChange(String propertyName, Object oldValue, Object newValue);

	/**
	 * Drops every registered listener.
	 */
	public void disposeListeners();
}
