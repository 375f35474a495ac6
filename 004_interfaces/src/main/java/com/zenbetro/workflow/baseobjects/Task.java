package com.zenbetro.workflow.baseobjects;

import java.io.Serializable;
import java.util.Date;

/**
 * A task of a running project: the work of one state of the project's workflow, as the server
 * hands it to the clients. Its ID is the state's ID (0 for the project's start).
 */
public class Task implements Serializable
{
    private int iD;
    private int projectID;
    private String name;
    private String projectName;
    private Date startDate;
    private Date finalDate;
    private Date realFinalDate;
    private String userID;
    private String departmetID;

    public int getID()
    {
        return iD;
    }

    public void setID(int id)
    {
        iD = id;
    }

    public int getProjectID()
    {
        return projectID;
    }

    public void setProjectID(int id)
    {
        projectID = id;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String aName)
    {
        name = aName;
    }

    public String getProjectName()
    {
        return projectName;
    }

    public void setProjectName(String aName)
    {
        projectName = aName;
    }

    public Date getStartDate()
    {
        return startDate;
    }

    public void setStartDate(Date date)
    {
        startDate = date;
    }

    /** The planned end: start date plus the state's maximal period. */
    public Date getFinalDate()
    {
        return finalDate;
    }

    public void setFinalDate(Date date)
    {
        finalDate = date;
    }

    /** When the task was completed (null while it runs). */
    public Date getRealFinalDate()
    {
        return realFinalDate;
    }

    public void setRealFinalDate(Date date)
    {
        realFinalDate = date;
    }

    /** The organization ID of the employee who holds the task (null if nobody does). */
    public String getUserID()
    {
        return userID;
    }

    public void setUserID(String id)
    {
        userID = id;
    }

    /** The organization ID of the department the task is assigned to. */
    public String getDepartmetID()
    {
        return departmetID;
    }

    public void setDepartmetID(String id)
    {
        departmetID = id;
    }
}
