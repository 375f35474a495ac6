package com.zenbetro.ui;

/**
** Can be updated by passing in any object. A Updateable
* is used be listeners on visible components for updating, e.g. 
** tree panels, form wizards, editors and so on.
*/
public interface Updateable
{   
   /**
   ** Updates the selected visual component with the content
   ** from a data object. 
   ** @param source an arbitrary object
   */   
   public void update(Object source);      
}
