package zalmerel;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.security.Permission;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import midezo.UserProfileManager;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;

import wfserver.WorkflowServer;

/**
 * Runs the employee client's own classes against the workflow server replacement, started fresh
 * for each test, with a temporary home folder for the saved window and table layouts.
 */
public abstract class ClientTestCase {
    static File home;
    WorkflowServer server;

    @BeforeClass
    public static void setUpClass() throws Exception {
        if (home == null) {
            home = Files.createTempDirectory("zalmerel-home").toFile();
            System.setProperty("user.home", home.getPath());
        }
        // The main window ends the program when it closes; the tests keep their JVM.
        System.setSecurityManager(new SecurityManager() {
            public void checkPermission(Permission p) {}
            public void checkExit(int status) { throw new SecurityException("exit " + status); }
        });
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
            if (!(e instanceof SecurityException)) e.printStackTrace();
        });
    }

    @AfterClass
    public static void tearDownClass() throws Exception {
        onEDT(() -> {});
        System.setSecurityManager(null);
    }

    @Before
    public void startServer() throws Exception {
        server = WorkflowServer.start();
    }

    @After
    public void stopServer() throws Exception {
        for (Window w : Window.getWindows())
            if (w.isShowing() && !(w instanceof WFFrame)) onEDT(w::dispose);
        server.stop();
    }

    /** The profile manager of a logged user, as LoginDlg and MainApplication make it. */
    static UserProfileManager login(String user, String password) throws Exception {
        UserProfileManager upm = new UserProfileManager();
        assertNotNull(upm.connect(user, password));
        upm.createUserProfile();
        return upm;
    }

    /** The main window of the user, built as MainApplication builds it (not shown). */
    static WFFrame open(String user, String password) throws Exception {
        WFFrame frame = new WFFrame(login(user, password));
        frame.updateLanguage();
        frame.fillTablesDatas();
        return frame;
    }

    static void startProject(String user, String password, int wfID, String name) throws Exception {
        login(user, password).startProject("" + wfID, name);
        Thread.sleep(5);
    }

    static void onEDT(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    /** Clicks on the event thread and waits until the click and what it started are done. */
    static void click(AbstractButton b) throws Exception {
        onEDT(b::doClick);
    }

    /** Clicks a button that opens a modal dialog; the click goes on once the dialog closes. */
    static void clickLater(AbstractButton b) {
        SwingUtilities.invokeLater(b::doClick);
    }

    static <T extends Window> T waitFor(Class<T> type) throws Exception {
        return waitFor(type, w -> true);
    }

    static <T extends Window> T waitFor(Class<T> type, Predicate<T> test) throws Exception {
        for (int i = 0; i < 200; i++) {
            for (Window w : Window.getWindows())
                if (w.isShowing() && type.isInstance(w) && test.test(type.cast(w))) return type.cast(w);
            Thread.sleep(50);
        }
        fail("no " + type.getSimpleName() + " showing");
        return null;
    }

    static void waitClosed(Window w) throws Exception {
        for (int i = 0; i < 200 && w.isShowing(); i++)
            Thread.sleep(50);
        assertFalse(w.isShowing());
        onEDT(() -> {});
    }

    /** The button or label of the container with the text. */
    static <T extends Component> T find(Container c, Class<T> type, String text) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child) && (text == null
                || (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText()))
                || (child instanceof JLabel && text.equals(((JLabel) child).getText()))))
                return type.cast(child);
            if (child instanceof Container) {
                T found = find((Container) child, type, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The row of the table whose column 1 (task) and 2 (project) show the values, or -1. */
    static int row(JTable table, String task, String project) {
        for (int i = 0; i < table.getRowCount(); i++)
            if (task.equals(table.getModel().getValueAt(i, 1))
                && (project == null || project.equals(table.getModel().getValueAt(i, 2))))
                return i;
        return -1;
    }

    static void select(JTable table, String task, String project) throws Exception {
        int r = row(table, task, project);
        assertTrue(task + " of " + project + " listed", r >= 0);
        onEDT(() -> table.setRowSelectionInterval(r, r));
    }
}
