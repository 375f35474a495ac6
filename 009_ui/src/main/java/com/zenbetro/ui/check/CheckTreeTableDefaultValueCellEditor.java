/*
 * Cell editor for CheckTreeTable cells whose value type comes from the tree node in that row.
 */
package com.zenbetro.ui.check;

import com.zenbetro.ui.DefaultValueCellEditor;
import com.zenbetro.ui.DefaultValueProvider;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.tree.TreePath;

public class CheckTreeTableDefaultValueCellEditor extends DefaultValueCellEditor {

    public CheckTreeTableDefaultValueCellEditor() {
        this(null, null);
    }

    public CheckTreeTableDefaultValueCellEditor(JComboBox comboBox) {
        this(comboBox, null);
    }

    public CheckTreeTableDefaultValueCellEditor(JComboBox comboBox, DefaultValueProvider provider) {
        // A null combo box is replaced by an empty one, so the superclass always gets a combo box.
        super(null, comboBox != null ? comboBox:new JComboBox(new Object[]{}), provider);
    }

    /**
     * Maps the view row to its tree node and asks the node for the type of the model column, so
     * reordered columns still resolve. Tables, rows or nodes it cannot map fall back to the
     * superclass.
     */
    protected Object getType(JTable table, int row, int column) {
        if (table instanceof CheckTreeTable) {
            CheckTreeTable treeTable = (CheckTreeTable)table;
            TreePath path = treeTable.getTree().getPathForRow(row);
            if (path != null) {
                Object obj = path.getLastPathComponent();
                if (obj instanceof CheckTreeTableNode) {
                    CheckTreeTableNode node = (CheckTreeTableNode)obj;
                    return node.getColumnType(table.convertColumnIndexToModel(column));
                }
            }
        }

        return super.getType(table, row, column);
    }
}
