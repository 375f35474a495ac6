package com.zenbetro.workflow.baseobjects;

import java.util.HashMap;

/**
 * A task with what its holder may do with it: its out-links (group name to Vector of Link, each
 * activated if chosen) and whether its holder may stop the project.
 */
public class ExtendedTask extends Task
{
    private boolean canStopProject;
    private HashMap andLinks = new HashMap();
    private HashMap orLinks = new HashMap();
    private HashMap xorLinks = new HashMap();

    public boolean CanStopProject()
    {
        return canStopProject;
    }

    public void setCanStopProject(boolean can)
    {
        canStopProject = can;
    }

    public HashMap getAndLinks()
    {
        return andLinks;
    }

    public HashMap getOrLinks()
    {
        return orLinks;
    }

    public HashMap getXorLinks()
    {
        return xorLinks;
    }
}
