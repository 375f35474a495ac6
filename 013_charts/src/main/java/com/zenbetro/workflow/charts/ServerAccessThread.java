package com.zenbetro.workflow.charts;

import java.awt.Component;
import java.awt.Cursor;

/**
 * This class implements thread used to access server data.
 */
public class ServerAccessThread extends Thread {
    private Component parent;
    private Runnable runnable;
    private boolean started = false;
    /**
     * Set by startRunnable and cleared when the run takes the runnable, so a runnable handed
     * over while the previous one still ran is not lost.
     */
    private boolean pending = false;

    public ServerAccessThread() {
        this(null);
    }

    public ServerAccessThread(Component parent) {
        this.parent = parent;
        setDaemon(true);
    }

    public boolean isStarted() {
        return started;
    }

    public void run() {
        try {
            while (true) {
                synchronized (this) {
                    started = true;
                    // startRunnable needs this monitor, which is free only during wait; a call
                    // made in between is kept by the pending flag.
                    while (!pending) {
                        wait();
                    }
                    pending = false;
                    if (runnable != null) {
                        try {
                            // The wait cursor is skipped if a cursor is already set, yet finally
                            // always resets it to null.
                            if ((parent != null) && (!parent.isCursorSet())) {
                                parent.
                                    setCursor(
                                      Cursor.getPredefinedCursor(
                                        Cursor.WAIT_CURSOR));
                            }
                            runnable.run();
                        } catch (Exception ex) {
                        } finally {
                            if (parent != null) {
                                parent.setCursor(null);
                            }
                        }
                        // Callers can wait on their runnable to learn that it has finished.
                        synchronized (runnable) {
                            runnable.notifyAll();
                        }
                    }
                }
            }
        } catch (InterruptedException ex) {
        }
    }

    public synchronized void startRunnable(Runnable runnable) {
        this.runnable = runnable;
        pending = true;
        notifyAll();
    }
}
