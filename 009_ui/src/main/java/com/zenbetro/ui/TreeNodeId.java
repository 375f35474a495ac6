package com.zenbetro.ui;

import javax.swing.tree.TreeNode;

/**
 * This class helps to implement the Infra's <code>Id</code> interface
 * for tree entities. Many entites may be definity produced as tree nodes
 * representing some analog of some other table based entities, should be
 * stored in files or the data bases. Id instances from the other side might
 * considered as their representatives. These instances helps not only to
 * determine unique entities but the most important with which leafs they
 * connect certainly. Obviusly that some kind of information witch used as an
 * identifiers must be unique and invariable for all kind of queries.
 *
 * There is needed also to have a filter to separate classes which have
 * inheritence but represents different types of leafs. Simple <code>isAssignableFrom</code>
 * method does not help to this distingushing exactly. On the other hands
 * sometimes standard modifying filter proxies might be so confused to
 * determine correct types. So we need some class to identify them in some
 * standard way for all kind of entities containes NodeId objects as a set.
 *
 * Known problems: none.
 *
 */
public class TreeNodeId {

	/**
	 * Identity is type plus path plus target. Two ids for the same node with different targets are
	 * unequal.
	 */
	private String type;
	private TreeNodePathHolder pathHolder;
	private Object target;

/**
 * Constructor. Creates an object with null <code>target</code>.
 */
	public TreeNodeId (String type, TreeNode[] path) {
		this (type, path, null);
	}

/**
 * @param target It may be any entity user wants to, for example a name of the node.
 */
	public TreeNodeId (String type, TreeNode[] path, Object target) {
		this.type = type;
		// The holder keeps the given array itself, so changing that array later changes equality
		// and hash code; an id used as a map key must not have its array changed.
		pathHolder = new TreeNodePathHolder (path);
		this.target = target;
	}

	public String getType () {
		return type;
	}

	public TreeNode[] getPath () {
		return pathHolder.getPath ();
	}

	public Object getTarget () {
		return target;
	}
	
	public boolean equals (Object obj) {
		if (this == obj)
			return true;

		if (!(obj instanceof TreeNodeId))
			return false;

		TreeNodeId id = (TreeNodeId)obj;

		if (type != null) {
			if (!type.equals (id.type)) return false;
		}
		else if (id.type != null) return false;

		if (pathHolder != null) {
			if (!pathHolder.equals (id.pathHolder)) return false;
		}
		else if (id.pathHolder != null) return false;

		if (target != null) {
			if (!target.equals (id.target)) return false;
		}
		else if (id.target != null) return false;

		return true;
	}

	/**
	 * Equal ids always give equal hashes. A type and target that are the same String cancel out
	 * under XOR, e.g. "x" and "x" add nothing.
	 */
	public int hashCode () {
		int hash = 0;
		if (type != null) hash ^= type.hashCode ();
		if (pathHolder != null) hash ^= pathHolder.hashCode ();
		if (target != null) hash ^= target.hashCode ();
		return hash;
	}

	/**
	 * The target is left out, so unequal ids can print the same.
	 */
	public String toString () {
		String s = type != null? type: "notype";
		s += ": ";
		s += pathHolder != null? pathHolder.toString (): "nopath";
		return s;
	}
	
}
