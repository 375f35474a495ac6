package com.zenbetro.workflow.charts;

import java.awt.Component;
import java.awt.Cursor;
import java.util.LinkedList;

/**
 * This class implements thread used to access server data.
 */
public class ServerAccessThread extends Thread {
    private Component parent;
    private Runnable runnable;
    private boolean started = false;
    /**
     * Filled by startRunnable and emptied by the run, so a runnable handed over while the
     * previous one still ran is not lost.
     */
    private final LinkedList<Runnable> queue = new LinkedList<Runnable>();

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
                Runnable current;
                synchronized (this) {
                    started = true;
                    // startRunnable needs this monitor; calls made while it is held are kept
                    // in the queue.
                    while (queue.isEmpty()) {
                        wait();
                    }
                    current = queue.removeFirst();
                }
                if (current != null) {
                    boolean cursorSet = false;
                    try {
                        // The wait cursor is skipped if a cursor is already set, and finally
                        // resets only a wait cursor set here.
                        if ((parent != null) && (!parent.isCursorSet())) {
                            parent.
                                setCursor(
                                  Cursor.getPredefinedCursor(
                                    Cursor.WAIT_CURSOR));
                            cursorSet = true;
                        }
                        current.run();
                    } catch (Exception ex) {
                    } finally {
                        if (cursorSet) {
                            parent.setCursor(null);
                        }
                    }
                    // Callers can wait on their runnable to learn that it has finished.
                    synchronized (current) {
                        current.notifyAll();
                    }
                }
            }
        } catch (InterruptedException ex) {
        }
    }

    public synchronized void startRunnable(Runnable runnable) {
        this.runnable = runnable;
        queue.addLast(runnable);
        notifyAll();
    }
}
