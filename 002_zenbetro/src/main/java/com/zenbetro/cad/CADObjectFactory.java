package com.zenbetro.cad;

import com.zenbetro.cad.data.model.CADDataModel;

/**
 * Factory which instantiates the CADObject classes from a given type.
 * The CADObject instances are initially not much more than empty shells
 * and do not have a data content yet.<br>
 *
 */
public interface CADObjectFactory {

    /**
     * Attempt to instantiate a CADObject for the given type.
     */
    public CADObject instantiate(String type)
            throws UnsupportedCADObjectException;

    /**
     * Returns a CADDataModel appropriate for the given type. This data object
     * can be used to perform some "bookkeeping" work without having to
     * instantiate the complete CADObject itself.
     * @see #instantiate
     */
    public CADDataModel instDataModel(String type)
            throws UnsupportedCADObjectException;

    /**
     * Returns a CADObjectManager instance which is used by this Factory to
     * store object references in the tree structure.
     */
    public CADObjectManager getCADManager();
}
