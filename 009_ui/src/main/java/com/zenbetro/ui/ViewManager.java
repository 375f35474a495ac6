package com.zenbetro.ui;

/**
** This is the interface for View Managers. 
** View Mangers are used for views on objects. 
** If there are components for objects with multiple views 
** (for example trees with options or tables with diagrams), 
** ViewManagers can be implemented that return multiple ViewHolders.
** The first ViewHolder is always the default ViewHolder for
** the Object. 
** @see {@link com.zenbetro.ui.ViewHolder}.
** @see {@link com.zenbetro.ui.ViewerFrame}.
*/
public interface ViewManager    
{   
   /**
    * Mode values for getViews(source, mode). Their meaning is left to each ViewManager.
    * ViewerFrame uses IF_NO_OTHER when no mode is given.
    */
   int NEVER=0;
   int IF_NO_OTHER=1;
   int ALWAYS=2;
   
   /**
   ** Returns all Views (ViewHolders) for this Object.
   ** @param source the Object to view.
   ** @param mode, NEVER, IF_NO_OTHER or ALWAYS
   ** @see {@link com.zenbetro.ui.ViewHolder}.
   ** @see {@link com.zenbetro.ui.ViewerFrame}.
   */
   ViewHolder[] getViews(Object source, int mode);

   /**
   ** Returns default Views (ViewHolders) for this Object.
   ** @param source the Object to view.
   ** @see {@link com.zenbetro.ui.ViewHolder}.
   ** @see {@link com.zenbetro.ui.ViewerFrame}.
   */
   ViewHolder[] getViews(Object source);
}
