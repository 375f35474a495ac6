package com.zenbetro.workflow;

import com.zenbetro.cad.CADObject;
import com.zenbetro.cad.CADObjectFactory;
import com.zenbetro.cad.CADObjectManager;
import com.zenbetro.cad.DefaultCADObjectFactory;
import com.zenbetro.cad.UnsupportedCADObjectException;
import com.zenbetro.cad.data.model.CADDataModel;

/**
 * Factory for Organization objects
 */
public class OrgFactory implements CADObjectFactory {

    /**
     * Singleton. All objects it instantiates share one CADObjectManager, and so one ID manager.
     */
    private CADObjectManager cadMgr;
    private static OrgFactory instance = null;
    private DefaultCADObjectFactory mother = null;

    private OrgFactory() {
        mother = DefaultCADObjectFactory.getInstance();
        cadMgr = new CADObjectManager();
    }

    /**
     * Lazy creation that is not synchronized.
     */
    public static OrgFactory getInstance() {
        if (instance == null) { //lazy instantiation
            instance = new OrgFactory();
        }
        return instance;
    }

    /**
     * Get this Factory main CAD manager
     * @return    CAD manager
     */
    public CADObjectManager getCADManager() {
        return cadMgr;
    }

    /**
     *  Instantiate objects that supported by this factory
     * @param typ
     * @return                 CAD Object
     * @exception  UnsupportedCADObjectException
     * @see com.zenbetro.cad.UnsupportedCADObjectException
     */
    public CADObject instantiate(String typ) throws UnsupportedCADObjectException {
        // A null typ throws NullPointerException. Department and B2B types are built here. Every
        // other type goes to DefaultCADObjectFactory with this factory's manager.
        if (typ.equals(OrgDepartment.TYPE_NAME)) {
            return new OrgDepartment(getCADManager());
        } else if (typ.equals(OrgB2B.TYPE_NAME)) {
            return new OrgB2B(getCADManager());
        } else
        return mother.instantiate(typ, getCADManager());
    }

    /**
     * Instantiate data model for objects that supported by this factory
     * @param typ
     * @return                 CADDataModel object
     * @exception  UnsupportedCADObjectException
     * @see com.zenbetro.cad.UnsupportedCADObjectException
     */
    public CADDataModel instDataModel(String typ) throws UnsupportedCADObjectException {
        // Both of this factory's own types use a plain CADDataModel.
        if (typ.equals(OrgDepartment.TYPE_NAME)) {
            return new CADDataModel();
        } else if (typ.equals(OrgB2B.TYPE_NAME)) {
            return new CADDataModel();
        } else
            return mother.instDataModel(typ);
    }

}
