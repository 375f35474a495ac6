/*
 * Prints the simple report of the targeted ProjectsPanel, after the base class has checked the
 * server session. When printing throws a RemoteException, the panel's tree node is found through
 * the content pane, its ProjectHolder gets the exception and an HTML message, and the node is
 * opened on the second-to-last view tab.
 */
package com.zenbetro.workflow.charts;

import com.zenbetro.projectreports.ProjectsPanel;
import com.zenbetro.ui.ContentPane;
import com.zenbetro.ui.TreeNodeId;
import com.zenbetro.workflow.manager.EmployeeUI;

import java.awt.event.ActionEvent;
import java.rmi.RemoteException;

import javax.swing.Icon;
import javax.swing.JTabbedPane;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

public class SimpleReportPrintAction extends ServerAccessCheckTreeAction {

    ContentPane contentPane;

    /**
     * Passed to the base class, whose accept then matches ProjectsPanel and its subclasses.
     */
    private static Class[] acceptTypes = new Class[] {ProjectsPanel.class};

    public SimpleReportPrintAction(String name, Icon icon
            , RegetTimerTask timerTask, ContentPane contentPane) {
        super(name, icon, acceptTypes);
        putValue(SHORT_DESCRIPTION, name);
        setTimerTask(timerTask);
        setCheckConnection(true);
        this.contentPane = contentPane;
    }

    protected void performCustomAction(ActionEvent event) {
        // The target object is read from the action's values under the base action's key.
        Object obj = getValue("com.zenbetro.ui.BaseAction.target"); //$NON-NLS-1$

        // super.accept is ServerAccessCheckTreeAction.accept, which tests the ProjectsPanel type
        // before deferring to its own base class.
        if (super.accept(obj)) {
            ProjectsPanel prjPanel = (ProjectsPanel) obj;
            // Company and employee names for the printout come from the interface held by the
            // login dialog.
            EmployeeUI ui = (EmployeeUI) getTimerTask().getLoginDialog()
                    .getUserInterface();
            try {
                prjPanel.PrintActionPerformed(ui.getCompanyName(), ui
                        .getEmployeeName());
            } catch (RemoteException ex) {
                TreeNodeId id = this.contentPane.findNodeIdOfTarget(obj);
                if (id != null) {
                    TreeNode[] path = id.getPath();
                    if (path != null && path.length > 0) {
                        // The last element of a tree path is the node the target itself belongs
                        // to.
                        TreeNode child = path[path.length - 1];
                        if (child instanceof DefaultMutableTreeNode) {
                            DefaultMutableTreeNode node = (DefaultMutableTreeNode)child;
                            Object userObject = node.getUserObject();
                            if (userObject instanceof ProjectHolder) {
                                ProjectHolder holder = (ProjectHolder)userObject;
                                holder.setException(ex);
                                holder.setMessage(new StringBuffer()
                                    .append("<html>") //$NON-NLS-1$
                                    .append("<p color=\"red\">") //$NON-NLS-1$
                                    .append(Messages.getString("SimpleReportPrintAction.Unable_to_print_Simple_report_for_project_2")) //$NON-NLS-1$
                                    .append(" '") //$NON-NLS-1$
                                    .append(holder.getName())
                                    .append("'") //$NON-NLS-1$
                                    .append("</p>") //$NON-NLS-1$
                                    .append("<p color=\"green\">") //$NON-NLS-1$
                                    .append(Messages.getString("SimpleReportPrintAction.See___Exception___tab_for_details_6")) //$NON-NLS-1$
                                    .append("</p>") //$NON-NLS-1$
                                    .append("</html>") //$NON-NLS-1$
                                    .toString()
                                );
                                this.contentPane.openNode(node);
                                JTabbedPane tabbedPane = this.contentPane.findTabbedPaneForId(id);
                                // Selects the second-to-last view of the node's tabbed pane; e.g.
                                // with five tabs, index 3.
                                this.contentPane.selectView(id, tabbedPane.getComponentCount() - 2);
                            }
                        }
                    }
                }
            }
        }
    }
}
