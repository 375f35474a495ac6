/*
 * Supplies the "simple report" view for tree nodes, with one fixed icon and localized name and
 * tip. A ProjectHolder is resolved to its stored simple-report value and that value is looked up
 * again, so only a ProjectsPanel ends up as the view.
 */
package com.zenbetro.workflow.charts;

import com.zenbetro.projectreports.ProjectsPanel;
import com.zenbetro.ui.ViewProvider;

import java.awt.Component;

import javax.swing.Icon;

public class SimpleProjectReportViewProvider implements ViewProvider {

    private Icon icon;

    public SimpleProjectReportViewProvider(Icon icon) {
        this.icon = icon;
    }

    /**
     * A holder without the value yields null through the recursive call; any type other than
     * holder or ProjectsPanel also yields null.
     */
    public Component getComponent(Object userObject) {
        Object report = null;
        if (userObject instanceof ProjectHolder) {
            ProjectHolder holder = (ProjectHolder) userObject;
            report = holder.getValue("com.zenbetro.workflow.charts.SimpleProjectReport");
            return getComponent(report);
        }
        if (userObject instanceof ProjectsPanel) {
            return (ProjectsPanel) userObject;
        }
        return null;
    }

    /**
     * The same icon is returned whatever object is passed.
     */
    public Icon getIcon(Object userObject) {
        return icon;
    }

    public String getName(Object userObject) {
        return Messages
                .getString("SimpleProjectReportViewProvider.Simple_Report_1"); //$NON-NLS-1$
    }

    public String getTip(Object userObject) {
        return Messages
                .getString("SimpleProjectReportViewProvider.Simple_Project_Report_2"); //$NON-NLS-1$
    }

}
