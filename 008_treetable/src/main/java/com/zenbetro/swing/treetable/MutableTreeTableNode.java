package com.zenbetro.swing.treetable;

import javax.swing.tree.MutableTreeNode;

/**
 * An editable node that utilizes both a tree node and a row
 * of data associated with the node.
 * @see DefaultMutableTreeTableNode
 * @see DefaultTreeTableModel
 * @see DefaultTreeTableCellRenderer
 * @see TreeTableNode
 * @see TreeTableModel
 */
public interface MutableTreeTableNode extends MutableTreeNode, TreeTableNode {
}
