package com.zenbetro.params;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * Listener bookkeeping shared by lists, groups and properties. Listeners registered under a
 * property name hear only the changes of that name.
 */
public abstract class AbstractHolder implements ParamsHolder
{
	private PropertyChangeSupport changes = new PropertyChangeSupport(this);

	public AbstractHolder()
	{
	}

	public void addPropertyChangeListener(PropertyChangeListener l)
	{	changes.addPropertyChangeListener(l);}

	public void addPropertyChangeListener(String propertyName, PropertyChangeListener l)
	{	changes.addPropertyChangeListener(propertyName,l);}

	public void removePropertyChangeListener(PropertyChangeListener l)
	{	changes.removePropertyChangeListener(l);}

	public void removePropertyChangeListener(String propertyName, PropertyChangeListener l)
	{	changes.removePropertyChangeListener(propertyName,l);}

	/**
	 * No event is sent when old and new values are equal and not null.
	 */
	public void firePropertyChange(String propertyName, Object oldValue, Object newValue)
	{	changes.firePropertyChange(propertyName,oldValue,newValue);}

	public void disposeListeners()
	{	changes = new PropertyChangeSupport(this);}
}
