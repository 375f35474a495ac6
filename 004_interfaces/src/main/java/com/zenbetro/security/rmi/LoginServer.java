package com.zenbetro.security.rmi;

import java.rmi.Remote;
import java.rmi.RemoteException;

import javax.security.auth.login.LoginException;

/**
 * The object bound in JNDI under "EmpLogin", "CadLogin" and "AdmLogin".
 * login returns the user's session object (an EmployeeUI, CadUI or AdmUI, each also a
 * ServerProxyRemote); the session lapses when timeout ms pass without ServerProxyRemote.reget.
 */
public interface LoginServer extends Remote
{
    public Object login(String userName, char[] password, long timeout) throws RemoteException, LoginException;

    public void logout(String userName) throws RemoteException, LoginException;
}
