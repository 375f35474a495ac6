/*
 * Drives the workflow server's user management console against a WorkflowServer started fresh for
 * each test. Results are checked through the console's own widgets and through the server's admin
 * interface, looked up by name. Helpers walk window trees, run code on the event thread, and
 * answer modal dialogs from another thread in the order they appear. Tests whose console ends the
 * JVM run it in a child process, whose exit status tells whether the session was logged out.
 */
package com.zenbetro.wfserverconsole;

import static org.junit.Assert.*;

import com.zenbetro.organization.transport.TransportEmployee;
import com.zenbetro.security.rmi.LoginServer;
import com.zenbetro.security.rmi.ServerProxyRemote;
import com.zenbetro.workflow.manager.AdmUI;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.rmi.NoSuchObjectException;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import javax.naming.InitialContext;
import javax.security.auth.login.LoginException;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

import wfserver.WorkflowServer;

/**
 * The console's jobs through its own dialogs against the workflow server replacement (a fresh one
 * per test; seed users admin/admin123, mary/mary1234 without "user.name.change"). Modal dialogs
 * are answered from another thread.
 */
public class ServerConsoleTest {

  /**
   * The same bundle is handed to ServerConsole, so expected texts are read from where the console
   * reads them.
   */
  static final ResourceBundle LB = ResourceBundle.getBundle("wf_console");
  @Rule public Timeout timeout = Timeout.seconds(90);
  WorkflowServer server;

  @Before public void startServer() throws Exception {
    // ServerConsole.LB is static, so it is set again before each test, ahead of any console code.
    ServerConsole.LB = LB;
    server = WorkflowServer.start();
  }

  @After public void stopServer() throws Exception {
    // Windows are disposed before the server stops, so no dialog of one test is still showing when
    // the next test scans for dialogs.
    SwingUtilities.invokeAndWait(() -> { for (Window w : Window.getWindows()) w.dispose(); });
    server.stop();
  }

  // ---- helpers

  static <T extends Component> List<T> all(Container c, Class<T> type) {
    // Collects depth-first in component order, and also looks inside containers that match
    // themselves.
    List<T> res = new ArrayList<T>();
    for (Component child : c.getComponents()) {
      if (type.isInstance(child)) res.add(type.cast(child));
      if (child instanceof Container) res.addAll(all((Container) child, type));
    }
    return res;
  }

  /** Runs the action on the EDT and hands each dialog it shows, in turn, to the next handler. */
  @SafeVarargs
  static JDialog withDialogs(Runnable action, Consumer<JDialog>... handlers) throws Exception {
    // seen[i] is the dialog handed to handler i; the last entry is what the method returns.
    final JDialog[] seen = new JDialog[handlers.length];
    Thread t = new Thread(() -> {
      long end = System.currentTimeMillis() + 15000;
      // i moves on only once a dialog has been handed over, and the whole scan gives up after 15
      // seconds.
      for (int i = 0; i < handlers.length && System.currentTimeMillis() < end; ) {
        for (Window w : Window.getWindows())
          if (w instanceof JDialog && w.isShowing() && (i == 0 || w != seen[i - 1])) seen[i] = (JDialog) w;
        if (seen[i] != null) {
          final JDialog d = seen[i];
          final Consumer<JDialog> h = handlers[i++];
          // Handlers run later on the event thread; a modal dialog opened by the action keeps that
          // thread pumping events, so they run and can close it.
          SwingUtilities.invokeLater(() -> h.accept(d));
        }
        try { Thread.sleep(50); } catch (InterruptedException e) { return; }
      }
    });
    t.start();
    // Blocks until the action returns, which for a modal dialog is after a handler has closed it.
    SwingUtilities.invokeAndWait(action);
    t.join(15000);
    // Every handler must have been given a dialog, or the test fails here.
    for (JDialog d : seen) assertNotNull("dialog not shown", d);
    return seen[seen.length - 1];
  }

  /** Types the user name and password into a login dialog and presses Enter. */
  static void enter(JDialog login, String user, String pass) {
    // Password fields get the password and every other text field gets the user name.
    for (JTextField f : all(login, JTextField.class))
      f.setText(f instanceof JPasswordField ? pass : user);
    for (JButton b : all(login, JButton.class))
      if (LB.getString("umenter").equals(b.getText())) b.doClick();
  }

  static String message(JDialog d) {
    JOptionPane pane = all(d, JOptionPane.class).get(0);
    // Setting the option pane's value closes its dialog as pressing OK would; the message is then
    // returned as text.
    pane.setValue(JOptionPane.OK_OPTION);
    return (String) pane.getMessage();
  }

  static final String[] text = new String[1];
  /**
   * A static one-element array lets the lambda pass the message out; it holds the last message
   * read.
   */
  static final Consumer<JDialog> readMessage = d -> text[0] = message(d);

  UserManagementDialog open() throws Exception {
    // The console profile is logged in as admin before the dialog is built, since the dialog loads
    // its data through that profile.
    assertTrue(ServerConsole.getProfile().connect("admin", "admin123".toCharArray()));
    final UserManagementDialog[] d = new UserManagementDialog[1];
    SwingUtilities.invokeAndWait(() -> { d[0] = new UserManagementDialog(); d[0].setVisible(true); });
    return d[0];
  }

  static void select(UserManagementDialog d, String name) {
    // Compares each entry's text; with no match the selection stays as it was, and with several
    // the last one wins.
    for (int i = 0; i < d.EmployeeListModel.size(); i++)
      if (name.equals(d.EmployeeListModel.get(i).toString())) d.EmployeeList.setSelectedIndex(i);
  }

  static void onEDT(Runnable r) throws Throwable {
    // Unwraps the event-thread exception so a failed assertion inside r shows as itself.
    try { SwingUtilities.invokeAndWait(r); } catch (InvocationTargetException ex) { throw ex.getCause(); }
  }

  static int row(UserManagementDialog d, String workflow) {
    // Column 0 holds the workflow name; -1 when there is no such row.
    for (int i = 0; i < d.WFTableModel.getRowCount(); i++)
      if (workflow.equals(d.WFTableModel.getValueAt(i, 0))) return i;
    return -1;
  }

  static Object right(UserManagementDialog d, String workflow, int column) {
    // The tests use column 1 for the right to start the workflow and column 2 for the right to
    // stop it, as checked against getUserStartWFs and getUserStopWFs.
    return d.WFTableModel.getValueAt(row(d, workflow), column);
  }

  /** A right click on the employee, as the list receives it. */
  static void rightClick(UserManagementDialog d, String name) {
    select(d, name);
    // The click lands 5 pixels inside the employee's cell, with popup trigger set and button 3,
    // and is dispatched straight to the list, so no real mouse is needed.
    Rectangle r = d.EmployeeList.getCellBounds(d.EmployeeList.getSelectedIndex(), d.EmployeeList.getSelectedIndex());
    d.EmployeeList.dispatchEvent(new MouseEvent(d.EmployeeList, MouseEvent.MOUSE_CLICKED, 0, InputEvent.META_MASK,
        r.x + 5, r.y + 5, 1, true, MouseEvent.BUTTON3));
  }

  static AdmUI admin() throws Exception {
    // Each call logs in afresh through the server's login object, independently of the console's
    // session.
    return (AdmUI) loginServer().login("admin", "admin123".toCharArray(), 60000);
  }

  static LoginServer loginServer() throws Exception {
    return (LoginServer) new InitialContext().lookup("AdmLogin");
  }

  static TransportEmployee user(String orgID) throws Exception {
    // Scans all users for the organization ID and returns null when none has it.
    Vector users = admin().getAllUsers();
    for (Object o : users)
      if (((TransportEmployee) o).getOrganizationID().equals(orgID)) return (TransportEmployee) o;
    return null;
  }

  // ---- jobs

  @Test public void loginFromTheStartRefusesWrongPasswordAndNonAdministrators() throws Exception {
    // The console is built on its own thread because its constructor blocks on the login dialog
    // until a login succeeds.
    Thread start = new Thread(() -> new ServerConsole());
    start.start();
    JLabel[] error = new JLabel[2];
    // The action is empty because the console thread opens the dialog; one handler makes three
    // attempts in the same dialog.
    withDialogs(() -> {},
      d -> { enter(d, "admin", "wrong");
             // Each error label is captured right after its attempt, before the next attempt
             // changes the dialog.
             error[0] = all(d, JLabel.class).stream().filter(l -> LB.getString("umerrorlogin").equals(l.getText())).findFirst().orElse(null);
             enter(d, "mary", "mary1234");
             error[1] = all(d, JLabel.class).stream().filter(l -> LB.getString("umnotenoughprivileges").equals(l.getText())).findFirst().orElse(null);
             enter(d, "admin", "admin123"); });
    // The constructor returns once the admin login has gone through, and the main frame is then
    // open.
    start.join(15000);
    assertNotNull(error[0]);
    assertNotNull(error[1]);
    UserManagementDialog frame = null;
    for (Frame f : Frame.getFrames()) if (f instanceof UserManagementDialog && f.isShowing()) frame = (UserManagementDialog) f;
    assertNotNull(frame);
    // The list holds eight entries, from "Acme Logistics" first to "Tom Gray" last.
    assertEquals(8, frame.EmployeeListModel.size());
    assertEquals("Acme Logistics", frame.EmployeeListModel.get(0).toString());
    assertEquals("Tom Gray", frame.EmployeeListModel.get(7).toString());
  }

  @Test public void selectingShowsUserNameRolesAndRights() throws Throwable {
    UserManagementDialog d = open();
    onEDT(() -> {
      select(d, "Mary Smith");
      assertEquals("mary", d.UNameTextField.getText());
      assertTrue(d.MMcb.isSelected() && d.Ucb.isSelected() && !d.SAcb.isSelected() && !d.DCcb.isSelected());
      // Mary has both rights on both workflow rows.
      for (int i = 0; i < 2; i++) assertEquals(Boolean.TRUE, d.WFTableModel.getValueAt(i, 1));
      for (int i = 0; i < 2; i++) assertEquals(Boolean.TRUE, d.WFTableModel.getValueAt(i, 2));
      select(d, "Anna White");
      assertEquals("anna", d.UNameTextField.getText());
      assertTrue(d.Ucb.isSelected() && !d.MMcb.isSelected());
      assertEquals(Boolean.TRUE, right(d, "Order handling", 1));
      assertEquals(Boolean.FALSE, right(d, "Order handling", 2));
      // Anna may start "Order handling" but not stop it, and has no start right on "Repair
      // request".
      assertEquals(Boolean.FALSE, right(d, "Repair request", 1));
    });
  }

  @Test public void applyStoresUserNamePasswordRolesRightsAndEnabled() throws Throwable {
    UserManagementDialog d = open();
    onEDT(() -> {
      select(d, "Lisa Green");
      d.UNameTextField.setText("lisa");
      d.PassTextField.setText("lisa1234");
      d.ConfirmPassTextField.setText("lisa1234");
      d.Ucb.setSelected(true);
      d.WFTableModel.setValueAt(Boolean.TRUE, row(d, "Order handling"), 1);
      d.WFTableModel.setValueAt(Boolean.TRUE, row(d, "Repair request"), 2);
      rightClick(d, "Lisa Green");
      // The first popup item is Enable for Lisa and Disable for John, so the menu offers the
      // opposite of each user's current state.
      assertSame(d.menuItemEnable, d.menuUserActions.getComponent(0));
      d.menuItemEnable.doClick();
      d.ApplyButton.doClick();
      rightClick(d, "John Brown");
      assertSame(d.menuItemDisable, d.menuUserActions.getComponent(0));
      d.menuItemDisable.doClick();
      d.ApplyButton.doClick();
    });
    // a fresh login of the console shows them
    UserManagementDialog fresh = open();
    onEDT(() -> {
      select(fresh, "Lisa Green");
      assertEquals("lisa", fresh.UNameTextField.getText());
      assertTrue(fresh.Ucb.isSelected());
      assertEquals(Boolean.TRUE, right(fresh, "Order handling", 1));
      assertEquals(Boolean.FALSE, right(fresh, "Order handling", 2));
      assertEquals(Boolean.TRUE, right(fresh, "Repair request", 2));
      assertTrue(((TransportEmployee) fresh.EmployeeList.getSelectedValue()).isEnabled());
      select(fresh, "John Brown");
      assertFalse(((TransportEmployee) fresh.EmployeeList.getSelectedValue()).isEnabled());
    });
    // Lisa can now log in with the new password, while the disabled John is refused with a
    // LoginException.
    loginServer().login("lisa", "lisa1234".toCharArray(), 1000);
    try {
      loginServer().login("john", "john1234".toCharArray(), 1000);
      fail("a disabled user logged in");
    } catch (LoginException expected) {}
  }

  @Test public void aSecondApplyChangesTheSameRightsBack() throws Throwable {
    UserManagementDialog d = open();
    onEDT(() -> {
      select(d, "Anna White");
      d.WFTableModel.setValueAt(Boolean.TRUE, row(d, "Repair request"), 1);
      d.ApplyButton.doClick();
    });
    // The same start right, as the server reports it for the employee with organization ID 22,
    // appears after the first apply and is gone after the second.
    assertTrue(admin().getUserStartWFs("22").containsKey(Integer.valueOf(2)));
    onEDT(() -> {
      d.WFTableModel.setValueAt(Boolean.FALSE, row(d, "Repair request"), 1);
      d.ApplyButton.doClick();
    });
    assertFalse(admin().getUserStartWFs("22").containsKey(Integer.valueOf(2)));
  }

  @Test public void okStoresAndLogsOut() throws Exception {
    // Exit status 0 means the console's session was logged out when the child JVM ended.
    assertEquals(0, runConsole("ok"));
    assertTrue(admin().getUserStopWFs("22").containsKey(Integer.valueOf(1)));
  }

  @Test public void cancelAndCloseLogOutWithoutStoring() throws Exception {
    assertEquals(0, runConsole("cancel"));
    assertEquals(0, runConsole("close"));
    // Neither Cancel nor a window close stored Anna's stop right.
    assertFalse(admin().getUserStopWFs("22").containsKey(Integer.valueOf(1)));
  }

  /**
   * Runs the console in a JVM of its own (it ends with System.exit): Anna gets the right to stop
   * "Order handling", then OK, Cancel or a window close. The exit status is 0 only if the
   * session was logged out by then.
   */
  static int runConsole(String how) throws Exception {
    // Uses the same java binary and class path and runs this class's main with the way of closing;
    // inheritIO shows the child's output here.
    Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
        "-cp", System.getProperty("java.class.path"), ServerConsoleTest.class.getName(), how).inheritIO().start();
    assertTrue(p.waitFor(60, TimeUnit.SECONDS));
    return p.exitValue();
  }

  public static void main(String[] args) throws Exception {
    ServerConsole.LB = LB;
    ServerConsole.getProfile().connect("admin", "admin123".toCharArray());
    final ServerProxyRemote session = (ServerProxyRemote) ServerConsole.getProfile().getUI();
    // The hook tells the outcome through the exit status: if reget still reaches the session, it
    // was not logged out (5); NoSuchObjectException means it was (0); any other failure gives 6.
    // halt ends the process without running other hooks.
    Runtime.getRuntime().addShutdownHook(new Thread(() -> {
      try {
        session.reget(1000);
        Runtime.getRuntime().halt(5);
      } catch (NoSuchObjectException loggedOut) {
        Runtime.getRuntime().halt(0);
      } catch (Exception ex) {
        Runtime.getRuntime().halt(6);
      }
    }));
    // The whole edit and close happens on the event thread, which the console ends with its exit.
    SwingUtilities.invokeAndWait(() -> {
      UserManagementDialog d = new UserManagementDialog();
      d.setVisible(true);
      select(d, "Anna White");
      d.WFTableModel.setValueAt(Boolean.TRUE, row(d, "Order handling"), 2);
      if (args[0].equals("ok")) d.OKButton.doClick();
      else if (args[0].equals("cancel")) d.CancelButton.doClick();
      else d.dispatchEvent(new WindowEvent(d, WindowEvent.WINDOW_CLOSING));
    });
    // Reached only if closing the console did not end the JVM.
    Runtime.getRuntime().halt(7);
  }

  @Test public void helpOpensFromTheLogo() throws Throwable {
    UserManagementDialog d = open();
    onEDT(() -> all(d, JButton.class).stream().filter(b -> "?".equals(b.getText())).findFirst().get().doClick());
    Frame help = null;
    // The help viewer opens as a separate frame titled "Help".
    for (Frame f : Frame.getFrames()) if (f != d && f.isShowing() && "Help".equals(f.getTitle())) help = f;
    assertNotNull(help);
    JEditorPane page = all(help, JEditorPane.class).get(0);
    for (long end = System.currentTimeMillis() + 10000; page.getPage() == null && System.currentTimeMillis() < end; )
      Thread.sleep(50);   // the page loads in the background
    assertTrue(page.getPage().toString().endsWith("com/zenbetro/wfserverconsole/help/index.html"));
  }

  @Test public void expiredSessionAsksToLogInAgain() throws Throwable {
    UserManagementDialog d = open();
    onEDT(() -> {
      select(d, "Anna White");
      d.WFTableModel.setValueAt(Boolean.TRUE, row(d, "Repair request"), 1);
    });
    // Logging admin out on the server makes the console's session stale.
    loginServer().logout("admin");
    // Selecting another employee runs into the stale session and brings up a login dialog,
    // answered as admin.
    JDialog relogin = withDialogs(() -> select(d, "Mary Smith"), dlg -> enter(dlg, "admin", "admin123"));
    assertEquals("Session expired! Please reconnect.", relogin.getTitle());
    onEDT(() -> {
      assertEquals("mary", d.UNameTextField.getText());
      // Mary's own rights, not Anna's edited ones
      assertEquals(Boolean.TRUE, right(d, "Repair request", 2));
      assertEquals(Boolean.TRUE, right(d, "Order handling", 2));
      d.ApplyButton.doClick();
    });
    // Anna's edit, which was never applied before the session ran out, still reached the server,
    // alongside Mary's stop right.
    assertTrue(admin().getUserStartWFs("22").containsKey(Integer.valueOf(2)));
    assertTrue(admin().getUserStopWFs("11").containsKey(Integer.valueOf(1)));
  }

  // ---- rules

  @Test public void passwordLengthConfirmationAndUniqueUserName() throws Throwable {
    UserManagementDialog d = open();
    onEDT(() -> {
      select(d, "Lisa Green");
      d.UNameTextField.setText("lisa");
      d.PassTextField.setText("abc");
      d.ConfirmPassTextField.setText("abc");
    });
    withDialogs(() -> d.ApplyButton.doClick(), readMessage);
    assertEquals(LB.getString("umpasstooshort"), text[0]);
    onEDT(() -> { d.PassTextField.setText("lisa1234"); d.ConfirmPassTextField.setText("lisa1235"); });
    withDialogs(() -> d.ApplyButton.doClick(), readMessage);
    assertEquals(LB.getString("umconfirmpasserror"), text[0]);
    // The confirmation is matched again, so the only fault left is the user name taken by Anna.
    onEDT(() -> { d.UNameTextField.setText("anna"); d.ConfirmPassTextField.setText("lisa1234"); });
    withDialogs(() -> d.ApplyButton.doClick(), readMessage);
    assertEquals(LB.getString("umuserexisterror"), text[0]);
    // The employee with organization ID 23 still has no user name on the server, so nothing was
    // stored by the refused applies.
    assertEquals("", user("23").getUserName());
    // the refused edits are dropped and the next employee shows
    onEDT(() -> {
      // Fields are cleared before switching, so no refused edit is still pending when Mary is
      // selected.
      d.UNameTextField.setText("");
      d.PassTextField.setText("");
      d.ConfirmPassTextField.setText("");
      select(d, "Mary Smith");
      assertEquals("mary", d.UNameTextField.getText());
    });
  }

  @Test public void rolesFixedForStaffAdministratorsAndOnlyUserForExternals() throws Throwable {
    UserManagementDialog d = open();
    onEDT(() -> {
      rightClick(d, "Staff Administrator");
      // No popup opens for the staff administrator, and all of its role boxes are locked.
      assertFalse(d.menuUserActions.isShowing());
      assertFalse(d.SAcb.isEnabled() || d.MMcb.isEnabled() || d.DCcb.isEnabled() || d.Ucb.isEnabled());
      // The external entry allows only the User role.
      select(d, "Acme Logistics");
      assertTrue(d.Ucb.isEnabled());
      assertFalse(d.SAcb.isEnabled() || d.MMcb.isEnabled() || d.DCcb.isEnabled());
      select(d, "John Brown");
      assertTrue(d.SAcb.isEnabled() && d.MMcb.isEnabled() && d.DCcb.isEnabled() && d.Ucb.isEnabled());
    });
  }

  /** The server runs in a JVM of its own here, so that stopping it leaves nothing to answer. */
  @Test public void serverOutageKeepsTheEditsAndShowsTheMessage() throws Throwable {
    // The in-process server is stopped and one is started in a child JVM, so that destroying the
    // process leaves nothing to answer.
    server.stop();
    Process outside = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
        "-cp", System.getProperty("java.class.path"), "wfserver.WorkflowServer").inheritIO().start();
    try {
      for (long end = System.currentTimeMillis() + 20000; ; Thread.sleep(200)) {
        // The lookup is retried every 200 ms for up to 20 seconds until the child's server is
        // reachable.
        try { loginServer(); break; } catch (Exception notYet) { if (System.currentTimeMillis() > end) throw notYet; }
      }
      UserManagementDialog d = open();
      onEDT(() -> {
        select(d, "Lisa Green");
        d.UNameTextField.setText("lisa");
        d.PassTextField.setText("lisa1234");
        d.ConfirmPassTextField.setText("lisa1234");
      });
      outside.destroy();
      assertTrue(outside.waitFor(10, TimeUnit.SECONDS));
      onEDT(() -> {
        d.ApplyButton.doClick();
        // not sent, so the typed password stays
        assertEquals("lisa1234", new String(d.PassTextField.getPassword()));
        d.UNameTextField.setText("");
        d.PassTextField.setText("");
        d.ConfirmPassTextField.setText("");
        select(d, "Mary Smith");
        // With the server gone, the list shows the server-down text as its first entry, and Apply
        // is turned off.
        assertEquals(LB.getString("umserverdown"), d.EmployeeList.getModel().getElementAt(0));
        assertFalse(d.ApplyButton.isEnabled());
        // Painting the list offscreen runs its renderer on the server-down entry.
        d.EmployeeList.paint(new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB).getGraphics());
      });
    } finally {
      outside.destroy();
      // A fresh in-process server is started so the @After method has a server to stop.
      server = WorkflowServer.start();
    }
  }
}
