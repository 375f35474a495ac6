package com.zenbetro.ui.check;

import com.zenbetro.swing.treetable.DefaultTreeTableModel;
import com.zenbetro.swing.treetable.TreeTableNode;
import com.zenbetro.ui.TreeTableValueManager;

import javax.swing.tree.TreeNode;

/**
 * A tree table model with given column names and types, whose values are got and set
 * through a TreeTableValueManager. Column 0 is the tree column; the types are those of
 * the other columns (type i of column i+1).
 */
public class GenericCheckTreeTableModel extends DefaultTreeTableModel {

    private String[] columnNames;
    private Class[] columnTypes;
    private TreeTableValueManager valueManager;

    public GenericCheckTreeTableModel(TreeTableNode root, boolean asksAllowsChildren,
                                      String[] columnNames, Class[] columnTypes,
                                      TreeTableValueManager valueManager) {
        super(root, asksAllowsChildren);
        this.columnNames = columnNames;
        this.columnTypes = columnTypes;
        this.valueManager = valueManager;
        valueManager.setModel(this);
    }

    public int getColumnCount() {
        return columnNames.length;
    }

    public String getColumnName(int column) {
        return columnNames[column];
    }

    /**
     * Column 0 is the TreeTableModel class; a column with no type given is an Object column.
     */
    public Class getColumnClass(int column) {
        if (column > 0 && columnTypes != null && column - 1 < columnTypes.length
                && columnTypes[column - 1] != null) {
            return columnTypes[column - 1];
        }
        return super.getColumnClass(column);
    }

    public Object getValueAt(Object node, int column) {
        return valueManager.getValueAt(node, column);
    }

    public void setValueAt(Object value, Object node, int column) {
        valueManager.setValueAt(value, node, column);
        nodeChanged((TreeNode)node);
    }

    /**
     * The tree column is editable, so that its editor gets the mouse events. The other
     * columns of a check tree table node are as the node tells.
     */
    public boolean isCellEditable(Object node, int column) {
        if (column == 0) {
            return true;
        }
        if (node instanceof CheckTreeTableNode) {
            CheckTreeTableNode n = (CheckTreeTableNode)node;
            return column > 0 && column < n.getColumnCount() && n.isEditable(column);
        }
        return super.isCellEditable(node, column);
    }
}
