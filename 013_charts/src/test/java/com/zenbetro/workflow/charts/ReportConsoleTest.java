/*
 * Runs the reports console end to end against an in-process workflow server. The class setup
 * starts the server, looks up the employee login service and makes three projects, one with a
 * completed task. The first test starts ReportConsole's main and logs in through its dialog; the
 * frame and project browser it opens are kept in static fields and used by every later test, run
 * in name order, so each test relies on the server state and filters left by the ones before it.
 * The helpers find components, poll for conditions, select tree nodes and press actions on the
 * event thread.
 */
package com.zenbetro.workflow.charts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zenbetro.business.TimeInterval;
import com.zenbetro.business.charts.DualViewTablePanel;
import com.zenbetro.business.charts.GanttChart;
import com.zenbetro.print.preview.PagePreview;
import com.zenbetro.print.preview.PrintPreview;
import com.zenbetro.projectreports.OrganizationPanel;
import com.zenbetro.projectreports.ProjectsPanel;
import com.zenbetro.security.rmi.LoginServer;
import com.zenbetro.swing.treetable.TreeTableModel;
import com.zenbetro.workflow.manager.AdmUI;
import com.zenbetro.workflow.manager.EmployeeUI;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.rmi.NoSuchObjectException;
import java.util.List;

import javax.imageio.ImageIO;
import javax.naming.InitialContext;
import javax.swing.Action;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import wfserver.WorkflowServer;

/**
 * The jobs of the reports console, from ReportConsole's start against the workflow server
 * replacement, on projects made by starting and completing tasks. One console is opened by the
 * first test and used by the next ones, in name order, as a user would.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ReportConsoleTest {

    /**
     * Static because JUnit makes a new instance for each test method, while the server, frame and
     * browser live across all of them.
     */
    static WorkflowServer server;
    static LoginServer login;
    static ReportsMainFrame frame;
    static ProjectBrowser browser;

    /**
     * Each call opens a new session for the user; the password goes over as a char array, as the
     * login server takes it.
     */
    static EmployeeUI session(String user, String password) throws Exception {
        return (EmployeeUI) login.login(user, password.toCharArray(), 900000);
    }

    @BeforeClass
    public static void startServerAndMakeProjects() throws Exception {
        server = WorkflowServer.start();
        login = (LoginServer) new InitialContext().lookup("EmpLogin");
        EmployeeUI mary = session("mary", "mary1234");
        // Two projects in workflow 1 and one in workflow 2; these names appear later under the
        // Order handling and Repair request workflows.
        mary.StartProject("Order 1", 1);
        mary.StartProject("Order 2", 1);
        mary.StartProject("Repair 7", 2);
        // John registers order 1: stock check (Peter) and confirmation (Anna) become active
        EmployeeUI john = session("john", "john1234");
        john.AssignTask(1, 101);
        john.CompleteTask(1, 101, null, null);
    }

    @AfterClass
    public static void stopServer() {
        // Either may still be null if the server failed to start or the first test failed before
        // the frame opened.
        if (frame != null)
            frame.dispose();
        if (server != null)
            server.stop();
    }

    /** Types into the login dialog and presses its OK button. */
    static void typeLogin(final GenericLoginDialog dialog, final String user, final String password)
            throws Exception {
        // Run on the event thread because Swing components are touched.
        SwingUtilities.invokeAndWait(() -> {
            List fields = TestUtils.find(dialog.getContentPane(), JTextField.class);
            for (int i = 0; i < fields.size(); i++) {
                JTextField f = (JTextField) fields.get(i);
                // JPasswordField is a JTextField, so the search finds both fields; the password
                // field gets the password and every other text field the user name.
                f.setText(f instanceof JPasswordField ? password : user);
            }
            // The OK button is found by its localized label, so a change to that message text
            // breaks this lookup.
            TestUtils.button(dialog.getContentPane(), Messages.getString("GenericLoginDialog.OK_5")).doClick();
        });
    }

    /**
     * True only when some label's text equals the message exactly; a message with added text does
     * not count.
     */
    static boolean showsText(java.awt.Container c, String text) {
        List labels = TestUtils.find(c, JLabel.class);
        for (int i = 0; i < labels.size(); i++)
            if (text.equals(((JLabel) labels.get(i)).getText()))
                return true;
        return false;
    }

    /**
     * Polls every 50 ms and fails once TestUtils.WAIT has passed; the condition is always tried at
     * least once before the deadline is checked.
     */
    static void waitFor(String what, Condition condition) throws Exception {
        long end = System.currentTimeMillis() + TestUtils.WAIT;
        while (!holds(condition)) {
            if (System.currentTimeMillis() > end)
                fail("waited in vain for " + what);
            Thread.sleep(50);
        }
        // Lets the event thread finish any work the change queued before the caller asserts on the
        // components.
        TestUtils.flush();
    }

    /** A condition that throws does not hold yet (e.g. a file half written). */
    static boolean holds(Condition condition) {
        try {
            return condition.holds();
        } catch (Exception e) {
            return false;
        }
    }

    interface Condition {
        boolean holds() throws Exception;
    }

    /**
     * Looks only at the direct children of the parent and returns the first whose user object
     * prints as the name, or null when none does.
     */
    static DefaultMutableTreeNode node(TreeModel model, Object parent, String name) {
        for (int i = 0; i < model.getChildCount(parent); i++) {
            DefaultMutableTreeNode n = (DefaultMutableTreeNode) model.getChild(parent, i);
            if (name.equals(String.valueOf(n.getUserObject())))
                return n;
        }
        return null;
    }

    static DefaultMutableTreeNode project(String workflow, String name) {
        TreeModel model = browser.projectTable.getTree().getModel();
        DefaultMutableTreeNode wf = node(model, model.getRoot(), workflow);
        // Null when either the workflow or the project is missing, which the tests use to assert
        // that a project is not shown.
        return wf == null ? null : node(model, wf, name);
    }

    /** Selects the tree node, as a click does, so the toolbars get it as their target. */
    static void select(final DefaultMutableTreeNode node) throws Exception {
        // the workflow is opened first, as a click on its handle does
        SwingUtilities.invokeAndWait(() -> browser.projectTable.getTree().expandPath(new TreePath(node.getPath()).getParentPath()));
        TestUtils.flush();
        SwingUtilities.invokeAndWait(() -> browser.projectTable.getTree().setSelectionPath(new TreePath(node.getPath())));
        TestUtils.flush();
        // Confirms the selection landed, since the toolbars take their target from the selected
        // node.
        assertEquals(node, browser.projectTable.getTree().getLastSelectedPathComponent());
    }

    /** Presses the toolbar action with the target the toolbar gave it. */
    static void press(final Action action) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            assertTrue(action.getValue(Action.NAME) + " enabled", action.isEnabled());
            // The null event is enough because the action works on the target the toolbar gave it,
            // not on the event.
            action.actionPerformed(null);
        });
    }

    static Action ganttAction(int index) {
        // By use in the tests: 0 refreshes, 2 previews, 3 saves a picture, 5 and 6 zoom, 8 and 9
        // set the major and minor scale, 11 shows the selected columns only and 12 shows all
        // columns.
        return browser.viewToolBarManager.getActions(GanttChart.class)[index];
    }

    /** The view of the type on the selected tab. */
    static Component find(Class type) {
        List found = TestUtils.find(browser.viewContentPane, type);
        // Views on tabs not selected are not showing, so they are skipped and the visible one is
        // returned.
        for (int i = 0; i < found.size(); i++)
            if (((Component) found.get(i)).isShowing())
                return (Component) found.get(i);
        return null;
    }

    /** Opens the view of the selected project with the project toolbar action. */
    static Component openView(String workflow, String project, int actionIndex, final Class type)
            throws Exception {
        select(project(workflow, project));
        // A view of the same type may already be open from an earlier test, so the wait below
        // looks for a component other than this one.
        final Component before = find(type);
        press(browser.projectToolBarManager.getActions()[actionIndex]);
        waitFor(type.getName(), () -> find(type) != null && find(type) != before);
        Component view = find(type);
        // Gives the view toolbar the new view as its target, so its actions work on it.
        browser.viewToolBarManager.update(view);
        return view;
    }

    /** Waits for the print preview, checks that it shows pages and closes it. */
    static void checkPreview() throws Exception {
        final PrintPreview preview = (PrintPreview) TestUtils.waitForDialog(PrintPreview.class);
        waitFor("pages", () -> !TestUtils.find(preview, PagePreview.class).isEmpty());
        SwingUtilities.invokeAndWait(() -> preview.dispose());
    }

    @Test
    public void j01_loginRefusesWrongPasswordAndMissingPermissionsThenOpensConsole() throws Exception {
        // A daemon thread, so that a thread still running in main does not keep the JVM alive
        // after the tests.
        Thread main = new Thread() {
            public void run() {
                com.zenbetro.wfreportsconsole.ReportConsole.main(new String[0]);
            }
        };
        main.setDaemon(true);
        main.start();
        final GenericLoginDialog dialog = (GenericLoginDialog) TestUtils.waitForDialog(GenericLoginDialog.class);
        // A wrong password leaves the dialog open with the wrong-password message.
        typeLogin(dialog, "mary", "wrong");
        assertTrue(dialog.isShowing());
        assertTrue(showsText(dialog.getContentPane(),
            Messages.getString("GenericLoginDialog.Wrong_user_name_or_password_18")));
        // A valid login without the needed permission is refused with its own message and the
        // dialog stays open.
        typeLogin(dialog, "anna", "anna1234");
        assertTrue(dialog.isShowing());
        assertTrue(showsText(dialog.getContentPane(),
            Messages.getString("GenericLoginDialog.User_is_not_authorized_7")));
        typeLogin(dialog, "mary", "mary1234");
        frame = (ReportsMainFrame) TestUtils.waitForDialog(ReportsMainFrame.class);
        browser = frame.projectBrowser;
        // Two tabs: the project browser and the organization browser, whose panel is already
        // built.
        assertEquals(2, frame.mainTabbedPane.getTabCount());
        assertNotNull(frame.orgBrowser.getOrgPanel());
    }

    @Test
    public void j02_projectTreeShowsProjectsByWorkflowWithStartDate() throws Exception {
        assertNotNull(project("Order handling", "Order 1"));
        assertNotNull(project("Order handling", "Order 2"));
        assertNotNull(project("Repair request", "Repair 7"));
        select(project("Order handling", "Order 1"));
        int row = browser.projectTable.getSelectedRow();
        // Column 1 holds the start date, which must not be blank.
        assertTrue(String.valueOf(browser.projectTable.getValueAt(row, 1)).length() > 0);
    }

    @Test
    public void j03_refreshShowsNewProjects() throws Exception {
        session("mary", "mary1234").StartProject("Order 3", 1);
        // The tree keeps its old contents until a refresh; invokeAndWait then refreshes and waits,
        // so the new project is there at once.
        assertEquals(null, project("Order handling", "Order 3"));
        browser.refreshProjectsAction.invokeAndWait(null);
        assertNotNull(project("Order handling", "Order 3"));
    }

    @Test
    public void j04_filterByWorkflowAndProjectThroughTheDialog() throws Exception {
        // Opens the filter dialog; the patterns chosen there stay on refreshProjectsAction, so the
        // plain refresh below still filters.
        browser.filteredRefreshProjectsAction.actionPerformed(null);
        final ProjectFilterDialog dialog = (ProjectFilterDialog) TestUtils.waitForDialog(ProjectFilterDialog.class);
        SwingUtilities.invokeAndWait(() -> {
            // "ORDER*" matches Order handling with case ignored, and "*2" keeps only Order 2 of
            // its projects.
            dialog.setWorkflowPattern("ORDER*");
            dialog.setProjectPattern("*2");
            dialog.okButton.doClick();
        });
        waitFor("filtered tree", () -> project("Order handling", "Order 1") == null);
        browser.refreshProjectsAction.invokeAndWait(null);
        assertNotNull(project("Order handling", "Order 2"));
        assertEquals(null, project("Repair request", "Repair 7"));
        // back to all projects
        browser.refreshProjectsAction.setWorkflowPattern(RefreshProjectsAction.ALL_STRING);
        browser.refreshProjectsAction.setProjectPattern(RefreshProjectsAction.ALL_STRING);
        browser.refreshProjectsAction.invokeAndWait(null);
        assertNotNull(project("Repair request", "Repair 7"));
    }

    @Test
    public void j05_headerPressSortsProjects() throws Exception {
        // Order handling now has Order 1, 2 and 3, from the setup and the refresh test.
        final DefaultMutableTreeNode wf = (DefaultMutableTreeNode) project("Order handling", "Order 1").getParent();
        final JTableHeader header = browser.projectTable.getTableHeader();
        final MouseEvent press = new MouseEvent(header, MouseEvent.MOUSE_PRESSED,
            System.currentTimeMillis(), MouseEvent.BUTTON1_MASK, 5, 5, 1, false, MouseEvent.BUTTON1);
        SwingUtilities.invokeAndWait(() -> {
            // Each press on the first header column moves its sort on one step: the first
            // ascending, the second descending, giving Order 3 first and Order 1 third.
            browser.projectSortManager.mousePressed(press); // ascending
            browser.projectSortManager.mousePressed(press); // descending
        });
        TreeModel model = browser.projectTable.getTree().getModel();
        assertEquals("Order 3", String.valueOf(((DefaultMutableTreeNode) model.getChild(wf, 0)).getUserObject()));
        assertEquals("Order 1", String.valueOf(((DefaultMutableTreeNode) model.getChild(wf, 2)).getUserObject()));
    }

    @Test
    public void j06_simpleReportShowsActiveTasksAndHistoryAndRefreshes() throws Exception {
        // Project action 3 opens the simple report for the selected project.
        ProjectsPanel panel = (ProjectsPanel) openView("Order handling", "Order 1", 3, ProjectsPanel.class);
        List tables = TestUtils.find(panel, JTable.class);
        JTable active = (JTable) tables.get(0), history = (JTable) tables.get(1);
        // The two tables come in no fixed order; the history table is the one with 6 columns, so
        // they are swapped when the first one found has 6.
        if (active.getColumnCount() == 6) {
            JTable t = active; active = history; history = t;
        }
        assertEquals(2, active.getRowCount()); // Check stock, Confirm order
        assertEquals(1, history.getRowCount()); // Register order
        assertEquals("Register order", history.getValueAt(0, 0));
        assertEquals("John Brown", history.getValueAt(0, 4));

        // Anna confirms the order; the refresh shows it in the history
        EmployeeUI anna = session("anna", "anna1234");
        // A change made on the server shows only after the report's refresh, so the wait below
        // looks for the second history row.
        anna.CompleteTask(1, 103, new int[] {106}, null);
        Action refresh = browser.viewToolBarManager.getActions(ProjectsPanel.class)[0];
        press(refresh);
        final JTable h = history;
        waitFor("refreshed history", () -> h.getRowCount() == 2);

        press(browser.viewToolBarManager.getActions(ProjectsPanel.class)[2]);
        checkPreview();
    }

    @Test
    public void j07_ganttChartZoomScalesColumnsPreviewAndPicture() throws Exception {
        // Project action 4 opens the Gantt chart; its root task is the project and the first
        // child, the completed registration, is realized.
        final GanttChart chart = (GanttChart) openView("Order handling", "Order 1", 4, GanttChart.class);
        com.zenbetro.business.Task root = chart.getModel().getRootTask();
        assertEquals("Order 1", root.getName());
        assertTrue(root.getChildCount() >= 5);
        assertTrue(root.getChildAt(0).isRealized()); // Register order

        SwingUtilities.invokeAndWait(() -> {
            // The column selection and the toolbar update run together on the event thread, so
            // action 11 finds columns 1 to 2 selected and stays enabled.
            JTable table = ((DualViewTablePanel) chart).getTable();
            table.getColumnModel().getSelectionModel().setSelectionInterval(1, 2);
            browser.viewToolBarManager.update(chart);
        });
        press(ganttAction(11));
        waitFor("selected columns only", () -> chart.hasHiddenColumns());
        assertEquals(1, chart.getSettings().getColumnViewIndexInterval().getFrom());
        assertEquals(2, chart.getSettings().getColumnViewIndexInterval().getTo());
        browser.viewToolBarManager.update(chart);
        press(ganttAction(12));
        waitFor("all columns", () -> !chart.hasHiddenColumns());

        // Each zoom in multiplies the coefficient by 1.25 and zoom out divides it back; the waits
        // compare within 1e-9 for floating-point error.
        final double scale = chart.getSettings().getDisplayScaleCoefficient();
        press(ganttAction(5));
        waitFor("zoom in", () -> Math.abs(chart.getSettings().getDisplayScaleCoefficient() - scale * 1.25) < 1e-9);
        press(ganttAction(6));
        waitFor("zoom out", () -> Math.abs(chart.getSettings().getDisplayScaleCoefficient() - scale) < 1e-9);

        press(ganttAction(8));
        final ScaleChooserDialog major = (ScaleChooserDialog) TestUtils.waitForDialog(ScaleChooserDialog.class);
        SwingUtilities.invokeAndWait(() -> {
            major.countSpinner.setValue(new Integer(2));
            // The combo index is the unit minus the dialog's offset, so the chosen unit is DAYS.
            major.unitComboBox.setSelectedIndex(TimeInterval.DAYS - major.getOffset());
            major.okButton.doClick();
        });
        waitFor("major scale", () -> new TimeInterval(2, TimeInterval.DAYS).equals(chart.getModel().getMajorScale()));
        press(ganttAction(9));
        final ScaleChooserDialog minor = (ScaleChooserDialog) TestUtils.waitForDialog(ScaleChooserDialog.class);
        SwingUtilities.invokeAndWait(() -> {
            minor.unitComboBox.setSelectedIndex(TimeInterval.HOURS - minor.getOffset());
            // This dialog sets the unit before the count, the major one the count before the unit;
            // either order must give the chosen interval.
            minor.countSpinner.setValue(new Integer(6));
            minor.okButton.doClick();
        });
        waitFor("minor scale", () -> new TimeInterval(6, TimeInterval.HOURS).equals(chart.getModel().getMinorScale()));

        press(ganttAction(2));
        checkPreview();

        final File picture = File.createTempFile("gantt", ".png");
        // Only the name is kept: the file is deleted so that its having content later shows the
        // action wrote it.
        picture.delete();
        press(ganttAction(3));
        final JFileChooser chooser = (JFileChooser) TestUtils.waitForComponent(JFileChooser.class);
        assertTrue(chooser.getAccessory() instanceof ImageFilePreviewer);
        SwingUtilities.invokeAndWait(() -> {
            // The name ends in ".png", so the picture is saved as PNG under exactly this name,
            // with no extension added.
            chooser.setSelectedFile(picture);
            chooser.approveSelection();
        });
        // ImageIO.read may fail on a half-written file; holds counts that as not yet.
        waitFor("picture", () -> picture.length() > 0 && ImageIO.read(picture) != null);
        // The picture is as wide as the chart's total size.
        assertEquals(chart.calcTotalSize().width, ImageIO.read(picture).getWidth());
        picture.delete();

        // after a scale change, made off the event thread as the scale actions make it, a zoom
        // still changes the widths of the time columns
        chart.getModel().setMinorScale(new TimeInterval(3, TimeInterval.HOURS));
        final JTable table = ((DualViewTablePanel) chart).getTable();
        // Waits until layout has applied the new preferred widths before taking the width to
        // compare.
        waitFor("columns laid out", () -> table.getColumnModel().getColumn(0).getWidth() == table.getColumnModel().getColumn(0).getPreferredWidth());
        final int width = table.getColumnModel().getColumn(0).getWidth();
        press(ganttAction(5));
        waitFor("wider columns", () -> table.getColumnModel().getColumn(0).getWidth() > width);
    }

    @Test
    public void j08_ganttRefreshShowsCompletedTask() throws Exception {
        // openView waits for a new chart, not the one still open from the previous test.
        final GanttChart chart = (GanttChart) openView("Order handling", "Order 1", 4, GanttChart.class);
        EmployeeUI peter = session("peter", "peter123");
        // Completes the stock check, task 102, on the server; the chart shows it only after its
        // refresh action runs.
        peter.CompleteTask(1, 102, null, new int[] {104});
        press(ganttAction(0));
        waitFor("stock check realized", () -> {
            com.zenbetro.business.Task root = chart.getModel().getRootTask();
            for (int i = 0; i < root.getChildCount(); i++)
                if (root.getChildAt(i).getId().equals("102"))
                    return root.getChildAt(i).isRealized();
            return false;
        });
    }

    @Test
    public void j09_failedReportShowsMessageAndExceptionTabs() throws Exception {
        // An administrator session, used to change Mary's roles while her console session stays
        // open.
        AdmUI admin = (AdmUI) ((LoginServer) new InitialContext().lookup("AdmLogin"))
            .login("admin", "admin123".toCharArray(), 900000);
        // Mary loses the right to read the workflow states while the console is open
        admin.updateUser("11", "mary", new String[] {"user"}, true);
        try {
            select(project("Repair request", "Repair 7"));
            press(browser.projectToolBarManager.getActions()[4]);
            waitFor("message tab", () -> {
                List panes = TestUtils.find(browser.viewContentPane, JTabbedPane.class);
                for (int i = 0; i < panes.size(); i++) {
                    JTabbedPane p = (JTabbedPane) panes.get(i);
                    if (p.indexOfTab(Messages.getString("ProjectMessageViewProvider.Message_1")) >= 0
                            && p.indexOfTab(Messages.getString("ProjectExceptionViewProvider.Exception_1")) >= 0)
                        return true;
                }
                return false;
            });
            ProjectHolder holder = (ProjectHolder) project("Repair request", "Repair 7").getUserObject();
            // The project's holder keeps the failure: a message naming the project and the
            // exception.
            assertTrue(holder.getMessage().indexOf("Repair 7") > 0);
            assertTrue(holder.hasException());
        } finally {
            // Restores Mary's roles even when the test fails, as the later tests need them.
            admin.updateUser("11", "mary", new String[] {"Main Manager", "user"}, true);
        }
    }

    @Test
    public void j10_organizationReportCountsRunningTasksRefreshesSortsAndPreviews() throws Exception {
        final OrganizationPanel org = frame.orgBrowser.getOrgPanel();
        final TreeModel model = org.getOrgTable().getTree().getModel();
        DefaultMutableTreeNode head = node(model, model.getRoot(), "Head Office");
        DefaultMutableTreeNode production = node(model, head, "Production");
        // at the console's start: Check stock (Peter) and Describe fault run in Production
        assertEquals("2", String.valueOf(((TreeTableModel) model).getValueAt(production, 1)));

        session("mary", "mary1234").StartProject("Repair 8", 2);
        Action[] actions = frame.orgBrowser.orgToolBarManager.getActions();
        ((ServerAccessCheckTreeAction) actions[0]).invokeAndWait(null);
        // The refresh builds a new model, so the model is fetched again instead of using the one
        // read before.
        final TreeModel refreshed = org.getOrgTable().getTree().getModel();
        DefaultMutableTreeNode production2 = node(refreshed,
            node(refreshed, refreshed.getRoot(), "Head Office"), "Production");
        // Check stock is done now, Ship goods and two fault descriptions run
        assertEquals("3", String.valueOf(((TreeTableModel) refreshed).getValueAt(production2, 1)));

        // two presses on the running-tasks header sort it descending
        final JTableHeader header = org.getOrgTable().getTableHeader();
        // Five pixels inside the header of column 1, the running-tasks column, so the presses sort
        // by it.
        final int x = header.getHeaderRect(1).x + 5;
        SwingUtilities.invokeAndWait(() -> {
            for (int i = 0; i < 2; i++)
                header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_PRESSED,
                    System.currentTimeMillis(), MouseEvent.BUTTON1_MASK, x, 5, 1, false, MouseEvent.BUTTON1));
        });
        TreeModel sorted = org.getOrgTable().getTree().getModel();
        Object head2 = node(sorted, sorted.getRoot(), "Head Office");
        int last = Integer.MAX_VALUE;
        for (int i = 0; i < sorted.getChildCount(head2); i++) {
            int count = Integer.parseInt(String.valueOf(
                ((TreeTableModel) sorted).getValueAt(sorted.getChild(head2, i), 1)));
            // Descending order means each count is no greater than the one before it.
            assertTrue(count <= last);
            last = count;
        }
        assertEquals("Production", String.valueOf(((DefaultMutableTreeNode) sorted.getChild(head2, 0)).getUserObject()));

        // Action 2 of the organization toolbar opens its print preview.
        press(actions[2]);
        checkPreview();
    }

    @Test
    public void j11_endedSessionAsksToLogInAgain() throws Exception {
        // Ends the session on the server, so the console's next server call finds it expired and
        // shows the login dialog.
        login.logout("mary");
        browser.refreshProjectsAction.actionPerformed(null);
        GenericLoginDialog dialog = (GenericLoginDialog) TestUtils.waitForDialog(GenericLoginDialog.class);
        assertTrue(showsText(dialog.getContentPane(),
            Messages.getString("ServerAccessCheckTreeAction.Session_expired_2")));
        // A project started while the dialog is open appears only if the refresh runs again after
        // the new login.
        session("mary", "mary1234").StartProject("Order 4", 1);
        typeLogin(dialog, "mary", "mary1234");
        waitFor("refresh after login", () -> project("Order handling", "Order 4") != null);
    }

    @Test
    public void j12_closingLogsOut() throws Exception {
        // The console's own session object, taken from the login dialog of the refresh action's
        // timer task.
        EmployeeUI ui = (EmployeeUI) browser.refreshProjectsAction.getTimerTask().getLoginDialog().getUserInterface();
        assertEquals("Mary Smith", ui.getEmployeeName());
        ReportsMainFrame.logout();
        try {
            // After logout the remote object is gone, so any call throws NoSuchObjectException.
            ui.getEmployeeName();
            fail("still logged in");
        } catch (NoSuchObjectException e) {
        }
    }
}
