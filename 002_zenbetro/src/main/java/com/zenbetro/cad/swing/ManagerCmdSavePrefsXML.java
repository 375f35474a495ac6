/*
 * Writes CAD parameters to the XML file named by the first argument; a failure only prints a stack
 * trace, with no dialog.
 */
package com.zenbetro.cad.swing;

public class ManagerCmdSavePrefsXML extends ManagerCmd {

	public ManagerCmdSavePrefsXML(SGraphicsManager manager) {
		super(manager);
	}
	
	public void doIt() {
		try {
		String fileName = getArg(0);
		new SCADSaverXML(manager).SaveCADParams(fileName);
		} catch (Exception ex) {ex.printStackTrace(System.out);}
	}
}
