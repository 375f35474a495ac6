package com.zenbetro.cad.swing;

/**
 * The <code>SCADSaver</code> class provides functions needed to save/load 
 * CAD objects/properties information either to/from a resource 
 * (file, in example), or to/from database (or something else).
 * Some functions are optional, but don't forget to set proper return values
 * accordingly.
 */
public class SCADSaver {
	/**
	 * Kept for subclasses, which reach the graphics manager through it.
	 */
	protected SGraphicsManager manager;

	public SCADSaver(SGraphicsManager m) { manager = m; }
	/** sequently save CAD objects */
	public boolean SaveCADObjects(Object param) { return false; }

	/** sequently load CAD objects */
	public boolean LoadCADObjects(Object param) throws Exception { return false; }

	/** save CAD parameters */
	public boolean SaveCADParams(String source) { return false; }

	/** load CAD parameters */
	public boolean LoadCADParams(String source) { return false; }
}
