package com.zenbetro.cad.swing;

/**
 * added to the Manager for each new cad obj
 * adds a creation tool as the active tool
 * 
 *
 */
public class ManagerCmdNewObj extends ManagerCmd {

public ManagerCmdNewObj (SGraphicsManager manager){
	super(manager);
}
public void doIt() {
	// Without an object type argument no creation tool can be built, so nothing is posted.
	if (getArg(0)==null) return;
	Tool t = new CreationTool(manager, getArg(0));
	SGEvent event = new SGEvent(SGEvent.TOOL_CHANGE, null, t);
	manager.postMessage(event);
}
}
