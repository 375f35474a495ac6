package com.zenbetro.ui.check;

import com.zenbetro.ui.AscendingTextComparator;
import com.zenbetro.ui.DescendingComparator;
import com.zenbetro.ui.SortHolder;
import com.zenbetro.ui.SortTableHeaderCellRenderer;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.WeakHashMap;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Mouse listener which sorts the check tree table by the clicked column.
 */
public class CheckTreeTableSortManager
  extends MouseAdapter
{
  /*
   *  sort holders by table
   */
  protected WeakHashMap sortHoldersCash = new WeakHashMap();
  
  /**
   *  The mode in the natural sortable order
   */
  protected Comparator naturalComparator = new CheckTreeNodeInternalIndexComparator();

  /**
   *  The mode when table is sorted by default comparator
   */
  protected Comparator defaultComparator = new Comparator()
  {
    // This comparator reads the shared modelColumn at compare time, so the field must hold the
    // sort column before sort runs.
    AscendingTextComparator textComparator = new AscendingTextComparator();
    
    /**
     * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
     */
    public int compare(Object o1, Object o2)
    {
      if (o1 instanceof CheckTreeTableNode && o2 instanceof CheckTreeTableNode)
      {
        Object v1 = ((CheckTreeTableNode)o1).getColumnValue(modelColumn);
        Object v2 = ((CheckTreeTableNode)o2).getColumnValue(modelColumn);

        // Natural order is used only when v2 is non-null and of v1's class or a subclass. Anything
        // else, including a null v1, is compared as text.
        if (v1 instanceof Comparable
            && v2 != null
            && v1.getClass().isAssignableFrom(v2.getClass()))
        {
          return ((Comparable)v1).compareTo(v2);
        }
        return textComparator.compare(v1, v2);
      }
      // Objects that are not check tree table nodes compare as equal.
      return 0;
    }
  };
  
  /**
   * This single instance is reused; its ascending comparator is replaced on each descending click.
   */
  protected DescendingComparator descendingComparator = new DescendingComparator(defaultComparator);  
  
  /** 
   * The array of per column comparators. Table column number is a default 
   * index.  If any comparator is null it will be assigned a default one,  
   */
  protected Comparator[] comparators;
  
  /**
   * Model column associated with mouse pointer
   */
  protected int modelColumn;  
  
  //restore mode flag
  private boolean restoreMode = false;
  
  /**
   * Creates SortManager with default comparators. It means all
   * columns will be sorted by default comparator like Comparable 
   * or textual.
   */
  public CheckTreeTableSortManager()
  {
    this(null);
  }

  /**
   * Create SortManager for table.
   * @param columnComparators array of per column comparators
   */
  public CheckTreeTableSortManager(Comparator[] columnComparators)
  {
    this.comparators = columnComparators;
  }  
  
  /**
   * Restores the natural order of the table.
   * <p>This method pretends mouse event on the specified header
   * allowing mouse press handler to recognize restore mode.
   * @param tableHeader table header of the table to restore
   */
  public void restore(JTableHeader tableHeader)
  {
    // The flag is set only around a synthetic press, so that mousePressed takes the restore branch
    // instead of reading a column from the event.
    restoreMode = true;
    mousePressed(new MouseEvent(tableHeader, MouseEvent.MOUSE_PRESSED, 
      System.currentTimeMillis(), MouseEvent.BUTTON1_MASK, 0, 0, 0, false));
    restoreMode = false;
  }

  /**
   * @see java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent)
   */
  public void mousePressed(MouseEvent e)
  {
    if (!SwingUtilities.isLeftMouseButton(e))
    {
      return;
    }
    Object src = e.getSource();
    if (!(src instanceof JTableHeader))
    {
      return;
    }
    JTableHeader tableHeader = (JTableHeader)src;
    JTable table = tableHeader.getTable();
    if (table.getTableHeader().getDefaultRenderer() instanceof SortTableHeaderCellRenderer)
    {
      ((SortTableHeaderCellRenderer)table.getTableHeader().getDefaultRenderer())
        .setSortHoldersMap(sortHoldersCash);
    }

    // Holders are keyed weakly by table, so an entry goes away once its table is no longer
    // referenced.
    SortHolder holder = ((SortHolder)sortHoldersCash.get(table));

    if (holder == null)
    {
      //first access
      holder = new SortHolder();
      sortHoldersCash.put(table, holder);
    }

    if (!restoreMode)
    {
      int column =
        tableHeader.getColumnModel().getColumnIndexAtX(e.getX());
      if (column == -1)
        return;
      Object identifier =
        table.getColumnModel().getColumn(column).getIdentifier();
      int newModelColumn;
      // An Integer identifier is taken directly as the model column. Otherwise the view index is
      // converted.
      if (identifier instanceof Integer)
      {
        newModelColumn = ((Integer)identifier).intValue();

      }
      else
      {
        newModelColumn = table.convertColumnIndexToModel(column);

      }

      // Clicking the same column cycles mode 0 (ascending), 1 (descending), 2 (natural), then back
      // to 0. A different column restarts at 0.
      modelColumn = holder.column;
      //make a decision if we should switch the mode of change column number
      if (newModelColumn != modelColumn)
      {
        holder.mode = 0;
      }
      else
      {
        holder.mode++;
        if (holder.mode > 2)
        {
          holder.mode = 0;
        }
      }
      modelColumn = newModelColumn;
      holder.column = modelColumn;
    }
    else
    {
      // Restore forces natural order. Column -1 makes the next click on any column start again at
      // ascending.
      holder.mode = 2;
      holder.column = -1;
    }
    Comparator c = null;
    if (holder.mode == 2)
    {
      c = naturalComparator;
    }
    else
    {

      // A null or out-of-range per-column comparator falls back to the default one.
      if (comparators != null
          && modelColumn > -1
          && modelColumn < comparators.length)
      {
        c = comparators[modelColumn];
      }
      if (c == null)
      {
        c = defaultComparator;
      }

      if (holder.mode == 1)
      {
        //we create a descending comparator
        descendingComparator.setAscendingComparator(c);
        c = descendingComparator;
      }
    }
    sort(table, c, modelColumn);    
  }

  /**
   * Sort one column. 
   * @param t table to sort
   * @param c comparator to sort by
   * @param column columnt number to sort by
   */
  protected void sort(JTable t, Comparator c, int column)
  {
    if (!(t instanceof CheckTreeTable))
    {
      return;
    }
    
    // Column-aware comparators must learn the column before the tree is sorted.
    if (c instanceof CheckTreeTableColumnComparator)
    {
      ((CheckTreeTableColumnComparator)c).setColumn(column);
    }
    
    CheckTreeTable table = (CheckTreeTable)t;
    Object r = table.getTree().getModel().getRoot();
    
    if (r instanceof CheckTreeTableNode) {
      TreeModel m = table.getTree().getModel();
      
      if (m instanceof DefaultTreeModel) {
        
        CheckTreeTableNode root = (CheckTreeTableNode)r;
        // nodeStructureChanged drops the tree's expansion state below the root, so expanded paths
        // are captured first and re-expanded afterwards.
        Enumeration expandedPaths =
          table.getTree().getExpandedDescendants(new TreePath(((DefaultMutableTreeNode)root).getPath()));
        sort((TreeNode)root, c);        
        ((DefaultTreeModel)m).nodeStructureChanged(root);

        if ( expandedPaths != null )
        {
          while (expandedPaths.hasMoreElements())
          {
            TreePath path = (TreePath)expandedPaths.nextElement();
            table.getTree().expandPath(path);
          }          
        }
        
        // The header is repainted so the sort renderer shows the new state.
        if (table.getTableHeader().getDefaultRenderer() instanceof SortTableHeaderCellRenderer)
        {
          table.getTableHeader().repaint();
        }
      }
    }
  } 
  
  /**
   * Sorts specified node. 
   * @param n node to traverse hierarchy from
   * @param c comparator
   */
  protected void sort(TreeNode n, Comparator c)
  {
    // Sorting is recursive. Any subtree whose node is not a CheckTreeNode is left unsorted.
    if (!(n instanceof CheckTreeNode))
    {
      return;
    }
    CheckTreeNode node = (CheckTreeNode)n;
    node.sortChildren(c);
    
    for (int i=0; i<node.getChildCount(); i++)
    {
      sort(node.getChildAt(i), c);
    }
  }   
}
