/*
 * Builds a small check tree table on the event thread, a hidden root over one group with four
 * leaves whose counts are 3, 10, null and 3, and drives it with synthetic mouse events. The sort
 * test clicks the header, which CheckTreeTableSortManager listens to, and reads back both the row
 * order and the arrow icon from SortTableHeaderCellRenderer. The other tests cover a box click in
 * the tree column, the node's tooltip, the right-click popup for a node, and the combo box of the
 * default value editor. Each GUI step runs under invokeAndWait, and an empty invokeAndWait after
 * it waits for whatever the step queued.
 */
package com.zenbetro.ui.check;

import static org.junit.Assert.*;

import com.zenbetro.ui.BaseTreeAction;
import com.zenbetro.ui.DefaultValueProvider;
import com.zenbetro.ui.SortTableHeaderCellRenderer;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The sortable check tree table as the reports build it: nodes from CheckUtils, a
 * GenericCheckTreeTableModel, the sort header renderer and the sort manager.
 */
public class CheckTreeTableTest {

    private JFrame frame;
    private CheckTreeTable table;
    /**
     * The first leaf; it is table row 1, since the hidden root leaves the group as row 0.
     */
    private CheckTreeTableNode delta;
    /**
     * Two distinct icons so the tests can tell the ascending and descending arrows apart by
     * identity.
     */
    private Icon up = new ImageIcon(getClass().getResource("/toolbarButtonGraphics/navigation/Up16.gif"));
    private Icon down = new ImageIcon(getClass().getResource("/toolbarButtonGraphics/navigation/Down16.gif"));

    @Before
    public void setUp() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            CheckTreeTableNode root = CheckUtils.createCategoryNode("root", null, null);
            CheckTreeTableNode group = CheckUtils.createCategoryNode("group", null, null);
            root.add(group);
            String[] names = {"delta", "alpha", "charlie", "bravo"};
            // charlie has no count and shows as [n/a] in the rows.
            Object[] counts = {new Integer(3), new Integer(10), null, new Integer(3)};
            for (int i = 0; i < names.length; i++) {
                // Each leaf gets one value, its count, for the Count column.
                group.add(CheckUtils.createLeafNode(names[i], true, new Object[] {counts[i]}, null, null, null, null));
            }
            delta = (CheckTreeTableNode)group.getChildAt(0);
            CheckUtils.setInternalIndexes(root);
            // Two column names but one type: Integer goes to column 1, since the model maps type i
            // to column i+1.
            table = new CheckTreeTable(new GenericCheckTreeTableModel(root, false,
                    new String[] {"Name", "Count"}, new Class[] {Integer.class},
                    new DefaultCheckTreeTableValueManager()));
            table.getTree().setRootVisible(false);
            table.getTableHeader().setDefaultRenderer(new SortTableHeaderCellRenderer(up, down));
            table.getTableHeader().addMouseListener(new CheckTreeTableSortManager());
            frame = new JFrame("check tree table");
            frame.add(new JScrollPane(table));
            frame.setSize(300, 200);
            frame.setVisible(true);
            // Row 0 is the group because the root is hidden; expanding it shows the four leaves as
            // rows 1 to 4.
            table.getTree().expandRow(0);
        });
        // The empty task waits for the events queued by showing the frame and expanding.
        SwingUtilities.invokeAndWait(() -> { });
    }

    @After
    public void tearDown() throws Exception {
        SwingUtilities.invokeAndWait(() -> frame.dispose());
    }

    /**
     * Starts at row 1 to skip the group and joins name=count pairs with single spaces.
     */
    private String rows() {
        StringBuffer sb = new StringBuffer();
        for (int row = 1; row < table.getRowCount(); row++) {
            sb.append(table.getValueAt(row, 0)).append('=').append(table.getValueAt(row, 1)).append(' ');
        }
        return sb.toString().trim();
    }

    /**
     * Presses five pixels into the header cell, then asks the header renderer for that column's
     * icon and checks that the other column, 1 - column, shows none; so only columns 0 and 1 work.
     */
    private Icon clickHeader(int column) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            JTableHeader header = table.getTableHeader();
            Rectangle r = header.getHeaderRect(column);
            header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
                    InputEvent.BUTTON1_DOWN_MASK, r.x + 5, 5, 1, false, MouseEvent.BUTTON1));
        });
        SwingUtilities.invokeAndWait(() -> { });
        Icon icon = ((JLabel)table.getTableHeader().getDefaultRenderer()
                .getTableCellRendererComponent(table, "Count", false, false, -1, column)).getIcon();
        assertNull("no arrow on the other column", ((JLabel)table.getTableHeader().getDefaultRenderer()
                .getTableCellRendererComponent(table, "Name", false, false, -1, 1 - column)).getIcon());
        return icon;
    }

    @Test
    public void headerClickCyclesAscendingDescendingNaturalWithArrows() throws Exception {
        // Before any click the rows are in insertion order.
        assertEquals("delta=3 alpha=10 charlie=[n/a] bravo=3", rows());
        // null first; equal values keep their natural order
        assertSame(up, clickHeader(1));
        // Ascending: null first, then the two 3s with delta before bravo as inserted, then 10.
        assertEquals("charlie=[n/a] delta=3 bravo=3 alpha=10", rows());
        assertSame(down, clickHeader(1));
        // Descending reverses the values, yet delta still comes before bravo.
        assertEquals("alpha=10 delta=3 bravo=3 charlie=[n/a]", rows());
        assertNull(clickHeader(1));
        // The third click drops the arrow and restores insertion order.
        assertEquals("delta=3 alpha=10 charlie=[n/a] bravo=3", rows());
        // another column starts again ascending
        assertSame(up, clickHeader(0));
        // Switching to the Name column starts at ascending.
        assertEquals("alpha=10 bravo=3 charlie=[n/a] delta=3", rows());
    }

    @Test
    public void treeColumnChecksTheNodeOnABoxClickAndShowsItsTip() throws Exception {
        List events = new ArrayList();
        // Records the action command of each event delta fires.
        delta.addActionListener(e -> events.add(e.getActionCommand()));
        SwingUtilities.invokeAndWait(() -> {
            Rectangle r = table.getTree().getRowBounds(1);
            // Five pixels into the tree row, where the box is expected; the press goes to the
            // table, which hands it to the tree column.
            table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
                    InputEvent.BUTTON1_DOWN_MASK, r.x + 5, r.y + r.height / 2, 1, false, MouseEvent.BUTTON1));
        });
        assertTrue(delta.isChecked());
        assertEquals("[node checked]", events.toString());
        // The tip is set after the click; the table is expected to ask the node under the mouse.
        delta.setToolTip("delta tip");
        String[] tip = new String[1];
        SwingUtilities.invokeAndWait(() -> {
            Rectangle r = table.getCellRect(1, 0, true);
            // A move event 30 pixels into the tree cell of row 1, delta's row.
            tip[0] = table.getToolTipText(new MouseEvent(table, MouseEvent.MOUSE_MOVED,
                    System.currentTimeMillis(), 0, r.x + 30, r.y + 2, 0, false));
        });
        assertEquals("delta tip", tip[0]);
    }

    @Test
    public void rightClickOpensThePopupForTheNodeWithTheTree() throws Exception {
        final Object[] seen = new Object[2];
        // show accepts the String class and never the Integer class; with these leaves only show
        // is expected in the menu.
        Action show = new CheckTreeAbstractAction("Show", null, new Class[] {String.class}) {
            public void actionPerformed(ActionEvent e) {
                seen[0] = getValue("com.zenbetro.ui.BaseAction.target");
                seen[1] = getValue("com.zenbetro.ui.BaseTreeAction.tree");
            }
        };
        Action never = new CheckTreeAbstractAction("Never", null, new Class[] {Integer.class}) {
            public void actionPerformed(ActionEvent e) {
            }
        };
        CheckTreePopupManager manager = new CheckTreePopupManager(table.getTree(), new Action[] {show, null, never});
        SwingUtilities.invokeAndWait(() -> {
            table.addMouseListener(new CheckTreePopupListener(manager));
            Rectangle r = table.getCellRect(1, 0, true);
            // A right-button release with the popup-trigger flag, 40 pixels into row 1; it is
            // expected to select that row and show the menu.
            table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(),
                    InputEvent.BUTTON3_DOWN_MASK, r.x + 40, r.y + 2, 1, true, MouseEvent.BUTTON3));
        });
        SwingUtilities.invokeAndWait(() -> { });
        // The menu is fetched for delta, the node under the click.
        JPopupMenu menu = manager.getPopupMenu(delta);
        assertEquals("the accepted action only", 1, menu.getComponentCount());
        assertEquals(1, table.getSelectedRow());
        SwingUtilities.invokeAndWait(() -> {
            assertTrue(menu.isShowing());
            menu.setVisible(false);
        });
        // Run directly after hiding; it reads the target and the tree the manager stored, expected
        // to be delta and the table's tree.
        show.actionPerformed(null);
        assertSame(delta, seen[0]);
        assertSame(table.getTree(), seen[1]);
    }

    @Test
    public void defaultValueEditorOffersTheValuesOfItsProvider() throws Exception {
        // Returns the same two values whatever type is asked for.
        DefaultValueProvider provider = type -> new Object[] {"low", "high"};
        SwingUtilities.invokeAndWait(() -> {
            JComboBox box = (JComboBox)new CheckTreeTableDefaultValueCellEditor(null, provider)
                    .getTableCellEditorComponent(table, "3", false, 1, 1);
            assertEquals(2, box.getItemCount());
            assertEquals("low", box.getItemAt(0));
        });
    }
}
