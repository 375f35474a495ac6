package com.zenbetro.workflow;

import com.zenbetro.cad.CADObject;
import com.zenbetro.cad.CADObjectManager;

import java.util.ResourceBundle;

/**
 * B2B node in the organization hierarchy, with type TYPE_NAME. OrgFactory.instantiate builds it
 * for that type name.
 */
public class OrgB2B extends CADObject implements OrgInterface {
	static ResourceBundle res = ResourceBundle.getBundle("com.zenbetro.res.WorkflowRes");

	public final static String TYPE_NAME = "Component.Org.B2B";

	private OrgDepartment parentDept;
	private String organizationID, email, descr, shName;

	public OrgB2B(CADObjectManager cadMgr) {
		super(cadMgr);
		super.type = TYPE_NAME;
		// The default name is the localized label, a space, and the next ID the manager draws for
		// this class name. For example, label + " " + 3.
		super.name = res.getString("OrgB2B_DefaultName") + " "
				+ cadMgr.getIDManager().getNextID(this.getClass().getName());
		// The short name starts out equal to the generated name.
		this.shName = super.name;
		// Stored as text once. Nothing in this class recomputes it from getID() later.
		this.organizationID = "" + getID();
	}

	/**
	 * OrgDepartment.addB2BObject sets this link. delB2BObject leaves it in place.
	 */
	public void setParentDept(OrgDepartment parent) {
		this.parentDept = parent;
	}

	public OrgDepartment getParentDept() {
		return this.parentDept;
	}

	/**
	 * Method getOrganizationID
	 * 
	 * 
	 * @return Organization ID
	 */
	public String getOrganizationID() {
		return organizationID;
	}

	/**
	 * Method setOrganizationID
	 * 
	 * Set Organization ID
	 * 
	 * 
	 * @param orgID
	 */
	public void setOrganizationID(String orgID) {
		this.organizationID = orgID;
	}

	/**
	 * Set E-Mail of object
	 * 
	 * @param email
	 */
	public void setEMail(String email) {
		this.email = email;
	}

	/**
	 * Get E-Mail of object
	 * 
	 * @return E-Mail
	 */
	public String getEMail() {
		return email;
	}

	/**
	 * Method setDescription
	 * 
	 * 
	 * @param description
	 */
	public void setDescription(String description) {
		this.descr = description;
	}

	/**
	 * Method getDescription
	 * 
	 * 
	 * @return description of organization
	 */
	public String getDescription() {
		return descr;
	}

	/**
	 * Method getShortName
	 * 
	 * 
	 * @return Short name in hierarchy
	 */
	public String getShortName() {
		return shName;
	}

	/**
	 * Method setShortName
	 * 
	 * 
	 * @param shortName
	 */
	public void setShortName(String shortName) {
		this.shName = shortName;
	}
}
