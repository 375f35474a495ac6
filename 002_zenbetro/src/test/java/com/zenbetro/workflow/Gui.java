package com.zenbetro.workflow;

import com.zenbetro.cad.swing.SGContainer;
import com.zenbetro.cad.swing.SGraphicsContentPane;
import com.zenbetro.cad.swing.SGraphicsManager;
import com.zenbetro.cad.swing.SGraphicsObject;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/** Test helper: runs code on the event thread, answers modal dialogs, draws with the mouse. */
class Gui {
    static <T> T edt(Callable<T> c) throws Exception {
        AtomicReference<T> r = new AtomicReference<T>();
        AtomicReference<Exception> ex = new AtomicReference<Exception>();
        SwingUtilities.invokeAndWait(() -> {
            try { r.set(c.call()); } catch (Exception e) { ex.set(e); }
        });
        if (ex.get() != null) throw ex.get();
        return r.get();
    }

    static void run(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    /** Waits (at most 20 s) in another thread for a showing dialog with that title, then acts on it on the event thread. */
    static Thread answer(String title, Consumer<JDialog> action) {
        Thread t = new Thread(() -> {
            long end = System.currentTimeMillis() + 20000;
            while (System.currentTimeMillis() < end) {
                for (Window w : Window.getWindows())
                    if (w instanceof JDialog && w.isShowing() && (title == null || title.equals(((JDialog) w).getTitle()))) {
                        try { Thread.sleep(200); } catch (InterruptedException e) { return; }
                        SwingUtilities.invokeLater(() -> action.accept((JDialog) w));
                        return;
                    }
                try { Thread.sleep(50); } catch (InterruptedException e) { return; }
            }
        });
        t.setDaemon(true);
        t.start();
        return t;
    }

    /** Closes any dialog left showing for 30 s, so a test that missed a dialog fails instead of hanging. */
    static void watchdog() {
        Thread t = new Thread(() -> {
            java.util.Map<Window, Long> since = new java.util.HashMap<Window, Long>();
            while (true) {
                long now = System.currentTimeMillis();
                for (Window w : Window.getWindows())
                    if (w instanceof JDialog && w.isShowing()) {
                        if (!since.containsKey(w)) since.put(w, now);
                        else if (now - since.get(w) > 30000) {
                            System.err.println("closing a forgotten dialog: " + ((JDialog) w).getTitle());
                            since.remove(w);
                            SwingUtilities.invokeLater(() -> w.dispose());
                        }
                    } else since.remove(w);
                try { Thread.sleep(1000); } catch (InterruptedException e) { return; }
            }
        });
        t.setDaemon(true);
        t.start();
    }

    static void join(Thread t) throws InterruptedException {
        t.join(25000);
    }

    static <T extends Component> List<T> find(Container c, Class<T> cls) {
        List<T> r = new ArrayList<T>();
        for (Component k : c.getComponents()) {
            if (cls.isInstance(k)) r.add(cls.cast(k));
            if (k instanceof Container) r.addAll(find((Container) k, cls));
        }
        return r;
    }

    static void click(Container c, String text) {
        for (AbstractButton b : find(c, AbstractButton.class))
            if (text.equals(b.getText())) { b.doClick(); return; }
        throw new AssertionError("no button " + text);
    }

    /** The message of the option pane in d. */
    static String message(JDialog d) {
        return String.valueOf(find(d.getContentPane(), JOptionPane.class).get(0).getMessage());
    }

    /** Presses the left button at (x1,y1), drags to (x2,y2) and releases it there, on the active pane. */
    static void drag(SGraphicsManager m, int x1, int y1, int x2, int y2) throws Exception {
        run(() -> {
            SGraphicsContentPane p = m.getActivePane();
            long t = System.currentTimeMillis();
            p.dispatchEvent(new MouseEvent(p, MouseEvent.MOUSE_PRESSED, t, InputEvent.BUTTON1_MASK, x1, y1, 1, false, MouseEvent.BUTTON1));
            p.dispatchEvent(new MouseEvent(p, MouseEvent.MOUSE_DRAGGED, t + 10, InputEvent.BUTTON1_MASK, (x1 + x2) / 2, (y1 + y2) / 2, 1, false, MouseEvent.BUTTON1));
            p.dispatchEvent(new MouseEvent(p, MouseEvent.MOUSE_DRAGGED, t + 20, InputEvent.BUTTON1_MASK, x2, y2, 1, false, MouseEvent.BUTTON1));
            p.dispatchEvent(new MouseEvent(p, MouseEvent.MOUSE_RELEASED, t + 30, InputEvent.BUTTON1_MASK, x2, y2, 1, false, MouseEvent.BUTTON1));
        });
    }

    /** Presses the left button in the middle of the object, drags it by (dx,dy) and releases it, each event given to the object in its own coordinates, as the mouse gives them. */
    static void dragObject(SGraphicsObject o, int dx, int dy) throws Exception {
        run(() -> {
            java.awt.Point at = SwingUtilities.convertPoint(o, o.getWidth() / 2, o.getHeight() / 2, o.getParent());
            int[] ids = {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_DRAGGED, MouseEvent.MOUSE_RELEASED};
            for (int i = 0; i < ids.length; i++) {
                java.awt.Point p = SwingUtilities.convertPoint(o.getParent(), at.x + (i == 0 ? 0 : dx), at.y + (i == 0 ? 0 : dy), o);
                o.dispatchEvent(new MouseEvent(o, ids[i], System.currentTimeMillis(), InputEvent.BUTTON1_MASK, p.x, p.y, 1, false, MouseEvent.BUTTON1));
            }
        });
    }

    /** The graphic objects of the manager's main diagram whose model is of that class. */
    static <T> List<SGraphicsObject> objects(SGraphicsManager m, Class<T> model) {
        List<SGraphicsObject> r = new ArrayList<SGraphicsObject>();
        SGContainer c = m.getMainPane().getContainer();
        for (int i = 0; i < c.getGraphObjCount(); i++)
            if (model.isInstance(c.getGraphObj(i).getCADObject()))
                r.add(c.getGraphObj(i));
        return r;
    }
}
