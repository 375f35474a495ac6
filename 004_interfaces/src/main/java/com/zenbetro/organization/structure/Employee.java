/*
 * Holds an employee's own data on top of the unit's ID, organization ID and name; each field is
 * set and read through one pair of accessors, with no checks and no link to other objects.
 */
package com.zenbetro.organization.structure;

/**
 * An employee of a department, or a B2B partner (see Organization.getB2B).
 */
public class Employee extends OrganizationUnit
{
    /**
     * Only this field ties an employee to its department; Department.AddEmployee does not set it,
     * so both sides must be set to keep them in step.
     */
    private Department department;
    private boolean isManager;
    private String nickName;
    private String position;
    private String description;
    private String eMail;

    public Department getDepartment()
    {
        return department;
    }

    public void setDepartment(Department dep)
    {
        department = dep;
    }

    public boolean isManager()
    {
        return isManager;
    }

    public void setIsManager(boolean manager)
    {
        isManager = manager;
    }

    public String getNickName()
    {
        return nickName;
    }

    public void setNickName(String nick)
    {
        nickName = nick;
    }

    public String getPosition()
    {
        return position;
    }

    public void setPosition(String aPosition)
    {
        position = aPosition;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String desc)
    {
        description = desc;
    }

    public String getEMail()
    {
        return eMail;
    }

    public void setEMail(String mail)
    {
        eMail = mail;
    }
}
