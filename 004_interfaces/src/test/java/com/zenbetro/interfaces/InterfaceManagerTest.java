/*
 * Tests the saving and loading of window bounds through InterfaceManager and of table column
 * layouts through TablesManager. Before each test, user.home points at a new temporary folder, so
 * the settings these tests write never reach the real home and each test starts with none. The old
 * value is put back afterwards.
 */
package com.zenbetro.interfaces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;
import java.io.File;

import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The window-state and table-layout persistence the programs keep in the settings folder. */
public class InterfaceManagerTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The real user.home, kept so that restoreHome can put it back for later tests in the same
     * JVM.
     */
    private String home;

    @Before
    public void setHome()
    {
        home = System.getProperty("user.home");
        // TemporaryFolder creates this folder before the test and deletes it afterwards, along
        // with any settings the test wrote under it.
        System.setProperty("user.home", tmp.getRoot().getPath());
    }

    @After
    public void restoreHome()
    {
        // Runs even when a test fails, so a failing test cannot leave the JVM with the temporary
        // home.
        System.setProperty("user.home", home);
    }

    @Test
    public void windowStatesAreSavedPerNameAndLoadedIntoFreshWindows()
    {
        JFrame a = new JFrame();
        // The two windows get different bounds, so a mix-up between the names "a" and "b" on
        // loading would show up as wrong bounds.
        a.setBounds(30, 40, 300, 200);
        JFrame b = new JFrame();
        b.setBounds(50, 60, 400, 250);
        // the settings folder does not exist yet
        InterfaceManager.saveTopLevelComponentState(a, "a");
        InterfaceManager.saveTopLevelComponentState(b, "b");

        JFrame freshA = new JFrame();
        JFrame freshB = new JFrame();
        // No state is ever saved under "c", so loading that name must leave these bounds as they
        // are.
        JFrame unknown = new JFrame();
        unknown.setBounds(1, 2, 3, 4);
        InterfaceManager.loadTopLevelComponentState(freshA, "a");
        InterfaceManager.loadTopLevelComponentState(freshB, "b");
        InterfaceManager.loadTopLevelComponentState(unknown, "c");
        // The fresh windows start with default bounds, so these checks show that each name's own
        // saved rectangle was applied.
        assertEquals(new Rectangle(30, 40, 300, 200), freshA.getBounds());
        assertEquals(new Rectangle(50, 60, 400, 250), freshB.getBounds());
        assertEquals(new Rectangle(1, 2, 3, 4), unknown.getBounds());
        a.dispose(); b.dispose(); freshA.dispose(); freshB.dispose(); unknown.dispose();
    }

    @Test
    public void tableLayoutIsSavedAndLoadedIntoFreshTable()
    {
        JTable table = new JTable(new DefaultTableModel(new Object[] {"Name", "Project", "Start"}, 2));
        // Moving view column 0 to position 2 gives the order Project, Start, Name, and the width
        // is set on Project.
        table.moveColumn(0, 2);
        table.getColumnModel().getColumn(0).setPreferredWidth(123);
        // The test does not create the .efficient_soft folder before saving into it.
        String file = new File(new File(tmp.getRoot(), ".efficient_soft"), "layout.ser").getPath();
        assertTrue(TablesManager.saveLayout(table, file));

        JTable fresh = new JTable(new DefaultTableModel(new Object[] {"Name", "Project", "Start"}, 2));
        assertTrue(TablesManager.loadLayout(fresh, file));
        assertEquals("Project", fresh.getColumnName(0));
        assertEquals("Name", fresh.getColumnName(2));
        assertEquals(123, fresh.getColumnModel().getColumn(0).getPreferredWidth());

        JTable other = new JTable(new DefaultTableModel(new Object[] {"Name", "Project", "Start"}, 2));
        // For a file that does not exist, loadLayout returns false and leaves the table in model
        // order.
        assertFalse(TablesManager.loadLayout(other, file + ".missing"));
        assertEquals("Name", other.getColumnName(0));
    }
}
