/*
 * Describes OrgDepartment's bean properties: Name, ShortName and an indexed employeesList. The
 * department class is resolved once and cached in a static field. Each property gets bundle-based
 * display text and named attributes. The employee list is read and written whole through
 * getEmployeeData and setEmployeeData, and one element at a time through getEmployee and
 * setEmployee. Properties of the superclass, CADContainer, come from getAdditionalBeanInfo.
 */
package com.zenbetro.workflow;

import java.beans.BeanInfo;
import java.beans.IndexedPropertyDescriptor;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.util.ResourceBundle;

/**
 * Class to describe Department's properties to Property Explorer
 */
public class OrgDepartmentBeanInfo extends SimpleBeanInfo {
    static ResourceBundle res = ResourceBundle.getBundle(
            "com.zenbetro.res.WorkflowRes");
    Class              beanClass;
    /**
     * Shared by all instances and set on first construction, so Class.forName runs only while this
     * is still null.
     */
    static Class       departmentClass;

    public OrgDepartmentBeanInfo() {
        Class c = departmentClass;
        if (c == null) {
            try {
                c = Class.forName("com.zenbetro.workflow.OrgDepartment");
            } catch (ClassNotFoundException e) {
                // Rethrown unchecked so the constructor declares no checked exception, and the
                // lookup message is kept.
                throw new NoClassDefFoundError(e.getMessage());
            }
            departmentClass = c;
        }
        this.beanClass = c;
    }

    /**
     * Method getPropertyDescriptors
     *
     *
     * @return Property descriptors, without base class properties
     */
    public PropertyDescriptor []getPropertyDescriptors() {
        try {
            // Throws IntrospectionException when getName or setName cannot be found on the class
            // or its superclasses.
            PropertyDescriptor _department = new PropertyDescriptor(
                    "Name", beanClass, "getName", "setName");
            _department.setDisplayName(res.getString(
                "TBL_OrgDeptName_Label"));
            _department.setShortDescription(res.getString(
                "TBL_OrgDeptName_Desc"));
            _department.setValue("_canUserEdit", new Boolean(true));
            _department.setValue("_groupName", "COMMON");
            _department.setValue("_canSave", new Boolean(false));

            PropertyDescriptor _shortName = new PropertyDescriptor(
                    "ShortName", beanClass, "getShortName", "setShortName");
            _shortName.setDisplayName(res.getString(
                    "TBL_OrgDeptShName_Label"));
            _shortName.setShortDescription(res.getString(
                    "TBL_OrgDeptShName_Desc"));
            _shortName.setValue("_canUserEdit", new Boolean(true));
            _shortName.setValue("_groupName", "COMMON");

            // The method names are given explicitly, so the property name need not match them.
            // Their signatures must agree: an OrgEmployee[] array getter and setter, and an
            // int-indexed getter and setter for single OrgEmployee values. Otherwise
            // IntrospectionException is thrown.
            PropertyDescriptor _empList = new IndexedPropertyDescriptor(
                    "employeesList", beanClass, "getEmployeeData",
                    "setEmployeeData", "getEmployee", "setEmployee");
            _empList.setDisplayName(res.getString(
                    "TBL_OrgDeptEmpList_Label"));
            _empList.setShortDescription(res.getString(
                    "TBL_OrgDeptEmpList_Desc"));
            _empList.setValue("_canUserEdit", new Boolean(true));
            _empList.setValue("_canSave", new Boolean(false));
            // Only this property is placed in the STAFF group and carries a _groupDesc text. The
            // other two use COMMON with no description.
            _empList.setValue("_groupName", "STAFF");
            _empList.setValue("_groupDesc", res.getString(
                    "TBL_OrgDeptStaffGroupName"));
            _empList.setValue("_content", "dynamic");
            // The renderer and editor are stored as class-name strings, not Class objects, so
            // nothing here loads them. A rename of those classes is not caught at compile time.
            _empList.setValue(
                    "cellRenderer",
                    "com.zenbetro.workflow.swing.mvc." +
                    "OrgEmployeeRenderer");
            _empList.setValue(
                    "cellEditor",
                    "com.zenbetro.workflow.swing.mvc." +
                    "OrgEmployeeEditor");

            // The employee list comes first, followed by ShortName and then Name.
            PropertyDescriptor [] pds = new PropertyDescriptor[] {_empList,
                    _shortName, _department};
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
    public BeanInfo []getAdditionalBeanInfo() {
        // For OrgDepartment this is CADContainer, whose BeanInfo the Introspector merges in.
        Class superclass = beanClass.getSuperclass();

        try {
            BeanInfo superBeanInfo =
                Introspector.getBeanInfo(superclass);
            return new BeanInfo[] {superBeanInfo};
        } catch (IntrospectionException ex) {
            ex.printStackTrace();
            return null;
        }

    }
}
