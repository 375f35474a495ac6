/*
 * Controls a department's staff list with one StaffPropertyCtrl per group entry, changing the
 * shared group at once and the OrgDepartment only on apply. New entries get a child with no
 * original model, and deleted ones keep their child but lose its copy. applyChanges uses those
 * states to decide which employees the department adds or removes.
 */
package com.zenbetro.workflow.swing.mvc;

import com.zenbetro.mvc.AbstractGroupController;
import com.zenbetro.mvc.CustomParamListController;
import com.zenbetro.mvc.Model;
import com.zenbetro.mvc.ParamModel;
import com.zenbetro.params.Group;
import com.zenbetro.params.ParamsProperty;
import com.zenbetro.params.ParamsWrapper;
import com.zenbetro.params.WrapAdaptorProperty;
import com.zenbetro.workflow.OrgDepartment;
import com.zenbetro.workflow.OrgEmployee;
import com.zenbetro.workflow.swing.SOrgObject;

public class StaffGroupCtrl extends AbstractGroupController{
    public StaffGroupCtrl(ParamModel model){ setModel(model); }//end of constructor

    public void setModel(Model newModel){
        if(!(newModel instanceof ParamModel)) throw new RuntimeException("This controller accepts only instances of ParamModel");
        ParamModel model = (ParamModel)newModel;

        source = (Group)model.getParamHolder();
        // The working copy is the same Group object as the source, so put and remove below change
        // the source group directly.
        wcopy = source;
        ctrls.clear();

        StaffPropertyCtrl a_ctrl;
        ParamModel a_model;
        for(int i = 0; i < source.size(); i++){
            a_model = new ParamModel(source.get(i));
            a_ctrl = new StaffPropertyCtrl(a_model);
            a_ctrl.setParentCtrl(this);
            addChildCtrl(a_ctrl);
        }
    }//end of method

    private class EmployeeWrapper implements ParamsWrapper{
        private OrgEmployee data;
        EmployeeWrapper(OrgEmployee data){ set(data); }
        public Object get(){ return data; }
        public void set(Object value){ data = (OrgEmployee)value; }
    }

    public void addNewEmployee(){
        OrgEmployee emp = new OrgEmployee();
        // The index is one past the current size: with three entries the new one is named
        // employee#4 and labelled Employee 4.
        int idx = wcopy.size() + 1;//new employee index

        ParamsProperty prop = new WrapAdaptorProperty(  new StringBuffer("employee#").append(idx).toString(),
                                                        new EmployeeWrapper(emp),//value
                                                        new StringBuffer("Employee ").append(idx).toString(),
                                                        "new employee" );
        prop.setAttribute("cellRenderer", "com.zenbetro.workflow.swing.mvc.OrgEmployeeRenderer");
        prop.setAttribute("cellEditor", "com.zenbetro.workflow.swing.mvc.OrgEmployeeEditor");
        wcopy.put(prop);
        // With no original model, the child's applyChanges sees model null and adds the employee
        // to the department instead of copying onto an existing one.
        StaffPropertyCtrl staffCtrl = new StaffPropertyCtrl(null);
        staffCtrl.setModelCopy(prop);
        staffCtrl.setParentCtrl(this);

        addChildCtrl(staffCtrl);
        reinitIndexes();
    }//end of method

    public void deleteEmployees(int[] delIdx){
        StaffPropertyCtrl ctrl;
        ParamsProperty p;
        for(int i = 0; i < delIdx.length; i++){
            ctrl = (StaffPropertyCtrl)getUICtrl(delIdx[i]);
            p = ctrl.getProperty();
            // The controller is kept and only its copy is cleared, so applyChanges can still reach
            // the source employee and remove it from the department.
            ctrl.setModelCopy(null);
            wcopy.remove(p.getName());
        }//end for

        reinitIndexes();
    }//end of method

    public void applyChanges(){
        // Children apply first, so edited and new employees reach the department before deletions
        // are handled below.
        super.applyChanges();//update & validate controllers 

        CustomParamListController ctrl = (CustomParamListController)getParentCtrl();
        SOrgObject sobj = (SOrgObject)ctrl.getSource();
        OrgDepartment dept = (OrgDepartment)sobj.getCADObject();

        ParamsProperty src;
        StaffPropertyCtrl c;
        for(int i = subCtrls() - 1; i >= 0; i--){
            c = (StaffPropertyCtrl)getSubCtrl(i);
            src = c.getSourceModel();
            // Entries with no source model, added and deleted before any apply, are skipped
            // because the department never received them.
            if(c.getProperty() == null && src != null)
                dept.delEmployee( (OrgEmployee)src.accessValue() );//synchronized with workflow
        }
    }
}//end of class
