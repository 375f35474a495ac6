package com.zenbetro.ui.check;

import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellEditor;
import javax.swing.tree.TreePath;

/**
 * A cell editor that defines how its cell's value
 * is edited by showing a checkbox.
 * It also allows single-clicks
 * on a tree node to toggle the node's
 * value just like a double-click would in a normal tree.
 * 
 */
public class CheckTreeCellEditor extends CheckCellRenderer implements TreeCellEditor {
    protected JTree tree;
    protected CellEditorListener listener;

    // the node currently being edited
    protected CheckTreeNode currentNode;

    // indicates that mouse events are routed only if the
    // position of the mouse click is inside the checkbox
    private boolean onlyBoxSelects = true;

    protected void processMouseEvent(MouseEvent e) {
	// Events already consumed elsewhere are ignored.
	if (!e.isConsumed() && SwingUtilities.isLeftMouseButton(e)) {
	    //allows single clicks to toggle the tree nodes
	    //this allows for cell editors to function like a typical 
	    //TreeCellEditor where double clicks would be ignored
			
	    if (hitTest(e.getX(), e.getY())) {
		// A click yields pressed, released and clicked events. A hit on the box toggles only on
		// CLICKED, and a hit outside it only on RELEASED, so each click toggles at most once.
		if (e.getID() == MouseEvent.MOUSE_CLICKED)
		    setChecked(!isChecked(), e);
	    } else if (!isOnlyBoxSelects()) {
		if (e.getID() == MouseEvent.MOUSE_RELEASED) 
		    setChecked(!isChecked(), e);
	    }
	}
    }

    public void setChecked(boolean flag) {
	setChecked(flag, null);
    }

    /**
     * Sets the checked state and applies it to the node under the mouse
     * event, or to the node being edited if there is no mouse event,
     * then notifies the tree's DefaultTreeModel of the change.
     */
    public void setChecked(boolean flag, MouseEvent e) {
	super.setChecked(flag);
		
	//auto-update the model as soon as the user clicks on a node as long
	//as the the tree is set
		
	if (tree != null && e != null) {
	    // The event coordinates are converted from the event's component to tree coordinates to find the clicked node.
	    Point tp = SwingUtilities.convertPoint(e.getComponent(), e.getPoint(), tree);
	    TreePath path = tree.getClosestPathForLocation(tp.x, tp.y);
	    Object obj = path.getLastPathComponent();
	
	    if (obj instanceof CheckTreeNode) {
		CheckTreeNode node = (CheckTreeNode)obj;
	
		int mods = e.getModifiers();
		//control key
		if ((2 & mods) == 2) {
		    //this is to allow change check in this node without changing its children
		    boolean value = node.isAffectChildrenEnabled();
		    // With the Control key (modifier bit 2), only this node changes, and its
		    // affect-children flag is restored afterwards.
		    node.setAffectChildrenEnabled(false);
		    node.setChecked(flag);
		    node.setAffectChildrenEnabled(value);
		} else {
		    node.setChecked(flag);
		}
		
		//apply updates to nodes and fire events if needed
		DefaultTreeModel model = (DefaultTreeModel)tree.getModel();
		model.nodeChanged(node);
	    }
			
	} else if (tree != null && currentNode != null) {
	    // With no mouse event, the node recorded by getTreeCellEditorComponent is updated. Both
	    // branches cast the tree's model, so it must be a DefaultTreeModel or a ClassCastException
	    // is thrown.
	    DefaultTreeModel model = (DefaultTreeModel)tree.getModel();
	    currentNode.setChecked(flag);
	    model.nodeChanged(currentNode);
	}
    }		

    /**
     * Return the component we will use as the editing component in
     * the given tree. In our case, this component is itself.
     */
    public Component getTreeCellEditorComponent(JTree theTree,
						Object val,
						boolean selected,
						boolean expanded,
						boolean leaf,
						int row) {

	//a simple way to set up the CheckCellRenderer properties according to row values
	tree = theTree;
	
	// Selection colours are used whatever the selected flag says.
	Color selFg = UIManager.getColor("Tree.selectionForeground");
	Color selBg = UIManager.getColor("Tree.selectionBackground");
	
	setForeground(selFg);
	setBackground(selBg);
			
	if (val instanceof CheckTreeNode) {
	    CheckTreeNode node = (CheckTreeNode)val;
			
	    setEnabled(node.isEnabled());
	
	    //change the icon based on if the node is currently expanded
	    if (expanded) {
		setIcon(node.getExpandedIcon());
		setDisabledIcon(node.getExpandedIcon());
	    } else {
		setIcon(node.getIcon());
		setDisabledIcon(node.getIcon());
	    }
	    
	    //set the text for this node to field
	    setText(node.getText());

	    // currentNode is assigned only for checkable nodes.
	    if (node.isCheckable()) {
		super.setChecked(node.isChecked());
		setCheckVisible(true);
		//assign the editing node
		currentNode = node;
	    } else {			
		setCheckVisible(false);				
	    }
	} else {
	    setEnabled(true);

	    //use the node's toString method to find out the value
	    setText(val.toString());
	    setCheckVisible(false);
	}
			
	setPaintFocusRect(true);
		
	// The editor itself is the editing component, shared by every row.
	return this;
    }	
	
    /**
     * Removes the specified listener from this editor.
     */
    public void removeCellEditorListener(CellEditorListener l) {
	// Holds at most one listener. Adding another replaces it, and removing clears it only if it is
	// the same instance.
	if (listener == l)
	    listener = null;
		
    }
	
    /**
     * Adds the specified listener to this editor's list of listeners.
     */
    public void addCellEditorListener(CellEditorListener l) {
	//only allow one listener
	listener = l;
    }
	
    /**
     * Called when the user has canceled editing (stopCellEditing does the
     * opposite in that it completes the changing).
     */
    public void cancelCellEditing() {
	//just fire an event
	if (listener != null)
	    listener.editingCanceled(new ChangeEvent(this));
    }
	
    /**
     * The CheckCellEditor editor always allows cell editors to lose focus.
     */
    public boolean stopCellEditing() {
	//make sure the node gets the user's changes when the components
	//are programmatically told to stop editing themselves before
	//completing the operation
		
	if (currentNode != null) {
	    // Copies the editor's state into the node before clearing it, so a stop issued in code
	    // keeps the user's change.
	    currentNode.setChecked(isChecked());		
	    currentNode = null;
	}
		
	if (listener != null)
	    listener.editingStopped(new ChangeEvent(this));
		
	return true;
    }
	
    /**
     * Toggles the checked state when a left click hits the checkbox;
     * always allows the cell to be selected.
     */
    public boolean shouldSelectCell(EventObject evt) {
	//switch the checked state of the node based on the location of the user's click
	if (evt instanceof MouseEvent) {
	    MouseEvent e = (MouseEvent)evt;
	    
	    if (SwingUtilities.isLeftMouseButton(e)) {
		//correct for tree offsets of component location
		Point p = getLocation();
		// The event is in tree coordinates, so the editor's location is subtracted before
		// hit-testing.
		if (hitTest(e.getX() - p.x, e.getY() - p.y)) {
		    setChecked(!isChecked(), e);
		}
	    }
	}
		
	// Always true, so every click also selects the cell.
	return true;
    }
	
    /**
     * Every cell is editable.
     */
    public boolean isCellEditable(EventObject event) {
	//return for all nodes in order to fire the
	//start/stopCellEditing behavior in the current tree implementation
	return true;
    }
	
    /**
     * Returns the checked state of this editor as a Boolean.
     */
    public Object getCellEditorValue() {
	//returns the boolean flag for the checked property of this component
	return new Boolean(isChecked());
    }

    public boolean isOnlyBoxSelects() {
	return onlyBoxSelects;
    }

    public void setOnlyBoxSelects(boolean b) {
	onlyBoxSelects = b;
    }

	//default constructor
	public CheckTreeCellEditor() {
		//receive mouse events so that processMouseEvent is called
		enableEvents(MouseEvent.MOUSE_EVENT_MASK);
	}
}
