package com.zenbetro.workflow.swing;

import com.zenbetro.cad.swing.SGraphicsManager;

/** Класс - менеджер по управлению графическими объектами, отображающими cad объекты для модуля "Документооборот".
 */
public class SWFManager extends SGraphicsManager{
    
    public SWFManager(String factoryName){
        super(factoryName);

        // Workflow store and load commands are registered under these names.
        registerCommand("saveWorkflowRMI",new WorkflowCmdStore(this));
		registerCommand("loadWorkflowRMI",new WorkflowCmdLoad(this));
    }
	
}
