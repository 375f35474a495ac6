package com.zenbetro.ui;

/**
** Is a listener on a value object, e.g. a text field, database table,
** bean and so. If the value of this object is changed, the 
* ValueChangeEvent is called for each listener.
*/
public interface ValueChangeListener
{
   /**
   ** Is called for this listener, if the value
   ** of the object has changed.
   * @param evt, the fired ValueChangeEvent object
   */
   void valueChanged(ValueChangeEvent evt);   
}
