/*
 * Presents the rows a JTree currently shows as a table model, and looks up each cell in a
 * TreeTableModel by the node at that row. Columns come straight from that model. One listener is
 * registered on both the tree and the model. Expansion events refresh the table at once, while
 * model events refresh it later from the event queue. Each handler first checks that the tree
 * still shows this model; if it does not, the listener unregisters itself from both and fires
 * nothing.
 */
package com.zenbetro.swing.treetable;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.tree.TreePath;

/**
 * A table model whose rows are the visible rows of a tree and whose columns and values
 * come from a TreeTableModel.
 * @see TreeTableModel
 */
public class TreeTableModelAdapter extends AbstractTableModel {

    JTree tree;
    TreeTableModel treeTableModel;
    private Listener listener = new Listener();

    public TreeTableModelAdapter(TreeTableModel treeTableModel, JTree tree) {
        this.tree = tree;
        this.treeTableModel = treeTableModel;
        // Both registrations are undone only in detached(), so the adapter stays reachable from
        // the tree and the model until one of their events reaches it.
        tree.addTreeExpansionListener(listener);
        treeTableModel.addTreeModelListener(listener);
    }

    public int getColumnCount() {
        return treeTableModel.getColumnCount();
    }

    public String getColumnName(int column) {
        return treeTableModel.getColumnName(column);
    }

    public Class getColumnClass(int column) {
        return treeTableModel.getColumnClass(column);
    }

    public int getRowCount() {
        // Row count changes on every expand or collapse, which is why expansion events must fire a
        // table data change.
        return tree.getRowCount();
    }

    /**
     * Returns the node shown in the row, or null for a row the tree does not show.
     */
    protected Object nodeForRow(int row) {
        // JTree returns null here for a row below 0 or at or past getRowCount, so a stale row
        // index from the table yields null instead of an exception.
        TreePath treePath = tree.getPathForRow(row);
        return treePath == null ? null : treePath.getLastPathComponent();
    }

    public Object getValueAt(int row, int column) {
        Object node = nodeForRow(row);
        return node == null ? null : treeTableModel.getValueAt(node, column);
    }

    public boolean isCellEditable(int row, int column) {
        Object node = nodeForRow(row);
        // A row with no node is never editable, so setValueAt is normally not reached for it.
        return node != null && treeTableModel.isCellEditable(node, column);
    }

    public void setValueAt(Object value, int row, int column) {
        Object node = nodeForRow(row);
        if (node != null) {
            treeTableModel.setValueAt(value, node, column);
        }
    }

    /**
     * Once the tree shows another model, this adapter is no longer used and stops listening.
     */
    private boolean detached() {
        // Identity test: a tree given an equal but distinct model still counts as detached.
        if (tree.getModel() != treeTableModel) {
            tree.removeTreeExpansionListener(listener);
            treeTableModel.removeTreeModelListener(listener);
            return true;
        }
        return false;
    }

    /**
     * Tree model events are passed on after the tree itself has handled them.
     */
    protected void delayedFireTableDataChanged() {
        // The table reads getRowCount and getPathForRow only when this later task runs, after the
        // current model event has finished dispatching.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                fireTableDataChanged();
            }
        });
    }

    class Listener implements TreeExpansionListener, TreeModelListener {

        public void treeExpanded(TreeExpansionEvent event) {
            if (!detached()) {
                fireTableDataChanged();
            }
        }

        public void treeCollapsed(TreeExpansionEvent event) {
            if (!detached()) {
                fireTableDataChanged();
            }
        }

        public void treeNodesChanged(TreeModelEvent e) {
            if (!detached()) {
                delayedFireTableDataChanged();
            }
        }

        public void treeNodesInserted(TreeModelEvent e) {
            if (!detached()) {
                delayedFireTableDataChanged();
            }
        }

        public void treeNodesRemoved(TreeModelEvent e) {
            if (!detached()) {
                delayedFireTableDataChanged();
            }
        }

        public void treeStructureChanged(TreeModelEvent e) {
            if (!detached()) {
                delayedFireTableDataChanged();
            }
        }
    }
}
