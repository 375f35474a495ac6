package com.zenbetro.ui;

import java.awt.Component;

import javax.swing.Icon;

/**
** This class is the data object for View Managers.
** A ViewHolder contains the information about 
** the components, icons, names and tips of visual
** components managed by the View Manager.
** @see  {@link ViewManager}
*/
public class ViewHolder
{
   /**
    * Package-private so ViewerFrame reads these directly. The name is the tab title and is also
    * how a tab is found again on refresh, so names should be unique within one getViews result.
    */
   Component component;
   Icon icon;
   String name;
   String tip;
   
   /**
   ** Creates a ViewHolder object
   ** @param component, a Component
   ** @param icon, an icon if available
   ** @param name, a name if available
   ** @param tip, a tip if available
   */
   public ViewHolder(Component component, Icon icon, String name, String tip)
   {
      this.component=component;
      this.icon=icon;
      this.name=name;
      this.tip=tip;
   }
}
