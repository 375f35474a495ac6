/*
 * Shared factory that maps four fixed type strings to new CADObject instances and to empty data
 * models, throwing UnsupportedCADObjectException for any other type. The one-argument instantiate
 * builds objects on the factory's own CADObjectManager, created once in the private constructor,
 * so those objects share its ID counters and object tree.
 */
package com.zenbetro.cad;

import com.zenbetro.cad.data.model.CADDataLinkModel;
import com.zenbetro.cad.data.model.CADDataModel;

/**
 * Implementation of a CADObjectFactory.<br>
 * All classes get instantiated and their data is set to reasonable default
 * values.
 * <br>
 * This object is implemented as a single instance using the getInstance() 
 * method.
 */
public class DefaultCADObjectFactory implements CADObjectFactory 
{
    private CADObjectManager cadMgr;
    
    /**
     * Created lazily on the first getInstance call and reused afterwards.
     */
    private static DefaultCADObjectFactory instance = null;
	
    private DefaultCADObjectFactory()
    {
        cadMgr = new CADObjectManager();
    }
    
    public static DefaultCADObjectFactory getInstance() 
    {
        if (instance == null) {
            instance = new DefaultCADObjectFactory();
        }
        return instance;
    }
    
    public CADObjectManager getCADManager() 
    {
        return cadMgr;
    }
    
    /**
     * Type strings are compared exactly and case-sensitively; a null type throws
     * NullPointerException from equals.
     */
    public CADObject instantiate(String typ,CADObjectManager cadObjMgr) throws UnsupportedCADObjectException 
    {
        if (typ.equals("Link")) {
            return new Link(cadObjMgr);
        } else if (typ.equals("Component.2-1")) {
            return new SampleComponent(cadObjMgr);
        } else if (typ.equals(BasicComponent.TYPE_NAME)) {
            return new BasicComponent(cadObjMgr);
        } else if (typ.equals(CADContainer.TYPE_NAME)) {
            return new CADContainer(cadObjMgr);
        }
        throw new UnsupportedCADObjectException(
            new StringBuffer("Cannot instantiate unknown object of type ")
            .append(typ)
            .append(".").toString());
    }

    public CADObject instantiate(String typ) throws UnsupportedCADObjectException 
    {
        return instantiate(typ,cadMgr);
    }
    
    /**
     * Accepts the same four type strings as instantiate; only Link gets the link-specific model,
     * and the rest get a plain CADDataModel.
     */
    public CADDataModel instDataModel(String type) throws UnsupportedCADObjectException 
    {
        if (type.equals("Link")) {
            return new CADDataLinkModel();
        } else if (type.equals("Component.2-1")) {
            return new CADDataModel();
        } else if (type.equals(BasicComponent.TYPE_NAME)) {
            return new CADDataModel();
        } else if (type.equals(CADContainer.TYPE_NAME)) {
            return new CADDataModel();
        }
        throw new UnsupportedCADObjectException(
            new StringBuffer("Cannot instantiate unknown object of type ")
            .append(type)
            .append(".").toString());
    }
}
