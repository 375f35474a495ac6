package com.zenbetro.workflow.charts;

import java.awt.Component;
import java.awt.Cursor;
import java.util.LinkedList;

/**
 * Thread mechanism to run runnables in separate thread providing proper visual
 * feedback for user (hour glass cursor)
 */
public class ServerAccessThread extends Thread {

    private Component parent;

    private Runnable runnable;

    private boolean started = false;

    private final LinkedList<Runnable> queue = new LinkedList<Runnable>();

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
                Runnable current;
                // The monitor is released before the runnable runs, so startRunnable never waits
                // for a run; runnables handed over meanwhile are kept in the queue.
                synchronized (this) {
                    started = true;
                    while (queue.isEmpty()) {
                        wait();
                    }
                    current = queue.removeFirst();
                }
                if (current != null) {
                    if (parent != null) {
                        parent.setCursor(Cursor
                                .getPredefinedCursor(Cursor.WAIT_CURSOR));
                    }
                    try {
                        current.run();
                    } catch (Exception e) {
                    }
                    if (parent != null) {
                        parent.setCursor(Cursor
                                .getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                    }
                    // Wakes callers of invokeAndWait blocked on this runnable.
                    synchronized (current) {
                        current.notifyAll();
                    }
                }
            } catch (InterruptedException ex) {
                break;
            }
        }
    }

    public synchronized void startRunnable(Runnable runnable) {
        this.runnable = runnable;
        queue.addLast(runnable);
        notifyAll();
    }
    
}
