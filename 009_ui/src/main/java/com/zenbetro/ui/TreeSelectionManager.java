package com.zenbetro.ui;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

/**
** A tree selection listener. If Updateable is associated 
** with this manager, this class will be invoked when a
** user clicks on a node in the tree. The Updateable
** will then be updated with the last path component 
** of the node selected.
*/
public class TreeSelectionManager implements TreeSelectionListener
{
   private Updateable updateable;
   private Object lastComponent;
   
   /**
   ** Creates one with an associated Updateable.
   ** @param updateable an Updateable object to update
   */
   public TreeSelectionManager(Updateable updateable)
   {
      if(updateable==null) throw new IllegalArgumentException
         ("Updateable is null.");
      this.updateable=updateable;   
   }
   
   /**
   ** Listens for user actions on tree nodes. This method will be
   ** invoked if the user selects (by clicking) a tree entry.
   ** @param e the event passed from javax.swing.event.TreeSelectionListener.
   */
   public void valueChanged(TreeSelectionEvent e)
   {         
      // Reset first so that a cleared selection, whose lead path is null, passes null on instead
      // of the node selected before.
      lastComponent=null;
      
      TreePath path=e.getNewLeadSelectionPath();
      
      if(path!=null) lastComponent=path.getLastPathComponent();            
       
      // Called on every selection change, deselection included, so Updateable implementations must
      // accept null.
      updateable.update(lastComponent);            
   }           
}
