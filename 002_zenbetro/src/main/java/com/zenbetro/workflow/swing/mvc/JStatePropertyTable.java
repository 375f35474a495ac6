/*
 * Provides a property table whose editor and renderer choices depend on the group's current
 * "department" value. A property marked with the editorParamsDynamic or rendererParamsDynamic
 * attribute supplies a list of lists. The table hands its editor or renderer only the inner list
 * at index currentDept. When the department changes, the "actor" property is reset to 0.
 */
package com.zenbetro.workflow.swing.mvc;

import com.zenbetro.mvc.AbstractGroupController;
import com.zenbetro.mvc.swing.JPropertyTable;
import com.zenbetro.params.Group;
import com.zenbetro.params.ParamsProperty;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

public class JStatePropertyTable extends JPropertyTable
{
  public JStatePropertyTable(AbstractGroupController ctrl) {
    super(ctrl);
    
    final Group g = ctrl.getGroup();
    ParamsProperty p = g.get( "department" );
    // The group must contain a "department" property holding an Integer.
    currentDept = ( (Integer)(p.getValue()) ).intValue();
    
    p.addPropertyChangeListener( new PropertyChangeListener()  {
      public void propertyChange(PropertyChangeEvent e) {
        // set the current department
        currentDept = ( (Integer)(e.getNewValue()) ).intValue();
        
        ParamsProperty pp = g.get( "actor" );
        // "actor" is reset because its available values come from the department's list.
        pp.setValue(new Integer(0));
      }
    });
  }
  
  protected Object loadCellEditorParams(ParamsProperty prop) {
    Object params = super.loadCellEditorParams(prop);
    
    Object isIdx = prop.getAttribute("editorParamsDynamic");
    if (params != null && isIdx != null)
    {
      ArrayList arr = (ArrayList) params;
      // For example, currentDept 2 gives the third inner list. -1 gives an empty list, and any
      // other value outside the list throws.
      if (currentDept != -1)
        params = arr.get(currentDept);
      else
        params = new ArrayList();
    }
    return params;
  }

  protected Object loadCellRendererParams(ParamsProperty prop) {
    Object params = super.loadCellRendererParams(prop);
    
    Object isIdx = prop.getAttribute("rendererParamsDynamic");
    if (params != null && isIdx != null)
    {
      ArrayList arr = (ArrayList) params;
      if (currentDept != -1)
        params = arr.get(currentDept);
      else
        params = new ArrayList();
    }
    return params;
  }

  /**
   * The constructor overwrites this value with the group's department.
   */
  private int currentDept = 0;
}
