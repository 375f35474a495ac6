package com.zenbetro.ui;

import java.util.Map;

import javax.swing.Action;
import javax.swing.JToolBar;
import javax.swing.JTree;

/**
** Selection aware tree toolbar manager. 
** A TreeToolbarManager is a ToolbarManager adapter which 
** sets the selected tree in all supported actions. Supported
** actions must implement BaseTreeAction in this case.
**
*/

public class TreeToolbarManager extends ToolbarManager
{
   protected JTree tree;
   
   /**
   ** Creates a toolbar manager that adds all 
   ** actions from an array. If no filter
   ** is assigned, all added toolbars are always visible.
   ** @param tree, the tree to manage
   ** @param toolbar, the toolbar to manage
   ** @param actions, the actions to manage
   */
   public TreeToolbarManager(JTree tree, JToolBar toolbar, Action[] actions)
   {
      this(tree, toolbar, actions, null);      
   }
   
   /**
   ** Creates a toolbar manager. For each action an ObjectFilter can be set.
   ** If no object filter is assigned, all added toolbars are always visible.
   ** @param tree, the tree to manage
   ** @param toolbar, the toolbar to manage
   ** @param actions, the actions to manage
   ** @param filters, the ObjectFilters for filtering the actions
   */
   public TreeToolbarManager(JTree tree, JToolBar toolbar, Action[] actions, ObjectFilter[] filters)
   {
      super(toolbar, actions, filters);
     
      // The superclass constructor has already run when a null tree is rejected, because the super
      // call has to come first.
      if(tree==null) throw new IllegalArgumentException
         ("Tree is null.");
      
      this.tree=tree;      
   }
      
   public TreeToolbarManager(JTree tree, JToolBar toolbar, Map actions)
   {
      // Passing null filters means that, per the class contract, every action stays visible.
      this(tree, toolbar, actions, null);            
   }
   
   /**
   ** Creates a toolbar manager. For each action an ObjectFilter can be set.
   ** If no filter is assigned, all added toolbars are always visible.
   ** @param tree the tree to manage
   ** @param toolbar the toolbar to manage
   ** @param actions the actions to manage
   ** @param filters the ObjectFilters for filtering the actions
   */
   public TreeToolbarManager(JTree tree, JToolBar toolbar, Map actions, Map filters)
   {
      super(toolbar, actions, filters);
      
      if(tree==null) throw new IllegalArgumentException
         ("Tree is null.");
      
      this.tree=tree;      
   }
      
   /**
   ** Updates the toolbar
   */   
   public void update(Object target)
   {      
      // update the Action. The Action BaseTreeAction can hold
      // an instance of the current tree
      Object key=this.getKey(target);

      // No actions for the key gives null. Then no tree is set, but the base update still runs.
      Action[] actions=this.getActions(key);
      
      if(actions!=null) 
      {
         for(int i=0;i<actions.length;i++)
         {         
            if (actions[i] instanceof BaseTreeAction)
            {            
               // The tree is stored under this string key, which BaseTreeAction must read back. It
               // is set before super.update(target) so the base class sees actions that already
               // hold the current tree.
               actions[i].putValue("com.zenbetro.ui.BaseTreeAction.tree", this.tree);
            }
         }
      }      
      super.update(target);      
   }   
}
