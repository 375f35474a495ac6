package com.zenbetro.organization.structure;

import java.io.Serializable;
import java.util.HashMap;

/**
 * The company: its main department (with the tree below it) and its B2B partners.
 */
public class Organization implements Serializable
{
    private Department mainDepartment;
    private HashMap b2b = new HashMap();

    public Department getMainDepartment()
    {
        return mainDepartment;
    }

    public void setMainDepartment(Department dep)
    {
        mainDepartment = dep;
    }

    /** Adds a B2B partner, keyed by its DBID. */
    public void AddNewB2B(Employee partner)
    {
        b2b.put(new Integer(partner.getDBID()), partner);
    }

    /** The B2B partners: DBID (Integer) to Employee. */
    public HashMap getB2B()
    {
        return b2b;
    }
}
