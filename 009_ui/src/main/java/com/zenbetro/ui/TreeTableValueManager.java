package com.zenbetro.ui;

import com.zenbetro.swing.treetable.DefaultTreeTableModel;

/**
** This interface must be implemented for 
** a TreeTable ValueManager. Tree Tables
** have Value Managers to associate a source
** object with a target object.  
*/
public interface TreeTableValueManager
{      
   /**
   ** Implementors must use this to set a 
   ** tree table model as the default tree 
   ** model, e.g. if an ui component is 
   ** deleted.
   */
   void setModel(DefaultTreeTableModel model);
   
   /**
   ** Implementors must use this to create
   ** a value in the TreeTableModel according to 
   ** the stuff in the source object.
   */   
   Object getValueAt (Object value, int column);   
   
   /**
   ** Implementors must use this to update a 
   ** value in the TreeTableModel according to the stuff
   ** inside the source object.
   */   
   void setValueAt ( Object value, Object component, int column);      
}
