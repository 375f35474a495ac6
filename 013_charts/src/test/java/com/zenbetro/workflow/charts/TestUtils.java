package com.zenbetro.workflow.charts;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

/**
 * Waits for windows and clicks their buttons from outside the modal loops, bounded in time.
 */
class TestUtils {

    static final long WAIT = 20000;

    /** The first showing window of the type, waited for. */
    static Window waitForDialog(Class type) throws InterruptedException {
        long end = System.currentTimeMillis() + WAIT;
        while (System.currentTimeMillis() < end) {
            Window[] windows = Window.getWindows();
            for (int i = 0; i < windows.length; i++)
                if (type.isInstance(windows[i]) && windows[i].isShowing())
                    return windows[i];
            Thread.sleep(50);
        }
        throw new AssertionError("No " + type.getName() + " shown");
    }

    /** The first component of the type in a showing window, waited for. */
    static Component waitForComponent(Class type) throws InterruptedException {
        long end = System.currentTimeMillis() + WAIT;
        while (System.currentTimeMillis() < end) {
            Window[] windows = Window.getWindows();
            for (int i = 0; i < windows.length; i++)
                if (windows[i].isShowing()) {
                    List found = find(windows[i], type);
                    if (!found.isEmpty())
                        return (Component) found.get(0);
                }
            Thread.sleep(50);
        }
        throw new AssertionError("No " + type.getName() + " shown");
    }

    static void waitUntilHidden(Window window) throws InterruptedException {
        long end = System.currentTimeMillis() + WAIT;
        while (window.isShowing()) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError(window + " still shown");
            Thread.sleep(50);
        }
    }

    static void clickLater(final AbstractButton button) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                button.doClick();
            }
        });
    }

    /** Clicks the button once the window shows; for modal windows shown by this thread. */
    static void closeLater(final Window window, final AbstractButton button) {
        Thread t = new Thread() {
            public void run() {
                try {
                    long end = System.currentTimeMillis() + WAIT;
                    while (!window.isShowing() && System.currentTimeMillis() < end)
                        Thread.sleep(50);
                    clickLater(button);
                } catch (InterruptedException e) {
                }
            }
        };
        t.setDaemon(true);
        t.start();
    }

    /** Runs everything queued on the event thread. */
    static void flush() throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
            }
        });
    }

    /** All components of the type inside the container. */
    static List find(Container container, Class type) {
        List result = new ArrayList();
        Component[] children = container.getComponents();
        for (int i = 0; i < children.length; i++) {
            if (type.isInstance(children[i]))
                result.add(children[i]);
            if (children[i] instanceof Container)
                result.addAll(find((Container) children[i], type));
        }
        return result;
    }

    /** The button with the text or tool tip, inside the container. */
    static AbstractButton button(Container container, String text) {
        List buttons = find(container, AbstractButton.class);
        for (int i = 0; i < buttons.size(); i++) {
            AbstractButton b = (AbstractButton) buttons.get(i);
            if (text.equals(b.getText()) || text.equals(b.getToolTipText()))
                return b;
        }
        throw new AssertionError("No button " + text);
    }
}
