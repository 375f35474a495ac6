/*
 * Base for tree actions that must confirm the server session before running their own work, which
 * subclasses supply in performCustomAction. Each call builds a Runnable and hands it to one lazily
 * created ServerAccessThread, so the check and the action run off the calling thread;
 * invokeAndWait also blocks until that run ends. When a timer task is set, the Runnable marks the
 * user active and, if connection checks are on, probes the logged-in user interface, reopening the
 * timer task's login dialog on failure. The exception field carries the last failure between runs
 * and decides whether the custom action runs.
 */
package com.zenbetro.workflow.charts;

import com.zenbetro.interfaces.LogInDialog;
import com.zenbetro.security.rmi.ServerProxyRemote;
import com.zenbetro.ui.check.CheckTreeAbstractAction;
import com.zenbetro.workflow.manager.EmployeeUI;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.rmi.NoSuchObjectException;

import javax.swing.Icon;
import javax.swing.JOptionPane;

public abstract class ServerAccessCheckTreeAction extends CheckTreeAbstractAction {

    /**
     * Null skips both the activity notice and the connection check, so the custom action runs
     * directly.
     */
    private RegetTimerTask timerTask;

    private Component parent;

    /**
     * Last probe or re-login failure; it persists across runs, so a failed run forces a login
     * dialog at the start of the next one.
     */
    private Exception exception;

    private ServerAccessThread serverAccessThread;

    private boolean checkConnection = true;

    private Class[] acceptTypes;

    /**
     * Most recent Runnable; each createRunnable call replaces it.
     */
    private Runnable runnable;

    public ServerAccessCheckTreeAction(String name, Icon icon) {
        this(name, icon, null);
    }

    public ServerAccessCheckTreeAction(String name, Icon icon, Class[] acceptTypes) {
        super(name, icon, acceptTypes);
        this.acceptTypes = acceptTypes;
    }

    public void setCheckConnection(boolean check) {
        checkConnection = check;
    }

    public boolean getCheckConnection() {
        return checkConnection;
    }

    /**
     * @param timerTask
     */
    public void setTimerTask(RegetTimerTask timerTask) {
        this.timerTask = timerTask;
    }

    /**
     * @return RegetTimerTask
     */
    public RegetTimerTask getTimerTask() {
        return timerTask;
    }

    /**
     * @param parent
     */
    public void setParent(Component parent) {
        this.parent = parent;
    }

    /**
     * @return Component
     */
    public Component getParent() {
        return parent;
    }

    /**
     * @return Exception
     */
    public Exception getException() {
        return exception;
    }

    public boolean hasException() {
        return exception != null ? true : false;
    }

    /**
     * Returns once the Runnable is queued; the check and performCustomAction run later on the
     * worker thread.
     */
    public void actionPerformed(final ActionEvent event) {
        initServerAccessThread();
        createRunnable(event);
        serverAccessThread.startRunnable(runnable);
    }

    protected void createRunnable(final ActionEvent event) {
        runnable = new Runnable() {
            public void run() {
                // Check for null otherwise
                // NullPointerException here
                if (timerTask != null) {
                    timerTask.notifyUserIsActive();
                    if (checkConnection) {
                        Object ui = null;
                        // A failure left by an earlier run makes the user log in again before any
                        // probe.
                        if (hasException()) {
                            String message = Messages.getString("ServerAccessCheckTreeAction.Please_login_again_1"); //$NON-NLS-1$
                            showDialog(message);
                            // A cancelled login ends the run with the exception still set, so
                            // performCustomAction is skipped.
                            if (!timerTask.getLoginDialog().isOK()) {
                                return;
                            }
                        }
                        ui = timerTask.getLoginDialog().getUserInterface();
                        if (ui instanceof ServerProxyRemote) {
                            ServerProxyRemote proxy = (ServerProxyRemote)ui;
                            try {
                                // For an employee interface, fetching the name is the remote round
                                // trip and also refreshes the logo panel; other proxies are probed
                                // with getID.
                                if (ui instanceof EmployeeUI) {
                                    String userName = ((EmployeeUI)ui).getEmployeeName();
                                    updateUserName(userName);
                                } else {
                                    proxy.getID();
                                }
                                // A successful probe clears any earlier failure, letting the
                                // custom action run.
                                exception = null;
                            } catch (NoSuchObjectException e) {
                                // In RMI a NoSuchObjectException means the remote object is no
                                // longer exported, which is treated as an expired session.
                                exception = e;
                                String message = Messages.getString("ServerAccessCheckTreeAction.Session_expired_2"); //$NON-NLS-1$
                                showDialog(message);
                                if (timerTask.getLoginDialog().isOK()) {
                                    exception = null;
                                    // After a confirmed re-login only an employee interface is
                                    // probed again; any other proxy is taken as working.
                                    ui = timerTask.getLoginDialog().getUserInterface();
                                    if (ui instanceof EmployeeUI) {
                                        try {
                                            String userName = ((EmployeeUI)ui).getEmployeeName();
                                            updateUserName(userName);
                                        } catch (Exception ex) {
                                            exception = ex;
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                // Any other failure keeps the exception, so the action is skipped
                                // now and the next run opens the login dialog with the "server was
                                // down" text set here.
                                exception = e;
                                String message = Messages.getString("ServerAccessCheckTreeAction.Server_is_temporary_down._Please_try_again_later._3"); //$NON-NLS-1$
                                JOptionPane.showMessageDialog(parent, message
                                    , Messages.getString("ServerAccessCheckTreeAction.Error_4") //$NON-NLS-1$
                                    , JOptionPane.ERROR_MESSAGE);
                                ((LogInDialog)timerTask.getLoginDialog()).setErrorMessage(Messages.getString("ServerAccessCheckTreeAction.Server_was_down._Please_login_again_5")); //$NON-NLS-1$
                            }
                        }
                    }
                }
                if (!hasException()) {
                    performCustomAction(event);
                }
            }
        };
    }

    protected void updateUserName(String userName) {
        if (timerTask.getLogoPanel() != null) {
            timerTask.getLogoPanel().setUserName(userName);
            timerTask.getLogoPanel().updateTexts();
        }
    }

    /**
     * Creates at most one worker per action and blocks the caller, polling every 100 ms, until the
     * worker has entered its loop; interrupts during the wait are ignored.
     */
    protected void initServerAccessThread() {
        if (serverAccessThread == null) {
            serverAccessThread = new ServerAccessThread(parent);
            serverAccessThread.start();
            while (!serverAccessThread.isStarted()) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException ex) {
                }
            }
        }
    }

    /**
     * The worker notifies the Runnable only while holding its monitor, which wait releases, so the
     * notification cannot arrive before this thread waits. Synchronizing the method keeps a second
     * invokeAndWait from replacing the runnable field meanwhile.
     */
    public synchronized void invokeAndWait(final ActionEvent event) {
        initServerAccessThread();

        createRunnable(event);

        synchronized (runnable) {
            serverAccessThread.startRunnable(runnable);
            try {
                runnable.wait();
            } catch (InterruptedException e) {
            }
        }
    }

    protected abstract void performCustomAction(ActionEvent event);

    /**
     * Does nothing without a timer task; otherwise puts the message on the login dialog, resizes
     * it to fit and centers it over the parent before showing it.
     */
    protected void showDialog(String message) {
        if (timerTask == null) {
            return;
        }
        ((LogInDialog)timerTask.getLoginDialog()).setErrorMessage(message);
        ((Window)timerTask.getLoginDialog()).pack();
        ((Window)timerTask.getLoginDialog()).setLocationRelativeTo(parent);
        timerTask.getLoginDialog().show();
    }

    /**
     * A match on any accept type, subclasses included, wins without asking the base class; e.g.
     * with {ProjectsPanel.class}, a ProjectsPanel subclass returns true, while a null or unmatched
     * object is passed to super.accept.
     */
    public boolean accept(Object obj) {
        boolean ret = false;
        if (acceptTypes != null && obj != null) {
            Class curr;
            for (int i = 0; i < acceptTypes.length; i++) {
                curr = acceptTypes[i];
                if (curr.isAssignableFrom(obj.getClass())) {
                    ret = true;
                    break;
                }
            }
        }
        if (!ret) {
            ret = super.accept(obj);
        }
        return ret;
    }
}
