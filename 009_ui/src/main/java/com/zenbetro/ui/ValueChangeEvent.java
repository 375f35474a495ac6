package com.zenbetro.ui;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Set;

/**
** Is an event that describes a change between two values.
** It has the new value and old value.
*/
public class ValueChangeEvent implements Serializable
{
   /**
    * Serializing the event needs the source, target, values and all property keys and values to be
    * serializable.
    */
   private Object source;
   private Object target;
   private Object newValue;
   private Object oldValue;
   /**
    * Hashtable rejects null keys and values, so putProperty with either null throws
    * NullPointerException.
    */
   private Hashtable properties=new Hashtable();
  
   /**
   * Creates an object with new and old values
   * @param source, the object That fires the event.
   * @param target, the object that contains the source object
   * @param newValue, the new value of the source
   * @param oldValue, the last value
   */
   public ValueChangeEvent(Object source, Object target, Object newValue, Object oldValue)
   {
      this.source=source;
      this.target=target;
      this.newValue=newValue;
      this.oldValue=oldValue;
   }
   
   /**
   * Returns the object that fired the event.
   * @return a value object
   */
   public Object getSource()
   {
      return source;
   }
   
   /**
   * Returns the target object of the event.
   * @return a Container object for the value object
   */
   public Object getTarget()
   {
      return target;
   }
   
   /**
   * Returns the new value
   * @return Object, the new value
   */
   public Object getNewValue()
   {
      return newValue;
   }

   /**
   * Returns the last value
   * @return Object, the old value
   */
   public Object getOldValue()
   {
      return oldValue;
   }
   
   /**
    * Defines a property.
    */
   public void putProperty(Object key, Object value)
   {      
      this.properties.put(key, value);
   }
   
   /**
    * Returns a property.
    */
   public Object getProperty(Object key)
   {
      return this.properties.get(key);
   }
   
   /**
   * Returns a set with all property keys in it. 
   */
   public Set getPropertyKeys()
   {
      // This is a live view backed by the table, so removing a key here removes that property.
      return this.properties.keySet();
   }
   
   /**
   * Returns a string representation of the object.
   */
   public String toString()
   {
      return "ValueChangedEvent={source="+source+
         ", target="+target+
         ", old="+oldValue+
         ", new="+newValue+
         ", properties= "+properties+
         "}";
   }
}
