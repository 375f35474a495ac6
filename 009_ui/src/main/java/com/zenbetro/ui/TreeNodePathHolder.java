/*
 * Wraps a tree node path so it can take part in equals and hashCode, as TreeNodeId uses it. Two
 * holders are equal when both arrays are null, or when they have the same length and pairwise
 * equal nodes.
 */
package com.zenbetro.ui;

import javax.swing.tree.TreeNode;

/**
 * A simple holder for TreeNode arrays representing the paths of tree nodes.
 * 
 *
 */
public class TreeNodePathHolder {
	
	private TreeNode[] path;

	public TreeNodePathHolder (TreeNode[] path) {
		this.path = path;
	}
	
	public TreeNode[] getPath () {
		return path;
	}
	
	public boolean equals (Object obj) {
		if (this == obj)
			return true;
		
		if (!(obj instanceof TreeNodePathHolder))
			return false;
		
		TreeNodePathHolder h = (TreeNodePathHolder)obj;
		
		if (path != null) {
			if (h.path == null || path.length != h.path.length)
				return false;

			for (int i = 0; i < path.length; i++)
				if (!path [i].equals (h.path [i]))
					return false;
		}
		else if (h.path != null) return false;

		return true;
	}

	/**
	 * The XOR of the node hashes ignores order, so equal holders always get equal hashes, but
	 * reordered paths collide.
	 */
	public int hashCode () {
		int hash = 0;
		if (path != null)
			for (int i = 0; i < path.length; i++)
				hash ^= path [i].hashCode ();
		return hash;
	}

	public String toString () {
		String s = "{";
		if (path != null)
			for (int i = 0; i < path.length; i++) {
				s += path [i].toString ();
				if (i != path.length-1)
					s += ", ";
			}
		s += "}";
		return s;
	}
	
}
