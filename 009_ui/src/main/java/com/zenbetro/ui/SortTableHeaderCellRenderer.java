package com.zenbetro.ui;

import java.awt.Component;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

/**
 * A table header renderer that shows the ascending or descending icon beside the name of
 * the column a table is sorted by. The sort state of each table is the SortHolder that
 * the sort manager keeps in the sort holders map.
 */
public class SortTableHeaderCellRenderer extends DefaultTableCellRenderer
{
  /** Name of the property change fired by setCenterText. */
  public static final String CENTER_TEXT = "com.zenbetro.ui.SortTableHeaderCellRenderer.centerText";

  protected Icon ascendingIcon;
  protected Icon descendingIcon;
  protected boolean centerText = true;
  protected Map sortHoldersMap;
  // header rows of the table last rendered
  private int tableHeaderRowNumber = 1;

  public SortTableHeaderCellRenderer()
  {
    this(null, null);
  }

  public SortTableHeaderCellRenderer(Icon ascendingIcon, Icon descendingIcon)
  {
    this.ascendingIcon = ascendingIcon;
    this.descendingIcon = descendingIcon;
    setHorizontalTextPosition(SwingConstants.LEFT);
  }

  public SortTableHeaderCellRenderer(SortTableHeaderCellRenderer other)
  {
    this(other.ascendingIcon, other.descendingIcon);
    centerText = other.centerText;
    sortHoldersMap = other.sortHoldersMap;
  }

  public void setCenterText(boolean centerText)
  {
    boolean old = this.centerText;
    this.centerText = centerText;
    firePropertyChange(CENTER_TEXT, Boolean.valueOf(old), Boolean.valueOf(centerText));
  }

  /**
   * @param map SortHolders keyed by table
   */
  public void setSortHoldersMap(Map map)
  {
    sortHoldersMap = map;
  }

  public Component getTableCellRendererComponent(JTable table, Object value,
                                                 boolean isSelected, boolean hasFocus, int row, int column)
  {
    JTableHeader header = table != null ? table.getTableHeader() : null;
    if (header != null)
    {
      setForeground(header.getForeground());
      setBackground(header.getBackground());
      setFont(header.getFont());
    }
    setBorder(UIManager.getBorder("TableHeader.cellBorder"));
    setHorizontalAlignment(centerText ? SwingConstants.CENTER : SwingConstants.LEFT);
    setText(value == null ? "" : value.toString());
    setIcon(null);
    SortHolder holder = (sortHoldersMap != null && table != null) ? (SortHolder)sortHoldersMap.get(table) : null;
    if (holder != null && holder.mode < 2 && column > -1)
    {
      // the model column is found as the sort manager finds it
      Object identifier = table.getColumnModel().getColumn(column).getIdentifier();
      int modelColumn = identifier instanceof Integer ?
        ((Integer)identifier).intValue() : table.convertColumnIndexToModel(column);
      if (modelColumn == holder.column)
        setIcon(holder.mode == 0 ? ascendingIcon : descendingIcon);
    }
    tableHeaderRowNumber = table instanceof TableHeaderRowNumberAccess ?
      ((TableHeaderRowNumberAccess)table).getTableHeaderRowNumber() : 1;
    return this;
  }

  /**
   * A header of several rows is as high as that many rows.
   */
  public Dimension getPreferredSize()
  {
    Dimension d = super.getPreferredSize();
    if (tableHeaderRowNumber > 1)
      d.height *= tableHeaderRowNumber;
    return d;
  }

  /**
   * DefaultTableCellRenderer drops property changes other than text ones, so centerText is
   * sent to the listeners here.
   */
  protected void firePropertyChange(String propertyName, Object oldValue, Object newValue)
  {
    if (CENTER_TEXT.equals(propertyName))
    {
      PropertyChangeListener[] listeners = getPropertyChangeListeners();
      PropertyChangeEvent evt = new PropertyChangeEvent(this, propertyName, oldValue, newValue);
      for (int i = 0; i < listeners.length; i++)
        listeners[i].propertyChange(evt);
      return;
    }
    super.firePropertyChange(propertyName, oldValue, newValue);
  }
}
