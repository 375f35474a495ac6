package com.zenbetro.organization.structure;

import java.util.Vector;

public class Department extends OrganizationUnit
{
    private Vector employees = new Vector();
    private Vector subDepartments = new Vector();

    public void AddEmployee(Employee empl)
    {
        employees.add(empl);
    }

    public void AddSubDepartment(Department dep)
    {
        subDepartments.add(dep);
    }

    /** The Employee objects of this department (not of its subdepartments). */
    public Vector getEmployees()
    {
        return employees;
    }

    /** The Department objects directly under this one. */
    public Vector getSubDepartments()
    {
        return subDepartments;
    }
}
