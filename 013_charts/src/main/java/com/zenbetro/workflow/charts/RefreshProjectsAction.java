/*
 * Rebuilds a check tree table of workflows and their projects from server data, reusing existing
 * nodes matched by id instead of recreating them. performCustomAction finds the header sort
 * manager, optionally lets a filter dialog update the filter settings, then, holding the tree
 * lock, reads the workflow map from the EmployeeUI and filters it by a wildcard pattern. For each
 * kept workflow it calls refreshProjects, which filters the child project nodes by name pattern
 * and start-date range. Nodes whose ids are missing from the latest data are swept away, and
 * expanded paths are reapplied after the model reloads. The filter settings are static fields, so
 * every instance shares them.
 */
package com.zenbetro.workflow.charts;

import com.zenbetro.business.BusinessException;
import com.zenbetro.ui.IconProvider;
import com.zenbetro.ui.ToStringProvider;
import com.zenbetro.ui.Utils;
import com.zenbetro.ui.check.CheckTree;
import com.zenbetro.ui.check.CheckTreeNode;
import com.zenbetro.ui.check.CheckTreeTable;
import com.zenbetro.ui.check.CheckTreeTableNode;
import com.zenbetro.ui.check.CheckTreeTableSortManager;
import com.zenbetro.ui.check.CheckUtils;
import com.zenbetro.workflow.baseobjects.ProjectNSD;
import com.zenbetro.workflow.manager.EmployeeUI;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.MouseListener;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class RefreshProjectsAction extends ServerAccessCheckTreeAction {

    /**
     * Pattern value meaning "no filter"; a pattern is compared with it after trimming, so
     * surrounding spaces still count as no filter.
     */
    public static final String ALL_STRING = new StringBuffer("[")
                .append(Messages.getString("RefreshProjectsAction.all_2")).append("]").toString(); //$NON-NLS-1$ //$NON-NLS-2$
    public static final String ARCHIVED_PROJECTS = Messages.getString("RefreshProjectsAction.Archived_projects_1"); //$NON-NLS-1$
    
    public static final String ACTIVE_PROJECTS_KEY = "active"; //$NON-NLS-1$
    public static final String FINISHED_PROJECTS_KEY = "finished"; //$NON-NLS-1$
    public static final String CANCELED_PROJECTS_KEY = "canceled"; //$NON-NLS-1$
    
    /**
     * Label of the placeholder row shown when no workflow remains; the placeholder is later found
     * by reference comparison with this constant, not by equals.
     */
    public static final String NOT_AVAILABLE = Messages.getString("RefreshProjectsAction.n/a_10"); //$NON-NLS-1$;
    
    /**
     * Shared filter state for all instances, set by the dialog or the setters; a null date means
     * no bound on that side.
     */
    protected static Date projectFrom;
    protected static Date projectTo;
    protected static String workflowPattern = ALL_STRING;
    protected static String projectPattern = ALL_STRING;
    protected static boolean caseSensitive = false;
    protected static boolean showEmptyWorkflows = false;
    protected static boolean showArchivedProjects = false;
    
    protected IconProvider iconProvider;
    protected ToStringProvider toStringProvider;
    protected CheckTreeTable table;
    protected CheckTree tree;
    protected DefaultTreeModel treeModel;
    /**
     * Maps a trimmed, lowercased project status to its tooltip text; setToolTipText looks statuses
     * up here, and a null map leaves every tooltip null.
     */
    protected Map toolTipTextsMap = new HashMap();;
    protected ProjectFilterDialog dialog;
    /**
     * The dialog is seeded from the static filter fields only on its first showing for this
     * instance; later showings keep whatever state the dialog holds.
     */
    private boolean dialogIsInitialized = false;
    
    private CheckTreeTableSortManager sortManager;
    
    public RefreshProjectsAction(String actionName, Icon icon, CheckTreeTable table,
            Component parent, RegetTimerTask task) {
        this(actionName, icon, table, parent, task, null);
    }
    
    /**
     * The table is required; its tree must be a CheckTree whose model is a DefaultTreeModel,
     * otherwise the casts below throw ClassCastException.
     */
    public RefreshProjectsAction(String actionName, Icon icon, CheckTreeTable table,
            Component parent, RegetTimerTask task, ProjectFilterDialog dialog) {
        super(actionName, icon);
        if (table == null)
            throw new IllegalArgumentException("Table not set.");
        this.table = table;
        this.tree = (CheckTree)table.getTree();
        this.treeModel = (DefaultTreeModel)tree.getModel();
        putValue(SHORT_DESCRIPTION, actionName);
        setParent(parent);
        setTimerTask(task);
        setCheckConnection(true);
        this.dialog = dialog;
        
        toolTipTextsMap.put(ACTIVE_PROJECTS_KEY, Messages.getString("RefreshProjectsAction.Active_2")); //$NON-NLS-1$
        toolTipTextsMap.put(FINISHED_PROJECTS_KEY, Messages.getString("RefreshProjectsAction.Finished_3")); //$NON-NLS-1$
        toolTipTextsMap.put(CANCELED_PROJECTS_KEY, Messages.getString("RefreshProjectsAction.Canceled_4")); //$NON-NLS-1$
    }
    
    /**
     * Returns false only when a dialog exists and the user does not confirm it, which cancels the
     * refresh; without a dialog it returns true and the current static values are used.
     */
    protected boolean configureFilterParameters() {
        if (dialog != null) {
            if (!dialogIsInitialized) {
                dialogIsInitialized = true;
                dialog.setFrom(projectFrom);
                dialog.setTo(projectTo);
                dialog.setWorkflowPattern(workflowPattern);
                dialog.setProjectPattern(projectPattern);
                dialog.setIsCaseSensitive(caseSensitive);
                dialog.setShowEmptyWorkflows(showEmptyWorkflows);
                dialog.setShowArchivedProjects(showArchivedProjects);
            }
            dialog.pack();
            dialog.setLocationRelativeTo(getParent());
            dialog.show();
            // Confirmed values overwrite the static fields, so they apply to every instance's next
            // refresh.
            if (dialog.isOk()) {
                projectFrom = dialog.getFrom();
                projectTo = dialog.getTo();
                caseSensitive = dialog.isCaseSensitive();
                workflowPattern = dialog.getWorkflowPattern();
                projectPattern = dialog.getProjectPattern();
                showEmptyWorkflows = dialog.isShowEmptyWorkflows();
                showArchivedProjects = dialog.isShowArchivedProjects();
                return true;
            } else {
                return false;
            }
        }
        return true;
    }
    
    /**
     * Caches the first header mouse listener that is a CheckTreeTableSortManager; if none is found
     * the field stays null and the search runs again on the next call.
     */
    protected void initSortManager() {
        if (sortManager != null) return;
        MouseListener[] listeners = table.getTableHeader().getMouseListeners();
        if (listeners == null) return;
        for (int i = 0; i < listeners.length; i++) {
            if (listeners[i] instanceof CheckTreeTableSortManager) {
                sortManager = (CheckTreeTableSortManager)listeners[i];
                return;
            }
        }
        return;
    }
    
    /**
     * Runs a refresh: filter setup, rebuild of the tree under its lock, then repaint and, if
     * something failed, an error dialog shown after the lock is released.
     */
    protected void performCustomAction(ActionEvent ev) {
        initSortManager();
        if (!configureFilterParameters()) return;
        Exception failure = null;
        synchronized (tree.getTreeLock()) {
            try {
                if (sortManager != null)
                    sortManager.restore(table.getTableHeader());
                // A user interface that is not an EmployeeUI raises BusinessException, which the
                // catch below turns into the error dialog.
                Object ui = getTimerTask().getLoginDialog().getUserInterface();
                if (!(ui instanceof EmployeeUI))
                    throw new BusinessException("User interface not available.");
                EmployeeUI userInterface = (EmployeeUI)ui;
                
                // Drops the placeholder left by an earlier empty refresh, matched by identity with
                // NOT_AVAILABLE; only the first match is removed.
                DefaultMutableTreeNode root = (DefaultMutableTreeNode)treeModel.getRoot();
                for (int i = 0; i < root.getChildCount(); i++) {
                    TreeNode child = root.getChildAt(i);
                    if (child instanceof DefaultMutableTreeNode
                            && NOT_AVAILABLE == ((DefaultMutableTreeNode)child).getUserObject()) {
                        root.remove(i);
                        break;
                    }
                }
                // Expanded paths are captured before any change so they can be expanded again
                // after treeModel.reload.
                Enumeration expandedPathes = tree.getExpandedDescendants(new TreePath(root.getPath()));
                
                HashMap wholeWFList = userInterface.getWholeWFList();
                
                ArrayList idsFound = new ArrayList();
                
                // A null map is treated as empty, so the sweep below removes every workflow node.
                if (wholeWFList == null) wholeWFList = new HashMap();
                // Integer.MIN_VALUE is the key of the archived-projects pseudo workflow; later
                // checks on this key skip the name filter and fetch archived projects instead.
                if (showArchivedProjects)
                    wholeWFList.put(new Integer(Integer.MIN_VALUE), ARCHIVED_PROJECTS);
                Iterator iter = wholeWFList.entrySet().iterator();
                while (iter.hasNext()) {
                    DefaultMutableTreeNode node = null;
                    Map.Entry element = (Map.Entry)iter.next();
                    Object idObj = element.getKey();
                    // Entries with non-Integer keys are skipped and never added to idsFound, so
                    // any node for them is removed by the sweep.
                    if (!(idObj instanceof Integer)) continue;
                    int id = ((Integer)idObj).intValue();
                    Object value = element.getValue();
                    // The label falls back to the id's digits when the map value is null, for
                    // example id 42 shows as "42".
                    String valStr = new StringBuffer("").append(id).toString(); //$NON-NLS-1$
                    if (value != null) valStr = value.toString();
                    boolean found = true;
                    // The name filter is skipped for a null, empty or ALL_STRING pattern and for
                    // the archived entry; without case sensitivity both pattern and label are
                    // lowercased before matching.
                    if (workflowPattern != null && workflowPattern.length() > 0 &&
                            !ALL_STRING.equals(workflowPattern.trim()) && id != Integer.MIN_VALUE)
                        if (!caseSensitive) {
                            found = Utils.wildcardMatch(workflowPattern.toLowerCase(), valStr.toLowerCase());
                        } else {
                            found = Utils.wildcardMatch(workflowPattern, valStr);
                        }
                    // Linear search for an existing workflow node with the same id, so a kept node
                    // and its children survive the refresh.
                    for (int i = 0; i < root.getChildCount(); i++) {
                        TreeNode child = root.getChildAt(i);
                        if (!(child instanceof DefaultMutableTreeNode)) continue;
                        Object usrObj = ((DefaultMutableTreeNode)child).getUserObject();
                        if (!(usrObj instanceof WorkflowHolder)) continue;
                        WorkflowHolder wfh = (WorkflowHolder)usrObj;
                        if (wfh.getId() != id) continue;
                        node = (DefaultMutableTreeNode)child;
                        break;
                    }
                    if (found) {
                        idsFound.add(idObj);
                        if (node == null) {
                            WorkflowHolder wfh = new WorkflowHolder(id, valStr); 
                            node = CheckUtils.createParentNode(wfh, false, new Object[]{""}, null, //$NON-NLS-1$
                                    iconProvider == null ? null : iconProvider.getIcon(wfh), toStringProvider);
                            root.add(node);
                        }
                        HashMap projects = null;
                        // Archived projects come from a separate call; every other id fetches its
                        // own projects.
                        if (id != Integer.MIN_VALUE) {
                            projects = userInterface.getAllProjects(id);
                        } else {
                            projects = userInterface.getArchivedProjects();
                        }
                        refreshProjects(projects, node, iconProvider, toStringProvider);
                        // A workflow left without children is removed unless showEmptyWorkflows is
                        // set; the archived node is kept even when empty.
                        if (id != Integer.MIN_VALUE && !showEmptyWorkflows && node.getChildCount() == 0)
                            root.remove(node);
                    } else if (node != null) {
                        root.remove(node);
                    }
                }
                // Walks backwards so that removing a child does not shift indexes still to be
                // visited; workflow nodes whose id was not kept in this pass are removed, other
                // nodes are left alone.
                for (int i = root.getChildCount() - 1; i >= 0; i--) {
                    TreeNode child = root.getChildAt(i);
                    if (!(child instanceof DefaultMutableTreeNode)) continue;
                    Object usrObj = ((DefaultMutableTreeNode)child).getUserObject();
                    if (!(usrObj instanceof WorkflowHolder)) continue;
                    WorkflowHolder wfh = (WorkflowHolder)usrObj;
                    Integer id = new Integer(wfh.getId());
                    if (!idsFound.contains(id)) root.remove(i);
                }
                // An empty root gets the NOT_AVAILABLE placeholder and hides root handles; the
                // next refresh removes it again.
                if (root.getChildCount() == 0) {
                    CheckTreeTableNode node = CheckUtils.createParentNode(NOT_AVAILABLE, false, new Object[]{""}, //$NON-NLS-1$
                            null, null, toStringProvider);
                    root.add(node);
                    tree.setShowsRootHandles(false);
                } else 
                    tree.setShowsRootHandles(true);
                // Internal indexes are recomputed after all structural changes and before the
                // model reload.
                CheckUtils.setInternalIndexes((DefaultMutableTreeNode)treeModel.getRoot());
                treeModel.reload();
                if (expandedPathes != null)
                    while (expandedPathes.hasMoreElements()) {
                        TreePath path = (TreePath)expandedPathes.nextElement();
                        tree.expandPath(path);
                    }
                
            } catch (Exception ex) {
                // On any failure the tree is still reindexed and reloaded, so changes made before
                // the exception are shown; the exception is reported once the lock is released.
                ex.printStackTrace();
                failure = ex;
                CheckUtils.setInternalIndexes((DefaultMutableTreeNode)treeModel.getRoot());
                treeModel.reload();
            }
        }
        table.repaint();
        // Falls back to toString when the exception has no localized message.
        if (failure != null)
            JOptionPane.showMessageDialog(getParent(),
                    failure.getLocalizedMessage() != null ? failure.getLocalizedMessage() : failure.toString(),
                    (String)getValue(NAME), JOptionPane.ERROR_MESSAGE);
    }
    
    /**
     * Reconciles the project children of one workflow node with the given map; a null map removes
     * all of its project nodes through the final sweep.
     */
    protected void refreshProjects(Map projects, DefaultMutableTreeNode parent,
            IconProvider iconProvider, ToStringProvider toStringProvider)
        throws BusinessException, RemoteException {
        // Collects the ids that pass both filters; the final sweep removes every project node
        // whose id is not in this list.
        ArrayList idsFound = new ArrayList();
    	if (projects != null) {
            Iterator iter = projects.entrySet().iterator();
            while (iter.hasNext()) {
                MutableTreeNode node = null;
                Map.Entry element = (Map.Entry)iter.next();
                Object idObj = element.getKey();

                if (!(idObj instanceof Integer)) continue;
                int id = ((Integer)idObj).intValue();

                // Finds an existing child node for this project id so it is reused rather than
                // duplicated.
                for (int i = 0; i < parent.getChildCount(); i++) {
                    TreeNode child = parent.getChildAt(i);
                    if (!(child instanceof DefaultMutableTreeNode)) continue;
                    Object usrObj = ((DefaultMutableTreeNode)child).getUserObject();
                    if (!(usrObj instanceof ProjectHolder)) continue;
                    ProjectHolder ph = (ProjectHolder)usrObj;
                    if (ph.getID() != id) continue;
                    node = (MutableTreeNode)child;
                    break;
                }

                Object value = element.getValue();
                String valStr = new StringBuffer("").append(id).toString(); //$NON-NLS-1$
                if (value != null) valStr = value.toString();
                boolean found = true;
                // Same pattern rule as for workflows, but with no exemption for any id.
                if (projectPattern != null && projectPattern.length() > 0 &&
                        !ALL_STRING.equals(projectPattern.trim()))
                    if (!caseSensitive) {
                        found = Utils.wildcardMatch(projectPattern.toLowerCase(), valStr.toLowerCase());
                    } else {
                        found = Utils.wildcardMatch(projectPattern, valStr);
                    }
                if (found) {
                    // The date filter applies only to a ProjectNSD value with a start date;
                    // projects without one always pass.
                    Date start = null;
                    if (value instanceof ProjectNSD) start = ((ProjectNSD)value).getStartDate();
	                boolean timeFilter = true;
		            if (start != null) {
		            	// Both bounds are inclusive: a start equal to projectFrom or projectTo
		            	// gives compareTo 0 and is kept.
		            	if (projectFrom != null) timeFilter = projectFrom.compareTo(start) <= 0;
		            	if (timeFilter && projectTo != null) timeFilter = projectTo.compareTo(start) >= 0;
		            }
	            	// An existing node is kept as it is, so its label, date column and tooltip are
	            	// not refreshed; a node that fails only the date filter is not removed here
	            	// but by the sweep.
	            	if (timeFilter) {
		            	idsFound.add(idObj);
		                if (node == null) {
		            		ProjectHolder ph = new ProjectHolder(id, valStr);
		            		if (value instanceof ProjectNSD)
		            			ph.setValue("com.zenbetro.workflow.baseobjects.PojectNSD", value); //$NON-NLS-1$
		            		// The single data column holds the start date, or the n/a text when
		            		// there is none.
		            		Object[] colVals = new Object[1];
		            		if (start != null)
		            			colVals[0] = start;
		            		else
		            			colVals[0] = Messages.getString("RefreshProjectsAction.n/a_10"); //$NON-NLS-1$
		            		
		            		node = CheckUtils.createParentNode(ph, false, colVals,
		                            null, iconProvider == null ? null :  iconProvider.getIcon(ph), toStringProvider);
		                    setToolTipText((CheckTreeTableNode)node);
		            		
		                    parent.add(node);
		            	}
	            	}
                } else if (node != null) {
                    // A project that fails the name filter is removed at once; the sweep would
                    // also catch it because its id was not added.
                    parent.remove(node);
                }
            }
    	}
        // Backward walk for the same index-shifting reason as in performCustomAction.
        for (int i = parent.getChildCount() - 1; i >= 0; i--) {
            TreeNode child = parent.getChildAt(i);
            if (!(child instanceof DefaultMutableTreeNode)) continue;
            Object usrObj = ((DefaultMutableTreeNode)child).getUserObject();
            if (!(usrObj instanceof ProjectHolder)) continue;
            ProjectHolder ph = (ProjectHolder)usrObj;
            Integer id = new Integer(ph.getID());
            if (!idsFound.contains(id)) parent.remove(i);
        }
    }
    
    /**
     * Leaves the tooltip null unless the node holds a ProjectNSD whose status, trimmed and
     * lowercased, is a key in toolTipTextsMap; for example " Active " becomes "active" and gets
     * the active text.
     */
    protected void setToolTipText(CheckTreeTableNode node) {
        String toolTip = null;
        Object usrObj = node.getUserObject();
        if (usrObj instanceof ProjectHolder) {
            Object value = ((ProjectHolder)usrObj).getValue("com.zenbetro.workflow.baseobjects.PojectNSD"); //$NON-NLS-1$
            if (value instanceof ProjectNSD) {
                String status = ((ProjectNSD)value).getStatus();
                Object str = null;
                if (status != null && toolTipTextsMap != null)
                    str = toolTipTextsMap.get(status.trim().toLowerCase());
                if (str != null) toolTip = str.toString();
            }
        }
        node.setToolTip(toolTip);
    }
    
    /**
     * Accepts every object without checking it.
     */
    public boolean accept(Object obj) {
        return true;
    }
    
    public IconProvider getIconProvider() {
        return iconProvider;
    }
    
    public ToStringProvider getToStringProvider() {
        return toStringProvider;
    }
    
    public void setIconProvider(IconProvider provider) {
        iconProvider = provider;
    }
    
    public void setToStringProvider(ToStringProvider provider) {
        toStringProvider = provider;
    }
    
    public String getWorkflowPattern() {
        return workflowPattern;
    }
    /**
     * Static setters like this one change the filter for every instance, but a dialog that was
     * already seeded does not pick up the new value.
     */
    public void setWorkflowPattern(String workflowPattern) {
        RefreshProjectsAction.workflowPattern = workflowPattern;
    }
    public String getProjectPattern() {
        return projectPattern;
    }
    public void setProjectPattern(String projectPattern) {
        RefreshProjectsAction.projectPattern = projectPattern;
    }
    public Date getProjectFrom() {
        return projectFrom;
    }
    public Date getProjectTo() {
        return projectTo;
    }
    /**
     * @param projectFrom The projectFrom to set.
     */
    public void setProjectFrom(Date projectFrom) {
        RefreshProjectsAction.projectFrom = projectFrom;
    }
    /**
     * @param projectTo The projectTo to set.
     */
    public void setProjectTo(Date projectTo) {
        RefreshProjectsAction.projectTo = projectTo;
    }
    public boolean isShowEmptyWorkflows() {
        return showEmptyWorkflows;
    }
    public void setShowEmptyWorkflows(boolean showEmptyWorkflows) {
        RefreshProjectsAction.showEmptyWorkflows = showEmptyWorkflows;
    }
    public boolean isShowArchivedProjects() {
        return showArchivedProjects;
    }
    public void setShowArchivedProjects(boolean showArchivedProjects) {
        RefreshProjectsAction.showArchivedProjects = showArchivedProjects;
    }
    public boolean isCaseSensitive() {
        return caseSensitive;
    }
    public void setCaseSensitive(boolean caseSensitive) {
        RefreshProjectsAction.caseSensitive = caseSensitive;
    }
    public Map getToolTipTextsMap() {
        return toolTipTextsMap;
    }
    /**
     * Setting null here makes setToolTipText leave every new tooltip null.
     */
    public void setToolTipTextsMap(Map toolTipTextsMap) {
        this.toolTipTextsMap = toolTipTextsMap;
    }
}
