package com.zenbetro.business.charts;

import com.zenbetro.ui.EmptyListSelectionModel;
import com.zenbetro.ui.TableHeaderRowNumberAccess;
import com.zenbetro.ui.check.CheckTreeTable;
import com.zenbetro.ui.check.CheckTreeTableCellRenderer;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Panel that splits one table into two views: a left row-header table holding the chosen columns,
 * and the right table holding the rest, which scrolls horizontally. Both share one table model and
 * one row selection model, and their vertical scrollbars move together.
 */
public class DualViewTablePanel extends JPanel {
    
    public final static int DEFAULT_COLUMN_WIDTH = 75;

    int initialTreeColumnWidth = -1; /**< The initial width of the tree column */
    int treeColumnWidth;             /**< The current width of the tree column */
    int treeColumnIndex = -1;        /**< Index of the column with tree (-1 if
                                          no tree column) */
    private double maxRelativeRowHeaderWidth;      /**< @see DualViewTablePanel() */
    int rowHeaderWidth;              /**< The full width of row-header column(s). */
    int minRowHeaderColumnWidth;     /**< @see DualViewTablePanel() */
    BorderLayout borderLayout = new BorderLayout();
    JScrollPane scrollPane = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
    JScrollPane scrollPane2 = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_NEVER,
                JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
    JTable table;   /**< The main (right) table which is scrolled also horizontally.*/
    JTable table2;  /**< The second (left) table containing some column(s) from
                         table at left. This table will not be scrolled
                         horizontally. */
    ComponentListener componentListener;
    Action treeColumnWidthFitter;
    JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
    /**
     * Set only while the right scrollbar is driving the left one. The left listener then does not
     * push the same value back, so the two listeners do not bounce updates between each other.
     */
    private boolean scrollPaneControlsScrollPane2 = false;
    /** Listener on the tree's accessible context, kept so a later init can remove it. */
    private PropertyChangeListener treeVisibleDataListener;
    
    public DualViewTablePanel() {
    }
    
    /**
     *  Same as
     *  DualViewTablePanel(table, new int[1], 0.3, DEFAULT_COLUMN_WIDTH, null,
     *                     false, null, null);
     *  The first column is considered to be the row-header column.
     */
    public DualViewTablePanel(JTable table) {
        // With new int[1], the single index is 0, so the first column becomes the row header.
        this(table, new int[1], 0.3, DEFAULT_COLUMN_WIDTH, null, false, null,
             null);
    }
    
    /**
     *  Same as
     *  DualViewTablePanel(table, rowHeaderColumns, 0.3, DEFAULT_COLUMN_WIDTH, null,
     *                     false, null, null);
     */
    public DualViewTablePanel(JTable table, int[] rowHeaderColumns) {
        this(table, rowHeaderColumns, 0.3, DEFAULT_COLUMN_WIDTH, null, false,
             null, null);
    }
    
    /**
     *  Same as
     *  DualViewTablePanel(table, rowHeaderColumns, relativeRowHeaderWidth,
     *                     DEFAULT_COLUMN_WIDTH, null, false, null, null);
     */
    public DualViewTablePanel(JTable table, int[] rowHeaderColumns,
                              double relativeRowHeaderWidth) {
        this(table, rowHeaderColumns, relativeRowHeaderWidth,
             DEFAULT_COLUMN_WIDTH, null, false, null, null);
    }
    
    /**
     * Same as
     * DualViewTablePanel(table, rowHeaderColumns, relativeRowHeaderWidth,
     *                   minRowHeaderColumnWidth, null, false, null, null).
     */
    public DualViewTablePanel(JTable table, int[] rowHeaderColumns,
                              double relativeRowHeaderWidth,
                              int minRowHeaderColumnWidth) {
        this(table, rowHeaderColumns, relativeRowHeaderWidth,
             minRowHeaderColumnWidth, null, false, null, null);
    }
    
    /**
     * Same as
     * DualViewTablePanel(table, rowHeaderColumns, relativeRowHeaderWidth,
     *                   minRowHeaderColumnWidth, panelBorder, showTableBorders,
     *                   tableHeaderCellRenderer, null).
     */
    public DualViewTablePanel(JTable table, int[] rowHeaderColumns,
                              double relativeRowHeaderWidth,
                              int minRowHeaderColumnWidth,
                              Border panelBorder,
                              boolean showTableBorders,
                              TableCellRenderer tableHeaderCellRenderer) {
        this(table, rowHeaderColumns, relativeRowHeaderWidth,
             minRowHeaderColumnWidth, panelBorder, showTableBorders,
             tableHeaderCellRenderer, null);
    }
    
    /**
     * <p>Set the content of the panel. The panel looks like consisting of two
     * parts:
     * <ul><li>the left part named row-header table, which is not for some part
     * of <code>table</code>. This part is represented by {@link #getRowHeaderTable()}
     * <li>the right part is just <code>table</code>, represented by
        {@link #getTable()}.</ul>
     * The row-header table takes the same rows as <code>table</code>. The row-header
     * table displays columns, which are not contained in <code>table</code>.<br>
     * <p>The whole DualViewTablePanel contains <code>table</code> plus extra
     * component(s) to display row-header table. The user of the constructor
     * must provide the table to be contained in DualViewTablePanel.
     * @param table The table to be placed in DualViewTablePanel. This table
     * will be still scrolling horizontally.
     * @param rowHeaderColumns The indexes of columns of <code>table</code>,
     * which should be put in the very left part of the panel. All these
     * columns, in the same order as in this array, will be moved to the
     * row-header table and displayed there. Therefore, these columns are not
     * displayed in the table anymore.
     * @param relativeRowHeaderWidth The maximal relative width of the row-header table
     * from the DualViewTablePanel (as split pane), must be between 0.0 and 1.0.
     * @param minRowHeaderColumnWidth The minimal width of a column
     * of the row-header table.
     * @param panelBorder The border to be displayed around the main panel.
     * @param showTableBorders Whether to show borders around tables.
     * @param tableHeaderCellRenderer The renderer to be set to the table header of the
     * row-header table. null to keep the default renderer.
     * @param tableCellRenderer The renderer to be associated with class String
     * value in the row-header table for displaying data in table cells. Can be null
     * to keep the default renderer for the string class.
     * @throw IllegalArgumentException if <code>table</code> is null or
     * <code>relativeRowHeaderWidth</code> is not between 0.0 and 1.0.
     */
    public DualViewTablePanel(JTable table, int[] rowHeaderColumns,
             double relativeRowHeaderWidth, int minRowHeaderColumnWidth,
             Border panelBorder, boolean showTableBorders,
             TableCellRenderer tableHeaderCellRenderer,
             TableCellRenderer tableCellRenderer) {
        init(table, rowHeaderColumns, relativeRowHeaderWidth,
             minRowHeaderColumnWidth, panelBorder, showTableBorders,
             tableHeaderCellRenderer, tableCellRenderer);
    }
    
    /**
     * @param table Table for the main (right) view. The main view
     * scrolls horizontally.
     * @param columnIndexes Array contains indexes of columns to split in the
     * derived table (which is at left and displayed in rows corresponding to
     * the rows of table).
     * @param panelBorder The border around the main panel
     * @param showTableBorders True - show borders of scroll panes.
     * @throw IllegalArgument exception - if table is null
     */
    protected void init(JTable table, int[] columnIndexes,
                        double relativeRowHeaderWidth,
                        int minRowHeaderColumnWidth,
                        Border panelBorder,
                        boolean showTableBorders,
                        TableCellRenderer tableHeaderCellRenderer,
                        TableCellRenderer tableCellRenderer) {
        if (table == null)
            throw new IllegalArgumentException("Table is null.");
        
        // On a repeat init the old table is taken out of the viewport before the new one is added,
        // so only one table is ever shown there. The same table stays in place: taking it out
        // would drop its pending revalidation, and its later width changes would not be laid out.
        if (this.table != null && this.table != table) // old table was set
            scrollPane.getViewport().remove(this.table);
        this.table = table;
        
        if (relativeRowHeaderWidth < 0 || relativeRowHeaderWidth > 1)
            throw new IllegalArgumentException("Illegal value of relative row-header width (it must between 0.0 and 1.0)");
        maxRelativeRowHeaderWidth = relativeRowHeaderWidth;
        
        // A zero or negative minimum falls back to DEFAULT_COLUMN_WIDTH (75).
        if (minRowHeaderColumnWidth > 0)
            this.minRowHeaderColumnWidth = minRowHeaderColumnWidth;
        else
            this.minRowHeaderColumnWidth = DEFAULT_COLUMN_WIDTH;
        
        // The layout, split pane and listeners are set up only on the first call. Later calls swap
        // the tables into the existing scroll panes.
        boolean firstTime = true;
        if (table2 != null) {
            firstTime = false;
            scrollPane2.getViewport().remove(table2);
            if (treeVisibleDataListener != null && table2 instanceof CheckTreeTable &&
                ((CheckTreeTable)table2).getTree().getAccessibleContext() != null)
                ((CheckTreeTable)table2).getTree().getAccessibleContext()
                    .removePropertyChangeListener(treeVisibleDataListener);
        }
        
        // A CheckTreeTable gets a row-header table of the check-tree kind, which draws with the
        // same tree renderer (see below).
        if (table instanceof CheckTreeTable)
            table2 = new RowHeaderCheckTreeTable();
        else
            table2 = new RowHeaderTable();
        if (firstTime) {
            setLayout(borderLayout);
            add(splitPane, BorderLayout.CENTER);
            splitPane.setLeftComponent(scrollPane2);
            splitPane.setRightComponent(scrollPane);
            splitPane.setDividerSize(1);
        }
        if (scrollPane.getViewport().getView() != table)
            scrollPane.getViewport().add(table);
        if (table instanceof CheckTreeTable)
            ((CheckTreeTable)table2).setCheckTreeTableCellRenderer(
                    (CheckTreeTableCellRenderer)((CheckTreeTable)table).getTree());
        // Sharing the model keeps the rows of both tables aligned one to one.
        table2.setModel(table.getModel());
        table2.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        table2.getTableHeader().setReorderingAllowed(false);
        TableColumnModel tableColumnModel = table.getColumnModel();
        {
            TableColumnModel tableColumnModel2 = new DefaultTableColumnModel();
            tableColumnModel2.setColumnMargin(0);
            {
                // All columns are looked up before any is removed. Each removal shifts the
                // positions of later columns, while columnIndexes holds positions in the model
                // before any removal.
                treeColumnIndex = -1;
                TableColumn[] columns = new TableColumn[columnIndexes.length];
                for (int i = 0; i < columnIndexes.length; ++i) {
                    columns[i] = tableColumnModel.getColumn(columnIndexes[i]);
                    // The class is looked up once and cached in a static field shared by all
                    // panels. A failed lookup is turned into NoClassDefFoundError.
                    Class treeTableModelClass = DualViewTablePanel.treeTableModelClass;
                    if (treeTableModelClass == null) {
                        try {
                            treeTableModelClass = Class.forName("com.zenbetro.swing.treetable.TreeTableModel");
                        } catch (ClassNotFoundException e) {
                            throw new NoClassDefFoundError(e.getMessage());
                        }
                        DualViewTablePanel.treeTableModelClass = treeTableModelClass;
                    }
                    // treeColumnIndex is a position within the row-header table (i), not within
                    // table. If several columns are tree columns, the last one wins.
                    if (treeTableModelClass.isAssignableFrom(
                        table.getModel().getColumnClass(columnIndexes[i])))
                        treeColumnIndex = i;
                }
                for (int i = 0; i < columns.length; ++i) {
                    tableColumnModel.removeColumn(columns[i]);
                    tableColumnModel2.addColumn(columns[i]);
                    columns[i].setResizable(true);
                }
            }
            {
                // The columns left in table are renumbered with identifiers 0..n-1 by their new
                // positions, after the row-header columns were removed.
                for (int i = 0; i < table.getColumnCount(); ++i)
                    table.getColumnModel().getColumn(i).setIdentifier(new Integer(i));
            }
            table2.setColumnModel(tableColumnModel2);
            // A shared selection model makes a row selected in one table also selected in the
            // other.
            table2.setSelectionModel(table.getSelectionModel());
            table2.getTableHeader().getColumnModel()
                    .setSelectionModel(new EmptyListSelectionModel());
            if (tableHeaderCellRenderer != null) {
                table2.getTableHeader().setDefaultRenderer(tableHeaderCellRenderer);
            }
            if (tableCellRenderer != null) {
                Class stringClass = DualViewTablePanel.stringClass;
                if (stringClass == null) {
                    try {
                        stringClass = Class.forName("java.lang.String");
                    } catch (ClassNotFoundException e) {
                        throw new NoClassDefFoundError(e.getMessage());
                    }
                    DualViewTablePanel.stringClass = stringClass;
                }
                // Only cells whose column class is String use tableCellRenderer. Other classes
                // keep their defaults.
                table2.setDefaultRenderer(stringClass, tableCellRenderer);
            }
            scrollPane2.getViewport().add(table2);
        }
        setBorder(panelBorder);
        if (!showTableBorders) {
            scrollPane.setBorder(BorderFactory.createEmptyBorder());
            scrollPane2.setBorder(BorderFactory.createEmptyBorder());
        }
        scrollPane.getViewport().setBackground(table.getBackground());
        scrollPane2.getViewport().setBackground(table2.getBackground());
        if (firstTime) {
            addComponentListener(new ComponentAdapter() {
                public void componentResized(ComponentEvent event) {
                    onComponentResized();
                }
            });
            // The left pane never shows a vertical scrollbar, but its scrollbar value still moves
            // its viewport. The right scrollbar therefore drives the left one.
            scrollPane.getVerticalScrollBar().addAdjustmentListener(new AdjustmentListener() {
                public void adjustmentValueChanged(AdjustmentEvent event) {
                    scrollPaneControlsScrollPane2 = true;
                    scrollPane2.getVerticalScrollBar().setValue(event.getValue());
                    scrollPaneControlsScrollPane2 = false;
                }
            });
            scrollPane2.getVerticalScrollBar().addAdjustmentListener(new AdjustmentListener() {
                public void adjustmentValueChanged(AdjustmentEvent event) {
                    if (!scrollPaneControlsScrollPane2)
                        scrollPane.getVerticalScrollBar().setValue(event.getValue());
                }
            });
            // Stretches or shrinks the row-header columns in proportion so they fill the left
            // pane. For example, with a pane 300 wide and columns of 100 and 100 (sum 200), each
            // becomes 100 + 100*100/200 = 150. The tree column is never made narrower than
            // treeColumnWidth, and every other column never narrower than minRowHeaderColumnWidth.
            // The min width is set too, so the column cannot be shrunk below the new value.
            componentListener = new ComponentAdapter() {
                public void componentResized(ComponentEvent event) {
                    rowHeaderWidth = scrollPane2.getSize().width;
                    int tableWidth = getTablePreferedWidth(table2);
                    int newTableWidth = 0;
                    for (int i = 0; i < table2.getColumnCount(); ++i) {
                        int width = table2.getColumnModel().getColumn(i).getWidth();
                        width += (int)((double)(width*(rowHeaderWidth - tableWidth))/tableWidth);
                        if (i == treeColumnIndex && width < treeColumnWidth)
                            width = treeColumnWidth;
                        else if (width < minRowHeaderColumnWidth)
                            width = minRowHeaderColumnWidth;
                        table2.getColumnModel().getColumn(i).setPreferredWidth(width);
                        table2.getColumnModel().getColumn(i).setMinWidth(width);
                        newTableWidth += width;
                    }
                    // Integer truncation can leave the sum short of the pane width. The rest goes
                    // to the tree column, or to column 0 when there is no tree column.
                    if (newTableWidth < rowHeaderWidth) {
                        int index = 0;
                        if (treeColumnIndex > -1)
                            index = treeColumnIndex;
                        int width = table2.getColumnModel().getColumn(index).
                                getPreferredWidth() + rowHeaderWidth - newTableWidth;
                        table2.getColumnModel().getColumn(index).setPreferredWidth(width);
                        table2.getColumnModel().getColumn(index).setMinWidth(width);
                    }
                }
            };
            scrollPane2.addComponentListener(componentListener);
            // Fits the tree column to the tree's preferred viewport width, but never narrower than
            // initialTreeColumnWidth. It resizes when the column is narrower than the tree, or
            // when the columns overflow the pane by more than the spare room in the tree column.
            treeColumnWidthFitter = new AbstractAction() {
                public void actionPerformed(ActionEvent e) {
                    if (treeColumnIndex < 0 || !(table2 instanceof CheckTreeTable))
                        return;
                    // Fit the tree column to the preferred width of the tree
                    int tableWidth = getTablePreferedWidth(table2);
                    Dimension treeDim = ((CheckTreeTable)table2).getTree().getPreferredScrollableViewportSize();

                    if (treeDim.width < initialTreeColumnWidth)
                        treeDim.width = initialTreeColumnWidth;

                    // resize <treeColumn> if it is narrower than the tree, or if
                    // <tablePreferedWidth> - <rowHeaderWidth> > <treeColumnWidth> - <treeDim.width>
                    if (table2.getColumnModel().getColumn(treeColumnIndex).getPreferredWidth() < treeDim.width
                            || (tableWidth - rowHeaderWidth)
                               > (table2.getColumnModel().getColumn(treeColumnIndex).getPreferredWidth()-treeDim.width))
                    {
                        treeColumnWidth = treeDim.width;
                        table2.getColumnModel().getColumn(treeColumnIndex)
                            .setPreferredWidth(treeColumnWidth);
                        table2.getColumnModel().getColumn(treeColumnIndex).setMinWidth(treeColumnWidth);
                        tableWidth = getTablePreferedWidth(table2);
                        // If shrinking the tree column left the columns narrower than the pane,
                        // the fill pass runs again to close the gap.
                        if (tableWidth < rowHeaderWidth)
                           componentListener.componentResized(null);
                    }
                    setDividerLocation();
                }
            };

        }
        // The order matters. onComponentResized sets initialTreeColumnWidth and treeColumnWidth
        // first, then the fill pass uses treeColumnWidth as a floor, and then the fitter uses
        // initialTreeColumnWidth.
        onComponentResized();
        componentListener.componentResized(null);
        treeColumnWidthFitter.actionPerformed(null);
        if (firstTime)
            addComponentListener(new ComponentAdapter() {
                public void componentResized(ComponentEvent e) {
                    treeColumnWidthFitter.actionPerformed(null);
                }
            });

        if (treeColumnIndex > -1 && table2 instanceof CheckTreeTable &&
            ((CheckTreeTable)table2).getTree().getAccessibleContext() != null) {
            ((CheckTreeTable)table2).getTree().getAccessibleContext()
                .addPropertyChangeListener(treeVisibleDataListener = new PropertyChangeListener() {
                    public void propertyChange(PropertyChangeEvent evt) {
                        // Refits the tree column only when the tree reports a change of its
                        // visible data. All other accessible property changes are ignored.
                        if (!"AccessibleVisibleData".equals(evt.getPropertyName()))
                            return;
                        treeColumnWidthFitter.actionPerformed(null);
                    }
                });
        }
    }

    /**
     * Lazily filled caches shared by all instances.
     */
    static Class treeTableModelClass;
    static Class stringClass;

    /**
     * table2 must implement TableHeaderRowNumberAccess, otherwise the cast throws
     * ClassCastException. The same holds for the getter.
     */
    public void setTableHeaderRowNumber(int i){
        ((TableHeaderRowNumberAccess)table2).setTableHeaderRowNumber(i);
    }

    public int getTableHeaderRowNumber(){
        return ((TableHeaderRowNumberAccess)table2).getTableHeaderRowNumber();
    }

    /**
     * On the first call with a tree column, initialises the tree column
     * width and sets the divider location.
     */
    protected void onComponentResized() {
        // A negative initialTreeColumnWidth means not yet set. Once set it is never recomputed,
        // even by a later init. Its floor is DEFAULT_COLUMN_WIDTH (75).
        if (initialTreeColumnWidth < 0) { // yet not initialised
            if (treeColumnIndex > -1) {
                initialTreeColumnWidth = table2.getColumnModel().getColumn(
                    treeColumnIndex).getPreferredWidth();
                if (initialTreeColumnWidth < DEFAULT_COLUMN_WIDTH)
                    initialTreeColumnWidth = DEFAULT_COLUMN_WIDTH;
                treeColumnWidth = initialTreeColumnWidth;
                setDividerLocation();
            }
        }
    }

    /**
     * Sets the divider location between main (right) and row header
     * (left) tables to the width of the tree column, limited by the
     * maximal relative row-header width.
     */
    public void setDividerLocation() {
        // The divider follows the tree column width, capped by the relative maximum. For example,
        // tree 200, panel 500 and maximum 0.3 give 150.
        int location = treeColumnWidth;
        int maxWidth = (int)(getWidth()*maxRelativeRowHeaderWidth);
        if (location > maxWidth)
            location = maxWidth;
        splitPane.setDividerLocation(location);
    }

    /**
     * Sums the preferred widths, not the current ones. A table with no columns gives 0.
     */
    protected int getTablePreferedWidth(JTable aTable){
        int tableWidth = 0;
        for (int i = 0; i < aTable.getColumnCount(); ++i)
            tableWidth += aTable.getColumnModel().getColumn(i).
                getPreferredWidth();
        return tableWidth;
    }

    public JScrollPane getTableScrollPane() {
        return scrollPane;
    }
    
    /**
     * @return The main (right) JTable
     */
    public JTable getTable() {
        return table;
    }
    
    /**
     * @return The derived (left) JTable
     */
    public JTable getRowHeaderTable() {
        return table2;
    }
    
    public JScrollPane getRowHeaderTableScrollPane() {
        return scrollPane2;
    }
    
}
