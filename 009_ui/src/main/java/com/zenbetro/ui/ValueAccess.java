package com.zenbetro.ui;

/**
** An accessor on an object that contains a value
*/
public interface ValueAccess   
{     
   /**
   * Sets a new value for this Object
   * @param value, the new Value
   */
   void setValue( Object value );
   
   /**
   * Returns the value of the object contained
   * @return Object, the contained value
   */
   Object getValue();   
}
