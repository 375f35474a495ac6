package com.zenbetro.workflow.manager;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Vector;

import com.zenbetro.security.rmi.ServerProxyRemote;

/**
 * The administrator's session (JNDI "AdmLogin"): users, their roles and the workflows they may
 * start and stop. Users are named by organization ID, except in getRoles.
 */
public interface AdmUI extends BaseUI, ServerProxyRemote
{
    /** All users, as TransportEmployee objects. */
    public Vector getAllUsers() throws RemoteException;

    public boolean isExternal(String orgID) throws RemoteException;

    /** roles null leaves the roles as they are. */
    public boolean updateUser(String orgID, String userName, String[] roles, boolean enabled) throws RemoteException;

    public boolean updateUser(String orgID, String userName, char[] password, String[] roles, boolean enabled) throws RemoteException;

    /** Replaces the sets of workflow IDs the user may start and stop. */
    public void storeUserWFPermissions(String orgID, Integer[] startWFs, Integer[] stopWFs) throws RemoteException;

    /** The roles ("Staff Admin", "Main Manager", "Dep. Chief", "user") of the user name. */
    public String[] getRoles(String userName) throws RemoteException;

    /** Workflow ID (Integer) to name. */
    public HashMap getAllWFs() throws RemoteException;

    /** Keys are the IDs (Integer) of the workflows the user may start. */
    public HashMap getUserStartWFs(String orgID) throws RemoteException;

    /** Keys are the IDs (Integer) of the workflows the user may stop. */
    public HashMap getUserStopWFs(String orgID) throws RemoteException;
}
