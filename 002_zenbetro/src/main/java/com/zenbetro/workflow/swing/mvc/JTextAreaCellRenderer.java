/*
 * Renders a table cell as a read-only, multi-line JTextArea. One component is reused for every
 * cell and is recoloured, re-bordered and refilled on each call. Colours set on the component from
 * outside are remembered as its unselected colours. The settingColors flag keeps the renderer's
 * own colour changes from overwriting them.
 */
package com.zenbetro.workflow.swing.mvc;

import com.zenbetro.debug.ObjCounterManager;

import java.awt.Color;
import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;

import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;

public class JTextAreaCellRenderer implements TableCellRenderer, Serializable
{
//
//  Instance Variables
//

  /** The Swing component being managed. */
  protected JTextArea editorComponent;

  /**
   * Only paint the border if asked to when the component is rendered,
   * otherwise use this border to insure that cell size is consistent.
   */
  protected static Border noFocusBorder = new EmptyBorder(1, 1, 1, 1);

//
//  Constructor
//

  public JTextAreaCellRenderer()
  {
    ObjCounterManager.instance().addObject(this);

    editorComponent = new JTextArea("text");
    editorComponent.setText("");
    editorComponent.setEditable(false);
    editorComponent.setOpaque(true);
    editorComponent.setBorder(noFocusBorder);
    // These listeners store only colours set outside getTableCellRendererComponent, because
    // settingColors is true during that method.
    editorComponent.addPropertyChangeListener("background", new PropertyChangeListener()
    {
      public void propertyChange(PropertyChangeEvent e)
      {
        if (!settingColors) unselectedBackground = (Color)e.getNewValue();
      }
    });
    editorComponent.addPropertyChangeListener("foreground", new PropertyChangeListener()
    {
      public void propertyChange(PropertyChangeEvent e)
      {
        if (!settingColors) unselectedForeground = (Color)e.getNewValue();
      }
    });
  }

  public Component getTableCellRendererComponent(JTable table, Object value,
    boolean isSelected, boolean hasFocus, int row, int column)
  {

    // Set before the colour changes below so the listeners ignore them, and cleared again just
    // before the return.
    settingColors = true;
    if (isSelected)
    {
      editorComponent.setForeground(table.getSelectionForeground());
      editorComponent.setBackground(table.getSelectionBackground());
    }
    else
    {
      // When no colour was set from outside, the table's own colours are used.
      editorComponent.setForeground((unselectedForeground != null) ? unselectedForeground
                                                                   : table.getForeground());
      editorComponent.setBackground((unselectedBackground != null) ? unselectedBackground
                                                                   : table.getBackground());
    }
    editorComponent.setFont(table.getFont());

    if (hasFocus)
    {
      editorComponent.setBorder(UIManager.getBorder("Table.focusCellHighlightBorder"));
      // The focus colours are used only on editable cells. A focused read-only cell keeps its
      // selection or unselected colours.
      if (table.isCellEditable(row, column))
      {
        editorComponent.setForeground(UIManager.getColor("Table.focusCellForeground"));
        editorComponent.setBackground(UIManager.getColor("Table.focusCellBackground"));
      }
    }
    else
    {
      editorComponent.setBorder(noFocusBorder);
    }

    editorComponent.setText((value != null) ? value.toString() : "");

    // The component paints its own background only when that background differs from an opaque
    // table's. For example, an unselected cell with the table's background in an opaque table is
    // left non-opaque.
    Color back = editorComponent.getBackground();
    boolean colorMatch = (back != null) && back.equals(table.getBackground()) && table.isOpaque();
    editorComponent.setOpaque(!colorMatch);
    settingColors = false;

    return editorComponent;
  }

  /**
   * These hold colours set from outside and stay null until such a change happens.
   */
  private Color unselectedForeground;
  private Color unselectedBackground;
  private boolean settingColors;

  protected void finalize() throws Throwable
  {
    ObjCounterManager.instance().removeObject(this);
    super.finalize();
  }

}
