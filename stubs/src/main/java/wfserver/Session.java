package wfserver;

import java.rmi.RemoteException;
import java.security.AccessControlException;
import java.security.Permission;

import com.zenbetro.security.BasePermission;
import com.zenbetro.security.rmi.ServerProxyRemote;
import com.zenbetro.workflow.manager.BaseUI;

/**
 * Replacement of the workflow server (not the real one): what every session object shares,
 * i.e. the logged in user, the session's deadline and the user's permissions.
 */
public abstract class Session implements BaseUI, ServerProxyRemote {
    ServerData data;
    String orgID;
    String userName;
    volatile long deadline;

    Session(ServerData data, String orgID, String userName) {
        this.data = data;
        this.orgID = orgID;
        this.userName = userName;
    }

    public boolean isAllowed(Permission p) throws RemoteException {
        return data.isAllowed(orgID, p.getName());
    }

    public void reget(long timeout) throws RemoteException {
        deadline = System.currentTimeMillis() + timeout;
    }

    public String getID() throws RemoteException {
        return orgID;
    }

    public String getCompanyName() throws RemoteException {
        return data.companyName;
    }

    public String getEmployeeName() throws RemoteException {
        return data.getName(orgID);
    }

    /** Throws AccessControlException unless the user holds the permission. */
    void check(String permission) {
        if (!data.isAllowed(orgID, permission))
            throw new AccessControlException("Access denied: " + permission, new BasePermission(permission));
    }
}
