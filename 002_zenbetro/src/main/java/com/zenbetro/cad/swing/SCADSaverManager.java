package com.zenbetro.cad.swing;

/**
 * The <code>SCADSaverManager</code> class centralizes CAD save/load operations.
 * By default there is no saver instantiated, but this class is not intended to
 * be replaced.
 */
public class SCADSaverManager {

	/**
	 * Lazy creation is unsynchronized, so the first call should come from one thread.
	 */
	public static SCADSaverManager instance() {
		if(mgr==null)
			mgr = new SCADSaverManager();
		return mgr;
	}

	/**
	 * Registering replaces any previous saver; getSaver returns null until one is registered.
	 */
	public void registerSaver(SCADSaver svr) {
		saver = svr;
	}

	public SCADSaver getSaver() {
		return saver;
	}

	private SCADSaver saver = null;
	private static SCADSaverManager mgr = null;

	private SCADSaverManager() {}

}
