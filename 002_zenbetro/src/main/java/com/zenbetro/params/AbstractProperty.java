package com.zenbetro.params;

import com.zenbetro.debug.ObjCounterManager;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Provides basic functionality - holds common properties.
 */
public abstract class AbstractProperty extends AbstractHolder implements
		ParamsProperty
	
{	protected String name;
	/**
	 * Starts null; ParamsProperty documents that callers fall back to getName in that case.
	 */
	protected String displayName;
	protected String desc;
	
	protected boolean canUserEdit;
	protected boolean canRead;
	protected boolean canWrite;
	/**
	 * Saving defaults to true, while edit, read and write default to false until a subclass
	 * constructor sets them.
	 */
	protected boolean canSave = true;
	protected boolean is_dynamic = false;
	
	/**
	 * Created lazily by setAttribute or attributeNames, so it stays null on properties that never
	 * have attributes.
	 */
	protected Hashtable table;

	/**
	 * Every instance registers with the object counter; finalize removes it again, so the two
	 * calls must stay paired.
	 */
	public AbstractProperty()
	{	ObjCounterManager.instance().addObject(this);
	}

	/**
	 * @return true if the user can edit the value of this property
	 * through the available gui's
	 */
	public boolean canEdit() { return canUserEdit; }

	/**
	 * @return true if the the method getValue could be called without
	 * causing an exception
	 */
	public boolean canRead() { return canRead; }

	/**
	 * @return true if the method setValue could be called without
	 * causing an exception
	 */
	public boolean canWrite() { return canWrite; }

	/**
	 * @return true if this property could be saved to the file system
	 * when it is a part of common parameters list.
	 */
	public boolean canSave() { return canSave; }
	
	/**
	 * @return true if this property is dynamic, that is it's 
	 * value can change it self , besides changing through "regular methods".
	 */
	public boolean isDynamic() { return is_dynamic; }
	
	/**
	 * set whether the user can edit the value of this property
	 * in the available gui's
	 * @param canEdit true means editing is allowed, false denies the user from editing
	 */
	public void setEdit(boolean canEdit) { canUserEdit=canEdit;  }

	/**
	 * set whether  the the method getValue could be called  without
	 * causing an exception
	 * @param canRead  true allows any outside method to read the value of this property
	 */
	public void setRead(boolean canRead) { this.canRead = canRead; }

	/**
	 * set whether the method setValue could be called without
	 * causing an exception
	 * @param canWrite  true allows any outside method to write value to this property
	 */
	public void setWrite(boolean canWrite) { this.canWrite=canWrite;}

	/**
	 * set whether this property could be saved to the file system
	 * when it is a part of common parameters list.
	 * @param canSave  true allows saving this property
	 */
	public void setSave(boolean canSave) { this.canSave=canSave;}
	
	/**
	 * set whether this property is dynamic
	 * @param isDynamic  true means that the property's value can change without 
	 * setting it explicitly.
	 */
	public void setDynamic(boolean isDynamic) { this.is_dynamic=isDynamic;}
	
	/**
	 * @return the property's name
	 */
	public String getName() { return name; }

	/**
	 * @return the property's display name - if null, use getName instead
	 */
	public String getDisplayName() { return displayName; }

	/**
	 * Set the display name of the property
	 * @param displName the display name of the property
	 */
	public void setDisplayName(String displName) { displayName=displName; }

	/**
	 * @return the property's description may return null
	 */
	public String getDescription() { return desc; }

	/**
	 * Set the description of the property
	 * @param description the description of the property
	 */
	public void setDescription(String description) { desc=description; }

	

	/**
	 * Does nothing when no attribute was ever set; the table is kept, only emptied.
	 */
	public void clearAttributes() 
	{	if(table!=null)
			table.clear();
	}

	 /**
	 	* Set a property's attribute.
	 	  @param attribName The key to the attribute
	 	  @param value The actual attribute 
	 */
	public void setAttribute(String attribName,Object value)
	{	if(table==null)
			table=new Hashtable();
		// A second value under the same name replaces the first.
		table.put(attribName,value);
	}
	  
	/**
	 * @param attribName The key to the attribute
	 * @return return an attribute by given attribute name
	 */	
	public Object getAttribute(String attribName)
	{	if(table == null)
			return null;
			
		return table.get(attribName );
	}
	
	/**
	 * @return Enumeration of all possible attribute names associated with this property
	 */
	public Enumeration attributeNames()
	{	if(table == null)
			table=new Hashtable();
		
		// The table is created above so callers always get an Enumeration, empty rather than null.
		return table.keys();
	}
	
	/**
	 * A property is always a leaf: no child keys, and getChild returns null for any key.
	 */
	public boolean hasChilds() {	return false;}
	/**
	 * @see com.zenbetro.params.ParamsHolder#getChildKeys()
	 */
	public Object[] getChildKeys() {
		return new Object[]{};
	}

	/**
	 * @see com.zenbetro.params.ParamsHolder#getChild(Object)
	 */
	public ParamsHolder getChild(Object key) {
		return null;
	}

	/**
	 * Copies names, description and access flags only; the value and the attribute table are left
	 * to the caller. A source that is not an AbstractProperty changes nothing.
	 */
	protected void copyCommonPart(ParamsHolder source)
	{	if(source instanceof AbstractProperty)
		{	AbstractProperty src=(AbstractProperty)source;
			name=src.name;
			displayName=src.displayName;
			
			desc=src.desc;
		
			canRead=src.canRead;
			canSave=src.canSave;
			canWrite=src.canWrite;
			canUserEdit=src.canUserEdit;
			
			is_dynamic=src.is_dynamic;
			
		}
	}
/**
	 * @see java.lang.Object#finalize()
	 */
	protected void finalize() throws Throwable {		
		ObjCounterManager.instance().removeObject(this);
		super.finalize();
	}
}
