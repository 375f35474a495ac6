/*
 * Switches the manager back to selection by posting a TOOL_CHANGE event with a new SelectionTool.
 */
package com.zenbetro.cad.swing;

public class ManagerCmdFreePointer extends ManagerCmd {

	public ManagerCmdFreePointer(SGraphicsManager manager) {
		super(manager);
	}

	public void doIt() {
		manager.postMessage(new SGEvent(SGEvent.TOOL_CHANGE, null,
			new com.zenbetro.cad.swing.SelectionTool(manager)));
	}
}
