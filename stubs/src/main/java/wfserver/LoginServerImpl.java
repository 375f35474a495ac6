package wfserver;

import java.rmi.NoSuchObjectException;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.security.auth.login.LoginException;

import com.zenbetro.security.rmi.LoginServer;

/**
 * Replacement of the workflow server (not the real one): the login object bound as EmpLogin,
 * CadLogin or AdmLogin. Each login exports a session object of the kind of this server; a
 * session ends on logout or when its timeout passes without reget, and is then unexported, so
 * its client gets NoSuchObjectException.
 */
public class LoginServerImpl extends UnicastRemoteObject implements LoginServer {
    public static final int EMPLOYEE = 0;
    public static final int CAD = 1;
    public static final int ADMIN = 2;

    ServerData data;
    int kind;
    Vector sessions = new Vector();
    Timer timer = new Timer(true);

    public LoginServerImpl(ServerData data, int kind) throws RemoteException {
        this.data = data;
        this.kind = kind;
        // Every second the sessions whose time has run out are ended.
        timer.schedule(new TimerTask() {
            public void run() {
                endSessions(null, System.currentTimeMillis());
            }
        }, 1000, 1000);
    }

    public Object login(String userName, char[] password, long timeout) throws RemoteException, LoginException {
        String orgID = data.authenticate(userName, password);
        Session session;
        if (kind == EMPLOYEE)
            session = new EmployeeSession(data, orgID, userName);
        else if (kind == CAD)
            session = new CadSession(data, orgID, userName);
        else
            session = new AdmSession(data, orgID, userName);
        session.reget(timeout);
        UnicastRemoteObject.exportObject(session, 0);
        synchronized (this) {
            sessions.add(session);
        }
        return session;
    }

    public void logout(String userName) throws RemoteException, LoginException {
        endSessions(userName, Long.MAX_VALUE);
    }

    /** Ends the sessions of userName (null: of anybody) whose deadline is before time. */
    synchronized void endSessions(String userName, long time) {
        Iterator it = sessions.iterator();
        while (it.hasNext()) {
            Session session = (Session) it.next();
            if ((userName == null || userName.equals(session.userName)) && session.deadline < time) {
                it.remove();
                try {
                    UnicastRemoteObject.unexportObject(session, true);
                } catch (NoSuchObjectException ex) {
                }
            }
        }
    }

    /** Ends every session and unexports this server. */
    void close() {
        timer.cancel();
        endSessions(null, Long.MAX_VALUE);
        try {
            UnicastRemoteObject.unexportObject(this, true);
        } catch (NoSuchObjectException ex) {
        }
    }
}
