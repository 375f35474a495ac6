package com.zenbetro.cad.swing;

public class ManagerCmdSaveInXML extends ManagerCmd {

	public ManagerCmdSaveInXML(SGraphicsManager manager) {
		super(manager);
	}
	
	public void doIt() {
		try {
		String fileName = (String) getArg(0);
		new SCADSaverXML(manager).SaveCADObjects(fileName);
		// Runs only after a save that did not throw; a failed save stays dirty.
		manager.clearDirty();
		} catch (Exception ex) {ex.printStackTrace(System.out);}
	}
}
