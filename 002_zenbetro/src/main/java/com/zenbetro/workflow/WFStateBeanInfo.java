package com.zenbetro.workflow;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.util.ArrayList;
import java.util.ResourceBundle;

/**
 * Describes the editable properties of WFState for the property table.
 */
public class WFStateBeanInfo extends SimpleBeanInfo {
    static ResourceBundle res =
        ResourceBundle.getBundle("com.zenbetro.res.WorkflowRes");
    Class beanClass;

    /**
     * Constructor for WFStateBeanInfo.
     */
    public WFStateBeanInfo() {
        // Resolve the bean class by name once and cache it
        Class cls = wfStateClass;

        // The WFState class is resolved once and shared through the static field by all instances.
        if (cls == null) {
            try {
                cls = Class.forName("com.zenbetro.workflow.WFState");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }

            wfStateClass = cls;
        }

        beanClass = cls;
    }

    /*
     * Cached WFState class
     */
    static Class wfStateClass;

    /**
     * Returns the property descriptors of a WFState
     */
    public PropertyDescriptor[] getPropertyDescriptors() {
        // The lists are rebuilt on every call, so the editor reflects the current OrgStaffManager
        // content.
        try {
            // Get the organizations and their names
            OrgStaffManager orgStaffM = OrgStaffManager.getInstance();
            ArrayList orgIDList = new ArrayList();
            ArrayList orgNameList = new ArrayList();
            // Position i in both lists matches getDepartmentB2B(i). That keeps the combo position
            // consistent with the index passed to setDepartmentIndex and returned by
            // getDepartmentIndex.
            for (int i=0; i<orgStaffM.sizeDepartmentsB2B(); i++) {
                OrgInterface orgObj = orgStaffM.getDepartmentB2B(i);
                orgNameList.add(orgObj.getName());
                orgIDList.add(orgObj.getOrganizationID());
            }

            /*
             * Create a property descripor for specifying the organizational unit
             * for this step.
             */
            PropertyDescriptor _depart
                = new PropertyDescriptor("department", beanClass,
                                         "getDepartmentIndex",
                                         "setDepartmentIndex");

            // localization of labels
            _depart.setDisplayName(res.getString("WFStateDepartName_Label"));
            _depart.setShortDescription(res.getString("WFStateDepartName_Desc"));

            // Set attributes of the property
           _depart.setValue("_canUserEdit", new Boolean(true));
           _depart.setValue("_canRead", new Boolean(true));
           _depart.setValue("_canWrite", new Boolean(true));
           // _canSave is false on every property here.
           _depart.setValue("_canSave", new Boolean(false));
           _depart.setValue("_content", "dynamic");
           _depart.setValue("_groupName", "COMMON");

           // Set the editor and render type. Use the standard combo box
           // render and editor. Pass in the list of organizations (list is
           // created dynamically in the beginning of this routine).
           _depart.setValue("cellRenderer", "com.zenbetro.mvc.swing.EnumRenderer");
           _depart.setValue("cellRendererParams", orgNameList);
           _depart.setValue("cellEditor", "com.zenbetro.mvc.swing.EnumEditor");
           _depart.setValue("cellEditorParams", orgNameList);

           /*
            * Create a property descriptor for specifying the actor for this
            * step.
            */
           // Get a list of the people in each organization
           ArrayList emplList = new ArrayList();
           // Entry i holds the employee names of department i, parallel to orgNameList. This lets
           // the actor choices follow the selected department.
           for (int i=0; i<orgIDList.size(); i++) {
               ArrayList emplNames = orgStaffM.getEmployeeNames(orgIDList.get(i).toString());
               emplList.add(emplNames);
           }

           // The actor is edited by index, and setActorIndex resolves that index against the
           // state's current department.
           PropertyDescriptor _actor
                = new PropertyDescriptor("actor", beanClass,
                                         "getActorIndex",
                                         "setActorIndex");

            // localization of labels
            _actor.setDisplayName(res.getString("WFStatePerson_Label"));
            _actor.setShortDescription(res.getString("WFStatePerson_Desc"));

           // Set attributes of the property
           _actor.setValue("_canUserEdit", new Boolean(true));
           _actor.setValue("_canSave", new Boolean(false));
           _actor.setValue("_content", "dynamic");
           _actor.setValue("_groupName", "COMMON");

           // render type. Use the standard combo box render and editor.
           // Base the actor choices off of whatever department is selected.
           _actor.setValue("cellRenderer", "com.zenbetro.mvc.swing.EnumRenderer");
           _actor.setValue("cellRendererParams", emplList);
           _actor.setValue("rendererParamsDynamic", new Boolean(true));
           _actor.setValue("cellEditor", "com.zenbetro.mvc.swing.EnumEditor");
           _actor.setValue("cellEditorParams", emplList);
           _actor.setValue("editorParamsDynamic", new Boolean(true));

           // Create a property descriptor for specifying the state description.
           PropertyDescriptor _stateDesc
                = new PropertyDescriptor("stateDesc", beanClass,
                                         "getStateDesc", "setStateDesc");

            // localization of labels
            _stateDesc.setDisplayName(res.getString("WFStateDesc_Label"));
            _stateDesc.setShortDescription(res.getString("WFStateDesc_Desc"));

           // Set attributes of the property
           _stateDesc.setValue("_canUserEdit", new Boolean(true));
           _stateDesc.setValue("_canSave", new Boolean(false));
           _stateDesc.setValue("_groupName", "COMMON");
           // Set the custom editor/renderer. This just uses a big text
           // area as the cell.
           _stateDesc.setValue("cellEditor",
                               "com.zenbetro.workflow.swing.mvc.JTextAreaCellEditor");
           _stateDesc.setValue("cellRenderer",
                               "com.zenbetro.workflow.swing.mvc.JTextAreaCellRenderer");
           // The description gets a taller row than ordinary cells so its text area has room.
           _stateDesc.setValue("cellRowHeight", new Double(5.0));

           // Create a property descriptor for specifying the terminating
           // condition of the state
           PropertyDescriptor _stateTerm
                = new PropertyDescriptor("stateTerm", beanClass,
                                         "getStringTerm", "setStringTerm");

           // localization of labels
           _stateTerm.setDisplayName(res.getString("WFStateTerm_Label"));
           _stateTerm.setShortDescription(res.getString("WFStateTerm_Desc"));

           // Set attributes of the property
           _stateTerm.setValue("_canUserEdit", new Boolean(true));
           _stateTerm.setValue("_canSave", new Boolean(false));
           _stateTerm.setValue("_groupName", "COMMON");

           // create a property descriptor for editing the name of this
           // state
           PropertyDescriptor _stateName
                = new PropertyDescriptor("Name", beanClass,
                                         "getName", "setName");

           // localization of labels
           _stateName.setDisplayName(res.getString("WFStateName_Label"));
           _stateName.setShortDescription(res.getString("WFStateName_Desc"));

           // Set property attributes
           _stateName.setValue("_canUserEdit", new Boolean(true));
           _stateName.setValue("_groupName", "COMMON");
           _stateName.setValue("_canSave", new Boolean(false));

           // Create a property descriptor for editing the outgoing links
           // of this state
           PropertyDescriptor _outTrans = new PropertyDescriptor("Out Links",
                                                                 beanClass,
                                                                 "getOutLinks",
                                                                 "setOutLinks");

           // localization of labels
           _outTrans.setDisplayName(res.getString("WFState_outTrans"));
           _outTrans.setShortDescription(res.getString("WFState_outTrans_Desc"));

           // Set property attributes.
           _outTrans.setValue("_canUserEdit", new Boolean(true));
           _outTrans.setValue("_canSave", new Boolean(false));
           _outTrans.setValue("_content", "dynamic");
           _outTrans.setValue("_groupName", "Out Links");
           _outTrans.setValue("_groupDesc", res.getString("WFState_OutLinks"));

           // Create a property descriptor for editing the incoming links
           // of this state
           PropertyDescriptor _inTrans = new PropertyDescriptor
                                         ("In Links", beanClass,
                                          "getInLinks",
                                          "setInLinks");

           // localization of labels
           _inTrans.setDisplayName(res.getString("WFState_inTrans"));
           _inTrans.setShortDescription(res.getString("WFState_inTrans_Desc"));

           // Set property attributes
           _inTrans.setValue("_canUserEdit", new Boolean(true));
           _inTrans.setValue("_canSave", new Boolean(false));
           _inTrans.setValue("_content", "dynamic");
           _inTrans.setValue("_groupName", "In Links");
           _inTrans.setValue("_groupDesc", res.getString("WFState_InLinks"));

           // Add the new descriptors to the
           // array used for editing this sublcass'
           // properties
           PropertyDescriptor pds[] = {
                       _stateName,
                       _actor,
                       _depart,
                       _stateDesc,
                       _stateTerm,
                       _inTrans,
                       _outTrans
                   };

           // The descriptors are listed in the order in which they are returned.
           return pds;
        } catch (IntrospectionException ex) {
            ex.printStackTrace();
            // A null result makes the Introspector fall back to its default reflection-based
            // properties.
            return null;
        }
    }
}
