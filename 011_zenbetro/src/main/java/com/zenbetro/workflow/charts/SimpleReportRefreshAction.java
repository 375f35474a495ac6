/*
 * Reloads the targeted ProjectsPanel's report data through the session-checking base action. Its
 * accept types are limited to ProjectsPanel, with a connection check on every run.
 */
package com.zenbetro.workflow.charts;

import com.zenbetro.projectreports.ProjectsPanel;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

public class SimpleReportRefreshAction extends ServerAccessCheckTreeAction {

    private static Class[] acceptTypes = new Class[] {ProjectsPanel.class};

    public SimpleReportRefreshAction(String name, Icon icon
            , RegetTimerTask timerTask) {
        super(name, icon, acceptTypes);
        putValue(SHORT_DESCRIPTION, name);
        setTimerTask(timerTask);
        setCheckConnection(true);
    }

    /**
     * Runs on the worker thread only after the session check has succeeded; an unaccepted target
     * does nothing.
     */
    protected void performCustomAction(ActionEvent event) {
        Object obj = getValue("com.zenbetro.ui.BaseAction.target"); //$NON-NLS-1$

        if (super.accept(obj)) {
            ProjectsPanel prjPanel = (ProjectsPanel) obj;
            prjPanel.RefreshActionPerformed();
        }
    }
}
