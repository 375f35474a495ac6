package com.zenbetro.ui;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.table.TableCellEditor;

import com.zenbetro.swing.treetable.TreeTableModel;

/**
 * The editor of the tree column of a tree table. It never edits: mouse events on the
 * tree column are passed on to the tree (moved to its coordinates), so the tree expands,
 * collapses, selects and checks its nodes itself.
 */
public class TreeTableCellEditor extends AbstractCellEditor implements TableCellEditor
{
  protected JTable table;
  protected JTree tree;

  public TreeTableCellEditor(JTable table, JTree tree)
  {
    this.table = table;
    this.tree = tree;
  }

  public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
  {
    return tree;
  }

  public Object getCellEditorValue()
  {
    return null;
  }

  /**
   * Passes a mouse event to the tree and returns false.
   */
  public boolean isCellEditable(EventObject e)
  {
    if (e instanceof MouseEvent)
    {
      MouseEvent me = (MouseEvent)e;
      for (int counter = table.getColumnCount() - 1; counter >= 0; counter--)
      {
        if (TreeTableModel.class.equals(table.getColumnClass(counter)))
        {
          MouseEvent newME = new MouseEvent(tree, me.getID(), me.getWhen(), me.getModifiers(),
            me.getX() - table.getCellRect(0, counter, true).x, me.getY(), me.getClickCount(), me.isPopupTrigger());
          tree.dispatchEvent(newME);
          table.repaint();
          break;
        }
      }
    }
    return false;
  }
}
