/*
 * Keeps one shared tree of classes rooted at java.lang.Object, each node holding the ParamsList
 * registered for that class. addClassInfo places a class under its nearest registered superclass,
 * moves already-registered subclasses beneath it and fills its list's missing display data from
 * its ancestors. Lookups find the nearest registered superclass of a class; getClassParams merges
 * that node's list with every ancestor's, nearest first so closer definitions win, then drops
 * properties with null values. The single instance is created on the first call to instance().
 */
package com.zenbetro.params;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A central place to hold a hierarchy of classes and their ParamsList info,
 * this class implements the singleton pattern
 */
public class ParamsManager
{	private Map classList;
	private Node root = new Node("java.lang.Object",new ParamsList(),null);
	private static ParamsManager itsInstance = null;
	
	/**
	 * childs never holds the same node twice; Node does not override equals, so contains compares
	 * by identity.
	 */
	private class Node
	{	private String type;
		private Node parent;
		private List childs;
		private ParamsList params;
		
		public Node(String type, ParamsList params,Node parent)
		{	this.type=type; 
			this.params=params;
			this.parent=parent;
			childs = new ArrayList();
			if(parent!=null)
				parent.addChild(this);
		}
		/**
		 * Sets the parent but does not remove n from its old parent's list; addClassInfo does that
		 * before calling this.
		 */
		public void addChild(Node n)
		{	if(!childs.contains(n))
			{	childs.add(n);
				n.parent=this;
			}
		}
		public String getType() { return type;}
	}
	
	private ParamsManager() { classList = new HashMap(); classList.put(root.getType(),root);}
	
	public static ParamsManager instance()
	{ 	if(itsInstance==null)
			itsInstance= new ParamsManager();
		return itsInstance;
	}
	
	/**
	 * k is null only when the superclass chain never reaches a registered name, as for an
	 * interface, since root registers java.lang.Object. Example: with A registered and B extends
	 * A, k is "A", a node B is created under A, and A's children that are subclasses of B move
	 * under B. Registering an already-registered class replaces its list and keeps its children.
	 */
	public void addClassInfo(Class c, ParamsList p)
	{	String k = getClosestClassKey(c);
		if(k==null) throw new RuntimeException("ParamsManager not initialized correctly!");
		
		Node n = (Node)classList.get(k);
		
		if(!k.equals(c.getName()))
		{	Node m =new Node(c.getName(),p,n);
			
			// move the existing subclasses of c under the new node
			for(int i=n.childs.size()-1;i>=0;i--)
			{	Node child = (Node)n.childs.get(i);
				// isInstanceOf loads the child by name; a child that cannot be loaded counts as
				// unrelated and stays where it is.
				if(child != m && isInstanceOf(c,child.getType()))
				{	n.childs.remove(child);
					m.addChild(child);
				}
			}
					
			classList.put(m.getType(),m);
			n=m;
		}
		else 
			n.params=p;
		
		// Starts at the parent of the node just set; since only null fields are filled, the
		// nearest ancestor's display data wins.
		for(n=n.parent;n!=null;n=n.parent)
			n.params.copyDisplayDataTo(p);
	
	}
	
	/**
	 * Walks subClass's superclass chain, checking at each level its name and its directly declared
	 * interfaces; the loop stops with c non-null on a match, including when subClass is the parent
	 * class itself.
	 */
	public static boolean isInstanceOf(Class parent, String subClass)
	{	Class c = null;
		try {	c = Class.forName(subClass); }
		catch(Exception ex){return false;}
		
		String parentName = parent.getName();
		while(c!=null && !c.getName().equals(parentName))
		{	Class[] cint = c.getInterfaces();
			int i;
			for(i=0;i<cint.length && !cint[i].getName().equals(parentName);i++);
			if(i<cint.length) 
				break;
		
			c=c.getSuperclass();
		}
		if(c!=null)
			return true;
			
		return false;
	}
	
	/**
	 * Follows superclasses only, never interfaces; a null class gives null.
	 */
	private String getClosestClassKey(Class c)
	{	while(c!=null && !classList.containsKey(c.getName()))
			c=c.getSuperclass();

		return c!=null?c.getName():null;
	}
	
	public ParamsList getClassSpecificParams(Class c)
	{	String k = getClosestClassKey(c);
		Node n = k!=null ? (Node)classList.get(k):null;
		return n!=null ? n.params:null;
	}

	/**
	 * For an unregistered class the nearest registered node stands in, so its own list is excluded
	 * and only its parent's merged params are returned; with no parent the result is a fresh list
	 * holding just the two default groups.
	 */
	public ParamsList getClassInheritedParams(Class c)
	{	ParamsList r = new ParamsList();
		String k = getClosestClassKey(c);
		Node n = k!=null ? (Node)classList.get(k):null;
		if(n!=null && n.parent!=null)
			r=getClassParams(n.parent.getType());
			
		return r;
	}

	public ParamsList getClassSpecificParams(String s)
	{ 	try { 	return getClassSpecificParams(java.lang.Class.forName(s));	} 
		catch(Exception ex) { return null; }	
	}
	
	public ParamsList getClassInheritedParams(String s)
	{ 	try { 	return getClassInheritedParams(java.lang.Class.forName(s)); } 
		catch(Exception ex) { return null; }	
	}
	
	public ParamsList getClassParams(String s)
	{	try { 	return getClassParams(java.lang.Class.forName(s)); } 
		catch(Exception ex) { return null; }	
	}
	
	/**
	 * Nearest node first, so copyUniqueValuesTo keeps the most specific definition of each name;
	 * ancestors only add names not yet present.
	 */
	public ParamsList getClassParams(Class c)
	{	ParamsList r = new ParamsList();
	
		String k = getClosestClassKey(c);
		Node n = k!=null ? (Node)classList.get(k):null;

		// fill in the params info
		while(n!=null)
		{	n.params.copyUniqueValuesTo(r);
			n=n.parent;
		}

		// delete all unused params (value==null)
		r.removeEmptyParams();
		
		return r;
	}

	public void fillParamsDisplayData(Class c, ParamsList l)
	{	String k = getClosestClassKey(c);
		Node n = k!=null ? (Node)classList.get(k):null;

		while(n!=null)
		{	n.params.copyDisplayDataTo(l);
			n=n.parent;
		}		
	}
	
	/**
	 * HashMap.keySet is a view backed by the map, so later registrations show up in it.
	 */
	public Set getClasses() { return classList.keySet(); }
		
}
