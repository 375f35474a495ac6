package com.zenbetro.business.charts;

import com.zenbetro.ui.TableHeaderRowNumberAccess;

import java.util.Vector;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * This is a plain JTable that also carries a header row count through TableHeaderRowNumberAccess.
 * Every constructor only forwards to the matching JTable constructor and leaves the count at its
 * default of 1.
 */
public class RowHeaderTable extends JTable
    implements TableHeaderRowNumberAccess{

    /**
     * Number of rows in table header.
     */
    private int _tableHeaderRowNumber = 1;

    /**
     * Constructs a default RowHeaderTable that is initialized with a default
     * data model, a default column model, and a default selection model.
     */
    public RowHeaderTable() {
        super();
    }

    /**
     * Constructs a RowHeaderTable with numRows and numColumns of empty cells
     * using DefaultTableModel.
     *
     * @param numRows               the number of rows the table holds
     * @param numColumns            the number of columns the table holds
     */
    public RowHeaderTable(int numRows, int numColumns) {
        // The cells start empty in a DefaultTableModel, so the header row count is independent of
        // numRows.
        super(numRows, numColumns);
    }

    /**
     * Constructs a RowHeaderTable to display the values in the two dimensional
     * array, rowData, with column names, columnNames.
     *
     * @param rowData               the data for the new table
     * @param columnNames           names of each column
     */
    public RowHeaderTable(Object[][] rowData, Object[] columnNames) {
        super(rowData, columnNames);
    }

    /**
     * Constructs a RowHeaderTable that is initialized with dm as the data
     * model, a default column model, and a default selection model.
     *
     * @param dm                    the data model for the table
     */
    public RowHeaderTable(TableModel dm) {
        super(dm);
    }

    /**
     * Constructs a RowHeaderTable that is initialized with dm as the data
     * model, cm as the column model, and a default selection model.
     *
     * @param dm                    the data model for the table
     * @param cm                    the column model for the table
     */
    public RowHeaderTable(TableModel dm, TableColumnModel cm) {
        super(dm, cm);
    }

    /**
     * Constructs a RowHeaderTable that is initialized with dm as the data
     * model, cm as the column model, and sm as the selection model.
     *
     * @param dm                    the data model for the table
     * @param cm                    the column model for the table
     * @param sm                    the row selection model for the table
     */
    public RowHeaderTable(TableModel dm, TableColumnModel cm, ListSelectionModel sm) {
        super(dm, cm, sm);
    }

    /**
     * Constructs a RowHeaderTable to display the values in the Vector of Vectors,
     * rowData, with column names, columnNames.
     *
     * @param rowData               the data for the new table
     * @param columnNames           names of each column
     */
    public RowHeaderTable(Vector rowData, Vector columnNames) {
        // Each element of rowData is expected to be a Vector holding one row, as JTable requires.
        super(rowData, columnNames);
    }

    /**
     * Set number of rows in table header.
     *
     * @param rowNumber             number of rows in table header
     */
    public void setTableHeaderRowNumber(int rowNumber) {
        // The value is stored without checks, so zero or negative counts are kept as given.
        // Nothing in this class reads it back except the getter.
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

//=====================================================================================================================
// end of file RowHeaderTable.java
//=====================================================================================================================
