package com.zenbetro.workflow.swing.mvc;

import com.zenbetro.mvc.CompositeController;
import com.zenbetro.mvc.CustomParamListController;
import com.zenbetro.mvc.DefaultPropertyController;
import com.zenbetro.mvc.Model;
import com.zenbetro.mvc.ParamModel;
import com.zenbetro.params.ParamsProperty;
import com.zenbetro.workflow.OrgDepartment;
import com.zenbetro.workflow.OrgEmployee;
import com.zenbetro.workflow.swing.SOrgObject;

/**
 * model is the original property and mcopy the working copy; a copy without an original is a new
 * employee, an original without a copy a deleted one.
 */
public class StaffPropertyCtrl extends DefaultPropertyController{
    protected CompositeController parent;
    
    public StaffPropertyCtrl(ParamModel model){ super(model); }//end of constructor

    public void setModel(Model m){
        // Both fields point to the same property, so they compare equal until setModelCopy
        // replaces the copy.
        if(m == null){ model = null; mcopy = null; }
        else{ model = (ParamsProperty)((ParamModel)m).getParamHolder(); mcopy = model; }
    }

    public Object getModel(){ return mcopy; }//end of method
    public void setModelOriginal(ParamsProperty orig){ model = orig; }//end of method
    public void setModelCopy(ParamsProperty copy){ mcopy = copy; }//end of method

    public void updateModelByView(){
        // Any exception, e.g. a null value, leaves changed as it was.
        try{
            // A missing original or copy always counts as changed.
            if(model != null && mcopy != null)
                changed = !model.getValue().equals(mcopy.getValue());
            else
                changed = true;
        }catch(Exception e){}//WARNING! this is BAD STYLE for normal programs!
    }//end of method

    public boolean isDataChanged(){
        updateModelByView(); //to reflect actual representation. IMPORTANT!
        return changed;
    }//end of method

    public void applyChanges(){
        // A deleted row (null copy) does nothing here; StaffGroupCtrl.applyChanges removes it from
        // the department.
        if(isDataChanged() && mcopy != null){//for updates as for new models
            //synch model with view state
            if(model != null)
                model.copyFrom(mcopy);//scalar from copy
            else{ //this is a new employee
                // Requires the group's parent to be a CustomParamListController whose source is an
                // SOrgObject holding an OrgDepartment, otherwise a cast fails.
                CompositeController parent = ((StaffGroupCtrl)getParentCtrl()).getParentCtrl();
                CustomParamListController ctrl = (CustomParamListController)parent;
                SOrgObject sobj = (SOrgObject)ctrl.getSource();//if destructed - this is error!
                OrgDepartment dept = (OrgDepartment)sobj.getCADObject();
                OrgEmployee empl = (OrgEmployee)mcopy.accessValue();
                // The department ID is set before the employee is added to that department.
                empl.setDeptOrgID( dept.getOrganizationID() );
                dept.addEmployee(empl);//synch model with workflow
            }
        }//end if
    }//end of method

    public ParamsProperty getSourceModel(){ return model; }
    public void setParentCtrl(CompositeController parent){ this.parent = parent; }
    public CompositeController getParentCtrl(){ return parent; }//end of method

    public void dispose(){
        super.dispose();
        parent = null;
    }//end of method

}//end of class
