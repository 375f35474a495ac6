package com.zenbetro.workflow.swing.mvc;

import com.zenbetro.mvc.AbstractGroupController;
import com.zenbetro.mvc.swing.JPropertyTableModel;
import com.zenbetro.workflow.OrgEmployee;

import java.util.ResourceBundle;

public class StaffTableModel extends JPropertyTableModel{
    static ResourceBundle res = ResourceBundle.getBundle("com.zenbetro.res.WorkflowRes");
    public StaffTableModel(AbstractGroupController c){ super(c); }

    public Object getValueAt(int row, int col){
        Object result = super.getValueAt(row, col);
        // Column 0 replaces the inherited value with the nick; the property value must be an
        // OrgEmployee.
        if(col == 0){//'nickname' column shows the employee nick
            OrgEmployee empl = (OrgEmployee)ctrl.getUICtrl(row).getProperty().getValue();
            result = empl.getNick();
        }
        return result;
    }//end of method

    public String getColumnName(int col){//specification contains different captions

        // Only columns 0 and 1 have captions; any other column gets an empty header.
        return (col==0) ? res.getString("StaffLabel_Nickname") : 
               ((col==1) ? res.getString("StaffLabel_Name_Position") : "");
    }//end of method
}//end of class
