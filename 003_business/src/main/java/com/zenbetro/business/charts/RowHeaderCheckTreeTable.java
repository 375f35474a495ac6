package com.zenbetro.business.charts;

import com.zenbetro.swing.treetable.TreeTableModel;
import com.zenbetro.ui.TableHeaderRowNumberAccess;
import com.zenbetro.ui.check.CheckTreeTable;

//=============================================================================
// class RowHeaderCheckTreeTable
//=============================================================================
public class RowHeaderCheckTreeTable
    extends CheckTreeTable
    implements TableHeaderRowNumberAccess {
    /**
     * Number of rows in table header.
     */
    private int _tableHeaderRowNumber = 1;

    /**
     * Constructs RowHeaderCheckTreeTable.
     */
    public RowHeaderCheckTreeTable() {
    }

    /**
     * Constructs a RowHeaderCheckTreeTable with a specified TreeTableModel.
     *
     * @param treeTableModel        treetable model
     */
    public RowHeaderCheckTreeTable(TreeTableModel treeTableModel) {
        // This only forwards to CheckTreeTable; the header row count keeps its default of 1.
        super(treeTableModel);
    }

    /**
     * Set number of rows in table header.
     *
     * @param rowNumber             number of rows in table header
     */
    public void setTableHeaderRowNumber(int rowNumber) {
        // No range check: zero or negative counts are stored as given.
        _tableHeaderRowNumber = rowNumber;
    }

    /**
     * Get number of rows in table header.
     *
     * @return                      number of rows in table header
     */
    public int getTableHeaderRowNumber() {
        return _tableHeaderRowNumber;
    }
}
