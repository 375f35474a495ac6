/*
 * Describes the bean properties of OrgB2B for java.beans introspection. The OrgB2B class is looked
 * up once and cached in a static field that every instance shares. From it two descriptors, Name
 * and ShortName, are built, with display text taken from the workflow resource bundle and extra
 * named attributes. Inherited properties are added separately through getAdditionalBeanInfo, which
 * asks the Introspector for the superclass's BeanInfo.
 */
package com.zenbetro.workflow;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.util.ResourceBundle;

/**
 * Class to describe B2B objects
 */
public class OrgB2BBeanInfo extends SimpleBeanInfo {
	static ResourceBundle res = ResourceBundle.getBundle("com.zenbetro.res.WorkflowRes");

	Class beanClass;

	/**
	 * Filled by the first constructor call, so later instances skip Class.forName.
	 */
	static Class b2bClass;

	public OrgB2BBeanInfo() {
		Class c = b2bClass;
		if (c == null) {
			try {
				c = Class.forName("com.zenbetro.workflow.OrgB2B");
			} catch (ClassNotFoundException e) {
				// Turns the checked lookup failure into an unchecked error that keeps the original
				// message.
				throw new NoClassDefFoundError(e.getMessage());
			}
			b2bClass = c;
		}
		this.beanClass = c;
	}

	/**
	 * Method getPropertyDescriptors
	 * 
	 * Get user defined property descriptors, without base class properties
	 * 
	 * 
	 * @return Property descriptors
	 */
	public PropertyDescriptor[] getPropertyDescriptors() {
		try {
			// If OrgB2B and its superclasses have no methods with these names, this constructor
			// throws IntrospectionException.
			PropertyDescriptor _department = new PropertyDescriptor("Name",
					beanClass, "getName", "setName");
			_department
					.setDisplayName(res.getString("TBL_OrgDeptName_Label"));
			_department.setShortDescription(res
					.getString("TBL_OrgDeptName_Desc"));
			// Free-form attributes stored on the descriptor and read back with getValue. Name gets
			// _canSave false, while ShortName gets no _canSave entry.
			_department.setValue("_canUserEdit", new Boolean(true));
			_department.setValue("_groupName", "COMMON");
			_department.setValue("_canSave", new Boolean(false));

			PropertyDescriptor _shortName = new PropertyDescriptor(
					"ShortName", beanClass, "getShortName", "setShortName");
			_shortName.setDisplayName(res
					.getString("TBL_OrgDeptShName_Label"));
			_shortName.setShortDescription(res
					.getString("TBL_OrgDeptShName_Desc"));
			_shortName.setValue("_canUserEdit", new Boolean(true));
			_shortName.setValue("_groupName", "COMMON");

			// ShortName comes before Name in the returned array.
			PropertyDescriptor[] pds = new PropertyDescriptor[] { _shortName,
					_department };
			return pds;
		} catch (IntrospectionException ex) {
			ex.printStackTrace();
			return null;
		}
	}

	/**
	 * Method getAdditionalBeanInfo
	 * 
	 * 
	 * @return Additional BeanInfo objects array
	 */
	public BeanInfo[] getAdditionalBeanInfo() {
		// The Introspector merges this BeanInfo with the main one, so inherited properties appear
		// next to the two above.
		Class superclass = beanClass.getSuperclass();

		try {
			BeanInfo superBeanInfo = Introspector.getBeanInfo(superclass);
			return new BeanInfo[] { superBeanInfo };
		} catch (IntrospectionException ex) {
			ex.printStackTrace();
			return null;
		}

	}
}
