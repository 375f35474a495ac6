package com.zenbetro.organization.structure;

import java.io.Serializable;

/**
 * A department or an employee of the organization. Units sort by name.
 */
public abstract class OrganizationUnit implements Serializable, Comparable
{
    private int dBID;
    private String organizationID;
    private String name;

    /** The ID of the unit's object in the designer's drawing. */
    public int getDBID()
    {
        return dBID;
    }

    public void setDBID(int id)
    {
        dBID = id;
    }

    public String getOrganizationID()
    {
        return organizationID;
    }

    public void setOrganizationID(String id)
    {
        organizationID = id;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String aName)
    {
        name = aName;
    }

    public int compareTo(Object o)
    {
        String other = ((OrganizationUnit)o).getName();
        return String.valueOf(name).compareTo(String.valueOf(other));
    }

    public String toString()
    {
        return name;
    }
}
