package com.zenbetro.security.rmi;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.security.Permission;

/**
 * The session side of every user interface object the server hands out.
 */
public interface ServerProxyRemote extends Remote
{
    /** Tells whether the logged in user holds the permission. */
    public boolean isAllowed(Permission p) throws RemoteException;

    /** Keeps the session alive for timeout more ms. */
    public void reget(long timeout) throws RemoteException;

    /** The organization ID of the logged in user. */
    public String getID() throws RemoteException;
}
