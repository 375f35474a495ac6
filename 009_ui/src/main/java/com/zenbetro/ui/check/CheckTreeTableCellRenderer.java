package com.zenbetro.ui.check;

import com.zenbetro.swing.treetable.TreeTableModel;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.TreePath;

/**
 * The check tree that paints the tree column of a CheckTreeTable: for each row it is laid
 * over the whole height of the table and moved up so that the row's node shows in the cell.
 * It paints for the table it is asked by, so two tables can share it; its background is
 * that table's background, or its selection background in a selected row.
 */
public class CheckTreeTableCellRenderer extends CheckTree implements TableCellRenderer {

    /** The table whose row heights follow the tree's. */
    protected CheckTreeTable table;
    /** The table painted at the moment. */
    protected JTable paintedTable;
    /** The row painted at the moment. */
    protected int visibleRow;

    public CheckTreeTableCellRenderer(CheckTreeTable table, TreeTableModel model) {
        super(model);
        this.table = table;
        paintedTable = table;
    }

    /**
     * Keeps the table's row height equal to the tree's.
     */
    public void setRowHeight(int rowHeight) {
        if (rowHeight > 0) {
            super.setRowHeight(rowHeight);
            if (table != null && table.getRowHeight() != rowHeight) {
                table.setRowHeight(getRowHeight());
            }
        }
    }

    /**
     * The tree is as high as the table, whatever the cell bounds.
     */
    public void setBounds(int x, int y, int w, int h) {
        super.setBounds(x, 0, w, paintedTable != null ? paintedTable.getHeight() : h);
    }

    /**
     * Moves the tree up so the visible row is painted in the cell.
     */
    public void paint(Graphics g) {
        g.translate(0, -visibleRow * getRowHeight());
        super.paint(g);
    }

    /**
     * Shows the tool tip of the row's node.
     */
    public String getToolTipText(MouseEvent e) {
        return getToolTipText();
    }

    public Component getTableCellRendererComponent(JTable table, Object value,
                                                   boolean isSelected, boolean hasFocus,
                                                   int row, int column) {
        paintedTable = table;
        visibleRow = row;
        // the tree fills the cell, so a selected row is shown in the whole cell
        setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
        TreePath path = getPathForRow(row);
        Object node = path != null ? path.getLastPathComponent() : null;
        setToolTipText(node instanceof CheckTreeNode ? ((CheckTreeNode)node).getToolTip() : null);
        return this;
    }
}
