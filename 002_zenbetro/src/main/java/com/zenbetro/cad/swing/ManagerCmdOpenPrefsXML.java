/*
 * Loads CAD parameters from the XML file named by the first argument and repaints; an exception
 * prints its stack trace and skips the repaint.
 */
package com.zenbetro.cad.swing;

public class ManagerCmdOpenPrefsXML extends ManagerCmd {

	public ManagerCmdOpenPrefsXML(SGraphicsManager manager) {
		super(manager);
	}
	
	public void doIt() {
		try {
		String fileName = getArg(0);
		new SCADSaverXML(manager).LoadCADParams(fileName);
		manager.repaint();
		} catch (Exception ex) {ex.printStackTrace(System.out);}
	}
}
