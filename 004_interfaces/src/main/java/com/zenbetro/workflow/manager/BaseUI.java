package com.zenbetro.workflow.manager;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * What every user interface object of the workflow server tells about its session.
 */
public interface BaseUI extends Remote
{
    public String getCompanyName() throws RemoteException;

    /** The name of the logged in user. */
    public String getEmployeeName() throws RemoteException;
}
