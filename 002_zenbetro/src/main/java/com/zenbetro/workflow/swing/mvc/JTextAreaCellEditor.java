/*
 * Edits a table cell in a borderless, scrolled JTextArea that starts editing on a single click.
 * The DefaultCellEditor parts are reused by replacing its component and delegate.
 */
package com.zenbetro.workflow.swing.mvc;

import com.zenbetro.debug.ObjCounterManager;

import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class JTextAreaCellEditor extends DefaultCellEditor
{
  public JTextAreaCellEditor()
  {
    // The check box only satisfies the superclass constructor. The component and delegate it sets
    // up are replaced below.
    super(new JCheckBox());
    ObjCounterManager.instance().addObject(this);

    final JTextArea area = new JTextArea("JTextArea");
    final JScrollPane scr = new JScrollPane(area);
    scr.setBorder(BorderFactory.createEmptyBorder());
    setClickCountToStart(1);

    editorComponent = scr;
    area.setMargin(new Insets(0, 0, 0, 0));
    // A null value shows as empty text, and the edited value always comes back as a String.
    delegate = new EditorDelegate()
    {
      public void setValue(Object value)
      {
        area.setText((value != null ? value.toString() : ""));
      }

      public Object getCellEditorValue()
      {
        return area.getText();
      }
    };
  }

  protected void finalize() throws Throwable
  {
    ObjCounterManager.instance().removeObject(this);
    super.finalize();
  }
}
