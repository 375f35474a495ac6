package com.zenbetro.ui.check;

import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.TreeUI;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * A tree that displays CheckTreeNode tree nodes with checkboxes
 * that are toggled by a single click.
 * 
 */
public class CheckTree extends JTree {

    /**
     * "Tree.changeSelectionWithFocus" is true only while super.setUI installs the UI, then the
     * previous value is put back.
     */
    public void setUI(TreeUI ui) {
	//temporarily turn on "Tree.changeSelectionWithFocus" while
	//the UI is installed, then restore the previous setting
	Object old = UIManager.get("Tree.changeSelectionWithFocus");
         
	//set class property to true
	UIManager.put("Tree.changeSelectionWithFocus", new Boolean(true));
	
	super.setUI(ui);
	
	//reset class property to old
	UIManager.put("Tree.changeSelectionWithFocus", old);
    }
  
    public CheckTree() {
	super();
	init();
    }
    
    public CheckTree(TreeModel mdl) {
	super(mdl);
	init();
    }
	
    private void init() {
	CheckTreeCellRenderer ren = new CheckTreeCellRenderer();

	//create a listener for check selections
	addMouseListener(new MouseAdapter() {
	    // Never displayed; it only lays out a row so the click can be hit-tested.
	    CheckCellRenderer ed = new CheckCellRenderer();
	    
	    public void mousePressed(MouseEvent e) {
		//quick handler for single clicks
				
		if (SwingUtilities.isLeftMouseButton(e) && e.getClickCount() == 1) {
		    //locate the tree node depending on the click
		    
		    int row = getClosestRowForLocation(e.getX(), e.getY());
		    // Only -1 when the tree has no rows.
		    if (row > -1) {
			//find out the user clicked on a check tree node
			TreePath path = getPathForRow(row);
			Object obj = path.getLastPathComponent();		    		    

			if (obj instanceof CheckTreeNode) {
			    CheckTreeNode node = (CheckTreeNode)obj;				    
			    
			    //We want to find out if the user hit the checkbox.
			    //A quick way to do this is to lay out a renderer
			    //over the row's bounds and hit test it
			    Rectangle rect = CheckTree.this.getRowBounds(row);
			    
			    //hit test the computed location
			    ed.setBounds(rect);			    			    
			    // Mirrors the node, because hitTest is always false for a hidden checkbox or a
			    // disabled renderer.
			    ed.setCheckVisible(node.isCheckable());
			    ed.setEnabled(node.isEnabled());
			    
			    //if the mouse clicks was on the node's checkbox
			    //toggle its "checked" value accordingly
			    if (ed.hitTest(e.getX() - rect.x, e.getY() - rect.y)) {
				//mouse modifiers: bit mask used to check the pressed key
				int mods = e.getModifiers();
				//control key
				if ((2 & mods) == 2) {
				    //this is to allow change check in this node without changing its children
				    boolean value = node.isAffectChildrenEnabled();
				    // With the Control key (modifier bit 2), only this node toggles. The node's
				    // affect-children flag is switched off for the toggle and then restored.
				    node.setAffectChildrenEnabled(false);
				    node.setChecked(!node.isChecked());
				    node.setAffectChildrenEnabled(value);
				} else {
				    node.setChecked(!node.isChecked());
				    if (isExpanded(row) && 
					node.getChildCount() > 0 &&
					node.isAffectChildrenEnabled()) {						    
					if (getModel() instanceof DefaultTreeModel) {							
					    // Runs only for an expanded node with children that the toggle may change.
					    // It fires an expansion event again so its visible children are refreshed.
					    fireTreeExpanded(new TreePath(node.getPath()));							
					}
				    }
				}
			    }
			}
		    }
		}
	    }
	});
	
	//set the tree's customized "check display" renderer
	setCellRenderer(ren);		
	// The root is hidden, so handles are shown to keep the top-level nodes expandable.
	setRootVisible(false);
	setShowsRootHandles(true);
    }
}
