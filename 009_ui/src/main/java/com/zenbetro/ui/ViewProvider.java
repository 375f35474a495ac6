package com.zenbetro.ui;

import java.awt.Component;

import javax.swing.Icon;

/**
** An object that provides icons, name, tip and 
** component of a view.
*/
public interface ViewProvider   
{      
   /**
   ** Returns an icon for an object or null if no icon available.
   ** @param target the object to get an icon for.
   ** @see javax.swing.Icon
   */
   Icon getIcon(Object target);

   /**
   ** Returns a name for an object or null if no name available.
   ** @param target the object to get a name for.
   */
   String getName(Object target);
   
   /**
   ** Returns a tip for an object or null if no tip available.
   ** @param target the object to get a tip for.
   */
   String getTip(Object target);

   /**
   ** Returns a component for an object.
   ** @param target the object to get a component for.
   */
   Component getComponent(Object target);
}
