package com.zenbetro.ui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.MutableComboBoxModel;

/**
 * The DefaultCellEditor based cell editor with support for default values.
 * Presents in form of the combo box with editable JTextField. The editor takes the
 * possible values for the combo box from either its own default value provider
 * or the supplied by the user.<br>
 * If the provider returns no default values, the cell editor acts as
 * a usual (editable) text cell editor.
 */
public class DefaultValueCellEditor extends DefaultCellEditor
{
  /** The provider of the relevant default values. */
  protected DefaultValueProvider defaultValueProvider;

  /**
   * Whether the editor component is a JTextField and it will be
   * used as a cell editor (instead of the combo edit component).
   * This happens when the default value provider returns no default values. 
   */
  protected boolean editorIsJTextField;

  /** A text cell editor component to fall back if the provider provides no default values. */
  protected JTextField textField = new JTextField();

  /** The editor component drop-down list. */
  protected JComboBox comboBox;

  /**
   * Optional value to send to the default value provider instead of the
   * column class of the value to edit.
   */
  protected Object type;

  public DefaultValueCellEditor()
  {
    this(null, null, null);
  }

  /**
   * Constructs a DefaultValueCellEditor object that uses
   * a comboBox as its editor and accepts only values of type.
   * If the JComboBox is null, an empty combo box will be constructed.
   * @param type Can be for example a Class or String object.
   * @param comboBox Predefined combo box
   */
  public DefaultValueCellEditor(Object type, JComboBox comboBox)
  {
    this(type, comboBox, null);
  }

  /**
   * Constructs a DefaultValueCellEditor object that uses
   * a comboBox as its editor and accepts only values of type
   * returned by the DefaultValueProvider.
   * @param type Can be for example a Class or String object.
   * @param comboBox A JComboBox previously prepared. If the JComboBox is null,
   *  an empty combo box will be constructed.
   * @param dvp Default value provider. If null value, a StandardDefaultValueProvider will be used.
   */
  public DefaultValueCellEditor(Object type, JComboBox comboBox, DefaultValueProvider dvp)
  {
    // The superclass needs a component, so a null combo box is replaced by an empty one.
    // editorComponent is then that combo box.
    super(comboBox == null ? new JComboBox(new Object[0]) : comboBox);
    if (dvp == null)
      dvp = new StandardDefaultValueProvider();
    this.defaultValueProvider = dvp;
    this.comboBox = (JComboBox)editorComponent;
    this.comboBox.setEditable(true);
    ((JComponent)this.comboBox.getEditor().getEditorComponent()).setBorder(null);
    this.type = type;
  }

  /** Returns this.type or the string form of the column class. */
  protected Object getType(JTable table, int row, int column)
  {
    // The view column is converted to the model column because columns can be reordered. The
    // result is Class.toString, e.g. "class java.lang.String".
    return (type != null) ?
            type :
            table.getColumnClass(table.convertColumnIndexToModel(column)).toString();
  }

  /**
   * @return The component to edit the value of the cell located in the view
   *  coordinates (row, column). 
   */
  public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
  {
    ComboBoxModel m = comboBox.getModel();
    // Remove all the elements of the MutableComboBoxModel.
    if (m instanceof MutableComboBoxModel)
    {
      // The model is emptied on each edit so that defaults from an earlier cell are not kept. A
      // model that is not mutable is used as it is.
      MutableComboBoxModel model = ((MutableComboBoxModel)m);
      while (model.getSize() > 0) model.removeElementAt(0);
      // Get possible defaults
      Object[] defaults = null;
      if (defaultValueProvider != null)
      {
        defaults = defaultValueProvider.getDefaultValues(getType(table, row, column));
      }
      // In case of no defaults
      if (defaults == null || defaults.length == 0)
      {
        // The flag switches getCellEditorValue over to the text field while this editor is in use.
        editorIsJTextField = true;
        // A null value is edited as empty text.
        textField.setText((value != null) ? value.toString() : "");
        return textField;
      }
      // In case we have the defaults
      editorIsJTextField = false;
      for (int i = 0; i < defaults.length ; i++)
        model.addElement(defaults[i]);
    }
    // Includes the cell spacing, so the combo's edit field covers the whole cell.
    Rectangle rect = table.getCellRect(row, column, true);
    Dimension dim = new Dimension(rect.width, rect.height);
    ((JComponent)comboBox.getEditor().getEditorComponent()).setPreferredSize(dim);
    return super.getTableCellEditorComponent(table, value, isSelected, row, column);
  }

  /**
   * Returns the value of this cell.
   * @return The edited value.
   */
  public Object getCellEditorValue() 
  {
    // Reads from whichever component getTableCellEditorComponent returned last.
    if (!editorIsJTextField) return super.getCellEditorValue();
    else return textField.getText();
  }
}
