package com.zenbetro.cad;

import java.util.HashMap;
import java.util.Map;

/**
 * IDManager which stores and arranges CADObjects.
 * This IDManager can be used by all CADObjects
 */
public class IDManager {
    private Map ids;

    /**
     * Creates a default IDManager
     */
    public IDManager() {
        ids = new HashMap();
    }

    /**
     * Returns the next valid id for a given key.
     * The first id returned for a new key is 1.
     *
     * @param className Object which wants a id, normaly a CADObject (it calls
     * this method with its classname), but it can have any string.
     * @return returns a new and valid id for the object.
     */
    public long getNextID( String className ) {
        long res = 1;

        // Each key counts on its own and the map holds the last value handed out. A new key yields
        // 1, then 2, and so on.
        if( ids.containsKey( className ) ) {
            res = ( (Long) ids.get( className ) ).longValue() + 1;
        }

        ids.put( className, new Long( res ) );

        return res;
    }

    /**
     * Sets the stored ID for the key to the given id if the stored
     * one is lower.<br>
     */
    public void setNextID( String key, long id ) {
        long nextID = 1;

        if( ids.containsKey( key ) ) {
            nextID = ( (Long) ids.get( key ) ).longValue();
        }

        // Keeps the larger value. Stored 3 with id 7 stores 7, so the next ID is 8. For a new key,
        // an id below 1 still stores 1, so the next ID is 2.
        if( nextID < id ) {
            nextID = id;
        }

        ids.put( key, new Long( nextID ) );
    }

    /**
     * Removes all saved IDs.
     */
    public void clearIDs() {
        ids.clear();
    }
}
