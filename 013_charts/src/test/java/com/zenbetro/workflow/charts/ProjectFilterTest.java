/*
 * Drives RefreshProjectsAction against a proxy EmployeeUI that builds every answer from fixed
 * maps, then reads back the tree it fills in the table to check each filter setting. The same
 * proxy feeds a ProjectsPanel to check its active-tasks tab. Each check sets the filter on the
 * action, runs the refresh synchronously and flattens the tree's first two levels into a sorted
 * list of names, so the assertions compare plain strings.
 */
package com.zenbetro.workflow.charts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zenbetro.projectreports.ProjectsPanel;
import com.zenbetro.ui.check.CheckTreeNode;
import com.zenbetro.ui.check.CheckTreeTable;
import com.zenbetro.ui.check.CheckUtils;
import com.zenbetro.ui.check.DefaultCheckTreeTableValueManager;
import com.zenbetro.ui.check.GenericCheckTreeTableModel;
import com.zenbetro.workflow.baseobjects.ProjectNSD;
import com.zenbetro.workflow.baseobjects.Task;
import com.zenbetro.workflow.manager.EmployeeUI;

import java.awt.Frame;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.swing.JTabbedPane;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;

import org.junit.After;
import org.junit.Test;

/**
 * The rules of the project tree's filter (workflow and project patterns, case, empty workflows,
 * start date range, archived projects) and of the simple report's active-tasks tab, on a user
 * interface that answers from maps.
 */
public class ProjectFilterTest {

    /**
     * Start dates in ascending order; the date-range test puts its bounds exactly on these values
     * to show that both ends are inclusive.
     */
    static final Date D1 = new Date(1000000000000L), D2 = new Date(1100000000000L), D3 = new Date(1200000000000L);

    /**
     * Every getActiveTasks call returns this same object, so a test changes what the panel sees
     * just by adding to or clearing it before a refresh.
     */
    Vector active = new Vector();

    /**
     * Answers by method name alone: workflow ids 1 and 2 have projects, workflow 3 gets an empty
     * map and so is an empty workflow, other String getters return "x", and any other name gets a
     * new empty HashMap.
     */
    EmployeeUI ui = (EmployeeUI) Proxy.newProxyInstance(getClass().getClassLoader(),
        new Class[] {EmployeeUI.class}, new InvocationHandler() {
            public Object invoke(Object proxy, Method m, Object[] args) {
                String n = m.getName();
                HashMap map = new HashMap();
                if (n.equals("getWholeWFList")) {
                    map.put(new Integer(1), "Order handling");
                    map.put(new Integer(2), "Repair request");
                    map.put(new Integer(3), "Empty flow");
                } else if (n.equals("getAllProjects") && args[0].equals(new Integer(1))) {
                    map.put(new Integer(1), new ProjectNSD("Order 1", "active", D1));
                    // Lower case, unlike "Order 1", so a pattern such as "Order ?" matches it only
                    // when case is ignored.
                    map.put(new Integer(2), new ProjectNSD("order 2", "finished", D2));
                } else if (n.equals("getAllProjects") && args[0].equals(new Integer(2))) {
                    map.put(new Integer(3), new ProjectNSD("Repair 7", "active", D3));
                } else if (n.equals("getArchivedProjects")) {
                    // The status has blanks around it, yet the archived-projects test expects the
                    // tooltip of the canceled status for this project.
                    map.put(new Integer(9), new ProjectNSD("Old order", " Canceled ", D1));
                } else if (n.equals("getActiveTasks")) {
                    return active;
                } else if (n.equals("getHistory")) {
                    return new Vector();
                } else if (n.equals("isExternal")) {
                    return Boolean.FALSE;
                } else if (n.startsWith("get") && m.getReturnType() == String.class) {
                    return "x";
                }
                return map;
            }
        });

    CheckTreeTable table = new CheckTreeTable();
    RefreshProjectsAction action;

    public ProjectFilterTest() {
        table.setModel(new GenericCheckTreeTableModel(CheckUtils.createCategoryNode("Projects", null, null),
            false, new String[] {"Projects", "Started on"}, new Class[] {String.class, String.class},
            new DefaultCheckTreeTableValueManager()));
        // The action takes its user interface from this login dialog; overriding getUserInterface
        // hands it the proxy with no login shown.
        GenericLoginDialog login = new GenericLoginDialog((Frame) null) {
            public Object getUserInterface() {
                return ui;
            }
        };
        action = new RefreshProjectsAction("refresh", null, table, null, new RegetTimerTask(login, 900000));
    }

    /**
     * Back to the defaults the expected strings assume: the all pattern for both names, case
     * ignored, no empty workflows, no archived projects, no date bounds.
     */
    @After
    public void resetSharedFilter() {
        action.setWorkflowPattern(RefreshProjectsAction.ALL_STRING);
        action.setProjectPattern(RefreshProjectsAction.ALL_STRING);
        action.setCaseSensitive(false);
        action.setShowEmptyWorkflows(false);
        action.setShowArchivedProjects(false);
        action.setProjectFrom(null);
        action.setProjectTo(null);
    }

    /** "workflow/project" of every project, and "workflow" of every empty workflow, sorted. */
    List refresh() {
        // Runs the refresh and returns only once it has finished, so the tree can be read at once.
        action.invokeAndWait(null);
        List names = new ArrayList();
        TreeModel model = table.getTree().getModel();
        Object root = model.getRoot();
        for (int i = 0; i < model.getChildCount(root); i++) {
            Object wf = model.getChild(root, i);
            // A workflow without children is listed by its own name; this is how the empty
            // workflow, and the single placeholder node shown when nothing matches, appear.
            if (model.getChildCount(wf) == 0)
                names.add(String.valueOf(((DefaultMutableTreeNode) wf).getUserObject()));
            for (int j = 0; j < model.getChildCount(wf); j++)
                names.add(((DefaultMutableTreeNode) wf).getUserObject() + "/"
                    + ((DefaultMutableTreeNode) model.getChild(wf, j)).getUserObject());
        }
        // Sorting makes the result independent of tree order; capitals sort first, so "Order 1"
        // comes before "order 2".
        java.util.Collections.sort(names);
        return names;
    }

    @Test
    public void patternsMatchWithOrWithoutCaseAndEmptyWorkflowsAreShownOnRequest() {
        assertEquals("[Order handling/Order 1, Order handling/order 2, Repair request/Repair 7]", refresh().toString());
        action.setShowEmptyWorkflows(true);
        assertEquals("[Empty flow, Order handling/Order 1, Order handling/order 2, Repair request/Repair 7]", refresh().toString());
        action.setShowEmptyWorkflows(false);

        // "*" matches any rest of the name and case is ignored, so only the Order handling
        // workflow is kept.
        action.setWorkflowPattern("ORDER*");
        assertEquals("[Order handling/Order 1, Order handling/order 2]", refresh().toString());
        action.setCaseSensitive(true);
        // With case kept no workflow matches, and the tree shows the single NOT_AVAILABLE node
        // instead of staying empty.
        assertEquals("[" + RefreshProjectsAction.NOT_AVAILABLE + "]", refresh().toString());

        action.setWorkflowPattern(RefreshProjectsAction.ALL_STRING);
        // "?" stands for exactly one character: "Order 1" matches with case kept, "order 2" only
        // once case is ignored.
        action.setProjectPattern("Order ?");
        assertEquals("[Order handling/Order 1]", refresh().toString());
        action.setCaseSensitive(false);
        assertEquals("[Order handling/Order 1, Order handling/order 2]", refresh().toString());
    }

    @Test
    public void startDateRangeIsInclusiveAndArchivedProjectsComeUnderTheirOwnNode() {
        // D2 to D3 drops Order 1, started at D1, and keeps both projects whose dates equal the
        // bounds.
        action.setProjectFrom(D2);
        action.setProjectTo(D3);
        assertEquals("[Order handling/order 2, Repair request/Repair 7]", refresh().toString());
        action.setProjectTo(D2);
        assertEquals("[Order handling/order 2]", refresh().toString());
        action.setProjectFrom(null);
        action.setProjectTo(null);

        action.setShowArchivedProjects(true);
        List names = refresh();
        assertTrue(names.toString(), names.contains(RefreshProjectsAction.ARCHIVED_PROJECTS + "/Old order"));
        TreeModel model = table.getTree().getModel();
        for (int i = 0; i < model.getChildCount(model.getRoot()); i++) {
            DefaultMutableTreeNode wf = (DefaultMutableTreeNode) model.getChild(model.getRoot(), i);
            if (RefreshProjectsAction.ARCHIVED_PROJECTS.equals(wf.getUserObject().toString()))
                assertEquals(Messages.getString("RefreshProjectsAction.Canceled_4"),
                    ((CheckTreeNode) wf.getChildAt(0)).getToolTip());
        }
    }

    @Test
    public void simpleReportRefreshShowsActiveTasksTabAgain() {
        ProjectsPanel panel = new ProjectsPanel(ui, 1, "Order 1");
        JTabbedPane tabs = (JTabbedPane) TestUtils.find(panel, JTabbedPane.class).get(0);
        assertEquals(1, tabs.getTabCount()); // history only
        Task task = new Task();
        task.setID(5);
        task.setName("Check stock");
        task.setStartDate(D1);
        task.setFinalDate(D2);
        task.setDepartmetID("3");
        // The panel reads the same vector on refresh, so one active task adds the active-tasks tab
        // as the first tab.
        active.add(task);
        panel.RefreshActionPerformed();
        assertEquals(2, tabs.getTabCount());
        assertEquals(0, tabs.indexOfTab(com.zenbetro.projectreports.ResourceUtils.LB.getString("rcactivetasks")));
        active.clear();
        panel.RefreshActionPerformed();
        assertEquals(1, tabs.getTabCount());
    }
}
