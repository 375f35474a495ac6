package com.zenbetro.ui;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;

/**
 * Selects rows of a table and columns through its header on mouse press, then updates
 * the Updateable with the view holding the table (the component whose parent is a
 * JTabbedPane, else the table itself).<br>
 * A press at x = -1 on a table selects its row only.
 */
public class RowColumnSelectionManager extends MouseAdapter
{
  private Updateable updateable;

  public RowColumnSelectionManager()
  {
  }

  public RowColumnSelectionManager(Updateable updateable)
  {
    this.updateable = updateable;
  }

  public void mousePressed(MouseEvent e)
  {
    if (!SwingUtilities.isLeftMouseButton(e))
      return;
    Object src = e.getSource();
    Point p = new Point(e.getX(), e.getY());
    if (src instanceof JTable)
    {
      JTable table = (JTable)src;
      int row = table.rowAtPoint(p);
      // A real press was already handled by the table itself.
      if (e.getX() < 0 && row > -1)
        table.getSelectionModel().setSelectionInterval(row, row);
    }
    else if (src instanceof JTableHeader)
    {
      JTableHeader header = (JTableHeader)src;
      int column = header.columnAtPoint(p);
      if (column > -1)
      {
        ListSelectionModel columns = header.getColumnModel().getSelectionModel();
        int anchor = columns.getAnchorSelectionIndex();
        if (e.isShiftDown() && anchor > -1)
          columns.setSelectionInterval(anchor, column);
        else if (e.isControlDown() && columns.isSelectedIndex(column))
          columns.removeSelectionInterval(column, column);
        else if (e.isControlDown())
          columns.addSelectionInterval(column, column);
        else
          columns.setSelectionInterval(column, column);
      }
    }
    else
      return;
    if (updateable != null)
      updateable.update(getView((Component)src));
  }

  protected Object getView(Component c)
  {
    for (Component view = c; view != null; view = view.getParent())
      if (view.getParent() instanceof JTabbedPane)
        return view;
    return c;
  }
}
