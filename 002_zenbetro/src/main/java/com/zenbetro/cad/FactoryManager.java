package com.zenbetro.cad;

import com.zenbetro.cad.swing.DefaultSGraphicsFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * Registry of all available CADObjectFactories and GraphicsFactories.<br>
 * This object is implemented as a single instance using the getInstance() 
 * method.
 */
public class FactoryManager {

	private static FactoryManager instance = null;
    private Map cadFactories;
	private Map graphFactories;
	
    private FactoryManager() {
        cadFactories = new HashMap();
        graphFactories = new HashMap();
    }

	/**
	 * Query method for obtaining the FactoryManager instance.
	 */
	public static FactoryManager getInstance() {
		// One registry shared by all callers, created on first use.
		if (instance == null) {
			instance = new FactoryManager();
		}
		return instance;
	}

	/**
	 * Register a CADObjectFactory for a specified key name.
	 * If a Factory for the given name already exists, it will be overwritten
	 * without warning.
	 */	
	public void registerCADFactory(String name, CADObjectFactory factory) {
		// A later registration under the same name replaces the earlier one.
		cadFactories.put(name,factory);
	}

	/**
	 * Register a GraphicsFactory for a specified key name.
	 * If a Factory for the given name already exists, it will be overwritten
	 * without warning.
	 */	
	public void registerGraphFactory(String name, GraphicsFactory factory) {
		graphFactories.put(name,factory);
	}

	/**
	 * Get a registered CADObjectFactory with the specified name.
	 * If no factory with the given name can be found, the
	 * DefaultCADObjectFactory instance is returned.
	 */	
	public CADObjectFactory getCADFactory(String name) {
		CADObjectFactory factory = (CADObjectFactory)cadFactories.get(name);
		// Never returns null; unknown names get the default factory. That factory may still reject
		// the type in instantiate.
		if (factory == null) {
			// no Factory found which can handle our type
			// so try it with the "somewhat" generic implementation...
			factory = DefaultCADObjectFactory.getInstance();
		}
		return factory;
	}

	/**
	 * Get a registered GraphicsFactory with the specified name.
	 * If no factory with the given name can be found, a default factory is
	 * returned.<br>
	 * The DefaultSGraphicsFactory is used as a default instance.
	 */	
	public GraphicsFactory getGraphFactory(String name) {
		GraphicsFactory factory = (GraphicsFactory)graphFactories.get(name);
		// Never returns null; unknown names fall back to DefaultSGraphicsFactory.getInstance().
		if (factory == null) {
			// no Factory found which can handle our type
			// so try it with the "somewhat" generic implementation...
			factory = DefaultSGraphicsFactory.getInstance();
		}
		return factory;
	}

}
