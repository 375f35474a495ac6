package com.zenbetro.cad;

import com.zenbetro.cad.data.CADData;

import java.util.Map;

/**
 * This interface is implemented by objects which can be serialized to a 
 * common data format and restored as another instance of the same kind.
 */
public interface CADSerializable {

    /** 
     * Returns a CADData instance representing a snapshot of the internal
     * state of this object, or null if not supported (or if an error occurs).
     * If the given CADData object is non-null, it will be used to store the 
     * internal data.
     */
    public CADData getData(CADData data);

    /** 
     * Sets the internal state of an already initialised component
     * with data from the passed CADData argument.
     * The CADData passed should be produced by the same kind of component
     * (of course with another state).
     * @see #getData
     * @return true if the data was set successfully.
     */
    public boolean setData(CADData data);

    /**
     * Returns additional adapter parameters which might or must be passed
     * to the CADDataAdapter prior to the actual operation.
     * Commonly these parameters should be handled internally by the 
     * object which created the CADData and should not affect the initiator
     * of the CADData object except some required handlings which can be
     * performed by the referenced CADDataAdapter.
     * The contents of the returned Map is transient and might be modified 
     * by a CADDataAdapter.
     * @see #setDataParams
     */
    public Map getDataParams();

    /**
     * Sets specific parameters from the data which could be retrieved
     * by calling getDataParams() for this object.
     * See setData(CADData) and getDataParams().
     * @see #setData
     * @see #getDataParams
     * @return true if the parameters could be retrieved.
     */
    public boolean setDataParams(Map params);
}
