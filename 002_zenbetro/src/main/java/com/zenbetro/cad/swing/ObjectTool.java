/*
 * Mouse tool that drags one graphics object, or every standalone object in a multi-item selection,
 * with the left button. A press starts the move, each drag moves and marks damage, and a release
 * stops the move, adjusts the pane's scrollbars and posts a switch back to a selection tool. The
 * multi flag set at press time decides which objects the drag and release touch.
 */
package com.zenbetro.cad.swing;

import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.event.MouseEvent;

public class ObjectTool implements Tool {
    private SGraphicsManager manager;
    private SGraphicsObject object;
    private boolean multi;
public ObjectTool(SGraphicsManager manager, SGraphicsObject object){
	this.manager = manager;
	this.object = object;
	multi = false;
}
public boolean handleMousePressed(MouseEvent e) {
	if((e.getModifiers() & MouseEvent.BUTTON1_MASK)!=0){
		SelectionModel selection = manager.getSelectionManager();
		// Group moves happen only when the press is off this object's resize switch and more than
		// one item is selected; a press on the resize switch with three items selected still moves
		// only this object.
		multi =!object.isOnResizeSwitch(e.getX(),e.getY()) && selection.count() >1;
		if (multi) {
			for(int i=0;i<selection.count();i++){
				if(selection.get(i).isStandalone()){
					selection.get(i).moveStart(e.getX(), e.getY());
				}
			}
		} else {
			object.moveStart(e.getX(), e.getY());
		}
		manager.setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
	}
	return false;
}
private void stopMoving(SGraphicsObject obj, int x, int y){
	obj.moveStop(x, y);
	obj.damaged(50);
	manager.getActivePane().adjustDimenision(obj,-1);//Adjust any scrollbars
}
public boolean handleMouseReleased(MouseEvent e) {
	if((e.getModifiers() & MouseEvent.BUTTON1_MASK)!=0){
		int x = e.getX();
		int y = e.getY();
		if (multi) {
			SelectionModel selection = manager.getSelectionManager();
			int sz = selection.count();
			for (int i=0;i<sz;i++) {
				SGraphicsObject obj = selection.get(i);
				if (obj.isStandalone()){
					stopMoving(obj, x, y);
				}
			} 
		} else {
			stopMoving(object, x, y);
		}
		// Posting TOOL_CHANGE hands control to a fresh selection tool after each completed drag.
		manager.postMessage(new SGEvent(SGEvent.TOOL_CHANGE, null, new SelectionTool(manager)));
		return false;
	}else{
		return true;
	}
}
public boolean handleMouseDragged(MouseEvent e) {
	if((e.getModifiers() & MouseEvent.BUTTON1_MASK)!=0){
		if (multi) {
			SelectionModel selection = manager.getSelectionManager();
			int sz = selection.count();
			for (int i=0;i<sz;i++) {
				SGraphicsObject obj = selection.get(i);
				if(obj.isStandalone()){
					obj.moveMove(e.getX(),e.getY());
					obj.damaged(250);
				}
			}
		} else {
			object.moveMove(e.getX(),e.getY());
			object.damaged(250);
		}
	}
	return true;
}
public boolean handleMouseMoved(MouseEvent e) {
	return true;
}
public boolean handleMouseClicked(MouseEvent e) {
	return true;
}
public void release() {
    manager = null;
    object = null;
}
public void paint(Graphics g) {
}

}
