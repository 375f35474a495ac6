package com.zenbetro.ui;

import java.util.Comparator;

import javax.swing.tree.TreeNode;

/**
 * This comparator enables ordering the arrays of nodes specified by
 * filter implemented the <code>AllTargetFilter</code> interface.
 *
 * Known problems: none.
 *
 */
public class TreeNodeIndexComparator implements Comparator {
	
	/**
	 * Only siblings compare, by their index in the shared parent. Mixed parents or a parentless
	 * node throw, so sorting such an array fails.
	 */
	public int compare (Object obj1, Object obj2) {
		if (!(obj1 instanceof TreeNode) || !(obj2 instanceof TreeNode))
			throw new IllegalArgumentException ("The objects are not instances of javax.swing.tree.TreeNode.");

		TreeNode tn1 = (TreeNode)obj1;
		TreeNode tn2 = (TreeNode)obj2;

		TreeNode tnp1 = tn1.getParent ();
		if (tnp1 == null || tnp1 != tn2.getParent ())
			throw new IllegalArgumentException ("The nodes have different or null parents.");

		int index1 = tnp1.getIndex (tn1);
		int index2 = tnp1.getIndex (tn2);

		if (index1 == index2) return 0;

		return index1 > index2? 1: -1;
	}
	
}
