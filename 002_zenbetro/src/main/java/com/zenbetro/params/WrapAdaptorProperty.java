package com.zenbetro.params;

import java.security.AccessControlException;
import java.util.Hashtable;

/**
 * The wrapper of any specific adaptor that has got at least
 * get and set methods for any properties through ParamsWrapper mechanizm.
 * This class can be used to access and manipulate any
 * non ParamsHolder entity properties.
 *
 * @see ParamsHolder
 * @see ParamsWrapper
 */
public class WrapAdaptorProperty extends WrapProperty {

    /**
     * Supplies both reads and writes; the copy constructor and copyFrom share it rather than copy
     * it.
     */
    private ParamsWrapper wrap;

    /**
    * Creates a new WrapAdaptorProperty instance.
    *
    * @param name the name of the property.
    * @param data the wrapper used to get and set the value.
    * @param displayName the name of the property for the user interface.
    * @param desciption the comments for the user interface.
    * @param canUserEdit is it possible to edit this property by user
    * @param canRead is it possible to get value of this property
    * @param canWrite is it possible to write value for this property
    */
    public WrapAdaptorProperty(String name, ParamsWrapper data,
            String displayName,
            String desciption,
            boolean canUserEdit, boolean canRead, boolean canWrite) {
        this.name = name;
        this.wrap = data;
        this.desc = desciption;
        this.displayName = displayName;
        this.canUserEdit = canUserEdit;
        this.canRead = canRead;
        this.canWrite = canWrite;
    }

    /**
    * Creates a new WrapAdaptorProperty instance that can be edited,
    * read and written.
    *
    * @param name the name of the property.
    * @param data the wrapper used to get and set the value.
    * @param displayName the name of the property for the user interface.
    * @param desciption the comments for the user interface.
    */
    public WrapAdaptorProperty(String name, ParamsWrapper data,
            String displayName,
            String desciption) {
        this(name, data, displayName, desciption, true, true, true);
    }

    /**
     * Copy constructor. The wrapper is shared, the attribute table
     * is cloned.
     *
     * @param p the cloned property instance
     */
    public WrapAdaptorProperty(WrapAdaptorProperty p) {
        this(p.name, p.wrap, p.displayName, p.desc, p.canUserEdit, p.canRead, p.canWrite);
        // The attribute table is cloned so attribute changes on the copy leave the original alone.
        // Hashtable.clone is shallow, so keys and values are still shared.
        table = p.table;
        if (table != null) {
            table = (Hashtable)table.clone();
        }
    }

    /**
     * Reads without checking canRead, so change events and copyFrom still get a value when reading
     * is denied.
     */
    public Object accessValue(){
        return wrap.get();
    }

    void accessValue(Object x) {
        // The old value is taken before the write. Taken after it, the event would report the new
        // value as both old and new.
        Object o = accessValue();
        wrap.set(x);
        firePropertyChange(name, o, x);
    }

    /**
     * Returns the value of this property.
     *
     * @return the value of this property.
     * @throws AccessControlException if the value cannot be read.
     */
    public Object getValue() {
        try {
            // Thrown inside the try so a denial leaves through the same AccessControlException,
            // with this text as its reason.
            if (!canRead()) throw new Exception("read access denied");
            return wrap.get();
        } catch (Exception ex) {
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

            Object oldValue = accessValue();
            wrap.set(value);
            firePropertyChange(name, oldValue, value);
        } catch (Exception ex) {
            throw new AccessControlException("Cannot write wrapped property " + name + "! " + "Reason:" + ex.getMessage());
        }
    }

    public void copyFrom(ParamsHolder source) {
        // A source of this class hands over its wrapper, so no value is written and no event
        // fires. Any other Property has its value copied through the unchecked write, which fires
        // an event. Other sources change nothing.
        if (source instanceof WrapAdaptorProperty) {
            WrapAdaptorProperty src = (WrapAdaptorProperty)source;
            copyCommonPart(source);
            wrap = src.wrap;
        }
        else
        if (source instanceof Property) {
            Property src = (Property)source;
            copyCommonPart(source);
            accessValue(src.accessValue());
        }
    }
}
