package com.zenbetro.ui;

import java.awt.event.ActionEvent;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Expand/Collapse action.<br><br>
 *
 * Known problems: none.
 *
 */
public class TreeExpanderAcion extends BaseTreeAction implements ObjectFilter {

/**
 * Argument key.
 */
	public final static String EXPAND = "com.zenbetro.ui.BaseTreeAction.expand";
/**
 * Argument key for applying to all nodes.
 */
	public final static String ALL_CHILDREN = "com.zenbetro.ui.BaseTreeAction.allChildren";

/**
 * Constructor.
 * @param name Name of action.
 * @param expand Expand/Collapse.
 */
	public TreeExpanderAcion (String name, boolean expand) {
		super (name);
		init (expand, false);
	}

/**
 * Constructor.
 * @param name Name of action.
 * @param expand Expand/Collapse.
 * @param icon Icon.
 */
	public TreeExpanderAcion (String name, boolean expand, Icon icon) {
		super (name, icon);
		init (expand, false);
	}

/**
 * Constructor.
 * @param name Name of action.
 * @param expand Expand/Collapse.
 * @param all Expand/Collapse all sub-tree.
 */
	public TreeExpanderAcion (String name, boolean expand, boolean all) {
		super (name);
		init (expand, all);
	}

/**
 * Constructor.
 * @param name Name of action.
 * @param expand Expand/Collapse.
 * @param all Expand/Collapse all sub-tree.
 * @param icon Icon.
 */
	public TreeExpanderAcion (String name, boolean expand, boolean all, Icon icon) {
		super (name, icon);
		init (expand, all);
	}

	private void init (boolean expand, boolean children) {
		// Kept as action properties, so accept and actionPerformed always read the current values,
		// and putValue changes the behaviour later.
		putValue (EXPAND, new Boolean (expand));
		putValue (ALL_CHILDREN, new Boolean (children));
	}
	
/**
 * Checks if the action may be applied to the object.
 * @param obj checking object.
 * @return true if the object accepts.
 */
	public boolean accept (Object obj) {
		// Until the tree property is set, accept is always false, so the action stays disabled.
		Object o = getValue ("com.zenbetro.ui.BaseTreeAction.tree");
		if (o instanceof JTree) {
			JTree tree = (JTree)o;
			o = getValue (EXPAND);
			Object all = getValue (ALL_CHILDREN);
			// Passes !expand as the state to look for. An expand action on an already expanded
			// node with all set to false is refused.
			return obj instanceof DefaultMutableTreeNode && o instanceof Boolean && all instanceof Boolean?
				check (tree, (DefaultMutableTreeNode)obj, !((Boolean)o).booleanValue (), ((Boolean)all).booleanValue (), true): false;
		}
		return false;
	}

	/**
	 * checking is the expansion state that means work remains. Leaves never count.
	 */
	protected boolean check (JTree tree, DefaultMutableTreeNode node, boolean checking, boolean children, boolean main) {
		if (node.isLeaf ())
			return false;
		
		TreePath path = new TreePath (node.getPath ());

		// For the whole sub-tree, a true result needs some non-leaf descendant in that state.
		// Recursion goes as deep as the tree.
		if (children) {
			for (int index = 0; index < node.getChildCount (); index++)
				if (node.getChildAt (index) instanceof DefaultMutableTreeNode && check (tree, (DefaultMutableTreeNode)node.getChildAt (index), checking, children, false))
					return true;

			//The starting node itself is counted too when the whole sub-tree is checked.
			return tree.isExpanded (path) == checking;
		}

		return tree.isExpanded (path) == checking;
	}

/**
 * Applies an action on the node of the tree.
 * @param evt The action event.
 */
	public void actionPerformed (ActionEvent evt) {
		Object tree = getValue ("com.zenbetro.ui.BaseTreeAction.tree");
		Object target = getValue ("com.zenbetro.ui.BaseAction.target");
		Object expand = getValue (EXPAND);
		Object children = getValue (ALL_CHILDREN);
		if (tree instanceof JTree && target instanceof DefaultMutableTreeNode && expand instanceof Boolean && children instanceof Boolean)
			doWork ((JTree)tree, (DefaultMutableTreeNode)target, ((Boolean)expand).booleanValue (), ((Boolean)children).booleanValue ());
	}

	/**
	 * Children are handled before the node itself, so the deepest paths are expanded or collapsed
	 * first.
	 */
	protected void doWork (JTree tree, DefaultMutableTreeNode target, boolean expand, boolean children) {
		if (children)
			for (int index = 0; index < target.getChildCount (); index++)
				if (target.getChildAt (index) instanceof DefaultMutableTreeNode)
					doWork (tree, (DefaultMutableTreeNode)target.getChildAt (index), expand, children);

		TreePath path = new TreePath (target.getPath ());

		if (expand)
			tree.expandPath (path);
		else
			tree.collapsePath (path);
	}
	
}
