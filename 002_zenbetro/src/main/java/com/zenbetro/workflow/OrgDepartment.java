package com.zenbetro.workflow;

import com.zenbetro.cad.CADContainer;
import com.zenbetro.cad.CADObjectManager;

import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

/**
 * Container node that owns lists of employees, sub-departments and B2B objects. Each add and
 * remove method also updates the OrgStaffManager singleton, so changes should go through these
 * methods.
 */
public class OrgDepartment extends CADContainer implements OrgInterface {
	static ResourceBundle res = ResourceBundle.getBundle("com.zenbetro.res.WorkflowRes");

	public final static String TYPE_NAME = "Container.Org.Department";

	private List employees, subDepartments;

	private List B2BObjects;

	private OrgDepartment parentDept;

	private String organizationID;

	/**
	 * Can this Department be deleted
	 */
	private boolean canDelete;

	private String shortName;

	public OrgDepartment(CADObjectManager cadMgr) {
		super(cadMgr);
		super.name = res.getString("OrgDepart_DefaultName") + " "
				+ cadMgr.getIDManager().getNextID(this.getClass().getName());
		// Stored as text once. The setID override below does not update it.
		this.organizationID = "" + getID();
		// create lists of employees, subDepartments and B2B objects
		this.subDepartments = new ArrayList();
		this.employees = new ArrayList();
		this.B2BObjects = new ArrayList();
		this.canDelete = true;
		super.type = TYPE_NAME;
		this.shortName = super.name;
	}

	public boolean getCanDelete() {
		return canDelete;
	}

	public void setCanDelete(boolean canDel) {
		canDelete = canDel;
	}

	/**
	 * Method getEmployeeCount
	 * 
	 * 
	 * @return Number of employees in this department
	 */
	public int getEmployeeCount() {
		return employees.size();
	}

	/**
	 * Method addEmployee
	 * 
	 * Add employee to department
	 * 
	 * 
	 */
	public void addEmployee(OrgEmployee employee) {
		// Adds the employee to the list, stamps it with this department's organization ID, then
		// registers it. Duplicates are not checked. A later setOrganizationID does not restamp
		// employees already added.
		OrgStaffManager orgSM = OrgStaffManager.getInstance();
		this.employees.add(employee);
		employee.setDeptOrgID(getOrganizationID());
		orgSM.addEmployee(employee);
	}

	/**
	 * Method delEmployee
	 * 
	 * Remove employee from department
	 */
	public void delEmployee(OrgEmployee employee) {
		// Removes the first entry equal to the argument. The employee's deptOrgID is left
		// unchanged.
		this.employees.remove(employee);
		OrgStaffManager.getInstance().removeEmployee(employee);
	}

	/*
	 * for bean support
	 */

	/**
	 * Method getEmployee
	 * 
	 * 
	 * @param index
	 * 
	 * @return Employee by index
	 */
	public OrgEmployee getEmployee(int index) {
		// Throws IndexOutOfBoundsException for an index outside 0..count-1.
		return (OrgEmployee) employees.get(index);
	}

	/**
	 * Method setEmployee
	 * 
	 * 
	 * @param index
	 * @param employee
	 */
	public void setEmployee(int index, OrgEmployee employee) {
		// Indexed bean setter. It replaces the list entry only, without registering with
		// OrgStaffManager or setting deptOrgID.
		this.employees.set(index, employee);
	}

	/**
	 * used as bean property
	 * 
	 * Get all employees in department
	 * 
	 * @return array of employees
	 */
	public OrgEmployee[] getEmployeeData() {
		// Returns a new array. Changing it does not change the list.
		OrgEmployee[] result = new OrgEmployee[employees.size()];
		return (OrgEmployee[]) employees.toArray(result);
	}

	/**
	 * used as bean property; does nothing
	 * 
	 * @param data
	 *            array of employees
	 */
	public void setEmployeeData(OrgEmployee[] data) {
	}

	/**
	 * Get list with employees in department
	 * 
	 * @return List of employees
	 */
	public List getEmployees() {
		// Returns the live list. Adding to it directly bypasses OrgStaffManager and the deptOrgID
		// stamp.
		return this.employees;
	}

	/**
	 * Method getB2BCount
	 * 
	 * 
	 * @return Number of B2B objects in this department
	 */
	public int getB2BCount() {
		return B2BObjects.size();
	}

	/**
	 * Method addB2BObject
	 * 
	 * 
	 * @param b2bObj
	 */
	public void addB2BObject(OrgB2B b2bObj) {
		// Registers with the staff manager first, then adds to the list and sets the back-link to
		// this department.
		OrgStaffManager orgSM = OrgStaffManager.getInstance();
		orgSM.addB2BObject(b2bObj);
		this.B2BObjects.add(b2bObj);
		b2bObj.setParentDept(this);
	}

	/**
	 * Method delB2BObject
	 * 
	 * 
	 */
	public void delB2BObject(OrgB2B b2bObj) {
		OrgStaffManager orgSM = OrgStaffManager.getInstance();
		// The object's parentDept still points here after removal.
		orgSM.removeB2BObject(b2bObj);
		this.B2BObjects.remove(b2bObj);
	}

	/**
	 * Method getB2BObject
	 * 
	 * 
	 * @param index
	 * @return B2B object by index
	 */
	public OrgB2B getB2BObject(int index) {
		return (OrgB2B) B2BObjects.get(index);
	}

	/**
	 * Get list with B2B objects in department
	 * 
	 * @return List of B2B objects
	 */
	public List getB2BObjects() {
		return this.B2BObjects;
	}

	/**
	 * Changes the ID only. organizationID keeps the value from the constructor.
	 */
	public void setID(long id) {
		super.setID(id);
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
	 * Method getShortName
	 * 
	 * 
	 * @return Short name in hierarchy
	 */
	public String getShortName() {
		return shortName;
	}

	/**
	 * Method setShortName
	 * 
	 * 
	 * @param shortName
	 */
	public void setShortName(String shortName) {
		this.shortName = shortName;
	}

	/**
	 * Method addSubDepartment
	 * 
	 * 
	 * @param subDepart
	 */
	public void addSubDepartment(OrgDepartment subDepart) {
		// Sets the child's parent link. Cycles and duplicates are not checked.
		this.subDepartments.add(subDepart);
		OrgStaffManager orgSM = OrgStaffManager.getInstance();
		orgSM.addDepartment(subDepart);
		subDepart.setParentDept(this);
	}

	/**
	 * Method removeSubDepartment
	 * 
	 * 
	 * @param subDepart
	 */
	public void removeSubDepartment(OrgDepartment subDepart) {
		// The removed department's parentDept is not cleared.
		this.subDepartments.remove(subDepart);
		OrgStaffManager orgSM = OrgStaffManager.getInstance();
		orgSM.removeDepartment(subDepart);
	}

	/**
	 * @return List with sub departments
	 */
	public List getSubDepartments() {
		return this.subDepartments;
	}

	public void setParentDept(OrgDepartment parent) {
		this.parentDept = parent;
	}

	public OrgDepartment getParentDept() {
		return this.parentDept;
	}
}
