package com.zenbetro.ui.check;

import com.zenbetro.swing.treetable.DefaultTreeTableModel;
import com.zenbetro.ui.CreatorProvider;
import com.zenbetro.ui.ToStringProvider;
import com.zenbetro.ui.TreeTableValueManager;
import com.zenbetro.ui.Utils;

/**
 * The value manager of check tree table nodes: column 0 is the node itself, the other
 * columns show the node's display values. A set value is converted to the column type
 * through the creator provider and shown through the to-string provider
 * (see CheckUtils.setNodeColumnValue).
 */
public class DefaultCheckTreeTableValueManager implements TreeTableValueManager {

    private DefaultTreeTableModel model;
    private CreatorProvider creatorProvider;
    private ToStringProvider toStringProvider;

    public DefaultCheckTreeTableValueManager() {
        this(null, null);
    }

    /**
     * Null arguments are replaced by the default providers of Utils.
     */
    public DefaultCheckTreeTableValueManager(CreatorProvider creatorProvider,
                                             ToStringProvider toStringProvider) {
        this.creatorProvider = creatorProvider != null ? creatorProvider : Utils.DEFAULT_CREATOR_PROVIDER;
        this.toStringProvider = toStringProvider != null ? toStringProvider : Utils.DEFAULT_TO_STRING_PROVIDER;
    }

    public void setModel(DefaultTreeTableModel model) {
        this.model = model;
    }

    /**
     * Returns the node for column 0, the display value for the other columns of the node,
     * and null for a column the node has not.
     */
    public Object getValueAt(Object node, int column) {
        if (column == 0) {
            return node;
        }
        if (node instanceof CheckTreeTableNode) {
            CheckTreeTableNode n = (CheckTreeTableNode)node;
            if (column > 0 && column < n.getColumnCount()) {
                return n.getColumnDisplayValue(column);
            }
        }
        return null;
    }

    public void setValueAt(Object value, Object node, int column) {
        if (node instanceof CheckTreeTableNode) {
            CheckTreeTableNode n = (CheckTreeTableNode)node;
            if (column > 0 && column < n.getColumnCount()) {
                CheckUtils.setNodeColumnValue(n.getColumnType(column), value, n, column,
                                              creatorProvider, toStringProvider);
            }
        }
    }
}
