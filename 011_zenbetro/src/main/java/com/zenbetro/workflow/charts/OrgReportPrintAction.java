package com.zenbetro.workflow.charts;

import com.zenbetro.projectreports.OrganizationPanel;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.Icon;

/**
 * Toolbar action that prints the organization panel it was built with.
 */
public class OrgReportPrintAction extends ServerAccessCheckTreeAction {

    OrganizationPanel orgPanel;
    /**
     * Constructs the action.
     *
     * @param name      action name.
     * @param icon      action icon.
     * @param timerTask re-get timer task.
     * @param orgPanel  organization panel to print.
     */
    public OrgReportPrintAction(String name,
                                  Icon icon,
                                  RegetTimerTask timerTask,
                                  OrganizationPanel orgPanel) {
        super(name, icon);
        this.orgPanel = orgPanel;

        putValue(Action.SHORT_DESCRIPTION, name);
        setTimerTask(timerTask);
        setCheckConnection(true);
    }

    protected void performCustomAction(ActionEvent e) {
        orgPanel.PrintActionPerformed(e);
    }

    /**
     * Accepts every object, including null, so the selection never limits this action.
     */
    public boolean accept(Object object){
        return true;
    }
}
