package com.zenbetro.params;

import java.lang.reflect.Method;
import java.security.AccessControlException;
import java.util.Hashtable;

/**
 * The wrapper for any specific indexed property that is read and written
 * through reflected get and set methods taking the index.
 *
 * @see ParamsHolder
 * @see WrapProperty
 */
public class WrapIntrospectIndexedProperty extends WrapProperty {

    private Object object;
    /**
     * Passed as the first argument to both getter and setter, so it selects the element that every
     * read and write touches.
     */
    private int index;
    private Method getter;
    private Method setter;

    /**
    * Creates a new WrapIntrospectIndexedProperty instance.
    *
    * @param name the name of the property.
    * @param displayName the name of the property for the user interface.
    * @param description the comments for the user interface.
    * @param value the object whose property is wrapped.
    * @param index index of this indexed property
    * @param reader the get method
    * @param writer the set method
    * @param canUserEdit is it possible to edit this property by user
    * @param canRead is it possible to get value of this property
    * @param canWrite is it possible to write value for this property
    */
    public WrapIntrospectIndexedProperty(String name, String displayName, String description,
                                       Object value, int index,
                                       Method reader, Method writer,
                                       boolean canUserEdit, boolean canRead, boolean canWrite) {
        this.name=name;
        this.displayName=displayName;
        this.desc=description;
        this.object = value;
        this.index = index;
        this.getter = reader;
        this.setter = writer;
        this.canUserEdit = canUserEdit;
        this.canRead = canRead;
        this.canWrite = canWrite;
    }

    /**
    * Creates a new WrapIntrospectIndexedProperty instance that can be
    * edited, read and written.
    *
    * @param name the name of the property.
    * @param displayName the name of the property for the user interface.
    * @param description the comments for the user interface.
    * @param value the object whose property is wrapped.
    * @param index index of this indexed property
    * @param reader the get method
    * @param writer the set method
    */
    public WrapIntrospectIndexedProperty(String name, String displayName, String description,
                                       Object value, int index,
                                       Method reader, Method writer) {
        this(name, displayName, description, value, index, reader, writer, true, true, true);
    }

    /**
     * Copy constructor. The wrapped object and methods are shared,
     * the attribute table is cloned.
     *
     * @param p the cloned property instance
     */
    public WrapIntrospectIndexedProperty(WrapIntrospectIndexedProperty p) {
        this(p.name, p.displayName, p.desc, p.object, p.index, p.getter, p.setter, p.canUserEdit, p.canRead, p.canWrite);
        table=p.table;
        if (table!=null) {
            table = (Hashtable)table.clone();
        }
    }

    /**
     * Return value index in indexed property
     *
     * @return the property index
     *
     */
    public int getIndex() {
        return index;
    }

    /**
     * Set the new value of an index in indexed property
     *
     * @param index the new property index
     *
     */
    public void setIndex(int index) {
        // Only retargets later reads and writes. No change event fires and the wrapped object is
        // not touched.
        this.index = index;
    }

    public Object accessValue(){
        try {
            // The index is boxed; reflection unboxes it when the getter declares an int parameter.
            return getter.invoke(object, new Object[] {new Integer(index)});
        }
        catch(Exception ex) {
            ex.printStackTrace();
            throw new AccessControlException("Cannot get indexed wrapped property " + name + "! " + "Reason:" + ex.getMessage());
        }
    }

    void accessValue(Object value) {
      // Without a setter the unchecked write does nothing and fires no event.
      if (setter == null) return;
      try {
          // Read before writing so the event carries the previous element. A failing read aborts
          // the write before the setter runs.
          Object oldValue = accessValue();
          setter.invoke(object, new Object[] {new Integer(index), value});
          firePropertyChange(name, oldValue, value);
      }
      catch(Exception ex) {
          ex.printStackTrace(System.out);
          throw new AccessControlException("Cannot write indexed wrapped property " + name + "! " + "Reason:" + ex.getMessage());
      }
    }

    /**
     * Returns the value of this property.
     *
     * @return the value of this property at the current index.
     * @throws AccessControlException if the value cannot be read.
     */
    public Object getValue() {
      try {
        if (!canRead()) throw new Exception("read access denied");
        // A null getter fails here with NullPointerException, which the catch turns into
        // AccessControlException like any other failure.
        return getter.invoke(object, new Object[] {new Integer(index)});
      }
      catch(Exception ex) {
        throw new AccessControlException("Cannot get indexed wrapped property " + name + "! " + "Reason:" + ex.getMessage());
      }
    }

    /**
     * Set the value of this property.
     *
     * @param value the new value for this property at the current index.
     * @throws AccessControlException if the value cannot be written.
     */
    public void setValue(Object value) {
        try {
            if (!canWrite()) throw new Exception("write access denied");
            // Uses the unchecked read so a property that can be written but not read still reports
            // its old value. The AccessControlException it may throw is caught below and wrapped
            // again.
            Object oldValue = accessValue();
            setter.invoke(object, new Object[] {new Integer(index), value});
            firePropertyChange(name, oldValue, value);
        }
        catch(Exception ex) {
            throw new AccessControlException("Cannot write indexed wrapped property " + name + "! " + "Reason:" + ex.getMessage());
        }
    }

    public void copyFrom(ParamsHolder source) {
        if (source instanceof WrapIntrospectIndexedProperty) {
            WrapIntrospectIndexedProperty src = (WrapIntrospectIndexedProperty)source;
            copyCommonPart(source);
            // The index is copied while object and methods are shared, so both properties then
            // address the same element.
            this.index = src.index;
            this.object = src.object;
            this.getter = src.getter;
            this.setter = src.setter;
        }
        else
        if (source instanceof Property) {
            Property src = (Property)source;
            copyCommonPart(source);
            // Values from other Property types go through the unchecked write, which skips
            // canWrite but still fires an event.
            accessValue(src.accessValue());
        }
    }

}
