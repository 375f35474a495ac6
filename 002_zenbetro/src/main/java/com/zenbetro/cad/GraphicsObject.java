package com.zenbetro.cad;

/**
 * Graphic representation of a CADObject.
 */
public interface GraphicsObject {

    /**
     * Objects built by AbstractGraphicsFactory need a public constructor taking one CADObject.
     */
    public CADObject getCADObject();
    
    public void setCADObject(CADObject object);
}
