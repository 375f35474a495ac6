/*
 * Runs the employee client's jobs end to end against the server replacement that ClientTestCase
 * starts for each test. Most tests first start projects and accept or complete tasks through
 * UserProfileManager, then build a WFFrame with open, or start the whole program through
 * MainApplication.main and its LoginDlg. Actions go through real buttons on the event thread, and
 * results are checked in the frame's tables, in other users' task lists, in the saved layout files
 * and on the remote session. Buttons that open a modal dialog are pressed with clickLater and the
 * dialog is then found with waitFor, because click would wait until the dialog closed.
 */
package zalmerel;

import static org.junit.Assert.*;

import com.zenbetro.security.rmi.LoginServer;
import com.zenbetro.security.rmi.ServerProxyRemote;
import com.zenbetro.workflow.manager.CadUI;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.rmi.NoSuchObjectException;
import java.rmi.RemoteException;
import java.util.Vector;

import javax.naming.InitialContext;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.JTableHeader;

import midezo.UserProfileManager;

import org.junit.Test;

/**
 * The jobs of the employee client, each through its own classes against the server replacement.
 */
public class EmployeeClientTest extends ClientTestCase {

    /** Starts the program from its main and logs in with each password in turn. */
    static WFFrame startApplication(String user, String... passwords) throws Exception {
        // main runs on a thread of its own so the test thread stays free to find and fill the
        // login dialog.
        Thread main = new Thread(() -> MainApplication.main(new String[0]));
        main.start();
        LoginDlg login = waitFor(LoginDlg.class);
        // Every password is tried with the same user name in the given order; only the frame after
        // the last try is waited for.
        for (String password : passwords) {
            onEDT(() -> {
                find(login, JTextField.class, null).setText(user);
                find(login, JPasswordField.class, null).setText(password);
            });
            // The Enter button is found by its text from the MainApplication.LB bundle, so the
            // test follows the bundle's wording.
            click(find(login, JButton.class, MainApplication.LB.getString("enter")));
        }
        // The join waits at most 20 seconds and does not fail if main is still running; waitFor
        // then polls up to 200 times 50 ms, about 10 seconds, for a showing WFFrame.
        main.join(20000);
        return waitFor(WFFrame.class);
    }

    @Test
    public void logInRefusesAWrongPasswordThenShowsOwnAndTeamTasks() throws Exception {
        // Two projects of workflow 1 give two team tasks; accepting the first one leaves one own
        // and one team task, the counts checked once the frame is open.
        startProject("john", "john1234", 1, "Order 1");
        startProject("john", "john1234", 1, "Order 2");
        UserProfileManager john = login("john", "john1234");
        // subList is a view, so it is copied into a new Vector for acceptTasks.
        john.acceptTasks(new Vector(john.getDepartmentTasksList().subList(0, 1)));

        Thread main = new Thread(() -> MainApplication.main(new String[0]));
        main.start();
        LoginDlg login = waitFor(LoginDlg.class);
        onEDT(() -> {
            find(login, JTextField.class, null).setText("john");
            find(login, JPasswordField.class, null).setText("wrong");
        });
        click(find(login, JButton.class, MainApplication.LB.getString("enter")));
        // After a wrong password the same login dialog is still showing, now with the "wunpass"
        // label.
        assertTrue(login.isShowing());
        assertNotNull(find(login, JLabel.class, MainApplication.LB.getString("wunpass")));
        onEDT(() -> find(login, JPasswordField.class, null).setText("john1234"));
        click(find(login, JButton.class, MainApplication.LB.getString("enter")));
        main.join(20000);

        WFFrame frame = waitFor(WFFrame.class);
        assertEquals(1, frame.PrivateTable.getRowCount());
        assertEquals(1, frame.DepartmentTable.getRowCount());
        // The label text is matched exactly, including the two trailing spaces.
        assertNotNull(find(frame, JLabel.class, "John Brown  "));
        // stopServer disposes only windows that are not WFFrame, so the frame started through main
        // is disposed here and waited for.
        onEDT(frame::dispose);
        waitClosed(frame);
    }

    @Test
    public void closingLogsOutAndTheNextStartRestoresWindowAndTableLayout() throws Exception {
        WFFrame frame = startApplication("john", "john1234");
        // The remote session is kept so that, after the window closes, a call on it can show
        // whether it was ended.
        ServerProxyRemote session = (ServerProxyRemote) MainApplication.getUProfile().getEmpui();
        onEDT(() -> {
            frame.setSize(640, 480);
            // Moves the column of model index 1, the task name, to view position 3; the restart
            // below expects it there.
            frame.PrivateTable.moveColumn(1, 3);
        });
        // WINDOW_CLOSING goes through the frame's own close handling rather than a plain dispose;
        // an exit it tries is turned into a SecurityException by ClientTestCase.
        onEDT(() -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)));
        waitClosed(frame);
        try {
            // NoSuchObjectException means the remote object is no longer exported, so closing
            // ended the session; a normal return fails the test.
            session.reget(1000);
            fail("session still open");
        } catch (NoSuchObjectException expected) {
        }

        // The second start finds the size and column order saved under the temporary home folder
        // by the first.
        WFFrame next = startApplication("john", "john1234");
        assertEquals(new Dimension(640, 480), next.getSize());
        assertEquals(1, next.PrivateTable.getColumnModel().getColumn(3).getModelIndex());
        assertEquals(MainApplication.LB.getString("task"), next.PrivateTable.getColumnModel().getColumn(3).getHeaderValue());
        // The home folder is shared by all tests in the JVM, so the column is put back at position
        // 1 before the frame goes.
        onEDT(() -> next.PrivateTable.moveColumn(3, 1));
        onEDT(next::dispose);
        waitClosed(next);
    }

    @Test
    public void sortsEachTableByEachColumnBothWays() throws Exception {
        // The names mix upper and lower case, so a case-sensitive sort would put "Alpha" and
        // "Gamma" ahead of "beta" and "delta".
        String[] projects = {"beta", "Alpha", "delta", "Gamma"};
        for (String p : projects)
            startProject("john", "john1234", 1, p);
        UserProfileManager john = login("john", "john1234");
        // Accepting the first two of four team tasks leaves two rows in each table, as checked
        // below.
        john.acceptTasks(new Vector(john.getDepartmentTasksList().subList(0, 2)));
        WFFrame frame = open("john", "john1234");
        for (JTable table : new JTable[] {frame.PrivateTable, frame.DepartmentTable}) {
            assertEquals(2, table.getRowCount());
            // Model columns 1 to 4 hold text; column 0 holds the status icon.
            for (int col = 1; col <= 4; col++) {
                for (int turn = 0; turn < 2; turn++) {
                    JTableHeader header = table.getTableHeader();
                    // Columns may have been moved, so the header cell is located by the column's
                    // view index and clicked in its centre.
                    Rectangle r = header.getHeaderRect(table.convertColumnIndexToView(col));
                    onEDT(() -> header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_CLICKED,
                        System.currentTimeMillis(), 0, r.x + r.width / 2, r.y + r.height / 2, 1, false)));
                    // Row 0 and row 1 are read from the model after the click and lowercased: the
                    // first click must give them ascending, the second descending, e.g. "alpha"
                    // before "beta" and then the reverse.
                    String first = ((String) table.getModel().getValueAt(0, col)).toLowerCase();
                    String second = ((String) table.getModel().getValueAt(1, col)).toLowerCase();
                    int order = first.compareTo(second);
                    assertTrue(col + "/" + turn, turn == 0 ? order <= 0 : order >= 0);
                    // The two project names always differ, so a zero result for column 2 would
                    // mean the rows were not compared at all.
                    if (col == 2) assertTrue(order != 0);
                    // Only the clicked column's header may show an icon, Down16.gif after the
                    // first click and Up16.gif after the second; the icon file is recognised by
                    // the end of its description.
                    for (int c = 1; c <= 4; c++) {
                        int view = table.convertColumnIndexToView(c);
                        // The header cell is rendered through the default renderer to read the
                        // icon it would paint.
                        JLabel l = (JLabel) header.getDefaultRenderer().getTableCellRendererComponent(
                            table, header.getColumnModel().getColumn(view).getHeaderValue(), false, false, -1, view);
                        if (c != col)
                            assertNull(l.getIcon());
                        else
                            assertTrue(((ImageIcon) l.getIcon()).getDescription().endsWith(turn == 0 ? "Down16.gif" : "Up16.gif"));
                    }
                }
            }
        }
    }

    @Test
    public void acceptTakesTheSelectedTeamTask() throws Exception {
        startProject("john", "john1234", 1, "Order 1");
        WFFrame frame = open("john", "john1234");
        // The project's only task is in the team table; accepting it moves it to the own table and
        // empties the team table.
        select(frame.DepartmentTable, "Register order", "Order 1");
        click(frame.AcceptButton);
        assertTrue(row(frame.PrivateTable, "Register order", "Order 1") >= 0);
        assertEquals(0, frame.DepartmentTable.getRowCount());
    }

    @Test
    public void refuseGivesTheSelectedOwnTaskBackToTheTeam() throws Exception {
        startProject("john", "john1234", 1, "Order 1");
        UserProfileManager john = login("john", "john1234");
        // Accepting the whole team list makes the one task John's own before the frame opens.
        john.acceptTasks(john.getDepartmentTasksList());
        WFFrame frame = open("john", "john1234");
        select(frame.PrivateTable, "Register order", "Order 1");
        click(frame.RefuseButton);
        assertEquals(0, frame.PrivateTable.getRowCount());
        assertTrue(row(frame.DepartmentTable, "Register order", "Order 1") >= 0);
    }

    @Test
    public void completedEndsTheTaskAndStartsTheNextOnes() throws Exception {
        startProject("john", "john1234", 1, "Order 1");
        UserProfileManager john = login("john", "john1234");
        john.acceptTasks(john.getDepartmentTasksList());
        WFFrame frame = open("john", "john1234");
        select(frame.PrivateTable, "Register order", "Order 1");
        // Completing "Register order" empties John's table and starts "Confirm order" for Anna and
        // "Check stock" for Peter, checked in frames opened for each of them.
        click(frame.CompletedButton);
        assertEquals(0, frame.PrivateTable.getRowCount());
        assertTrue(row(open("anna", "anna1234").PrivateTable, "Confirm order", "Order 1") >= 0);
        assertTrue(row(open("peter", "peter123").PrivateTable, "Check stock", "Order 1") >= 0);
    }

    @Test
    public void acceptAndCompletedOnAnEndedSessionFailInsteadOfLookingDone() throws Exception {
        startProject("john", "john1234", 1, "Order 1");
        startProject("john", "john1234", 1, "Order 2");
        UserProfileManager john = login("john", "john1234");
        john.acceptTasks(new Vector(john.getDepartmentTasksList().subList(0, 1)));
        john.refreshUserProfile();
        Vector own = john.getEmployeerTasksList();
        Vector team = john.getDepartmentTasksList();
        ((LoginServer) new InitialContext().lookup("EmpLogin")).logout("john");
        try {
            // Both calls must throw RemoteException; returning normally would look as if the work
            // had been done.
            john.acceptTasks(team);
            fail("accept on an ended session looked done");
        } catch (RemoteException expected) {
        }
        try {
            john.completedTasks(own);
            fail("completed on an ended session looked done");
        } catch (RemoteException expected) {
        }
    }

    @Test
    public void editUpdatesTheChosenLinkAndCompletesToTheNextTask() throws Exception {
        startProject("john", "john1234", 1, "Order 1");
        UserProfileManager john = login("john", "john1234");
        john.acceptTasks(john.getDepartmentTasksList());
        john.refreshUserProfile();
        // John's completion gives Peter the "Check stock" task edited below.
        john.completedTasks(john.getEmployeerTasksList());
        WFFrame frame = open("peter", "peter123");
        select(frame.PrivateTable, "Check stock", "Order 1");
        clickLater(frame.EditButton);
        EditDialog edit = waitFor(EditDialog.class);
        // Choosing "In store" and pressing Update saves the choice without completing the task.
        onEDT(() -> find(edit, JRadioButton.class, "In store").setSelected(true));
        click(edit.jButtonUpdate);
        waitClosed(edit);

        select(frame.PrivateTable, "Check stock", "Order 1");
        clickLater(frame.EditButton);
        EditDialog again = waitFor(EditDialog.class);
        JRadioButton inStore = find(again, JRadioButton.class, "In store");
        // Reopened, the saved choice is shown selected and can no longer be changed.
        assertTrue(inStore.isSelected());
        assertFalse(inStore.isEnabled());
        // Completed follows the saved "In store" link: Peter's own table empties and "Ship goods"
        // appears in his team table, while acme's own list comes back null, meaning it got no
        // task.
        click(again.jButtonCompleted);
        waitClosed(again);
        assertEquals(0, frame.PrivateTable.getRowCount());
        assertTrue(row(frame.DepartmentTable, "Ship goods", "Order 1") >= 0);
        assertNull(login("acme", "acme1234").getEmployeerTasksList());
    }

    @Test
    public void stopProjectEndsAllItsTasks() throws Exception {
        startProject("john", "john1234", 1, "Order 1");
        WFFrame frame = open("john", "john1234");
        select(frame.DepartmentTable, "Register order", "Order 1");
        clickLater(frame.EditButton);
        EditDialog edit = waitFor(EditDialog.class);
        clickLater(edit.ButtonStop);
        // The confirmation is found as the showing JDialog that contains a JOptionPane.
        JDialog confirm = waitFor(JDialog.class, d -> find(d, JOptionPane.class, null) != null);
        click(find(confirm, JButton.class, MainApplication.LB.getString("yes")));
        waitClosed(edit);
        assertEquals(0, frame.DepartmentTable.getRowCount());
        // After the stop John's team list comes back null, so no task of the project is left.
        assertNull(login("john", "john1234").getDepartmentTasksList());
    }

    @Test
    public void stopProjectOnAnEndedSessionAsksToLogInAgain() throws Exception {
        startProject("john", "john1234", 1, "Order 1");
        WFFrame frame = open("john", "john1234");
        select(frame.DepartmentTable, "Register order", "Order 1");
        clickLater(frame.EditButton);
        EditDialog edit = waitFor(EditDialog.class);
        ((LoginServer) new InitialContext().lookup("EmpLogin")).logout("john");
        clickLater(edit.ButtonStop);
        JDialog confirm = waitFor(JDialog.class, d -> find(d, JOptionPane.class, null) != null);
        click(find(confirm, JButton.class, MainApplication.LB.getString("yes")));
        // The client answers the failed stop with a LoginDlg titled with the "connlost" text; Quit
        // closes it.
        LoginDlg relogin = waitFor(LoginDlg.class, d -> MainApplication.LB.getString("connlost").equals(d.getTitle()));
        click(find(relogin, JButton.class, MainApplication.LB.getString("quit")));
        waitClosed(relogin);
    }

    @Test
    public void manageMovesTasksBetweenTheTeamAndAnEmployeeAndBack() throws Exception {
        // Removes the saved layout folder and its files so the existence checks below can only
        // pass on files written by this test.
        File saved = new File(home, ".efficient_soft");
        for (File f : saved.listFiles() == null ? new File[0] : saved.listFiles())
            f.delete();
        saved.delete();
        startProject("john", "john1234", 1, "Order 1");
        WFFrame frame = open("john", "john1234");
        clickLater(frame.ManageButton);
        ManagerDialog dlg = waitFor(ManagerDialog.class);
        onEDT(() -> {
            // The first combo's first entry lists the team task and the second combo shows Anna's
            // tasks.
            dlg.FirstComboBox.setSelectedIndex(0);
            dlg.SecondComboBox.setSelectedItem("Anna White");
        });
        select(dlg.FirstTable, "Register order", "Order 1");
        // Moving the task to the second table gives it to Anna, as her own table then shows.
        click(dlg.ToSecondButton);
        assertEquals(0, dlg.FirstTable.getRowCount());
        assertTrue(row(dlg.SecondTable, "Register order", "Order 1") >= 0);
        assertTrue(row(open("anna", "anna1234").PrivateTable, "Register order", "Order 1") >= 0);

        select(dlg.SecondTable, "Register order", "Order 1");
        // Moving it back returns it to the team, which the main frame's team table shows after the
        // dialog closes.
        click(dlg.ToFirstButton);
        assertEquals(0, dlg.SecondTable.getRowCount());
        assertTrue(row(dlg.FirstTable, "Register order", "Order 1") >= 0);
        click(find(dlg, JButton.class, MainApplication.LB.getString("close")));
        waitClosed(dlg);
        // The Close button saved the first table's layout file.
        assertTrue(new File(saved, "cafirsttablelayout.ser").exists());
        assertTrue(row(frame.DepartmentTable, "Register order", "Order 1") >= 0);

        // Closed through the window frame, the dialog is disposed and saves its layouts too.
        new File(saved, "casecondtablelayout.ser").delete();
        clickLater(frame.ManageButton);
        ManagerDialog again = waitFor(ManagerDialog.class);
        onEDT(() -> again.dispatchEvent(new WindowEvent(again, WindowEvent.WINDOW_CLOSING)));
        waitClosed(again);
        // Not displayable means the dialog was disposed, not only hidden.
        assertFalse(again.isDisplayable());
        assertTrue(new File(saved, "casecondtablelayout.ser").exists());
    }

    @Test
    public void startProjectStartsTheChosenWorkflowAndShowsItsFirstTask() throws Exception {
        WFFrame frame = open("john", "john1234");
        clickLater(frame.StartButton);
        StartProjectDialog dlg = waitFor(StartProjectDialog.class);
        onEDT(() -> {
            // "Order handling" starts with "Register order", so the new project shows up in John's
            // team table under the typed name.
            dlg.ProjectsList.setSelectedItem("Order handling");
            dlg.ProjectNameTextField.setText("New order");
        });
        click(find(dlg, JButton.class, MainApplication.LB.getString("strprj")));
        waitClosed(dlg);
        assertTrue(row(frame.DepartmentTable, "Register order", "New order") >= 0);
    }

    @Test
    public void startProjectStartsTheShownWorkflowWhenTheListChangedMeanwhile() throws Exception {
        WFFrame frame = open("john", "john1234");
        clickLater(frame.StartButton);
        StartProjectDialog dlg = waitFor(StartProjectDialog.class);
        onEDT(() -> {
            dlg.ProjectsList.setSelectedItem("Repair request");
            dlg.ProjectNameTextField.setText("New repair");
        });
        // The designer deletes the other workflow while the dialog is open.
        CadUI mary = (CadUI) ((LoginServer) new InitialContext().lookup("CadLogin")).login("mary", "mary1234".toCharArray(), 60000);
        // Mary deletes workflow 1 through the CadLogin server while the dialog still lists it;
        // Start must still start "Repair request", whose first task "Describe fault" shows in
        // Peter's team table.
        mary.deleteWF(Integer.valueOf(1));
        click(find(dlg, JButton.class, MainApplication.LB.getString("strprj")));
        waitClosed(dlg);
        assertTrue(row(open("peter", "peter123").DepartmentTable, "Describe fault", "New repair") >= 0);
    }

    @Test
    public void refreshShowsTasksStartedElsewhere() throws Exception {
        WFFrame frame = open("john", "john1234");
        // Anna starts the project after John's tables were filled, so they stay empty until
        // Refresh reloads them.
        startProject("anna", "anna1234", 1, "Anna's order");
        assertEquals(0, frame.DepartmentTable.getRowCount());
        click(frame.RefreshButton);
        assertTrue(row(frame.DepartmentTable, "Register order", "Anna's order") >= 0);
    }

    @Test
    public void helpOpensAtTheSectionOfEachWindow() throws Exception {
        startProject("john", "john1234", 1, "Order 1");
        WFFrame frame = open("john", "john1234");
        // The main frame's help must open at the "tasks" anchor; each dialog below has its own
        // anchor.
        assertHelp(frame, "tasks");
        select(frame.DepartmentTable, "Register order", "Order 1");
        clickLater(frame.EditButton);
        assertHelpAndClose(waitFor(EditDialog.class), "updTsk");
        clickLater(frame.ManageButton);
        assertHelpAndClose(waitFor(ManagerDialog.class), "allocation");
        clickLater(frame.StartButton);
        assertHelpAndClose(waitFor(StartProjectDialog.class), "startPrj");
    }

    /**
     * Presses the window's "?" button, waits for the "Help" dialog, then polls up to 100 times 50
     * ms for its page to load.
     */
    static void assertHelp(java.awt.Container window, String anchor) throws Exception {
        clickLater(find(window, JButton.class, "?"));
        JDialog help = waitFor(JDialog.class, d -> "Help".equals(d.getTitle()));
        JEditorPane page = find(help, JEditorPane.class, null);
        for (int i = 0; i < 100 && page.getPage() == null; i++)
            Thread.sleep(50);
        // getRef returns the part of the URL after '#', the section the page was opened at.
        assertEquals(anchor, page.getPage().getRef());
        onEDT(help::dispose);
        waitClosed(help);
    }

    /**
     * Closes the help dialog and then the window it was opened from, so the next window can be
     * opened.
     */
    static void assertHelpAndClose(Window dialog, String anchor) throws Exception {
        assertHelp(dialog, anchor);
        onEDT(dialog::dispose);
        waitClosed(dialog);
    }
}
