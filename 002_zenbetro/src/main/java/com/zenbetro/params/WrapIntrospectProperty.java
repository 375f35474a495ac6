package com.zenbetro.params;

import java.lang.reflect.Method;
import java.security.AccessControlException;
import java.util.Hashtable;

/**
 * The wrapper for any specific property that is read and written
 * through reflected get and set methods.
 *
 * @see ParamsHolder
 * @see WrapProperty
 */
public class WrapIntrospectProperty extends WrapProperty {

    private Object object;
    private Method getter;
    private Method setter;

    /**
    * Creates a new WrapIntrospectProperty instance.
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
    public WrapIntrospectProperty(String name, String displayName, String description,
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
    * Creates a new WrapIntrospectProperty instance, looking up the get and
    * set methods by name. If a method is not found, the matching access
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
    public WrapIntrospectProperty(String name,String displayName,String description,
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
            // A null parameter-type array means a public method with no parameters, inherited ones
            // included.
            m = manipulator.getClass().getMethod(g, null);
        }
        catch(Exception e) {}
        this.getter = m;
        if (this.getter==null) {
            this.canRead = false;
            // Without a getter the property cannot be shown for editing either, so user editing is
            // turned off as well.
            this.canUserEdit = false;
        }
        // Reset so a failed setter lookup cannot keep the getter found above.
        m = null;
        try {
            // Matched on the exact runtime class of valueType: an Integer finds set(Integer) but
            // not set(int). A null valueType leaves no setter.
            m = manipulator.getClass().getMethod(s, new Class[] {valueType.getClass()});
        }
        catch(Exception e) {}
        this.setter = m;
        if (this.setter==null) {
            // canUserEdit is left as given when only the setter is missing.
            this.canWrite = false;
        }
    }

    /**
    * Creates a new WrapIntrospectProperty instance, looking up the get and
    * set methods by name.
    *
    * @param name the name of the property.
    * @param displayName the name of the property for the user interface.
    * @param description the comments for the user interface.
    * @param manipulator the object whose property is wrapped.
    * @param g the name of the get method
    * @param s the name of the set method
    * @param valueType a value whose class is the set method's parameter type
    */
    public WrapIntrospectProperty(String name,String displayName,String description,
                                   Object manipulator,
                                   String g,String s, Object valueType) {
        this(name, displayName, description, manipulator, g, s, valueType, true, true, true);
    }

    /**
    * Creates a new WrapIntrospectProperty instance that can be edited,
    * read and written.
    *
    * @param name the name of the property.
    * @param displayName the name of the property for the user interface.
    * @param description the comments for the user interface.
    * @param manipulator the object whose property is wrapped.
    * @param g the get method
    * @param s the set method
    */
    public WrapIntrospectProperty(String name, String displayName, String description,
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
    public WrapIntrospectProperty(WrapIntrospectProperty p) {
        // Goes through the Method constructor, so the flags are copied as they are, not recomputed
        // from the methods.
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
          // Read before the write so the event carries the previous value. A failing read aborts
          // the write.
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
          // A null getter fails with NullPointerException here and leaves as
          // AccessControlException.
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
            // Read only when a getter exists; without one the old value is reported as null.
            // Any failure it throws is wrapped again below.
            Object oldValue = getter != null ? accessValue() : null;
            setter.invoke(object, new Object[]  {value});
            firePropertyChange(name, oldValue, value);
        }
        catch(Exception ex) {
            throw new AccessControlException("Cannot write wrapped property " + name + "! " + "Reason:" + ex.getMessage());
        }
    }

    public void copyFrom(ParamsHolder source) {
        if (source instanceof WrapIntrospectProperty) {
            WrapIntrospectProperty src = (WrapIntrospectProperty)source;
            // Same-class source: methods and target are shared, no value moves and no event fires.
            copyCommonPart(source);
            this.object = src.object;
            this.getter = src.getter;
            this.setter = src.setter;
        }
        else
        if (source instanceof Property) {
            Property src = (Property)source;
            copyCommonPart(source);
            // Other Property sources copy only the value, through the unchecked write that
            // bypasses canWrite.
            accessValue(src.accessValue());
        }
    }

}
