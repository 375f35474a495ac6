package com.zenbetro.params;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.security.AccessControlException;
import java.util.Hashtable;

/**
 * The wrapper for any specific array property that is read and written
 * through reflected get and set methods, either as a whole or by index.
 *
 * @see ParamsHolder
 * @see WrapProperty
 */
public class WrapIntrospectPropertyArray extends WrapProperty {

    /**
     * Target of every reflective call. Copies share it and never clone it.
     */
    private Object object;
    private Method getter;
    private Method setter;

    /**
    * Creates a new WrapIntrospectPropertyArray instance.
    *
    * @param name the name of the property.
    * @param displayName the name of the property for the user interface.
    * @param description the comments for the user interface.
    * @param manipulator the object whose property is wrapped.
    * @param g the get method
    * @param s the set method
    * @param canUserEdit is it possible to edit this property by user
    * @param canRead is it possible to get value of this property
    * @param canWrite is it possible to write value for this property
    */
    public WrapIntrospectPropertyArray(String name, String displayName, String description,
                                   Object manipulator,
                                   Method g, Method s,
                                   boolean canUserEdit, boolean canRead, boolean canWrite) {
        this.name=name;
        this.displayName=displayName;
        this.desc=description;
        this.object = manipulator;
        this.getter = g;
        this.setter = s;
        this.canRead = canRead;
        this.canWrite = canWrite;
        this.canUserEdit = canUserEdit;
    }

    /**
    * Creates a new WrapIntrospectPropertyArray instance, looking up the get
    * and set methods by name. If a method is not found, the matching access
    * is turned off.
    *
    * @param name the name of the property.
    * @param displayName the name of the property for the user interface.
    * @param description the comments for the user interface.
    * @param manipulator the object whose property is wrapped.
    * @param g the name of the get method
    * @param s the name of the set method
    * @param valueType a value whose class is the set method's parameter type
    * @param canUserEdit is it possible to edit this property by user
    * @param canRead is it possible to get value of this property
    * @param canWrite is it possible to write value for this property
    */
    public WrapIntrospectPropertyArray(String name,String displayName,String description,
                                   Object manipulator,
                                   String g,String s, Object valueType,
                                   boolean canUserEdit, boolean canRead, boolean canWrite) {
        this.name=name;
        this.displayName=displayName;
        this.desc=description;
        this.object = manipulator;
        this.canUserEdit = canUserEdit;
        this.canRead = canRead;
        this.canWrite = canWrite;
        Method m = null;
        try {
            // A null parameter-type array means a public no-argument method, inherited ones
            // included. Such a getter serves getValue() and, through the returned array, getValue(int).
            m = manipulator.getClass().getMethod(g, null);
        }
        catch(Exception e) {}
        this.getter = m;
        if (this.getter==null) {
            this.canRead = false;
            // Without a getter, user editing is turned off too. A missing setter below only clears
            // canWrite.
            this.canUserEdit = false;
        }
        // Reset so a failed setter lookup cannot reuse the getter.
        m = null;
        try {
            // Matched on the exact runtime class of valueType, so a String[] value finds
            // set(String[]). A null valueType leaves no setter.
            m = manipulator.getClass().getMethod(s, new Class[] {valueType.getClass()});
        }
        catch(Exception e) {}
        this.setter = m;
        if (this.setter==null) {
            this.canWrite = false;
        }
    }

    /**
    * Creates a new WrapIntrospectPropertyArray instance, looking up the get
    * and set methods by name.
    *
    * @param name the name of the property.
    * @param displayName the name of the property for the user interface.
    * @param description the comments for the user interface.
    * @param manipulator the object whose property is wrapped.
    * @param g the name of the get method
    * @param s the name of the set method
    * @param valueType a value whose class is the set method's parameter type
    */
    public WrapIntrospectPropertyArray(String name,String displayName,String description,
                                   Object manipulator,
                                   String g,String s, Object valueType) {
        this(name, displayName, description, manipulator, g, s, valueType, true, true, true);
    }

    /**
    * Creates a new WrapIntrospectPropertyArray instance that can be edited,
    * read and written.
    *
    * @param name the name of the property.
    * @param displayName the name of the property for the user interface.
    * @param description the comments for the user interface.
    * @param manipulator the object whose property is wrapped.
    * @param g the get method
    * @param s the set method
    */
    public WrapIntrospectPropertyArray(String name, String displayName, String description,
                                   Object manipulator,
                                   Method g, Method s) {
        this(name, displayName, description, manipulator, g, s, true, true, true);
    }

    /**
     * Copy constructor. The wrapped object and methods are shared,
     * the attribute table is cloned.
     *
     * @param p the cloned property instance
     */
    public WrapIntrospectPropertyArray(WrapIntrospectPropertyArray p) {
        // Uses the Method constructor, so flags are copied as they stand rather than recomputed.
        this(p.name, p.displayName, p.desc, p.object, p.getter, p.setter, p.canUserEdit, p.canRead, p.canWrite);
        table=p.table;
        if (table!=null) {
            table = (Hashtable)table.clone();
        }
    }

    public Object accessValue(){
      try {
            // The cast passes null as the argument array itself, meaning no arguments.
            return getter.invoke(object, (Object[])null);
      }
      catch(Exception ex) {
            ex.printStackTrace();
            throw new AccessControlException("Cannot get wrapped property " + name + "! " + "Reason:" + ex.getMessage());
        }
    }

    void accessValue(Object value) {
      // Without a setter the unchecked write returns without effect or event.
      if (setter == null) return;
      try {
          // Read first so the event carries the previous value. A failing read aborts the write.
          Object oldValue = accessValue();
          setter.invoke(object, new Object[] {value});
          firePropertyChange(name, oldValue, value);
      }
      catch(Exception ex) {
          ex.printStackTrace(System.out);
          throw new AccessControlException("Cannot write wrapped property " + name + "! " + "Reason:" + ex.getMessage());
      }
    }

    /**
     * Returns the value of this property.
     *
     * @return the value of this property.
     * @throws AccessControlException if the value cannot be read.
     */
    public Object getValue() {
      try {
          if (!canRead()) throw new Exception("read access denied");
          return getter.invoke(object, (Object[])null);
      }
      catch(Exception ex) {
          throw new AccessControlException("Cannot get wrapped property " + name + "! " + "Reason:" + ex.getMessage());
      }
    }

    /**
     * Set the value of this property.
     *
     * @param value the new value for this property.
     * @throws AccessControlException if the value cannot be written.
     */
    public void setValue(Object value) {
        try {
            if (!canWrite()) throw new Exception("write access denied");
            // Unchecked read, so a property that can be written but not read still reports its old
            // value when it has a getter. Its failure is wrapped again by the catch below.
            Object oldValue = getter != null ? accessValue() : null;
            setter.invoke(object, new Object[]  {value});
            firePropertyChange(name, oldValue, value);
        }
        catch(Exception ex) {
            throw new AccessControlException("Cannot write wrapped property " + name + "! " + "Reason:" + ex.getMessage());
        }
    }

    /**
     * Returns the element of this property at the given index.
     *
     * @param index the element index
     * @return the value returned by the get method for this index.
     * @throws AccessControlException if the value cannot be read.
     */
    public Object getValue(int index) {
      try {
          if (!canRead()) throw new Exception("read access denied");
          // Same getter as getValue(). A no-argument getter returns the whole array and the element
          // is taken from it. Any other getter gets the index; a Method accepts one argument count,
          // and reflection rejects any other with IllegalArgumentException, which surfaces here as
          // AccessControlException.
          if (getter.getParameterTypes().length == 0) {
              return Array.get(getter.invoke(object, (Object[])null), index);
          }
          return getter.invoke(object, new Object[] {new Integer(index)});
      }
      catch(Exception ex) {
          throw new AccessControlException("Cannot get wrapped property " + name + "! " + "Reason:" + ex.getMessage());
      }
    }

    /**
     * Set the element of this property at the given index.
     *
     * @param value the new element value
     * @param index the element index
     * @throws AccessControlException if the value cannot be written.
     */
    public void setValue(Object value, int index) {
        try {
            if (!canWrite()) throw new Exception("write access denied");
            // The old value comes from the no-argument read of the whole property, not from the
            // element at index.
            Object oldValue = accessValue();
            // A one-parameter setter takes the whole array: the element is set in a copy of the
            // old array. Any other setter gets the index first, then the value, so it must take an
            // int or Integer followed by the element.
            if (setter.getParameterTypes().length == 1) {
                Object array = Array.newInstance(oldValue.getClass().getComponentType(), Array.getLength(oldValue));
                System.arraycopy(oldValue, 0, array, 0, Array.getLength(array));
                Array.set(array, index, value);
                setter.invoke(object, new Object[] {array});
            }
            else
                setter.invoke(object, new Object[]  {new Integer(index), value});
            firePropertyChange(name, oldValue, value);
        }
        catch(Exception ex) {
            throw new AccessControlException("Cannot write wrapped property " + name + "! " + "Reason:" + ex.getMessage());
        }
    }

    public void copyFrom(ParamsHolder source) {
        if (source instanceof WrapIntrospectPropertyArray) {
            WrapIntrospectPropertyArray src = (WrapIntrospectPropertyArray)source;
            // Same-class source: target and methods are shared, no value moves and no event fires.
            copyCommonPart(source);
            this.object = src.object;
            this.getter = src.getter;
            this.setter = src.setter;
        }
        else
        if (source instanceof Property) {
            Property src = (Property)source;
            copyCommonPart(source);
            // Other Property sources copy the whole value through the unchecked write, which skips
            // canWrite but fires an event.
            accessValue(src.accessValue());
        }
    }

}
