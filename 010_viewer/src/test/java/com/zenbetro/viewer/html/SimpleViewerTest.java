/*
 * Drives a SimpleViewer on a test page through link, back, forward, home, copy, find and find
 * next. It also offers answerDialog, which FindActionTest uses too, to answer a modal dialog from
 * a helper thread. Viewer actions that touch components run on the event thread through
 * invokeAndWait. Page changes are awaited by polling the document's text, because the new page may
 * still be loading when the action returns.
 */
package com.zenbetro.viewer.html;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.net.URL;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;

import org.junit.After;
import org.junit.Test;

/**
 * The help viewer as 001, 002 and 012 open it: a link, back, forward, home, copy, find and find next.
 */
public class SimpleViewerTest {

	SimpleViewer viewer;

	@After
	public void tearDown() throws Exception {
		// Disposing on the event thread after each test keeps a viewer window from being found by
		// a later test's dialog scan.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				if (viewer != null) viewer.dispose();
			}
		});
	}

	@Test(timeout = 60000)
	public void browsesCopiesAndFinds() throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				viewer = new SimpleViewer("viewertest/index.html", "Help");
				viewer.setVisible(true);
			}
		});
		waitForText("Index");
		// On the home page there is no history yet, so back is off, and home is off as well.
		assertFalse(viewer.goBackwardAction.isEnabled());
		assertFalse(viewer.goHomeAction.isEnabled());

		// a click on the link
		final URL link = new URL(viewer.editorPane.getPage(), "page2.html");
		onEdt(new Runnable() {
			public void run() {
				// Fires the ACTIVATED event a click on the link would fire; the link URL is
				// resolved against the URL of the page now shown.
				viewer.editorPane.fireHyperlinkUpdate(new HyperlinkEvent(viewer.editorPane, HyperlinkEvent.EventType.ACTIVATED, link));
			}
		});
		waitForText("Second");
		// A followed link reports its full URL, while the home page reports the relative path it
		// was opened with.
		assertEquals(link.toString(), viewer.getCurrentLocation());
		assertTrue(viewer.goBackwardAction.isEnabled());
		assertTrue(viewer.goHomeAction.isEnabled());

		perform(viewer.goBackwardAction);
		waitForText("Index");
		assertEquals("viewertest/index.html", viewer.getCurrentLocation());
		assertTrue(viewer.goForwardAction.isEnabled());
		perform(viewer.goForwardAction);
		waitForText("Second");
		// Forward turns off once the end of the history is reached.
		assertFalse(viewer.goForwardAction.isEnabled());
		perform(viewer.goHomeAction);
		waitForText("Index");
		// Going home was recorded as a step of its own, so back returns to the second page rather
		// than further.
		perform(viewer.goBackwardAction);
		waitForText("Second");

		// copy a selection
		final String text = viewer.editorPane.getDocument().getText(0, viewer.editorPane.getDocument().getLength());
		// The offset comes from the document text, which is the coordinate space select() uses.
		final int gantt = text.indexOf("Gantt");
		onEdt(new Runnable() {
			public void run() {
				viewer.editorPane.select(gantt, gantt + 5);
			}
		});
		assertTrue(viewer.copyAction.isEnabled());
		perform(viewer.copyAction);
		assertEquals("Gantt", Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));

		// find "planned" from the start, then find next
		assertFalse(viewer.findNextAction.isEnabled());
		// The answer is queued before findAction runs, since findAction is called on the test
		// thread and waits on its modal dialog until "Find" is clicked.
		answerDialog("planned", "Find");
		viewer.findAction.actionPerformed(null);
		assertEquals("planned", viewer.editorPane.getSelectedText());
		int first = viewer.editorPane.getSelectionStart();
		assertEquals(text.indexOf("planned"), first);
		assertTrue(viewer.findNextAction.isEnabled());
		viewer.findNextAction.actionPerformed(null);
		// Find next matches the capitalised "Planned" further on, so the search ignores case by
		// default.
		assertEquals("Planned", viewer.editorPane.getSelectedText());
		assertTrue(viewer.editorPane.getSelectionStart() > first);
	}

	void perform(final javax.swing.Action action) throws Exception {
		onEdt(new Runnable() {
			public void run() {
				action.actionPerformed(null);
			}
		});
	}

	static void onEdt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	void waitForText(String expected) throws Exception {
		// Polls every 50 ms for up to 10 seconds, then fails with the text it waited for.
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			javax.swing.text.Document d = viewer.editorPane.getDocument();
			if (d.getText(0, d.getLength()).contains(expected)) return;
			Thread.sleep(50);
		}
		throw new AssertionError("page with '" + expected + "' not shown");
	}

	/**
	 * Waits in another thread for a modal dialog, types the text into its field and clicks the button.
	 */
	public static void answerDialog(final String text, final String button) {
		// The waiting happens on a new thread so that the caller can go on to open the dialog,
		// which would block it.
		new Thread() {
			public void run() {
				long end = System.currentTimeMillis() + 10000;
				while (System.currentTimeMillis() < end) {
					Window[] windows = Window.getWindows();
					for (int i = 0; i < windows.length; i++) {
						final Window w = windows[i];
						// Takes the first showing JDialog in the window list; one call answers
						// exactly one dialog and then ends.
						if (w instanceof JDialog && w.isShowing()) {
							// Typing and clicking are queued on the event thread, where a modal
							// dialog's own event loop still runs them.
							SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									// With a null text only the button is clicked, as for a yes/no
									// question.
									if (text != null) ((JTextField) find(w, JTextField.class, null)).setText(text);
									((AbstractButton) find(w, AbstractButton.class, button)).doClick();
								}
							});
							return;
						}
					}
					try {
						// If no dialog shows within 10 seconds, the thread just stops; the
						// caller's own wait or timeout then fails the test.
						Thread.sleep(50);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		}.start();
	}

	/**
	 * Searches depth-first and returns the first match, or null. When a text is given, each
	 * component of the type is cast to AbstractButton, so text only applies to button types.
	 */
	static Component find(Container c, Class type, String text) {
		Component[] children = c.getComponents();
		for (int i = 0; i < children.length; i++) {
			if (type.isInstance(children[i]) && (text == null || text.equals(((AbstractButton) children[i]).getText())))
				return children[i];
			if (children[i] instanceof Container) {
				Component found = find((Container) children[i], type, text);
				if (found != null) return found;
			}
		}
		return null;
	}
}
