package com.zenbetro.params;

import java.util.Enumeration;

/**
 * A generic object that is used as a property for different composite objects.
 */
public interface  ParamsProperty extends ParamsHolder
{ 
	/**
	 * Key under which groups store and look up the property.
	 */
	public String getName();
	/**
	 * @return the property's display name - if null, use getName instead
	 */
	public String getDisplayName();

	/**
	 * Set the display name of the property
	 * @param displName the display name of the property
	 */
	public void setDisplayName(String displName);
	
	/**
	 * @return the property's description may return null
	 */
	public String getDescription();

	/**
	 * Set the description of the property
	 * @param description the description of the property
	 */
	public void setDescription(String description);

	/**
	 * May throw when canRead is false; Property throws AccessControlException.
	 */
	public Object getValue();
		
	/**
	 * May throw when canWrite is false; Property throws AccessControlException and otherwise fires
	 * a change event.
	 */
	public void setValue(Object newValue);
	
	   /**
	    * Set a property's attribute.
	  @param attribName The key to the attribute
	  @param value The actual attribute 
	*/
	  public void setAttribute(String attribName,Object value);
	  
	/**
	* @param attribName The key to the attribute
	* @return return an attribute by given attribute name
	*/
	public Object getAttribute(String attribName);
	
/**
	* @return Enumeration of all possible attribute names associated with this property
	*/
	public Enumeration attributeNames();

	/**
	 * Removes all attributes but keeps the property itself.
	 */
	public void clearAttributes();

	/**
	 * @return true if the user can edit the value of this property
	 * through the avilable gui's
	 */
	public boolean canEdit();

	/**
	 * @return true if the the method getValue could be called without
	 * causing an exception
	 */
	public boolean canRead();

	/**
	 * @return true if the method setValue could be called without
	 * causing an exception
	 */
	public boolean canWrite();

	/**
	 * @return true if this property could be saved to the file system
	 * when it is a part of common parameters list.
	 */
	public boolean canSave();

	/**
	 * @return true if this property is dynamic, that is it's 
	 * value can change it self , besides changing through "regular methods".
	 */
	public boolean isDynamic();
	
	
	/**
	 * set whether the user can edit the value of this property
	 * in the avilable gui's
	 * @param canEdit true means editing is allowed, false denies the user from editing
	 */
	public void setEdit(boolean canEdit);

	/**
	 * set whether  the the method getValue could be called  without
	 * causing an exception
	 * @param canRead  true allows any outside method to read the value of this property
	 */
	public void setRead(boolean canRead);

	/**
	 * set whether the method setValue could be called without
	 * causing an exception
	 * @param canWrite  true allows any outside method to write value to this property
	 */
	public void setWrite(boolean canWrite);

	/**
	 * set whether this property could be saved to the file system
	 * when it is a part of common parameters list.
	 * @param canSave  true allows saving this property
	 */
	public void setSave(boolean canSave);
	
	
	/**
	 * set whether this property is dynamic
	 * @param isDynamic  true means that the property's value can change without 
	 * setting it explicetly.
	 */
	public void setDynamic(boolean isDynamic);

	/**
	 * Returns the raw value without the canRead check; the list and manager code uses it for
	 * copying and for null checks.
	 */
	public Object accessValue();

}
