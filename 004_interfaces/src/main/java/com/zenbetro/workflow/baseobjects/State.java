/*
 * Holds one workflow state: an ID fixed at construction, five fields that set writes together, and
 * its own InLinks and OutLinks, created with the state and handed out as they are, so callers fill
 * them in place.
 */
package com.zenbetro.workflow.baseobjects;

import java.io.Serializable;

/**
 * A state of a workflow: the work one department or employee does in at most maxPeriod ms,
 * with the links into and out of it.
 */
public class State implements Serializable
{
    /**
     * Link.getFromID and getToID report this ID for their end states.
     */
    private int dBID;
    private String name;
    private String description;
    private long maxPeriod;
    private String assignedEmployeeID;
    private String assignedDepartmentID;
    /**
     * These two are never replaced, so links added through getIn and getOut stay with this state.
     */
    private InLinks in = new InLinks();
    private OutLinks out = new OutLinks();

    public State(int id)
    {
        dBID = id;
    }

    /**
     * Overwrites all five fields at once, so a null or zero argument clears the value set before.
     */
    public void set(String aName, String desc, long maxP, String employeeID, String departmentID)
    {
        name = aName;
        description = desc;
        maxPeriod = maxP;
        assignedEmployeeID = employeeID;
        assignedDepartmentID = departmentID;
    }

    public int getDBID()
    {
        return dBID;
    }

    public String getName()
    {
        return name;
    }

    public String getDescription()
    {
        return description;
    }

    public long getMaxPeriod()
    {
        return maxPeriod;
    }

    public String getAssignedDepartmentID()
    {
        return assignedDepartmentID;
    }

    public String getAssignedEmployeeID()
    {
        return assignedEmployeeID;
    }

    public InLinks getIn()
    {
        return in;
    }

    public OutLinks getOut()
    {
        return out;
    }
}
