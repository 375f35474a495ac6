package com.zenbetro.ui.check;

import com.zenbetro.ui.IdHolder;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JFrame;

/**
 * The default frame action implementation for the check tree tools.
 * <p>
 * Frames opened by this action are kept in a map, keyed by their ID or
 * title, until they are closed.
 */
public abstract class CheckTreeFrameAction extends CheckTreeAbstractAction {
	// holds all viewers created by this action
	Map viewersMap = new HashMap();
	
	// listens for window closing events from the created viewers
	private WindowListener windowAdapter;
	
	/**
	 * Creates a new action object with a name and an optional icon.
	 */
	public CheckTreeFrameAction(String name, Icon icon) {
		super(name, icon);
		
		initWindowAdapter();
	}
	
	/**
	 * Creates an action object with a name, icon and accepted
	 * object types.
	 * @param name the name to use for the action
	 * @param icon the icon used with this action
	 * @param acceptTypes the accepted object types
	 */
	public CheckTreeFrameAction(String name, Icon icon, Class[] acceptTypes) {
		super(name, icon, acceptTypes);
		
		initWindowAdapter();		
	}
	
	// set up the window listener used to listen
	// for viewer close events
	private void initWindowAdapter() {
		// Removes by ID or title, the same key addFrame used, so a closed viewer is no longer
		// found.
		windowAdapter = new WindowAdapter() {
			public void windowClosing(WindowEvent ev) {
				Object source = ev.getSource();

				if (source instanceof IdHolder) {
					viewersMap.remove(((IdHolder)source).getId());
				} else if (source instanceof JFrame) {
					viewersMap.remove(((JFrame)source).getTitle());
				}
			}		
		};		
	}
	
	/**
	 * Refreshes and shows the frame with the given ID if it exists and
	 * implements ActionListener; other frames are dropped from the map.
	 * @param id the ID of the object
	 * @return true if the frame exists and was shown;<code>false</code> otherwise
	 */
	protected synchronized boolean showFrameIfExists(Object id) {
		// Only frames implementing ActionListener are reused. Any other frame is dropped from the
		// map and false is returned.
		if (viewersMap.containsKey(id)) {
			JFrame frame = (JFrame)viewersMap.get(id);
			
			// tell a frame implementing ActionListener to refresh
			// itself before it is brought back to front
			if (frame instanceof ActionListener) {
				((ActionListener)frame).actionPerformed(
					new ActionEvent(frame, ActionEvent.ACTION_PERFORMED, "refresh"));
			
				if (!frame.isVisible())
					frame.setVisible(true);
				
				// Restores an iconified frame before bringing it to front.
				if (frame.getState() != Frame.NORMAL)
					frame.setState(Frame.NORMAL);
				
				frame.toFront();
				
				return true;
			}

			viewersMap.remove(id);
		}

		return false;
	}
	
	/**
	 * Adds a frame to the list of frames open for
	 * this action.
	 * <p>
	 * The frame may implement
	 * {@link com.zenbetro.ui.IdHolder IdHolder}
	 * to return an ID for identification. Else, the frame's title is used
	 * for maintaining what frames are open.
	 * @param frame the frame to be added to the list of open frames
	 */
	protected synchronized void addFrame(JFrame frame) {
		// A frame under an existing key replaces the earlier entry. A null title is a valid
		// HashMap key.
		frame.addWindowListener(windowAdapter);

		if (frame instanceof IdHolder)
			viewersMap.put(((IdHolder)frame).getId(), frame);
		else
			viewersMap.put(frame.getTitle(), frame);
	}

	/**
	 * Removes the frame from the list of open frames.
	 * @param id the ID of the object, which is used to lookup the open window
	 */
	protected synchronized Object removeFrame(Object id) {
		// Returns the removed frame or null. The frame is neither closed nor unhooked from the
		// window listener.
		return viewersMap.remove(id);
	}
}
