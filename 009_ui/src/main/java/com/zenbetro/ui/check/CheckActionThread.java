package com.zenbetro.ui.check;

import java.awt.Cursor;

import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultTreeModel;

/**
 * A class used to run runnables in a tree with an animation.
 * 
 */
public class CheckActionThread extends Thread {
	// the runnable being executed
	private Runnable runnable;
	// the model affected by the runnable when performed
	private DefaultTreeModel model;
	// the affected node; used when rendering for animations
	private CheckTreeNode target;
	// the icon used to animate nodes when they are affected by a runnable
	private Icon icon;
	// the root of the frame in which the tree containing the node resides
	private JFrame frame;
	// indicates that this thread has been started 
	private boolean started = false;

	// indicates if the icon of the target node must be restored
	// when the execution of the runnable completes
	private boolean restoreIcon = true;

	/**
	 * Creates a thread without a frame, model or wait icon.
	 */
	public CheckActionThread() {
		this(null, null, null);
	}

	public CheckActionThread(JFrame frame, DefaultTreeModel model, Icon icon) {
		// Daemon, so this endlessly waiting thread never keeps the JVM from exiting.
		setDaemon(true);
		this.model = model;
		this.icon = icon;
		this.frame = frame;
	}

	/**
	 * @return true if this thread has been started
	 */
	public boolean isStarted() {
		return started;
	}
	
	/**
	 * Sets the root of the frame in which the tree resides.
	 */
	public void setFrame(JFrame frame) {
		this.frame = frame;
	}

	public JFrame getFrame() {
		return frame;
	}

	/**
	 * Sets the model of the tree affected by this thread.
	 */
	public void setModel(DefaultTreeModel model) {
		this.model = model;
	}

	public DefaultTreeModel getModel() {
		return model;
	}

	/**
	 * Sets the icon used to indicate that the tree is working.
	 */
	public void setWaitIcon(Icon icon) {
		this.icon = icon;
	}

	public Icon getWaitIcon() {
		return icon;
	}

	/**
	 * Waits for assigned runnables and runs each one when it is handed over.
	 */
	public void run() {
			Icon oldIcon = null, oldExpandedIcon = null;
			try {
			for (;;) {
				final Runnable runnable;
				final CheckTreeNode target;
				final boolean restoreIcon;
				synchronized (this) {
				// Set while holding the monitor, just before waiting. A runnable handed over
				// while no thread is waiting is kept and run without waiting.
				started = true;
				// wait until we have a runnable
				if (this.runnable == null)
					wait();
				runnable = this.runnable;
				target = this.target;
				restoreIcon = this.restoreIcon;
				this.runnable = null;
				}

				// A wake-up with no runnable assigned does nothing and goes back to waiting.
				if (runnable != null) {

					// The node is animated only when node, model and wait icon are all set;
					// otherwise the runnable simply runs.
					if (target != null && model != null && icon != null) {
						oldIcon = target.getIcon();
						oldExpandedIcon = target.getExpandedIcon();
						target.setIcon(icon);
						target.setExpandedIcon(icon);
						try {
							// Blocks until the wait cursor and node repaint are done on the event
							// thread, so they show before the runnable starts. The monitor is not
							// held here, so startRunnable calls do not block on this thread.
							SwingUtilities.invokeAndWait(new Runnable() {
								public void run() {
									if (frame != null)
										frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
								if (model != null)
								model.nodeChanged(target);
								}
							});
						} catch (Exception e) { // ignore
						}
					}

					// perform the runnable
					runnable.run();

					// the runnable has completed -
					// update the UI if necessary
					if (target != null && model != null && icon != null) {
						// When restoreIcon is false, the wait icon stays on the node after the
						// run.
						if (restoreIcon) {
							target.setIcon(oldIcon);
							target.setExpandedIcon(oldExpandedIcon);
						}
						// update the modified node on the AWT thread
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								if (frame != null)
									frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
							if (model != null)
								model.nodeChanged(target);
							}
						});
					}
				}
		}
		} catch (InterruptedException ignore) {}
	}

	/**
	 * Hands the specified runnable to this thread and wakes it up.
	 * 
	 * @param r the runnable to run
	 */
	public synchronized void startRunnable(Runnable r) {
		// store the runnable
		runnable = r;

		// notify that we have a runnable
		notify();
	}

	/**
	 * Hands a runnable to this thread together with the node affected by it.
	 * 
	 * @param node the CheckTreeNode being affected by the runnable
	 * @param r the runnable being run
	 * @see #startRunnable(CheckTreeNode, Runnable, boolean)
	 */
	public synchronized void startRunnable(CheckTreeNode node, Runnable r) {
		startRunnable(node, r, true);
	}

	/**
	 * Hands a runnable to this thread together with the node affected by it.
	 * 
	 * @param node the CheckTreeNode being animated when the runnable runs
	 * @param r the runnable to run
	 * @param restoreIcon indicates whether the original icon of the target node must be restored
	 * 	  when the execution of the runnable ends
	 */
	public synchronized void startRunnable(CheckTreeNode node, Runnable r,
			boolean restoreIcon) {
		// store the target node
		target = node;

		// indicate whether the icon of the target node must be restored
		// when the execution of the runnable ends
		this.restoreIcon = restoreIcon;

		// call the main starting method with the specified runnable
		startRunnable(r);
	}
}
