package com.zenbetro.workflow;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.util.ResourceBundle;

/**
 * Describes the editable properties of WFTransition, its description and its name, for the
 * property table.
 */
public class WFTransitionBeanInfo extends SimpleBeanInfo {
    static ResourceBundle res =
        ResourceBundle.getBundle("com.zenbetro.res.WorkflowRes");
    Class beanClass;

    /**
     * Constructor for WFTransitionBeanInfo.
     */
    public WFTransitionBeanInfo() {
        // Resolve the bean class by name once and cache it
        Class cls = transitionClass;

        // The WFTransition class is resolved once and shared through the static field.
        if (cls == null) {
            try {
                cls = Class.forName("com.zenbetro.workflow.WFTransition");
            } catch (ClassNotFoundException e) {
                // Rethrown as an unchecked error so the constructor needs no throws clause.
                throw new NoClassDefFoundError(e.getMessage());
            }

            transitionClass = cls;
        }

        beanClass = cls;
    }

    /*
     * Cached WFTransition class
     */
    static Class transitionClass;

    /**
     * Returns the property descriptors of a WFTransition
     */
    public PropertyDescriptor[] getPropertyDescriptors() {
        // The descriptor constructors throw IntrospectionException if the named accessors do not
        // exist on WFTransition.
        try {
           // Create a property descripor for specifying a description
           PropertyDescriptor _desc
                = new PropertyDescriptor("desc", beanClass,
                                         "getDesc", "setDesc");

           // localization of labels
           _desc.setDisplayName(res.getString("TBL_WfLinkDesc_Label"));
           _desc.setShortDescription(res.getString("TBL_WfLinkDesc_Desc"));

           // Set attributes of the property
           _desc.setValue("_canUserEdit", new Boolean(true));
           _desc.setValue("_canRead", new Boolean(true));
           _desc.setValue("_canWrite", new Boolean(true));
           _desc.setValue("_canSave", new Boolean(false));
           _desc.setValue("_groupName", "COMMON");
           // Use custom editors to display the description in a large
           // text area
           _desc.setValue("cellEditor",
                               "com.zenbetro.workflow.swing.mvc.JTextAreaCellEditor");
           _desc.setValue("cellRenderer",
                               "com.zenbetro.workflow.swing.mvc.JTextAreaCellRenderer");
          // The description gets a taller row than ordinary cells so its text area has room.
          _desc.setValue("cellRowHeight", new Double(5.0));

           // Create a property descripor for specifying the name
           PropertyDescriptor _name
                = new PropertyDescriptor("Name", beanClass,
                                         "getName", "setName");

           // localization of labels
           _name.setDisplayName(res.getString("TBL_WfLinkName_Label"));
           _name.setShortDescription(res.getString("TBL_WfLinkName_Desc"));

           // Set attributes of the property
            _name.setValue("_canUserEdit", new Boolean(true));
            _name.setValue("_canRead", new Boolean(true));
            _name.setValue("_canWrite", new Boolean(true));
            _name.setValue("_canSave", new Boolean(false));
            _name.setValue("_groupName", "COMMON");

           // Add the new descriptors
           PropertyDescriptor pds[] =
           {     _desc,
                _name
                     };

           return pds;
        } catch (IntrospectionException ex) {
            ex.printStackTrace();
            // A null result makes the Introspector fall back to its default reflection-based
            // properties.
            return null;
        }
    }
}
