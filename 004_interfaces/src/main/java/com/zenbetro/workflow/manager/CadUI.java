package com.zenbetro.workflow.manager;

import java.rmi.RemoteException;
import java.util.HashMap;

import com.zenbetro.organization.structure.Organization;
import com.zenbetro.security.rmi.ServerProxyRemote;
import com.zenbetro.workflow.templates.OrgHolder;
import com.zenbetro.workflow.templates.WFHolder;
import com.zenbetro.workflow.templates.WFTemplate;

/**
 * The designer's session (JNDI "CadLogin"): stores the organization and the workflow templates,
 * each with the geometry (XML text) of its drawing.
 */
public interface CadUI extends BaseUI, ServerProxyRemote
{
    /** Workflow ID (Integer) to name. */
    public HashMap GetAllWFs() throws RemoteException;

    public void deleteWF(Integer wfID) throws RemoteException;

    public void SaveOrg(Organization org, String geometry) throws RemoteException;

    public OrgHolder LoadOrg() throws RemoteException;

    /**
     * Stores a template; one without an ID is stored as a new workflow. A workflow without start
     * states is refused with a WorkflowDoesNotDefineStartStatesException.
     */
    public void SaveWF(WFTemplate wf, String geometry) throws RemoteException;

    public WFHolder LoadWF(int wfID) throws RemoteException;
}
