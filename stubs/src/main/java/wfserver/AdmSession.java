/*
 * Forwards every administration call to the ServerData held by Session after the permission check;
 * the updateUser without a password passes null for it.
 */
package wfserver;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Vector;

import com.zenbetro.workflow.manager.AdmUI;

/**
 * Replacement of the workflow server (not the real one): the administrator's session
 * (AdmLogin), for the administration console. Every call needs "user.name.change".
 */
public class AdmSession extends Session implements AdmUI {
    AdmSession(ServerData data, String orgID, String userName) {
        super(data, orgID, userName);
    }

    public Vector getAllUsers() throws RemoteException {
        check("user.name.change");
        return data.getAllUsers();
    }

    public boolean isExternal(String orgID) throws RemoteException {
        check("user.name.change");
        return data.isExternal(orgID);
    }

    public boolean updateUser(String orgID, String userName, String[] roles, boolean enabled) throws RemoteException {
        check("user.name.change");
        return data.updateUser(orgID, userName, null, roles, enabled);
    }

    public boolean updateUser(String orgID, String userName, char[] password, String[] roles, boolean enabled) throws RemoteException {
        check("user.name.change");
        return data.updateUser(orgID, userName, password, roles, enabled);
    }

    public void storeUserWFPermissions(String orgID, Integer[] startWFs, Integer[] stopWFs) throws RemoteException {
        check("user.name.change");
        data.storeUserWFPermissions(orgID, startWFs, stopWFs);
    }

    public String[] getRoles(String userName) throws RemoteException {
        check("user.name.change");
        return data.getRoles(userName);
    }

    public HashMap getAllWFs() throws RemoteException {
        check("user.name.change");
        return data.workflowNames(null);
    }

    public HashMap getUserStartWFs(String orgID) throws RemoteException {
        check("user.name.change");
        return data.userWorkflows(orgID, true);
    }

    public HashMap getUserStopWFs(String orgID) throws RemoteException {
        check("user.name.change");
        return data.userWorkflows(orgID, false);
    }
}
