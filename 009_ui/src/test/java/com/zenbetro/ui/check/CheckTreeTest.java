/*
 * Builds a check tree of root over a over b on the event thread and presses its rows with
 * synthetic events to check toggling. pressRow aims at a pixel offset within a row, so the same
 * helper hits the box at 5 pixels or the text at 40. The whole test runs inside one invokeAndWait,
 * so each press and its checks happen in order on the event thread.
 */
package com.zenbetro.ui.check;

import static org.junit.Assert.*;

import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultTreeModel;

import org.junit.After;
import org.junit.Test;

/** The check tree: a click on a box toggles it (and the children), Ctrl+click only the node. */
public class CheckTreeTest {

    private JFrame frame;

    @After
    public void tearDown() throws Exception {
        // Disposed on the event thread after each test.
        SwingUtilities.invokeAndWait(() -> frame.dispose());
    }

    /** Presses the left button in the given row of the tree, dx pixels right of the row start. */
    static void pressRow(CheckTree tree, int row, int dx, int modifiers) {
        // The row bounds give the row's left edge; y is the row's vertical middle.
        Rectangle r = tree.getRowBounds(row);
        tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
                modifiers | InputEvent.BUTTON1_DOWN_MASK, r.x + dx, r.y + r.height / 2, 1, false, MouseEvent.BUTTON1));
    }

    @Test
    public void clickOnTheBoxTogglesTheNodeAndItsChildrenCtrlClickOnlyTheNode() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            CheckTreeNode root = new CheckTreeNode("root", true, false);
            CheckTreeNode a = new CheckTreeNode("a", true, false);
            CheckTreeNode b = new CheckTreeNode("b", true, false);
            root.add(a);
            a.add(b);
            CheckTree tree = new CheckTree(new DefaultTreeModel(root));
            frame = new JFrame("check tree");
            frame.add(tree);
            frame.setSize(200, 200);
            frame.setVisible(true);
            tree.expandRow(0);
            List events = new ArrayList();
            // Only a's events are recorded; b's state is checked directly.
            a.addActionListener(e -> events.add(e.getActionCommand()));

            // At 5 pixels the press lands on the box: a and its child b become checked, with one
            // event for a.
            pressRow(tree, 0, 5, 0);
            assertTrue(a.isChecked());
            assertTrue("the child follows", b.isChecked());
            assertEquals("[node checked]", events.toString());

            // Ctrl on the same spot unchecks only the node; b keeps its checked state.
            pressRow(tree, 0, 5, InputEvent.CTRL_DOWN_MASK);
            assertFalse(a.isChecked());
            assertTrue("Ctrl leaves the child", b.isChecked());
            assertEquals("[node checked, node unchecked]", events.toString());

            // At 40 pixels the press is past the box, on the text, and nothing toggles.
            pressRow(tree, 0, 40, 0);
            assertFalse("a click on the text does not toggle", a.isChecked());
        });
    }
}
