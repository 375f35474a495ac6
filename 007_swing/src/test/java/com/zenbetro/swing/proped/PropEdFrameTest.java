/*
 * Tests PropEdFrame through its action fields and its file chooser. It checks that opening sorts
 * the keys, that a value still in the cell editor gets saved, that rows can be added and removed,
 * that a failed open keeps the table, that the about box is modal, and that Exit ends the process.
 * Each test gets a new visible frame and a temporary folder. A modal dialog blocks the action that
 * shows it, so withDialogs finds each dialog from a helper thread and answers it.
 */
package com.zenbetro.swing.proped;

import static org.junit.Assert.*;

import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The editor's jobs, driven through its own actions; its dialogs are answered from another thread. */
public class PropEdFrameTest {

  @Rule public TemporaryFolder tmp = new TemporaryFolder();
  PropEdFrame frame;

  @Before public void setUp() throws Exception {
    SwingUtilities.invokeAndWait(() -> { frame = new PropEdFrame(); frame.setVisible(true); });
  }

  @After public void tearDown() throws Exception {
    SwingUtilities.invokeAndWait(() -> frame.dispose());
  }

  /** Runs the action on the EDT and hands each dialog it shows, in turn, to the next handler (on the EDT). */
  @SafeVarargs
  static JDialog withDialogs(Runnable action, Consumer<JDialog>... handlers) throws Exception {
    // A slot still empty after the wait means that dialog never appeared, which fails the test.
    final JDialog[] seen = new JDialog[handlers.length];
    Thread t = new Thread(() -> {
      long end = System.currentTimeMillis() + 10000;
      // i only moves on when a dialog is found, and the whole loop gives up after ten seconds.
      for (int i = 0; i < handlers.length && System.currentTimeMillis() < end; ) {
        for (Window w : Window.getWindows())
          if (w instanceof JDialog && w.isShowing() && (i == 0 || w != seen[i - 1])) seen[i] = (JDialog) w;
        if (seen[i] != null) {
          final JDialog d = seen[i];
          final Consumer<JDialog> h = handlers[i++];
          // invokeLater still gets through while the action is blocked in its modal dialog,
          // because a showing modal dialog keeps dispatching events.
          SwingUtilities.invokeLater(() -> h.accept(d));
        }
        try { Thread.sleep(50); } catch (InterruptedException e) { return; }
      }
    });
    t.start();
    // Returns only once the action and every modal dialog it opened are done.
    SwingUtilities.invokeAndWait(action);
    t.join(10000);
    for (JDialog d : seen) assertNotNull("dialog not shown", d);
    // The last dialog is returned so the test can inspect it after it has closed.
    return seen[seen.length - 1];
  }

  Consumer<JDialog> chooser(File file) {
    // Choosing the file and then calling approveSelection closes the chooser as if the user had
    // picked that file.
    return d -> { frame.fileChooser.setSelectedFile(file); frame.fileChooser.approveSelection(); };
  }

  void choose(Runnable action, File file) throws Exception { withDialogs(action, chooser(file)); }

  void open(File file) throws Exception { choose(() -> frame.actionOpen.actionPerformed(null), file); }

  File file(String text) throws Exception {
    // The name is fixed and newFile fails on a file that already exists, so each test can call
    // this once only.
    File f = tmp.newFile("test.properties");
    // ISO-8859-1 is the encoding that Properties.load(InputStream) reads.
    try (FileOutputStream out = new FileOutputStream(f)) { out.write(text.getBytes("ISO-8859-1")); }
    return f;
  }

  /**
   * Column 0 holds the key, column 1 the value.
   */
  String cell(int row, int col) { return (String) frame.propertiesModel.getValueAt(row, col); }

  @Test public void openShowsKeysAndValuesSorted() throws Exception {
    // The keys are written in reverse order, so a sorted table shows "a" first.
    open(file("b=two\na=one\n"));
    assertEquals(2, frame.propertiesModel.getRowCount());
    assertEquals("a", cell(0, 0)); assertEquals("one", cell(0, 1));
    assertEquals("b", cell(1, 0)); assertEquals("two", cell(1, 1));
  }

  @Test public void valueBeingTypedIsSavedAndReopened() throws Exception {
    open(file("a=one\n"));
    SwingUtilities.invokeAndWait(() -> {
      // The edit is left uncommitted, so the save must take the value from the open editor.
      frame.propertiesTable.editCellAt(0, 1);
      ((JTextField) frame.propertiesTable.getEditorComponent()).setText("changed");
    });
    File saved = new File(tmp.getRoot(), "saved.properties");
    choose(() -> frame.actionSave.actionPerformed(null), saved);
    Properties p = new Properties();
    try (FileInputStream in = new FileInputStream(saved)) { p.load(in); }
    assertEquals("changed", p.getProperty("a"));
    // Clearing the rows first shows that the reopened value comes from the file.
    SwingUtilities.invokeAndWait(() -> frame.propertiesModel.setRowCount(0));
    open(saved);
    assertEquals("changed", cell(0, 1));
  }

  @Test public void addAndRemoveRows() throws Exception {
    SwingUtilities.invokeAndWait(() -> {
      // With no row selected, Delete starts out disabled.
      assertFalse(frame.actionPropertyDel.isEnabled());
      frame.actionPropertyAdd.actionPerformed(null);
      frame.actionPropertyAdd.actionPerformed(null);
      assertEquals("Property2", cell(1, 0));
      frame.propertiesTable.setRowSelectionInterval(0, 0);
      assertTrue(frame.actionPropertyDel.isEnabled());
      frame.actionPropertyDel.actionPerformed(null);
      assertEquals(1, frame.propertiesModel.getRowCount());
      // Deleting the selected row 0 leaves Property2 alone. With no selection left, Delete is
      // disabled again.
      assertEquals("Property2", cell(0, 0));
      assertFalse(frame.actionPropertyDel.isEnabled());
    });
  }

  @Test public void failedOpenLeavesRows() throws Exception {
    open(file("a=one\n"));
    // The chooser gets a file that does not exist, and the error box that follows is answered with
    // OK.
    JDialog error = withDialogs(() -> frame.actionOpen.actionPerformed(null), chooser(new File(tmp.getRoot(), "missing.properties")),
      d -> ((JOptionPane) d.getContentPane().getComponent(0)).setValue(JOptionPane.OK_OPTION));
    assertEquals("File not found", error.getTitle());
    // The rows from the earlier open are still there.
    assertEquals(1, frame.propertiesModel.getRowCount());
    assertEquals("one", cell(0, 1));
  }

  @Test public void aboutIsModalOnTheFrame() throws Exception {
    JDialog about = withDialogs(() -> frame.actionHelp.actionPerformed(null), d -> ((PropEdFrame_AboutBox) d).buttonOK.doClick());
    assertSame(frame, about.getOwner());
    assertTrue(about.isModal());
    // Clicking OK disposed of the box, which let actionHelp return.
    assertFalse(about.isShowing());
  }

  /** Exit ends the JVM, so it runs in a child JVM: the menu's Exit item must end it with status 0. */
  @Test public void exitEndsTheProgram() throws Exception {
    // The child runs this class's main with the same java binary and class path.
    Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
        "-cp", System.getProperty("java.class.path"), PropEdFrameTest.class.getName()).inheritIO().start();
    // The 30-second limit turns a hang into a failure instead of a blocked build.
    assertTrue(p.waitFor(30, TimeUnit.SECONDS));
    assertEquals(0, p.exitValue());
  }

  public static void main(String[] args) throws Exception {
    SwingUtilities.invokeAndWait(() -> {
      PropEdFrame f = new PropEdFrame();
      f.setVisible(true);
      // Item 3 of the File menu is clicked as Exit. It must end the JVM before this event
      // finishes.
      f.jMenuFile.getItem(3).doClick();
    });
    // Reached only when Exit did not end the JVM. Status 3 then fails the check on the exit value.
    System.exit(3);
  }
}
