package com.zenbetro.workflow.baseobjects;

import java.io.Serializable;
import java.util.HashMap;

/**
 * The links out of a state by kind (AND: all fire, OR: any chosen, XOR: one chosen, time: fire
 * after their activation period), each kind a map of group name to Vector of Link.
 */
public class OutLinks implements Serializable
{
    private HashMap andLinks = new HashMap();
    private HashMap orLinks = new HashMap();
    private HashMap xorLinks = new HashMap();
    private HashMap timeLinks = new HashMap();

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

    public HashMap getTimeLinks()
    {
        return timeLinks;
    }
}
