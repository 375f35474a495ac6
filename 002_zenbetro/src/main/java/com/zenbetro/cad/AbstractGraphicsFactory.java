package com.zenbetro.cad;

import java.lang.reflect.Constructor;

/**
 * Abstract factory implementation for instantiating graphic representationsof CADObjects.
 *<br><b>Note:</b> This are the graphic classes, wherin manipulations of the
 * CADObject classes are done.<br>
 *
 * This Factory is used by the FactoryManager to instantiate the graphic object
 * to a specific CADObject.
 */
public abstract class AbstractGraphicsFactory implements GraphicsFactory {
    static Class cadObjectClass;

    /**
     * Instantiate a graphics object related to a CADObject.
     * <b>Note:</b> This are the graphic classes, wherin manipulations of the
     * CADObject classes are done.
     * @param obj target CADObject
     * @throws UnsupportedCADObjectException if this Factory cannot instantiate the object.
     */
    public GraphicsObject instantiate(CADObject obj) throws UnsupportedCADObjectException {
        Class cls = getTypeClass(obj.getType());
        try {
            Class[] types = new Class[1];
            // Lazily filled static cache of the CADObject class, looked up by name once and reused
            // by later calls.
            Class c = cadObjectClass;

            if (c == null) {
                try {
                    c = Class.forName("com.zenbetro.cad.CADObject");
                } catch (java.lang.ClassNotFoundException ex) {
                    throw new NoClassDefFoundError(ex.getMessage());
                }

                cadObjectClass = c;
            }

            types[0] = c;

            // The graphics class needs a public constructor declared with exactly one CADObject
            // parameter. A constructor taking a CADObject subclass is not found by getConstructor.
            Constructor constr = cls.getConstructor(types);
            GraphicsObject dObj = (GraphicsObject) constr.newInstance(new Object[] {obj});

            return dObj;
        } catch (Exception ex) {
            // Any failure is reported as UnsupportedCADObjectException carrying only the message.
            // This includes reflection errors and exceptions thrown by the constructor itself.
            ex.printStackTrace();
            throw new UnsupportedCADObjectException(ex.getMessage());
        }
    }
}
