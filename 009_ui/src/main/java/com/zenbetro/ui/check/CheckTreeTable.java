/*
 * JTable that draws a tree in the column whose class is TreeTableModel, using a
 * CheckTreeTableCellRenderer as both the JTree and that column's renderer. Selection is shared:
 * the tree's selection model is a wrapper whose inner list selection model is installed as the
 * table's, and a listener maps selected rows back to tree paths. Both models allow only one row. A
 * mouse listener keeps a row selected only when press and release land on the same node and inside
 * that row's cells. The renderer exists only after setModel or setCheckTreeTableCellRenderer.
 */
package com.zenbetro.ui.check;

import com.zenbetro.swing.treetable.TreeTableModel;
import com.zenbetro.swing.treetable.TreeTableModelAdapter;
import com.zenbetro.ui.TreeTableCellEditor;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.LookAndFeel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class CheckTreeTable extends JTable {

    protected CheckTreeTableCellRenderer tree;
    protected ListToTreeSelectionModelWrapper selectionWrapper;

    /**
     * Cached TreeTableModel class, looked up by name on first use and shared by every table; a
     * failed lookup becomes NoClassDefFoundError.
     */
    static Class treeTableModelClass;

    /**
     * Removes grid lines and spacing so cells touch with no gaps.
     */
    public CheckTreeTable() {
        setShowGrid(false);
        setIntercellSpacing(new Dimension(0, 0));
        selectionWrapper = new ListToTreeSelectionModelWrapper(this);
        addMouseListener(new SingleSelectionWachDog(this));
    }

    public CheckTreeTable(TreeTableModel treeTableModel) {
        this();
        setModel(treeTableModel);
    }

    /**
     * The first call builds the renderer and wires selection; later calls only hand the new model
     * to the existing renderer. In both cases a non-null model gets a fresh TreeTableModelAdapter
     * and editor, which need the renderer to exist.
     */
    public void setModel(TreeTableModel treeTableModel) {
        if (tree == null) {
            tree = new CheckTreeTableCellRenderer(this, treeTableModel);

            // Tree and table must share one selection: the wrapper serves the tree, and its list
            // model serves the table.
            tree.setSelectionModel(selectionWrapper);
            setSelectionModel(selectionWrapper.getListSelectionModel());

            // A tree row height below 1 means each row sizes itself; a fixed 18 is set instead,
            // and setRowHeight passes it on to the tree.
            if (tree.getRowHeight() < 1) {
                setRowHeight(18);
            }

            Class modelClass = treeTableModelClass;

            if (modelClass == null) {
                try {
                    modelClass = Class.forName("com.zenbetro.swing.treetable.TreeTableModel");
                } catch (ClassNotFoundException e)  {
                    throw new NoClassDefFoundError(e.getMessage());
                }

                treeTableModelClass = modelClass;
            }

            setDefaultRenderer(modelClass, tree);
        } else {
            tree.setModel(treeTableModel);
        }

        if (treeTableModel != null && tree != null) {
            super.setModel(new TreeTableModelAdapter(treeTableModel, tree));
            setTreeTableCellEditor(new TreeTableCellEditor(this, tree));
        }
    }

    /**
     * JTable's constructor calls updateUI before the renderer exists, hence the null check. The
     * renderer is refreshed too, so it follows look-and-feel changes.
     */
    public void updateUI() {
        super.updateUI();

        if (tree != null) {
            tree.updateUI();
        }

        // Gives the table the tree's colors and font so both look alike.
        LookAndFeel.installColorsAndFont(this,
                                         "Tree.background",
                                         "Tree.foreground",
                                         "Tree.font");
    }

    /**
     * Reports -1 while the tree column is being edited, so code that asks which row is in edit,
     * such as painting, treats that cell as not in edit.
     */
    public int getEditingRow() {
        Class columnClass = getColumnClass(editingColumn);

        Class modelClass = treeTableModelClass;

        if (modelClass == null) {
            try {
                modelClass = Class.forName("com.zenbetro.swing.treetable.TreeTableModel");
            } catch (ClassNotFoundException e)  {
                throw new NoClassDefFoundError(e.getMessage());
            }

            treeTableModelClass = modelClass;
        }

        return columnClass == modelClass ? -1:editingRow;
    }

    /**
     * Keeps the tree's row height equal to the table's so tree rows line up with table rows; the
     * guard skips a redundant set.
     */
    public void setRowHeight(int rowHeight) {
        super.setRowHeight(rowHeight);
        if (tree != null && tree.getRowHeight() != rowHeight) {
            tree.setRowHeight(getRowHeight());
        }
    }

    public JTree getTree() {
        return tree;
    }

    /**
     * Swaps the renderer and rebuilds the tree-column editor; the model and selection wiring made
     * by setModel are left as they are.
     */
    public void setCheckTreeTableCellRenderer(CheckTreeTableCellRenderer tree) {
        this.tree = tree;

        Class modelClass = treeTableModelClass;

        if (modelClass == null) {
            try {
                modelClass = Class.forName("com.zenbetro.swing.treetable.TreeTableModel");
            } catch (ClassNotFoundException e)  {
                throw new NoClassDefFoundError(e.getMessage());
            }

            treeTableModelClass = modelClass;
        }

        setDefaultRenderer(modelClass, tree);
        setTreeTableCellEditor(new TreeTableCellEditor(this, tree));
    }

    /**
     * Registered by column class, so it applies to every column whose class is TreeTableModel.
     */
    public void setTreeTableCellEditor(TreeTableCellEditor editor) {
        Class modelClass = treeTableModelClass;

        if (modelClass == null) {
            try {
                modelClass = Class.forName("com.zenbetro.swing.treetable.TreeTableModel");
            } catch (ClassNotFoundException e)  {
                throw new NoClassDefFoundError(e.getMessage());
            }

            treeTableModelClass = modelClass;
        }

        setDefaultEditor(modelClass, editor);
    }

    /**
     * Tree selection model whose inherited list selection model doubles as the table's, kept in
     * step in both directions.
     */
    static class ListToTreeSelectionModelWrapper extends DefaultTreeSelectionModel {

        /**
         * Reentrancy guard, set while one direction is syncing so the resulting change in the
         * other model does not sync back.
         */
        protected boolean updatingListSelectionModel;

        final CheckTreeTable table;

        public ListToTreeSelectionModelWrapper(CheckTreeTable table) {
            this.table = table;
            // Both models are limited to a single row or path.
            listSelectionModel.setSelectionMode
                    (ListSelectionModel.SINGLE_SELECTION);
            setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
            getListSelectionModel().addListSelectionListener
                                    (createListSelectionListener());
        }

        ListSelectionModel getListSelectionModel() {
            return listSelectionModel;
        }

        /**
         * Row resets triggered while rows are being mapped to paths are dropped, so the list model
         * is not rewritten mid-update.
         */
        public void resetRowSelection() {
            if (!updatingListSelectionModel) {
                updatingListSelectionModel = true;
                try {
                    super.resetRowSelection();
                }
                finally {
                    updatingListSelectionModel = false;
                }
            }
            // else we ignore the request
        }

        protected ListSelectionListener createListSelectionListener() {
            return new ListSelectionHandler();
        }

        /**
         * Clears the tree selection, then adds the path of each selected row between min and max.
         * A min or max of -1 means the list selection is empty, so the tree selection stays
         * cleared. Rows without a path are skipped.
         */
        protected void updateSelectedPathsFromSelectedRows() {
            if (!updatingListSelectionModel) {
                updatingListSelectionModel = true;
                try {
                    int min = listSelectionModel.getMinSelectionIndex();
                    int max = listSelectionModel.getMaxSelectionIndex();

                    clearSelection();
                    if (min != -1 && max != -1) {
                        for (int counter = min; counter <= max; counter++) {
                            if (listSelectionModel.isSelectedIndex(counter)) {
                                TreePath selPath = table.tree.getPathForRow(counter);

                                if (selPath != null) {
                                    addSelectionPath(selPath);
                                }
                            }
                        }
                    }
                } finally {
                    updatingListSelectionModel = false;
                }
            }
        }

        class ListSelectionHandler implements ListSelectionListener {

            public void valueChanged(ListSelectionEvent e) {
                updateSelectedPathsFromSelectedRows();
            }
        }
    }

    /**
     * A row stays selected only if press and release hit the same node and the release falls
     * inside one of that row's cells. Anything else clears the selection, for example pressing on
     * row 2 and releasing on row 5, or releasing on blank space below the rows.
     */
    static class SingleSelectionWachDog extends MouseAdapter {

        private TreePath lastPath;

        final CheckTreeTable table;

        SingleSelectionWachDog(CheckTreeTable table) {
            this.table = table;
        }

        public void mousePressed(MouseEvent e) {
            // Records the node under the press; because the closest path is used, a press below
            // the rows records the last row.
            lastPath = table.tree.getClosestPathForLocation(e.getX(), e.getY());
        }

        public void mouseReleased(MouseEvent e) {
            int index = -1;
            if (lastPath != null) {
                TreePath path = table.tree.getClosestPathForLocation(e.getX(), e.getY());
                if (path != null && path.getLastPathComponent() != null &&
                        path.getLastPathComponent().equals(lastPath.getLastPathComponent())) {
                    int row = table.tree.getRowForPath(path);
                    for (int col = 0; col < table.getColumnCount(); col++) {
                        Rectangle r = table.getCellRect(row, col, true);
                        if (r != null && r.contains(e.getX(), e.getY())) {
                            index = row;
                            break;
                        }
                    }
                }
            }

            if (index > -1) {
                // Skips re-selecting a row that is already selected, avoiding a redundant
                // selection event.
                if (!table.getSelectionModel().isSelectedIndex(index)) {
                    table.getSelectionModel().setSelectionInterval(index, index);
                }
            } else {
                table.getSelectionModel().clearSelection();
            }
        }
    }
}
