/*
 * Tests RowColumnSelectionManager through a MouseListenerInstaller that the test moves from the
 * header to the table and then to nothing by calling update. The table sits in a scroll pane
 * inside a panel that is the one tab of a JTabbedPane in a packed frame, and the Updateable
 * records the target it receives. The test expects that target to be the panel, the component of
 * the tab.
 */
package com.zenbetro.ui;

import static org.junit.Assert.*;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;

import org.junit.Test;

/**
 * Header presses select columns and update the view toolbar with the view holding the table,
 * through the listener installer that follows the selected view.
 */
public class RowColumnSelectionManagerTest {

    /**
     * The left-button press is dispatched straight to the component, so no real mouse and no
     * visible frame are needed.
     */
    private static void press(java.awt.Component c, int x, int y) {
        c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
                InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
    }

    @Test
    public void headerPressSelectsTheColumnAndUpdatesWithTheView() {
        JTable table = new JTable(3, 4);
        JPanel view = new JPanel();
        view.add(new JScrollPane(table));
        JTabbedPane tabs = new JTabbedPane();
        tabs.addTab("view", view);
        JFrame frame = new JFrame("views");
        frame.add(tabs);
        // pack lays out the header and table so getHeaderRect and the row height give real
        // coordinates.
        frame.pack();
        final Object[] updated = new Object[1];
        JTableHeader header = table.getTableHeader();
        MouseListenerInstaller installer = new MouseListenerInstaller(new RowColumnSelectionManager(new Updateable() {
            public void update(Object target) {
                updated[0] = target;
            }
        }));
        installer.update(header);
        // Five pixels into the third header cell; only column 2 becomes selected.
        press(header, header.getHeaderRect(2).x + 5, 5);
        assertArrayEquals(new int[] {2}, table.getColumnModel().getSelectedColumns());
        assertSame(view, updated[0]);

        installer.update(table);
        // x = -1 lies left of every column, and one row height plus two pixels falls in the second
        // row, index 1.
        press(table, -1, table.getRowHeight() + 2);
        assertEquals("x = -1 selects the row only", 1, table.getSelectedRow());

        // update(null) detaches the listener, so the later press on column 0 changes nothing.
        installer.update(null);
        press(header, header.getHeaderRect(0).x + 5, 5);
        assertArrayEquals("no longer listening", new int[] {2}, table.getColumnModel().getSelectedColumns());
        frame.dispose();
    }
}
