/*
 * Drives a ContentPane made fresh for each test, with a DefaultViewManager whose one provider is
 * an ExceptionRootViewProvider, and inspects its outer JTabbedPane through the tabs field. The
 * views helper casts one outer tab to the inner JTabbedPane of that target's views, and text digs
 * out the first text component so a test can compare what a view shows. Holder is a target that
 * reports changes through its single listener and answers close from a flag, so one test can
 * follow a change from change() to the redisplayed view, then a refused and an allowed close.
 */
package com.zenbetro.ui;

import static org.junit.Assert.*;

import com.zenbetro.ui.check.CheckTreeNode;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.text.JTextComponent;

import org.junit.Before;
import org.junit.Test;

/** The tabbed content pane: one outer tab per target, its views as inner tabs. */
public class ContentPaneTest {

    /** A target like the reports' project holder: refreshable, broadcasting, closable. */
    static class Holder implements Refreshable, ActionBroadcaster, Closable {
        /**
         * getValue returns text and clears changed, and change() sets it, so needsRefresh is true
         * only between a change and the pane's next read.
         */
        String text = "first";
        boolean changed;
        boolean mayClose = true;
        /**
         * Only one listener is held, and removeActionListener clears it whatever is passed, so a
         * null here after closing shows the pane unsubscribed.
         */
        ActionListener listener;

        public Object getValue() {
            changed = false;
            return text;
        }

        public boolean needsRefresh() {
            return changed;
        }

        public void addActionListener(ActionListener l) {
            listener = l;
        }

        public void removeActionListener(ActionListener l) {
            listener = null;
        }

        public boolean close() {
            return mayClose;
        }

        /**
         * Needs the pane's listener to be registered first; with listener still null the call
         * throws a NullPointerException.
         */
        void change(String newText) {
            text = newText;
            changed = true;
            listener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "changed"));
        }
    }

    private ContentPane pane;
    private JTabbedPane tabs;

    @Before
    public void setUp() {
        pane = new ContentPane();
        // The tests expect a plain string target to get a view titled Default View and an
        // exception target a view titled Root.
        pane.setViewManager(new DefaultViewManager(new ViewProvider[] {new ExceptionRootViewProvider()}));
        tabs = pane.getTabbedPane();
    }

    /**
     * Depth-first over the children in order; returns the text of the first JTextComponent found,
     * or null when the subtree has none.
     */
    private static String text(Component c) {
        if (c instanceof JTextComponent) {
            return ((JTextComponent)c).getText();
        }
        if (c instanceof Container) {
            Component[] children = ((Container)c).getComponents();
            for (int i = 0; i < children.length; i++) {
                String s = text(children[i]);
                if (s != null) {
                    return s;
                }
            }
        }
        return null;
    }

    /**
     * The cast assumes every outer tab holds a JTabbedPane of views; any other component makes it
     * throw ClassCastException.
     */
    private JTabbedPane views(int tab) {
        return (JTabbedPane)tabs.getComponentAt(tab);
    }

    @Test
    public void opensOneTabPerTargetWithItsViewsAndTheIconOfTheTarget() {
        final Icon icon = new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Help16.gif"));
        pane.setIconProvider(new IconProvider() {
            public Icon getIcon(Object target) {
                return "hello".equals(target) ? icon : null;
            }
        });
        assertTrue(pane.openTab("t", "tip", "hello"));
        // Opening the same title, tip and target again returns false and adds no tab, as the count
        // of 1 below confirms.
        assertFalse(pane.openTab("t", "tip", "hello"));
        assertEquals(1, tabs.getTabCount());
        // The icon provider is asked with the target, so only the hello target gets the icon.
        assertSame(icon, tabs.getIconAt(0));
        assertEquals("Default View", views(0).getTitleAt(0));
        assertEquals("hello", text(views(0)));
    }

    @Test
    public void showsTheRootCauseOfAnException() {
        // The view is expected to show the innermost cause's message and not the outer one's.
        pane.openTab("error", null, new CreatorException("outer failure", new IllegalStateException("inner cause")));
        assertEquals("Root", views(0).getTitleAt(0));
        String html = text(views(0));
        assertTrue(html, html.contains("inner cause"));
        assertFalse(html, html.contains("outer failure"));
    }

    @Test
    public void aChangedTargetIsShownAgainAndMayRefuseToClose() {
        Holder holder = new Holder();
        pane.openTab("holder", null, holder);
        // change calls the pane's listener at once on this thread, so the view is expected to hold
        // the new text right away.
        holder.change("second");
        assertEquals("second", text(views(0)));
        holder.mayClose = false;
        TreeNodeId id = pane.getLastOpenedId();
        // closeTab goes through the target's close(); a false answer leaves the tab open.
        assertFalse(pane.closeTab(id));
        holder.mayClose = true;
        assertTrue(pane.closeTab(id));
        assertEquals(0, tabs.getTabCount());
        // Closing is expected to remove the pane's listener from the holder.
        assertNull(holder.listener);
    }

    @Test
    public void aNodeRemovedFromItsParentClosesItsTab() {
        CheckTreeNode root = new CheckTreeNode("root");
        CheckTreeNode node = new CheckTreeNode("node");
        root.add(node);
        pane.openNode(node);
        assertEquals("node", tabs.getTitleAt(0));
        // Only the node is removed from its parent; closeTab is not called, yet the tab must go.
        root.remove(node);
        assertEquals(0, tabs.getTabCount());
    }

    @Test
    public void popupClosesTheSelectedTabOrAll() {
        pane.openTab("a", null, "A");
        pane.openTab("b", null, "B");
        pane.openTab("c", null, "C");
        // With three tabs the menu offers two items: close the selected tab and close all.
        JPopupMenu menu = pane.popupManager.getPopupMenu(tabs);
        assertEquals(2, menu.getComponentCount());
        ((JMenuItem)menu.getComponent(0)).doClick();
        // One tab is gone and a still comes first.
        assertEquals(2, tabs.getTabCount());
        assertEquals("a", tabs.getTitleAt(0));
        // The menu is fetched again because its items depend on the tab count at the time.
        menu = pane.popupManager.getPopupMenu(tabs);
        ((JMenuItem)menu.getComponent(1)).doClick();
        assertEquals(0, tabs.getTabCount());
        assertEquals("Close all is offered only for several tabs", 1, pane.popupManager.getPopupMenu(tabs).getComponentCount());
    }
}
