package com.zenbetro.ui;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

/**
 * An editable combo box that keeps every value selected or entered in it in its list.
 */
public class CashingComboBox extends JComboBox
{
  public CashingComboBox()
  {
    super(new DefaultComboBoxModel());
    setEditable(true);
  }

  public void setSelectedItem(Object item)
  {
    DefaultComboBoxModel model = (DefaultComboBoxModel)getModel();
    if (item != null && model.getIndexOf(item) < 0)
      model.addElement(item);
    super.setSelectedItem(item);
  }
}
