package com.zenbetro.cad.swing;

import javax.swing.JOptionPane;

public class ManagerCmdSaveInXML extends ManagerCmd {

	public ManagerCmdSaveInXML(SGraphicsManager manager) {
		super(manager);
	}
	
	public void doIt() {
		try {
		String fileName = getArg(0);
		// Runs only after a save that succeeded; a failed save stays dirty and is reported.
		if (new SCADSaverXML(manager).SaveCADObjects(fileName)) {
			manager.clearDirty();
			return;
		}
		} catch (Exception ex) {ex.printStackTrace(System.out);}
		JOptionPane.showMessageDialog(null, SGraphicsManager.res.getString("SGManager_SaveFailed"),
				SGraphicsManager.res.getString("SGManager_SaveCaption"), JOptionPane.ERROR_MESSAGE);
	}
}
