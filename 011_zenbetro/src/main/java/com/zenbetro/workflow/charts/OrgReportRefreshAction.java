/*
 * Toolbar action that refreshes an OrganizationPanel and then reinstalls its String cell renderer,
 * built from the panel's maximum number as read after the refresh, matching the setup done when
 * the panel is first shown.
 */
package com.zenbetro.workflow.charts;

import com.zenbetro.projectreports.OrgTreeCellRenderer;
import com.zenbetro.projectreports.OrganizationPanel;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JTable;

public class OrgReportRefreshAction extends ServerAccessCheckTreeAction {

    OrganizationPanel orgPanel;

    /**
     * Constructs the action.
     *
     * @param name      action name.
     * @param icon      action icon.
     * @param timerTask re-get timer task.
     * @param orgPanel  organization panel to refresh.
     */
    public OrgReportRefreshAction(String name,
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
        orgPanel.RefreshActionPerformed(e);
        // The renderer is constructed with maxNum, so it is rebuilt after each refresh to get the
        // value read after the data changed.
        int maxNum = orgPanel.getMaxNum();
        JTable orgTable = orgPanel.getOrgTable();
        orgTable.setDefaultRenderer(
                String.class,
                new OrgTreeCellRenderer(maxNum));

    }

    /**
     * Returns true for every object, including null.
     */
    public boolean accept(Object object){
        return true;    
    }

}
