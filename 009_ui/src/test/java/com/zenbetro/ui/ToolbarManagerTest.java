/*
 * Checks that ToolbarManager, TreeToolbarManager and DefaultPopupManager enable or show only the
 * actions that accept a target and hand that target on. TypeAction accepts targets of one class
 * and, when run, copies the value stored under the BaseAction target key, so a test can see which
 * object reached it. The shared actions text and number accept strings and integers. In the tree
 * tests a TreeSelectionManager links the tree to its toolbar manager, so selecting a row is what
 * updates the actions; the popup test shows a real frame and runs each step on the event thread.
 */
package com.zenbetro.ui;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.Test;

/** The selection-aware toolbar and the right-click popup hand their target to the actions. */
public class ToolbarManagerTest {

    /** An action for targets of one class that remembers the target it ran on. */
    static class TypeAction extends BaseAction implements ObjectFilter {
        /**
         * accept uses isInstance, so instances of subclasses are accepted too.
         */
        Class type;
        Object ranOn;

        TypeAction(String name, Class type) {
            super(name);
            this.type = type;
        }

        public boolean accept(Object target) {
            return type.isInstance(target);
        }

        public void actionPerformed(ActionEvent e) {
            // Reads the target from the action's own values under the key the managers are
            // expected to fill; ranOn stays null until the action runs.
            ranOn = getValue("com.zenbetro.ui.BaseAction.target");
        }
    }

    /**
     * Instance fields, so JUnit 4 gives each test method its own fresh pair of actions.
     */
    private TypeAction text = new TypeAction("Text", String.class);
    private TypeAction number = new TypeAction("Number", Integer.class);

    @Test
    public void toolbarEnablesTheActionsThatAcceptTheTargetAndHandsItOn() {
        JToolBar toolbar = new JToolBar();
        // The null entry in the array still yields a toolbar component, so three entries give
        // three components.
        new ToolbarManager(toolbar, new Action[] {text, null, number}).update("x");
        assertEquals(3, toolbar.getComponentCount());
        assertTrue(text.isEnabled());
        // x is a String, so only text accepts it.
        assertFalse(number.isEnabled());
        ((JButton)toolbar.getComponent(0)).doClick();
        // Clicking the first button runs text with the target last given to update.
        assertEquals("x", text.ranOn);
    }

    @Test
    public void toolbarShowsTheActionSetKeyedByTheTargetClass() {
        JToolBar toolbar = new JToolBar();
        Map sets = new HashMap();
        sets.put(String.class, new Action[] {text});
        sets.put(Integer.class, new Action[] {number});
        ToolbarManager manager = new ToolbarManager(toolbar, sets);
        // With a map keyed by class, nothing is on the toolbar until the first update.
        assertEquals(0, toolbar.getComponentCount());
        // An Integer picks the number set; its single button fills the toolbar and the action is
        // enabled.
        manager.update(new Integer(5));
        assertEquals(1, toolbar.getComponentCount());
        assertSame(number, ((JButton)toolbar.getComponent(0)).getAction());
        assertTrue(number.isEnabled());
        manager.update("y");
        // A string then swaps in the text set, replacing the number button at index 0.
        assertSame(text, ((JButton)toolbar.getComponent(0)).getAction());
    }

    @Test
    public void treeToolbarGivesTheTreeToItsTreeActions() {
        DefaultMutableTreeNode root = new DefaultMutableTreeNode("root");
        root.add(new DefaultMutableTreeNode("leaf"));
        JTree tree = new JTree(root);
        // Collapsed first so expanding has a visible effect.
        tree.collapseRow(0);
        TreeExpanderAcion expand = new TreeExpanderAcion("Expand", true);
        TreeToolbarManager manager = new TreeToolbarManager(tree, new JToolBar(), new Action[] {expand});
        // The selection listener is what passes the selected node and the tree to the manager, so
        // setSelectionRow below enables the action.
        tree.addTreeSelectionListener(new TreeSelectionManager(manager));
        tree.setSelectionRow(0);
        assertTrue(expand.isEnabled());
        // Run with a null event; the action works from the tree and node it was given, not from
        // the event.
        expand.actionPerformed(null);
        assertTrue(tree.isExpanded(0));
    }

    @Test
    public void collapseAllIsOfferedForAnExpandedNodeWithOnlyLeaves() {
        DefaultMutableTreeNode root = new DefaultMutableTreeNode("root");
        root.add(new DefaultMutableTreeNode("leaf"));
        JTree tree = new JTree(root);
        tree.expandRow(0);
        // The test expects this form to be enabled for an expanded node whose children are all
        // leaves, and to collapse it.
        TreeExpanderAcion collapseAll = new TreeExpanderAcion("Collapse all", false, true);
        TreeToolbarManager manager = new TreeToolbarManager(tree, new JToolBar(), new Action[] {collapseAll});
        tree.addTreeSelectionListener(new TreeSelectionManager(manager));
        tree.setSelectionRow(0);
        assertTrue(collapseAll.isEnabled());
        collapseAll.actionPerformed(null);
        assertFalse(tree.isExpanded(0));
    }

    @Test
    public void rightClickShowsOnlyTheAcceptedActionsAtTheClick() throws Exception {
        final JLabel label = new JLabel("target");
        final JFrame[] frame = new JFrame[1];
        // The frame is built and shown on the event thread and must be on screen so the popup can
        // be placed relative to the label.
        SwingUtilities.invokeAndWait(() -> {
            frame[0] = new JFrame("popup");
            frame[0].add(label);
            frame[0].setBounds(100, 100, 300, 200);
            frame[0].setVisible(true);
        });
        try {
            TypeAction labels = new TypeAction("Label", JLabel.class);
            // number rejects a label, so only labels remains and the menu is expected to hold one
            // item, with no separator for the null entry.
            final DefaultPopupManager labelManager = new DefaultPopupManager(new Action[] {number, null, labels});
            SwingUtilities.invokeAndWait(() -> {
                label.addMouseListener(new DefaultPopupListener(labelManager));
                final int[] shown = new int[1];
                // The listener counts shows, to prove that getPopupMenu builds and sizes the menu
                // without displaying it.
                labelManager.getPopupMenu(label).addPopupMenuListener(new PopupMenuListener() {
                    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
                        shown[0]++;
                    }
                    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
                    }
                    public void popupMenuCanceled(PopupMenuEvent e) {
                    }
                });
                JPopupMenu menu = labelManager.getPopupMenu(label);
                assertEquals("sizing the menu does not show it", 0, shown[0]);
                assertEquals(1, menu.getComponentCount());
                // A right-button release with the popup-trigger flag set, 20 pixels into the
                // label; the listener is expected to show the menu there.
                label.dispatchEvent(new MouseEvent(label, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(),
                        InputEvent.BUTTON3_DOWN_MASK, 20, 10, 1, true, MouseEvent.BUTTON3));
            });
            // A separate invokeAndWait lets the show queued by the release finish before the
            // checks.
            SwingUtilities.invokeAndWait(() -> {
                JPopupMenu menu = labelManager.getPopupMenu(label);
                assertTrue(menu.isShowing());
                Component invoker = menu.getInvoker();
                assertSame(label, invoker);
                // The menu's left edge is expected at the click point, 20 pixels right of the
                // label's left edge.
                assertEquals(label.getLocationOnScreen().x + 20, menu.getLocationOnScreen().x);
                menu.setVisible(false);
            });
            labels.actionPerformed(null);
            // After the menu is hidden the action still carries the label as its target.
            assertSame(label, labels.ranOn);
        } finally {
            // Disposed in finally so a failed assertion does not leave the frame open.
            SwingUtilities.invokeAndWait(() -> frame[0].dispose());
        }
    }
}
