/*
 * Shows a state group's properties in a scrollable JStatePropertyTable over the standard property
 * table model.
 */
package com.zenbetro.workflow.swing.mvc;

import com.zenbetro.mvc.AbstractGroupController;
import com.zenbetro.mvc.AbstractGroupView;
import com.zenbetro.mvc.swing.JPropertyTable;
import com.zenbetro.mvc.swing.JPropertyTableModel;

import javax.swing.JComponent;
import javax.swing.JScrollPane;

//=== view implementation ==========================================================
public class StateGroupView extends AbstractGroupView{
    JPropertyTable table;

    public JComponent getGroupComponent(){
        if(!(ctrl instanceof AbstractGroupController)) return null;

        AbstractGroupController grctrl = (AbstractGroupController)ctrl;
        JPropertyTableModel model = new JPropertyTableModel(grctrl);
        table = new JStatePropertyTable(grctrl);
        table.setModel(model);

        // An empty group yields null instead of an empty scroll pane, so callers must handle a
        // missing component.
        return (model.getRowCount() != 0) ? new JScrollPane(table) : null;
    }//end of method

    public void clearView(){
        super.clearView();
        // The table is created even for an empty group, so disposal works after any
        // getGroupComponent call.
        table.disposeTable();
        table = null;
    }//end of method

}//end of class
