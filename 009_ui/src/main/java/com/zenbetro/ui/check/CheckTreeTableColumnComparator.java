/*
 * Base for comparators that sort CheckTreeTableNodes by one column; subclasses compare the values
 * fetched by getColumnValue.
 */
package com.zenbetro.ui.check;

import java.util.Comparator;

public abstract class CheckTreeTableColumnComparator implements Comparator {

    private int column = 0;

    // setters / getters

    public void setColumn(int column) {
        this.column = column;
    }

    public int getColumn() {
        return column;
    }

    // protected

    protected Object getColumnValue(Object obj) {
        // Yields null for a negative column, for an object that is not a CheckTreeTableNode, or
        // for a column past the node's count, such as column 3 on a two-column node.
        if (column > -1 && obj instanceof CheckTreeTableNode) {
            CheckTreeTableNode node = (CheckTreeTableNode)obj;

            if (column < node.getColumnCount()) {
                return node.getColumnValue(column);
            }
        }

        return null;
    }

    // public abstract

    public abstract int compare(Object o1, Object o2);
}
