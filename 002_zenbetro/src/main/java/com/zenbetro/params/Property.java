package com.zenbetro.params;

import java.security.AccessControlException;
import java.util.Hashtable;

/**
 * Basic implementation of the ParamsProperty interface 
 */

public class Property extends AbstractProperty{
	/**
	 * Returned by getValue only when canRead is true; accessValue returns it regardless.
	 */
	private Object value;
	/**
	 * Creates a standalone Property Item
	 * @param name property name
	 * @param value property value
	 * @param desc property description
	 */
	public Property(String name, Object value, String displayName, String desc, boolean canUserEdit, boolean canRead, boolean canWrite)
	{ 	this.name = name;
		this.desc = desc;
		this.value = value;
		this.canRead = canRead;
		this.canWrite = canWrite;
		this.canUserEdit = canUserEdit;
		this.displayName=displayName;
	}

	/**
	 * Default canEdit,canRead and canWrite are true
	 * @param name
	 * @param value
	 * @param description
	 */
	public Property(String name, Object value, String displayName, String description)
	{ 	this(name,value,displayName,description,true,true,true);}

	public Property(String name, Object value)
	{	this(name,value,null,null,true,true,true); }

	public Property(Property p)
	{	this(p.name,p.value,p.displayName,p.desc,p.canUserEdit,p.canRead,p.canWrite);
		table=p.table==null ? null : (Hashtable)p.table.clone(); // do not share the attribute table with the source
	}

	/**
	 * Only AbstractProperty sources pass on attributes. Other ParamsProperty types give a copy
	 * with no attribute table.
	 */
	public Property(ParamsProperty p)
	{	this(p.getName(),p.accessValue(),p.getDisplayName(),p.getDescription(),p.canEdit(),p.canRead(),p.canWrite());
		if(p instanceof AbstractProperty)
		{	table = ((AbstractProperty)p).table;
			if(table!=null)
				table=(Hashtable)table.clone(); // do not share the attribute table with the source
		}
	}
	
	public Object getValue()
	{	if (!canRead)
			throw new AccessControlException("read access denied");
		return value;
	}

	public Object accessValue()  {return value;}

	public void setValue(Object newValue) {
		if (!canWrite) 
			throw new AccessControlException("write access denied");
		Object oldValue = value;
		value = newValue;
		firePropertyChange(name, oldValue, newValue);
	}

	/**
	 * Sources that are not Property are ignored. The event fires only when the value really
	 * changed, null-safe, and after copyCommonPart, so it carries the source's name.
	 */
	public void copyFrom(ParamsHolder source)
	{	if(source instanceof Property)
		{	Property src = (Property)source;
			Object old=value;
			value=src.value;
			copyCommonPart(source);
			if(old==null ? src.value!=null : !old.equals(src.value))
				firePropertyChange(name,old,value);
		}
	}
}
