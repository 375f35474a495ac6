package com.zenbetro.params;

/**
 * The base class for properties whose value is held outside the property
 * and reached through a wrapper.
 *
 * @see ParamsHolder
 */

public abstract class WrapProperty extends AbstractProperty {

    /**
     * Writes the wrapped value without checking access rights.
     */
    abstract void accessValue(Object x);

}
