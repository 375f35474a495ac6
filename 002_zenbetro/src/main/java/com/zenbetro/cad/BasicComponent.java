/*
 * Component with two ordered connector lists, one for inputs and one for outputs. A connector is
 * added only if its direction flag matches the list, and it is named from this component's name, a
 * localized label and its position. Deleting a connector renumbers the rest so their names stay 0
 * to n-1. Index-based reads and writes turn any failure into null or false instead of throwing.
 */
package com.zenbetro.cad;

import java.util.ResourceBundle;
import java.util.Vector;

public class BasicComponent extends CADObject {

	static ResourceBundle res = ResourceBundle.getBundle("com.zenbetro.res.CadBaseRes");

	public static final String TYPE_NAME = "Component.Basic";

	/**Saves the children Connector*/
	private Vector outConnectors;

	/**Saves the endpoint Connector*/
	private Vector inConnectors;

	static Class basicComponentClass;

	public BasicComponent(CADObjectManager cadMgr) {
		super(cadMgr);

		type = TYPE_NAME;
		inConnectors = new Vector();
		outConnectors = new Vector();

		// The default name is set only when the runtime class is exactly BasicComponent, so a
		// subclass keeps whatever name CADObject's constructor left.
		Class cls = getClass();
		Class c = basicComponentClass;

		if (c == null) {
			try {
				c = Class.forName("com.zenbetro.cad.BasicComponent");
			} catch (java.lang.ClassNotFoundException ex) {
				throw new NoClassDefFoundError(ex.getMessage());
			}

			basicComponentClass = c;
		}

		if (cls.equals(c)) {
			name = res.getString("component_Basic");
		}
	}

	/**
	 * Any failure, such as an index out of range, yields null.
	 */
	private Connector getConnector(Vector v, int i) {
		try {
			return (Connector) v.elementAt(i);
		} catch (Exception ex) {
			return null;
		}
	}

	/**
	 * @return The number of in connectors
	 */
	public int getNumInConnectors() {
		return inConnectors.size();
	}

	/**
	 * @return The number of out connectors
	 */
	public int getNumOutConnectors() {
		return outConnectors.size();
	}

	public Connector getInConnector(int i) {
		return getConnector(inConnectors, i);
	}

	public Connector getOutConnector(int i) {
		return getConnector(outConnectors, i);
	}

	/**
	 * Only replaces an existing slot; an index at or past the size, or a null connector, makes the
	 * catch return false.
	 */
	protected boolean setInConnector(Connector conn, int i) {
		try {
			if (conn.isIn())
				inConnectors.setElementAt(conn, i);

			return conn.isIn();
		} catch (Exception ex) {
			return false;
		}
	}

	protected boolean setOutConnector(Connector conn, int i) {
		try {
			if (conn.isOut())
				outConnectors.setElementAt(conn, i);

			return conn.isOut();
		} catch (Exception ex) {
			return false;
		}
	}

	public boolean hasInConnector(Connector c) {
		return (inConnectors.contains(c));
	}

	public boolean hasOutConnector(Connector c) {
		return (outConnectors.contains(c));
	}

	public boolean addInConnector(Connector conn) {
		if (conn.isIn()) {
			// The index is the list size before adding, so with name N and label L the third input
			// connector becomes "N.L 2".
			conn.setName(name + "." + res.getString("connector_Input") + " " + inConnectors.size());
			inConnectors.add(conn);
		}

		return conn.isIn();
	}

	public boolean addOutConnector(Connector conn) {
		if (conn.isOut()) {
			conn.setName(name + "." + res.getString("connector_Output") + " " + outConnectors.size());
			outConnectors.add(conn);
		}

		return conn.isOut();
	}

	public boolean delInConnector(Connector conn) {
		inConnectors.remove(conn);

		// Renumbers the remaining connectors: removing the first of three renames the others to
		// positions 0 and 1. Returns true even when conn was not in the list.
		for (int i = 0; i < inConnectors.size(); i++) {
			conn = (Connector) inConnectors.elementAt(i);
			conn.setName(name + "." + res.getString("connector_Input") + " " + i);
		}

		return true;
	}

	public boolean delOutConnector(Connector conn) {
		outConnectors.remove(conn);

		for (int i = 0; i < outConnectors.size(); i++) {
			conn = (Connector) outConnectors.elementAt(i);
			conn.setName(name + "." + res.getString("connector_Output") + " " + i);
		}

		return true;
	}

}
