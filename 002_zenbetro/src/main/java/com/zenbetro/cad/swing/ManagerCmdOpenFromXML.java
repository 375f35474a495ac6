/*
 * Loads CAD objects from the XML file named by the first argument, then repaints and clears the
 * dirty flag; any exception just prints its stack trace.
 */
package com.zenbetro.cad.swing;

public class ManagerCmdOpenFromXML extends ManagerCmd {

	public ManagerCmdOpenFromXML(SGraphicsManager manager) {
		super(manager);
	}
	
	public void doIt() {
		try {
		String fileName = getArg(0);
		new SCADSaverXML(manager).LoadCADObjects(fileName);
		manager.repaint();
		manager.clearDirty();
		} catch (Exception ex) {ex.printStackTrace(System.out);}
	}

}
