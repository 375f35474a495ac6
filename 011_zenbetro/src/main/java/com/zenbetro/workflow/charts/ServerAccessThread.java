package com.zenbetro.workflow.charts;

import java.awt.Component;
import java.awt.Cursor;

/**
 * Thread mechanism to run runnables in separate thread providing proper visual
 * feedback for user (hour glass cursor)
 */
public class ServerAccessThread extends Thread {

    private Component parent;

    private Runnable runnable;

    private boolean started = false;

    private boolean pending = false;

    /**
     * Creates thread to run runnables without a component
     * to set cursor for.
     */
    public ServerAccessThread() {
        this(null);
    }

    /**
     * Creates thread to run runnables.
     * 
     * @param parent component to set cursor for.  Cursor is changed
     * during run of every runnable and reset to the default cursor
     * after run of runnable is finished.
     * This parameter may be null.
     */
    public ServerAccessThread(Component parent) {
        this.parent = parent;
        // Daemon, so this idle loop never keeps the JVM alive.
        setDaemon(true);
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * Each notify runs the current runnable once with a wait cursor; its exceptions are swallowed
     * so the loop survives, and only an interrupt ends the thread.
     */
    public void run() {
        while (true) {
            try {
                // The monitor is held while the runnable runs, so startRunnable blocks until that
                // run is over.
                synchronized (this) {
                    started = true;
                    while (!pending) {
                        wait();
                    }
                    pending = false;
                    if (runnable != null) {
                        if (parent != null) {
                            parent.setCursor(Cursor
                                    .getPredefinedCursor(Cursor.WAIT_CURSOR));
                        }
                        try {
                            runnable.run();
                        } catch (Exception e) {
                        }
                        if (parent != null) {
                            parent.setCursor(Cursor
                                    .getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                        }
                        // Wakes callers of invokeAndWait blocked on this runnable.
                        synchronized (runnable) {
                            runnable.notifyAll();
                        }
                    }
                }
            } catch (InterruptedException ex) {
                break;
            }
        }
    }

    public synchronized void startRunnable(Runnable runnable) {
        this.runnable = runnable;
        pending = true;
        notifyAll();
    }
    
}
