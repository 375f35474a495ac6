/*
 * Holds a project's name, status and start date, all fixed by the constructor, since there are no
 * setters; the name has no getter and is read only through toString.
 */
package com.zenbetro.workflow.baseobjects;

import java.io.Serializable;
import java.util.Date;

/**
 * A project's name, status ("active", "finished" or "canceled") and start date.
 */
public class ProjectNSD implements Serializable
{
    private String name;
    private String status;
    private Date startDate;

    public ProjectNSD(String aName, String aStatus, Date start)
    {
        name = aName;
        status = aStatus;
        startDate = start;
    }

    public String getStatus()
    {
        return status;
    }

    public Date getStartDate()
    {
        return startDate;
    }

    public String toString()
    {
        return name;
    }
}
