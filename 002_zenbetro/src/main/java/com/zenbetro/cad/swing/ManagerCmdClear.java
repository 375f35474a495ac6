/*
 * Resets the manager to an empty document: it clears the graphics manager and the CAD manager,
 * then creates a base container of the manager's base type, names it and installs it as the base
 * pane. Any exception while creating that container falls back to a plain CADContainer and
 * SGContainer.
 */
package com.zenbetro.cad.swing;

import com.zenbetro.cad.CADContainer;
import com.zenbetro.cad.CADObjectFactory;
import com.zenbetro.cad.FactoryManager;
import com.zenbetro.cad.GraphicsFactory;

public class ManagerCmdClear extends ManagerCmd {

	String name;

	public ManagerCmdClear(SGraphicsManager manager, String defaultContainerName) {
		super(manager);
		name = defaultContainerName;
	}


	public void doIt() {
		CADObjectFactory cadF =
						 FactoryManager.getInstance().getCADFactory(manager.
				getFactory());
		GraphicsFactory graF =
						 FactoryManager.getInstance().getGraphFactory(manager.
				getFactory());
		manager.clearManager();
		cadF.getCADManager().clearManager();
		// adding default container
		CADContainer objCont;
		SGContainer sgCont;
		try {
			objCont =
					(CADContainer) cadF.instantiate(manager.getBaseContainerType());
			sgCont = (SGContainer) graF.instantiate(objCont);
		}
		catch (Exception ex) {
			objCont = new CADContainer(cadF.getCADManager());
			sgCont = new SGContainer(objCont);
		}
		objCont.setName(name);
		manager.createBasePane(sgCont);
		manager.repaint();
		manager.clearDirty();
	}
}
