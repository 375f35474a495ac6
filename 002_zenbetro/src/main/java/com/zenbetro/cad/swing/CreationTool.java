/*
 * Drives interactive creation of one graphics object of a given type. The constructor asks the
 * FactoryManager for the manager's named CAD and graphics factories, builds the CAD object and its
 * SGraphicsObject, and sets up the cursors. A left-button press calls createStart and adds the
 * object to the active pane, drags call createMove, and the release calls createStop. Every left
 * release, and any failed step, posts a TOOL_CHANGE back to a SelectionTool. release() then
 * discards the object unless creation finished while accepted.
 */
package com.zenbetro.cad.swing;

import com.zenbetro.cad.CADObject;
import com.zenbetro.cad.CADObjectFactory;
import com.zenbetro.cad.CADObjectManager;
import com.zenbetro.cad.FactoryManager;
import com.zenbetro.cad.UnsupportedCADObjectException;
import com.zenbetro.params.ParamsProperty;

import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;

public class CreationTool implements Tool {

	/**
	 * Whether the object may be placed at the current pointer position; creation is only committed
	 * on mouse release when this is true.
	 */
	private boolean accept;

	/**
	 * Set only on an accepted release; release() deletes the half-built object while it is false.
	 */
	private boolean finish;

	private SGraphicsManager manager;

	private SGraphicsObject object;

	private Cursor cursorImage;

	private Cursor cursorForbid;

	public CreationTool(SGraphicsManager manager, String type) {
		this.manager = manager;
		this.accept = false;
		this.finish = false;
		try {
			String fName = manager.getFactory();
			FactoryManager fM = FactoryManager.getInstance();
			CADObjectFactory cadF = fM.getCADFactory(fName);
			CADObject cadObj = cadF.instantiate(type);
			object = (SGraphicsObject) fM.getGraphFactory(fName)
					.instantiate(cadObj);
			object.setManager(manager);
			accept = object.isStandalone();

			// create cursors
			Toolkit tk = Toolkit.getDefaultToolkit();
			Image img = tk.getImage(getClass().getResource(
					"/com/zenbetro/cad/imgs/forbidden.gif"));
			cursorForbid = tk.createCustomCursor(img, new Point(0, 0),
					"forbidden");
			// Cursor to represent object
			ParamsProperty p = object.getParams().getProperty(
					DefaultSGraphicsFactory.OBJ_CURSOR_IMAGE, "COLORS");
			if (p != null) {
				img = ((ImageIcon) p.accessValue()).getImage();
				cursorImage = tk.createCustomCursor(img, new Point(0, 0),
						"object");
			} else {
				cursorImage = Cursor.getDefaultCursor();
			}
			manager.setCursor(cursorImage);
		} catch (NullPointerException ex) {
			throw new RuntimeException("Factory Manager Not INITIALIZED!");
		} catch (UnsupportedCADObjectException ex) {
			postExitToolMessage();
		}
	}

	private void postExitToolMessage() {
		manager.setCursor(Cursor.getDefaultCursor());
		manager.postMessage(new SGEvent(SGEvent.TOOL_CHANGE, null,
				new SelectionTool(manager)));
	}

	private void testAcceptance(MouseEvent e) {
		SGraphicsObject o = manager.getObjectUnderCursor(e);
		// After the press the object being created is already in the active pane, so without this
		// it would be found under its own cursor.
		if (o == object) {
			o = null;
		}
		// With nothing else under the pointer the standalone flag decides; otherwise the object
		// below decides whether it takes the new one at these coordinates.
		accept = (o == null) ? object.isStandalone() : o.accept(object, e
				.getX(), e.getY());
		manager.setCursor(accept ? cursorImage : cursorForbid);
	}

	public boolean handleMousePressed(MouseEvent e) {
		if ((e.getModifiers() & InputEvent.BUTTON3_MASK) != 0) {
			return false;
		}
		testAcceptance(e);
		if (object.createStart(e.getX(), e.getY())) {
			manager.getActivePane().addSGObject(object);
			object.damaged();
		} else {
			postExitToolMessage();
		}
		return false;
	}

	public boolean handleMouseReleased(MouseEvent e) {
		if ((e.getModifiers() & InputEvent.BUTTON3_MASK) != 0) {
			return false;
		}
		// finishing creation
		if (object.createStop(e.getX(), e.getY()) && accept) {
			finish = true;
			manager.firePropertyChange("SGObject", null,
					object);
			manager.getActivePane().adjustDimenision(object, 1);
		}
		// The tool exits after every left release, so one instance creates at most one object.
		postExitToolMessage();
		return false;
	}

	public boolean handleMouseDragged(MouseEvent e) {
		if ((e.getModifiers() & InputEvent.BUTTON3_MASK) != 0) {
			return false;
		}
		testAcceptance(e);
		if (!object.createMove(e.getX(), e.getY())) {
			postExitToolMessage();
		}
		return false;
	}

	public boolean handleMouseMoved(MouseEvent e) {
		testAcceptance(e);
		return false;
	}

	public boolean handleMouseClicked(MouseEvent e) {
		return true;
	}

	public void paint(Graphics g) {}

	public void release() {
		// An unfinished object is removed from both layers: a DELETE_OBJECT message for the
		// graphics, and delObject by ID and container ID for the CAD model.
		if (!finish && object != null) {
			manager.postMessage(new SGEvent(SGEvent.DELETE_OBJECT, 1, object));
			CADObject cadObj = object.getCADObject();
			FactoryManager fM = FactoryManager.getInstance();
			CADObjectFactory cadF = fM.getCADFactory(manager.getFactory());
			CADObjectManager cadMgr = cadF.getCADManager();
			cadMgr.delObject(cadObj.getID(), cadObj.getContainerID());
		}
		manager = null;
		object = null;
		cursorImage = null;
		cursorForbid = null;
	}

	public String getObjectType() {
		return object.getCADObject().getType();
	}
}
