/*
 * Turns right clicks on a JTree, or on a CheckTreeTable's tree, into a context menu for the
 * clicked CheckTreeNode. It selects the row under the pointer first, then asks the
 * CheckTreePopupManager for a menu refreshed for that node and shows it.
 */
package com.zenbetro.ui.check;

import com.zenbetro.ui.DefaultPopupListener;
import com.zenbetro.ui.PopupManager;

import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

public class CheckTreePopupListener extends DefaultPopupListener {

    private CheckTreePopupManager manager;

    /**
     * The manager must be a CheckTreePopupManager because processEvent calls its node-specific
     * getPopupMenu; super still receives it first.
     */
    public CheckTreePopupListener(PopupManager manager) {
        super(manager);
        if (!(manager instanceof CheckTreePopupManager)) {
            throw new IllegalArgumentException("manager is not instance of com.zenbetro.ui.check.CheckTreePopupManager");
        } else {
            this.manager = (CheckTreePopupManager)manager;
        }
    }

    protected void processEvent(MouseEvent e) {
        if (SwingUtilities.isRightMouseButton(e) && !e.isConsumed()) {
            // Consuming marks the event as handled, so a later pass over the same event skips it.
            e.consume();

            Object obj = e.getSource();
            JTree tree = null;
            CheckTreeTable treeTable = null;

            if (obj instanceof CheckTreeTable) {
                treeTable = (CheckTreeTable)obj;
                tree = treeTable.getTree();
            } else
            if (obj instanceof JTree) {
                tree = (JTree)obj;
            } else {
                return;
            }

            // Stops any cell edit so its value is committed before the menu appears.
            if (treeTable != null && treeTable.getCellEditor() != null) {
                treeTable.getCellEditor().stopCellEditing();
            }

            // The closest path is used, so a click below the last row still picks the last row.
            TreePath path = tree.getClosestPathForLocation(e.getX(), e.getY());
            if (path != null) {
                Object objNode = path.getLastPathComponent();

                if (objNode instanceof CheckTreeNode) {
                    CheckTreeNode node = (CheckTreeNode)objNode;

                    // Selecting the row makes the tree selection match the node the menu is built
                    // for.
                    int index = tree.getRowForPath(path);
                    if (index > -1) {
                        tree.setSelectionInterval(index, index);
                    }

                    JPopupMenu popupMenu = manager.getPopupMenu(node);
                    showPopup(popupMenu, e);
                }
            }
        }
    }
}
