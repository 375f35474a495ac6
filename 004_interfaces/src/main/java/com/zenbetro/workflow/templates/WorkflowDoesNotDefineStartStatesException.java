package com.zenbetro.workflow.templates;

import java.rmi.RemoteException;

/**
 * Thrown by CadUI.SaveWF for a workflow with no start state. A RemoteException, so that the
 * designer receives it as the detail of the ServerException.
 */
public class WorkflowDoesNotDefineStartStatesException extends RemoteException
{
    public WorkflowDoesNotDefineStartStatesException(String msg)
    {
        super(msg);
    }
}
