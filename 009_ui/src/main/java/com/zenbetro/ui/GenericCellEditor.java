package com.zenbetro.ui;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

/**
 * A DefaultValueCellEditor whose typed text is matched against the default values:
 * the default value shown as that text (ignoring case) is returned instead of the text.
 */
public class GenericCellEditor extends DefaultValueCellEditor
{
  public GenericCellEditor(Object type, JComboBox comboBox, DefaultValueProvider dvp)
  {
    super(type, comboBox, dvp);
  }

  public Object getCellEditorValue()
  {
    Object value = super.getCellEditorValue();
    if (value instanceof String)
    {
      ComboBoxModel model = comboBox.getModel();
      for (int i = 0; i < model.getSize(); i++)
      {
        Object defaultValue = model.getElementAt(i);
        if (defaultValue != null && ((String)value).equalsIgnoreCase(defaultValue.toString()))
          return defaultValue;
      }
    }
    return value;
  }
}
